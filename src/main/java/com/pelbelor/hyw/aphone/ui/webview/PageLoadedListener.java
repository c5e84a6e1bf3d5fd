package com.pelbelor.hyw.aphone.ui.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * Page events of a CommonWebView. The last four come from the page's script through the "app"
 * bridge (see CommonWebView) and arrive on the main thread.
 */
public interface PageLoadedListener {

    void onPageStarted(WebView webView, String url);

    void onPageFinished(WebView webView, String title);

    void onRightTitleReceived(WebView webView, String rightTitle, String url);

    void onTitleBarVisibilityChanged(WebView webView, boolean visible);

    void onBackControlKeyReceived(WebView webView, String key);

    void onBackControlUrlReceived(WebView webView, String key, String url);
}
