/*
 * Shows the outcome of a recharge order by polling the order-status request (type 68) on a
 * widening schedule while a 60-tick countdown runs. The wait ends in success, failure or a user
 * exit. setupViews wires a Handler that the polling thread, the countdown task and showResult all
 * post to, then starts the first poll and the countdown. Each unpaid or failed poll reply
 * re-enters updateStatus, which schedules the next poll. The shared finished flag stops further
 * polling and status updates once a result is shown.
 */
package com.pelbelor.hyw.aphone.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.event.PurchaseEvent;
import com.pelbelor.hyw.aphone.entity.recharge.OrderStatusEntity;
import com.pelbelor.hyw.aphone.entity.user.MemberInfoEntity;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.helper.MemberHelper;
import com.pelbelor.hyw.aphone.util.CountDownTask;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.user.UserUtils;

public class RechargeCallbackActivity extends BaseActivity implements RequestCallback {

    private TextView statusText, countText, resultText;
    private Button searchButton;
    private Thread queryThread;
    private Handler handler;
    private CountDownTask countDownTask;
    private MemberHelper memberHelper;

    private String outTradeNo = "";                 // 订单号
    private String totalFee = "";                   // 总费用
    private int rechargeType = 5;                  // 充值类型

    /**
     * Index into retryDelays of the next poll. The polling thread increments it just before each
     * order-status request, so after eight polls updateStatus reports failure instead of
     * scheduling more.
     */
    private int queryIndex = 0;                     // 重新获取计数
    /**
     * Set when a failure or success is shown or the user confirms exit. It is read by
     * updateStatus, the poll loop and the order-status reply, so later results are ignored.
     */
    private boolean finished = false;
    /**
     * Seconds to wait before each successive poll. They add up to 60 (1+3+6+5×10), the same count
     * the countdown starts from.
     */
    private int[] retryDelays = {1, 3, 6, 10, 10, 10, 10, 10};
    /**
     * True for 2000 ms after a first back press while waiting, so a second press inside that
     * window exits.
     */
    private boolean exitPending = false;

