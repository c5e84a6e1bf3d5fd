/*
 * Shows the habit score just earned and lets the user share the sign-in. newInstance packs the
 * score, sign record id and habit into the arguments Bundle, and bindView shows the score. The
 * share button builds a ShareHelper, prepares the habit share and opens the panel with
 * habit_user_id and sign_record_id. Only a share result or the close button posts a
 * HabitSignShareEvent and dismisses, and the helper is released in onDestroy.
 */
package com.pelbelor.hyw.aphone.dialog;

import android.os.Bundle;
import android.view.View;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.habit.ChildHabitEntity;
import com.pelbelor.hyw.aphone.event.HabitSignShareEvent;
import com.pelbelor.hyw.aphone.helper.ShareHelper;
import com.pelbelor.hyw.aphone.util.ShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;

/**
 * 打卡成功：显示获得的习惯分，可分享；分享成功发送 HabitSignShareEvent(2)，关闭发送 HabitSignShareEvent(0)
 */
public class ShareSignResultDialog extends BaseFragmentDialog implements View.OnClickListener {
    private static final String SCORE_KEY = "KEY_SCORE";
    private static final String SIGN_RECORD_KEY = "KEY_SIGN_RECORD_ID";
    private static final String HABIT_KEY = "KEY_HABIT";
    /**
     * Created on a share click; stays null if share was never pressed.
     */
    private ShareHelper shareHelper;

    public static ShareSignResultDialog newInstance(int score, int signRecordId, ChildHabitEntity.HabitListBean habit) {
        ShareSignResultDialog dialog = new ShareSignResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SCORE_KEY, score);
        bundle.putInt(SIGN_RECORD_KEY, signRecordId);
        bundle.putSerializable(HABIT_KEY, habit);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_sign_result;
    }

    @Override
    public void bindView(DialogViewHolder dialogViewHolder, BaseFragmentDialog baseFragmentDialog) {
        // A score of 5 shows as "+5 习惯分"; a missing score reads back as 0.
        dialogViewHolder.setText(R.id.tv_score, "+" + getArguments().getInt(SCORE_KEY) + " 习惯分");
        dialogViewHolder.setOnClickListener(R.id.btn_share, this);
        dialogViewHolder.setOnClickListener(R.id.iv_close, this);
        this.setMargin(30);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // The habit must have been passed to newInstance; a null habit fails at
                // habit.habit_user_id below.
                ChildHabitEntity.HabitListBean habit = (ChildHabitEntity.HabitListBean) getArguments().getSerializable(HABIT_KEY);
                shareHelper = new ShareHelper(getActivity(), new ShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        // Only a share result counts as shared (type 2); onStart does nothing.
                        EventBus.getDefault().post(new HabitSignShareEvent(2));
                        dismiss();
                    }

                    @Override
                    public void onStart(SHARE_MEDIA media) {

                    }
                });
                shareHelper.prepareHabitShare(habit, true);
                Map<String, Object> params = new HashMap<>();
                params.put("habit_user_id", habit.habit_user_id);
                params.put("sign_record_id", getArguments().getInt(SIGN_RECORD_KEY));
                // Called after prepareHabitShare, with 10 and the two ids handed on unchanged.
                shareHelper.openSharePanel(10, params);
                break;
            case R.id.iv_close:
                // Type 0 tells subscribers the dialog closed without a share.
                EventBus.getDefault().post(new HabitSignShareEvent(0));
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a dialog closed without share being pressed.
        if (shareHelper != null) {
            shareHelper.release();
        }
    }
}
