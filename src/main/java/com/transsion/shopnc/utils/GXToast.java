/*
 * Shows a short toast with the application context and skips empty text or a missing context. When
 * called off the main thread, the toast is posted to a Handler on the main looper.
 */
package com.transsion.shopnc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.transsion.shopnc.activity.ShopApplicationContext;

/**
 * Short toasts that may be asked for from any thread; they are shown on the main thread.
 */
public class GXToast {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding an activity;
        // ShopApplicationContext.context covers a null argument.
        Context c = context != null ? context.getApplicationContext() : ShopApplicationContext.context;
        if (c == null) {
            return;
        }
        final Context appContext = c;
        // On the main thread the toast is shown directly, with no posting delay.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
