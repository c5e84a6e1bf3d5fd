/*
 * Shows one guide page: the image resource passed to newInstance is loaded into a drawee view, and
 * the page created with position 3 also shows an enter button. Arguments travel in the fragment's
 * Bundle and are read in onCreate, before onCreateView binds the views with Butter Knife and fills
 * them. Tapping enter records the KEY_IS_FIRST_IN preference, opens WelcomeActivity and closes the
 * hosting GuideActivity with no transition animation.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.GuideActivity;
import com.pelbelor.hyw.aphone.activity.WelcomeActivity;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import zhl.common.base.BaseFragment;

/**
 * Description:引导页
 * =======================================================
 */
public class GuideFragment extends BaseFragment {

    @BindView(R.id.iv_guide)
    SimpleDraweeView mIvGuide;
    @BindView(R.id.iv_enter)
    ImageView mIvEnter;

    private static final String ARG_IMAGE_RES_ID = "arg_key";
    private static final String ARG_POS = "arg_pos";

    private int guideImageResId;
    private int argPos;

    Unbinder unbinder;

    public GuideFragment() {
    }

    /**
     * Passing the values as arguments rather than constructor parameters lets the system restore
     * them when it recreates the fragment.
     */
    public static GuideFragment newInstance(int imageResId, int pos) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES_ID, imageResId);
        args.putInt(ARG_POS, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values stay 0, so the enter button stays hidden.
        if (getArguments() != null) {
            guideImageResId = getArguments().getInt(ARG_IMAGE_RES_ID);
            argPos = getArguments().getInt(ARG_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        bindGuide();
        initListeners();
        return view;
    }

    private void bindGuide() {
        mIvGuide.setImageURI(ImageLoader.fromResource(guideImageResId));
        if (argPos == 3) {
            mIvEnter.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; pairs with the bind in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_enter)
    public void onViewClicked() {
        PrefsUtil.put(mContext, "KEY_IS_FIRST_IN", App.NEED_UPDATE);
        startActivity(new Intent(mContext, WelcomeActivity.class));
        // The host must be a GuideActivity, otherwise this cast throws ClassCastException.
        GuideActivity guideActivity = (GuideActivity) mContext;
        // Called right after startActivity so the switch to WelcomeActivity runs without
        // animation.
        guideActivity.overridePendingTransition(0, 0);
        guideActivity.finish();
    }
}
