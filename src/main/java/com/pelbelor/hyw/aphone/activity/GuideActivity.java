/*
 * Decides at launch between a four-page image guide and a splash animation that may be followed by
 * a downloaded splash ad, then opens WelcomeActivity and finishes. The guide runs when
 * App.NEED_UPDATE is non-empty and differs from the stored KEY_IS_FIRST_IN value. Otherwise
 * requestAdInfo fetches ad data while GuideView animates. When the animation ends, a set pendingAd
 * goes to showAd, which shows the image with a countdown driven by handler; with no pendingAd, the
 * handler's skip message leaves at once. Tapping the ad stores its jump_op under KEY_OPEN_AD_INFO
 * for the next screens to act on.
 */
package com.pelbelor.hyw.aphone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.adapter.TabPagerAdapter;
import com.pelbelor.hyw.aphone.dao.AdDao;
import com.pelbelor.hyw.aphone.download.Downloader;
import com.pelbelor.hyw.aphone.entity.AdEntity;
import com.pelbelor.hyw.aphone.entity.ResourceFileEn;
import com.pelbelor.hyw.aphone.event.DownloadStateEvent;
import com.pelbelor.hyw.aphone.fragment.GuideFragment;
import com.pelbelor.hyw.aphone.ui.GuideView;
import com.pelbelor.hyw.aphone.util.config.ConfigInitializer;
import com.pelbelor.hyw.aphone.util.GuideHelper;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.base.CommonBaseActivity;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.LogUtil;

