/*
 * Holds the internal order number and the signed Alipay order string for one payment.
 */
package com.pelbelor.hyw.aphone.entity.recharge;

import java.io.Serializable;

/**
 * 支付宝签名结果
 */
public class AlipayEntity implements Serializable {
    public String internal_order_no; // 中间订单号
    public String sign; // 支付宝订单串
}
