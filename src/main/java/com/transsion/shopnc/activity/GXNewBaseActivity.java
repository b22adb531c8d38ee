/*
 * Base activity that provides layout and setup hooks, page statistics, a notification badge and a
 * navigation popup. onCreate sets the layout from getGXContentView, then calls initsViews and
 * loadData in that order, so subclasses bind views before loading. The overridden start methods
 * stamp each outgoing intent with the caller's name, which the next screen reads as from and
 * reports on resume and pause. EventBus registration follows onStart and onStop. Notice events
 * feed showNotice, which stores the flags that the popup later shows.
 */
package com.transsion.shopnc.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.transsion.shopnc.R;
import com.transsion.shopnc.events.NoticeEvent;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.SupportVersion;
import com.transsion.shopnc.utils.Utils;
import com.transsion.shopnc.widget.GXNavigationPopwindow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

import zuo.biao.library.util.Log;

public abstract class GXNewBaseActivity extends FragmentActivity {
    /**
     * Set to this in onCreate for use from inner classes and subclasses; it is null before that.
     */
    public GXNewBaseActivity mActivity;

    /**
     * When false, onStart skips registration and onStop skips unregistering.
     */
    private boolean enableEventBus = true;

    private static final String TAG = "GXNewBaseActivity";
    public static final String NAME_FROM = "GXNewBaseActivity_From";
    Map<String, String> statisticsMap = new HashMap<>();
    protected String from;

    /**
     * Disabling also unregisters right away if the activity is registered, so no further events
     * arrive before onStop.
     */
    public void setEnableEventBus(boolean enableEventBus) {
        if (!enableEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.enableEventBus = enableEventBus;
    }

    @Override
    public void startActivity(Intent intent) {
        // Puts the current class name under NAME_FROM, so the started screen knows where it came
        // from; for HomeActivity it uses the fragment name reported by ShopApplicationLike. A null
        // intent goes straight to the platform call.
        if (intent != null) {
            String name = this.getClass().getName();
            if (HomeActivity.class.getName().equals(name)) {
                name = ShopApplicationLike.getInstance().getHomeActivityFragment();
            }
            intent.putExtra(NAME_FROM, name);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same stamping as startActivity, so launches that expect a result carry the source too.
        if (intent != null) {
            String name = this.getClass().getName();
            if (HomeActivity.class.getName().equals(name)) {
                name = ShopApplicationLike.getInstance().getHomeActivityFragment();
            }
            intent.putExtra(NAME_FROM, name);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra(NAME_FROM);
        }
        // The layout is set first so that findViewById and initsViews can find views. The notice
        // badge starts hidden when the layout has one.
        setContentView(getGXContentView());
        mActivity = this;
        ivBaseNotice = findViewById(R.id.ivBaseNotice);
        if (ivBaseNotice != null) {
            ivBaseNotice.setVisibility(View.GONE);
        }
        initsViews();
        loadData();
    }

    /**
     * R.layout.xxx >> 布局xml里的id
     */
    @LayoutRes
    public abstract int getGXContentView();

    /**
     * 各种View初始化
     */
    public abstract void initsViews();

    /**
     * 获取网络数据 或 本地数据  >> 尽量子线程中做
     */
    public void loadData() {
    }

    /**
     * 当前点击,隐藏键盘
     *
     * @param mView
     */
    public final void hiddenGXKeyBoard(View mView) {
        Utils.hideSoftInputFromWindow(mActivity, mView);
    }

    // 统计打点部分

    protected void addStatisticsData(String key, String value) {
        // Entries accumulate and are sent with pageRemainTime on each pause.
        if (statisticsMap != null) {
            statisticsMap.put(key, value);
        }
    }


    protected Tracker getTracker() {
        // Sets the user id to HttpNetwork.key on every call, so screens tracked after the key
        // changes carry the current one.
        Tracker tracker = ShopApplicationLike.getInstance().getTracker();
        tracker.setUserId(HttpNetwork.key);
        return tracker;
    }

    public void showToastMiddle(String msg) {
        // Emits the message on a new thread and delivers it on the main thread, so callers on any
        // thread can use it. This variant shows a long toast in the center of the screen.
        Observable.just(msg).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Toast toast = Toast.makeText(GXNewBaseActivity.this, s, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
    }

    public void showToast(String msg) {
        // Uses the same thread hop as showToastMiddle, but shows the text through GXToast.
        Observable.just(msg)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        GXToast.showToast(GXNewBaseActivity.this, s);
                    }
                });
    }

