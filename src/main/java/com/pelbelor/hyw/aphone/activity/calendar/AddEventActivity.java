/*
 * Shows a form that creates or edits one calendar event and sends it to the server. The form's
 * state lives in the event field. The start methods put the mode and either a Calendar or an
 * EventEntity into the intent. onCreate then binds the views and registers on the default
 * EventBus, loadData picks the entity, and setupViews copies it into the widgets. Time pickers,
 * priority taps, the all-day switch and ListItem posts from the bus write straight back into that
 * entity. submit sends it as request type 5 (add) or 7 (edit), and onSuccess posts it on the bus
 * as an EventMessage and closes the screen.
 */
package com.pelbelor.hyw.aphone.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.internal.LinkedTreeMap;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.event.EventMessage;
import com.pelbelor.hyw.aphone.event.ListItem;
import com.pelbelor.hyw.aphone.entity.EventEntity;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.ui.flowlayout.BaseTagFlowAdapter;
import com.pelbelor.hyw.aphone.ui.flowlayout.FlowContainer;
import com.pelbelor.hyw.aphone.ui.flowlayout.TagFlowLayout;
import com.pelbelor.hyw.aphone.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * 新建修改事件
 */
public class AddEventActivity extends BaseActivity implements TextWatcher, Switch.OnCheckedChangeListener, RequestCallback {

    /**
     * The start methods write these intent extras and loadData reads them back, so both sides must
     * use the same keys.
     */
    public static final String EVENT_KEY = "event";
    public static final String CALENDAR_KEY = "calendar";
    public static final String MODE_KEY = "mode";

    /**
     * MODE_ADD is also the fallback loadData uses when the intent carries no mode.
     */
    public static final int MODE_ADD = 0;//添加模式
    public static final int MODE_EDIT = 1;//修改模式
    /**
     * Read from the intent, which the start methods fill, so a screen the system recreates keeps
     * its add or edit mode.
     */
    private int mode;//操作模式

