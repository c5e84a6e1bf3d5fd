/*
 * Shows the new version name and release notes with update and cancel buttons; update opens
 * ApkDownloadDialog with the same version info. The info travels in the arguments and is read in
 * onCreate, then bindView fills the texts. When if_forced_upgrade is 1, the cancel button is
 * hidden and the dialog cannot be closed by the back key or by touching outside. The same
 * condition is passed on as the download's forced flag.
 */
package com.pelbelor.hyw.aphone.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.ApkVersionInfoEntity;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;

public class ApkUpdateDialog extends BaseFragmentDialog implements View.OnClickListener {

    ApkVersionInfoEntity versionInfo;

    private TextView cancelButton;
    private TextView updateButton;
    private TextView versionText;
    private TextView contentText;

    private static final String VERSION_KEY = "APK_VERSION";

    public static ApkUpdateDialog newInstance(ApkVersionInfoEntity versionInfo){
        Bundle bundle = new Bundle();
        ApkUpdateDialog dialog = new ApkUpdateDialog();
        bundle.putSerializable(VERSION_KEY,versionInfo);
        dialog.setArguments(bundle);
        // Touching outside closes the dialog by default; bindView turns this off for forced
        // upgrades.
        dialog.setCancelOnTouchOutside(true);
        dialog.setWidth(320);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_apk_update;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // bindView dereferences versionInfo directly, so the arguments must hold it.
        versionInfo = (ApkVersionInfoEntity) getArguments().getSerializable(VERSION_KEY);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindView(DialogViewHolder dialogViewHolder, BaseFragmentDialog baseFragmentDialog) {
        cancelButton = (TextView) dialogViewHolder.getView(R.id.btn_cancel);
        updateButton = (TextView) dialogViewHolder.getView(R.id.btn_update);
        versionText = (TextView)dialogViewHolder.getView(R.id.tv_version);
        contentText = (TextView)dialogViewHolder.getView(R.id.tv_content);
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        versionText.setText("新版本："+versionInfo.version_name);
        contentText.setText(versionInfo.content);
        // Only the value 1 counts as forced; any other value keeps the cancel button.
        if(versionInfo.if_forced_upgrade==1){
            cancelButton.setVisibility(View.GONE);
            setCancelOnTouchOutside(false);
            setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_update:
                if (versionInfo != null) {
                    // newInstance may return an already live download dialog, and showThrottled
                    // may ignore a call made within a second of the last one. This dialog closes
                    // either way.
                    ApkDownloadDialog.newInstance(versionInfo, versionInfo.if_forced_upgrade == 1).showThrottled(getActivity());
                }
                dismiss();
                break;
        }
    }

}
