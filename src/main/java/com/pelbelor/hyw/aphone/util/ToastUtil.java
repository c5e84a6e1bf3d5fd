/*
 * Shows a short toast from anywhere, using the application context so no activity is needed.
 */
package com.pelbelor.hyw.aphone.util;

import android.widget.Toast;

import com.pelbelor.hyw.aphone.App;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
