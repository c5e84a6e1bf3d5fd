/*
 * Holds the internal order number and WeChat prepay id for one placed order.
 */
package com.pelbelor.hyw.aphone.entity.recharge;

import java.io.Serializable;

/**
 * 微信支付下单结果
 */
public class WXPayEntity implements Serializable {
    public String internal_order_no; // 中间订单号
    public String prepay_id; // 微信预支付id
}
