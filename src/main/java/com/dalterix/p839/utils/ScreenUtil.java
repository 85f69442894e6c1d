/*
 * Returns the pixel width of the default display, read from the window manager's display metrics.
 */
package com.dalterix.p839.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
