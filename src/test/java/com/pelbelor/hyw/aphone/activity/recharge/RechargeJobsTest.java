package com.pelbelor.hyw.aphone.activity.recharge;

import android.os.Looper;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.entity.recharge.AlipayEntity;
import com.pelbelor.hyw.aphone.event.PurchaseEvent;
import com.pelbelor.hyw.aphone.util.payment.PaymentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeJobsTest extends AppTestCase {

    private static final String PHONE = "13800000041";
    private final List<PurchaseEvent> purchases = new ArrayList<>();

    @Subscribe
    public void onPurchase(PurchaseEvent event) {
        purchases.add(event);
    }

    /** Places an Alipay order for a parent membership the way the pay centre does (225); its number. */
    private String placeOrder() {
        PaymentHelper.OrderParams params = new PaymentHelper.OrderParams();
        params.productId = 2;
        params.orMemberType = 1;
        params.otherMoney = 199;
        final String[] orderNo = new String[1];
        RequestHelper.execute(RequestBuilder.build(225, params), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                orderNo[0] = ((AlipayEntity) response.getData()).internal_order_no;
            }

            @Override
            public void onFailure(Request request, String message) {
                throw new AssertionError(message);
            }
        });
        waitFor(() -> orderNo[0] != null);
        return orderNo[0];
    }

    private RechargeCallbackActivity openResult(MainActivity main, String orderNo) {
        RechargeCallbackActivity.start(main, "开通会员", 5, orderNo, "199");
        return next(main, RechargeCallbackActivity.class);
    }

    @Test
    public void paidOrderShowsSuccessReloadsMemberInfoAndPostsPurchase() {
        MainActivity main = signIn(PHONE);
        String orderNo = placeOrder();
        server.orders.markPaid(orderNo);
        EventBus.getDefault().register(this);
        try {
            RechargeCallbackActivity result = openResult(main, orderNo);
            waitFor(() -> texts(result).contains("开通会员成功") && App.getUserInfo().memberInfo != null
                    && App.getUserInfo().memberInfo.member_type == 1);
            assertEquals(1, purchases.size());
            assertEquals(PurchaseEvent.PurchaseResult.CHARGE_SUCCESS, purchases.get(0).result);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void unpaidOrderEndsInFailureAfterItsQueries() {
        MainActivity main = signIn(PHONE);
        String orderNo = placeOrder();
        RechargeCallbackActivity result = openResult(main, orderNo);
        waitFor(() -> texts(result).contains("正在查询..."));
        assertFalse(result.findViewById(R.id.btn_search).isEnabled());

        // the queries wait 1+3+6+10*5 s, as long as the 60 s countdown
        long end = System.currentTimeMillis() + 75000;
        while (!texts(result).contains("请稍后重试") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(texts(result).contains("请稍后重试"));
        assertTrue(texts(result).contains("支付失败, 支付失败"));
        assertTrue(texts(result).contains("返回"));
        assertEquals(1, server.orders.orders(server.accounts.uidOf(PHONE)).get(0).status);
    }

    @Test
    public void leavingWhileWaitingNeedsASecondBack() {
        MainActivity main = signIn(PHONE);
        RechargeCallbackActivity result = openResult(main, placeOrder());
        result.onBackPressed();
        assertEquals("再按一次退出等待", toast());
        idleFor(400);
        assertFalse(result.isFinishing());
        result.onBackPressed();
        idleFor(400);
        assertTrue(result.isFinishing());
    }
}
