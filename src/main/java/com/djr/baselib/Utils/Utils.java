package com.djr.baselib.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

/**
 * Small helpers: guards against fast repeats, version comparison and two-digit numbers.
 */
public class Utils {
    private static long lastClickTime = Long.MIN_VALUE / 2;
    private static long lastConnectTime = Long.MIN_VALUE / 2;
    private static long lastDisconnectTime = Long.MIN_VALUE / 2;
    private static long lastPlaySoundTime = Long.MIN_VALUE / 2;

    /** True when the previous accepted click was less than 500 ms ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** True when a connect was accepted less than 3 s ago. */
    public static synchronized boolean isFastConnected() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastConnectTime < 3000) {
            return true;
        }
        lastConnectTime = now;
        return false;
    }

    /** True when a disconnect was accepted less than 3 s ago. */
    public static synchronized boolean isFastDisconnected() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastDisconnectTime < 3000) {
            return true;
        }
        lastDisconnectTime = now;
        return false;
    }

    /** True when a sound was accepted less than 1 s ago. */
    public static synchronized boolean isFastDoublePlaySound() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPlaySoundTime < 1000) {
            return true;
        }
        lastPlaySoundTime = now;
        return false;
    }

    /**
     * True when the dotted version newVersion is higher than current ("1.0.10" is higher than
     * "1.0.9"; a missing part counts as 0). Characters other than digits in a part are ignored.
     */
    public static boolean headbig(String newVersion, String current) {
        if (newVersion == null || current == null) {
            return false;
        }
        String[] a = newVersion.trim().split("\\.");
        String[] b = current.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? part(a[i]) : 0;
            long y = i < b.length ? part(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long part(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        if (digits.length() > 18) {
            digits = digits.substring(0, 18);
        }
        return Long.parseLong(digits);
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The number with at least two digits: 5 gives "05", 12 gives "12". */
    public static String int2String(int value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    /** The number with at least two digits: 5 gives "05", 12 gives "12". */
    public static String toTwoBitInteger(int value) {
        return int2String(value);
    }
}
