/*
 * Static holders for a shared Context and Application; both stay null until other code sets them.
 */
package com.transsion.shopnc.activity;

import android.app.Application;
import android.content.Context;

public class ShopApplicationContext {
    public static Context context = null;
    public static Application application     = null;
}
