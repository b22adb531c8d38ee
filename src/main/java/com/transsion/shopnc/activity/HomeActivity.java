/*
 * Runs the app's main screen: a five-page ViewPager of tab fragments, switched from a bottom bar,
 * with a count badge on the cart tab and a dot badge on the member tab. onCreate builds the
 * fragments, picking native or web pages from Config region checks, and wires page-change
 * analytics and a connectivity receiver. It then routes the launching Intent to a starting tab.
 * Startup permission requests gate the location listeners and the update check, and the update
 * check may raise an update dialog. Each onResume refreshes cart count, chat state and notice
 * counts, and replays any push "jump" intent, cached in MyFirebaseMessagingService.jumpIntentCache
 * while the user is logged out. Network results reach the views through Handlers bound to the
 * activity's thread or through runOnUiThread.
 */
package com.transsion.shopnc.activity;

import com.transsion.shopnc.configs.IntConstant;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.utils.LogUtils;
import com.dx168.patchsdk.PatchManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.HomeTabAdapter;
import com.transsion.shopnc.beans.CartCount;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.beans.UpdateBean;
import com.transsion.shopnc.beans.VisitRecord;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.CoverBackPressEvent;
import com.transsion.shopnc.events.MemberRedCircleEvent;
import com.transsion.shopnc.events.NetStatusEvent;
import com.transsion.shopnc.events.NoticeEvent;
import com.transsion.shopnc.events.RefreshNoticeEvent;
import com.transsion.shopnc.events.UpdateCartNumEvent;
import com.transsion.shopnc.fragment.CartListFragment;
import com.transsion.shopnc.fragment.CategoryFragment;
import com.transsion.shopnc.fragment.HomeFragment;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;
import com.transsion.shopnc.fragment.MemberFragment;
import com.transsion.shopnc.fragment.QuickListFragment;
import com.transsion.shopnc.mylistener.MLocationListener;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.services.DownLoadService;
import com.transsion.shopnc.services.MyFirebaseMessagingService;
import com.transsion.shopnc.utils.GXDeviceUtil;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXNetStateUtil;
import com.transsion.shopnc.utils.GXPermissionUtil;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.GXUnitUtil;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.SupportVersion;
import com.transsion.shopnc.utils.UserInfoUtil;
import com.transsion.shopnc.widget.NewUpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.extra.TrackHelper;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

public class HomeActivity extends GXNewBaseActivity {
    /**
     * Log tag used by the notice success and failure logging below.
     */
    private static final String TAG = "HomeActivity";
    /**
     * Extra key whose value is a tab index stored as a string; onCreate parses it with
     * Integer.parseInt, so a non-numeric value throws, and only values above 0 move off the
     * default home tab.
     */
    public static String INTENT_TO_FRAGMENT = "selectFragment";

    /**
     * Both badges are null until onCreate creates them; badgeCart shows the cart count, and
     * badgeMember shows a dot when its text is "" and hides when its text is null.
     */
    Badge badgeCart, badgeMember;
    /**
     * The five bottom-bar items, in the same order as pager positions 0 to 4; an item's selected
     * state marks the active tab.
     */
    @BindView(R.id.line_home)
    View line_home;
    @BindView(R.id.line_quotation)
    View line_quotation;
    @BindView(R.id.line_category)
    View line_category;
    @BindView(R.id.line_cart)
    View line_cart;

    @BindView(R.id.line_member)
    View line_member;

    /**
     * Overlay that, while visible, takes taps through showCover and also takes the back key in
     * onKeyDown.
     */
    @BindView(R.id.view_home_cover)
    View coverView;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Bottom bar container; setBottomVisibility uses GONE, so hiding it also frees its layout
     * space.
     */
    @BindView(R.id.line_bottombar)
    LinearLayout lineBottom;

    static {
        // Runs once when the class loads; the footer labels are static fields, so these strings
        // apply to every ClassicsFooter in the process, not just the ones in this screen.
        LogUtils.enableLog(false);
        ClassicsFooter.REFRESH_FOOTER_PULLUP = "pull to load more";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "release to load";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "refreshing...";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "loading more...";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "load succeed";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "load failed";
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "no more data";
    }

