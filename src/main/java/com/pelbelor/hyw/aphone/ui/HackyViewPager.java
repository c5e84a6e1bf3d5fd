package com.pelbelor.hyw.aphone.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging and page-change scrolling can be switched off. It swallows the
 * "pointerIndex out of range" error ViewPager throws on some multi-touch sequences.
 */
public class HackyViewPager extends ViewPager {
    /**
     * Set to false, both touch handlers refuse every event.
     */
    private boolean pagingEnabled = true;
    private boolean pagingScroll = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false: the user can no longer swipe between pages.
     */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    /**
     * false: setCurrentItem(int) jumps to the page without the scroll animation.
     */
    public void setPagingScroll(boolean scroll) {
        pagingScroll = scroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is switched; setCurrentItem(int, boolean) keeps its caller's choice.
        if (pagingScroll) {
            super.setCurrentItem(item);
        } else {
            super.setCurrentItem(item, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            // Not intercepting leaves touches to the page's children.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            // Returning false means this view does not take the gesture.
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
