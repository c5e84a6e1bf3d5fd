/*
 * Downloads a new APK into a temporary file with a Volley DownloadRequest, shows progress in this
 * dialog, then renames the file and calls ApkUpdateService.installApk. newInstance keeps one
 * shared static instance, so repeat calls return the same dialog until that instance is cleared on
 * completion, cancel, a missing URL or onDestroy. onCreate reads the version info and forced flag
 * from the arguments; bindView then runs bindContent, which creates the queue and starts the
 * download, followed by bindListeners. The isActive flag is cleared in dismiss and onDestroy, and
 * it gates the view updates made from Volley callbacks. The pause button's current text decides
 * whether a click pauses, resumes or retries.
 */
package com.pelbelor.hyw.aphone.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.toolbox.DownloadRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.hyw.aphone.service.ApkUpdateService;

import java.io.File;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.utils.LogUtil;
import zhl.common.utils.StorageUtils;

public class ApkDownloadDialog extends BaseFragmentDialog implements View.OnClickListener {

    private final static String TAG = "ApkDownloadDialog";

    /**
     * Shared dialog returned by newInstance; while it is non-null, new arguments passed to
     * newInstance are ignored.
     */
    private static ApkDownloadDialog instance = null;

    private DownloadRequest downloadRequest;
    private RequestQueue requestQueue;
    private ApkVersionInfoEntity versionInfo;

