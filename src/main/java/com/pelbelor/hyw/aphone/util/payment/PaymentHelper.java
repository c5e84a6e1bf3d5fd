/*
 * Places a recharge order. The channel picks which server signing request is sent, and the shared
 * order parameters go out as its body. On success the signed order object goes to the channel's
 * payment app through PayApps, and the recharge result screen is started right away with the order
 * number. Server refusals and network failures both end in a toast.
 */
package com.pelbelor.hyw.aphone.util.payment;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.pelbelor.hyw.aphone.activity.recharge.RechargeCallbackActivity;
import com.pelbelor.hyw.aphone.entity.recharge.AlipayEntity;
import com.pelbelor.hyw.aphone.entity.recharge.UnionPayEntity;
import com.pelbelor.hyw.aphone.entity.recharge.WXPayEntity;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import payapps.PayApps;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Response;

/**
 * 支付下单
 */
public class PaymentHelper {

    /**
     * The channel strings passed to pay() and on to PayApps.pay.
     */
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_UNIONPAY = "unionpay";
    public static final String CHANNEL_WXPAY = "wxpay";

    /**
     * 下单参数，支付宝、银联、微信三种签名请求共用
     */
    public static class OrderParams {
        /**
         * The SerializedName keys are the field names the server receives; otherMoney is sent
         * under the key spelled as it stands.
         */
        @SerializedName("channel_id")
        public int channelId;
        public int type;
        @SerializedName("other_monery")
        public int otherMoney;
        @SerializedName("product_id")
        public int productId;
        @SerializedName("or_member_type")
        public int orMemberType;
        @SerializedName("benefit_uid")
        public long benefitUid;
        @SerializedName("voucher_id")
        public int voucherId;
        @SerializedName("ifuse_remain_money")
        public int ifUseRemainMoney;
        public String remark;
        @SerializedName("business_id")
        public int businessId;
    }

    /**
     * Signs the order for the channel (225 Alipay, 226 UnionPay, 227 WeChat Pay; any other channel
     * is Alipay), hands the signed order to that channel's payment app and, when it returns, opens
     * the result check for the order; type is the recharge type.
     */
    public static void pay(final Context context, final String channel, final OrderParams params) {
        // "unionpay" gives 226 and "wxpay" gives 227. "alipay", null or any other string gives
        // 225, so the response is then handled as an Alipay order.
        int api = CHANNEL_UNIONPAY.equals(channel) ? 226 : CHANNEL_WXPAY.equals(channel) ? 227 : 225;
        RequestHelper.execute(RequestBuilder.build(api, params), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // A response that arrives but is not a success shows the server's message and
                // stops before any payment app opens.
                if (!response.isSuccess()) {
                    ToastUtil.showToast(response.getMessage());
                    return;
                }
                // The data's class depends on the request: UnionPay and WeChat Pay entities are
                // checked by type, and everything else is cast to the Alipay entity.
                Object order = response.getData();
                String orderNo;
                if (order instanceof UnionPayEntity) {
                    orderNo = ((UnionPayEntity) order).getInternal_order_no();
                } else if (order instanceof WXPayEntity) {
                    orderNo = ((WXPayEntity) order).internal_order_no;
                } else {
                    orderNo = ((AlipayEntity) order).internal_order_no;
                }
                // The result screen is started right after the payment app is handed the order. It
                // gets a fixed title, the recharge type, the order number and otherMoney as a
                // string.
                PayApps.pay(context, channel, order);
                RechargeCallbackActivity.start(context, "支付结果", params.type, orderNo,
                        String.valueOf(params.otherMoney));
            }

            @Override
            public void onFailure(Request request, String message) {
                // A request that fails before any response only shows the failure message.
                ToastUtil.showToast(message);
            }
        });
    }
}
