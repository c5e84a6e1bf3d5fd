/*
 * Schedules a service to start right away and then at a fixed interval, and cancels that schedule.
 * Start and stop each build an equal PendingIntent, so cancel finds the alarm that start set.
 */
package com.pelbelor.hyw.aphone.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service now and then every interval through AlarmManager.
 */
public class AlarmServiceUtils {

    public static void startRepeatingService(Context context, long intervalMillis, Class<? extends Service> service) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device; setting again
        // with an equal PendingIntent replaces the earlier alarm.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), intervalMillis,
                pendingIntent(context, service));
    }

    public static void stopRepeatingService(Context context, Class<? extends Service> service) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent(context, service));
    }

    /**
     * Request code 0 and an intent naming only the service class give matching PendingIntents for
     * every call with one class.
     */
    private static PendingIntent pendingIntent(Context context, Class<? extends Service> service) {
        return PendingIntent.getService(context, 0, new Intent(context, service), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
