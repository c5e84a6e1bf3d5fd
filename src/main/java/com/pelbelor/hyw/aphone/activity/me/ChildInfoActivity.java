/*
 * Shows a child's profile passed in as an intent extra and lets the user edit it. Sex, birthday
 * and grade change through pickers, and name and phone through events on onUpdateInfoEvent. Each
 * edit mutates the single child object in place, refreshes its row and, except a phone change,
 * submits the whole object with request 20; only a successful response copies it into ChildCache.
 * loadData must run before setupViews, because the show methods read child, gradeNames and
 * genderNames.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.event.ProfileUpdateEvent;
import com.pelbelor.hyw.aphone.util.DateUtils;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.StorageUtils;

/**
 * 修改孩子个人信息界面
 */
public class ChildInfoActivity extends BaseActivity implements RequestCallback {

  /**
   * Intent key under which start stores the ChildEntity and loadData reads it back as a
   * Serializable.
   */
  public static final String EXTRA_CHILD = "CHILD";
  /**
   * Edited in place by every picker and event, then sent whole with request 20.
   */
  private ChildEntity child;
  private OptionsPickerView<String> gradePicker;
  private List<String> gradeNames;
  private TimePickerView birthdayPicker;
  private List<String> genderNames;
  private OptionsPickerView<String> genderPicker;
  @BindView(R.id.sdv_avatar)
  SimpleDraweeView mSdvAvatar;
  @BindView(R.id.tv_name)
  TextView mTvName;
  @BindView(R.id.tv_sex)
  TextView mTvSex;
  @BindView(R.id.tv_birthday)
  TextView mTvBirthday;
  @BindView(R.id.tv_grade)
  TextView mTvGrade;
  @BindView(R.id.tv_class)
  TextView mTvClass;
  @BindView(R.id.tv_phone)
  TextView mTvPhone;
  @BindView(R.id.ll_class)
  LinearLayout mLlClass;
  @BindView(R.id.iv_arrow_phone)
  ImageView mIvArrowPhone;
  @BindView(R.id.tv_bind_phone)
  TextView mTvBindPhone;
  @BindView(R.id.ll_bind_phone)
  LinearLayout mLlBindPhone;

