package com.pelbelor.hyw.aphone.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;

/**
 * Binds the activity's fields and click listeners to views found under the given root, and undoes
 * all of it in unbind.
 */
public class UserHomeActivity_ViewBinding implements Unbinder {
    private UserHomeActivity target;

    private View backView;
    private View msgView;
    private View settingView;
    private View childInfoView;
    private View parentWelfareView;
    private View collectionView;
    private View childVipView;
    private View childWelfareView;
    private View hywVipView;
    private View userInfoView;
    private View recommendView;
    private View studyAccountView;
    private View helpView;

    @UiThread
    public UserHomeActivity_ViewBinding(UserHomeActivity target) {
        // Binding from the decor view searches the whole window for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserHomeActivity_ViewBinding(final UserHomeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at bind time if the view is missing or has the wrong type. The quoted
        // name is used in that error message.
        target.mRcChildManger = Utils.findRequiredViewAsType(source, R.id.rc_child_manger, "field 'mRcChildManger'", RecyclerView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvStudyAccount = Utils.findRequiredViewAsType(source, R.id.tv_study_account, "field 'mTvStudyAccount'", TextView.class);
        target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
        target.mVipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'mVipTime'", TextView.class);
        target.mTvVipHint = Utils.findRequiredViewAsType(source, R.id.tv_vip_hint, "field 'mTvVipHint'", TextView.class);
        target.mTvHelpHint = Utils.findRequiredViewAsType(source, R.id.tv_help_hint, "field 'mTvHelpHint'", TextView.class);
        target.mTvMsgHint = Utils.findRequiredViewAsType(source, R.id.tv_msg_hint, "field 'mTvMsgHint'", TextView.class);
        // Every click view keeps its reference so unbind can detach the listener. All of them go
        // to the single onViewClicked, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops repeated taps that come in quick succession, so a double
        // tap does not open the same page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tl_msg, "method 'onViewClicked'");
        msgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_child_info, "method 'onViewClicked'");
        childInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_parent_welfare, "method 'onViewClicked'");
        parentWelfareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_collection, "method 'onViewClicked'");
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_child_vip, "method 'onViewClicked'");
        childVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_child_welfare, "method 'onViewClicked'");
        childWelfareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_hyw_vip, "method 'onViewClicked'");
        hywVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'onViewClicked'");
        userInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_recommend, "method 'onViewClicked'");
        recommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_study_account, "method 'onViewClicked'");
        studyAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserHomeActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcChildManger = null;
        target.mTvUserName = null;
        target.mTvStudyAccount = null;
        target.mSdvAvatar = null;
        target.mVipTime = null;
        target.mTvVipHint = null;
        target.mTvHelpHint = null;
        target.mTvMsgHint = null;

        // Listeners are removed before the references are dropped, so views that outlive the
        // binding no longer call into the activity.
        backView.setOnClickListener(null);
        backView = null;
        msgView.setOnClickListener(null);
        msgView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        childInfoView.setOnClickListener(null);
        childInfoView = null;
        parentWelfareView.setOnClickListener(null);
        parentWelfareView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        childVipView.setOnClickListener(null);
        childVipView = null;
        childWelfareView.setOnClickListener(null);
        childWelfareView = null;
        hywVipView.setOnClickListener(null);
        hywVipView = null;
        userInfoView.setOnClickListener(null);
        userInfoView = null;
        recommendView.setOnClickListener(null);
        recommendView = null;
        studyAccountView.setOnClickListener(null);
        studyAccountView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
