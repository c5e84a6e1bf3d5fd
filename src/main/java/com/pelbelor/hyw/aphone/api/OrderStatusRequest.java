/*
 * Builds the request that looks up an order's status by its internal order number, sent as
 * internal_order_no, and parses the reply into an OrderStatusEntity.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.entity.recharge.OrderStatusEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description:通过订单号获取订单状态
 */

public class OrderStatusRequest extends BaseApi {

    /**
     * The only request here sent to the pay base URL (requestViaPayUrl).
     */
    public static Request getOrderStatus(String orderNo) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("internal_order_no", orderNo);
        // JsonApiRequest maps this op_path to pay/order/getorderstatus under the pay base URL.
        _map.put("op_path", "pay.order.getorderstatus");
        TypeToken<OrderStatusEntity> type = new TypeToken<OrderStatusEntity>() {
        };

        return new JsonApiRequest<OrderStatusEntity>(type).requestViaPayUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // A non-String first argument throws ClassCastException; a null passes through as the
        // order number.
        return getOrderStatus((String) args[0]);
    }
}
