/*
 * Hosts one WebView page inside a fragment. The URL and a home/non-home flag come from the
 * fragment arguments, the app's HTTP cookies plus device and location values are copied into the
 * WebView cookie store, and then the page is loaded once the view exists. A custom WebViewClient
 * handles each navigation in one of three ways: the page loads it itself, a native screen opens
 * instead (login, a home tab, goods detail, product list, an external app), or a new H5 activity
 * is started. Load failures switch between an offline banner and a full error page, and a
 * NetStatusEvent from EventBus hides the banner and reloads. Two JavaScript bridges let page
 * scripts post cart and member events, log out or switch home tabs, while static helpers classify
 * shop URLs by path and sync cookies for other screens.
 */
package com.transsion.shopnc.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.ProductListActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.beans.LocationBean;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.configs.NativeWebRule;
import com.transsion.shopnc.configs.OriginalPageConfigs;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.MemberRedCircleEvent;
import com.transsion.shopnc.events.NetStatusEvent;
import com.transsion.shopnc.events.UpdateCartNumEvent;
import com.transsion.shopnc.mylistener.JSInterface;
import com.transsion.shopnc.mylistener.OnBrowseListener;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.DeviceInfo;
import com.transsion.shopnc.utils.GXDeviceUtil;
import com.transsion.shopnc.utils.GXInstallationUtils;
import com.transsion.shopnc.utils.GXNetStateUtil;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.LogUtils;
import com.transsion.shopnc.widget.AlwaysMarqueeTextView;

import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements JSInterface.Callback, so the JSInterface registered in setGXWebViewClient reports
 * back to this fragment; the views below are bound by ButterKnife in onCreateView and stay null
 * until then.
 */
