package com.pelbelor.hyw.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-area cover for a screen's first request: a spinner with a message while loading, the
 * error with "点击重试" after a failure (a tap shows the spinner again and calls the retry
 * listener), nothing once the data is shown. It starts hidden.
 */
public class RequestLoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView retryView;
    private RetryListener retryListener;
    private boolean loading;

    public RequestLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        // clickable so that touches never reach the content underneath
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF9C9C9C);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        retryView = new TextView(context);
        retryView.setText("点击重试");
        retryView.setTextColor(0xFFED6A2B);
        addView(retryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the spinner shows, taps do nothing, so one error cannot start two retries.
                // Without a listener the error simply stays.
                if (!loading && retryListener != null) {
                    // The spinner comes first, so a showError or hideAll called from inside
                    // onRetry is not covered by it.
                    showDefaultLoading();
                    retryListener.onRetry();
                }
            }
        });
        // Hidden until showLoading or showError is called.
        setVisibility(GONE);
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void showDefaultLoading() {
        showLoading("正在加载...");
    }

    /**
     * Hides the retry text and sets loading, so taps are ignored until showError or hideAll.
     */
    public void showLoading(String message) {
        loading = true;
        progressBar.setVisibility(VISIBLE);
        retryView.setVisibility(GONE);
        messageView.setText(message);
        setVisibility(VISIBLE);
    }

    /**
     * Clears loading so that the next tap retries.
     */
    public void showError(String message) {
        loading = false;
        progressBar.setVisibility(GONE);
        retryView.setVisibility(VISIBLE);
        messageView.setText(message);
        setVisibility(VISIBLE);
    }

    /**
     * Also clears loading, so a later showError starts from a clear state.
     */
    public void hideAll() {
        loading = false;
        setVisibility(GONE);
    }

    /**
     * True while the spinner is shown.
     */
    public boolean isLoading() {
        return loading;
    }

    public interface RetryListener {
        void onRetry();
    }
}
