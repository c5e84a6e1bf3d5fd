/*
 * Holds the result of querying a recharge order: its status code, internal order number and gold
 * amount, read and set through plain getters and setters.
 */
package com.pelbelor.hyw.aphone.entity.recharge;

import java.io.Serializable;

public class OrderStatusEntity implements Serializable {

	/**
	 * A fixed id keeps serialized objects loadable after changes that would alter a computed one.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * status : 999
     * internal_order_no : 1111111111111
     * gold : 99999
     */

    private int status; // 订单状态 0、交易成功 1、交易进行中 3、交易失败
    private String internal_order_no; // 中间订单号
    private int gold; // 充值金额
    
    public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getInternal_order_no() {
		return internal_order_no;
	}
	public void setInternal_order_no(String internal_order_no) {
		this.internal_order_no = internal_order_no;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}

    
}
