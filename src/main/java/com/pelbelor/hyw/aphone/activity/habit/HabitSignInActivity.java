/*
 * Lets a child check in to one habit passed in through the intent: the user writes up to 100
 * characters and may attach up to three photos, then taps the toolbar's right text to submit. Each
 * photo is uploaded as its own request tagged with its list position. pendingUploadCount,
 * pendingPhotoIndexes and uploadedImageIds track each upload round, so a retry re-sends only the
 * photos that failed. Once every reply of a round has arrived and no photo is left pending, the
 * check-in record is sent with the collected image ids. A successful check-in locks the screen,
 * opens the share dialog and posts a FlagEvent; the dialog's outcome comes back as a
 * HabitSignShareEvent.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.internal.LinkedTreeMap;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.adapter.SelectImageAdapter;
import com.pelbelor.hyw.aphone.event.FlagEvent;
import com.pelbelor.hyw.aphone.event.HabitSignShareEvent;
import com.pelbelor.hyw.aphone.event.RefreshEvent;
import com.pelbelor.hyw.aphone.dialog.ShareSignResultDialog;
import com.pelbelor.hyw.aphone.entity.SelectImageEntity;
import com.pelbelor.hyw.aphone.entity.UploadPhotoEntity;
import com.pelbelor.hyw.aphone.entity.UploadRespEntity;
import com.pelbelor.hyw.aphone.entity.habit.ChildHabitEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitSignEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitSignResultEntity;
import com.pelbelor.hyw.aphone.util.ToastUtil;
import com.pelbelor.hyw.aphone.util.UploadPhotoUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Response;

public class HabitSignInActivity extends BaseActivity implements TextWatcher, UploadPhotoUtil.Callback, RequestCallback {
    /**
     * Intent key under which start stores the habit and loadData reads it back as a Serializable.
     */
    public static final String EXTRA_HABIT = "HABIT";

    private static final int REQUEST_CODE_PICK = 23;

    // 今日任务页面传递过来的习惯
    private ChildHabitEntity.HabitListBean habit;
    // 照片选择工具
    private UploadPhotoUtil photoPicker;
    // 用户选择的照片
    private List<SelectImageEntity> selectedImages;
    //照片中的适配器
    private SelectImageAdapter imageAdapter;

    @BindView(R.id.et_content)EditText mEtContent;
    @BindView(R.id.gv_photo)GridView mGvPhoto;

    /**
     * 待上传的图片
     */
    private List<Integer> pendingPhotoIndexes;
    /**
     * 上传成功的图片Id
     */
    private long[] uploadedImageIds;
    /**
     * 正在上传中的图片数量
     */
    private int pendingUploadCount;

    /**
     * 启动本 Activity 的方法
     *
     * @param habit 习惯
     */
    public static void start(Context context, ChildHabitEntity.HabitListBean habit) {
        Intent intent = new Intent(context, HabitSignInActivity.class);
        intent.putExtra(EXTRA_HABIT, habit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_sign_in);
        ButterKnife.bind(this);
        // While registered, the activity receives RefreshEvent and HabitSignShareEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // loadData must run before setupViews, because the adapter built there wraps the
        // selectedImages list created in loadData.
        loadData();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        // The habit must be present, since submitSignRecord and the share report both read its
        // fields.
        habit = (ChildHabitEntity.HabitListBean) getIntent().getSerializableExtra(HabitSignInActivity.EXTRA_HABIT);
        selectedImages = new ArrayList<>();
        photoPicker = new UploadPhotoUtil(this, 11);
        // Picked images come back through onImagesSelected, because this activity is the picker's
        // callback.
        photoPicker.setCallback(this);
    }

    @Override
    public void setupViews() {
        setToolbarTitle("习惯打卡");
        // Each edit runs afterTextChanged, which warns as the text nears or passes 100 characters.
        mEtContent.addTextChangedListener(this);
        setupSubmitButton();

        imageAdapter = new SelectImageAdapter(this, selectedImages);
        mGvPhoto.setAdapter(imageAdapter);
        mGvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the image count is the cell after the last image, which
                // opens the picker; with two photos, position 2 adds a photo and positions 0 and 1
                // preview.
                if (position == selectedImages.size()) addPhotos();
                else previewPhoto(position);
            }
        });
    }


    private void previewPhoto(int position) {
        List<String> pathList = getImagePaths();
        if (pathList.size() > 0) {
            // Shows the compressed copies read-only, starting at the tapped photo; the cast holds
            // because getImagePaths builds an ArrayList.
            Album.gallery(this)
                    .checkedList((ArrayList<String>) pathList)
                    .checkable(false)
                    .currentPosition(position)
                    .widget(Widget.newLightBuilder(this)
                            .title("预览")
                            .build())
                    .start();
        }
    }

    private List<String> getImagePaths() {
        List<String> pathList = new ArrayList<>();
        if (selectedImages.size() > 0) for (SelectImageEntity image : selectedImages) {
            pathList.add(image.compressedImagePath);
        }
        return pathList;
    }

    /**
     * 选择要添加的照片，最多共3张
     */
    private void addPhotos() {
        // Asks only for the slots still free: one photo already chosen gives a limit of 2.
        photoPicker.pickImage(3 - selectedImages.size());
    }


    private void setupSubmitButton() {
        setRightText("提交打卡");
        getRightView().setTextColor(ContextCompat.getColor(HabitSignInActivity.this, R.color.themeOrange));
    }

    /**
     * After this the submit text is gray and disabled, the text box is empty and grid taps do
     * nothing, so a second check-in can't be started from this screen.
     */
    private void showSignedState() {
        TextView rightView = getRightView();
        rightView.setText("已打卡");
        rightView.setTextColor(ContextCompat.getColor(this, R.color.text_gray_9c9c));
        rightView.setEnabled(false);
        mEtContent.setText("");
        mGvPhoto.setOnItemClickListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the photo picker and the share SDK need the result forwarded to finish their own
        // flows.
        photoPicker.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_right:
                // Empty or over-long text stops here with a toast, before any photo is uploaded.
                if (validateContent()) onSubmitClicked();
                break;
        }
    }

    /**
     * 用户点击了打卡
     * 1：统计用户上传多少图片
     * 2：有图片的上传图片；没有的直接提交
     */
    private void onSubmitClicked() {
        uploadPhotos();
    }


    /**
     * 上传选择的照片
     */
    private void uploadPhotos() {
        // 如果没有任何图片，或图片都已上传（上次是提交打卡失败），直接提交打卡
        if (selectedImages == null || selectedImages.size() <= 0
                || (pendingPhotoIndexes != null && pendingPhotoIndexes.isEmpty())) {
            submitSignRecord();
            return;
        }

        // The loading message stays up until onUploadFinished handles the last reply of this
        // round.
        showLoading("图片上传中，请稍候");
        // 第一次上传图片
        if (null == pendingPhotoIndexes) {
            // 初始化
            pendingUploadCount = selectedImages.size();
            // Slot i receives the server id of photo i, so the ids keep the photos' order
            // whichever upload answers first.
            uploadedImageIds = new long[selectedImages.size()];
            pendingPhotoIndexes = new ArrayList<>();

            for (int i = 0; i < selectedImages.size(); i++) {
                pendingPhotoIndexes.add(i);
                uploadPhoto(selectedImages.get(i).compressedImagePath, i);
            }

        } else {
            // 上次失败的重新上传
            pendingUploadCount = pendingPhotoIndexes.size();

            // Only indexes still pending are re-sent; ids stored in earlier rounds stay in
            // uploadedImageIds.
            for (int itemIndex : pendingPhotoIndexes) {
                uploadPhoto(selectedImages.get(itemIndex).compressedImagePath, itemIndex);
            }
        }
    }

    /**
     * 上传打卡图片
     */
    private void uploadPhoto(String cutImagePath, int index) {
        // The tag carries the photo's index, so onSuccess can put the returned id in the matching
        // slot and drop that index from the pending list.
        Request request = RequestBuilder.build(22, cutImagePath);
        if (request != null) {
            request.setTag(index);
            RequestHelper.execute(request, this);
        }
    }

    /**
     * 打卡成功，开心的小朋友显示领取习惯分页面（要分享么？）
     * 打卡成功后不可再次打卡
     */
    private void showShareDialog(int score, int signId) {
        showSignedState();
        ShareSignResultDialog
                .newInstance(score, signId, habit)
                .show(getSupportFragmentManager());
    }

    private boolean validateContent() {
        // Length is counted after trimming, so spaces at either end neither count toward the 100
        // nor make the text non-empty: "  ab " counts as 2.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("打卡的内容不能为空哦");
            return false;
        }

        if (content.length() > 100) {
            ToastUtil.showToast("最多只能输入100个字哦，已经输入了" +
                    content.length() + "个字了");
            return false;
        }
        return true;
    }

    /**
    * 所有图片上传成功才提交
    */
    private void onUploadFinished(String info) {
        // Runs once per reply; earlier replies return here until the last reply of the round
        // brings the count to zero.
        if (pendingUploadCount > 0) return;
        hideLoading();
        if (pendingPhotoIndexes.size() > 0) {
            // info comes only from the reply that ended the round, so with no server message the
            // toast gives the failed count, e.g. one of three photos still pending reports 1.
            if (TextUtils.isEmpty(info)) {
                ToastUtil.showToast("有" + pendingPhotoIndexes.size()
                        + "张照片提交失败，确保网络通畅后重新试试吧");
            } else ToastUtil.showToast(info);
        } else  {
            // Reached only when no index is left pending, so the record built next has an id in
            // every slot.
            UploadPhotoUtil.clearTempPhotos();
            submitSignRecord();
        }
    }


    /**
     * sign_index is the next ordinal after the habit's count: with 4 check-ins already it is 5;
     * the reply is handled under type 14 in onSuccess.
     */
    private void submitSignRecord() {
        HabitSignEntity entity = new HabitSignEntity();
        entity.child_uid = habit.child_uid;
        entity.content = mEtContent.getText().toString().trim();
        entity.habit_id = habit.habit_id;
        entity.habit_user_id = habit.habit_user_id;
        // 本次是第几次打卡
        entity.sign_index = habit.has_sign_count + 1;
        // This is null when no upload round has run since the last reset, as in a check-in without
        // photos.
        entity.image_ids = uploadedImageIds;
        executeRequest(RequestBuilder.build(14, entity), this);
    }

    @Subscribe
    public void onSelectedPhotoChangedEvent(RefreshEvent event) {
        if (event != null) {
            // 如果照片改变清楚缓存
            pendingPhotoIndexes = null;
            uploadedImageIds = null;
        }
    }

    @Subscribe
    public void onHabitSignShareEvent(HabitSignShareEvent event) {
        if (event != null) {
            // Type 2 reports the share to the server, and its reply, handled under type 13, then
            // closes the screen. Types 0, 1 and 3 close it at once, and any other type does
            // nothing.
            switch (event.type) {
                case 2:
                    executeRequest(RequestBuilder.build(13, habit.child_uid), this);
                    break;
                case 0:
                case 1:
                case 3:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Warns from 91 characters on: 95 shows 5 left, 103 shows 3 over. This counts the raw
        // text, while validateContent counts trimmed text.
        if (s.length() > 100) ToastUtil.showToast("最多只能输入100个字哦，已经超出了"
                + (s.length() - 100) + "个字了");
        else if (s.length() > 90) ToastUtil.showToast("最多只能输入100个字哦，还可以"
                + (100 - s.length()) + "个");
    }

    /**
     * 显示选择的图片
     * @param pickedImages 用户选择的图片
     */
    @Override
    public void onImagesSelected(List<SelectImageEntity> pickedImages) {
        // New picks are appended to the list the adapter already wraps, and notifying it redraws
        // the grid.
        selectedImages.addAll(pickedImages);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadSuccess(UploadPhotoEntity entity) {

    }

    @Override
    public void onSuccess(Request request, Response response) {
        switch (request.getType()) {
            case 22:
                // 图片上传
                pendingUploadCount -= 1;
                String info = null;
                // The count drops on every reply, success or not, so the round always closes; only
                // a successful reply with data removes the index from pending.
                if (response.isSuccess()) {
                    UploadRespEntity uploadRespEntity = (UploadRespEntity) response.getData();
                    if (uploadRespEntity != null) {
                        Integer itemIndex = (Integer) request.getTag();
                        uploadedImageIds[itemIndex] = uploadRespEntity.id;
                        // itemIndex is an Integer, so this removes the element equal to the index,
                        // not the element at that position; after 0 is gone, [1, 2] still drops 2
                        // correctly.
                        pendingPhotoIndexes.remove(itemIndex);
                    }
                } else {
                    info = response.getMessage();
                }
                onUploadFinished(info);
                break;
            case 14:
                // 提交打卡
                hideLoading();
                if (response.isSuccess()) {
                    HabitSignResultEntity signResultEntity = (HabitSignResultEntity) response.getData();
                    if (signResultEntity != null) {
                        showShareDialog(signResultEntity.add_habit_score, signResultEntity.sign_record_id);
                        // KIND_CHANGED makes the home screen reload and keep its current page.
                        EventBus.getDefault().post(new FlagEvent(FlagEvent.KIND_CHANGED));
                    } else ToastUtil.showToast("签到结果有误");
                } else ToastUtil.showToast(response.getMessage());
                break;
            case 13:
                // 分享后的上报结果，返回增加的习惯分
                LinkedTreeMap<String, Object> shareReply = (LinkedTreeMap<String, Object>) response.getData() ;
                int score = 0;
                // Gson's untyped maps hold JSON numbers as Double, hence the cast before intValue;
                // an empty reply leaves the score at 0.
                if (null != shareReply) score = ((Double)shareReply.get("add_habit_score")).intValue();
                ToastUtil.showToast("分享成功，习惯分 +"+ score);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        switch (request.getType()) {
            case 22:
                // A failed upload still counts down, so the round can close and report the
                // failure.
                pendingUploadCount -= 1;
                onUploadFinished(message);
                break;
            default:
                // The other request types are the check-in and the share report, whose loading is
                // closed here.
                hideLoading();
                ToastUtil.showToast(message);
                break;
        }
    }

}
