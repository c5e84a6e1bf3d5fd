package com.pelbelor.hyw.aphone.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.pelbelor.hyw.aphone.util.payment.PaymentHelper;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import zhl.common.utils.JsonHp;

/**
 * X5 web view for the app's pages. It reports page start and finish (with the page title) to its
 * PageLoadedListener, exposes the script bridge "app" through which a page sets the right title,
 * the title bar's visibility and its back control or starts a payment, and opens a file chooser
 * for upload fields through the activity given to setBaseActivity.
 */
public class CommonWebView extends WebView {
    private static final int REQUEST_FILE_CHOOSER = 1021;
    private PageLoadedListener listener;
    private Activity baseActivity;
    private ValueCallback<Uri[]> fileCallback;

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages reach these methods as the script object "app".
        addJavascriptInterface(new JsBridge(), "app");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    // The page title is reported here, not the URL.
                    listener.onPageFinished(view, view.getTitle());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Only one chooser waits at a time. The activity must pass its results to
                // handleActivityResult.
                fileCallback = callback;
                // setBaseActivity must be called before a page opens a chooser.
                baseActivity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                // True means the chooser is handled here, so the callback must be answered once.
                return true;
            }
        });
    }

    public void setProgressWebViewListener(PageLoadedListener listener) {
        this.listener = listener;
    }

    public void setBaseActivity(Activity activity) {
        baseActivity = activity;
    }

    public void loadPageUrl(String url) {
        loadUrl(url);
    }

    /**
     * Hands the file picked in the chooser to the page; other requests are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code 1021 must not be used for anything else in the base activity.
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null) {
            return;
        }
        // A cancel or an empty result gives null, which tells the page that no file was chosen.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so that a later result is not delivered a second time.
        fileCallback = null;
    }

    /**
     * Called by the page's script on a background thread; each call is passed on on the main
     * thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void setRightTitle(final String rightTitle, final String url) {
            // Bridge calls come on a background thread. Posting moves the listener call to the
            // main thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRightTitleReceived(CommonWebView.this, rightTitle, url);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setTitleBarVisible(final boolean visible) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onTitleBarVisibilityChanged(CommonWebView.this, visible);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setBackControlKey(final String key) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBackControlKeyReceived(CommonWebView.this, key);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setBackControlUrl(final String key, final String url) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBackControlUrlReceived(CommonWebView.this, key, url);
                    }
                }
            });
        }

        /**
         * order: a JSON object of the order's fields under the sign requests' keys.
         */
        @JavascriptInterface
        public void pay(final String channel, final String order) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The order string is turned into OrderParams here on the main thread, right
                    // before the payment starts.
                    PaymentHelper.pay(getContext(), channel, JsonHp.getGson().fromJson(order, PaymentHelper.OrderParams.class));
                }
            });
        }
    }
}