    /**
     * Layout for the base activity; onCreate also calls setContentView with the same layout.
     */
    @Override
    public int getGXContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marked before super.onCreate so the start trace includes the base class's setup.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.HomeActivity");
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, or every @BindView field stays
        // null.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // The patch query runs only when Config says the build is not a Google Play build.
        if (!Config.isGooglePlay(this)) {
            PatchManager.getInstance().queryAndPatch();
        }
        // Tab 1 is the native quick-list page when Config.isIndia(), otherwise a web page loading
        // the quotation URL.
        Fragment quickListFragment;
        if (Config.isIndia()) {
            quickListFragment = new QuickListFragment();
        } else {
            quickListFragment = HomeH5BrowseFragment.newInstance(ApiUrl.getQuotationHtmlUrl());
        }
        Fragment cartListFragment;
        // Tab 3 is a web cart page when Config.isUg(this), otherwise the native cart list.
        if (Config.isUg(this)) {
            cartListFragment = HomeH5BrowseFragment.newInstance(ApiUrl.getCartListHtmlUrl());
        } else {
            cartListFragment = new CartListFragment();
        }
        // The array order fixes the tab positions that onPageSelected, handlerIntent, fromLaunch,
        // stateHandler, the click handlers and goToQuickList (index 1) all rely on.
        Fragment[] fragments = new Fragment[]{new HomeFragment(), quickListFragment, new CategoryFragment(), cartListFragment, new MemberFragment()};
        homeTabAdapter = new HomeTabAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(homeTabAdapter);
        // With five pages, a limit of 5 keeps every page within reach of the current one, so all
        // fragments are retained rather than rebuilt when tabs switch.
        pager.setOffscreenPageLimit(5);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reports analytics for each newly selected page; positions 1 and 3 report the native
            // fragment class names even when a web fragment fills that slot.
            @Override
            public void onPageSelected(int position) {
                Class clazz = null;
                switch (position) {
                    case 0:
                        clazz = HomeFragment.class;
                        break;
                    case 1:
                        clazz = QuickListFragment.class;
                        break;
                    case 2:
                        clazz = CategoryFragment.class;
                        break;
                    case 3:
                        clazz = CartListFragment.class;
                        break;
                    case 4:
                        clazz = MemberFragment.class;
                        break;
                }

                if (clazz != null) {
                    String rurl = null;
                    // The referrer is read before addFragmentVisitRecord below records the new
                    // page, so rurl is the name of the previously recorded page.
                    VisitRecord record = ShopApplicationLike.getInstance().getLastVisitFragment();
                    if (record != null) {
                        rurl = record.getName();
                    }
                    // Milliseconds since lastResumeTime was last set, e.g. set at 10,000 and
                    // selected at 25,000 gives 15,000, reported under the newly selected page's
                    // names.
                    long time = System.currentTimeMillis() - lastResumeTime;
                    StatisticsUtil.pageRemainTime(HomeActivity.this, clazz.getSimpleName(), clazz.getName(), rurl, time, null);
                    StatisticsUtil.pageVisit(HomeActivity.this, clazz.getSimpleName(), clazz.getName(), rurl, null);
                    StatisticsUtil.clickEvent("HomeActivity", "Tab_" + clazz.getSimpleName());
                    // Builds a tracker screen view named by the class, adds common data through
                    // StatisticsUtil, then sends it with the activity's tracker.
                    TrackHelper.Screen screen = TrackHelper.track().screen(clazz.getName());
                    screen.title(clazz.getSimpleName());
                    StatisticsUtil.setData(HomeActivity.this, screen);
                    screen.with(getTracker());
                    ShopApplicationLike.getInstance().addFragmentVisitRecord(clazz.getName());
                }

                // Reset outside the null check, so an unmapped position still restarts the timer
                // for the next selection.
                lastResumeTime = System.currentTimeMillis();
            }

