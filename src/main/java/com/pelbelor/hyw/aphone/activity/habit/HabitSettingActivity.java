/*
 * Shows the join or settings form for one habit passed in the intent, with a daily sign-in target,
 * a reward and a remind-after-sign switch. loadData reads the habit before setupViews fills the
 * form, so that order matters. On confirm the form values are written back into the same habit
 * object, which is then sent as request type 15 if the habit is already joined and type 9
 * otherwise. A successful response posts a FlagEvent so other screens can refresh, then closes
 * this screen.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.entity.habit.HabitEntity;
import com.pelbelor.hyw.aphone.event.FlagEvent;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * 习惯设置：为当前孩子加入习惯(9)，或修改已加入习惯的设置(15)
 */
public class HabitSettingActivity extends BaseActivity implements RequestCallback {

    /**
     * Intent key for the serialized HabitEntity; start writes it and loadData reads it back.
     */
    public static final String EXTRA_HABIT = "HABIT";

    @BindView(R.id.et_sign_days)
    EditText mEtSignDays;
    @BindView(R.id.et_reward)
    EditText mEtReward;
    @BindView(R.id.cb_remind)
    CheckBox mCbRemind;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * Read from the intent in loadData and then edited in place by onViewClicked, so it both fills
     * the form and is the request body.
     */
    private HabitEntity habit;

    public static void start(Context context, HabitEntity habit) {
        Intent intent = new Intent(context, HabitSettingActivity.class);
        intent.putExtra(EXTRA_HABIT, habit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_setting);
        ButterKnife.bind(this);
        // Must run before setupViews, because setupViews dereferences habit.
        loadData();
        setupViews();
    }

    @Override
    protected void setupViews() {
        setToolbarTitle(habit.habit_name);
        // A habit not joined yet has no target of its own and starts from its default.
        mEtSignDays.setText(String.valueOf(habit.sign_days > 0 ? habit.sign_days : habit.default_sign_days));
        mEtReward.setText(habit.reward);
        mCbRemind.setChecked(habit.remind_after_sign == 1);
        // The label follows the same joined test that picks the request type on confirm.
        mBtnConfirm.setText(isJoined() ? "保存" : "加入习惯");
    }

    @Override
    protected void loadData() {
        habit = (HabitEntity) getIntent().getSerializableExtra(EXTRA_HABIT);
    }

    /**
     * The same rule as HabitParamsEntity.isJoinHabit.
     */
    private boolean isJoined() {
        return habit.habit_user_id != 0;
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // Trimmed first, so "  " counts as empty and " 14 " is read as 14.
        String days = mEtSignDays.getText().toString().trim();
        // Empty input, "0" and negative values such as "-3" all stop here, so the habit is never
        // sent with a target below 1.
        if (TextUtils.isEmpty(days) || Integer.parseInt(days) <= 0) {
            ToastUtil.showToast("请输入打卡天数");
            return;
        }
        // The habit fields are overwritten before the request and are not restored if it fails.
        habit.sign_days = Integer.parseInt(days);
        habit.reward = mEtReward.getText().toString().trim();
        habit.remind_after_sign = mCbRemind.isChecked() ? 1 : 0;
        showLoading();
        // habit_user_id is not changed on this screen, so the joined test here matches the button
        // label and the later success toast.
        executeRequest(RequestBuilder.build(isJoined() ? 15 : 9, habit), this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoading();
        // A delivered response can still carry a server-side failure, which is reported with the
        // server's message instead of closing.
        if (response.isSuccess()) {
            ToastUtil.showToast(isJoined() ? "修改成功" : "加入成功");
            // KIND_CHANGED reloads the detail and home screens; KIND_JOINED closes the not-joined detail and
            // reloads the home screen, which then shows the new habit.
            EventBus.getDefault().post(new FlagEvent(isJoined() ? FlagEvent.KIND_CHANGED : FlagEvent.KIND_JOINED));
            // Finishing only after the event is posted lets subscribers react while this screen is
            // closing.
            finish();
        } else {
            ToastUtil.showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        hideLoading();
        ToastUtil.showToast(message);
    }
}
