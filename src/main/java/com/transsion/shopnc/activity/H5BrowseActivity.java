/*
 * Hosts a WebView that shows the URL passed in the launching Intent and sends some links to native
 * screens instead. loadData first loads a bundled redirect page. When that page finishes for the
 * first time, onPageFinished loads the real URL; when it finishes again, the activity closes. Each
 * navigation runs through NativeWebRule, the product-list and origin-page checks and
 * checkIsSpecialUrl, which may open another activity, close this one or hand the URL to an outside
 * app. Pages call back through the "JSInterface" and "myinfo" bridges to toggle the header, post
 * badge events, clear caches, switch home tabs or upload a photo. onPageFinished also reports page
 * visits and time spent on each page, and keeps the latest ten visit records.
 */
package com.transsion.shopnc.activity;

import com.transsion.shopnc.configs.IntConstant;
import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.VisitRecord;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.configs.NativeWebRule;
import com.transsion.shopnc.configs.OriginalPageConfigs;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.MemberRedCircleEvent;
import com.transsion.shopnc.events.NetStatusEvent;
import com.transsion.shopnc.events.UpdateCartNumEvent;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;
import com.transsion.shopnc.mylistener.JSInterface;
import com.transsion.shopnc.threads.NetRequestCallBack;
import com.transsion.shopnc.threads.UploadCropPhoto;
import com.transsion.shopnc.utils.GXDeviceUtil;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXNetStateUtil;
import com.transsion.shopnc.utils.GXPicCompressUtil;
import com.transsion.shopnc.utils.GXTimerUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.LogUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.AlwaysMarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.piwik.sdk.extra.TrackHelper;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

public class H5BrowseActivity extends GXNewBaseActivity {


    /**
     * Notice text inside the no-network bar, filled once in initsViews with HTML markup that makes
     * the leading mark red.
     */
    AlwaysMarqueeTextView tvNotice;
    private Button btReload;
    private RelativeLayout rlErrorPage;
    private WebView mWebView;
    private RelativeLayout rlNoNet;
    /**
     * Caller-supplied source name from the NAME_FROM extra. Statistics use it as the referrer when
     * there is no previous page or the previous page is the redirect page, and it is passed to
     * getStatisticsData.
     */
    private String from;
    /**
     * URL from the most recent onPageStarted. onProgressChanged shows the progress bar only while
     * this is null or starts with "http", so loading the file: redirect page does not show the
     * bar.
     */
    private String startedUrl;
    private ProgressBar mProgressBar;
    private final String TAG = "H5BrowseActivity";
    /**
     * 记录用户上次浏览过的URL
     */
    private String lastLoadedUrl = null;
    /**
     * 记录用户上一次进入网页的时间：从页面加载完成onPageFinished起计算
     */
    private long lastLoadedUrlTime;


    /**
     * Intent extra keys read in loadData; INTENT_SHOW_TOP and INTENT_SHOW_MENU keep the field
     * defaults below when the extra is absent.
     */
    public final static String INTENT_TITLE = "title";
    public static final String INTENT_SHOW_TOP = "INTENT_SHOW_TOP";
    public static final String INTENT_SHOW_MENU = "INTENT_SHOW_MENU";
    private String title = "";

    private TextView tvBaseTitle;

    /**
     * Whether the caller asked for the top bar. Even when true, onPageStarted shows the bar only
     * while the loading URL equals the original LOADURL extra.
     */
    private boolean showTop = false;

    /**
     * Together with showTop, controls the forward button; when either is false, loadData also
     * clears the base class's ivBaseNotice.
     */
    private boolean showMenu = true;
    /**
     * Header container. loadData, onPageStarted and showTop(boolean) all change its visibility,
     * and the last call wins.
     */
    private View rlH5TopBar;

    /**
     * 是否为htmlLoadError
     */
    public boolean isLoadError = false;

    /**
     * Extra key whose value becomes the from field used as the statistics referrer.
     */
    public static final String NAME_FROM = "name_from";

    /**
     * 重定向页面加载完成后要加载的URL
     */
    public String loadingUrl = "";

    /**
     * 是否为第一次加载完重定向页面
     */
    public boolean isLoadFirst = true;

    /**
     * 重定向的URL
     */
    private static final String REDIRECT_URL = "file:///android_asset/redirecturl.html";

    @Override
    public int getGXContentView() {
        return R.layout.activity_h5;
    }