    @BindView(R.id.et_title)
    ClearEditText mEtTitle;
    @BindView(R.id.fl_tips)
    TagFlowLayout mFlTips;
    @BindView(R.id.sw_whole_day)
    Switch mSwWholeDay;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.tv_priority_none)
    TextView mTvPriorityNone;
    @BindView(R.id.tv_priority_low)
    TextView mTvPriorityLow;
    @BindView(R.id.tv_priority_middle)
    TextView mTvPriorityMiddle;
    @BindView(R.id.tv_priority_high)
    TextView mTvPriorityHigh;
    @BindView(R.id.tv_text_num)
    TextView mTvTextNum;

    /**
     * Both pickers are rebuilt by updateTimePickers whenever the all-day switch changes.
     * onViewClicked resets their date to the entity's time before each show.
     */
    private TimePickerView startPicker;
    private TimePickerView endPicker;

    /**
     * Preset titles for the tag row; onTagClick reads them back by the tapped tag's position.
     */
    private List<String> tipTexts;
    /**
     * Only add mode sets this; setupViews uses it to derive default start and end times when the
     * entity has none.
     */
    private Calendar calendar;

    /**
     * Opens an empty form in add mode for the given day.
     */
    public static void startForCalendar(Context context, Calendar calendar) {
        Intent intent = new Intent(context, AddEventActivity.class);
        intent.putExtra(CALENDAR_KEY, calendar);
        intent.putExtra(MODE_KEY, MODE_ADD);
        context.startActivity(intent);
    }

    /**
     * Opens the form in edit mode, filled from the given entity.
     */
    public static void startForEvent(Context context, EventEntity entity) {
        Intent intent = new Intent(context, AddEventActivity.class);
        intent.putExtra(EVENT_KEY, entity);
        intent.putExtra(MODE_KEY, MODE_EDIT);
        context.startActivity(intent);
    }

    /**
     * Add mode keeps this fresh entity; edit mode replaces it in loadData with the one from the
     * intent.
     */
    private EventEntity event = new EventEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // loadData must run first: it picks the entity and calendar that setupViews reads.
        loadData();
        setupViews();
    }

    @Override
    public void setupViews() {
        updateTitleForMode();
        // A null or empty title becomes "", then the cursor is placed after the last character.
        mEtTitle.setText(TextUtils.isEmpty(event.title) ? "" : event.title);
        mEtTitle.setSelection(mEtTitle.getText().toString().length());
        // The switch is set before its listener is attached below, so this initial state does not
        // fire onCheckedChanged and build the pickers an extra time.
        mSwWholeDay.setChecked(event.is_all_day == 1);

        mTvRepeat.setText(DateUtils.repeatLabel(event.repeat_type));
        mTvRemind.setText(DateUtils.reminderLabel(event.remind_type));
        // The watcher is added before the remark text is set, so a preloaded remark replaces this
        // 0/100 with its own length.
        mTvTextNum.setText("0/100");
        mEtRemark.addTextChangedListener(this);
        mEtRemark.setText(TextUtils.isEmpty(event.content) ? "" : event.content);

        mSwWholeDay.setOnCheckedChangeListener(this);

        updatePriority(event.importance);
        // Zero means the time is unset; both defaults are derived from calendar, which only add
        // mode fills.
        if (event.event_start_time == 0)
            event.event_start_time = DateUtils.nextHourMillis(calendar);

        if (event.event_end_time == 0)
            event.event_end_time = DateUtils.hourAfterNextMillis(calendar);

        // Runs after the defaults above, so the pickers open on a set start and end.
        updateTimePickers(event.is_all_day == 1, event.event_start_time, event.event_end_time);//时间选择器
    }

    private void updateTitleForMode() {
        // The right toolbar button reads 添加 in add mode and 提交 in edit mode.
        setRightText(mode == MODE_ADD ? "添加" : "提交");
    }

    @Override
    public void loadData() {
        // A missing mode extra falls back to add mode.
        mode = getIntent().getIntExtra(MODE_KEY, MODE_ADD);
        if (mode == MODE_EDIT) {
            setToolbarTitle("编辑事件");
            // The intent's entity replaces the blank one created with the field.
            event = (EventEntity) getIntent().getSerializableExtra(EVENT_KEY);
            // Incoming events carry the lead time, not the reminder code, so the code is derived
            // from it for the label in setupViews.
            event.remind_type = DateUtils.reminderCode(event.ahead_remind_time);
        } else {
            setToolbarTitle("新建事件");
            calendar = (Calendar) getIntent().getSerializableExtra(CALENDAR_KEY);
        }

        // The list must exist before initTags, whose adapter and click handler both read it.
        tipTexts = new ArrayList<>();
        tipTexts.add("做早餐");
        tipTexts.add("送孩子上学");
        tipTexts.add("去接孩子回家");
        tipTexts.add("送孩子去培训班");
        tipTexts.add("检查孩子作业");
        tipTexts.add("督促孩子睡觉");
        initTags();
    }

    private void initTags() {
        mFlTips.setAdapter(new BaseTagFlowAdapter<String>(tipTexts) {
            @Override
            public View getView(FlowContainer parent, int position, String item) {
                // Each tag view is inflated into the flow container without being attached; the
                // adapter adds it.
                TextView tagView = (TextView) LayoutInflater.from(AddEventActivity.this)
                        .inflate(R.layout.item_add_event_title_tag, parent, false);
                tagView.setText(item);
                return tagView;
            }
        }, true);
        mFlTips.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowContainer parent) {
                // Tapping a tag replaces the whole title with that preset, then moves the cursor
                // to its end.
                mEtTitle.setText(tipTexts.get(pos));
                Selection.setSelection(mEtTitle.getText(), mEtTitle.getText().toString().length());
                return true;
            }
        });
    }

    /**
     * 优先级
     */
    private void updatePriority(int priority) {
        // All four are cleared first, so only the chosen level stays selected.
        mTvPriorityNone.setSelected(false);
        mTvPriorityLow.setSelected(false);
        mTvPriorityMiddle.setSelected(false);
        mTvPriorityHigh.setSelected(false);
        switch (priority) {
            case 0:
                mTvPriorityNone.setSelected(true);
                break;
            case 1:
                mTvPriorityLow.setSelected(true);
                break;
            case 2:
                mTvPriorityMiddle.setSelected(true);
                break;
            case 3:
                mTvPriorityHigh.setSelected(true);
                break;
            // An out-of-range value highlights None but leaves event.importance as it was.
            default:
                mTvPriorityNone.setSelected(true);
                break;
        }
    }

    /**
     * Builds date-only pickers for an all-day event and date-and-time pickers otherwise. The
     * pickers open on the times passed in, while the two labels are formatted from the entity's
     * fields.
     */
    private void updateTimePickers(boolean isWholeDay, long startTime, long endTime) {
        if (isWholeDay) {
            startPicker = DateUtils.showDatePickerDateOnly(this, startTime, new TimeSelectListener());
            endPicker = DateUtils.showDatePickerDateOnly(this, endTime, new TimeSelectListener());
            mTvStartTime.setText(DateUtils.formatDateWithWeekday(event.event_start_time));
            mTvEndTime.setText(DateUtils.formatDateWithWeekday(event.event_end_time));
        } else {
            startPicker = DateUtils.showDatePickerWithTime(this, startTime, new TimeSelectListener());
            endPicker = DateUtils.showDatePickerWithTime(this, endTime, new TimeSelectListener());
            mTvStartTime.setText(DateUtils.formatDateTime(event.event_start_time));
            mTvEndTime.setText(DateUtils.formatDateTime(event.event_end_time));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right toolbar button is handled here; every click still reaches super.onClick
        // afterwards.
        switch (v.getId()) {
            case R.id.toolbar_right:
                submit();
                break;
        }
        super.onClick(v);
    }

    /**
     * 提交表单
     */
    private void submit() {
        // A title of only spaces trims to empty and is rejected with a toast; nothing is sent.
        if (TextUtils.isEmpty(mEtTitle.getText().toString().trim())) {
            showToast("标题不能为空");
        } else {
            event.title = mEtTitle.getText().toString().trim();
            event.content = mEtRemark.getText().toString().trim();
            // These request types must match the cases in onSuccess, which tells create from edit
            // by them.
            switch (mode) {
                case MODE_ADD:
                    executeRequest(RequestBuilder.build(5, event), this);
                    break;
                case MODE_EDIT:
                    executeRequest(RequestBuilder.build(7, event), this);
                    break;
            }
        }
    }

    @OnClick({R.id.ll_start, R.id.ll_end, R.id.ll_repeat, R.id.ll_remind,
            R.id.tv_priority_none, R.id.tv_priority_low, R.id.tv_priority_middle, R.id.tv_priority_high})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start:
                // The picker is reset to the entity's current time on each open, because picking
                // the other time can move this one.
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(new Date(event.event_start_time));
                startPicker.setDate(startCal);
                // The label passed here comes back as v in onTimeSelect, which uses it to tell
                // start from end.
                startPicker.show(mTvStartTime);
                break;
            case R.id.ll_end:
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(new Date(event.event_end_time));
                endPicker.setDate(endCal);
                endPicker.show(mTvEndTime);
                break;
            case R.id.ll_repeat:
                // The chosen option reaches the entity only through onOptionEvent.
                OptionActivity.start(this, OptionActivity.TYPE_REPEAT, mTvRepeat.getText().toString());
                break;
            case R.id.ll_remind:
                OptionActivity.start(this, OptionActivity.TYPE_REMIND, mTvRemind.getText().toString());
                break;
            case R.id.tv_priority_none:
                // The highlight and the entity's importance are both updated, since updatePriority
                // alone does not store the value.
                updatePriority(0);
                event.importance = 0;
                break;
            case R.id.tv_priority_low:
                updatePriority(1);
                event.importance = 1;
                break;
            case R.id.tv_priority_middle:
                updatePriority(2);
                event.importance = 2;
                break;
            case R.id.tv_priority_high:
                updatePriority(3);
                event.importance = 3;
                break;
        }
    }

    /**
     * One instance per picker. onTimeSelect works out which time changed by comparing the returned
     * view with the two labels by identity.
     */
    private class TimeSelectListener implements TimePickerView.OnTimeSelectListener {

        @Override
        public void onTimeSelect(Date date, View v) {
            // Formats the picked time to match the current all-day mode.
            String selText = event.is_all_day == 1 ? DateUtils.formatDateWithWeekday(date) : DateUtils.formatDateTime(date);
            TextView pickerText = (TextView) v;
            if (pickerText == mTvStartTime) {
                event.event_start_time = date.getTime();
                // Keeps start no later than end. Example: start 09:00, end 10:00; picking start
                // 11:00 moves end to 11:00, and both labels show the same text.
                if (event.event_start_time > event.event_end_time) {//选择的开始时间大于结束时间
                    event.event_end_time = event.event_start_time;
                    mTvEndTime.setText(selText);
                }
            } else {
                // Picking an end before the start pulls the start back to that end.
                event.event_end_time = date.getTime();
                if (event.event_start_time > event.event_end_time) {//选择的结束时间小于开始时间
                    event.event_start_time = event.event_end_time;
                    mTvStartTime.setText(selText);
                }
            }
            // The label of the picker used is updated last, whatever clamping happened above.
            pickerText.setText(selText);
        }
    }

    /**
     * Receives every ListItem posted on the default bus while registered, between onCreate and
     * onDestroy. The item's type decides which field it sets, and other types are ignored.
     */
    @Subscribe
    public void onOptionEvent(ListItem item) {
        if (item == null) return;
        switch (item.getType()) {
            case OptionActivity.TYPE_REMIND:
                event.remind_type = item.getValue();
                // The lead time is recomputed from the new code, the reverse of the step in
                // loadData, so both fields stay in step for submit.
                event.ahead_remind_time = DateUtils.reminderSeconds(event.remind_type);
                mTvRemind.setText(item.getText());
                break;
            case OptionActivity.TYPE_REPEAT:
                event.repeat_type = item.getValue();
                mTvRepeat.setText(item.getText());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so the finished screen no longer receives bus posts.
        EventBus.getDefault().unregister(this);
    }

    //全天开关状态改变回调
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stores the switch as 1 or 0 and rebuilds both pickers for the new mode. Unset (zero)
        // times are replaced with the current time, but only for the pickers.
        event.is_all_day = isChecked ? 1 : 0;
        updateTimePickers(isChecked, event.event_start_time == 0 ? System.currentTimeMillis() : event.event_start_time,
                event.event_end_time == 0 ? System.currentTimeMillis() : event.event_end_time);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // The loading state is cleared on both the success and failure paths.
        hideLoading();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 5:
                    // Gson's LinkedTreeMap holds JSON numbers as Double, hence the cast and
                    // longValue; for example, 123.0 becomes 123.
                    LinkedTreeMap data = (LinkedTreeMap) response.getData();
                    long eventId = data != null ? ((Double) data.get("event_id")).longValue() : 0;
                    // Null data or an id of 0 counts as a bad reply, and the screen stays open so
                    // the user can retry.
                    if (eventId != 0) {
                        showToast("创建成功");
                        // The new id is stored before posting, so receivers of the message get the
                        // saved entity.
                        event.id = eventId;//返回Id
                        EventBus.getDefault().post(new EventMessage(0, event));//返回创建事件实体
                        finish();
                    } else
                        showToast("返回数据错误，请重试或联系客服");
                    break;
                case 7:
                    // An edit reply needs no data; success alone posts the entity and closes the
                    // screen.
                    showToast("编辑成功");
                    EventBus.getDefault().post(new EventMessage(1, event));//返回编辑事件实体
                    finish();
                    break;
            }

        } else {
            // A reply marked unsuccessful shows the server's message and keeps the form open.
            showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //输入框文本改变回调
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the remark's character count over 100; the limit is not enforced here.
        mTvTextNum.setText(s.toString().length() + "/100");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
