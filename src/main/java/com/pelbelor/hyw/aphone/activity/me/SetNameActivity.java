/*
 * Edits a name, starting from the name extra and saving it from the toolbar's done button once it
 * has at least two characters. For the user's own name, real_name is set on App.getUserInfo's
 * object and sent. On success, a ProfileUpdateEvent is posted and the screen finishes. loadData
 * must run before setupViews, since setupViews fills the field from inputName.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.event.ProfileUpdateEvent;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.util.InputCharFilter;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * Edits a name: the user's own is sent with request 19; a child's (TYPE_CHILD_NAME) is handed back
 * to the child's screen.
 */
public class SetNameActivity extends BaseActivity implements RequestCallback {

    /**
     * Read from EXTRA_TYPE; a missing extra means TYPE_REAL_NAME.
     */
    public static final int TYPE_REAL_NAME = 0;
    public static final int TYPE_CHILD_NAME = 1;

    public static final String EXTRA_NAME = "NAME";
    public static final String EXTRA_TYPE = "TYPE";

    @BindView(R.id.et_name)
    ClearEditText mEtName;

    private int type;
    /**
     * Holds the name from the intent until validateName replaces it with the trimmed input.
     */
    private String inputName;

    public static void start(Context context, String name, int type) {
        Intent intent = new Intent(context, SetNameActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_name);
        ButterKnife.bind(this);
        loadData();
        setupViews();
    }

    @Override
    protected void setupViews() {
        setToolbarTitle("设置姓名");
        setRightText("完成");
        // Each input passes the app's InputCharFilter and is capped at 10 characters.
        mEtName.setFilters(new InputFilter[]{new InputCharFilter(), new InputFilter.LengthFilter(10)});
        // inputName is null when the name extra is absent; the field then starts empty.
        if (inputName == null) {
            mEtName.setText("");
            mEtName.setSelection(0);
        } else {
            mEtName.setText(inputName);
            // Places the cursor after the existing name.
            mEtName.setSelection(mEtName.getText().length());
        }
    }

    @Override
    protected void loadData() {
        inputName = getIntent().getStringExtra(EXTRA_NAME);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_REAL_NAME);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_right:
                if (validateName()) {
                    if (type == TYPE_CHILD_NAME) {
                        // A child's name goes back to ChildInfoActivity, which saves it with 20.
                        EventBus.getDefault().post(new ProfileUpdateEvent(10, inputName));
                        finish();
                        break;
                    }
                    // The object returned by App.getUserInfo gets the new name before it is sent.
                    UserEntity info = App.getUserInfo();
                    info.real_name = inputName;
                    sendRequest(RequestBuilder.build(19, info), this);
                }
                break;
        }
    }

    /**
     * Trims the input into inputName and rejects anything shorter than 2 characters; for example,
     * " a " becomes "a" and fails. Length counts characters, so two Latin letters also pass.
     */
    private boolean validateName() {
        boolean checkResult = true;

        inputName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(inputName) || inputName.length() < 2) {
            ToastUtil.showToast("名字不能小于两个汉字");
            checkResult = false;
        }

        return checkResult;
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Loading is hidden whether or not the response succeeds.
        hideLoading();
        if (response.isSuccess()) {
            // Event code 0 is used for a real name and 10 for a child's name. Any other type posts
            // nothing but still finishes.
            if (type == TYPE_REAL_NAME) {
                EventBus.getDefault().post(new ProfileUpdateEvent(0, inputName));
            } else if (type == TYPE_CHILD_NAME) {
                EventBus.getDefault().post(new ProfileUpdateEvent(10, inputName));
            }
            finish();
        } else {
            ToastUtil.showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        // On a transport failure the screen stays open so the user can try again.
        hideLoading();
        ToastUtil.showToast(errorMsg);
    }
}
