/*
 * Builds the Alipay sign request: getAlipaySign copies ten OrderParams fields into a map under
 * fixed keys, adds the op_path, and sends it through requestViaPayUrl, parsing the reply as
 * AlipayEntity. The method is static, so callers can build the request without an instance, while
 * createRequest routes its first argument into it.
 */
package com.pelbelor.hyw.aphone.pay;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.recharge.AlipayEntity;
import com.pelbelor.hyw.aphone.util.payment.PaymentHelper.OrderParams;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class AlipayOrderRequest extends BaseRequest {

    public static Request getAlipaySign(OrderParams reqentity) {
        // Keys go out exactly as written, so renaming any changes what the request carries; values
        // are put as they are, and HashMap accepts null ones.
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
        paramMap.put("op_path", "pay.purchase.getalipaysign");
        TypeToken<AlipayEntity> type = new TypeToken<AlipayEntity>() {
        };
        JsonApiRequest<AlipayEntity> request = new JsonApiRequest<>(type);
        // Payment requests go through requestViaPayUrl, while message requests use requestViaAppUrl.
        return request.requestViaPayUrl(paramMap);
    }

    @Override
    public Request createRequest(Object... params) {
        // params[0] must be an OrderParams; no arguments throws ArrayIndexOutOfBoundsException and
        // another type throws ClassCastException.
        return getAlipaySign((OrderParams) params[0]);
    }
}
