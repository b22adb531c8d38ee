package com.transsion.shopnc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class GXPermissionUtil {
    /** True when the permission is not granted. */
    public static boolean lacksPermission(Context context, String permission) {
        return !checkPermission(context, permission);
    }

    /** True when the permission is granted. */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
