/*
 * Turns a share request into Umeng's share panel. openSharePanel keeps the caller's params and
 * asks the server for the settings of the share type. onSuccess takes the first setting, builds
 * the page url with the params appended as query parameters, and opens the panel for WeChat,
 * WeChat Moments and QQ. When prepareHabitShare has run first, its habit sentence replaces the
 * server's title. onActivityResult and release pass the activity's results and teardown on to the
 * share SDK.
 */
package com.pelbelor.hyw.aphone.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelbelor.hyw.aphone.entity.habit.ChildHabitEntity;
import com.pelbelor.hyw.aphone.util.ShareListener;
import com.pelbelor.hyw.aphone.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Response;
import zhl.common.share.SocializeShareEntity;

/**
 * The app's shares: the server's setting for the share type (request 214) becomes a web page card
 * (its url with the params in the query) in Umeng's share panel.
 */
public class ShareHelper implements RequestCallback {

    private final Activity activity;
    private final ShareListener listener;
    /**
     * Kept from the latest openSharePanel call until the reply arrives, because open reads it
     * then; a second call before the first reply changes the params that both cards use.
     */
    private Map<String, Object> params;
    /**
     * Null until prepareHabitShare runs; once set, it is the title of every later card this helper
     * opens.
     */
    private String habitTitle;

    public ShareHelper(Activity activity, ShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The next card is titled with the habit: today's sign-in when signedToday, else the days kept.
     */
    public void prepareHabitShare(ChildHabitEntity.HabitListBean habit, boolean signedToday) {
        // For example, with signedToday false, a habit named 阅读 with has_sign_count 12 gives
        // 已经坚持“阅读”12天.
        habitTitle = signedToday ? "今天完成了“" + habit.habit_name + "”打卡"
                : "已经坚持“" + habit.habit_name + "”" + habit.has_sign_count + "天";
    }

    public void openSharePanel(int shareType, Map<String, Object> params) {
        this.params = params;
        // Request 214 carries the share type, and its reply comes back to this object's onSuccess
        // or onFailure.
        RequestHelper.execute(RequestBuilder.build(214, shareType), this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        List<SocializeShareEntity> settings = (List<SocializeShareEntity>) response.getData();
        // Only the first setting is used; a failed reply, null data or an empty list shows the
        // server's message instead.
        if (response.isSuccess() && settings != null && !settings.isEmpty()) {
            open(settings.get(0));
        } else {
            ToastUtil.showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        ToastUtil.showToast(message);
    }

    private void open(SocializeShareEntity setting) {
        // Each param is appended after any query already in share_url, and String.valueOf turns a
        // null value into the text "null".
        Uri.Builder url = Uri.parse(setting.share_url).buildUpon();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            url.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        UMWeb web = new UMWeb(url.build().toString());
        web.setTitle(habitTitle != null ? habitTitle : setting.title);
        web.setDescription(setting.content);
        // Without an icon url the card has no thumbnail.
        if (!TextUtils.isEmpty(setting.icon_url)) {
            web.setThumb(new UMImage(activity, setting.icon_url));
        }
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                        listener.onStart(media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        listener.onResult(media);
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        // The caller's listener hears only start and result; an error shows a
                        // toast here and a cancel is ignored.
                        ToastUtil.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                    }
                })
                .open();
    }

    /**
     * The share SDK finishes flows that come back from other apps here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        UMShareAPI.get(activity).release();
    }
}
