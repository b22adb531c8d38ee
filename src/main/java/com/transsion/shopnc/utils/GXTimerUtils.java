package com.transsion.shopnc.utils;

/**
 * Guards against double taps.
 */
public class GXTimerUtils {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime;

    /** True when at least a second has passed since the last accepted click. */
    public static synchronized boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
