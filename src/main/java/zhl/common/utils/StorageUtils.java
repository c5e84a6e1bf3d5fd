/*
 * Small static helpers for storage paths, the installed version name, phone checks, toasts, screen
 * size, dp conversion and time formatting.
 */
package zhl.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtils {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The installed version name: it changes with each update, so pages shown once per version compare against it.
     */
    public static String getNeedUpdate(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package can't be found, so a comparison against a
            // stored name still works.
            return "";
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        // matches needs the whole string to fit: "13800000000" passes, while "+8613800000000" and
        // "1380000000" fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter per call uses the default locale and time zone, e.g. pattern
        // "yyyy-MM-dd".
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
