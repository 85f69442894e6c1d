package com.djr.baselib.Utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests with the results handed to a {@link PermissionProxy}.
 */
public class MPermissions {

    /**
     * Asks for the permissions not yet granted; when all are granted already, the proxy's grant
     * is called at once. The answer comes to the activity's onRequestPermissionsResult, which
     * passes it on with {@link #onRequestPermissionsResult}.
     */
    public static void requestPermissions(Activity activity, int requestCode, PermissionProxy proxy, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            proxy.grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /**
     * When the proxy wants a rationale for this request code and the system says one is due
     * (the user refused before), calls the proxy's rationale and returns true; else false.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, int requestCode, PermissionProxy proxy) {
        if (!proxy.needShowRationale(requestCode)) {
            return false;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            proxy.rationale(activity, requestCode);
            return true;
        }
        return false;
    }

    /** Calls the proxy's grant when every permission was granted, else its denied. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionProxy proxy) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            proxy.grant(activity, requestCode);
        } else {
            proxy.denied(activity, requestCode);
        }
    }
}
