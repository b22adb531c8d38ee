/*
 * Adds app-wide behaviour to a list-screen base activity: a notice dot driven by an event bus,
 * origin tagging on outgoing intents, page statistics and status bar styling. While started, the
 * activity listens for NoticeEvent on the main thread and, on each event and once in onStart,
 * reads the counts held by the application and toggles ivBaseNotice. The latest flags are kept in
 * noticeShows and handed to the navigation popup when the forward button is clicked. onResume
 * reports a page visit and records lastResumeTime, and onPause reports the time spent since then
 * together with statisticsMap.
 */
package com.transsion.shopnc.bases;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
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

public abstract class BaseRecyclerActivity<T, RV extends RecyclerView, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> extends zuo.biao.library.base.BaseRecyclerActivity<T, RV, A> {


    private static final String TAG = "BaseRecyclerActivity";

    /**
     * Flags from the last showNotice call, cart then message as sent by onNoticeEvent; stays null
     * until showNotice has run with ivBaseNotice present.
     */
    private boolean[] noticeShows;

    public static final String INTENT_FROM = "GXNewBaseActivity_From";

    /**
     * Name of the previous screen used by the next resume or pause report; when null it is looked
     * up from the application, and it is cleared after each report.
     */
    protected String from;

    /**
     * Wall-clock time of the last onResume, subtracted in onPause to get time on page.
     */
    protected long lastResumeTime;

    protected GXNavigationPopwindow menuWindow;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent event) {
        // The event argument is ignored and the application's current counts are read instead,
        // which is what lets onStart pass null.
        NoticeEvent noticeEvent = ShopApplicationLike.getNoticeEvent();
        showNotice(noticeEvent.getAllCount() > 0, noticeEvent.getCartCount() > 0, noticeEvent.getMessageCount() > 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering only when not yet registered avoids the exception EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshes the dot at once so counts that changed while stopped appear without waiting
        // for a new event.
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
     * Shows ivBaseNotice when showMenu or any entry of shows is true: showMenu false with shows
     * {false, true} gives VISIBLE, all false gives GONE; posted through runUiThread.
     */
    protected void showNotice(final boolean showMenu, final boolean ... shows) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (ivBaseNotice == null) {
                    Log.e(TAG, "showNotice  ivBaseNotice == null >> return;");
                    return;
                }

                noticeShows = shows;
                // A null varargs array becomes two false flags, so noticeShows is non-null from
                // here on.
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
        // A new popup is built on every click and given the current flags, which are still null if
        // showNotice never got past its ivBaseNotice check.
        menuWindow = new GXNavigationPopwindow(context);
        menuWindow.showPopItems(getNoticeShows());
        menuWindow.showAsDropDown(v);
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            // Tags the intent with this screen's class name, or for HomeActivity the name from
            // getHomeActivityFragment; a null intent reaches super untouched.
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
     * Extra pairs sent with the time-on-page report in onPause, filled by subclasses through
     * addStatisticsData.
     */
    Map<String, String> statisticsMap = new HashMap<>();

    protected void addStatisticsData(String key, String value) {
        if (statisticsMap != null) {
            statisticsMap.put(key, value);
        }
    }

    /**
     * Sets the shared tracker's user id to the current HttpNetwork.key on each call, so screen
     * hits carry the latest value.
     */
    protected Tracker getTracker() {
        Tracker tracker = ShopApplicationLike.getInstance().getTracker();
        tracker.setUserId(HttpNetwork.key);
        return tracker;
    }

    @Override
    protected void onResume() {
        // A from value set beforehand by a subclass takes precedence over the lookup by current
        // time.
        if (from == null) {
            from = ShopApplicationLike.getInstance().getLastPausedActivityName(System.currentTimeMillis());
        }

        String to = getClass().getName();
        // H5BrowseActivity gets neither the visit report nor the Piwik screen hit.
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
        // Milliseconds on the page: resumed at 10,000 and paused at 25,000 gives 15,000.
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
        // On Lollipop and later sets the status bar color and asks for dark status icons with a
        // stable layout; setSystemUiVisibility replaces any flags set earlier on the decor view.
        if (SupportVersion.Lollipop()) {
            Window win = getWindow();
            win.setStatusBarColor(color);

            View decor = win.getDecorView();

            // 设置状态栏字体以及背景图标颜色
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

}