    @Override
    protected void onResume() {
        // Without a NAME_FROM extra, the source falls back to the name of the last paused
        // activity, looked up with the current time.
        if (from == null) {
            from = ShopApplicationLike.getInstance().getLastPausedActivityName(System.currentTimeMillis());
        }
        String pageUrl = this.getClass().getName();
        if (this instanceof HomeActivity) {
            pageUrl = ShopApplicationLike.getInstance().getHomeActivityFragment();
        }
        // 打点 进入当前页面
        if (!(H5BrowseActivity.class.getName().equals(pageUrl))) {
            StatisticsUtil.pageVisit(this, this.getClass().getSimpleName(), pageUrl, from, null);
            TrackHelper.Screen screen = TrackHelper.track().screen(this);
            screen.title(this.getClass().getSimpleName());
            StatisticsUtil.setData(this, screen);
            screen.with(getTracker());
        }
        // Cleared so each value is used once; onPause looks the source up again unless something
        // sets from in between.
        from = null;
        lastResumeTime = System.currentTimeMillis();
        super.onResume();
    }

    protected long lastResumeTime;  //记录 onResume()的时间戳

    @Override
    protected void onPause() {
        // Time on the page in milliseconds; for example, a resume at 1000 and a pause at 4500 give
        // 3500.
        long time = System.currentTimeMillis() - lastResumeTime;
        if (from == null) {
            from = ShopApplicationLike.getInstance().getLastPausedActivityName();
        }
        String pageUrl = this.getClass().getName();
        if (this instanceof HomeActivity) {
            pageUrl = ShopApplicationLike.getInstance().getHomeActivityFragment();
        }
        StatisticsUtil.pageRemainTime(this, this.getClass().getSimpleName(), pageUrl, from, time, statisticsMap);
        from = null;
        super.onPause();
    }

    /**
     * Per-item badge flags kept by showNotice and handed to the navigation popup; null until
     * showNotice has run.
     */
    private boolean[] noticeShows;    //小红点状态
    @Nullable
    protected ImageView ivBaseNotice;

    /**
     * 设置导航栏颜色
     *
     * @param color
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setNavigationBarColor(@ColorInt int color) {
        if (SupportVersion.Lollipop()) {
            Window win = getWindow();
            win.setNavigationBarColor(color);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBarColor(@ColorInt int color) {
        if (SupportVersion.Lollipop()) {
            Window win = getWindow();
            win.setStatusBarColor(color);
            View decorView = win.getDecorView();
            // Besides setting the color, asks for a light status bar so its icons are drawn dark,
            // and for a stable layout.
            int vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(vis);
        }
    }

    public void onReturnClick(View v) {
        Log.d(TAG, "onReturnClick >>>");
        onBackPressed();
    }

    protected GXNavigationPopwindow menuWindow;

    public void onForwardClick(View v) {
        Log.d(TAG, "onForwardClick >>>");
        // A new popup is built on each click and given the latest badge flags, which may still be
        // null.
        menuWindow = new GXNavigationPopwindow(mActivity);
        menuWindow.showPopItems(getNoticeShows());
        menuWindow.showAsDropDown(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent event) {
        // Ignores the event argument and reads the app's current notice counts, which lets onStart
        // call it with null. The total count drives the menu flag, and the cart and message counts
        // become the two badge flags.
        NoticeEvent noticeEvent = ShopApplicationLike.getNoticeEvent();
        showNotice(noticeEvent.getAllCount() > 0, noticeEvent.getCartCount() > 0, noticeEvent.getMessageCount() > 0);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers only if not already registered, then syncs the badge at once instead of
        // waiting for the next event.
        if (enableEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onNoticeEvent(null);
    }

    @Override
    protected void onStop() {
        if (enableEventBus) {
            EventBus.getDefault().unregister(this);
        }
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
     * @param showMenu 显示菜单栏通知图标
     * @param shows    右上角图标的通知状态
     */
    protected void showNotice(final boolean showMenu, final boolean... shows) {
        // Posted to the UI thread because callers may run elsewhere. Nothing happens while the
        // activity is finishing or when the layout has no badge. A null flag array becomes two
        // false flags. The badge shows if showMenu is true or any flag is true; for example,
        // showMenu false with flags {false, true} still shows it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || ivBaseNotice == null) {
                    Log.e(TAG, "showNotice  isFinishing() || ivBaseNotice == null >> return;");
                    return;
                }
                noticeShows = shows;
                if (noticeShows == null) {
                    noticeShows = new boolean[2];
                }
                boolean show = showMenu;
                if (!show) {
                    for (int i = 0; i < noticeShows.length; i++) {
                        if (noticeShows[i]) {
                            show = true;
                            break;
                        }
                    }
                }
                ivBaseNotice.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
