/*
 * A vertical, centred column with a message above a hidden button. Each constructor runs init
 * before setMessage, because setMessage needs messageView; setAction fills in the button and
 * reveals it.
 */
package com.pelbelor.hyw.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder for an empty list: a message and an optional action button.
 */
public class EmptyView extends LinearLayout {
    private TextView messageView;
    private Button actionButton;

    public EmptyView(Context context) {
        this(context, "暂无数据");
    }

    public EmptyView(Context context, String message) {
        super(context);
        init(context);
        setMessage(message);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setMessage("暂无数据");
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 24 dp of padding on every side, e.g. 72 px at density 3; the button's top margin is half
        // of that.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF9C9C9C);
        // setTextSize(float) takes sp, so the message follows the user's font scale.
        messageView.setTextSize(15);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actionButton = new Button(context);
        // GONE takes no space in the layout until setAction shows the button.
        actionButton.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = padding / 2;
        addView(actionButton, params);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Shows the button with this text; a tap runs the listener.
     */
    public void setAction(String text, View.OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(VISIBLE);
    }
}
