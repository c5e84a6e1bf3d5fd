package com.pelbelor.hyw.aphone.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Banner pager that leaves a strip of the neighbouring pages visible at both sides, so a
 * ScalePageTransformer can show them shrunk.
 */
public class ScaleViewPager extends ViewPager {

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The side strips are 30dp in pixels; at density 3 that is 90px of padding and a 30px page
        // margin.
        int side = (int) (30 * getResources().getDisplayMetrics().density);
        setPadding(side, 0, side, 0);
        // Without this, the neighbours drawn into the padding would be clipped away.
        setClipToPadding(false);
        setPageMargin(side / 3);
    }
}