    /**
     * Appended to the APK path during download; onResponse strips it to get the final name, and
     * deleteTempFile removes a leftover file carrying it.
     */
    private static final String TEMP_SUFFIX = "_zhldl3344_temp";
    private DownloadRequest.LoadingListener progressListener;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.tv_title_value)
    TextView tv_title_value;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.btn_pause)
    Button btn_pause;

    @BindView(R.id.btn_cancel)
    Button btn_cancel;

    /**
     * Time in milliseconds of the last accepted showThrottled call.
     */
    long lastShowTime = 0;

    /**
     * Taken from the first progress callback and kept after that, including across pause and
     * resume; zero means not yet known.
     */
    private long totalBytes = 0;
    /**
     * Shows downloaded and total megabytes with two decimals, e.g. 5,242,880 of 10,485,760 bytes
     * gives 5.00/10.00.
     */
    private String progressFormat = "已下载(%.2f/%.2fMB)";
    private String progressText = "";
    /**
     * Checked by the Volley callbacks before they touch any view.
     */
    private boolean isActive = true;
    private boolean forced = false;  //是否强制下载

    private String downloadTag="apk_download";

    /**
     * Only the first call after the instance is cleared uses info and forced. When forced is true,
     * the dialog cannot be closed by the back key or by touching outside.
     */
    public static ApkDownloadDialog newInstance(ApkVersionInfoEntity info, boolean forced) {
        if (instance == null) {
            instance = new ApkDownloadDialog();
            Bundle args = new Bundle();
            args.putSerializable("argument_0", info);
            args.putBoolean("argument_1", forced);
            instance.setArguments(args);
            if (forced) {
                instance.setCancelOnTouchOutside(false);
                instance.setCancelable(false);
            }
        }

        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_apk_download;
    }

    @Override
    public void bindView(DialogViewHolder dialogViewHolder, BaseFragmentDialog baseFragmentDialog) {
        tv_tip = (TextView) dialogViewHolder.getView(R.id.tv_tip);
        tv_title_value = (TextView) dialogViewHolder.getView(R.id.tv_title_value);
        pb = (ProgressBar) dialogViewHolder.getView(R.id.pb);
        btn_pause = (Button) dialogViewHolder.getView(R.id.btn_pause);
        btn_cancel = (Button) dialogViewHolder.getView(R.id.btn_cancel);
        bindContent();
        bindListeners();
    }

    /**
     * Builds the same path that startDownload writes to, so the two must change together.
     */
    public static void deleteTempFile() {
        File tempFile = new File(StorageUtils.getRootPath() + "/zhlhyw/apk/zhlhyw.apk" + TEMP_SUFFIX);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Ignores calls made within 1000 ms of the last accepted one; a second tap 400 ms later does
     * nothing. isActive is set again so that callbacks update the views after the dialog is
     * reshown.
     */
    public void showThrottled(FragmentActivity activity) {
        long timestamp = System.currentTimeMillis();
        if (timestamp - lastShowTime >= 1000) {
            lastShowTime = timestamp;
            isActive = true;
            if (activity != null) {
                super.show(activity.getSupportFragmentManager(), TAG);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindContent relies on versionInfo and forced being set here from the arguments.
        versionInfo = (ApkVersionInfoEntity) getArguments().getSerializable("argument_0");
        forced = getArguments().getBoolean("argument_1");
    }

    public void bindContent() {
        // A queue is created each time the view is bound; pausing cancels requests in it by
        // downloadTag.
        requestQueue = Volley.newRequestQueue(App.getOauthApplicationContext());

        if (forced) {
            btn_cancel.setVisibility(View.GONE);
        } else if (!forced) {
            btn_cancel.setVisibility(View.VISIBLE);
        }

        // The download starts only when app_url is non-empty, and any leftover temp file from an
        // earlier run is deleted first.
        if (versionInfo != null && !StorageUtils.isEmpty(versionInfo.app_url)) {
            tv_title_value.setText("APP正在下载，请您耐心等待");
            deleteTempFile();
            startDownload();
        } else {
            showToast("启动下载失败，下载列表为空");
            // When there is no URL, the shared instance is cleared and the dialog closes if it is
            // still active.
            clearInstance();
            if (isActive) {
                this.dismiss();
            }
        }
    }

    public void bindListeners() {
        btn_pause.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    private void startDownload() {
        final String path = StorageUtils.getRootPath() + "/zhlhyw/apk/zhlhyw.apk" + TEMP_SUFFIX;
        downloadRequest = new DownloadRequest(0, versionInfo.app_url, path, true,
                new Response.Listener<File>() {
                    @Override
                    public void onResponse(File response) {
                        // Removing TEMP_SUFFIX gives the final path, e.g. …/zhlhyw.apk plus the
                        // suffix becomes …/zhlhyw.apk. Any earlier APK at that path is deleted
                        // before the rename.
                        File targetFile = new File(response.getAbsolutePath().replace(TEMP_SUFFIX, ""));
                        if (targetFile.isFile() && targetFile.exists()) {
                            targetFile.delete();
                        }
                        response.renameTo(targetFile);
                        onDownloadComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError vError) {
                // The button gets the retry text, which matches neither the pause nor the continue
                // text, so the next click takes onClick's restart branch.
                if (isActive) {
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_retry));
                    tv_tip.setText("下载失败，请重试");
                }
            }
        });
        progressListener = new DownloadRequest.LoadingListener() {
            @Override
            public void onLoading(boolean forceRedraw, long total, long current) {
                if (isActive) {
                    LogUtil.log("current" + current);
                    // Keeps the first reported total so later callbacks, including those after a
                    // resume, divide by the same number.
                    if(totalBytes==0){
                        totalBytes = total;
                    }
                    // Percent as a float; e.g. 3,145,728 of 10,485,760 gives 30.0. The bar only
                    // moves forward, so a lower value after a restart is not shown.
                    float currentProcess = current * 100f / totalBytes;
                    if (currentProcess > pb.getProgress()) {
                        pb.setProgress((int) currentProcess);
                        progressText = String.format(progressFormat, current / (1024.0f * 1024.0f), totalBytes / (1024.0f * 1024.0f));
                        tv_tip.setText(progressText);
                        // Each accepted step puts the pause text back, so the next click pauses.
                        btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                    }
                }
            }
        };
        downloadRequest.setLoadingListener(progressListener);
        // The tag lets requestQueue.cancelAll(downloadTag) in onClick stop this request.
        downloadRequest.setTag(downloadTag);
        requestQueue.add(downloadRequest);
    }

    /**
     * Runs after the rename. It closes the dialog only if it is active, but it always clears the
     * shared instance, and it starts installation whenever an activity is attached.
     */
    private void onDownloadComplete() {
        if (isActive) {
            pb.setProgress(100);
            dismiss();
        }

        instance = null;

        if (getActivity() != null) {
            ApkUpdateService.installApk((BaseActivity) getActivity());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_pause:
                // The button text holds the state: the pause text means downloading, so the
                // request is cancelled; the continue text means paused, so a new request starts;
                // any other text, such as retry, also restarts. The tip then shows the last
                // progress text.
                String pauseTxt = "" + ((Button) v).getText();
                if (pauseTxt.equals(getActivity().getResources().getString(R.string.loading_pass))) {
                    requestQueue.cancelAll(downloadTag);
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_continue));
                } else if (pauseTxt.equals(getActivity().getResources().getString(R.string.loading_continue))) {
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                    startDownload();
                } else {
                    startDownload();
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                }
                tv_tip.setText(progressText);
                break;
            // Closes the dialog and clears the shared instance, so the next newInstance builds a
            // new dialog.
            case R.id.btn_cancel:
                dismiss();
                dismissAndReset();
                break;
        }
    }

    private void dismissAndReset() {
        clearInstance();
        this.dismiss();
    }

    @Override
    public void onDestroy() {
        // Clears the shared instance and stops callbacks from touching views, however the dialog
        // was closed.
        instance = null;
        isActive = false;
        progressListener = null;
        super.onDestroy();
    }

    private void clearInstance() {
        instance = null;
    }

    @Override
    public void dismiss() {
        // Every dismiss marks the dialog inactive first. dismissAllowingStateLoss lets a network
        // callback close the dialog after the activity has saved its state without throwing.
        isActive = false;
        progressListener = null;
        super.dismissAllowingStateLoss();
    }

}
