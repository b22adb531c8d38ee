// Stand-in for XRefreshView's LogUtils (com.andview.refreshview): a switch for its debug logging.
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XRefreshView";
    private static boolean enabled = false;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        if (enabled) Log.d(TAG, msg);
    }
}
