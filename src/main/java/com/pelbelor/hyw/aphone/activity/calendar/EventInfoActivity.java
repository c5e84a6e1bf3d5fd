/*
 * Shows one calendar event passed in the launching Intent, filling its title, date and time,
 * reminder, repeat and remark views. onCreate binds the views, registers with the default EventBus
 * and then reads the event in loadData; setupViews runs only if an event arrived. Type 2 events
 * get no delete action and a hidden edit icon, while other events offer delete through a dialog
 * keyed by the event id and edit through AddEventActivity. A type 1 bus message replaces the held
 * event and refills the views, and a type 2 message with no event re-posts a type 2 message
 * carrying the held event, then closes the screen.
 */
package com.pelbelor.hyw.aphone.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.event.EventMessage;
import com.pelbelor.hyw.aphone.dialog.DeleteDialog;
import com.pelbelor.hyw.aphone.entity.EventEntity;
import com.pelbelor.hyw.aphone.util.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventInfoActivity extends BaseActivity {

    public static final String EXTRA_EVENT = "event";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;
    @BindView(R.id.ll_remark)
    LinearLayout mLlRemark;

    private EventEntity event;

    /**
     * The entity is stored under EXTRA_EVENT and loadData reads it back with getSerializableExtra,
     * so it must travel as a Serializable.
     */
    public static void start(Context context, EventEntity eventEntity) {
        Intent intent = new Intent(context, EventInfoActivity.class);
        intent.putExtra(EXTRA_EVENT, eventEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_info);
        ButterKnife.bind(this);
        // Registration happens before loadData, so it stays in place even when loadData finishes
        // the activity; onDestroy undoes it.
        EventBus.getDefault().register(this);
        loadData();
        // When the extra was missing, loadData has already called finish, but onCreate still
        // continues; returning here keeps setupViews from dereferencing the null event.
        if (event == null) {
            return;
        }
        setupViews();
    }

    @Override
    public void setupViews() {
        showDeleteAction();
        fillViews();
        setToolbarTitle("事件详情");
    }

    /**
     * Runs from setupViews and again on each type 1 bus update, so every view it touches is set
     * from the current event. Same-day events show the date once, with either 全天 or a start-end
     * time range; multi-day events show separate 开始 and 结束 lines, with hour and minute added only
     * when is_all_day is not 1.
     */
    private void fillViews() {
        mTvTitle.setText(buildTitle(event.title,event.importance));
        if (DateUtils.isSameDay(event.event_start_time, event.event_end_time)) {
            mTvDate.setText(DateUtils.formatDateWithWeekday(event.event_start_time));
            if (event.is_all_day == 1) {
                mTvTime.setText("全天");
            } else {
                mTvTime.setText(DateUtils.formatHourMinute(event.event_start_time) + "-" + DateUtils.formatHourMinute(event.event_end_time));
            }
        } else {
            if (event.is_all_day == 1) {
                mTvDate.setText("开始：" + DateUtils.formatDateWithWeekday(event.event_start_time));
                mTvTime.setText("结束：" + DateUtils.formatDateWithWeekday(event.event_end_time));
            } else {
                mTvDate.setText("开始：" + DateUtils.formatDateWithWeekday(event.event_start_time) + " " + DateUtils.formatHourMinute(event.event_start_time));
                mTvTime.setText("结束：" + DateUtils.formatDateWithWeekday(event.event_end_time) + " " + DateUtils.formatHourMinute(event.event_end_time));
            }
        }
        // remind_type is derived from ahead_remind_time in loadData; an event taken from a bus
        // message in onEventEvent is shown with the remind_type it already carries.
        mTvRemind.setText(DateUtils.reminderLabel(event.remind_type));
        mTvRepeat.setText(DateUtils.repeatLabel(event.repeat_type) + "重复");
        if (TextUtils.isEmpty(event.content)) {
            mLlRemark.setVisibility(View.GONE);
        } else {
            mLlRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(event.content);
        }
        // INVISIBLE keeps the icon's layout space, so the other views don't shift. showDeleteAction
        // likewise leaves out delete for type 2.
        if (event.type == 2) {
            mIvEdit.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The right-hand toolbar text set here is the toolbar_right view that onClick handles by
     * opening the delete dialog.
     */
    private void showDeleteAction() {
        if (event.type != 2) {
            setRightText("删除");
        }
    }

    private SpannableString buildTitle(String title, int importance) {
        // the leading spaces are replaced by the importance icon
        String space = "  ";
        ImageSpan imageSpan = null;
        switch (importance) {
            case 1:
                imageSpan = new ImageSpan(this, R.mipmap.ic_importance_low, ImageSpan.ALIGN_BASELINE);
                break;
            case 2:
                imageSpan = new ImageSpan(this, R.mipmap.ic_importance_medium, ImageSpan.ALIGN_BASELINE);
                break;
            case 3:
                imageSpan = new ImageSpan(this, R.mipmap.ic_importance_high, ImageSpan.ALIGN_BASELINE);
                break;
            default:
                // Importance values other than 1 to 3 drop the prefix, so the title is shown plain
                // with no leading blanks.
                space = "";
                break;
        }
        SpannableString spannableString = new SpannableString(space + title);
        if (imageSpan != null) {
            // Only index 0 is covered, so the first space becomes the icon and the second space
            // stays as a gap. For example, importance 2 and title "Meet" give "  Meet", drawn as
            // the medium icon, a space, then "Meet".
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void loadData() {
        event = (EventEntity) getIntent().getSerializableExtra(EXTRA_EVENT);
        if (event == null) {
            showToast("数据有误，请重试");
            finish();
        }else {
            event.remind_type = DateUtils.reminderCode(event.ahead_remind_time);
        }
    }

    @OnClick(R.id.iv_edit)
    public void onViewClicked() {
        // Passes the currently held event, which a type 1 bus message may already have replaced.
        AddEventActivity.startForEvent(this,event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_right:
                // The dialog gets only the event id; the outcome comes back as a type 2
                // EventMessage in onEventEvent.
                DeleteDialog.newInstance(event.id).show(getSupportFragmentManager());
                break;
        }
    }

    @Subscribe
    public void onEventEvent(EventMessage message){
        if(message == null) return;
        switch (message.getType()){
            case 1:
                event = message.getEvent();
                fillViews();
                break;
            case 2:
                // A null event marks the deletion signal. The re-post carries the held event, so
                // this subscriber also receives it, but this check keeps it from acting on its own
                // post and looping.
                if(message.getEvent() == null){
                    EventBus.getDefault().post(new EventMessage(2,event));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a finished screen no longer receives
        // updates.
        EventBus.getDefault().unregister(this);
    }
}