            // This fires on every scroll-state change (dragging, settling, idle), so one swipe can
            // send several chat-status requests.
            @Override
            public void onPageScrollStateChanged(int state) {
                //每次切换页面拉取 im 最新状态
                getMemberChat();
            }
        });
        LinearLayout lineCart = findViewById(R.id.line_cart);
        LinearLayout lineMember = findViewById(R.id.line_member);
        // The cart badge starts with null text (hidden) until a count arrives; the member badge
        // starts hidden until a red-circle event or call shows it.
        badgeCart = setMBadgeStyle(lineCart, 1);
        badgeMember = setRedCircleBadgeStyle(lineMember);
        // Matches the pager's default position 0 so the bar and the page agree before any tab is
        // chosen.
        line_home.setSelected(true);
        // Registered here and unregistered in onDestroy.
        registInternetBroadRece();

        // For isGh, tab 1 opens by default, but only when neither TOHOMEITEM nor
        // INTENT_TO_FRAGMENT chose a tab; the message is handled after onCreate returns, on the
        // handler's looper.
        if (Config.isGh(this)) {
            if (!handlerIntent() && getIntent().getStringExtra(INTENT_TO_FRAGMENT) == null) {
                stateHandler.sendEmptyMessage(1);
            }
            ShopApplicationLike.getInstance().addFragmentVisitRecord(QuickListFragment.class.getName());
        } else {
            /**
             * handler intent
             */
            handlerIntent();
            ShopApplicationLike.getInstance().addFragmentVisitRecord(HomeFragment.class.getName());
        }

        /**
         * dbr
         */
        getDbrStatus();

        // Handled after handlerIntent, so when both extras are present this one applies last.
        String fragmentExtra = this.getIntent().getStringExtra(INTENT_TO_FRAGMENT);
        if (fragmentExtra != null) {
            int toFragment = Integer.parseInt(fragmentExtra);
            if (toFragment > 0) {
                fromLaunch(toFragment);
            }
        }


    }

    public void setBottomVisibility(boolean isShow) {
        if (isShow) lineBottom.setVisibility(View.VISIBLE);
        else lineBottom.setVisibility(View.GONE);
    }

    /**
     * Reads TOHOMEITEM with a default of 10, which matches no case, so a missing extra returns
     * false; values 0 to 4 select that tab and return true.
     */
    public boolean handlerIntent() {
        boolean handled = false;
        Intent tempIntent = getIntent();
        if (tempIntent != null) {
            int choiceItem = tempIntent.getIntExtra("TOHOMEITEM", 10);
            switch (choiceItem) {
                case 0:  //HomeFragment
                    onHomeClick();
                    handled = true;
                    break;
                case 1:   //QuickListFragment
                    onQuickListClick();
                    handled = true;
                    break;
                case 2:   //CategoryFragment
                    onCategoryClick();
                    handled = true;
                    break;
                case 3:    //CartListFragment
                    onCartClick();
                    handled = true;
                    break;
                case 4:    //MemberFragment
                    onMemberClick();
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    /**
     * Requests runtime permissions first, then checks Google Play services availability.
     */
    @Override
    public void initsViews() {
        requestAllNeedPermission();
        checkGoogleService();
    }

    /**
     * Latest parsed update response, shared by the network callback, updateDownloadHandler and
     * checkIsExit.
     */
    UpdateBean updateBean;

    /**
     * Posts the app's version name and code; type "2" always shows the dialog, type "1" shows it
     * only while ShopApplicationLike.isNoticeUpdate is true and clears that flag, so later checks
     * in the same process stay quiet; other types and failures do nothing.
     */
    public void getUpdateInfo() {
        HashMap<String, String> requestForm = new HashMap<>();
        requestForm.put("versionname", GXDeviceUtil.getAppVersionName(this));
        requestForm.put("versioncode", GXDeviceUtil.getAppVersionCode(this) + "");
        HttpNetwork.asyncPost(ApiUrl.getNewUpdateUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {

            }

            @Override
            public void onSuccess(String body) {
                updateBean = GXJsonUtils.getBeanFromJson(body, UpdateBean.class, "datas");
                if (updateBean != null) {
                    if ("2".equals(updateBean.getType())) {
                        // The dialog is shown through the handler instead of directly inside the
                        // network callback.
                        updateDownloadHandler.sendEmptyMessage(0);
                    } else if ("1".equals(updateBean.getType()) && ShopApplicationLike.isNoticeUpdate) {
                        ShopApplicationLike.isNoticeUpdate = false;
                        updateDownloadHandler.sendEmptyMessage(0);
                    }

                }
            }
        });
    }

    /**
     * Holds the most recently created update dialog.
     */
    public Dialog updateDialog;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity; message 0 shows the dialog for the current updateBean.
     */
    public Handler updateDownloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showUpdateDialog(updateBean);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public void showUpdateDialog(UpdateBean updateBean) {
        // Skipped while finishing so no dialog window is attached to an activity that is going
        // away.
        if (!isFinishing()) {
            NewUpdateDialog.Builder updateDialogBuilder = new NewUpdateDialog.Builder(mActivity);
            updateDialogBuilder.setMessage(updateBean.getNotice());
            updateDialogBuilder.setDownloadUrl(updateBean.getDownurl());
            updateDialogBuilder.setApkName("egatee" + updateBean.getVersionname());
            // The dialog is told whether DownLoadService is already running, so it can reflect a
            // download in progress.
            if (isServiceWork(this, DownLoadService.class.getName())) {
                updateDialogBuilder.setUpdateState(true);
            } else {
                updateDialogBuilder.setUpdateState(false);
            }

            // Type "2" marks the update as mandatory.
            if (updateBean != null && "2".equals(updateBean.getType())) {
                updateDialogBuilder.setMustUpdate(true);
            } else {
                updateDialogBuilder.setMustUpdate(false);
            }
            updateDialog = updateDialogBuilder.create();
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            // Cancelling (back or outside touch) runs checkIsExit, which closes the screen for a
            // mandatory update; the dismiss listener does nothing.
            updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    checkIsExit();
                }
            });
            updateDialog.show();
        }
    }

    /**
     * Finishes the activity only when the last update response had type "2".
     */
    public void checkIsExit() {
        if (updateBean != null && "2".equals(updateBean.getType())) {
            finish();
        }
    }

    /**
     * 判断一个Service是否在运行
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        // Compares each entry's class name exactly against serviceName, scanning at most 40
        // running services; an empty list or any exception yields false.
        try {
            ActivityManager myManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> myList = myManager.getRunningServices(40);
            if (myList.size() > 0) {
                for (int i = 0; i < myList.size(); i++) {
                    String mName = myList.get(i).service.getClassName();
                    if (mName.equals(serviceName)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求所有需要权限
     */
    public void requestAllNeedPermission() {
        //位置权限
        //存储权限-下载apk
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M, permissions are granted at install time, so both location sources
            // and the update check start at once; on M and above, each granted permission starts
            // its work now and the missing ones are requested together with code 1001, and their
            // work starts in onRequestPermissionsResult.
            getMGPSLocation();
            getMBaseLocation();
            getUpdateInfo();
        } else {
            ArrayList<String> permissionList = new ArrayList<>();
            if (!GXPermissionUtil.checkPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                getMGPSLocation();
            }
            if (!GXPermissionUtil.checkPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                getMBaseLocation();
            }

            // Storage permission gates the update check, since the update flow downloads an apk.
            if (!GXPermissionUtil.checkPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                getUpdateInfo();
            }
            if (SupportVersion.M()) {
                //电话状态
                String permission = Manifest.permission.READ_PHONE_STATE;
                // Phone-state permission is only requested; nothing here runs when it is granted.
                if (GXPermissionUtil.lacksPermission(this, permission)) {
                    permissionList.add(permission);
                }
            }

            if (permissionList != null && permissionList.size() > 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1001);
            }
        }
    }


    /**
     * Created lazily by whichever location method runs first and shared by both; onDestroy removes
     * its listener.
     */
    private MLocationListener mLocationListener;

    /**
     * Starts GPS-based location on the shared listener.
     */
    private void getMGPSLocation() {
        if (mLocationListener == null) {
            mLocationListener = new MLocationListener(this);
        }
        mLocationListener.startGpsLocation();
    }

    /**
     * Starts network-based location on the shared listener.
     */
    private void getMBaseLocation() {
        if (mLocationListener == null) {
            mLocationListener = new MLocationListener(this);
        }
        mLocationListener.startBaseLocation();
    }

    /**
     * Zero or a negative count hides the badge through null text; any positive count is shown as
     * its decimal text, e.g. 3 gives "3" and 25 gives "25".
     */
    public void setMCartNumber(int sum) {
        if (sum <= 0) {
            badgeCart.setBadgeText(null);
        } else if (sum < 10) {
            badgeCart.setBadgeText(sum + "");
        } else {
            badgeCart.setBadgeText(sum + "");
        }
    }

    /**
     * Clears every tab's selected state; each click handler calls this first so exactly one tab
     * stays selected.
     */
    private void bottomRest() {
        line_home.setSelected(false);
        line_quotation.setSelected(false);
        line_category.setSelected(false);
        line_cart.setSelected(false);
        line_member.setSelected(false);
    }

    public void showQuicklistCover() {
        coverView.setVisibility(View.VISIBLE);
    }

    public void hiddenQuicklistCover() {
        coverView.setVisibility(View.GONE);
    }

    /**
     * Hides the soft keyboard and posts CoverBackPressEvent so a subscriber can close whatever the
     * overlay belongs to.
     */
    @OnClick(R.id.view_home_cover)
    public void showCover() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        EventBus.getDefault().post(new CoverBackPressEvent());
    }

    /**
     * Each tab handler clears the bar, selects its own item and moves the pager, which triggers
     * onPageSelected analytics when the page changes.
     */
    @OnClick(R.id.line_home)
    public void onHomeClick() {
        bottomRest();
        line_home.setSelected(true);
        pager.setCurrentItem(0);
    }

    @OnClick(R.id.line_quotation)
    public void onQuickListClick() {
        bottomRest();
        line_quotation.setSelected(true);
        pager.setCurrentItem(1);
    }

    @OnClick(R.id.line_category)
    public void onCategoryClick() {
        bottomRest();
        line_category.setSelected(true);
        pager.setCurrentItem(2);
    }

    @OnClick(R.id.line_cart)
    public void onCartClick() {
        bottomRest();
        line_cart.setSelected(true);
        pager.setCurrentItem(3);
    }

    @OnClick(R.id.line_member)
    public void onMemberClick() {
        bottomRest();
        line_member.setSelected(true);
        pager.setCurrentItem(4);
    }

    /**
     * 切换底部item
     */
    public void switchMenuItem(int position) {
        // Posts the index to stateHandler, so the switch happens later on its looper; indexes
        // outside 0 to 4 are ignored, e.g. 10 does nothing.
        if (stateHandler != null) stateHandler.sendEmptyMessage(position);
    }

    /**
     * Handles 1 to 4 only; 0 needs no action because the home tab is already the default.
     */
    public void fromLaunch(int position) {
        switch (position) {
            case 1:
                onQuickListClick();
                break;
            case 2:
                onCategoryClick();
                break;
            case 3:
                onCartClick();
                break;
            case 4:
                onMemberClick();
                break;
        }
    }

    /**
     * Maps message codes 0 to 4 to the matching tab click; it serves switchMenuItem and the isGh
     * default in onCreate.
     */
    Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    onHomeClick();
                    break;
                case 1:
                    onQuickListClick();
                    break;
                case 2:
                    onCategoryClick();
                    break;
                case 3:
                    onCartClick();
                    break;
                case 4:
                    onMemberClick();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Cart badge anchored at the top end of the view, with padding from the dp_4 dimension
     * converted to dp; its text starts null so it stays hidden until a count is set.
     */
    private Badge setMBadgeStyle(View view, int sum) {
        Badge mBadgeView = new QBadgeView(this).bindTarget(view)
                .setBadgePadding(GXUnitUtil.px2dip(view.getContext(), view.getContext().getResources().getDimension(R.dimen.dp_4)), true).setBadgeGravity(Gravity.END | Gravity.TOP)
                .setShowShadow(false).setBadgeBackgroundColor(Color.parseColor("#e50038")).setBadgeText(null).setBadgeTextSize(9, true)
                .setGravityOffset(3, 1, true);
        return mBadgeView;
    }

    /**
     * Dot-style badge for the member tab; setBadgeTextSize is called twice, and the later value of
     * 9 is the one that stays.
     */
    private Badge setRedCircleBadgeStyle(View view) {
        Badge mBadgeView = new QBadgeView(this).bindTarget(view)
                .setBadgePadding(3.6f, true).setBadgeTextSize(2, true)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setShowShadow(false).setBadgeBackgroundColor(Color.parseColor("#e50038")).setBadgeText(null)
                .setBadgeTextSize(9, true)
                .setGravityOffset(14, 5f, true);
        return mBadgeView;
    }

    /**
     * Records the start-trace time before the base class's onStart runs.
     */
    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.HomeActivity");
        super.onStart();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.HomeActivity");
        getMemberChat();
        getNetCartNum();
        super.onResume();

        onRefreshNoticeEvent(null);

        // 处理跳转
        com.transsion.shopnc.utils.LogUtils.i("handleIfIsJumpIntent -- >", "from onResume");
        // Uses the activity's stored intent; handleIfIsJumpIntent replaces a handled jump intent,
        // so the same push is not replayed on later resumes.
        handleIfIsJumpIntent(getIntent());
    }

    /**
     * Posts the stored user key; results go to netHandler as message 3 with a CartCount, or
     * message 4 with error text for a failed request or an error body.
     */
    public void getNetCartNum() {
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getCartCountUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Message msg = netHandler.obtainMessage();
                msg.what = 4;
                msg.obj = HomeActivity.this.getString(R.string.notice_getinfofromnet_error);
                netHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String body) {
                if (GXJsonUtils.containErrorParams(body)) {//返回错误代码情况
                    // An error body is parsed into NetErrorBean, and its error text is shown as a
                    // toast.
                    NetErrorBean feedBackBean = GXJsonUtils.getBeanFromJson(body, NetErrorBean.class, "datas");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 4;
                    msg.obj = feedBackBean.getError();
                    netHandler.sendMessage(msg);
                } else {
                    CartCount cartCount = GXJsonUtils.getBeanFromJson(body, CartCount.class, "datas");
                    Message msg2 = netHandler.obtainMessage();
                    msg2.what = 3;
                    msg2.obj = cartCount;
                    netHandler.sendMessage(msg2);
                }
            }


        });
    }

    /**
     * Messages 1 and 4 toast the text in msg.obj; message 3 updates the cart badge, and a null
     * CartCount from a failed parse leaves the badge unchanged.
     */
    Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    GXToast.showToast(HomeActivity.this, msg.obj.toString());
                    break;
                case 1:
                    GXToast.showToast(HomeActivity.this, msg.obj.toString());
                    break;

                case 3:
                    CartCount cartCount = (CartCount) msg.obj;
                    if (cartCount != null) {
                        setMCartNumber(cartCount.cart_count);
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Undoes what onCreate and the location methods set up: the connectivity receiver and the
     * location listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInternetBroadReceive != null) {
            unregisterReceiver(mInternetBroadReceive);
        }
        if (mLocationListener != null) {
            mLocationListener.removeGoogleLocationListener();
        }
    }

    InternetBroadReceive mInternetBroadReceive;

    /**
     * Registers for connectivity changes; any exception is printed and registration is skipped.
     */
    public void registInternetBroadRece() {
        try {
            mInternetBroadReceive = new InternetBroadReceive();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            //注册广播
            registerReceiver(mInternetBroadReceive, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns each connectivity broadcast into a NetStatusEvent carrying whether a network is
     * available, for other screens to subscribe to.
     */
    public class InternetBroadReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (GXNetStateUtil.networkIsAvailable(context)) {
                EventBus.getDefault().post(new NetStatusEvent(true));
            } else {
                EventBus.getDefault().post(new NetStatusEvent(false));
            }
        }
    }

    /**
     * Shows the member dot with empty text and hides it with null text, as the event asks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberRedCircleEvent event) {
        if (event.isShowRedCircle()) {
            badgeMember.setBadgeText("");
        } else {
            badgeMember.setBadgeText(null);
        }
    }

    /**
     * 显示或隐藏底部"我的"小红点提醒
     */
    public void showBottomMemberRedCircle(boolean isShouldShow) {
        // Direct-call version of the member dot event handler, with the same empty-or-null text
        // rule.
        if (isShouldShow) {
            badgeMember.setBadgeText("");
        } else {
            badgeMember.setBadgeText(null);
        }
    }

    /**
     * Sets the cart badge from the event's count through setMCartNumber's hide-or-show rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCartNumEvent event) {
        setMCartNumber(event.getNum());
    }

    /**
     * Runs only while the ISNOTICEGOOGLEINFO preference is true, then sets it false, so the notice
     * appears at most once until that flag is set again; "update required" and "disabled" show
     * Play services' own error dialog, "disabled" adds a toast, and any other non-success result
     * shows an unsupported toast.
     */
    public void checkGoogleService() {
        if (GXSharedPrefeUtils.getSharedPreferencesBoolean("ISNOTICEGOOGLEINFO")) {
            int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (errorCode != ConnectionResult.SUCCESS) {
                if (ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == errorCode) {
                    GoogleApiAvailability.getInstance().getErrorDialog(mActivity, errorCode, 0/*requestCode*/).show();
                } else if (ConnectionResult.SERVICE_DISABLED == errorCode) {
                    GoogleApiAvailability.getInstance().getErrorDialog(mActivity, errorCode, 0/*requestCode*/).show();
                    GXToast.showToast(mActivity, getString(R.string.notice_open_googleservice));
                } else {
                    GXToast.showToast(mActivity, getString(R.string.notice_notsupport_googleservice));
                }
            }
            GXSharedPrefeUtils.putSharedPreferencesBoolean("ISNOTICEGOOGLEINFO", false);
        }
    }

    /**
     * "Remind" only dismisses, so the dialog can return on a later launch; "notRemind" stores
     * dbr_reject as true, which getDbrStatus checks before showing it again.
     */
    private void showDbrDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_dbr_reject, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.notRemind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GXSharedPrefeUtils.putSharedPreferencesBoolean("dbr_reject", true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the dialog only when datas.message is non-empty and the user has not opted out; it
     * uses HttpNetwork.key rather than the stored USERKEY.
     */
    private void getDbrStatus() {
        Map<String, String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);
        HttpNetwork.asyncPost(ApiUrl.getDbrStatusUrl(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
            }

            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject object = new JSONObject(body);
                    JSONObject data = object.optJSONObject("datas");
                    if (data != null) {
                        String msg = data.optString("message");
                        boolean notRemind = GXSharedPrefeUtils.getSharedPreferencesBoolean("dbr_reject", false);
                        if (!TextUtils.isEmpty(msg) && !notRemind) {
                            // The dialog is built and shown through runOnUiThread so it runs on
                            // the activity's UI thread whatever thread delivers the response.
                            HomeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showDbrDialog();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON and any other failure are printed and ignored, so no dialog
                    // appears.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 通过 push 收到消息
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not saved with setIntent, so the onResume that follows still sees the
        // previous intent and replays only a cached jump intent.
        com.transsion.shopnc.utils.LogUtils.i("handleIfIsJumpIntent -- >", "from onNewIntent");
        handleIfIsJumpIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * A jump intent clears any stale cache, is handled, and is replaced by a plain HomeActivity
     * intent; otherwise a cached intent is replayed, so each resume while logged out with a cached
     * intent opens the login screen again.
     */
    private void handleIfIsJumpIntent(Intent intent) {
        // 如果收到跳转消息时用户未登陆，则把 JumpIntent 缓存起来
        // 在 Home onResume 的时候进行跳转的处理

        if (isJumpIntent(intent)) {
            MyFirebaseMessagingService.jumpIntentCache = null;
            handleJumpIntent(intent);
            setIntent(new Intent(this, HomeActivity.class));
        } else {
            if (MyFirebaseMessagingService.jumpIntentCache != null) {
                handleJumpIntent(MyFirebaseMessagingService.jumpIntentCache);
            }
        }
    }

    private boolean isJumpIntent(Intent intent) {
        // Any one of the three flags marks the intent as a push or message jump.
        boolean isFormNotify = intent.getBooleanExtra("isfromnotify", false);
        boolean isFormMsg = intent.getBooleanExtra("strIsFromMsg", false);
        boolean isFromStoreAnalyze = intent.getBooleanExtra("strIsFromStoreAnalyze", false);
        return isFormMsg || isFormNotify || isFromStoreAnalyze;
    }

    /**
     * Marks a message read on the server; the user key is sent only when one is stored, and both
     * outcomes are ignored.
     */
    public static void sendHasRead(String msgId) {
        HashMap<String, String> requestForm = new HashMap<>();
        requestForm.put("msg_id", msgId);
        if (!TextUtils.isEmpty(GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"))) {
            requestForm.put("key", GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"));
        }
        HttpNetwork.asyncPost(ApiUrl.getHasReadedUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {

            }

            @Override
            public void onSuccess(String body) {

            }
        });
    }

    /**
     * type: "1", 商品
     * type: "6", 品牌 param-> brandId,  url
     * type: "7", 分类 param-> gc_id, url
     * type: "8", quick order param,  url
     * 其余 type 打开 url 网页
     */
    public void handleJumpIntent(Intent intent) {
        // When logged in, it records analytics (the notify flag wins over the message flag), marks
        // the message read, and dispatches on type only when msg_id is non-empty; when logged out,
        // it caches the intent for a later onResume and opens login.
        if (intent != null) {
            String msgId = intent.getStringExtra("msg_id");
            boolean isFormNotify = intent.getBooleanExtra("isfromnotify", false);
            boolean isFormMsg = intent.getBooleanExtra("strIsFromMsg", false);
            // The store-analyze flag is read here but drives no analytics branch; it only counts
            // in isJumpIntent.
            boolean isFormStoreAnalyze = intent.getBooleanExtra("strIsFromStoreAnalyze", false);


            if (UserInfoUtil.isLogin()) {
                if (isFormNotify) {
                    StatisticsUtil.clickEvent("PushInfo", "isFromNotify", msgId, 1.0f);
                } else if (isFormMsg) {
                    StatisticsUtil.clickEvent("PushInfo", "isFromMessageActivity", msgId, 1.0f);
                }

                HomeActivity.sendHasRead(msgId);

                String strParam = intent.getStringExtra("param");
                String strUrl = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(msgId)) {
                    // A missing type gives -1 and falls to the default web page; types 2 to 5 go
                    // there too.
                    int strType = intent.getIntExtra("type", -1);
                    switch (strType) {
                        case 1:
                            // Product jumps open the native detail screen when Config.isIndia(),
                            // otherwise a web detail page built from the product parameter.
                            if (Config.isIndia()) {
                                GoodsDetailActivity.goGoodsDetailActivity(mActivity, strParam, "MessageActivity");
                            } else {
                                IntentControl.toH5Activity(mActivity, ApiUrl.getGoodsDetailHtmlUrl(strParam));
                            }
                            break;
                        case 2:
                            goToH5Page(strUrl);
                            break;
                        case 3:
                            goToH5Page(strUrl);
                            break;
                        case 4:
                            goToH5Page(strUrl);
                            break;
                        case 5:
                            goToH5Page(strUrl);
                            break;
                        case 6:
                            // Types 6, 7 and 8 rebuild the quick-list tab, filtered by brand id,
                            // category id or search name.
                            goToQuickList("brandid", strParam, strUrl);
                            break;
                        case 7:
                            goToQuickList("gcid", strParam, strUrl);
                            break;
                        case 8:
                            goToQuickList("searchName", strParam, strUrl);
                            break;
                        default:
                            goToH5Page(strUrl);
                            break;
                    }
                }
                com.transsion.shopnc.utils.LogUtils.i("handleIfIsJumpIntent--> ", "置空jumpIntentCache");
                // The cache is cleared after any logged-in handling, even when no type was
                // dispatched because msg_id was empty.
                MyFirebaseMessagingService.jumpIntentCache = null;
            } else {
                MyFirebaseMessagingService.jumpIntentCache = intent;
                IntentControl.toLoginAc(this);
            }
        }
    }

    /**
     * Does nothing when value is empty, even though the web branch uses only url; otherwise it
     * replaces slot 1 with a new fragment and selects that tab, e.g. key "gcid" with value "12"
     * gives a native fragment whose arguments hold gcid = "12".
     */
    public void goToQuickList(String key, String value, String url) {
        com.transsion.shopnc.utils.LogUtils.i("handleIfIsJumpIntent-goToQuickList --> ", url);
        if (!TextUtils.isEmpty(value)) {
            // Needs the adapter and a non-null fragment at slot 1 before slot 1 is replaced.
            if (homeTabAdapter != null && homeTabAdapter.getmFragments() != null && homeTabAdapter.getmFragments().get(1) != null) {
                if (Config.isIndia()) {
                    com.transsion.shopnc.utils.LogUtils.i("handleIfIsJumpIntent-goToQuickList - Config.isIndia() --> ", url);
                    Fragment quickListFragment;
                    quickListFragment = new QuickListFragment();

                    Bundle mBundle = new Bundle();
                    mBundle.putString(key, value);
                    quickListFragment.setArguments(mBundle);
                    int mPosition = 1;
                    homeTabAdapter.updateNewFragment(mPosition, quickListFragment);
                } else {
                    com.transsion.shopnc.utils.LogUtils.i("handleIfIsJumpIntent-goToQuickList - Config.isNotIndia() --> ", url);
                    Fragment quickListFragment;
                    quickListFragment = HomeH5BrowseFragment.newInstance(url);
                    int mPosition = 1;
                    homeTabAdapter.updateNewFragment(mPosition, quickListFragment);
                }
                onQuickListClick();
            }
        }
    }

    public void goToH5Page(String url) {
        // When Config.isIndia(), product-list, search and history URLs open native screens
        // instead; a product list gets the URL's query string.
        if (Config.isIndia() && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (HomeH5BrowseFragment.isProductList(uri)) {
                String query = uri.getQuery();
                ProductListActivity.goProductListActivity(this, query, from);
                return;
            } else if (HomeH5BrowseFragment.isSearchUrl(uri)) {
                IntentControl.toSearchActivity(this);
                return;
            } else if (HomeH5BrowseFragment.isHistory(uri)) {
                startActivity(BrowseListActivity.createIntent(this));
                return;
            }
        }
        // Any other non-empty URL opens H5BrowseActivity under the LOADURL extra; an empty URL
        // does nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent mIntent = new Intent(this, H5BrowseActivity.class);
            mIntent.putExtra("LOADURL", url);
            mActivity.startActivity(mIntent);
        }
    }


    /**
     * TO_HOMEITEM switches tab through switchMenuItem, so a missing extra (default 10) changes
     * nothing; TO_LOGIN with ISTOLOGIN true opens login and finishes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IntConstant.TO_HOMEITEM:
                if (data != null) {
                    switchMenuItem(data.getIntExtra("TOHOMEITEM", 10));
                }
                break;
            case IntConstant.TO_LOGIN:
                if (data != null) {
                    boolean isToLogin = data.getBooleanExtra("ISTOLOGIN", false);
                    if (isToLogin) {
                        IntentControl.toLoginAc(mActivity);
                        mActivity.finish();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Walks permissions and grantResults in step and ignores requestCode, so results from any
     * request are handled; fine and coarse location start their listeners when granted, and
     * storage shows a toast when denied or starts the update check when granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i] != null) {
                switch (permissions[i]) {
                    case Manifest.permission.ACCESS_FINE_LOCATION://地域权限
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//注册定位相关监听
                            getMGPSLocation();
                        }
                        break;
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//注册定位相关监听
                            getMBaseLocation();
                        }
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            GXToast.showToast(mActivity, "you have denied the permission, go to setting to open it");
                        } else {//检查更新
                            getUpdateInfo();
                        }
                        break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    /**
     * A visible cover takes the back key through its click handler; otherwise a second press
     * within 2000 ms finishes, e.g. presses at 5,000 and 6,500 exit, while a press at 8,000 after
     * 5,000 shows the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //蒙层显示时，由蒙层拦截返回键
            if (coverView.getVisibility() == View.VISIBLE) {
                coverView.performClick();
                return handled;
            }
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return handled;
            } else {
                mActivity.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set in onCreate; goToQuickList swaps slot 1 through it.
     */
    HomeTabAdapter homeTabAdapter;

    /**
     * Fetches unread counts with the user key and client added as query parameters; it also runs
     * from onResume with a null event, which it never reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNoticeEvent(RefreshNoticeEvent event) {
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        HttpNetwork.asyncGet(ApiUrl.getNoticeUrl() + "&key=" + userKey + "&client=android", new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                onGetNoticeFailure(errorCode, e);
            }

            @Override
            public void onSuccess(String body) {
                onGetNoticeSuccess(HomeActivity.this, body);
            }
        });
    }

    /**
     * Failures are only logged, and the counts published last stay as they are.
     */
    protected void onGetNoticeFailure(int errorCode, Exception e) {
        Log.d(TAG, "onGetNoticeFailure  errorCode = " + errorCode + ";   e = " + (e == null ? "null" : e.getMessage()));
    }

    /**
     * Static so other screens can reuse it with their own activity; each count defaults to 0 when
     * its object is missing, e.g. datas {"cart":{"cart_count":4}} gives cartCount 4 and 0 for the
     * rest. The chat flag is written to preferences here and also by getMemberChat, so the
     * response that arrives last wins. It returns datas, or null when it was never parsed.
     */
    public static com.alibaba.fastjson.JSONObject onGetNoticeSuccess(final Activity activity, String body) {
        Log.d(TAG, "onGetNoticeSuccess  onSuccess   body = " + body);
        com.alibaba.fastjson.JSONObject datas = null;
        try {
            com.alibaba.fastjson.JSONObject result = JSON.parseObject(body);
            datas = result == null ? null : result.getJSONObject("datas");
            com.alibaba.fastjson.JSONObject all_unread = datas == null ? null : datas.getJSONObject("all_unread");
            int allCount = all_unread == null ? 0 : all_unread.getIntValue("count");

            com.alibaba.fastjson.JSONObject message_unread_count = datas == null ? null : datas.getJSONObject("message_unread_count");
            int messageCount = message_unread_count == null ? 0 : message_unread_count.getIntValue("count");

            com.alibaba.fastjson.JSONObject cart = datas == null ? null : datas.getJSONObject("cart");
            int cartCount = cart == null ? 0 : cart.getIntValue("cart_count");

            com.alibaba.fastjson.JSONObject chat_count = datas == null ? null : datas.getJSONObject("chat_count");
            int chatCount = chat_count == null ? 0 : chat_count.getIntValue("count");

            com.alibaba.fastjson.JSONObject member_message = datas == null ? null : datas.getJSONObject("member_message");
            int memberCount = member_message == null ? 0 : member_message.getIntValue("count");

            // 更新沟通标识
            GXSharedPrefeUtils.putSharedPreferencesBoolean("key_home_chat_has_msg", chatCount > 0);
            if (activity != null) {
                // Copied into final locals so the anonymous Runnable can capture them.
                final int allCountFinal = allCount;
                final int cartCountFinal = cartCount;
                final int messageCountFinal = messageCount;
                final int chatCountFinal = chatCount;
                final int memberCountFinal = memberCount;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity skips publishing, so neither the stored NoticeEvent
                        // nor subscribers are updated from it.
                        if (activity != null && !activity.isFinishing()) {
                            NoticeEvent noticeEvent = new NoticeEvent()
                                    .setAllCount(allCountFinal)
                                    .setCartCount(cartCountFinal)
                                    .setMessageCount(messageCountFinal)
                                    .setChatCount(chatCountFinal)
                                    .setMemberCount(memberCountFinal);
                            // The event is stored on ShopApplicationLike as the latest counts and
                            // also posted on EventBus to current subscribers.
                            ShopApplicationLike.setNoticeEvent(noticeEvent);
                            EventBus.getDefault().post(noticeEvent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any parse or lookup failure is logged, and the method still returns whatever datas
            // had been assigned.
            Log.e(TAG, "onGetNoticeSuccess } catch (Exception e) {\n" + e.getMessage());
        }
        return datas;
    }

    /**
     * Asks for the recent chat state with the user key; a missing noReadFlag stores false, and
     * store_pre_sales.num is stored as a string under key_home_chat_fid; failures and bad JSON
     * change nothing.
     */
    private void getMemberChat() {
        Map<String, String> form = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        form.put("key", userKey);
        form.put("recent", "1");
        form.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getMemberChatUrl(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
            }

            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject object = new JSONObject(body);
                    JSONObject data = object.optJSONObject("datas");
                    if (data != null) {
                        boolean noReadFlag = data.optBoolean("noReadFlag");
                        GXSharedPrefeUtils.putSharedPreferencesBoolean("key_home_chat_has_msg", noReadFlag);
                        JSONObject store_pre_sales = data.optJSONObject("store_pre_sales");
                        if (store_pre_sales != null) {
                            String fid = store_pre_sales.optString("num");
                            GXSharedPrefeUtils.putSharedPreferencesString("key_home_chat_fid", fid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
