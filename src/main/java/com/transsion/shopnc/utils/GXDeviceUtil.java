/*
 * Reads the app's version, icon and label, and the screen width, through the given context. Only
 * the version getters go through packageInfo, which returns null when the lookup fails. They then
 * fall back to empty text or 0; the other methods ask the context directly.
 */
package com.transsion.shopnc.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Facts about the installed app and the screen.
 */
public class GXDeviceUtil {
    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package info or a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 here also means the package lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    public static Drawable getIconDrawable(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationIcon(info);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels from the context's current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Flag 0 asks for no extra data. A NameNotFoundException is printed and gives null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
