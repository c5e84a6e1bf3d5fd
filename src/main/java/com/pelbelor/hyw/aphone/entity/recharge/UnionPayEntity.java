/*
 * Holds the order data returned for a UnionPay payment: the internal order number, an integer
 * product price and the external order number, each with a getter and setter pair.
 */
package com.pelbelor.hyw.aphone.entity.recharge;

import java.io.Serializable;

/**
 * Unlike OrderStatusEntity, it declares no serialVersionUID, so the id is computed from the class
 * shape.
 */
public class UnionPayEntity implements Serializable {

    /**
     * internal_order_no : 1111113321	中间订单号	*
     * product_price : 99999	价格	*
     * out_order_no : 1414123123	外部订单号	*
     */

    private String internal_order_no;
    private int product_price;
    private String out_order_no;
    
    public String getInternal_order_no() {
		return internal_order_no;
	}
	public void setInternal_order_no(String internal_order_no) {
		this.internal_order_no = internal_order_no;
	}
	public int getProduct_price() {
		return product_price;
	}
	public void setProduct_price(int product_price) {
		this.product_price = product_price;
	}
	public String getOut_order_no() {
		return out_order_no;
	}
	public void setOut_order_no(String out_order_no) {
		this.out_order_no = out_order_no;
	}

	
}
