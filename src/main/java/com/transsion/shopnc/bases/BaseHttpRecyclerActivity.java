/*
 * Base class for the app's HTTP recycler-list activities. It repeats the notice badge, source
 * tagging and page statistics of BaseActivity on top of the library's recycler activity. EventBus
 * registration in onStart and removal in onStop bound the time during which NoticeEvents update
 * ivBaseNotice. The flags showNotice keeps are later handed to the navigation popup. Each resume
 * logs a page visit and a Piwik screen and starts the timer, and the matching pause reports the
 * elapsed milliseconds with statisticsMap attached.
 */
package com.transsion.shopnc.bases;

import android.annotation.TargetApi;
import android.content.Intent;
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

public abstract class BaseHttpRecyclerActivity<T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>>
        extends zuo.biao.library.base.BaseHttpRecyclerActivity<T, A> {

    private static final String TAG = "BaseHttpRecyclerActivity";
    /**
     * Same string as BaseActivity.INTENT_FROM, so targets read one extra whichever base launched
     * them.
     */
    public static final String INTENT_FROM = "GXNewBaseActivity_From";

    protected GXNavigationPopwindow menuWindow;

    /**
     * Runs on the main thread. The argument is ignored in favour of ShopApplicationLike's current
     * counts, so null is accepted. Example: all 0, cart 0, message 2 gives showNotice(false,
     * false, true), which still shows the badge.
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
        // Registering a subscriber twice makes EventBus throw, so registration is skipped when it
        // is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Syncs the badge immediately, because events posted while the activity was stopped never
        // reached it.
        onNoticeEvent(null);
    }

    @Override
    protected void onStop() {
        // Ends delivery of notice events until the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Flags last stored by showNotice. They remain null until its runnable runs with ivBaseNotice
     * present.
     */
    private boolean[] noticeShows;
    public boolean[] getNoticeShows(){
        return noticeShows;
    }
    /**
     * The work is posted with runUiThread. The badge is visible if showMenu or any element of
     * shows is true. A null array becomes two false flags.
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
        // A fresh popup is created on each click, so it reflects the flags current at that moment,
        // which may still be null.
        menuWindow = new GXNavigationPopwindow(context);
        menuWindow.showPopItems(getNoticeShows());
        menuWindow.showAsDropDown(v);
    }

    @Override
    public void startActivity(Intent intent) {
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
     * Extra pairs sent with the stay-time record in onPause.
     */
    Map<String, String> statisticsMap = new HashMap<String,String>();
    protected void addStatisticsData(String key, String value) {
        if (statisticsMap != null) {
            statisticsMap.put(key, value);
        }
    }
    /**
     * Refreshes the tracker's user id from HttpNetwork.key on every call.
     */
    protected Tracker getTracker() {
        Tracker tracker = ShopApplicationLike.getInstance().getTracker();
        tracker.setUserId(HttpNetwork.key);
        return tracker;
    }
    protected long lastResumeTime;
    protected String from;//pv
    @Override
	protected void onResume() {
        if (from == null) {
            from = ShopApplicationLike.getInstance().getLastPausedActivityName(System.currentTimeMillis());
        }
        String url = getClass().getName();
        if (!H5BrowseActivity.class.getName().equals(url)) {
            StatisticsUtil.pageVisit(this, getClass().getSimpleName(), url, from, null);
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
        // Milliseconds spent visible. Example: resumed at 5000 and paused at 65000 gives 60000.
        long duration = System.currentTimeMillis() - lastResumeTime;
        // Without a preset from, the overload without a timestamp is used here.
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
