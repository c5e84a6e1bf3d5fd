/*
 * Collects a child's name, sex, birthday and grade before moving on to choosing the relation. The
 * user and the child arrive as intent extras. A request looks up the child by phone, and a reply
 * fills the form through refreshView. The birthday picker stores the date in seconds and derives
 * an age, and that age suggests a grade index. The next button checks name, birthday and grade,
 * then passes the same child object on. A BlankEvent closes the screen.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildSimpleEntity;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.event.BlankEvent;
import com.pelbelor.hyw.aphone.util.DateUtils;
import com.pelbelor.hyw.aphone.util.InputCharFilter;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

public class BindChildActivity extends BaseActivity implements RequestCallback {
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_female)
    TextView mTvFemale;
    @BindView(R.id.tv_male)
    TextView mTvMale;
    @BindView(R.id.tv_choose_birthday)
    TextView mTvChooseBirthday;
    @BindView(R.id.tv_choose_grade)
    TextView mTvChooseGrade;
    private TimePickerView birthdayPicker;
    private OptionsPickerView gradePicker;
    private UserEntity user;
    private ChildEntity child;
    private List<String> gradeOptions;
    /**
     * Stays -1 until a birthday is picked; clampGradeIndex turns -1 into grade index 0.
     */
    private int childAge = -1;
    public static final String EXTRA_USER = "USER";
    public static final String EXTRA_CHILD = "CHILD";

    public static void start(Context context, UserEntity userEntity, ChildEntity childEntity) {
        Intent intent = new Intent(context, BindChildActivity.class);
        intent.putExtra(EXTRA_USER, userEntity);
        intent.putExtra(EXTRA_CHILD, childEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_child);
        ButterKnife.bind(this);
        // Registered for BlankEvent here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // loadData must run before setupViews, because setupViews reads the child that loadData
        // takes from the intent.
        loadData();
        setupViews();
    }

    @Override
    public void setupViews() {
        setToolbarTitle("绑定孩子");
        // Input passes InputCharFilter and is capped at 10 characters.
        this.mEtName.setFilters(new InputFilter[]{new InputCharFilter(), new InputFilter.LengthFilter(10)});
        this.mEtName.setText(this.child.real_name == null ? "" : this.child.real_name);
        setSex(this.child.sex);
        initPickers();
    }

    public void refreshView() {
        this.mEtName.setText(this.child.real_name == null ? "" : this.child.real_name);
        setSex(this.child.sex);
        // The birthday is stored in seconds since the epoch; 0 means none has been chosen.
        if (this.child.birthday > 0) {
            Calendar calendar = Calendar.getInstance();
            // It is cast to long before multiplying, because seconds around 1.5 billion times 1000
            // would overflow an int.
            calendar.setTimeInMillis(((long) this.child.birthday) * 1000);
            this.mTvChooseBirthday.setText(DateUtils.formatDate(calendar));
            this.birthdayPicker.setDate(calendar);
        }
        // grade_id is used directly as an index into gradeOptions; a negative value means none has
        // been chosen.
        if (this.child.grade_id >= 0) {
            this.mTvChooseGrade.setText(this.gradeOptions.get(this.child.grade_id));
            this.gradePicker.setSelectOptions(this.child.grade_id);
        }
    }

    @Override
    public void loadData() {
        this.user = (UserEntity) getIntent().getSerializableExtra(EXTRA_USER);
        this.child = (ChildEntity) getIntent().getSerializableExtra(EXTRA_CHILD);
        this.gradeOptions = Arrays.asList(getResources().getStringArray(R.array.option_grade));
        // Request type 256 with the child's phone; the reply is handled in onSuccess.
        executeRequest(RequestBuilder.build(256, this.child.phone), this);
    }

    private void initPickers() {
        Calendar startDate = Calendar.getInstance();
        // birthdays range from 100 years ago up to today
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 100);
        this.birthdayPicker = DateUtils.createDatePickerBuilder(this, Calendar.getInstance(), new BirthdaySelectListener()).setRangDate(startDate, Calendar.getInstance()).build();
        this.gradePicker = initGradePicker();
    }

    private OptionsPickerView initGradePicker() {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // The picker's first-column index is stored as grade_id unchanged.
                BindChildActivity.this.child.grade_id = options1;
                BindChildActivity.this.mTvChooseGrade.setText(BindChildActivity.this.gradeOptions.get(options1));
            }
        }).build();
        pickerView.setPicker(this.gradeOptions);
        return pickerView;
    }

    private void setSex(int sex) {
        // 2 means girl. Any value up to 1, including 0 or a negative value, is shown as a boy and
        // stored as 1. Values above 2 leave the views as they are and are stored unchanged.
        if (sex == 2) {
            this.mIvImage.setImageResource(R.mipmap.img_girl);
            this.mTvFemale.setSelected(true);
            this.mTvMale.setSelected(false);
        } else if (sex <= 1) {
            this.mIvImage.setImageResource(R.mipmap.img_boy);
            this.mTvFemale.setSelected(false);
            this.mTvMale.setSelected(true);
            sex = 1;
        }
        this.child.sex = sex;
    }

    @OnClick({R.id.tv_male, R.id.tv_female, R.id.rl_birthday, R.id.rl_grade, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_male:
                setSex(1);
                return;
            case R.id.tv_female:
                setSex(2);
                return;
            case R.id.rl_birthday:
                this.birthdayPicker.show(this.mTvChooseBirthday);
                return;
            case R.id.rl_grade:
                // The picker opens on the grade that matches the age, not on the one already
                // saved.
                this.gradePicker.setSelectOptions(clampGradeIndex(this.childAge));
                this.gradePicker.show();
                return;
            case R.id.btn_next:
                if (validateInput()) {
                    // The child carries the checked name, sex, birthday and grade to the next
                    // screen.
                    ChooseRelationActivity.start(this, this.user, this.child);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private boolean validateInput() {
        boolean valid = false;
        // The trimmed name is written into the child before it is checked.
        this.child.real_name = this.mEtName.getText().toString().trim();
        // Checks run in order, so only the first problem is shown in a toast.
        if (TextUtils.isEmpty(this.child.real_name) || this.child.real_name.length() < 2) {
            ToastUtil.showToast("孩子姓名不能少于两个汉字");
        } else if (this.child.birthday == 0) {
            ToastUtil.showToast("请选择孩子的生日");
        } else if (this.child.grade_id < 0) {
            ToastUtil.showToast("请选择孩子的年级");
        } else {
            valid = true;
        }
        return valid;
    }

    // maps the child's age in years to a grade option index, limited to 0..16
    private int clampGradeIndex(int age) {
        // Example: age 7 gives index 2, age 3 gives 0, age 25 gives 16, and the unset age -1 gives
        // 0.
        return Math.max(Math.min(age - 5, 16), 0);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        // A failed response shows its message. A successful reply of another type, or one with no
        // data, does nothing.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 256:
                    ChildSimpleEntity childSimpleEntity = (ChildSimpleEntity) response.getData();
                    if (childSimpleEntity != null) {
                        // The lookup result is merged with the current child, and refreshView then
                        // shows the merged values.
                        this.child = ChildEntity.getChildBySimpleEntity(childSimpleEntity, this.child);
                        refreshView();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        ToastUtil.showToast(response.getMessage());
    }

    @Override
    public void onFailure(Request request, String msg) {
        hideLoadingDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindInfoEvent(BlankEvent event) {
        // Any BlankEvent closes this screen; it is delivered on the main thread.
        finish();
    }

    private class BirthdaySelectListener implements TimePickerView.OnTimeSelectListener {
        @Override
        public void onTimeSelect(Date date, View view) {
            String birthdayStr = DateUtils.formatDate(date);
            ((TextView) view).setText(birthdayStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Milliseconds are divided down to seconds before being cast to int.
            BindChildActivity.this.child.birthday = (int) (calendar.getTimeInMillis() / 1000);
            BindChildActivity.this.child.birthday_str = birthdayStr;
            // The age in years between today and the chosen date drives the grade suggestion.
            BindChildActivity.this.childAge = DateUtils.yearsBetween(Calendar.getInstance(), calendar);
            // Choosing a birthday overwrites any grade chosen earlier with the suggestion; the
            // user can pick again afterwards.
            BindChildActivity.this.mTvChooseGrade.setText(BindChildActivity.this.gradeOptions.get(BindChildActivity.this.clampGradeIndex(BindChildActivity.this.childAge)));
            BindChildActivity.this.child.grade_id = BindChildActivity.this.clampGradeIndex(BindChildActivity.this.childAge);
        }
    }
}
