/*
 * Builds the UnionPay order request: getUnionPayOrder copies ten OrderParams fields into a map
 * under fixed keys, adds the op_path, and sends it through requestViaPayUrl, parsing the reply as
 * UnionPayEntity. It is static, so no instance is needed, and createRequest hands its first
 * argument to it.
 */
package com.pelbelor.hyw.aphone.pay;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.recharge.UnionPayEntity;
import com.pelbelor.hyw.aphone.util.payment.PaymentHelper.OrderParams;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class UnionPayOrderRequest extends BaseRequest {
    public static Request getUnionPayOrder(OrderParams reqentity) {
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
        paramMap.put("op_path", "pay.purchase.getupmporder");
        TypeToken<UnionPayEntity> type = new TypeToken<UnionPayEntity>() {
        };
        JsonApiRequest<UnionPayEntity> request = new JsonApiRequest<>(type);
        // Sent through requestViaPayUrl like the other payment requests.
        return request.requestViaPayUrl(paramMap);
    }

    @Override
    public Request createRequest(Object... params) {
        // params[0] must be an OrderParams; no arguments throws ArrayIndexOutOfBoundsException and
        // another type throws ClassCastException.
        return getUnionPayOrder((OrderParams) params[0]);
    }
}
