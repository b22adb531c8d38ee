/*
 * Base class for the app's activities. It adds a notice badge, source tagging for launched pages
 * and page statistics on top of the library base activity. While the activity is started it is
 * subscribed to EventBus. Each NoticeEvent, and one forced call in onStart, reads the
 * application's current notice counts and shows or hides ivBaseNotice; the flags it keeps are
 * handed to the drop-down menu that onForwardClick opens. Intents passed to startActivity or
 * startActivityForResult carry the launching page name under INTENT_FROM. onResume records a page
 * visit and a Piwik screen view and stamps lastResumeTime, which onPause turns into a stay
 * duration sent together with statisticsMap.
 */
package com.transsion.shopnc.bases;

import android.annotation.TargetApi;
import android.content.Intent;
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

public abstract class BaseActivity extends zuo.biao.library.base.BaseActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Extra key holding the name of the page that launched an Intent. BaseHttpRecyclerActivity
     * declares the same string, so receivers read the same extra whichever constant they use.
     */
    public static final String INTENT_FROM = "GXNewBaseActivity_From";

    protected GXNavigationPopwindow menuWindow;

    /**
     * Delivered on the main thread. The argument is ignored and the counts are reread from
     * ShopApplicationLike, which is why onStart can pass null. The total count drives the badge,
     * and the cart and message counts become the two per-item flags. Example: all 3, cart 3,
     * message 0 gives showNotice(true, true, false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent noticeEvent) {
        noticeEvent = ShopApplicationLike.getNoticeEvent();
        showNotice(
                noticeEvent.getAllCount() > 0
                , noticeEvent.getCartCount() > 0
                , noticeEvent.getMessageCount() > 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when a subscriber that is already registered registers again, so
        // registration is skipped in that case.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Applies the current counts right away, because events posted while the activity was
        // stopped were not delivered to it.
        onNoticeEvent(null);
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, so notice events reach the activity only while
        // it is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Last per-item flags stored by showNotice. It stays null until that runnable has run at least
     * once with ivBaseNotice present.
     */
    private boolean[] noticeShows;
    public boolean[] getNoticeShows(){
        return noticeShows;
    }
    /**
     * The work is posted through runUiThread. The badge is visible when showMenu is true or any
     * element of shows is true: (false, false, true) shows it and (false, false, false) hides it.
     * A null shows array is replaced by two false flags.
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
                if (noticeShows == null) {
                    noticeShows = new boolean[2];
                }
                boolean isShow = showMenu;
                if (! isShow) {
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
        // A new popup is built on every click and given the latest flags, which are still null if
        // showNotice has not stored any yet.
        menuWindow = new GXNavigationPopwindow(context);
        menuWindow.showPopItems(getNoticeShows());
        menuWindow.showAsDropDown(v);
    }

    @Override
    public void startActivity(Intent intent) {
        // The Intent is tagged with this activity's class name. HomeActivity uses
        // getHomeActivityFragment() instead, so the target learns which home tab launched it. A
        // null Intent is passed on unchanged.
        if (intent != null) {
            String from = this.getClass().getName();
            if (HomeActivity.class.getName().equals(from)) {
                from = ShopApplicationLike.getInstance().getHomeActivityFragment();
            }
            intent.putExtra(INTENT_FROM, from);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            String from = this.getClass().getName();
            if (HomeActivity.class.getName().equals(from)) {
                from = ShopApplicationLike.getInstance().getHomeActivityFragment();
            }
            intent.putExtra(INTENT_FROM, from);
        }
        super.startActivityForResult(intent, requestCode);
    }

    //统计start
    public final void hiddenGXKeyBoard(View mView) {
        Utils.hideSoftInputFromWindow(context, mView);
    }
    /**
     * Extra key/value pairs that onPause sends along with the stay-time record.
     */
    Map<String, String> statisticsMap = new HashMap<String,String>();
    protected void addStatisticsData(String key, String value) {
        if (statisticsMap != null) {
            statisticsMap.put(key, value);
        }
    }

    /**
     * Sets the user id from HttpNetwork.key on every call, so screens tracked after the key
     * changes carry the new id.
     */
    protected Tracker getTracker() {
        Tracker tracker = ShopApplicationLike.getInstance().getTracker();
        tracker.setUserId(HttpNetwork.key);
        return tracker;
    }
    protected long lastResumeTime;
    protected String from;//上一页　onResume
    /**
     * A subclass may set from before this runs. Otherwise the application supplies the last paused
     * activity for the current time. H5BrowseActivity is skipped for both the page visit and the
     * Piwik screen. Clearing from afterwards makes the next resume look it up again.
     */
    @Override
	protected void onResume() {
        if (from == null) {
            from = ShopApplicationLike.getInstance().getLastPausedActivityName(System.currentTimeMillis());
        }
        String url = getClass().getName();
        if (!H5BrowseActivity.class.getName().equals(url)) {
            StatisticsUtil.pageVisit(this, getClass().getSimpleName(), url, from, null);

            //piwik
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
        // Stay time in milliseconds since the last onResume. Example: resumed at 10000 and paused
        // at 13500 gives 3500.
        long duration = System.currentTimeMillis() - lastResumeTime;
        if (from == null) {
            from = ShopApplicationLike.getInstance().getLastPausedActivityName();
        }
        String url = getClass().getName();
        StatisticsUtil.pageRemainTime(this, getClass().getSimpleName(), url, from, duration, statisticsMap);
        from = null;
        super.onPause();
    }

    @TargetApi(21)
    private void setNavigationBarColor(@ColorInt int color) {
        if (SupportVersion.Lollipop()) {
            Window win = getWindow();
            win.setNavigationBarColor(color);
        }
    }

    @TargetApi(21)
    protected void setStatusBarColor(@ColorInt int color){
        if (SupportVersion.Lollipop()) {
            Window win = getWindow();
            win.setStatusBarColor(color);
            View decorView = win.getDecorView();
            // light status bar | layout stable
            final int option = 0x00002000|0x00000100;
            decorView.setSystemUiVisibility(option);
        }
    }
}