/****************************
 * 类名：GuideActivity
 * 功能：app入口
 *  1，首次进入（或版本更新后）加载引导页
 *  2，否则播放引导动画，同时请求开屏广告，图片已下载且超过显示间隔时显示广告
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * True only while the pager guide is visible. It decides whether back is allowed and whether
     * gotoWelcome suppresses the transition.
     */
    private boolean guideShowing;

    @BindView(R.id.sdv_ad)
    SimpleDraweeView mSdvAd;
    @BindView(R.id.tv_pass)
    TextView mTvPass;
    /**
     * Seconds shown on the skip text. Each countdown tick (message 0) lowers it by one.
     */
    private int countdown = 3;
    /**
     * Set when the image is already on disk, and also as soon as a download starts. It can
     * therefore name an image that is not yet stored, so showAd checks the file again.
     */
    private AdEntity pendingAd;
    /**
     * The whole server list, handed to AdDao.saveAds only once an ad has actually been shown.
     */
    private List<AdEntity> adList;
    @BindView(R.id.rl_ad)
    RelativeLayout mRlAd;

    /**
     * Message code that leaves without a countdown. Code 0 is the countdown tick.
     */
    private final int skipMessageWhat = 4;
    @BindView(R.id.gv_guideView)
    GuideView mGuideView;

    /**
     * A caller that is not a CommonBaseActivity gets NEW_TASK plus the main/launcher action and
     * category; a CommonBaseActivity caller starts it as a plain activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GuideActivity.class);
        if (!(context instanceof CommonBaseActivity)) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ConfigInitializer.init(getApplication());
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        hideToolbar();
        guideShowing = false;
        setSwipeBackEnabled(false);

        if (!GuideHelper.isInitialized(this)) {
            GuideHelper.initialize(this);
        }
        showGuideOrAd();
    }

    /**
     * Message 0 shows the current count, then reposts itself 1 s later until the count reaches 0.
     * Starting from 3, the texts are 跳过(3) at 0 s, 跳过(2) at 1 s, 跳过(1) at 2 s and 跳过(0) at 3 s,
     * and that last tick calls gotoWelcome.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mTvPass.setText("跳过(" + String.valueOf(countdown) + ")");
                if (countdown > 0) {
                    countdown--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    gotoWelcome();
                }
            } else if (msg.what == skipMessageWhat) {
                gotoWelcome();
            }
        }
    };

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.sdv_ad, R.id.tv_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pass:
                // Drops the pending countdown tick so it cannot call gotoWelcome a second time
                // after this one.
                handler.removeCallbacksAndMessages(null);
                gotoWelcome();
                break;
            case R.id.sdv_ad:
                handler.removeCallbacksAndMessages(null);
                if (pendingAd != null) {
                    // MainActivity.handleJumpInfo reads this key, performs the jump and removes
                    // it.
                    if (pendingAd.jump_op != null && !TextUtils.isEmpty(pendingAd.jump_op)) {
                        PrefsUtil.put(this, "KEY_OPEN_AD_INFO",
                                pendingAd.jump_op);
                    }
                }
                gotoWelcome();
                break;
        }
    }

    private void gotoWelcome() {
        Intent intent = new Intent(GuideActivity.this, WelcomeActivity.class);
        startActivity(intent);

        // showAd also clears guideShowing, so leaving from the ad switches without a transition as
        // well.
        if (!guideShowing) {//开始不显示动画
            overridePendingTransition(0, 0);
        }
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including while the guide pager is shown and GuideView is GONE.
        // The 30 ms delay goes through the view's message queue.
        mGuideView.postDelayed(new Runnable() {
            @Override
            public void run() {//开启动画

                mGuideView.startGuideAnimation();//开始引导动画
            }
        }, 30);
    }

    private void showGuideOrAd() {
        // The guide shows only when App.NEED_UPDATE is non-empty and differs from the stored
        // KEY_IS_FIRST_IN value. An empty NEED_UPDATE always takes the animation-and-ad path.
        if (TextUtils.isEmpty(App.NEED_UPDATE) || App.NEED_UPDATE.equals(PrefsUtil.getString(this, "KEY_IS_FIRST_IN"))) {//不是第一次进入或者不需要引导
            setGuideAnimationListener();
            requestAdInfo();
        } else {//真正的引导页
            guideShowing = true;
            mViewPager.setVisibility(View.VISIBLE);
            mGuideView.setVisibility(View.GONE);
            // Each image gets a fragment built with its drawable and its index 0–3.
            int[] guideImageIds = new int[]{R.mipmap.guide_01, R.mipmap.guide_02, R.mipmap.guide_03, R.mipmap.guide_04};
            List<BaseFragment> fragmentList = new ArrayList<>();
            for (int i = 0; i < guideImageIds.length; i++) {
                fragmentList.add(GuideFragment.newInstance(guideImageIds[i], i));
            }

            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
            mViewPager.setAdapter(adapter);
        }
    }

    private void setGuideAnimationListener() {
        // This is the only place where the ad path moves on after the animation. Whatever
        // pendingAd holds at that moment decides between showAd and an immediate skip.
        GuideView.GuideAnimationListener listener = new GuideView.GuideAnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (pendingAd != null) {
                    showAd(pendingAd);
                } else {
                    handler.sendEmptyMessage(skipMessageWhat);
                }
            }
        };

        mGuideView.setGuideAnimationEnd(listener);
    }

    private void requestAdInfo() {
        Request req = RequestBuilder.build(23, 4);
        executeRequest(req, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    AdEntity prevAd = AdDao.getInstance().findByType(4);//上次保存的广告信息,可能为空
                    // Unchecked cast. The response data is assumed to be a list of AdEntity.
                    adList = (List<AdEntity>) response.getData();
                    AdEntity adEntity = null;
                    // Only the first entry is used. With the same URL as the saved ad, the ad is
                    // shown only after the interval has passed; it is queued directly if cached,
                    // otherwise downloaded. A new URL deletes the old file and downloads the new
                    // one without checking the interval. With no saved ad, it simply downloads.
                    if (adList != null && adList.size() > 0) {//有广告
                        adEntity = adList.get(0);
                        if (adEntity != null && !TextUtils.isEmpty(adEntity.image_url)) {//且图片URL不为空
                            if (prevAd != null && !TextUtils.isEmpty(prevAd.image_url)) {//之前有广告
                                if (adEntity.image_url.equals(prevAd.image_url)) {//两次广告相同,判断显示时间间隔
                                    if (shouldShowAd(adEntity, prevAd)) {
                                        if (isImageCached(adEntity)) {
                                            pendingAd = adEntity;
                                        } else {
                                            cacheAdImage(adEntity, null);//下载图片
                                        }
                                    }
                                } else {//如果图片不同，下载新图片，删除旧图片
                                    cacheAdImage(adEntity, prevAd);//下载图片
                                }
                            } else {//之前没有广告,下载图片
                                cacheAdImage(adEntity, null);//下载图片
                            }
                        }
                    }
                } else {
                    LogUtil.debug("getAdInfoFromServer:error");
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                LogUtil.debug("getAdInfoFromServer:Error");
            }
        });
    }

    /**
     * Reassigns pendingAd so a tap on the image finds this entity. If the file is missing, for
     * example because a download started in cacheAdImage has not finished, it skips to
     * WelcomeActivity after 100 ms.
     */
    private void showAd(AdEntity entity) {
        if (entity != null) {
            File file = new File(Downloader.getFilePath(1, 0L, entity.image_url));
            if (file.exists()) {
                pendingAd = entity;
                guideShowing = false;
                Uri uri = Uri.fromFile(file);
                mRlAd.setVisibility(View.VISIBLE);
                mGuideView.setVisibility(View.GONE);

                mSdvAd.setImageURI(uri);
                AdDao.getInstance().markShown(entity);

                // Starts the countdown at once, beginning with the current value of countdown.
                handler.sendEmptyMessage(0);
                AdDao.getInstance().saveAds(adList);
            } else {
                handler.sendEmptyMessageDelayed(skipMessageWhat, 100L);
            }
        }
    }

    /**
     * 检测图片是否已下载
     */
    private boolean isImageCached(AdEntity entity) {
        // Resolves the path with the same arguments (1, 0L, url) that showAd and cacheAdImage use,
        // and only checks that the file exists.
        if (entity != null && !TextUtils.isEmpty(entity.image_url)) {
            String imagePath = Downloader.getFilePath(1, 0L, entity.image_url);
            File file = new File(imagePath);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载图片
     */
    private void cacheAdImage(AdEntity entity, AdEntity prevAd) {
        // Queues a single-file download whose type 1 and id 0 match the getFilePath arguments used
        // in this class. The download runs without being awaited, so pendingAd is set before the
        // file exists.
        if (!TextUtils.isEmpty(entity.image_url)) {
            if (prevAd != null) {//删除旧图片
                String prevImagePath = Downloader.getFilePath(1, 0L, prevAd.image_url);
                File prevImgFile = new File(prevImagePath);
                if (prevImgFile.exists()) {
                    LogUtil.debug("删除旧图片" + prevImgFile.delete());
                }
            }
            List<ResourceFileEn> list = new ArrayList<>();
            ResourceFileEn file = new ResourceFileEn();
            file.url = entity.image_url;
            file.size = 0L;
            file.id = 0L;
            file.type = 1;
            list.add(file);
            pendingAd = entity;
            Downloader.getForId(entity.type).start(list, this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downLoadEvent(DownloadStateEvent event) {
        if (event.state == DownloadStateEvent.DownloadState.SUCCESS) {

        } else if (event.state == DownloadStateEvent.DownloadState.FAILURE) {
            LogUtil.debug("下载失败");
        }
    }

    /**
     * Compares seconds, not milliseconds. Example: last_show_time 1000, interval_time 3600 and now
     * 4000 gives 3000 < 3600, so the ad is not shown.
     */
    private boolean shouldShowAd(AdEntity newAd, AdEntity prevAd) {
        return (System.currentTimeMillis() / 1000) - prevAd.last_show_time >= newAd.interval_time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued ticks and skip messages so none calls gotoWelcome after destruction. It
        // also detaches the animation listener.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mGuideView != null) {
            mGuideView.setGuideAnimationEnd(null);
        }
    }

    /**
     * 只有显示引导页时才允许返回
     */
    @Override
    public void onBackPressed() {
        if (guideShowing) {
            super.onBackPressed();
        }
    }
}