  /**
   * Unlike BindNewChildActivity.start, this adds no new-task flag.
   */
  public static void start(Context context, ChildEntity info) {
    Intent i = new Intent(context, ChildInfoActivity.class);
    i.putExtra(EXTRA_CHILD, info);
    context.startActivity(i);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_child_info);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);

    // Order matters: setupViews reads child and the option lists that loadData fills.
    loadData();
    setupViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void setupViews() {
    setToolbarTitle("孩子信息");
    //显示性别
    this.showSex();
    //显示出生日期
    this.showBirthday();
    //显示年级
    this.showGrade();
    //显示绑定手机
    this.showBindPhone();
    //设置姓名
    mTvName.setText(child.real_name);
    //显示班级
    if (child.class_id > 0) {
      mTvClass.setText(child.class_name);
    } else {
      mLlClass.setVisibility(View.GONE);
    }
  }

  private void showBindPhone() {
    // A null phone is shown as an empty string.
    String phone = child.phone == null ? "" : child.phone;
    mTvBindPhone.setText(phone);
    // When the child's uid equals App.getUserId(), the phone row becomes a read-only label with
    // its arrow hidden.
    if (child.child_uid == App.getUserId()) {
      mTvPhone.setText("已绑定的手机号");
      mLlBindPhone.setClickable(false);
      mIvArrowPhone.setVisibility(View.INVISIBLE);
    }
  }

  private void showGrade() {
    // grade_id indexes option_grade directly: grade_id 3 shows the fourth entry, while -1 or an
    // index past the end shows 未设置.
    if (child.grade_id < gradeNames.size() && child.grade_id > -1) {
      mTvGrade.setText(gradeNames.get(child.grade_id));
    } else {
      mTvGrade.setText("未设置");
    }
    gradePicker = createGradePicker();
  }

  private OptionsPickerView createGradePicker() {
    OptionsPickerView picker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // The chosen index is stored as grade_id, which keeps the index mapping used by showGrade,
        // and is saved at once.
        child.grade_id = options1;
        mTvGrade.setText(gradeNames.get(options1));
        saveChild();
      }
    }).build();
    picker.setPicker(gradeNames);
    return picker;
  }

  private void showBirthday() {
    Calendar birthdayCal = Calendar.getInstance();
    if (child.birthday > 0) {
      // birthday holds seconds. Multiplying by the long 1000l avoids int overflow; for example,
      // 1000000000 seconds becomes 1000000000000 ms, far beyond the int range.
      birthdayCal.setTimeInMillis(child.birthday * 1000l);
      mTvBirthday.setText(DateUtils.formatDate(birthdayCal));
    } else {
      mTvBirthday.setText("未填写");
    }
    // The picker is built even with no birthday, and then starts at today.
    createBirthdayPicker(birthdayCal);
  }

  private void createBirthdayPicker(Calendar birthdayCal) {
    Calendar startDate = Calendar.getInstance();
    // Selectable range runs from 100 years ago up to now, so future dates are excluded.
    startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 100);
    birthdayPicker = DateUtils.createDatePickerBuilder(this, birthdayCal, new TimePickerView.OnTimeSelectListener() {

      @Override
      public void onTimeSelect(Date date, View v) {
        long seconds = date.getTime();
        // Milliseconds are truncated to whole seconds and narrowed to int; for example,
        // 946684800123 ms becomes 946684800.
        child.birthday = (int) (seconds / 1000l);
        child.birthday_str = DateUtils.formatDate(date);
        mTvBirthday.setText(child.birthday_str);
        saveChild();
      }

    }).setRangDate(startDate, Calendar.getInstance()).build();
  }

  private void showSex() {
    Drawable drawable = null;
    // A sex of zero or below is written back as 1, so a later save sends 1. Values above 2 leave
    // the label and icon unchanged.
    if (child.sex <= 1) {
      child.sex = 1;
      drawable = ContextCompat.getDrawable(this, R.mipmap.ic_male_on);
      // The male icon is sized 15x15 dp and the female icon 12x16 dp.
      drawable.setBounds(new Rect(0, 0, StorageUtils.dip2px(this, 15.0F), StorageUtils.dip2px(this, 15.0F)));
      mTvSex.setText("男");
    } else if (child.sex == 2) {
      drawable = ContextCompat.getDrawable(this, R.mipmap.ic_female_on);
      drawable.setBounds(new Rect(0, 0, StorageUtils.dip2px(this, 12.0F), StorageUtils.dip2px(this, 16.0F)));
      mTvSex.setText("女");
    }

    if (drawable != null) {
      mTvSex.setCompoundDrawables(drawable, null, null, null);
      mTvSex.setCompoundDrawablePadding(StorageUtils.dip2px(this, 12.0F));
    }

    // Also refreshes the avatar, whose default image depends on the sex just normalised.
    createGenderPicker();
    showAvatar();
  }

  private void createGenderPicker() {
    // Built only once, because showSex also runs from this picker's own callback.
    if (genderPicker != null) {
      return;
    }
    genderPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // Option 0 maps to sex 1 and option 1 to sex 2, matching the order of genderNames.
        child.sex = options1 + 1;
        showSex();
        saveChild();
      }
    }).build();
    genderPicker.setPicker(genderNames);
  }

  private void showAvatar() {
    // With no avatar URL, a drawable is picked by sex; a sex other than 1 or 2 leaves the current
    // image.
    if (TextUtils.isEmpty(child.avatar_url)) {
      showDefaultAvatar();
      return;
    }

    mSdvAvatar.setImageURI(ImageLoader.toUri(child.avatar_url));
  }

  private void showDefaultAvatar() {
    if (child.sex == 1) {
      mSdvAvatar.setImageResource(R.mipmap.img_boy);
    } else if (child.sex == 2) {
      mSdvAvatar.setImageResource(R.mipmap.img_girl);
    }
  }

  @Override
  public void loadData() {
    this.child = (ChildEntity) getIntent().getSerializableExtra(EXTRA_CHILD);
    // Arrays.asList gives a fixed-size list backed by the resource array.
    gradeNames = Arrays.asList(getResources().getStringArray(R.array.option_grade));
    genderNames = new ArrayList<>();
    genderNames.add("男");
    genderNames.add("女");
  }

  @OnClick({R.id.ll_name, R.id.ll_sex, R.id.ll_birthday, R.id.ll_grade, R.id.ll_child_cha, R.id
      .ll_bind_phone})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_name:
        SetNameActivity.start(this, this.child.real_name, SetNameActivity.TYPE_CHILD_NAME);
        break;
      case R.id.ll_sex:
        // 0:男，其他:女
        int defaultOption = Math.max(child.sex - 1, 0);
        genderPicker.setSelectOptions(defaultOption);
        genderPicker.show();
        break;
      case R.id.ll_birthday:
        // With no saved birthday, the picker opens at today.
        Calendar birthday = Calendar.getInstance();
        if (child.birthday > 0) {
          birthday.setTimeInMillis(child.birthday * 1000l);
        }
        birthdayPicker.setDate(birthday);
        birthdayPicker.show();
        break;
      case R.id.ll_grade:
        // Preselects a grade only when grade_id is within the list, as in showGrade.
        if (child.grade_id < gradeNames.size() && child.grade_id > -1) {
          gradePicker.setSelectOptions(child.grade_id);
        }
        gradePicker.show();
        break;
      case R.id.ll_child_cha:
        ChooseTagActivity.start(this, child, ChooseTagActivity.TYPE_MODIFY);
        break;
      case R.id.ll_bind_phone:
        SetPhoneActivity.startWithChild(this, child);
        break;
    }
  }

  private void saveChild() {
    // Shown for each save and hidden in both onSuccess and onFailure.
    showLoadingDialog();
    // 20: submit the child's info
    executeRequest(RequestBuilder.build(20, child), this);
  }

  /**
   * Without a thread mode, EventBus runs this on whichever thread posts the event.
   */
  @Subscribe
  public void onUpdateInfoEvent(ProfileUpdateEvent event) {
    if (event == null) {
      return;
    }

    switch (event.type) {
      // phone number changed
      case 8:
        // A phone change only updates the display and is not sent with request 20, unlike a name
        // change.
        child.phone = (String) event.data;
        showBindPhone();
        break;
      // real name changed
      case 10:
        child.real_name = (String) event.data;
        mTvName.setText(child.real_name);
        saveChild();
        break;
      default:
        break;
    }
  }

  @Override
  public void onSuccess(Request request, Response response) {
    hideLoadingDialog();
    if (response.isSuccess()) {
      final int type = request.getType();
      switch (type) {
        case 20:
          ToastUtil.showToast("修改成功");
          // The cache gets the edit only after the server accepts it.
          ChildCache.updateChild(child);
          break;
        default:
          break;
      }
    } else {
      // On rejection, the local child keeps the edit while ChildCache does not.
      ToastUtil.showToast(response.getMessage());
    }
  }

  @Override
  public void onFailure(Request request, String error) {
    hideLoadingDialog();
    ToastUtil.showToast(error);
  }
}
