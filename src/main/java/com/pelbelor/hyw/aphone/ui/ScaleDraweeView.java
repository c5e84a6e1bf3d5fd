/*
 * Gives pressed feedback by animating the view's scale on each touch, while click handling stays
 * with the parent class.
 */
package com.pelbelor.hyw.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image view that shrinks a little while it is pressed.
 */
public class ScaleDraweeView extends SimpleDraweeView {
    private static final float PRESSED_SCALE = 0.95f;

    public ScaleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts a 100 ms shrink to 95% of full size; a release or cancel
                // animates back to full size over the same time.
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(100);
                break;
        }
        // The event always goes on to the parent class, so clicks and long clicks still fire; the
        // scaling only adds a visual.
        return super.onTouchEvent(event);
    }
}
