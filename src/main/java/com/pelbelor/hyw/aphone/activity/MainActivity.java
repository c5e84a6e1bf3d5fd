/*
 * Main screen holding five tab fragments in a pager that changes page only through the bottom
 * icons. On creation it starts push with the user id as a tag and acts on any stored jump. It also
 * builds the tabs, creates directories on an I/O thread, shows a type-1 ad, loads children and
 * offers a one-time gesture hint. loadData schedules the repeating update check. EventBus delivers
 * a new version, which opens an update dialog, or a token error, which unsubscribes and opens
 * TranslucentActivity. onDestroy cancels the scheduled check and all downloads.
 */
package com.pelbelor.hyw.aphone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.login.GestureSettingActivity;
import com.pelbelor.hyw.aphone.adapter.TabPagerAdapter;
import com.pelbelor.hyw.aphone.broadcastreciever.PushHelper;
import com.pelbelor.hyw.aphone.dao.AdDao;
import com.pelbelor.hyw.aphone.config.AppConstants;
import com.pelbelor.hyw.aphone.dialog.ApkUpdateDialog;
import com.pelbelor.hyw.aphone.download.DownloadTask;
import com.pelbelor.hyw.aphone.download.Downloader;
import com.pelbelor.hyw.aphone.entity.JumpOpEntity;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;
import com.pelbelor.hyw.aphone.event.ApkVersionEvent;
import com.pelbelor.hyw.aphone.presenter.ChildPresenter;
import com.pelbelor.hyw.aphone.fragment.CommonWebFragment;
import com.pelbelor.hyw.aphone.fragment.HomeSchoolFragment;
import com.pelbelor.hyw.aphone.fragment.ParentCalendarFragment;
import com.pelbelor.hyw.aphone.fragment.StudyManageFragment;
import com.pelbelor.hyw.aphone.fragment.TeachMethodFragment;
import com.pelbelor.hyw.aphone.service.ApkUpdateService;
import com.pelbelor.hyw.aphone.ui.HackyViewPager;
import com.pelbelor.hyw.aphone.util.AlarmServiceUtils;
import com.pelbelor.hyw.aphone.util.JumpHelper;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.base.CommonBaseActivity;
import zhl.common.oauth.TokenErrorEvent;
import zhl.common.utils.JsonHp;
import zhl.common.utils.SettingsUtil;

/**
 * 首页
 */

