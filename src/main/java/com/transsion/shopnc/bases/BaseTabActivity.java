/*
 * Gives the tab-screen base activity the same shared behaviour as the list-screen base: an
 * event-bus driven notice dot, origin tagging on launched intents, page statistics and status bar
 * styling. NoticeEvent posts, plus one call in onStart, read the application's counts and set
 * ivBaseNotice visible or gone, storing the flags in noticeShows for the popup opened by
 * onForwardClick. Every started activity gets this screen's name under INTENT_FROM. onResume
 * reports a visit and stamps lastResumeTime, and onPause reports the elapsed time along with
 * statisticsMap.
 */
package com.transsion.shopnc.bases;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;

import com.transsion.shopnc.activity.H5BrowseActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.events.NoticeEvent;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.SupportVersion;
import com.transsion.shopnc.utils.Utils;
import com.transsion.shopnc.widget.GXNavigationPopwindow;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

import zuo.biao.library.util.Log;

public abstract class BaseTabActivity extends zuo.biao.library.base.BaseTabActivity {

    private static final String TAG = "BaseTabActivity";

    /**
     * Cart and message flags last passed to showNotice; null until showNotice runs while
     * ivBaseNotice exists.
     */
    private boolean[] noticeShows;

    public static final String INTENT_FROM = "GXNewBaseActivity_From";

    /**
     * Origin screen name for the next statistics report; looked up when null and reset to null
     * after each resume or pause report.
     */
    protected String from;

    /**
     * Time of the last onResume, used by onPause to measure time on page.
     */
    protected long lastResumeTime;

    protected GXNavigationPopwindow menuWindow;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent event) {
        // Reads the counts from the application rather than from the event, so calling this with
        // null is valid.
        NoticeEvent noticeEvent = ShopApplicationLike.getNoticeEvent();
        showNotice(noticeEvent.getAllCount() > 0, noticeEvent.getCartCount() > 0, noticeEvent.getMessageCount() > 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check prevents EventBus from throwing on a second registration of this
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Brings the dot up to date immediately on start instead of waiting for the next posted
        // event.
        onNoticeEvent(null);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public boolean[] getNoticeShows() {
        return noticeShows;
    }

    /**
     * The dot is visible if showMenu is true or any shows flag is true: false with {true, false}
     * shows it, false with {false, false} hides it; the work runs through runUiThread.
     */
    protected void showNotice(final boolean showMenu, final boolean... shows) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (ivBaseNotice == null) {
                    Log.e(TAG, "showNotice  ivBaseNotice == null >> return;");
                    return;
                }

                noticeShows = shows;
                // Explicit null for the varargs is replaced by two false flags, so noticeShows is
                // never null past this line.
                if (noticeShows == null) {
                    noticeShows = new boolean[2];
                }

                boolean isShow = showMenu;
                if (isShow == false) {
                    for (int i = 0; i < noticeShows.length; i++) {
                        if (noticeShows[i]) {
                            isShow = true;
                            break;
                        }
                    }
                }

                ivBaseNotice.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onForwardClick(View v) {
        super.onForwardClick(v);
        // Each click creates a fresh popup and passes the current flags, which may still be null
        // if showNotice returned early every time.
        menuWindow = new GXNavigationPopwindow(context);
        menuWindow.showPopItems(getNoticeShows());
        menuWindow.showAsDropDown(v);
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            // The caller's class name goes into the intent, replaced by getHomeActivityFragment's
            // value when the caller is HomeActivity; null intents pass straight to super.
            String className = getClass().getName();
            if (HomeActivity.class.getName().equals(className)) {
                className = ShopApplicationLike.getInstance().getHomeActivityFragment();
            }
            intent.putExtra(INTENT_FROM, className);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            String className = getClass().getName();
            if (HomeActivity.class.getName().equals(className)) {
                className = ShopApplicationLike.getInstance().getHomeActivityFragment();
            }
            intent.putExtra(INTENT_FROM, className);
        }
        super.startActivityForResult(intent, requestCode);
    }

    public final void hiddenGXKeyBoard(View mView) {
        Utils.hideSoftInputFromWindow(context, mView);
    }

    /**
     * Pairs attached to the onPause time-on-page report; subclasses add them through
     * addStatisticsData.
     */
    Map<String, String> statisticsMap = new HashMap<>();

    protected void addStatisticsData(String key, String value) {
        if (statisticsMap != null) {
            statisticsMap.put(key, value);
        }
    }

    /**
     * Stamps the shared tracker with the current HttpNetwork.key every time it is fetched.
     */
    protected Tracker getTracker() {
        Tracker tracker = ShopApplicationLike.getInstance().getTracker();
        tracker.setUserId(HttpNetwork.key);
        return tracker;
    }

    @Override
    protected void onResume() {
        // Uses the current time to look up the previously paused activity, unless a subclass has
        // already set from.
        if (from == null) {
            from = ShopApplicationLike.getInstance().getLastPausedActivityName(System.currentTimeMillis());
        }

        String to = getClass().getName();
        // No visit report or Piwik screen hit is sent for H5BrowseActivity.
        if (!H5BrowseActivity.class.getName().equals(to)) {
            StatisticsUtil.pageVisit(this, getClass().getSimpleName(), to, from, null);
            TrackHelper.Screen screen = TrackHelper.track().screen(this);
            screen.title(getClass().getSimpleName());
            StatisticsUtil.setData(this, screen);
            screen.with(getTracker());
        }

        from = null;
        lastResumeTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Elapsed milliseconds since onResume: resumed at 3,000 and paused at 8,000 gives 5,000.
        long pauseTime = System.currentTimeMillis() - lastResumeTime;

        if (from == null) {
            from = ShopApplicationLike.getInstance().getLastPausedActivityName();
        }

        String to = getClass().getName();
        StatisticsUtil.pageRemainTime(this, getClass().getSimpleName(), to, from, pauseTime, statisticsMap);
        from = null;
        super.onPause();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setNavigationBarColor(@ColorInt int color) {
        if (SupportVersion.Lollipop()) {
            Window win = getWindow();
            win.setNavigationBarColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBarColor(@ColorInt int color) {
        // On Lollipop and later sets the status bar color and requests dark icons with a stable
        // layout, overwriting any system UI flags set earlier.
        if (SupportVersion.Lollipop()) {
            Window win = getWindow();
            win.setStatusBarColor(color);

            View decor = win.getDecorView();

            // 设置状态栏字体以及背景图标颜色
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

}
