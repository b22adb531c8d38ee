package com.transsion.shopnc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens this app's page in the Google Play store app.
 */
public class GoogleUtil {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /** True when the Play store app is installed. */
    public static boolean isGooglePlayAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Throws when the store cannot be started. */
    public static void moveToGooglePlay(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setPackage(PLAY_STORE_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
