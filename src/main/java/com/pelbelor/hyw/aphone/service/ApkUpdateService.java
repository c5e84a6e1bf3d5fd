/*
 * Checks for a newer build each time it is started. A saved flag skips the check; otherwise
 * request 2 runs, and when its version_code is above BuildConfig.VERSION_CODE the flag is set and
 * the version is posted on EventBus. Every path ends with stopSelf for its own start id.
 * installApk opens a fixed APK path in the system installer.
 */
package com.pelbelor.hyw.aphone.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.pelbelor.hyw.aphone.BuildConfig;
import com.pelbelor.hyw.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.hyw.aphone.event.ApkVersionEvent;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Response;
import zhl.common.utils.StorageUtils;

/**
 * Started every CHECK_INTERVAL: asks the server for the latest version (request 2) and, when it is
 * newer than this build, posts ApkVersionEvent once per run of MainActivity (KEY_IS_APK_UPDATE).
 */
public class ApkUpdateService extends Service {

    /**
     * 60 × 60 × 1000 = 3,600,000 ms, which is one hour.
     */
    public static final long CHECK_INTERVAL = 60 * 60 * 1000L;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Once an update has been posted the flag stays true, so later starts stop at once and
        // send no request.
        if (PrefsUtil.getBoolean(this, "KEY_IS_APK_UPDATE", false)) {
            // stopSelf(startId) stops the service only if no newer start has arrived, so
            // overlapping starts each finish their own check.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        RequestHelper.execute(RequestBuilder.build(2), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                ApkVersionInfoEntity version = (ApkVersionInfoEntity) response.getData();
                // An equal or lower version posts nothing: a server version 12 against build 11
                // posts, while 11 against 11 does not.
                if (response.isSuccess() && version != null && version.version_code > BuildConfig.VERSION_CODE) {
                    PrefsUtil.putBoolean(ApkUpdateService.this, "KEY_IS_APK_UPDATE", true);
                    EventBus.getDefault().post(new ApkVersionEvent(version));
                }
                stopSelf(startId);
            }

            @Override
            public void onFailure(Request request, String message) {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands the APK that ApkDownloadDialog saved to the system installer.
     */
    public static void installApk(BaseActivity activity) {
        File apk = new File(StorageUtils.getRootPath() + "/zhlhyw/apk/zhlhyw.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