public class MainActivity extends BaseActivity {
    /**
     * Tab index 0–4, in the order createFragments builds them. A missing extra means tab 0.
     */
    public static final String EXTRA_POSITION = "POSITION";
    private ChildPresenter childPresenter;
    /**
     * Stays true for 2 s after the first back press. A second press within that window leaves the
     * activity.
     */
    private boolean exitPending;
    private Handler handler = new Handler();
    @BindView(R.id.iv_teach)
    ImageView mIvTeach;
    @BindView(R.id.iv_school)
    ImageView mIvSchool;
    @BindView(R.id.iv_calendar)
    ImageView mIvCalendar;
    @BindView(R.id.iv_study)
    ImageView mIvStudy;
    @BindView(R.id.iv_user)
    ImageView mIvUser;
    @BindView(R.id.vp_main)
    HackyViewPager mVpMain;
    private AlertDialog gestureHintDialog;


    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    /**
     * Adds NEW_TASK only when the caller is not a CommonBaseActivity.
     */
    public static void startAtPosition(Context context, int position) {
        Intent starter = new Intent(context, MainActivity.class);
        if (!(context instanceof CommonBaseActivity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(EXTRA_POSITION, position);
        context.startActivity(starter);
    }

    /**
     * Reads the position from the new intent and defaults to tab 0. It then handles jump keys
     * stored while this activity was already running.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        if (mVpMain != null) {
            mVpMain.setCurrentItem(position);
        }
        handleJumpInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setupViews();
        loadData();
    }

    @Override
    public void setupViews() {
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        hideToolbar();

        PushHelper.startPush();
        PushHelper.addTag(App.getUserId() + "");

        // Runs before the pager is set up, so a stored jump is acted on before the tabs are built.
        handleJumpInfo();

        // Marks the first icon directly. Later page changes reach updateTabSelection through
        // PageChangeListener.
        mIvTeach.setSelected(true);
        mVpMain.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), createFragments()));
        mVpMain.addOnPageChangeListener(new PageChangeListener());
        // A limit of 4 with five pages keeps every tab fragment alive at once.
        mVpMain.setOffscreenPageLimit(4);
        mVpMain.setPagingScroll(false);
        mVpMain.setPagingEnabled(false);
        mVpMain.setCurrentItem(position);

        createDirectoriesInBackground();

        AdDao.getInstance().showAd(this, 1);

        childPresenter = new ChildPresenter();
        childPresenter.loadChildren();

        showGestureHint();
    }

    private void createDirectoriesInBackground() {
        // Observable.empty emits no items and only completes, so onNext never runs. With
        // subscribeOn(io), onComplete calls AppConstants.createDirectories on an I/O thread.
        Observable.empty().subscribeOn(Schedulers.io()).subscribe(new Observer() {
            public void handleString(@NonNull String s){


            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Object o) {
                handleString((String) o);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
                AppConstants.createDirectories();
            }
        });
    }

    /**
     * A message jump takes priority; when both keys are set, the ad jump stays stored for the next
     * call. Each key is removed even when parsing yields null or fails, so a bad value is not
     * retried.
     */
    private void handleJumpInfo() {
        String messageJump = PrefsUtil.getString(this, "KEY_MESSAGE_JUMP_INFO");
        // GuideActivity writes this key when its ad image is tapped.
        String jumpInfo = PrefsUtil.getString(this, "KEY_OPEN_AD_INFO");

        if (!TextUtils.isEmpty(messageJump)) {
            MessageEntity messageEntity = MessageEntity.fromJson(messageJump);
            if (messageEntity != null) {
                JumpHelper.handleMessageJump(this, messageEntity, false);
            }
            PrefsUtil.remove(this, "KEY_MESSAGE_JUMP_INFO");
        } else if (!TextUtils.isEmpty(jumpInfo)) {
            try {
                // Only JsonSyntaxException is caught. The key is removed afterwards either way.
                JumpOpEntity opEntity = JsonHp.getGson().fromJson(jumpInfo, JumpOpEntity.class);
                if (opEntity != null) {
                    JumpHelper.jump(this, opEntity, false);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            PrefsUtil.remove(this, "KEY_OPEN_AD_INFO");
        }
    }

    /**
     * List order fixes the tab indexes that onViewClicked and updateTabSelection rely on: teach 0,
     * school 1, calendar 2, study 3, web page 4.
     */
    private List<BaseFragment> createFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(TeachMethodFragment.newInstance());
        fragments.add(HomeSchoolFragment.newInstance());
        fragments.add(ParentCalendarFragment.newInstance());
        fragments.add(StudyManageFragment.newInstance());
        fragments.add(CommonWebFragment.newInstance("https://mall.example/views/education/educationindex.html"));
        return fragments;
    }

    @Override
    public void loadData() {
        startApkUpdateService();
    }

    @OnClick({R.id.iv_teach, R.id.iv_school, R.id.iv_calendar, R.id.iv_study, R.id.iv_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_teach:
                // Passing false switches the page without smooth scrolling.
                mVpMain.setCurrentItem(0, false);
                break;
            case R.id.iv_school:
                mVpMain.setCurrentItem(1, false);
                break;
            case R.id.iv_calendar:
                mVpMain.setCurrentItem(2, false);
                break;
            case R.id.iv_study:
                mVpMain.setCurrentItem(3, false);
                break;
            case R.id.iv_user:
                mVpMain.setCurrentItem(4, false);
                break;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onBackPressed() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000L);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears all five icons first so only one stays selected. A position outside 0–4 leaves none
     * selected.
     */
    private void updateTabSelection(int position) {
        mIvTeach.setSelected(false);
        mIvSchool.setSelected(false);
        mIvCalendar.setSelected(false);
        mIvStudy.setSelected(false);
        mIvUser.setSelected(false);
        switch (position) {
            case 0:
                mIvTeach.setSelected(true);
                break;
            case 1:
                mIvSchool.setSelected(true);
                break;
            case 2:
                mIvCalendar.setSelected(true);
                break;
            case 3:
                mIvStudy.setSelected(true);
                break;
            case 4:
                mIvUser.setSelected(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus here because tokenError may already have unregistered earlier.
        EventBus.getDefault().unregister(this);
        if (childPresenter != null) {
            childPresenter.cancel();
        }
        stopServices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showGestureHint() {
        // The shown flag is saved before the dialog opens, so the hint appears on only one launch
        // whichever button is pressed. The dialog is built once and reused if this runs again.
        if (!SettingsUtil.getBoolean(this, "KEY_GESTURE_HINT_SHOW", false)) {
            SettingsUtil.putBoolean(this, "KEY_GESTURE_HINT_SHOW", true);
            if (gestureHintDialog == null) {
                gestureHintDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(R.string.set_gesture_hint)
                        .setPositiveButton("立即去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                GestureSettingActivity.start(MainActivity.this, true);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                gestureHintDialog.show();
            } else {
                gestureHintDialog.show();
            }
        }
    }

    private void startApkUpdateService() {
        // Resets the stored update state before the repeating ApkUpdateService is scheduled at
        // CHECK_INTERVAL.
        PrefsUtil.putBoolean(this, "KEY_IS_APK_UPDATE", false);
        PrefsUtil.putInt(this, "KEY_LAST_REQUEST_APK_UPDATE", 0);
        AlarmServiceUtils.startRepeatingService(this, ApkUpdateService.CHECK_INTERVAL, ApkUpdateService.class);
    }

    private void stopServices() {
        // Cancels the alarm that startApkUpdateService set up, then cancels downloads and clears
        // download tasks.
        AlarmServiceUtils.stopRepeatingService(this, ApkUpdateService.class);
        Downloader.cancelAll();
        DownloadTask.clearAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appUpdateEvent(ApkVersionEvent event) {
        // Opens the dialog only when the event carries a version with a non-empty app_url.
        if (event.apkVersion != null && !TextUtils.isEmpty(event.apkVersion.app_url)) {
            ApkUpdateDialog.newInstance(event.apkVersion).show(getSupportFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenError(TokenErrorEvent tokenEvent) {
        // Unregisters first so later token errors delivered to this activity cannot open
        // TranslucentActivity again.
        EventBus.getDefault().unregister(this);
        TranslucentActivity.startWithTag(this, 1, tokenEvent.getMessage());
    }
}
