/*
 * Lets a user bind a child account by phone number and SMS code. A get-code tap validates the
 * number, stores it in requestedPhone and sends request 256. A 256 success not yet bound sends
 * request 17, and a 17 success starts a 60-tick countdown whose Timer posts to handler to relabel
 * the get-code button. The login-button tap sends request 18 only if the field still holds
 * requestedPhone and a code is typed. On an 18 success, pendingChild from step 256 opens
 * BindChildActivity; this screen closes only on a BlankEvent.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.event.BlankEvent;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildSimpleEntity;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.util.CountDownTask;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.StorageUtils;

/**
 * 关联孩子 --步骤1
 */

public class BindNewChildActivity extends BaseActivity implements RequestCallback {

  /**
   * Role value sent with both the send-code request 17 and the bind request 18.
   */
  private static final int CHILD_ROLE = 5;

  @BindView(R.id.et_phone)
  ClearEditText mEtPhone;
  @BindView(R.id.et_ver_code)
  ClearEditText mEtVerCode;
  @BindView(R.id.btn_get_code)
  Button mBtnGetCode;
  @BindView(R.id.btn_login)
  Button mBtnLogin;

  /**
   * Phone as it was when the code was requested; submitBind compares the current field against it,
   * so the submitted code always belongs to this number.
   */
  private String requestedPhone;
  private boolean submitting = false;

  /**
   * Filled by the 256 response and read when request 18 succeeds to build the child passed on.
   */
  private ChildSimpleEntity pendingChild;
  private CountDownTask countDownTask;

  /**
   * Any context that is not a CommonBaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android
   * requires when starting an activity from outside an activity context.
   */
  public static void start(Context ctx){
    Intent intent =  new Intent(ctx, BindNewChildActivity.class);
    if(!(ctx instanceof CommonBaseActivity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    ctx.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Registered before anything else and unregistered in onDestroy, so bindInfoEvent can close
    // the screen.
    EventBus.getDefault().register(this);
    // Must run before setupViews, which writes to mBtnLogin.
    ButterKnife.bind(this);
    setupViews();
    loadData();
  }

  @Override
  protected void setupViews() {
    setToolbarTitle(getResources().getString(R.string.bind_child_phone));
    mBtnLogin.setText(getResources().getString(R.string.bind_child_phone));
  }

  @Override
  protected void loadData() {
  }

  @OnClick({R.id.btn_get_code, R.id.btn_login})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_get_code:
        // On an empty or invalid number only a toast is shown, and any earlier requestedPhone
        // stays in place.
        if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !StorageUtils.isPhone(mEtPhone.getText().toString())) {
          ToastUtil.showToast(getResources().getString(R.string.check_phone_number));
        } else {
          // Stored untrimmed, while submitBind compares it with the trimmed field text.
          requestedPhone = mEtPhone.getText().toString();
          requestVerifyCode();
        }
        break;
      case R.id.btn_login:
        submitBind();
        break;
    }
  }

  private void submitBind(){
    final String verCode = mEtVerCode.getText().toString().trim();
    final String phone = mEtPhone.getText().toString().trim();
    // Checked in this order: no code requested yet, number edited since the request, then an empty
    // code.
    if (TextUtils.isEmpty(requestedPhone)) {
      ToastUtil.showToast("请输入手机号");
    } else if(!requestedPhone.equals(phone)){
      ToastUtil.showToast("两次输入的手机号不一致");
    } else if(TextUtils.isEmpty(verCode)){
      ToastUtil.showToast("请输入验证码");
    } else {
      // 18: bind the child
      executeRequest(RequestBuilder.build(18, requestedPhone, verCode, CHILD_ROLE, ""), this);
    }
  }

  /**
   * Starts the chain 256 then 17. The get-code button stays unclickable until the check or the
   * sending fails, the child is already bound, or the countdown ends.
   */
  private void requestVerifyCode() {
    // 256: check the phone number
    executeRequest(RequestBuilder.build(256, requestedPhone), this);
    mBtnGetCode.setClickable(false);
    // Clears any previous code and focuses the field so the new code is typed fresh.
    resetVerifyCode();
  }

  private void resetVerifyCode() {
    mEtVerCode.requestFocus();
    mEtVerCode.setText("");
    mEtVerCode.setSelection(0);
  }

  @Override
  public void onSuccess(Request request, Response response) {
    // Runs for every response type, success or not.
    hideLoadingDialog();
    if (response.isSuccess()) {
      final int type = request.getType();
      switch (type) {
        case 256:
          // The 256 response data is cast to ChildSimpleEntity and kept for the bind step.
          pendingChild = (ChildSimpleEntity)response.getData();
          // An is_has_bind of 1 ends the chain here: no code is sent and the button is unlocked
          // again.
          if(pendingChild.is_has_bind == 1) {
            ToastUtil.showToast("您已绑定此孩子");
            mBtnGetCode.setClickable(true);
            return;
          }
          // 17: send the verification code
          executeRequest(RequestBuilder.build(17, requestedPhone, CHILD_ROLE), BindNewChildActivity.this);
          break;
        case 17:
          // A new Timer ticks first after one second and then every second. countDownTask is
          // replaced, so onDestroy cancels only the latest one.
          Timer timer = new Timer();
          countDownTask = new CountDownTask(timer, handler, 60);
          timer.schedule(countDownTask, 1000, 1000);
          ToastUtil.showToast("短信验证码发送成功，请注意查收");
          break;
        case 18:
          // Built from the entity saved at step 256, with isAdd set before it is passed on.
          ChildEntity child = ChildEntity.getChildBySimpleEntity(pendingChild);
          child.isAdd = true;
          // This screen stays open; it finishes only when a BlankEvent arrives.
          BindChildActivity.start(this, App.getUserInfo(), child);
          break;
      }
    } else {
      final int type = request.getType();
      switch (type) {
        // On an error, the phone check and the send-code request make the button clickable again.
        case 256:
        case 17:
          mBtnGetCode.setClickable(true);
          break;
      }
      // The server's message is shown for every rejected request type, including 18.
      ToastUtil.showToast(response.getMessage());
    }
  }

  @Override
  public void onFailure(Request request, String error) {
    // Mirrors the error branch of onSuccess: only 256 and 17 unlock the button, and an 18 failure
    // leaves it as it is.
    hideLoadingDialog();
    int type = request.getType();
    switch (type) {
      case 256:
      case 17:
        mBtnGetCode.setClickable(true);
        break;
    }
    ToastUtil.showToast(error);
  }

  /**
   * Created during construction on the main thread, so messages posted from the Timer thread are
   * handled on the UI thread where views may be changed.
   */
  Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Messages with any other code are ignored.
      if (msg.what == CountDownTask.MSG_COUNT_DOWN) {
        if (msg.arg1 > 0) {
          // For example, an arg1 of 42 shows 重新发送(42) while the button stays unclickable; an arg1
          // of zero or below unlocks it.
          mBtnGetCode.setText("重新发送(" + msg.arg1 + ")");
        } else {
          mBtnGetCode.setClickable(true);
          mBtnGetCode.setText("重新发送");
        }
      }
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when no code was ever sent. Cancelling stops further ticks from reaching the handler
    // after the views are gone.
    if(countDownTask != null) countDownTask.cancel();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Any BlankEvent closes this screen, delivered on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void bindInfoEvent(BlankEvent event){
    finish();
  }

}
