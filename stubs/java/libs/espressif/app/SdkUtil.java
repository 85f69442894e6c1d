// Stand-in for the Espressif BLE helper library (libs.espressif), which no registry serves:
// the Android version checks WifiConnectActivity makes before using newer Bluetooth calls.
package libs.espressif.app;

import android.os.Build;

public class SdkUtil {

    private SdkUtil() {
    }

    /** True on Android 5.0 (API 21) and later. */
    public static boolean isAtLeastL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** True on Android 6.0 (API 23) and later. */
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
