package com.pelbelor.hyw.aphone.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.chad.library.adapter.base.animation.BaseAnimation;

/**
 * List item entrance: the item rises a little while it fades in.
 */
public class ItemEnterAnimation implements BaseAnimation {

    @Override
    public Animator[] getAnimators(View view) {
        // 40dp in pixels, so the rise looks the same on every screen; at density 3 the item starts
        // 120px below its place.
        float rise = 40 * view.getResources().getDisplayMetrics().density;
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", rise, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        };
    }
}