    /**
     * The two JavaScript bridges, the settings and both clients are attached here, so any page
     * loaded afterwards sees all of them.
     */
    @Override
    public void initsViews() {
        rlH5TopBar = findViewById(R.id.rlH5TopBar);
        tvBaseTitle = findViewById(R.id.tvBaseTitle);
        mProgressBar = findViewById(R.id.details_progressbar);
        mProgressBar.getProgressDrawable().setColorFilter(Color.parseColor("#f1453d"), PorterDuff.Mode.SRC_IN);
        btReload = findViewById(R.id.bt_errorpage_reload);
        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads only when the network is up and the tap is not a quick repeat; otherwise
                // the error page simply stays visible.
                if (GXNetStateUtil.networkIsAvailable(mActivity) && GXTimerUtils.isNotFastClick()) {
                    // The reload runs inside the page through its own location object, so it
                    // reloads whatever document is current rather than the original loadingUrl.
                    mWebView.loadUrl("javascript:window.location.reload( true )");
                }
            }
        });
        rlNoNet = findViewById(R.id.rl_titlebar_nonet);
        tvNotice = findViewById(R.id.tv_titlebar_nonet_notice);

        tvNotice.setText(Html.fromHtml("<font color=\"#ff0000\">!</font> Network request failed! Check your network to reload. "));
        rlNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent is created with ACTION_MAIN and then its action is replaced, so only
                // Settings.ACTION_SETTINGS takes effect and the system Settings screen opens.
                Intent mSettingNetIntent = new Intent(
                        Intent.ACTION_MAIN);
                mSettingNetIntent.setAction(Settings.ACTION_SETTINGS);
                startActivity(mSettingNetIntent);
            }
        });

        rlErrorPage = findViewById(R.id.rl_errorpage);
        mWebView = findViewById(R.id.webview);
        // Registers the "myinfo" bridge; the "JSInterface" bridge is registered later inside
        // setGXWebviewClient.
        setJSSupport();
        setGXDefaultSetting(mWebView);
        setGXChromeClient(mWebView);
        setGXWebviewClient(mWebView);
    }

    @Override
    public void loadData() {
        super.loadData();
        /**获取传入的参数，然后先加载本地的重定向页面*/
        Intent intent = getIntent();
        if (intent != null) {
            // May be null when the extra is missing; it is not loaded here but from onPageFinished
            // once the redirect page has finished.
            loadingUrl = intent.getStringExtra("LOADURL");
            // Login URLs are never shown in this WebView: the native login screen opens and this
            // activity closes before any other extra is read or any page is loaded.
            if (OriginalPageConfigs.isLoginUrl(loadingUrl)) {
                IntentControl.toLoginAc(H5BrowseActivity.this);
                H5BrowseActivity.this.finish();
                return;
            }
            from = intent.getStringExtra(NAME_FROM);
            title = intent.getStringExtra(INTENT_TITLE);
            showTop = intent.getBooleanExtra(INTENT_SHOW_TOP, showTop);
            showMenu = intent.getBooleanExtra(INTENT_SHOW_MENU, showMenu);
            // The header text starts empty and onPageFinished fills it with the trimmed title of
            // each real page.
            tvBaseTitle.setText("");
            // The top bar and divider follow showTop, while the forward button needs both showTop
            // and showMenu.
            findViewById(R.id.rlH5TopBar).setVisibility(showTop ? View.VISIBLE : View.GONE);
            findViewById(R.id.vH5Divider).setVisibility(showTop ? View.VISIBLE : View.GONE);
            findViewById(R.id.ivBaseForward).setVisibility(showTop && showMenu ? View.VISIBLE : View.GONE);
            // Cookies for the target URL are copied before any load, so they are already in place
            // when loadingUrl is requested after the redirect page.
            HomeH5BrowseFragment.synCookiesExceptSome(this, loadingUrl, "orderStatus");  //H5不需要orderStatus

            // A non-empty messageId extra marks a launch from a push message, and a Piwik "Push"
            // event is tracked only in that case.
            String msgId = intent.getStringExtra("messageId");
            if (!TextUtils.isEmpty(msgId)) {
                TrackHelper.track().event("Push", "H5BrowseActivity")
                        .with(getTracker());
            }

        }
        // The bundled redirect page is always loaded first, even when there was no Intent. Trace:
        // it finishes with isLoadFirst true, so onPageFinished loads loadingUrl and clears the
        // flag. If the user later goes back to it, the second finish closes the activity.
        mWebView.loadUrl(REDIRECT_URL);
        if (!showTop || !showMenu) {
            ivBaseNotice = null;
        }
    }

    /**
     * Picks a statistics category for the "more" click: the page title, or the last path segment
     * of the URL when the title is empty.
     */
    @Override
    public void onForwardClick(View v) {
        super.onForwardClick(v);
        String category = mWebView.getTitle();
        if (StringUtil.isEmpty(category)) {
            //没有标题时，用URL路径的最后一段作为分类
            String url = StringUtil.get(mWebView.getUrl());
            try {
                int start = url.indexOf("?");
                if (start >= 0) {
                    url = url.substring(0, start);
                }
                while (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                start = url.lastIndexOf("/");
                if (start >= 0) {
                    url = url.substring(start + 1);
                }
                if (!StringUtil.isEmpty(url)) {
                    category = url;
                }
            } catch (Exception e) {
                Log.e(TAG, "onForwardClick  } catch (Exception e) {\n" + e.getMessage());
            }
        }
        Log.d(TAG, "onForwardClick category = " + category);
        StatisticsUtil.clickEvent(category, "more");
        // menuWindow comes from the base class; its title is set to the same category that was
        // just reported.
        menuWindow.setTitle(category);
    }

    /**
     * Delivered on the main thread by EventBus. When the network returns, the banner hides and the
     * current page reloads; when it is lost, only the banner shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetStatusEvent event) {
        if (event.isHasNet()) {
            rlNoNet.setVisibility(View.GONE);
            if (mWebView != null) {
                mWebView.reload();
            }
        } else {
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the WebView settings used for every page here, including a user agent that lets the
     * server recognise the app.
     */
    private void setGXDefaultSetting(WebView web) {
        WebSettings webSettings = web.getSettings();
        // Appends ";<package name> <version name>" to the default user agent, for example
        // "<default UA>;<package> 1.2.3".
        String ua = webSettings.getUserAgentString() + ";" + getApplicationInfo().packageName + " " + GXDeviceUtil.getAppVersionName(this);
        webSettings.setUserAgentString(ua);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);//开启JS支持
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8); //设置缓冲大小，8M
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The database and app cache both live in the app cache directory, which the page's
        // clearCache call later walks through with clearWebCacheFile.
        webSettings.setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        web.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
    }


    /**
     * The chrome client only drives the progress bar; onReceivedTitle adds nothing to the default.
     */
    private void setGXChromeClient(WebView web) {
        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Reaching the bar's max hides it. Example with max 100: progress 40 sets 40 and
                // shows the bar only if startedUrl is null or starts with "http"; progress 100
                // hides it.
                if (newProgress >= mProgressBar.getMax()) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    if (null == startedUrl || startedUrl.startsWith("http")) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Can be called from the JavaScript bridge thread, so the visibility change is posted to the
     * UI thread and skipped once the activity is finishing.
     */
    public void showTop(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    Log.e(TAG, "showTop  isFinishing() >> return;");
                    return;
                }
                rlH5TopBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Wires the "JSInterface" bridge and the WebViewClient that handles page start, errors, URL
     * overriding and page finish.
     */
    private void setGXWebviewClient(WebView webView) {
        mWebView.addJavascriptInterface(new JSInterface(new JSInterface.Callback() {
            @Override
            public boolean needHideCommonHeader() {
                // The header is shown, and true returned, only when the caller requested it;
                // otherwise nothing changes and the page is told false.
                if (showTop) {
                    showTop(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean hideCommonHeader() {
                showTop(false);
                return true;
            }
        }), "JSInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Read by onProgressChanged to decide whether the bar may show.
                startedUrl = url;

                try {
                    if (!TextUtils.isEmpty(url)) {
                        // Cookies are synced for every page that starts. A failure here is only
                        // printed, so loading continues.
                        HomeH5BrowseFragment.synCookies(H5BrowseActivity.this, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.e(TAG, "开始加载的URL=" + url + "开始时间" + System.currentTimeMillis());
                // Reset at every start. showErrorPage sets it again, and onPageFinished hides the
                // error page only while it is still false.
                isLoadError = false;
                if (null != url) {
                    // The header is visible only when showTop is set and the URL equals the
                    // original LOADURL extra exactly; the redirect page and any later page hide
                    // it.
                    rlH5TopBar.setVisibility(!showTop || !url.equals(getIntent().getStringExtra("LOADURL")) ? View.GONE : View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);

            }

            public void showErrorPage(WebView view, String loadUrl) {

                GXToast.showToast(view.getContext(), "The page loads failed,please check the network");
                LogUtils.e(TAG, "加载失败的url=" + loadUrl);
                /**显示错误页面**/
                isLoadError = true;
                if (loadUrl.contains(".html")) {
                    rlNoNet.setVisibility(View.GONE);
                    rlErrorPage.setVisibility(View.VISIBLE);
                } else {
                    if (GXNetStateUtil.networkIsAvailable(H5BrowseActivity.this)) {
                        rlNoNet.setVisibility(View.GONE);
                        rlErrorPage.setVisibility(View.GONE);
                    } else {
                        /**显示无网络页面**/
                        rlNoNet.setVisibility(View.VISIBLE);
                        rlErrorPage.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                LogUtils.e(TAG, "我出错啦");
                if (Build.VERSION.SDK_INT > 21) { //做一下版本判断，21以下版本是没有getUrl方法的
                    LogUtils.e(TAG, request.getUrl().toString());
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage(view, failingUrl);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On Android M and later only failures of the page itself reach showErrorPage;
                // failed images, scripts and other sub-resources are ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (request.isForMainFrame()) {
                        showErrorPage(view, request.getUrl().toString());
                    }
                } else {
                    super.onReceivedError(view, request, error);
                }
            }

            // Returns true when the URL was sent to a native screen and the WebView must not load
            // it. Checks in order: goods detail with goods_id, order list, order detail with
            // order_id (all three only when Config.isIndia() is true), then search. lastLoadedUrl
            // goes along as the referrer. A goods-detail URL without goods_id falls through to the
            // later checks.
            public boolean checkIsOriginPage(Uri uri) {
                boolean bIsOriginPage = true;

                if (Config.isIndia() && HomeH5BrowseFragment.isGoodsDetail(uri)) {
                    String goodsId = uri.getQueryParameter("goods_id");
                    if (!TextUtils.isEmpty(goodsId)) {
                        GoodsDetailActivity.goGoodsDetailActivity(H5BrowseActivity.this, goodsId, lastLoadedUrl);
                        return bIsOriginPage;
                    }
                }
                if (Config.isIndia() && HomeH5BrowseFragment.isOrderList(uri)) {
                    String orderStatus = uri.getQueryParameter("data-state");
                    // A present data-state is mapped through getOrderType; a missing one falls
                    // back to "100". Example: "state_pay" opens the list with "20".
                    if (null != orderStatus && !TextUtils.isEmpty(getOrderType(orderStatus))) {

                        OrderListActivity.goOrderListActivity(H5BrowseActivity.this, getOrderType(orderStatus), lastLoadedUrl);
                    } else {
                        OrderListActivity.goOrderListActivity(H5BrowseActivity.this, "100", lastLoadedUrl);

                    }
                } else {
                    if (Config.isIndia() && HomeH5BrowseFragment.isOrderDetail(uri)) {
                        String orderId = uri.getQueryParameter("order_id");
                        if (!TextUtils.isEmpty(orderId)) {
                            OrderDetailActivity.goOrderDetailActivity(H5BrowseActivity.this, orderId, lastLoadedUrl);
                            return bIsOriginPage;
                        }
                    }
                    if (HomeH5BrowseFragment.isSearchUrl(uri)) {
                        IntentControl.toSearchActivity(H5BrowseActivity.this);
                    } else {
                        bIsOriginPage = false;
                    }
                }

                return bIsOriginPage;
            }

            // Newer overload. The do/while(false) works as a block that can be left early, so the
            // first matching rule wins: null checks, NativeWebRule, product list,
            // checkIsOriginPage, asset URL, then checkIsSpecialUrl. A null request or URI returns
            // false, so the WebView loads normally.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean shouldOverrideLoading = false;
                do {
                    if (null == request) {
                        break;
                    }
                    Uri uri = request.getUrl();
                    if (null == uri) {
                        break;
                    }
                    String url = uri.toString();
                    if (NativeWebRule.processedByNative(H5BrowseActivity.this, url)) {
                        shouldOverrideLoading = true;
                        break;
                    }
                    if (Config.isIndia() && HomeH5BrowseFragment.isProductList(uri)) {
                        // The whole query string is passed as keywords, for example
                        // "q=phone&page=2".
                        String keywords = uri.getQuery();
                        ProductListActivity.goProductListActivity(mActivity, keywords, lastLoadedUrl);
                        shouldOverrideLoading = true;
                        break;
                    }

                    if (checkIsOriginPage(uri)) {
                        shouldOverrideLoading = true;
                        break;
                    }
                    if (null != url) {
                        LogUtils.e(TAG, "重定向url= " + uri.toString());
                        // Navigating to any bundled asset page, such as the redirect page, closes
                        // this screen instead.
                        if (!TextUtils.isEmpty(url)
                                && url.contains("file:///android_asset")) {
                            H5BrowseActivity.this.finish();
                            shouldOverrideLoading = true;
                            break;
                        }
                        shouldOverrideLoading = checkIsSpecialUrl(url);
                    }
                } while (false);


                return shouldOverrideLoading;
            }

            // Legacy overload. shouldOverrideLoading starts true, so native, product-list,
            // origin-page and asset-URL cases all block the load, and only checkIsSpecialUrl can
            // return false. If parsing fails, uri stays null and is passed on as null.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean shouldOverrideLoading = true;
                do {
                    LogUtils.e(TAG, "重定向 url=" + url);
                    if (NativeWebRule.processedByNative(H5BrowseActivity.this, url)) {
                        shouldOverrideLoading = true;
                        break;
                    }
                    Uri uri = null;
                    try {
                        uri = Uri.parse(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Config.isIndia() && HomeH5BrowseFragment.isProductList(uri)) {
                        String keywords = uri.getQuery();
                        ProductListActivity.goProductListActivity(mActivity, keywords, lastLoadedUrl);
                    } else if (checkIsOriginPage(uri)) {
                        //已跳转到原生页面
                    } else {

                        if (!TextUtils.isEmpty(url) && url.contains("file:///android_asset")) {
                            H5BrowseActivity.this.finish();
                        } else {
                            shouldOverrideLoading = checkIsSpecialUrl(url);
                        }
                    }

                } while (false);


                return shouldOverrideLoading;
            }

            // Returns true when the WebView must not load the URL. For http or https: a configured
            // original page either opens login and finishes, or calls switchMenuItem with its
            // index; any other web URL returns false and loads here. Asset URLs return true. Any
            // other scheme is sent to an outside app with ACTION_VIEW; if no app handles it, the
            // error is printed and true is still returned.
            public boolean checkIsSpecialUrl(String url) {
                boolean result = true;
                LogUtils.e(TAG, "出错url=" + url);
                if (URLUtil.isNetworkUrl(url)) {
                    if (OriginalPageConfigs.isOriginalPage(url)) {

                        if (OriginalPageConfigs.OririnalPageLogin == OriginalPageConfigs.getOriginalPageIndex(url)) {
                            IntentControl.toLoginAc(mActivity);
                            mActivity.finish();

                            return result;
                        } else {

                            switchMenuItem(OriginalPageConfigs.getOriginalPageIndex(url));
                        }

                    } else {
                        result = false;
                    }
                } else if (url.contains("file:///android_asset")) {
                    return result;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }


            // Runs on every finished load, including the redirect page. It reports statistics,
            // records the visit, hands over from the redirect page to the real URL and updates the
            // title.
            @Override
            public void onPageFinished(WebView view, String url) {
                // The application object holds a URL and time written by the previous call; they
                // are used for the time-spent report on lastLoadedUrl and then replaced with this
                // activity's previous page and time.
                String lastWebViewUrl = ShopApplicationLike.getInstance().getLastWebViewUrl();
                String fullUrl = url;

                String refer = null == lastWebViewUrl || lastWebViewUrl.equals(REDIRECT_URL) ?
                        from : lastWebViewUrl;
                long duration = System.currentTimeMillis() - ShopApplicationLike.getInstance().getLastWebViewTime();
                // No time-spent report on the first page (lastLoadedUrl still null) or for file:
                // pages such as the redirect page.
                if (null != lastLoadedUrl && !lastLoadedUrl.startsWith("file:")) {
                    StatisticsUtil.pageRemainTime(H5BrowseActivity.this, null, lastLoadedUrl, refer, duration, null);
                }

                ShopApplicationLike.getInstance().setLastWebViewUrl(lastLoadedUrl);
                ShopApplicationLike.getInstance().setLastWebViewTime(lastLoadedUrlTime);

                //页面事件
                TrackHelper.Screen screen = TrackHelper.track().screen(url);
                StatisticsUtil.setData(H5BrowseActivity.this, screen);
                screen.title(view.getTitle())
                        .with(getTracker());


                // The visit referrer is this activity's previous page, or from when there is none
                // or the previous one is the redirect page; file: URLs are never reported as
                // visits.
                refer = lastLoadedUrl;
                fullUrl = url;
                refer = null == refer || refer.equals(REDIRECT_URL) ? from :
                        refer;
                if (null != fullUrl && !fullUrl.startsWith("file:")) {
                    StatisticsUtil.pageVisit(H5BrowseActivity.this, null, fullUrl, refer, null);
                }


                // Updated only after both reports, so the next call treats this page as the
                // previous one.
                lastLoadedUrlTime = System.currentTimeMillis();
                lastLoadedUrl = fullUrl;
                visitList.add(new VisitRecord(System.currentTimeMillis(), fullUrl));
                //只保留最近10条访问记录
                if (visitList.size() > 10) {
                    int overflowNum = visitList.size() - 10;
                    for (int i = 0; i < overflowNum; i++) {
                        visitList.remove(0);
                    }
                }
                LogUtils.e(TAG, "页面加载完成之后的" + view.getUrl() + "对比" + url + "结束时间" + System.currentTimeMillis());
                // Redirect handoff: the first finish of the redirect page starts the real URL; any
                // later finish of it closes the screen, so the user never stays on the
                // placeholder.
                if (REDIRECT_URL.equals(url)) {
                    if (isLoadFirst) {
                        webView.loadUrl(loadingUrl);
                        isLoadFirst = false;
                    } else {
                        H5BrowseActivity.this.finish();
                    }
                } else {
                    if (!isLoadError) {
                        rlErrorPage.setVisibility(View.GONE);
                    }
                    // firstLoad makes the sendStatistics call string be built once per activity,
                    // from the statistics data for the from value.
                    if (firstLoad) {
                        final String jsSendStatistics = "javascript:sendStatistics(" +
                                "'" + StatisticsUtil.getStatisticsData(H5BrowseActivity.this, from) + "'" +
                                ")";
                        Log.e(TAG, "jsSendStatistics: " + jsSendStatistics);


                        firstLoad = false;
                    }
                    HomeH5BrowseFragment.synCookies(H5BrowseActivity.this, loadingUrl);
                }

                // Only real pages set the header text, using the trimmed page title.
                if (null != url && !REDIRECT_URL.equals(url)) {
                    tvBaseTitle.setText(StringUtil.trim(view.getTitle()));  //更新Title
                }

                super.onPageFinished(view, url);

            }
        });

    }

    /**
     * 调用页面的pushMsg方法
     */
    public void loadServiceJS(WebView mWebView) {
        mWebView.loadUrl("javascript:pushMsg()");
    }

    /**
     * Exposed to pages as "myinfo". These methods run on the WebView's JavaScript thread, not the
     * UI thread, which is why goHome posts its work with runOnUiThread.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void updateCartStatus(int status) {
            EventBus.getDefault().post(new UpdateCartNumEvent(status));
        }

        @android.webkit.JavascriptInterface
        public void updateMemberStatus(boolean status) {
            EventBus.getDefault().post(new MemberRedCircleEvent(status));
        }

        /**
         * 进入本地相册
         */
        @android.webkit.JavascriptInterface
        public void uploadHeadFromAlbum() {
            getPhotoFromAlbumIsPermission();
        }

        @android.webkit.JavascriptInterface
        public void goHome(final int menuIndex) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchMenuItem(menuIndex);
                }
            });
        }

        /**
         * 进入相机拍照
         */
        @android.webkit.JavascriptInterface
        public void uploadHeadFromCamera() {
            getPhotoFromCameraIsPermission();
        }

        /**
         * 清除缓存
         */
        @android.webkit.JavascriptInterface
        public void clearCache() {
            try {
                clearWebCache();
                clearWebCacheFile(mActivity.getCacheDir(), 0);
                GXToast.showToast(mActivity, "Cache cleanup succeeded");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Called by the script from switchMenuItem(1) with the stored 'quicklist-brandid' value.
         * When empty, other activities close, home opens on tab 1 and this screen finishes.
         * Otherwise HomeActivity is started with CLEAR_TOP, type 6, the JSON "id" as param, and a
         * quotation URL when Config.isIndia() is false; this screen stays open.
         */
        @android.webkit.JavascriptInterface
        public void getQuickListBrandId(String json) {
            if (TextUtils.isEmpty(json)) {
                ShopApplicationLike.getInstance().finishAllActivityExcept(H5BrowseActivity.this);
                IntentControl.toHomeWithItem(mActivity, 1);
                H5BrowseActivity.this.finish();
            } else {
                Intent intent = new Intent(H5BrowseActivity.this, HomeActivity.class);
                intent.putExtra("strIsFromStoreAnalyze", true);
                intent.putExtra("msg_id", "100");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", 6);
                intent.putExtra("param", (String) GXJsonUtils.getObject(json, "id"));
                if(!Config.isIndia()) {
                    intent.putExtra("url", ApiUrl.getQuotationHtmlUrl());
                }
                H5BrowseActivity.this.startActivity(intent);
            }
        }

    }

    /**
     * Registers the "myinfo" bridge used by switchMenuItem's script and by the pages' own calls.
     */
    public void setJSSupport() {
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "myinfo");
    }

    /**************************
     * 停止加载并清空表单数据
     **********************************/
    public void clearWebCache() {
        try {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.stopLoading();
                    mWebView.clearFormData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 1 does not leave at once: a script reads 'quicklist-brandid' from the page's
     * localStorage and passes it to getQuickListBrandId. When Config.isIndia() is true the key is
     * also removed, and any script error passes ''. Any other index closes all other activities,
     * opens home at that tab and finishes this screen.
     */
    public void switchMenuItem(int index) {
        if (1 == index) {
            String json = "";
            if (Config.isIndia()) {
                json = "javascript:(function(){try{window.myinfo.getQuickListBrandId(window.localStorage.getItem('quicklist-brandid'));window.localStorage.removeItem('quicklist-brandid')}catch(e){window.myinfo.getQuickListBrandId('');}})()";
            } else {
                json = "javascript:(function(){try{window.myinfo.getQuickListBrandId(window.localStorage.getItem('quicklist-brandid'));}catch(e){window.myinfo.getQuickListBrandId('');}})()";
            }
            mWebView.loadUrl(json);
        } else {
            ShopApplicationLike.getInstance().finishAllActivityExcept(this);
            IntentControl.toHomeWithItem(mActivity, index);
            H5BrowseActivity.this.finish();
        }
        Log.e("H5BrowseActivity", "switchMenuItem: " + index);
    }


    /**
     * Walks the tree depth first, so a directory's children are handled before the directory
     * itself is tried. It deletes entries last modified before now minus numDays days; for
     * example, numDays 2 removes entries older than 48 hours. It returns how many deletes
     * succeeded, or 0 for a null or non-directory argument. Any exception during the walk is
     * logged and the count so far is returned.
     */
    public int clearWebCacheFile(File dir, int numDays) {

        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearWebCacheFile(child, numDays);
                    }
                    if (child.lastModified() < new Date().getTime() - numDays * DateUtils.DAY_IN_MILLIS) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }

                }
            } catch (Exception e) {
                Log.e(TAG, String.format("Failed to clean the cache, error %s", e.getMessage()));
            }
        }
        LogUtils.e(TAG, "删除文件成功");
        return deletedFiles;

    }

    /**
     * Set in onResume to the time the screen last resumed.
     */
    protected long lastResumeTime;

    @Override
    protected void onPause() {
        long duration = System.currentTimeMillis() - lastResumeTime;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Records this activity's resume time with the Firebase Performance start trace before the
        // base class runs; onCreate and onStart do the same.
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.H5BrowseActivity");
        lastResumeTime=System.currentTimeMillis();
        super.onResume();

    }

    /**
     * 2001 is the camera request from getPhotoFromCamera and PICK_PHOTO is the album request from
     * getPhotoFromAlbum. Both upload on a new thread, and the callback reports back through
     * uploadHandler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2001: //打开相机
                if (resultCode == RESULT_OK) {
                    GXToast.showToast(mActivity, "Uploading");
                    Bundle extras = data.getExtras();
                    // Without an output location, the camera app returns a small bitmap in the
                    // "data" extra, and that bitmap is what gets uploaded.
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    new Thread(new UploadCropPhoto(imageBitmap, new NetRequestCallBack() {
                        @Override
                        public void callResult(boolean resultIsOk) {
                            if (resultIsOk) {
                                uploadHandler.sendEmptyMessage(0);
                            } else {
                                uploadHandler.sendEmptyMessage(1);
                            }
                        }
                    })).start();
                }
                break;
            case IntConstant.PICK_PHOTO: //打开相册
                if (resultCode == RESULT_OK) {
                    GXToast.showToast(mActivity, "Uploading");
                    try {
                        Uri originalUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Turns the picked content URI into a file path using the DATA column. A
                        // null cursor, missing column or decode failure is caught and reported
                        // with a toast.
                        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String mPath = cursor.getString(column_index);
                        Bitmap imageBitmap = gxPicOpeUtils.getBitmap(mPath);
                        new Thread(new UploadCropPhoto(imageBitmap, new NetRequestCallBack() {
                            @Override
                            public void callResult(boolean resultIsOk) {
                                if (resultIsOk) {
                                    uploadHandler.sendEmptyMessage(0);
                                } else {
                                    uploadHandler.sendEmptyMessage(1);
                                }
                            }
                        })).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        GXToast.showToast(mActivity, "choice picture error");
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created with the activity, so its messages are handled on the main thread. Message 0 reloads
     * the page and shows success; any other value shows failure.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mWebView.reload();
                    GXToast.showToast(mActivity, "upload success");
                    break;
                case 1:
                    GXToast.showToast(mActivity, "upload failure");
                    break;
                default:
                    GXToast.showToast(mActivity, "upload failure");
                    break;
            }
        }
    };

    /**
     * 1005 leads to the camera and 1006 to the album, matching the request codes used below. Only
     * grantResults[0] is read because each request asks for one permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //请求被中断时结果为空
        if (grantResults.length == 0) {
            return;
        }

        if (1005 == requestCode) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                getPhotoFromCamera();

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                // When the user has chosen not to be asked again, the only way forward is
                // Settings, so the toast points there.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    GXToast.showToast(mActivity, "you have denied the permission, go to setting to open it");

                }

            }

        } else if (1006 == requestCode) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                getPhotoFromAlbum();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    GXToast.showToast(mActivity, "you have denied the permission, go to setting to open it");

                }

            }

        }


    }

    /**
     * Storage permission is needed before the camera opens; if it is missing, the answer arrives
     * in onRequestPermissionsResult with code 1005.
     */
    public void getPhotoFromCameraIsPermission() {

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            getPhotoFromCamera();

        } else {

            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1005);

        }


    }

    public void getPhotoFromCamera() {


        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app can handle the Intent, nothing starts and onActivityResult is never
        // called.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 2001);
        }

    }

    public void getPhotoFromAlbumIsPermission() {

        // Same check for the album; a missing permission is answered in onRequestPermissionsResult
        // with code 1006.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            getPhotoFromAlbum();
        } else {

            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1006);

        }


    }

    public void getPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, IntConstant.PICK_PHOTO);
    }

    /**
     * Decodes the picked file path into a Bitmap in onActivityResult.
     */
    GXPicCompressUtil gxPicOpeUtils = new GXPicCompressUtil();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through the WebView history; when there is none, the activity finishes
        // and the key still goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mWebView && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            mActivity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Cleared after the first real page finishes.
     */
    private boolean firstLoad = true;


    /**
     * Maps the page's data-state to the order-list type: "state_unpaid" gives "50", "state_pay"
     * "20", "state_send" "30", "state_complete" "40", "state_cancel" "0", and anything else "100".
     * The argument must not be null, which the caller checks first.
     */
    public String getOrderType(String OriginTypeStr) {

        LogUtils.e("mytag", "hello");
        if (OriginTypeStr.equals("state_unpaid")) {
            return "50";
        } else if (OriginTypeStr.equals("state_pay")) {
            return "20";
        } else if (OriginTypeStr.equals("state_send")) {
            return "30";
        } else if (OriginTypeStr.equals("state_complete")) {
            return "40";
        } else if (OriginTypeStr.equals("state_cancel")) {
            return "0";
        } else {
            return "100";
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this activity's create time with the Firebase Performance start trace before the
        // base class runs.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.H5BrowseActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Records this activity's start time with the Firebase Performance start trace before the
        // base class runs.
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.H5BrowseActivity");
        super.onStart();
    }

    /**
     * 访问记录
     */
    private final List<VisitRecord> visitList = Collections.synchronizedList(new ArrayList<VisitRecord>(10));
}
