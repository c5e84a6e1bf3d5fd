package com.pelbelor.hyw.aphone.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard as the part of the screen below the window's visible frame, on every
 * layout pass after start(), and reports each change.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View decorView;
    private KeyboardListener listener;
    /**
     * -1 matches no real height, so the first layout pass always reports, even when the keyboard
     * is hidden (0).
     */
    private int lastHeight = -1;

    public KeyboardHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
    }

    public void start() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Call this when the screen ends; otherwise the helper stays registered on the view tree and
     * keeps calling the listener.
     */
    public void release() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        // Example: with a 1920px screen and a frame bottom of 1200, the gap is 720. The cut-off is
        // 1920/5 = 384, so 720 counts as a keyboard while a 126px bar counts as 0.
        int keyboardHeight = screenHeight - visible.bottom;
        // a navigation bar also lies below the frame; only a larger gap is a keyboard
        if (keyboardHeight < screenHeight / 5) {
            keyboardHeight = 0;
        }
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight;
            if (listener != null) {
                listener.onKeyboardChanged(keyboardHeight, screenHeight);
            }
        }
    }
}
