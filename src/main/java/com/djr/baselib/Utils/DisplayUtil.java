/*
 * Screen helpers: the orientation comes from the context's configuration, and dp values are
 * converted to pixels rounded to the nearest whole pixel.
 */
package com.djr.baselib.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DisplayUtil {

    public static boolean isOrientationLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** dp to pixels on this device's screen. */
    public static int dip2px(float dp) {
        // Uses the system resources' density, so no context is needed. Adding 0.5 rounds the
        // result: 10 dp at density 2.75 gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
