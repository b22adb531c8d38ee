/*
 * Works out which regional build is running by comparing the app's package name with fixed package
 * constants, and checks whether the manifest channel is GooglePlay. Every check accepts a null
 * context and then falls back to the application from ShopApplicationLike. The region checks
 * overlap: isIndia also returns true for every Ghana package because it calls isGh. The trailing
 * string constants are key names shared by callers, so their values, not their field names, are
 * what must stay stable.
 */
package com.transsion.shopnc.configs;

import android.content.Context;

import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.utils.Utils;

public class Config {
    public final static boolean Statistics_SLEF = false;// 是否使用自己的统计功能

    public final static String PKG_NAME_INDIA = "in.egatee.b2r"; // 印度线上包名
    public final static String PKG_NAME_GH = "com.transsion.shopnc"; // 加纳包名
    public final static String PKG_NAME_UG = "ug.transsion.shopnc"; // 乌干达包名

    public final static String PKG_TEST67_1010 = "test671010.transsion.shopnc";// 测试指定包名
    public final static String PKG_TEST67_1020 = "test20.transsion.shopnc";
    public final static String PKG_UAT_TEST = "uatTest.transsion.shopnc";// 测试指定包名
    public final static String PKG_UAT_NAME_INDIA = "uatIndia.transsion.shopnc";// 印度UAT包名
    public final static String PKG_UAT_NAME_GH = "uatGh.transsion.shopnc";// 加纳UAT包名
    public final static String PKG_UAT_NAME_UG = "uatUg.transsion.shopnc";// 乌干达UAT包名
    public final static String PKG_TEST67 = "test67.transsion.shopnc";// 测试指定包名
    public final static String GH2 = "gh.egatee.b2r";// 加纳新包名

    /**
     * Exact, case-sensitive match of the manifest channel against "GooglePlay"; a null channel
     * yields false because equals is called on the literal.
     */
    public static boolean isGooglePlay(Context context) {
        // A null context falls back to the application instance, so callers without an activity
        // can still run the check.
        if (context == null)
            context = ShopApplicationLike.getInstance().getApplication();

        String channel = Utils.getChannelInManifest(context);
        return "GooglePlay".equals(channel);
    }


    /**
     * 是否为线上包(印度、加纳、乌干达)
     */
    public static boolean isOnline(Context context) {
        if (context == null)
            context = ShopApplicationLike.getInstance().getApplication();

        String packageName = context.getPackageName();

        // Only the three production packages count; UAT and test packages such as uatIndia or
        // test67 return false.
        if (PKG_NAME_INDIA.equals(packageName) || PKG_NAME_GH.equals(packageName) || PKG_NAME_UG.equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为印度机型和测试包名
     */
    public static boolean isIndia() {
        // Passes null, so the check always runs against the application context.
        return isIndia(null);
    }

    private static boolean isIndia(Context context) {
        if (context == null)
            context = ShopApplicationLike.getInstance().getApplication();

        String packageName = context.getPackageName();
        // Besides India production, test671010 and UAT India, any Ghana package also counts as
        // India through isGh.
        return PKG_NAME_INDIA.equals(packageName) ||
                PKG_TEST67_1010.equals(packageName) ||
                PKG_UAT_NAME_INDIA.equals(packageName) ||
                isGh(context);
    }

    /**
     * 是否为乌干达机型
     */
    public static boolean isUg(Context context) {
        if (context == null)
            context = ShopApplicationLike.getInstance().getApplication();

        String packageName = context.getPackageName();

        // Uganda covers the production, UAT and test20 packages.
        return PKG_NAME_UG.equals(packageName) || PKG_UAT_NAME_UG.equals(packageName) || PKG_TEST67_1020.equals(packageName);
    }

    /**
     * 是否为加纳机型
     */
    public static boolean isGh(Context context) {
        if (context == null)
            context = ShopApplicationLike.getInstance().getApplication();

        String packageName = context.getPackageName();

        // Ghana covers the production, UAT and test67 packages.
        return PKG_NAME_GH.equals(packageName) ||
                PKG_UAT_NAME_GH.equals(packageName) ||
                PKG_TEST67.equals(packageName);
    }


    /**
     * Only the string values matter to readers of these keys; renaming a field is harmless, but
     * changing a value breaks code that still uses the old key.
     */
    public static final String strParam = "param"; // url和参数
    public static final String strUrl = "url"; // webview
    public static final String strBrandId = "brandid"; // 品牌id
    public static final String strGcId = "gcid"; // 类别id
    public static final String strType = "type"; // 类别
    public static final String strSearchName = "searchName"; // 搜索关键词
    public static final String strIsFromMsg = "strIsFromMsg"; // 是否从消息中心点击进入
    public static final String strIsFromStoreAnalyze = "strIsFromStoreAnalyze"; // 是否从店铺分析点击进入
    public static final String strIsFromNotify = "isfromnotify"; // 是否从通知点击过来进入
    public static final String strMsgId = "msg_id"; // google推送返回的id
}
