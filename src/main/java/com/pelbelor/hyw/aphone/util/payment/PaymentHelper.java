package com.pelbelor.hyw.aphone.util.payment;

/**
 * 支付下单
 */
public class PaymentHelper {

    /**
     * 下单参数，支付宝、银联、微信三种签名请求共用
     */
    public static class OrderParams {
        public int channelId;
        public int type;
        public int otherMoney;
        public int productId;
        public int orMemberType;
        public long benefitUid;
        public int voucherId;
        public int ifUseRemainMoney;
        public String remark;
        public int businessId;
    }
}
