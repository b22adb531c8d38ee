package com.transsion.shopnc.utils;

import android.util.Log;

/**
 * Log wrapper; null messages are logged as "null".
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
