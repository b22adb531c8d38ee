package com.transsion.shopnc.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.beans.VisitRecord;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.configs.NativeWebRule;
import com.transsion.shopnc.configs.StringConstant;
import com.transsion.shopnc.events.NoticeEvent;
import com.transsion.shopnc.model.GreenDaoHelper;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.network.OkHttpGlideLoader;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Application delegate that ShopApplication (Tinker) creates by name. It sets the server bases,
 * opens the cache database, loads the routing rules and the saved login, and keeps the activity
 * stack, the visit records and the shared notice counts for the screens.
 */
public class ShopApplicationLike extends DefaultApplicationLike {
    /**
     * System property naming the server, e.g. -Dshop.server=http://10.0.2.2:8080. The API base is
     * this value and the H5 pages live under its "/wap".
     */
    public static final String SERVER_PROPERTY = "shop.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /** Cleared after one optional-update prompt, so the prompt shows once per run. */
    public static boolean isNoticeUpdate = true;

    /** A paused activity counts as the "from" page only when the next one resumes within this time. */
    private static final long LAST_PAUSED_VALID_MS = 10 * 1000;

    private static final int MAX_VISIT_RECORDS = 10;

    private static ShopApplicationLike instance;
    private static NoticeEvent noticeEvent = new NoticeEvent();

    private final List<Activity> activityList = new LinkedList<>();
    private final List<VisitRecord> fragmentVisitRecords = new ArrayList<>();
    private String lastPausedActivityName;
    private long lastPausedActivityTime;
    private String lastWebViewUrl;
    private long lastWebViewTime;
    private Tracker tracker;

    public ShopApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime,
                               Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        instance = this;
    }

    public static ShopApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        ShopApplicationContext.context = app.getApplicationContext();
        ShopApplicationContext.application = app;

        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        ApiUrl.docUrl = server;
        ApiUrl.htmlUrl = server + "/wap";

        GreenDaoHelper.initDatabase(app);
        NativeWebRule.initFromLocal(app);

        // The saved login, if any; as in SplashActivity, empty values leave the fields unset.
        String key = GXSharedPrefeUtils.getSharedPreferencesString(StringConstant.userKey);
        String userid = GXSharedPrefeUtils.getSharedPreferencesString(StringConstant.USER_ID);
        if (!TextUtils.isEmpty(key)) {
            HttpNetwork.key = key;
        }
        if (!TextUtils.isEmpty(userid)) {
            HttpNetwork.userid = userid;
        }

        // Images go through the same client as the API, so cookies set by an image (the captcha's
        // seccode) are there for the next request.
        Glide.get(app).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpGlideLoader.Factory(HttpNetwork.getClient()));

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                lastPausedActivityName = activity.getClass().getName();
                lastPausedActivityTime = System.currentTimeMillis();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    public static NoticeEvent getNoticeEvent() {
        return noticeEvent;
    }

    public static void setNoticeEvent(NoticeEvent event) {
        noticeEvent = event;
    }

    /** India builds (which include Ghana) show the "Unpaid" order tab. */
    public static boolean isShowUnpay() {
        return Config.isIndia();
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = Piwik.getInstance(getApplication())
                    .newTracker(TrackerConfig.createDefault(ApiUrl.PIWIK_URL, ApiUrl.PIWIK_SITE_ID));
        }
        return tracker;
    }

    /** Finishes every open activity but the given one. */
    public void finishAllActivityExcept(Activity keep) {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Keeps at most max goods-detail screens open, finishing the oldest ones. */
    public void limitGoodsDetailActivity(int max) {
        List<Activity> details = new ArrayList<>();
        for (Activity activity : activityList) {
            if (activity instanceof GoodsDetailActivity && !activity.isFinishing()) {
                details.add(activity);
            }
        }
        for (int i = 0; i < details.size() - max; i++) {
            details.get(i).finish();
        }
    }

    public String getLastPausedActivityName() {
        return lastPausedActivityName;
    }

    /** The last paused activity, or null when it paused too long before nowMillis. */
    public String getLastPausedActivityName(long nowMillis) {
        if (nowMillis - lastPausedActivityTime > LAST_PAUSED_VALID_MS) {
            return null;
        }
        return lastPausedActivityName;
    }

    public void addFragmentVisitRecord(String fragmentClassName) {
        fragmentVisitRecords.add(new VisitRecord(System.currentTimeMillis(), fragmentClassName));
        // Only the latest records are kept.
        while (fragmentVisitRecords.size() > MAX_VISIT_RECORDS) {
            fragmentVisitRecords.remove(0);
        }
    }

    public VisitRecord getLastVisitFragment() {
        return fragmentVisitRecords.isEmpty() ? null : fragmentVisitRecords.get(fragmentVisitRecords.size() - 1);
    }

    /** Class name of the home tab shown last. */
    public String getHomeActivityFragment() {
        VisitRecord record = getLastVisitFragment();
        return record == null ? HomeActivity.class.getName() : record.getName();
    }

    public String getLastWebViewUrl() {
        return lastWebViewUrl;
    }

    public void setLastWebViewUrl(String lastWebViewUrl) {
        this.lastWebViewUrl = lastWebViewUrl;
    }

    public long getLastWebViewTime() {
        return lastWebViewTime;
    }

    public void setLastWebViewTime(long lastWebViewTime) {
        this.lastWebViewTime = lastWebViewTime;
    }

    /** Roots of the external storages (SD cards), without the primary one's app folders. */
    public HashSet<String> getSD() {
        HashSet<String> set = new HashSet<>();
        File[] dirs = getApplication().getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                set.add(index > 0 ? path.substring(0, index) : path);
            }
        }
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            set.remove(primary.getAbsolutePath());
        }
        return set;
    }
}
