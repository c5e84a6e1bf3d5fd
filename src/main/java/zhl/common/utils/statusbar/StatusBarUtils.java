package zhl.common.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {

    /**
     * Dark status-bar icons (for a light background) when dark is true, light icons otherwise.
     */
    public static void setDarkMode(Activity activity, boolean dark) {
        // LIGHT_STATUS_BAR exists only from API 23. Older devices keep the default icons.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            // Read-modify-write, so the other system UI flags already set are kept.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
