/*
 * Each method reports whether the running platform is at or above one API level: Lollipop, M or O.
 */
package com.transsion.shopnc.utils;

import android.os.Build;

/**
 * Platform level checks.
 */
public class SupportVersion {
    public static boolean Lollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean M() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean O() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
