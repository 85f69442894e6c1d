package com.djr.baselib.Utils;

import android.app.Activity;

/**
 * Slide transitions between screens. The library has no resources of its own: the slide from
 * the right uses the app's anim/baselib_in_from_right and anim/baselib_out_to_left, looked up
 * by name; the slide from the left uses the platform's slide animations.
 */
public class AnimUtil {

    /** The new screen slides in from the right while the old one leaves to the left. */
    public static void slideInFromRight(Activity activity) {
        int in = activity.getResources().getIdentifier("baselib_in_from_right", "anim", activity.getPackageName());
        int out = activity.getResources().getIdentifier("baselib_out_to_left", "anim", activity.getPackageName());
        activity.overridePendingTransition(in, out);
    }

    /** The screen below slides in from the left while the current one leaves to the right. */
    public static void slideInFromLeft(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
