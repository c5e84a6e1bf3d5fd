/*
 * Event carrying one purchase outcome: a charge success or failure, buying or changing a
 * membership, or CHARGE_USER_MONEY.
 */
package com.pelbelor.hyw.aphone.event;

public class PurchaseEvent {
    public enum PurchaseResult{
        CHARGE_SUCCESS,//充值成功
        CHARGE_FAILD,//充值失败
        BUY_MEMBER_SUCCESS,//购买会员成功
        UPDATE_MEMBER_SUCCESS,//修改会员套餐成功
        CHARGE_USER_MONEY;
    }
    public PurchaseResult result;

    public PurchaseEvent(PurchaseResult result) {
        this.result = result;
    }
}
