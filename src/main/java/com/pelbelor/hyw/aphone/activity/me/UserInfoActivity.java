/*
 * Shows and edits the signed-in user's profile. It reads the cached user, the option lists and the
 * child list, fills the rows, and asks the server for the address. Tapping a row opens a picker,
 * another screen or the address dialog. A picker choice writes into the shared user object,
 * updates its row and sends the whole user to the server. Events of type 0 and 7 bring in a new
 * name or address. Every request ends in onSuccess or onFailure, which hide the loading dialog,
 * show the outcome and, after a save, write the user back to the app cache.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.internal.LinkedTreeMap;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.event.ProfileUpdateEvent;
import com.pelbelor.hyw.aphone.dialog.SetAddressDialog;
import com.pelbelor.hyw.aphone.entity.SelectImageEntity;
import com.pelbelor.hyw.aphone.entity.UploadPhotoEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.ParentRelation;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.util.DateUtils;
import com.pelbelor.hyw.aphone.util.ToastUtil;
import com.pelbelor.hyw.aphone.util.UploadPhotoUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

public class UserInfoActivity extends BaseActivity implements UploadPhotoUtil.Callback, RequestCallback {
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_relation)
    TextView mTvRelation;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_profession)
    TextView mTvProfession;
    @BindView(R.id.tv_education)
    TextView mTvEducation;
    @BindView(R.id.tv_address)
    TextView mTvAddress;

    /**
     * Shared, mutable profile object from App.getUserInfo. Every picker and event handler writes
     * into it directly, and the save requests send or cache it as it stands.
     */
    private UserEntity user;
    /**
     * Option labels from string resources. Education is kept as a 1-based index into
     * educationOptions, while job is kept as the label text itself.
     */
    private List<String> jobOptions,educationOptions;
    /**
     * Children from ChildCache, used only to build the relation text.
     */
    private List<ChildEntity> childList;

    /**
     * Handles image selection and upload; results come back through onActivityResult and then the
     * onUploadSuccess callback.
     */
    private UploadPhotoUtil imagePicker;

    /**
     * Each picker is built once in initPickers and reused; onViewClicked sets the current
     * selection before each show.
     */
    private TimePickerView birthdayPicker;
    private OptionsPickerView<String> jobPicker;
    private OptionsPickerView<String> educationPicker;


    /**
     * Launches with no extras, because all data comes from caches in loadData.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so only a live instance receives
        // ProfileUpdateEvent.
        EventBus.getDefault().register(this);

        // loadData must run first. setupViews reads user, educationOptions and childList, which
        // are all filled there.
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
        setToolbarTitle("个人信息");
        // A null URL is turned into an empty string before it is converted to a Uri.
        mSdvAvatar.setImageURI(ImageLoader.toUri(null==user.avatar_url?"":user.avatar_url));
        mTvPhone.setText(TextUtils.isEmpty(user.phone)?"未设置":""+user.phone);
        // Birthday is stored in seconds. The 1000L makes the product a long, because a value near
        // 9×10^8 seconds times 1000 would overflow an int. Zero or a negative value shows the
        // placeholder.
        mTvBirthday.setText(user.birthday > 0 ? DateUtils.formatDate(user.birthday * 1000L):"未设置");
        // Only null shows the placeholder here, so an empty name gives a blank row, unlike phone
        // and job, which also treat empty as unset.
        mTvName.setText(null==user.real_name?"未设置":user.real_name);
        mTvRelation.setText(getRelationText());
        mTvProfession.setText(TextUtils.isEmpty(user.job) ? "未设置" : user.job);
        mTvEducation.setText(getEducationText());
        // With no cached address the row is left untouched until the response to request 27 or an
        // event of type 7 sets it.
        if(!TextUtils.isEmpty(user.address))
            mTvAddress.setText(user.address);

        // The picker is built here, so onActivityResult and the head click both assume
        // setupViews has already run.
        imagePicker = new UploadPhotoUtil(this, 12);
        imagePicker.setCallback(this);

        initPickers();
    }

    @Override
    public void loadData() {
        user = App.getUserInfo();
        jobOptions = Arrays.asList(getResources().getStringArray(R.array.option_job));
        educationOptions = Arrays.asList(getResources().getStringArray(R.array.option_education));
        childList = ChildCache.getChildren();

        // Sent without a loading dialog; onSuccess still calls hideLoadingDialog, and the response
        // replaces the address only when it holds one.
        executeRequest(RequestBuilder.build(27), this);//getAddress
    }

    /**
     * Maps the 1-based stored value to a label. For example, education 3 gives
     * educationOptions.get(2), while 0, a negative value or a value past the list size gives the
     * placeholder.
     */
    private String getEducationText() {
        String education;
        if(user.education<1){
            education = "未填写";
        }else if(user.education-1 >= educationOptions.size()){
            education = "未填写";
        }else{
            education = educationOptions.get(user.education-1);
        }
        return education;
    }

    /**
     * Builds one line per child, such as "name + connector + relation", then trims the trailing
     * newline. A null or empty list gives an empty string.
     */
    private String getRelationText() {
        String relation = "";
        if(childList!=null && childList.size()>0){
            for (ChildEntity child : childList) {
                relation+=child.real_name+"的"+ParentRelation.getRelationById(child.id_type).getRelationName()+"\n";
            }
        }
        return relation.trim();
    }


    /**
     * Must run after loadData, because each options picker takes its list at build time.
     */
    private void initPickers(){
        birthdayPicker = createBirthdayPicker();
        jobPicker = createJobPicker();
        educationPicker = createEducationPicker();
    }

    private OptionsPickerView<String> createEducationPicker() {
        OptionsPickerView<String> pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Stored 1-based: choosing the third entry (options1 = 2) saves 3, which matches
                // getEducationText.
                user.education = options1+1;//start with 1
                mTvEducation.setText(educationOptions.get(options1));
                saveUserInfo();
            }
        }).build();

        pickerView.setPicker(educationOptions);

        return pickerView;
    }

    private OptionsPickerView<String> createJobPicker() {
        OptionsPickerView<String> pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The label itself is stored; onViewClicked later finds its position again with
                // indexOf.
                String profession =jobOptions.get(options1);
                user.job = profession;
                mTvProfession.setText(profession);
                saveUserInfo();
            }
        }).build();

        pickerView.setPicker(jobOptions);

        return pickerView;
    }

    private TimePickerView createBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        // The range runs from 100 years before today up to today, so a future birthday cannot be
        // picked.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100);

        TimePickerView pickerView = DateUtils.createDatePickerBuilder(this, Calendar.getInstance(),
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // getTime is in milliseconds; dividing by 1000 gives the seconds form that
                        // setupViews and the birthday click multiply back.
                        int birthday = (int) (date.getTime() / 1000);
                        String birthdayStr = DateUtils.formatDate(date);

                        mTvBirthday.setText(birthdayStr);

                        user.birthday = birthday;
                        user.birthday_str = birthdayStr;

                        // The row and the user object change before the server answers; on a
                        // failure only a toast appears and the local values stay.
                        saveUserInfo();
                    }
                }).setRangDate(calendar, Calendar.getInstance()).build();

        return pickerView;
    }

    @OnClick({R.id.ll_head, R.id.ll_name, R.id.ll_phone, R.id.ll_birthday, R.id.ll_profession, R.id.ll_education, R.id.ll_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
                imagePicker.pickImage(1);
                break;
            case R.id.ll_name:
                SetNameActivity.start(this, user.real_name, SetNameActivity.TYPE_REAL_NAME);
                break;
            case R.id.ll_phone:
                SetPhoneActivity.start(this);
                break;
            case R.id.ll_birthday:
                Calendar calendar = Calendar.getInstance();
                // An unset birthday opens the picker on the current date.
                if(user.birthday>0){
                    calendar.setTimeInMillis(user.birthday*1000L);
                }
                birthdayPicker.setDate(calendar);
                birthdayPicker.show();
                break;
            case R.id.ll_profession:
                // An empty job starts the picker at position 0.
                int jobIndex = !TextUtils.isEmpty(user.job)? jobOptions.indexOf(user.job):0;
                jobPicker.setSelectOptions(jobIndex);
                jobPicker.show();
                break;
            case R.id.ll_education:
                // Converts the 1-based value to a picker position: education 4 selects 3, and an
                // unset value of 0 selects 0.
                int eduIndex = user.education>0?user.education-1:0;
                educationPicker.setSelectOptions(eduIndex);
                educationPicker.show();
                break;
            case R.id.ll_address:
                // A null address is passed to the dialog as an empty string.
                SetAddressDialog
                        .newInstance(user.address==null?"":user.address)
                        .show(getSupportFragmentManager());
                break;
        }
    }

    @Subscribe
    public void onUpdateInfoEvent(ProfileUpdateEvent event){
        if (event == null) return;

        switch (event.type){
            case 0:
                // Type 0 carries the new real name; it is only written to the app cache, and no
                // request is sent here.
                user.real_name = (String) event.data;
                mTvName.setText(user.real_name);
                App.upDateUserInfo(user);
                break;
            case 7:
                user.address = (String) event.data;
                mTvAddress.setText(user.address);
                // Type 7 saves the address on its own with request 28. The user is cached only
                // after that request succeeds.
                showLoadingDialog();
                executeRequest(RequestBuilder.build(28,user.address),this);
                break;
        }
    }

    /**
     * Sends the whole user object as request 19. The loading dialog shown here is closed by
     * onSuccess or onFailure.
     */
    private void saveUserInfo() {
        showLoadingDialog();
        executeRequest(RequestBuilder.build(19, user), this);
    }


    @Override
    public void onImagesSelected(List<SelectImageEntity> imageList) { //ignore

    }

    @Override
    public void onUploadSuccess(UploadPhotoEntity entity) {
        // The avatar is cached locally and saved to the user with request 19.
        user.avatar_id = entity.image_id;
        user.avatar_url = entity.image_url;
        App.upDateUserInfo(user);//save

        mSdvAvatar.setImageURI(ImageLoader.toUri(user.avatar_url));

        saveUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the picker can pick up the image chosen by the user.
        imagePicker.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Hidden first for every request type, including request 27, which never showed it.
        hideLoadingDialog();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 19:
                case 28:
                    ToastUtil.showToast("修改成功");
                    // Both the full save and the address save persist the same shared user object.
                    App.upDateUserInfo(user);//save
                    break;
                case 27: //getAddress
                    // The data arrives as a generic parsed map, so the field is read by key and
                    // cast to String.
                    String address = (String)((LinkedTreeMap)response.getData()).get("address");
                    // An empty value keeps the cached address, and this branch does not write the
                    // user back to the app cache.
                    if(!TextUtils.isEmpty(address)){
                        user.address = address;
                        mTvAddress.setText(user.address);
                    }
                    break;
            }
        } else {
            // The server answered but refused the request; its message is shown as is.
            ToastUtil.showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errMsg) {
        hideLoadingDialog();
        // The request did not complete; local edits already applied to user and the rows stay as
        // they are.
        ToastUtil.showToast(errMsg);
    }
}
