package com.dalterix.p839.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

/**
 * One-shot alarms that start AlarmService at a given time. An alarm is known by its action and
 * id, so setting it again replaces it and cancelAlarmTimer with the same pair removes it.
 */
public class AlarmTimerUtil {

    /**
     * Sets the alarm to start AlarmService at timeInMillis (wall clock) with the extras in its
     * intent.
     */
    public static void setAlarmTimer(Context context, int notifyId, long timeInMillis, String action,
                                     Map<String, Serializable> extras) {
        Intent intent = serviceIntent(context, action);
        if (extras != null) {
            for (Map.Entry<String, Serializable> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        PendingIntent pendingIntent = PendingIntent.getService(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        }
    }

    /**
     * Cancels the alarm set with the same action and id.
     */
    public static void cancelAlarmTimer(Context context, String action, int notifyId) {
        PendingIntent pendingIntent = PendingIntent.getService(context, notifyId,
                serviceIntent(context, action), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    private static Intent serviceIntent(Context context, String action) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.setAction(action);
        return intent;
    }
}