public class HomeH5BrowseFragment extends BaseFragment implements JSInterface.Callback {
    private static final String TAG = "HomeH5BrowseFragment";
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.details_progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.rl_titlebar_nonet)
    RelativeLayout rlErrorTitle;
    @BindView(R.id.rl_errorpage)
    RelativeLayout rlErrorPage;
    @BindView(R.id.tv_titlebar_nonet_notice)
    AlwaysMarqueeTextView tvErrorTitle;
    /**
     * URL of the most recently finished page, null until the first onPageFinished; it is handed to
     * the goods detail and product list screens when navigation is taken over natively.
     */
    private String lastLoadedUrl = null;
    /**
     * Initial URL read from the arguments; interceptAllUrlWithoudSelf compares every navigation
     * against it, so only this exact string is loaded inside this WebView.
     */
    public String loadingUrl;

    private OnBrowseListener onBrowseListener;
    /**
     * URL from the latest onPageStarted, read by the progress callback to decide whether the bar
     * is shown.
     */
    private String startedUrl;
    /**
     * Cleared at each page start and set by showErrorPage, so onPageFinished can tell whether the
     * load that just ended failed.
     */
    public boolean isLoadError = false;

    /**
     * When true, checkIsSpecialUrl is skipped and every other link opens in a new H5 activity
     * instead of switching tabs or launching native pages.
     */
    private boolean isNotHome = false;

    public static final String ARGUMENT_IS_NOT_HOME = "ARGUMENT_IS_NOT_HOME";

    //根据指定要加载webView newInstance
    public static HomeH5BrowseFragment newInstance(String url) {
        // Defaults to home behaviour, where special URLs may switch HomeActivity tabs.
        return newInstance(url, false);
    }

    //根据指定要加载webView newInstance
    public static HomeH5BrowseFragment newInstance(String url, boolean isNotHome) {
        // Values are stored in the arguments Bundle rather than fields so they survive the
        // fragment being re-created by the system; onCreate reads them back with the same keys.
        Bundle args = new Bundle();
        args.putString("LOADURL", url);
        args.putBoolean(ARGUMENT_IS_NOT_HOME, isNotHome);
        HomeH5BrowseFragment mBrowseFra = new HomeH5BrowseFragment();
        mBrowseFra.setArguments(args);
        return mBrowseFra;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            loadingUrl = args.getString("LOADURL");
            // Falls back to the field's current value, false, when the key is absent.
            isNotHome = args.getBoolean(ARGUMENT_IS_NOT_HOME, isNotHome);
        }
        // Paired with the unregister in onDestroy; NetStatusEvent is delivered only between the
        // two calls.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_webview);
        // Binding must come before onViewCreated, which uses mWebView and the error views right
        // away.
        ButterKnife.bind(this, view);
        initView();
        initData();
        initEvent();
        // Tints the progress drawable red, keeping only the drawable's alpha through SRC_IN.
        mProgressBar.getProgressDrawable().setColorFilter(Color.parseColor("#f1453d"), PorterDuff.Mode.SRC_IN);
        return view;
    }

    /**
     * The null check matters because visibility hints can arrive before the view has been bound.
     */
    private void refreshCurrentPage() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * Together with onResume this reloads the page every time the fragment becomes visible or
     * resumes, so a tab switch can trigger a reload even if onResume also fires.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshCurrentPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCurrentPage();
    }

    /**
     * Adds the callback bridge and the navigation client; onViewCreated calls this before loadUrl
     * so the first page already has both.
     */
    public void setGXWebViewClient() {
        mWebView.addJavascriptInterface(new JSInterface(this), "JSInterface");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.e("mytaginfo", "开始加载的URL=" + url + "开始时间" + System.currentTimeMillis());
                // Each new navigation starts clean so an old failure does not keep the error page
                // up.
                isLoadError = false;
                startedUrl = url;
                if (onBrowseListener != null) {
                    onBrowseListener.onPageStarted(url);
                }

                super.onPageStarted(view, url, favicon);
            }

            // Chooses the overlay from the failing URL and network state: a URL containing
            // ".html", e.g. ".../tmpl/cart.html", shows the full error page; any other URL hides
            // the page and shows the top banner only when the network is down.
            public void showErrorPage(WebView view, String loadUrl) {
                GXToast.showToast(view.getContext(), "The page loads failed,please check the network");
                LogUtils.e("mytag", "加载失败的url=" + loadUrl);
                isLoadError = true;
                if (loadUrl.contains(".html")) {
                    rlErrorTitle.setVisibility(View.GONE);
                    rlErrorPage.setVisibility(View.VISIBLE);
                } else {
                    if (GXNetStateUtil.networkIsAvailable(getActivity())) {
                        rlErrorTitle.setVisibility(View.GONE);
                        rlErrorPage.setVisibility(View.GONE);
                    } else {
                        rlErrorTitle.setVisibility(View.VISIBLE);
                        rlErrorPage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                LogUtils.e("mytag", "我出错啦");
                // Only logs the request; the default handler runs afterwards and no overlay is
                // shown for HTTP status errors.
                if (Build.VERSION.SDK_INT > 21) {
                    LogUtils.e("mytag", request.getUrl().toString());
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Older callback: every error reported here goes to showErrorPage, with no main-frame
            // check.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage(view, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On API 23 and above only main-frame failures show the error page; failures of
                // images, scripts and other subresources go to default handling and leave the page
                // visible.
                if (Build.VERSION.SDK_INT >= 23 && request.isForMainFrame()) {
                    showErrorPage(view, request.getUrl().toString());
                } else {
                    super.onReceivedError(view, request, error);
                }
            }

            // Returns true when the URL was handled outside this WebView. For http(s) URLs it
            // opens login (finishing the current activity) or switches a home tab for configured
            // original pages, and returns false for all others. Non-network URLs other than
            // bundled assets, such as tel: or market: links, are sent to any app that can view
            // them; result stays true in that branch and for asset URLs.
            public boolean checkIsSpecialUrl(String url) {
                boolean result = true;
                LogUtils.e("mytag", "出错url=" + url);
                if (URLUtil.isNetworkUrl(url)) {
                    //根据url判断是否是需要跳转到已建的某个页面的，如果是就跳转
                    if (OriginalPageConfigs.isOriginalPage(url)) {
                        //如果需要跳转到的是login ,则跳到 loginAC
                        if (OriginalPageConfigs.OririnalPageLogin == OriginalPageConfigs.getOriginalPageIndex(url)) {
                            Activity mActivity = getActivity();
                            if (mActivity != null) {
                                IntentControl.toLoginAc(mActivity);
                                // The hosting activity is finished once the login screen is
                                // requested, so back does not return to this page.
                                mActivity.finish();
                            }
                        } else {

                            switchMenuItem(OriginalPageConfigs.getOriginalPageIndex(url));
                        }
                    } else {
                        result = false;
                    }

                } else if (!url.contains("file:///android_asset")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component leaves resolution to intent filters, and
                    // CATEGORY_BROWSABLE limits it to apps that accept links from a browser.
                    intent.setComponent(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            // Navigation is checked in a fixed order: NativeWebRule first, then, in the India
            // build only, goods detail and product list URLs, and finally
            // interceptAllUrlWithoudSelf. Returning true stops the WebView from loading the URL
            // itself.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Each null guard returns false, which lets the WebView load the request normally.
                if (request == null) {
                    return false;
                }

                Uri uri = request.getUrl();
                if (uri == null) {
                    return false;
                }

                String url = uri.toString();
                if (url == null) {
                    return false;
                }
                if(NativeWebRule.processedByNative(getActivity(), url)){
                    return true;
                }

                // 在印度版本中，如果是商品详情或者商品列表类型的url，进行本地处理
                if (Config.isIndia()) {
                    // A goods detail URL goes native only with a non-empty goods_id; otherwise it
                    // falls through to the general interception below.
                    if (isGoodsDetail(uri)) {
                        String goodsId = uri.getQueryParameter("goods_id");
                        if (!TextUtils.isEmpty(goodsId)) {
                            GoodsDetailActivity.goGoodsDetailActivity(getActivity(), goodsId, lastLoadedUrl);
                            return true;
                        }
                    } else if (isProductList(uri)) {
                        // The whole raw query, e.g. "keyword=phone&price_from=100", is passed on,
                        // so every filter in the link reaches the list screen.
                        String queryCondition = uri.getQuery();
                        String keyword = uri.getQueryParameter("keyword");
                        String areaId = uri.getQueryParameter("area_id");
                        String priceFrom = uri.getQueryParameter("price_from");
                        String priceTo = uri.getQueryParameter("price_to");
                        String ownShop = uri.getQueryParameter("own_shop");
                        String gift = uri.getQueryParameter("gift");
                        String groupbuy = uri.getQueryParameter("groupbuy");

                        ProductListActivity.goProductListActivity(getActivity(), queryCondition, lastLoadedUrl);
                        return true;
                    }
                }

                return interceptAllUrlWithoudSelf(request.getUrl().toString());
            }

            // Older overload with the same decision chain. If parsing throws, uri stays null, and
            // isGoodsDetail and isProductList then both return false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (NativeWebRule.processedByNative(getActivity(), url)) {
                    return true;
                }

                // 在印度版本中，如果是商品详情或者商品列表类型的url，进行本地处理
                if (Config.isIndia()) {
                    if (isGoodsDetail(uri)) {
                        String goodsId = uri.getQueryParameter("goods_id");
                        if (!TextUtils.isEmpty(goodsId)) {
                            GoodsDetailActivity.goGoodsDetailActivity(getActivity(), goodsId, lastLoadedUrl);
                            return true;
                        }
                    } else if (isProductList(uri)) {
                        String queryCondition = uri.getQuery();
                        String keyword = uri.getQueryParameter("keyword");
                        String areaId = uri.getQueryParameter("area_id");
                        String priceFrom = uri.getQueryParameter("price_from");
                        String priceTo = uri.getQueryParameter("price_to");
                        String ownShop = uri.getQueryParameter("own_shop");
                        String gift = uri.getQueryParameter("gift");
                        String groupbuy = uri.getQueryParameter("groupbuy");

                        ProductListActivity.goProductListActivity(getActivity(), queryCondition, lastLoadedUrl);
                        return true;
                    }
                }

                return interceptAllUrlWithoudSelf(url);
            }

            // Returns false only when the URL equals loadingUrl, so the WebView loads it; any
            // other URL is blocked here and routed elsewhere. quotation.html clears the other
            // activities and opens home tab 1. On the home page a special URL is handled natively,
            // and anything left opens in a new H5 activity; e.g. a home page tapping
            // ".../tmpl/cart.html" that is not an original page gets a new H5 activity.
            private boolean interceptAllUrlWithoudSelf(String mUrl) {
                boolean result = true;
                //禁止loadingUrl对自身请求有反应
                if (loadingUrl.equals(mUrl)) {
                    result = false;
                    //加载的是quotation.html
                } else if (mUrl.contains("/quotation.html")) {
                    ShopApplicationLike.getInstance().finishAllActivityExcept(getActivity());
                    IntentControl.toHomeWithItem(getActivity(), 1);
                    getActivity().finish();
                    //非首页&与指定url匹配不成功
                } else if (!isNotHome && checkIsSpecialUrl(mUrl)) {
                    //do nothing
                } else {
                    //跳转到H5new Activity页面
                    IntentControl.toH5Activity(getActivity(), mUrl);
                }

                return result;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Updated on every finished page, so native screens opened later receive the
                // latest page as their source URL.
                lastLoadedUrl = url;
                CookieManager cookieManager = CookieManager.getInstance();
                LogUtils.e("mytag", "页面加载完成之后的" + view.getUrl() + "对比" + url + "结束时间" + System.currentTimeMillis());
                // The error page is hidden only when this load did not fail; after a failure it
                // stays up until a later page finishes cleanly.
                if (!isLoadError) {
                    rlErrorPage.setVisibility(View.GONE);
                }
                try {
                    // Syncing after each page flushes cookies the page itself set into persistent
                    // storage.
                    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
                    cookieSyncManager.sync();
                    cookieManager.setAcceptCookie(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onBrowseListener != null) {
                    // The title is read after load so the listener gets the final document title.
                    onBrowseListener.onTitleChanged(view.getTitle());
                }
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: cookies are synced before loading so the first request carries them, and
        // settings, clients and both JS bridges are installed before loadUrl.
        HomeH5BrowseFragment.synCookies(getActivity(), loadingUrl);
        //设置默认的横幅提示
        setDefaultErrorTip();
        setMDefaultSetting(mWebView);
        setGXWebViewClient();
        setJSSupport();

        loadUrl(loadingUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetStatusEvent event) {
        // When the network returns the banner is hidden and the page reloads; losing the network
        // only shows the banner and leaves the current content.
        if (event.isHasNet()) {
            rlErrorTitle.setVisibility(View.GONE);
            if (mWebView != null) {
                mWebView.reload();
            }
        } else {
            rlErrorTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The banner text is built from HTML so the "!" appears red, and tapping the banner opens the
     * system settings screen.
     */
    public void setDefaultErrorTip() {
        tvErrorTitle.setText(android.text.Html.fromHtml("<font color=\"#ff0000\">!</font> Network request failed! Check your network to reload. "));
        rlErrorTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mSettingNetIntent = new Intent(Intent.ACTION_MAIN);
                mSettingNetIntent.setAction(android.provider.Settings.ACTION_SETTINGS);
                startActivity(mSettingNetIntent);
            }
        });
    }

    /**
     * Second bridge, reachable from page scripts as window.myinfo, e.g.
     * myinfo.updateCartStatus(3).
     */
    public void setJSSupport() {
        mWebView.addJavascriptInterface(new JavascriptInterface(getActivity()), "myinfo");

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Only works when the fragment sits in HomeActivity; in any other host the call does nothing.
     */
    public void switchMenuItem(int index) {
        Activity activity = getActivity();
        if (activity == null || !(activity instanceof HomeActivity))
            return;

        HomeActivity mHomeActivity = (HomeActivity) getActivity();
        mHomeActivity.switchMenuItem(index);
    }

    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void updateCartStatus(int sum) {
            // Posts the cart count so subscribers elsewhere can update their badge.
            EventBus.getDefault().post(new UpdateCartNumEvent(sum));
        }

        @android.webkit.JavascriptInterface
        public void updateMemberStatus(boolean isNeedShowRedCircle) {
            EventBus.getDefault().post(new MemberRedCircleEvent(isNeedShowRedCircle));
        }

        @android.webkit.JavascriptInterface
        public void logout() {
            // Removes the stored user key before opening login and finishing the current activity.
            GXSharedPrefeUtils.removeSharedPreferencesString("USERKEY");
            IntentControl.toLoginAc(getActivity());
            getActivity().finish();
        }

        @android.webkit.JavascriptInterface
        public void goHome(int index) {
            switchMenuItem(index);
        }

    }

    private void setMDefaultSetting(WebView web) {
        WebSettings webSettings = web.getSettings();
        // Appends ";<package name> <version name>" to the default user agent so the server can
        // recognise requests from the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + getActivity().getApplicationInfo().packageName + " " + GXDeviceUtil.getAppVersionName(getActivity()));
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes for the application cache, stored under the app cache
        // directory set below.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(getActivity().getApplicationContext().getCacheDir()
                .getAbsolutePath());

        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= mProgressBar.getMax()) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    if (startedUrl == null || startedUrl.startsWith("http"))// Most web addresses
                    {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    // 判断是否是商品详情页面
    public static boolean isGoodsDetail(Uri uri) {
        // True when the URL text contains "/tmpl/product_detail.html" and goods_id is non-empty;
        // "…/tmpl/product_detail.html?goods_id=12" matches, and the same path without goods_id
        // does not.
        if (!isUrl(uri)) {
            return false;
        }

        String url = uri.toString();
        if (url == null) {
            return false;
        }

        if (url.contains("/tmpl/product_detail.html")) {
            String goodsId = uri.getQueryParameter("goods_id");
            if (!TextUtils.isEmpty(goodsId)) {
                return true;
            }
        }

        return false;
    }

    // 判断是否是商品列表页面
    public static boolean isProductList(Uri uri) {
        // Matches on the path substring alone; no query parameter is required.
        if (!isUrl(uri)) {
            return false;
        }

        String url = uri.toString();
        if (url == null) {
            return false;
        }

        if (url.contains("/tmpl/product_list.html")) {
            return true;
        }

        return false;
    }

    // 判断是否是订单详情
    public static boolean isOrderDetail(Uri uri) {
        // Requires the order detail path and a non-empty order_id.
        if (!isUrl(uri)) {
            return false;
        }

        String url = uri.toString();
        if (url == null) {
            return false;
        }

        if (url.contains("tmpl/member/order_detail.html")) {
            String goodsId = uri.getQueryParameter("order_id");
            if (!TextUtils.isEmpty(goodsId)) {
                return true;
            }
        }

        return false;
    }

    // 判断是否是搜索页面
    public static boolean isSearchUrl(Uri uri) {
        // Plain substring test, so the text may appear anywhere in the URL, query included.
        if (!isUrl(uri)) {
            return false;
        }

        String url = uri.toString();
        if (url == null) {
            return false;
        }

        if (url.contains("tmpl/search.html")) {
            return true;
        }

        return false;
    }

    // 判断是否是历史记录
    public static boolean isHistory(Uri uri) {
        // Substring test on the browsing history page path.
        if (!isUrl(uri)) {
            return false;
        }

        String url = uri.toString();
        if (url == null) {
            return false;
        }

        if (url.contains("tmpl/member/views_list.html")) {
            return true;
        }

        return false;
    }

    // 判断是否是订单列表
    public static boolean isOrderList(Uri uri) {
        // Returns true for any URL containing the order list path, whether data-state is present
        // or not.
        if (!isUrl(uri)) {
            return false;
        }

        String url = uri.toString();
        if (url == null) {
            return false;
        }

        if (url.contains("tmpl/member/order_list.html")) {
            String goodsId = uri.getQueryParameter("data-state"); // order state
            if (!TextUtils.isEmpty(goodsId)) {
                return true;
            }

            return true;
        }

        return false;
    }

    /**
     * Checks only for nulls; the scheme and format are not validated.
     */
    private static boolean isUrl(Uri uri) {
        if (uri == null) {
            return false;
        }

        if (uri.toString() == null) {
            return false;
        }

        return true;
    }

    //保存客户端cookie信息到WebView
    public static void synCookies(Context context, String url) {
        // Collects "name=value;" pairs from the app's HTTP cookies for url, then key, imei,
        // longlat and unique_code when present, and sets each pair on url. E.g. cookie a=1 and key
        // k give "a=1;key=k;", which splits into "a=1" and "key=k". A value containing ';' would
        // be split into separate entries.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        StringBuffer sb = new StringBuffer();
        List<Cookie> cookies = HttpNetwork.getCookies(url);
        for (Cookie cookie : cookies) {
            String cookieName = cookie.name();
            String cookieValue = cookie.value();
            // Pairs with an empty name or value are skipped, though every name is still logged.
            if (!TextUtils.isEmpty(cookieName) && !TextUtils.isEmpty(cookieValue)) {
                sb.append(cookieName + "=");
                sb.append(cookieValue + ";");
            }
            LogUtils.e(TAG, cookieName);
        }
        if (!TextUtils.isEmpty(HttpNetwork.key)) {
            sb.append("key=");
            sb.append(HttpNetwork.key + ";");
        } else {
            Logger.d("key cookie is null");
        }
        String imei = (String) DeviceInfo.get(context).get("DeviceId");
        if (!TextUtils.isEmpty(imei)) {
            sb.append("imei=");
            sb.append(imei + ";");
        }
        LocationBean mLocactionValues = (LocationBean) GXSharedPrefeUtils.getObject(context, "USERLOCATION");
        if (mLocactionValues != null) {
            // Longitude comes first, then latitude, e.g. "77.2,28.6".
            String loc = mLocactionValues.getLongitude() + "," + mLocactionValues.getLatitude();
            sb.append("longlat=");
            sb.append(loc + ";");
        }
        String deviceId = GXInstallationUtils.getUniqueDeviceValue(context);
        if (!TextUtils.isEmpty(deviceId)) {
            sb.append("unique_code=");
            sb.append(deviceId + ";");
            Logger.d("unique_code:" + deviceId);
        } else {
            Logger.d("deviceId cookie is Empty");
        }
        // String.split drops the trailing empty element left by the final ';'.
        String[] cookie = sb.toString().split(";");
        for (int i = 0; i < cookie.length; i++) {
            cookieManager.setCookie(url, cookie[i]);
        }
        // Flushes the cookies to storage so the WebView's next request sees them.
        cookieSyncManager.sync();
    }

    //保存客户端cookie信息到WebView,只同步名称为exceptName的cookie和key
    public static void synCookiesExceptSome(Context context, String url, String exceptName) {
        // Copies only the HTTP cookie whose name equals exceptName, plus key; no device or
        // location values are added. exceptName must be non-null, and nothing is set when url is
        // empty.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        StringBuffer sb = new StringBuffer();
        List<Cookie> cookies = HttpNetwork.getCookies(url);
        for (Cookie cookie : cookies) {
            String cookieName = cookie.name();
            String cookieValue = cookie.value();
            if (!TextUtils.isEmpty(cookieName) && !TextUtils.isEmpty(cookieValue) && exceptName.equals(cookieName)) {
                sb.append(cookieName + "=");
                sb.append(cookieValue + ";");
            }
            LogUtils.e(TAG, cookieName);
        }
        if (!TextUtils.isEmpty(HttpNetwork.key)) {
            sb.append("key=");
            sb.append(HttpNetwork.key + ";");
        } else {
            Logger.d("key cookie is null");
        }
        String[] cookie = sb.toString().split(";");
        for (int i = 0; i < cookie.length; i++) {
            if (!TextUtils.isEmpty(url)) {
                cookieManager.setCookie(url, cookie[i]);
            }
        }
        cookieSyncManager.sync();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no NetStatusEvent reaches a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public boolean needHideCommonHeader() {
        return true;
    }

    @Override
    public boolean hideCommonHeader() {
        return true;
    }

    /**
     * The listener may be left null; each callback site checks it first.
     */
    public void setOnBrowseListener(OnBrowseListener onBrowseListener) {
        this.onBrowseListener = onBrowseListener;
    }

    /**
     * Does nothing until the WebView has been bound.
     */
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Returns true when a history step was taken, and false so the caller can handle back itself.
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
