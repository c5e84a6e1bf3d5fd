package com.pelbelor.hyw.aphone.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.BuildConfig;

/**
 * In-app feature guides. Each shows once per user; a new app version shows them again.
 */
public class GuideHelper {

    /**
     * The flag is stored per user as HABIT_GUIDE_KEY + "_" + user id, true once shown.
     */
    public static final String HABIT_GUIDE_KEY = "KEY_HABIT_GUIDE";

    private static final String KEY_GUIDE_VERSION = "KEY_GUIDE_VERSION";

    public static boolean isInitialized(Context context) {
        // The default of 0 means a fresh install never counts as initialized.
        return PrefsUtil.getInt(context, KEY_GUIDE_VERSION, 0) == BuildConfig.VERSION_CODE;
    }

    /**
     * Drops every stored guide flag and records this version.
     */
    public static void initialize(Context context) {
        SharedPreferences prefs = PrefsUtil.prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The match is by prefix, so every user's habit-guide flag is dropped at once.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(HABIT_GUIDE_KEY)) {
                editor.remove(key);
            }
        }
        // The removals and the new version are written together in one apply.
        editor.putInt(KEY_GUIDE_VERSION, BuildConfig.VERSION_CODE).apply();
    }

    /**
     * Dims the screen with a swipe hint centred at centerY; a tap closes it.
     */
    public static void showHabitGuide(Activity activity, int centerY) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        TextView hint = new TextView(activity);
        hint.setText("左右滑动，查看其他习惯");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18);
        // Measured up front, so its height is known before layout and can be used for centring.
        hint.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // Puts the hint's middle at centerY, e.g. height 60 and centerY 500 give 470. centerY is
        // in decor coordinates.
        params.topMargin = centerY - hint.getMeasuredHeight() / 2;
        layer.addView(hint, params);
        // Setting a click listener makes the layer clickable, so taps never reach the views
        // beneath it.
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(layer);
            }
        });
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The guide counts as shown once it is added, not once it is closed.
        PrefsUtil.putBoolean(activity, HABIT_GUIDE_KEY + "_" + App.getUserId(), true);
    }
}
