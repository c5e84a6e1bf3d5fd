/*
 * Shows one habit's progress: a circular bar of days signed against the goal, the days left, a
 * calendar grid of sign records, the icon and the name. It also shows a clock-in button whose
 * state depends on the start time and today's sign flag. newInstance stores the habit in the
 * arguments, onCreate reads it, and onCreateView binds the views before bindData fills them. The
 * enter button leads to HabitDetailActivity and the clock-in frame to HabitSignInActivity.
 */
package com.pelbelor.hyw.aphone.fragment.habit;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.habit.HabitDetailActivity;
import com.pelbelor.hyw.aphone.activity.habit.HabitSignInActivity;
import com.pelbelor.hyw.aphone.adapter.HabitCalendarAdapter;
import com.pelbelor.hyw.aphone.entity.habit.ChildHabitEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitParamsEntity;
import com.pelbelor.hyw.aphone.ui.CircleProgressBar;
import com.pelbelor.hyw.aphone.util.DateUtils;

import zhl.common.base.BaseFragment;

public class HabitStatisticsFragment extends BaseFragment {
    private static final String ENTITY_KEY = "KEY_ENTITY";
    Unbinder unbinder;

    private ChildHabitEntity.HabitListBean habit;
    @BindView(R.id.iv_clock_in) ImageView mIvClockIn;
    @BindView(R.id.tv_clock_in) TextView mTvClockIn;
    @BindView(R.id.fl_clock_in) FrameLayout mFlClockIn;
    @BindView(R.id.ll_habit_info) LinearLayout mLlHabitInfo;
    @BindView(R.id.gv_calendar) GridView mGvCalendar;
    @BindView(R.id.cp_progress) CircleProgressBar mCpProgress;
    @BindView(R.id.tv_residue_day) TextView mTvResidueDay;
    @BindView(R.id.tv_sign_remark) TextView mTvSignRemark;
    @BindView(R.id.tv_habit_name) TextView mTvHabitName;
    @BindView(R.id.btn_enter) Button mBtnEnter;
    @BindView(R.id.habit_icon)
    SimpleDraweeView mHabitIcon;

    public static HabitStatisticsFragment newInstance(ChildHabitEntity.HabitListBean habit) {

        HabitStatisticsFragment fragment = new HabitStatisticsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ENTITY_KEY, habit);
        fragment.setArguments(args);
        return fragment;
    }

    public HabitStatisticsFragment() {

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            habit = (ChildHabitEntity.HabitListBean) getArguments().getSerializable(ENTITY_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_habit_statistics, container, false);
        unbinder = ButterKnife.bind(this, view);
        bindData();
        initViews();
        return view;
    }

    private void bindData() {
        // Without a habit argument the views keep their layout defaults.
        if (habit == null) {
            return;
        }

        // The goal is the bar's maximum and the signed days its progress: with sign_days 21 and
        // has_sign_count 5 the bar shows 5 of 21, and the hint below gets 21 - 5 = 16.
        mCpProgress.setMaxProgress(habit.sign_days);
        mCpProgress.setProgress(habit.has_sign_count);

        mHabitIcon.setImageURI(ImageLoader.toUri(habit.icon_url));

        HabitCalendarAdapter adapter = new HabitCalendarAdapter(mContext);
        mGvCalendar.setAdapter(adapter);

        mTvResidueDay.setText(getString(R.string.distance_from_your_goal_hint, habit.sign_days - habit.has_sign_count));

        adapter.setItems(DateUtils.buildHabitSignCalendar(habit.date_sign_record));

        // start_time is multiplied by 1000L, which makes the product a long, so a second count in
        // the billions does not overflow int. A positive result counts as started; otherwise the
        // not-started state below is shown.
        if (DateUtils.secondsSince(habit.start_time * 1000L) > 0) {
            // With today_is_sign 1 the button is dimmed and disabled and the signed count is
            // shown; otherwise it is enabled for clocking in.
            if (habit.today_is_sign == 1) {
                mIvClockIn.setAlpha(0.5f);
                // bindData runs after the binding, whose setOnClickListener makes the frame
                // clickable, so this setClickable(false) is what blocks the tap.
                mFlClockIn.setClickable(false);
                mTvClockIn.setText("已打卡");
                String signedRemark = "已经坚持打卡 <font color='#ed6a2b'>" + habit.has_sign_count + "</font> 天\n";
                mTvSignRemark.setText(Html.fromHtml(signedRemark));
            } else {
                mIvClockIn.setAlpha(1.0f);
                mFlClockIn.setClickable(true);
                mTvClockIn.setText("打卡");
                mTvSignRemark.setText(R.string.habit_not_has_sign);
            }
        } else {
            mIvClockIn.setAlpha(0.5f);
            mFlClockIn.setClickable(false);
            mTvClockIn.setText("未开始");
            mTvSignRemark.setText(R.string.habit_not_has_sign);
        }
        mTvHabitName.setText(habit.habit_name);
    }

    private void initViews() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both ids share one handler, so the switch picks the target by view id; each case reads habit
     * from the arguments. The enter case passes null as the last HabitParamsEntity value, where
     * HabitResultFragment passes the whole entity.
     */
    @OnClick({ R.id.btn_enter, R.id.fl_clock_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_enter:
                HabitDetailActivity.start(mContext, new HabitParamsEntity(habit.habit_user_id, habit.habit_id, habit.habit_name, null));
                break;
            case R.id.fl_clock_in:
                HabitSignInActivity.start(mContext, habit);
                break;
        }
    }
}
