/*
 * Hosts a CommonWebView that loads a URL kept in the arguments Bundle; subclasses create
 * themselves through withUrl and may override getUrl to add query text. The fragment is the page's
 * listener: a finished page with a title sets the title text, and the page can show or hide the
 * title bar. Resume, pause and destroy reach the web view with the fragment's lifecycle.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.webview.CommonWebView;
import com.pelbelor.hyw.aphone.ui.webview.PageLoadedListener;
import com.tencent.smtt.sdk.WebView;

import zhl.common.base.BaseFragment;

/**
 * 网页标签页：加载 url，标题和标题栏的显示由页面决定
 */
public class CommonWebFragment extends BaseFragment implements PageLoadedListener {
    private static final String URL_KEY = "URL";

    @BindView(R.id.webView)
    CommonWebView mWebView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;

    Unbinder unbinder;

    public static CommonWebFragment newInstance(String url) {
        return withUrl(new CommonWebFragment(), url);
    }

    /**
     * Generic so each subclass gets its own type back; it only stores the URL that getUrl later
     * reads.
     */
    protected static <T extends CommonWebFragment> T withUrl(T fragment, String url) {
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_web, container, false);
        unbinder = ButterKnife.bind(this, view);
        mWebView.setBaseActivity(getActivity());
        mWebView.setProgressWebViewListener(this);
        // getUrl is read when the view is made, not in newInstance, so subclass overrides apply on
        // every load.
        mWebView.loadPageUrl(getUrl());
        return view;
    }

    /**
     * The page to load; subclasses may add query parameters.
     */
    protected String getUrl() {
        // Returns null if no URL argument was set.
        return getArguments().getString(URL_KEY);
    }

    /**
     * Loads the page again; before the view exists there is nothing to reload.
     */
    public void refresh() {
        // mWebView is null before onCreateView binds it and after unbind clears the binding.
        if (mWebView != null) {
            mWebView.loadPageUrl(getUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared before destroy so late page callbacks do not reach views that
        // unbind is about to clear.
        mWebView.setProgressWebViewListener(null);
        mWebView.destroy();
        unbinder.unbind();
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
    }

    @Override
    public void onPageFinished(WebView webView, String title) {
        // An empty title keeps the text already shown.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onRightTitleReceived(WebView webView, String rightTitle, String url) {
    }

    @Override
    public void onTitleBarVisibilityChanged(WebView webView, boolean visible) {
        // GONE rather than INVISIBLE, so the bar also gives up its space in the layout.
        mRlTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackControlKeyReceived(WebView webView, String key) {
    }

    @Override
    public void onBackControlUrlReceived(WebView webView, String key, String url) {
    }
}
