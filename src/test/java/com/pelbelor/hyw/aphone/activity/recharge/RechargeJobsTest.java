/*
 * Drives the recharge flow from a web page's script bridge to the result screen
 * RechargeCallbackActivity, against orders kept by the test server. payFromThePage signs in, opens
 * a VIP web page and calls the bridge's pay method with a channel and an order JSON;
 * payForMembership takes the result screen that call opens. The tests either mark the order paid
 * on the server and watch the screen, the user info and a PurchaseEvent, or leave it unpaid and
 * wait out the screen's repeated queries. The test registers itself on the EventBus only inside
 * try/finally, so purchases holds the events of one test.
 */
package com.pelbelor.hyw.aphone.activity.recharge;

import android.content.Intent;
import android.os.Looper;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.CommonWebViewActivity;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.event.PurchaseEvent;
import com.pelbelor.hyw.aphone.util.payment.PaymentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeJobsTest extends AppTestCase {

    private static final String PHONE = "13800000041";
    /**
     * Filled by onPurchase, and only while this test object is registered on the EventBus.
     */
    private final List<PurchaseEvent> purchases = new ArrayList<>();

    @Subscribe
    public void onPurchase(PurchaseEvent event) {
        purchases.add(event);
    }

    /**
     * The order JSON the page hands to pay; each test that orders successfully uses this same
     * string, whatever the channel.
     */
    private static final String MEMBERSHIP = "{\"type\":5,\"product_id\":2,\"or_member_type\":1,\"other_monery\":199}";

    /** The signed-in parent's VIP page, whose script orders through the bridge. */
    private CommonWebViewActivity payFromThePage(String channel, String order) throws Exception {
        MainActivity main = signIn(PHONE);
        CommonWebViewActivity.start(main, "https://web.parent-app.example/views/pay-center/buyParentVIP.html", true);
        CommonWebViewActivity web = next(main, CommonWebViewActivity.class);
        // Calls the pay method of the bridge registered as "app", the way the page script would.
        script(page(web.getWindow().getDecorView()).getJavascriptInterface("app"), "pay", channel, order);
        return web;
    }

    /** The result check the page opens once the payment app (which pays nothing) returns. */
    private RechargeCallbackActivity payForMembership() throws Exception {
        return next(payFromThePage(PaymentHelper.CHANNEL_ALIPAY, MEMBERSHIP), RechargeCallbackActivity.class);
    }

    @Test
    public void paidOrderShowsSuccessReloadsMemberInfoAndPostsPurchase() throws Exception {
        RechargeCallbackActivity result = payForMembership();
        // Marks this account's first order paid by its internal order number while the result
        // screen is already waiting on it.
        server.orders.markPaid(server.orders.orders(server.accounts.uidOf(PHONE)).get(0).internal_order_no);
        // Registering after the order was placed but before the wait still catches the
        // PurchaseEvent posted on success.
        EventBus.getDefault().register(this);
        try {
            // Success needs the success text and a reloaded memberInfo whose member_type is 1, the
            // or_member_type that MEMBERSHIP ordered.
            waitFor(() -> texts(result).contains("开通会员成功") && App.getUserInfo().memberInfo != null
                    && App.getUserInfo().memberInfo.member_type == 1);
            assertEquals(1, purchases.size());
            assertEquals(PurchaseEvent.PurchaseResult.CHARGE_SUCCESS, purchases.get(0).result);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void orderFromThePageStaysUnpaidAndEndsInFailureAfterItsQueries() throws Exception {
        RechargeCallbackActivity result = payForMembership();
        waitFor(() -> texts(result).contains("正在查询..."));
        // The query button stays disabled while the queries run.
        assertFalse(result.findViewById(R.id.btn_search).isEnabled());

        // the queries wait 1+3+6+10*5 s, as long as the 60 s countdown
        long end = System.currentTimeMillis() + 75000;
        // A manual loop instead of waitFor: the main looper is idled every 50 ms for up to 75000
        // ms, which leaves 15 s beyond the 60 s of queries.
        while (!texts(result).contains("请稍后重试") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(texts(result).contains("请稍后重试"));
        assertTrue(texts(result).contains("充值失败, 支付失败"));
        assertTrue(texts(result).contains("返回"));
        // Nothing marked this order paid, so its status is still 1.
        assertEquals(1, server.orders.orders(server.accounts.uidOf(PHONE)).get(0).status);
    }

    @Test
    public void unionPayAndWeChatPayCheckTheOrderTheirSignReplyNames() throws Exception {
        CommonWebViewActivity web = payFromThePage(PaymentHelper.CHANNEL_UNIONPAY, MEMBERSHIP);
        Intent union = next(web, RechargeCallbackActivity.class).getIntent();
        // A second pay on the same page, so the account's orders list holds the unionpay order
        // first and the wxpay order second.
        script(page(web.getWindow().getDecorView()).getJavascriptInterface("app"), "pay", PaymentHelper.CHANNEL_WXPAY, MEMBERSHIP);
        Intent wx = next(web, RechargeCallbackActivity.class).getIntent();
        List<Orders.Order> orders = server.orders.orders(server.accounts.uidOf(PHONE));
        assertEquals("unionpay", orders.get(0).channel);
        // Each result screen's outTradeNo extra must match the internal order number the server
        // created for that channel.
        assertEquals(orders.get(0).internal_order_no, union.getStringExtra("outTradeNo"));
        assertEquals("wxpay", orders.get(1).channel);
        assertEquals(orders.get(1).internal_order_no, wx.getStringExtra("outTradeNo"));
    }

    @Test
    public void refusedOrderShowsTheServersMessageAndNoResult() throws Exception {
        // "{}" names no product, so the server refuses the order, its message is toasted and no
        // result screen starts.
        CommonWebViewActivity web = payFromThePage(PaymentHelper.CHANNEL_ALIPAY, "{}");
        waitFor(() -> "请选择要购买的商品".equals(toast()));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void leavingWhileWaitingNeedsASecondBack() throws Exception {
        RechargeCallbackActivity result = payForMembership();
        // While the result is pending, the first back only toasts and the screen keeps running.
        result.onBackPressed();
        assertEquals("再按一次退出等待", toast());
        idleFor(400);
        assertFalse(result.isFinishing());
        // A second back right after the first finishes the screen.
        result.onBackPressed();
        idleFor(400);
        assertTrue(result.isFinishing());
    }
}
