/*
 * Static wrappers over one private SharedPreferences file. Every getter and setter reopens it by
 * name through prefs. Setters write with apply, so reads see the value at once while the disk
 * write happens later.
 */
package com.pelbelor.hyw.aphone.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, in one SharedPreferences file.
 */
public class PrefsUtil {

    private static final String NAME = "hyw_prefs";

    /**
     * Package-private so other classes here can change several keys in one editor, as GuideHelper
     * does when it clears guide flags.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Reading a key stored as another type throws ClassCastException rather than returning
     * defValue.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
