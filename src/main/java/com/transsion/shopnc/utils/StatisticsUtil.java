package com.transsion.shopnc.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.EcommerceItems;
import org.piwik.sdk.extra.TrackHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics: click events go to the Piwik tracker; page visits and stay times go to the app's own
 * statistics endpoints.
 */
public class StatisticsUtil {

    private static Tracker tracker() {
        Tracker tracker = ShopApplicationLike.getInstance().getTracker();
        tracker.setUserId(HttpNetwork.key);
        return tracker;
    }

    public static void clickEvent(String category, String action) {
        TrackHelper.track().event(category, action).with(tracker());
    }

    public static void clickEvent(String category, String action, String label, float value) {
        TrackHelper.track().event(category, action).name(label).value(value).with(tracker());
    }

    /** A banner tap; the banner is named with its start time, as one name may be reused. */
    public static void clickEventOfBanner(String name, String url, String startTime) {
        TrackHelper.track().event("Banner", name + "_" + startTime).name(url).with(tracker());
    }

    /** Records that the page pageUrl (shown as name) was opened from the page from. */
    public static void pageVisit(Context context, String name, String pageUrl, String from, Map<String, String> extras) {
        Map<String, String> form = pageForm(context, name, pageUrl, from, extras);
        HttpNetwork.asyncPost(ApiUrl.getPageStatistics(), form, IGNORE);
    }

    /** Records how long (ms) the page pageUrl stayed in front. */
    public static void pageRemainTime(Context context, String name, String pageUrl, String from, long durationMs,
                                      Map<String, String> extras) {
        Map<String, String> form = pageForm(context, name, pageUrl, from, extras);
        form.put("remain_time", String.valueOf(durationMs));
        HttpNetwork.asyncPost(ApiUrl.getPateRemainTime(), form, IGNORE);
    }

    /** Prepares a screen hit: the user is attached through the tracker (its user id is the session key). */
    public static void setData(Context context, TrackHelper.Screen screen) {
        tracker();
    }

    /** The visit facts (device id, version, session, source page) as JSON for the web pages. */
    public static String getStatisticsData(Context context, String from) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uv", GXInstallationUtils.getUniqueDeviceValue(context));
        data.put("versioncode", String.valueOf(GXDeviceUtil.getAppVersionCode(context)));
        data.put("client", "android");
        data.put("key", HttpNetwork.key);
        data.put("from", from);
        // The text is put inside a single-quoted JavaScript string.
        return JSON.toJSONString(data).replace("\\", "\\\\").replace("'", "\\'");
    }

    /** A Piwik cart item; price is in currency units and goes to Piwik in cents. */
    public static EcommerceItems.Item newEcommerceItem(long goodsId, double price, int quantity, String name, String category) {
        return new EcommerceItems.Item(String.valueOf(goodsId))
                .name(name)
                .category(category)
                .price((int) Math.round(price * 100))
                .quantity(quantity);
    }

    private static Map<String, String> pageForm(Context context, String name, String pageUrl, String from,
                                                Map<String, String> extras) {
        Map<String, String> form = new HashMap<>();
        if (extras != null) {
            form.putAll(extras);
        }
        form.put("key", HttpNetwork.key);
        form.put("uv", GXInstallationUtils.getUniqueDeviceValue(context));
        form.put("client", "android");
        form.put("page_name", name);
        form.put("page_url", pageUrl);
        form.put("from", from);
        return form;
    }

    private static final HttpCallback IGNORE = new HttpCallback() {
        @Override
        public void onSuccess(String body) {
        }

        @Override
        public void onFailure(int code, Exception e) {
        }
    };
}
