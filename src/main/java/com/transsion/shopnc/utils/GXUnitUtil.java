/*
 * Converts between dp and pixels using the display density.
 */
package com.transsion.shopnc.utils;

import android.content.Context;

/**
 * dp / px conversion.
 */
public class GXUnitUtil {
    public static int dip2px(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    public static float px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return px / density;
    }
}
