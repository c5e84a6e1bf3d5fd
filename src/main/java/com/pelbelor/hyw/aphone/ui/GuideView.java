/*
 * Animates a value from 0 to 1 over 1.5 s with deceleration; each frame stores it in progress and
 * redraws. onDraw maps progress to the ring's sweep and to the title's opacity and height, with
 * the title taken from the app's label. The listener hears of the end through the animator's end
 * callback.
 */
package com.pelbelor.hyw.aphone.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Splash animation: a ring draws itself around the centre while the app's name fades in and
 * rises; at the end the listener is told.
 */
public class GuideView extends View {
    private static final long DURATION = 1500;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String title;
    private ValueAnimator animator;
    /**
     * 0 before the first start, so the view shows no ring and a fully transparent title until
     * startGuideAnimation.
     */
    private float progress;
    private GuideAnimationListener listener;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(0xFFED6A2B);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(0xFF333333);
        title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public void setGuideAnimationEnd(GuideAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the animation from the start; a running one is dropped without calling the listener.
     */
    public void startGuideAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel itself calls onAnimationEnd;
            // without this, a restart would report an end to the listener.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A sixth of the shorter side: a 1080×1920 view gives 180 px.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90, 360 * progress, false, ringPaint);
        // Alpha rises from 0 to 255 with progress, so the title fades in as the ring closes.
        textPaint.setAlpha((int) (255 * progress));
        // The baseline starts 2 × radius below centre and rises by one text size: radius 180 and
        // 72 px text (density 3) move it from cy + 360 to cy + 288.
        canvas.drawText(title, cx, cy + radius * 2 - textPaint.getTextSize() * progress, textPaint);
    }

    public interface GuideAnimationListener {
        void onAnimationEnd();
    }
}