    public static void start(Context context, String title, int rechargeType, String outTradeNo, String totalFee) {
        Intent it = new Intent();
        it.setClass(context, RechargeCallbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("rechargeType", rechargeType);
        bundle.putString("TITLE", title);
        bundle.putString("outTradeNo", outTradeNo);
        bundle.putString("totalFee", totalFee);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setupViews runs before loadData. setupViews already shows the waiting state and starts
        // the first poll, while loadData attaches the click listener and creates the member
        // helper.
        Bundle bundle = getIntent().getExtras();
        outTradeNo = bundle.getString("outTradeNo");
        totalFee = bundle.getString("totalFee");
        // A missing rechargeType falls back to 5, which showResult labels as opening a membership.
        rechargeType = bundle.getInt("rechargeType", 5);

        setContentView(R.layout.me_recharge_callback_activity);

        setupViews();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {

        searchButton.setOnClickListener(this);

        memberHelper = new MemberHelper();
    }

    @Override
    protected void setupViews() {

        statusText = (TextView) findViewById(R.id.txt_recharge);
        countText = (TextView) findViewById(R.id.iv_status);
        resultText = (TextView)findViewById(R.id.txt_rs);
        searchButton = (Button) findViewById(R.id.btn_search);

        setToolbarTitle("订单支付结果查询");

        // Runs on the main thread and applies UI updates from other sources. What 1, from the
        // polling thread, puts progress text on the button and disables it. What 2, from
        // showResult, stops the countdown and re-enables the button as a return button. The
        // countdown message's arg1 is shown as the count left, and an arg1 of 0 ends the wait as a
        // payment failure.
        handler = new Handler() {

            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                if (msg.what == 1) {

                    searchButton.setText(msg.obj.toString());
                    searchButton.setEnabled(false);

                } else if (msg.what == 2) {

                    cancelCountDown();
                    searchButton.setText(msg.obj.toString());
                    searchButton.setEnabled(true);
                } else if (msg.what == CountDownTask.MSG_COUNT_DOWN) {

                    if (msg.arg1 == 0) {
                        countText.setText("倒计时结束");
                        showResult(1, "支付失败");
                    } else {
                        countText.setText(getString(R.string.count_down, msg.arg1));
                    }
                }
            }
        };

        // Shows the waiting text and launches the first poll after retryDelays[0] = 1 second.
        // finished is still false here, so the guard in updateStatus passes.
        updateStatus(0, getString(R.string.me_recharge_tips));
        startCountDown();
    }

    private void startCountDown() {

        // The task first runs one second after scheduling and then every second, starting from a
        // count of 60.
        final Timer timer = new Timer();
        countDownTask = new CountDownTask(timer, handler, 60);
        timer.schedule(countDownTask, 1000, 1000);
    }

    /**
     * 显示最终结果
     */
    public void showResult(int status, String message) {

        Message msg;
        // Final statuses post what 2 instead of touching the button directly, so the countdown is
        // cancelled and the button re-enabled on the main thread.
        if (status != 0) { // 非等待确认,重试等都可以按返回
            msg = new Message();
            msg.obj = getString(R.string.me_recharge_btn_return);
            msg.what = 2;
            handler.sendMessage(msg);
        }
        if (status == 0) { //查账中
            String waitingMsg = getString(R.string.me_validating);
            statusText.setText(waitingMsg);
            resultText.setVisibility(View.INVISIBLE);

            resultText.setText("正在支付" + totalFee + "元");
        } else if (status == 1) { // 充值失败
            finished = true;
            String failedMsg = getString(R.string.me_recharge_fail) + ", " + message;
            statusText.setText(failedMsg);
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(getString(R.string.me_retry_later));
        } else if (status == 2) { // 支付成功
            resultText.setVisibility(View.INVISIBLE);

            finished = true;

            // 按充值类型显示结果
            if (rechargeType == 5) {
                statusText.setText("开通会员成功");
            } else if (rechargeType == 6) {
                statusText.setText("升级会员成功");
            } else {
                statusText.setText("支付成功");
            }
            // The dialog is hidden by the member-info reply (type 8) or by a failure of that
            // request.
            showLoadingDialog();

            executeRequest(RequestBuilder.build(8), this);
            memberHelper.refresh();

            EventBus.getDefault().post(new PurchaseEvent(PurchaseEvent.PurchaseResult.CHARGE_SUCCESS));
        }
    }

    /**
     * 更新状态
     */
    public void updateStatus(int status, String resultText) {

        // Returns once a final result is shown, so late poll replies cannot restart polling or
        // overwrite the result.
        if (finished) { // 已经showResult返回了结果
            return;
        }

        if (status == 2) {
            showResult(status, resultText);
        } else { // 重新获取
            showResult(status, resultText);
            // Example: after the fourth unpaid reply, queryIndex is 4, so the thread waits
            // retryDelays[4] = 10 seconds. Once queryIndex reaches 8, no thread starts and the
            // order is reported as failed.
            if (queryIndex < retryDelays.length) { // 延迟一定时间重试
                queryThread = new Thread() {

                    public void run() {

                        // Sleeps one second per step and checks finished each time, so a result or
                        // a confirmed exit stops the loop within about a second. Each step
                        // re-sends the progress text, which keeps the button disabled.
                        for (int i = 0; i < retryDelays[queryIndex]; ++i) {
                            if (finished) {
                                return;
                            }
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "正在查询...";
                            handler.sendMessage(msg);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Advanced before the request, so the reply's call to updateStatus reads
                        // the next delay.
                        queryIndex++;

                        executeRequest(RequestBuilder.build(68, outTradeNo), RechargeCallbackActivity.this);
                    }
                };
                queryThread.start();
            } else {
                showResult(1, resultText);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending handler work: a queued finish, the exitPending reset, and UI updates
        // queued by the countdown or the polling thread.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (memberHelper != null)
            memberHelper.release();
    }

    private void handleBack(Context context) {

        if (!finished) {

            if (!exitPending) {
                exitPending = true;
                Toast.makeText(context, "再按一次退出等待", Toast.LENGTH_SHORT).show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            } else {

                cancelCountDown();

                // finished is set first so the poll loop returns at its next check. The interrupt
                // cuts short the current sleep, and because the exception is caught, the loop
                // reaches that check at once.
                finished = true;

                if (queryThread != null) {
                    queryThread.interrupt();
                }

                finishWithDelay ();
            }
        } else {
            finishWithDelay ();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_search: // 结束页面
                finishWithDelay ();
                break;

            default:
                break;
        }
    }

    /**
     * 延迟结束
     */

    public void finishWithDelay () {

        // Finishing is posted 300 ms later through the handler. If the activity is destroyed
        // first, onDestroy removes this callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 68:

                    // Order status 2 means paid. Any other status schedules the next poll through
                    // updateStatus. Replies that arrive after finished is set are ignored.
                    if (!finished) {
                        OrderStatusEntity entity = (OrderStatusEntity) response.getData();
                        if (entity.getStatus() == 2) {
                            showResult(2, "准备就绪...");
                        } else {
                            updateStatus(0, getString(R.string.me_recharge_tips));
                        }
                    }
                    break;
                case 8:

                    // Replaces the cached user's member info with the fresh copy, saves it back
                    // through App and refreshes the stored user name.
                    MemberInfoEntity tempMemberInfo = (MemberInfoEntity) response.getData();
                    UserEntity user = App.getUserInfo();
                    user.memberInfo = tempMemberInfo;
                    App.upDateUserInfo(user);
                    UserUtils.setUserName(user.real_name);
                    hideLoadingDialog();
                    break;
            }
        } else {
            // An unsuccessful response of any type counts as not yet confirmed and schedules
            // another poll, up to the retry limit.
            updateStatus(0, response.getMessage());
            hideLoadingDialog();
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        switch (request.getType()) {
            case 68:
                // A failed status request keeps polling in the same way as an unpaid reply. Other
                // request failures only show a toast.
                updateStatus(0, message);
                hideLoadingDialog();
                break;
            default:
                showToast(message);
                hideLoadingDialog();
        }
    }

    private void cancelCountDown() {

        // Skips cancelling when the count has already reached zero. That is the case when the zero
        // tick itself called showResult(1), whose what 2 message led here.
        if (countDownTask.getRemaining() > 0) {
            countDownTask.cancel();
            countText.setText("倒计时结束");
        }
    }
}
