/*
 * Reports whether the system's active network is connected, and answers false when the
 * connectivity service or an active network is missing.
 */
package com.transsion.shopnc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check.
 */
public class GXNetStateUtil {
    public static boolean networkIsAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
