/*
 * Thin wrappers over android.util.Log: the one-argument forms use the tag "zhl", and log writes at
 * verbose level.
 */
package zhl.common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "zhl";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.v(TAG, msg);
    }
}
