/*
 * Keeps one toast in a static field. Each call cancels the previous toast and makes a new one from
 * the application context, centred when asked.
 */
package com.djr.baselib.Utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts that replace the one still showing, so quick repeats do not queue up.
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showCenterToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, true);
    }

    public static void showCenterToast(Context context, int resId) {
        showCenterToast(context, context.getString(resId));
    }

    private static void show(Context context, String msg, int duration, boolean center) {
        if (toast != null) {
            // Cancelling hides the earlier toast at once, so the new text replaces it instead of
            // waiting behind it.
            toast.cancel();
        }
        // Uses the application context so the static field never holds on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
