/*
 * Looks up GuideActivity's views by id in a source view and stores them in its fields. Clicks on
 * the ad image and on the skip text both go to onViewClicked, and unbind undoes all of this.
 */
package com.pelbelor.hyw.aphone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.GuideView;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    private View sdvAdClickView;
    private View tvPassClickView;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        // Uses the window's decor view as the source, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        // Each lookup is a required one, labelled with the field it fills.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager,
                "field 'mViewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.sdv_ad,
                "field 'mSdvAd' and method 'onViewClicked'");
        target.mSdvAd = Utils.castView(view,
                R.id.sdv_ad, "field 'mSdvAd'", SimpleDraweeView.class);
        sdvAdClickView = view;
        // DebouncingOnClickListener passes only the first click of a quick burst on to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pass,
                "field 'mTvPass' and method 'onViewClicked'");
        target.mTvPass = Utils.castView(view,
                R.id.tv_pass, "field 'mTvPass'", TextView.class);
        tvPassClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad,
                "field 'mRlAd'", RelativeLayout.class);
        target.mGuideView = Utils.findRequiredViewAsType(source, R.id.gv_guideView,
                "field 'mGuideView'", GuideView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields are, so this instance never touches the activity
        // again.
        this.target = null;


        target.mViewPager = null;
        target.mSdvAd = null;
        target.mTvPass = null;

        target.mRlAd = null;
        target.mGuideView = null;

        // Removes the click listeners so the views no longer route clicks back to the activity.
        sdvAdClickView.setOnClickListener(null);
        sdvAdClickView = null;
        tvPassClickView.setOnClickListener(null);
        tvPassClickView = null;
    }
}
