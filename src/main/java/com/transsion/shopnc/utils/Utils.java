package com.transsion.shopnc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small helpers shared by the screens.
 */
public class Utils {
    /** Manifest meta-data naming the distribution channel ("GooglePlay" for the Play build). */
    public static final String CHANNEL_META_KEY = "CHANNEL";

    public static void hideSoftInputFromWindow(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The channel meta-data of the manifest's application, or null when there is none. */
    public static String getChannelInManifest(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(CHANNEL_META_KEY);
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** True when some activity can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static int getVersionCode(Context context) {
        return GXDeviceUtil.getAppVersionCode(context);
    }

    /** Gives view the width and a height of width * heightRatio. */
    public static void resizeView(View view, int width, float heightRatio) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = (int) (width * heightRatio);
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** A fraction as a percent text: 0.05 gives "5%", 0.125 gives "12.5%". */
    public static String floatToPercent(float value) {
        BigDecimal percent = new BigDecimal(Float.toString(value)).multiply(BigDecimal.valueOf(100))
                .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return percent.toPlainString() + "%";
    }

    /** value with two decimals, e.g. 3 gives "3.00". */
    public static String as2point(double value) {
        return GXDoubleUtils.parseDoubleToStr(value, 2);
    }

    /** The number in value with two decimals ("0.00" when it is not a number). */
    public static String as2point(String value) {
        return as2point(GXDoubleUtils.getDoubleValue(value));
    }

    /** True when value is one or more digits only. */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("[0-9]+");
    }

    /**
     * "a=1&b=2" (or a whole url, whose part after "?" is read) as an ordered, mutable map; a name
     * without "=" gets "". Values are kept as written.
     */
    public static Map<String, String> queryStr2Map(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) {
            return map;
        }
        int q = query.indexOf('?');
        if (q >= 0) {
            query = query.substring(q + 1);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
