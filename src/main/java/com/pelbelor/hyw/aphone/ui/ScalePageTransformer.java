package com.pelbelor.hyw.aphone.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the centred one, down to MIN_SCALE one page away.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        ViewPager pager = (ViewPager) page.getParent();
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        // The width is zero before the pager is measured; the shift is skipped then, to avoid
        // dividing by zero.
        if (clientWidth > 0) {
            // ViewPager measures the position from the padded edge, not from the centred slot
            position -= (float) pager.getPaddingLeft() / clientWidth;
        }
        // Position 0 gives 1, ±0.5 gives 0.925, and ±1 or farther stays at 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
