package com.djr.baselib.Utils.permission;

/**
 * Receives the outcome of a permission request made through {@link MPermissions}. The first
 * argument of each callback is the activity that asked.
 */
public interface PermissionProxy {
    void grant(Object source, int requestCode);

    void denied(Object source, int requestCode);

    void rationale(Object source, int requestCode);

    /** Whether a rationale should be offered for this request code before asking again. */
    boolean needShowRationale(int requestCode);
}
