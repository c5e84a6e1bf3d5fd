/*
 * Builds the WeChat Pay order request: getWxPayOrder copies ten OrderParams fields into a map
 * under fixed keys, adds the op_path, and sends it through requestViaPayUrl, parsing the reply as
 * WXPayEntity. Being static, it needs no instance; createRequest passes its first argument to it.
 */
package com.pelbelor.hyw.aphone.pay;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.recharge.WXPayEntity;
import com.pelbelor.hyw.aphone.util.payment.PaymentHelper.OrderParams;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class WxPayOrderRequest extends BaseRequest {
    public static Request getWxPayOrder(OrderParams reqentity) {
        // Keys go out exactly as written, so renaming any changes what the request carries; values
        // are stored as they are, nulls included.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("channel_id", reqentity.channelId);
        paramMap.put("type", reqentity.type);
        paramMap.put("other_monery", reqentity.otherMoney);
        paramMap.put("product_id", reqentity.productId);
        paramMap.put("or_member_type", reqentity.orMemberType);
        paramMap.put("benefit_uid", reqentity.benefitUid);
        paramMap.put("voucher_id", reqentity.voucherId);
        paramMap.put("ifuse_remain_money", reqentity.ifUseRemainMoney);
        paramMap.put("remark", reqentity.remark);
        paramMap.put("business_id", reqentity.businessId);
        paramMap.put("op_path", "pay.purchase.getwxpayorder");
        TypeToken<WXPayEntity> type = new TypeToken<WXPayEntity>() {
        };
        JsonApiRequest<WXPayEntity> request = new JsonApiRequest<>(type);
        // Sent through requestViaPayUrl like the other payment requests.
        return request.requestViaPayUrl(paramMap);
    }

    @Override
    public Request createRequest(Object... params) {
        // params[0] must be an OrderParams; no arguments throws ArrayIndexOutOfBoundsException and
        // another type throws ClassCastException.
        return getWxPayOrder((OrderParams) params[0]);
    }
}
