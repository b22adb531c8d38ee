/*
 * Activity that hosts a HomeH5BrowseFragment in a container and wraps it with an optional top bar.
 * It reads the URL, the source, and the showTop and showMenu flags from its intent. The fragment
 * is created or reused in initData and then wired in initEvent, which is why the order in onCreate
 * matters. The browse listener updates the title and hides the top bar once the page leaves the
 * starting URL. When both top bar and menu are shown, it fetches cart and chat counts to show
 * notice marks. Back presses and pause, resume and destroy are forwarded to the fragment.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.bases.BaseActivity;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;
import com.transsion.shopnc.mylistener.OnBrowseListener;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.StatisticsUtil;

import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

public class WebViewActivity extends BaseActivity {
    public static final String TAG = "WebViewActivity";

    public static final String INTENT_URL = "INTENT_URL";
    public static final String INTENT_FROM = "INTENT_FROM";
    public static final String INTENT_SHOW_TOP= "INTENT_SHOW_TOP";
    public static final String INTENT_SHOW_MENU= "INTENT_SHOW_MENU";
    public static final String[] showTopUrls = {"activity","replenish", "storeanalyze", "member_asset", "favorites", "favorites_store"};

    /**
     * The overloads default showTop to false and showMenu to true. The built intent targets
     * H5BrowseActivity, with the URL under "LOADURL" and the source under "name_from".
     */
    public static Intent createIntent(Context context, String url, String from) {
        return createIntent(context, url, from, false);
    }

    public static Intent createIntent(Context context, String url, String from, boolean showTop) {
        return createIntent(context, url, from, showTop, true);
    }

    public static Intent createIntent(Context context, String url, String from, boolean showTop, boolean showMenu) {
        return new Intent(context, H5BrowseActivity.class)
                .putExtra("LOADURL", url)
                .putExtra("name_from",from)
                .putExtra(INTENT_SHOW_TOP,showTop)
                .putExtra(INTENT_SHOW_MENU,showMenu);
    }


    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * These defaults apply when the matching intent extras are absent.
     */
    private String url, from;
    private boolean showTop = false;
    private boolean showMenu = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.WebViewActivity");
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the top bar and divider views.
        setContentView(R.layout.activity_web_view);

        intent = getIntent();
        url = intent.getStringExtra(INTENT_URL);
        from = intent.getStringExtra(INTENT_FROM);
        // Each field's current value is passed as the default, so a missing extra keeps false for
        // showTop and true for showMenu.
        showTop = intent.getBooleanExtra(INTENT_SHOW_TOP, showTop);
        showMenu = intent.getBooleanExtra(INTENT_SHOW_MENU,showMenu);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        if (showTop)
            autoSetTitle();
        rlWebViewTopBar = findViewById(R.id.rlWebViewTopBar);
        rlWebViewTopBar.setVisibility(showTop ? View.VISIBLE : View.GONE);
        findViewById(R.id.vWebViewDivider).setVisibility(showTop ? View.VISIBLE : View.GONE);
        // The forward (menu) icon appears only when both the top bar and the menu are enabled.
        findViewById(R.id.ivBaseForward).setVisibility(showTop && showMenu ? View.VISIBLE : View.GONE);
    }

    private HomeH5BrowseFragment fragment;
    @Override
    public void initData() {
        // A fragment already in the container, such as one the fragment manager restored after
        // recreation, is reused, so a second one is not added on top.
        if (fragmentManager.findFragmentById(R.id.flWebViewContainer) instanceof HomeH5BrowseFragment) {
            fragment = (HomeH5BrowseFragment) fragmentManager.findFragmentById(R.id.flWebViewContainer);
        } else {
            fragment = HomeH5BrowseFragment.newInstance(intent.getStringExtra(INTENT_URL), true);
            fragmentManager.beginTransaction().add(R.id.flWebViewContainer, fragment).show(fragment).commit();
        }
        //获取消息提醒信息
        if (showTop && showMenu)
            getNotice();
    }
    /**
     * Sends a GET with the user key and client=android appended to the notice URL. Missing
     * "datas", "cart" or "chat_count" objects count as 0: for example,
     * {"datas":{"cart":{"cart_count":2}}} gives showNotice(true, false). Parse errors are only
     * logged, and a network failure shows a toast.
     */
    public void getNotice() {
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        Log.d(TAG, "getNetCartNum  client = android");
        HttpNetwork.asyncGet(ApiUrl.getNoticeUrl() + "&key=" + userKey + "&client=android", new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                Log.d(TAG, "getNotice  HttpNetwork.asyncGet  onSuccess   body = " + body);
                try {
                    JSONObject result = JSON.parseObject(body);
                    JSONObject obj    = result == null ? null : result.getJSONObject("datas");
                    JSONObject cart   = obj == null ? null : obj.getJSONObject("cart");
                    JSONObject chat   = obj == null ? null : obj.getJSONObject("chat_count");
                    int cart_count    = cart == null ? 0 : cart.getIntValue("cart_count");
                    int chat_count    = chat == null ? 0 : chat.getIntValue("count");
                    showNotice(cart_count > 0, chat_count > 0);
                } catch (Exception e) {
                    Log.e(TAG, "getNotice  HttpNetwork.asyncGet  onSuccess } catch (Exception e) {\n" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, Exception e) {
                showShortToast(R.string.notice_getinfofromnet_error);
            }
        });
    }

    private View rlWebViewTopBar;
    @Override
    public void initEvent() {
        // fragment is assigned in initData, so this has to run after it.
        fragment.setOnBrowseListener(new OnBrowseListener() {
            @Override
            public void onTitleChanged(String title) {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title callback may arrive off the UI thread, so the text update is
                        // posted to it.
                        tvBaseTitle.setText(StringUtil.trim(title));
                    }
                });
            }
            @Override
            public void onPageStarted(String url) {
                // The top bar stays visible only while the loaded page equals the starting URL;
                // any other page hides it, and a null URL leaves it unchanged.
                if (url != null)
                    rlWebViewTopBar.setVisibility((showTop && url.equals(intent.getStringExtra(INTENT_URL))? View.VISIBLE : View.GONE));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // goBack returning false means the fragment has nothing left to go back to, so the
        // activity handles the back press itself.
        if (! fragment.goBack()) {
            super.onBackPressed();
        }
    }

    boolean isFirstEnter = true;
    @Override
    public void onForwardClick(View v) {
        super.onForwardClick(v);
        // Each forward click is also logged as a "more" click under this activity's tag.
        StatisticsUtil.clickEvent(TAG, "more");
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragment.onPause();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.WebViewActivity");
        // The fragment is resumed before super.onResume.
        fragment.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // An exception from the fragment's onDestroy is caught so that super.onDestroy still runs;
        // the reference is then dropped.
        try {
            fragment.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        fragment = null;
    }
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.WebViewActivity");
        super.onStart();
    }
}
