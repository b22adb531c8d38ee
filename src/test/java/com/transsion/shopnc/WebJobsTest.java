/*
 * Exercises the app's web side under Robolectric: the rules that send links to native screens or
 * to web pages, the browser screen's loading, errors and statistics, the calls a page makes into
 * the app, and the goods detail web tab. Tests drive each WebView through its shadow, calling the
 * WebViewClient's callbacks by hand and reading the last loaded URL. HttpNetwork.key and
 * NativeWebRule's rule version are static and outlive a test, so freshProcess resets them before
 * and after every test. Started screens are taken from the application's queue through
 * nextStarted, and page calls run on their own thread through onBridgeThread.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.activity.FavoriteActivity;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.activity.H5BrowseActivity;
import com.transsion.shopnc.activity.MessageListActivity;
import com.transsion.shopnc.activity.OrderConfirmationActivity;
import com.transsion.shopnc.activity.WebViewActivity;
import com.transsion.shopnc.configs.NativeWebRule;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.mylistener.JSInterface;
import com.transsion.shopnc.network.HttpNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * The local asset page the browser loads first. The tests show that the target page is loaded
     * only after onPageFinished reports this page.
     */
    private static final String REDIRECT = "file:///android_asset/redirecturl.html";

    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    /** Each test starts (and leaves) as a fresh process would: no login in memory, rules not yet read. */
    @Before
    @After
    public void freshProcess() throws Exception {
        // Sets the private static ruleVersion to 0 by reflection and then reloads the local rules.
        // This way the server's rule set loaded in one test does not carry into the next.
        HttpNetwork.key = null;
        Field version = NativeWebRule.class.getDeclaredField("ruleVersion");
        version.setAccessible(true);
        version.setInt(null, 0);
        NativeWebRule.initFromLocal(RuntimeEnvironment.getApplication());
    }

    @Test
    public void serverRulesCanSendGoodsToTheWebPageWithMoreParameterNamesThanValues() throws Exception {
        // A version 3 server rule that sends GoodsDetailActivity to the web page with two
        // parameter names, goods_id and from. Only the value 101 is given below, so the expected
        // URL carries goods_id=101 and leaves out from.
        JSONObject rules = JSON.parseObject("{'version':3,'rules':[{'name':'goodsDetail','isUsingApp':0,"
                + "'appUrl':'com.transsion.shopnc.activity.GoodsDetailActivity','wapUrl':'/tmpl/product_detail.html',"
                + "'wapQueryString':'goods_id,from'}]}");
        // setUrlRules returns the rules it replaces, and the finally block puts them back so other
        // tests keep the server's usual set.
        JSONObject before = Host.server().setUrlRules(rules);
        try {
            Activity login = Host.launch();
            // Launching runs the splash screen. The wait ends once NativeWebRule has a web target
            // for the goods screen.
            Host.waitUntil("the server's rules", 5000, () -> NativeWebRule.jumpToWeb(GoodsDetailActivity.class) != null);

            GoodsDetailActivity.goGoodsDetailActivity(login, "101", null);
            Intent web = nextStarted();
            assertEquals(H5BrowseActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(ApiUrl.getHtmlUrl() + "/tmpl/product_detail.html?goods_id=101", web.getStringExtra("LOADURL"));
        } finally {
            Host.server().setUrlRules(before);
        }
    }

    @Test
    public void browserLoadsWithLoginCookieRoutesRuleLinksShowsErrorsAndCountsVisits() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        String page = ApiUrl.getHtmlUrl() + "/tmpl/article_list.html?ac_id=1";
        // toH5Activity only queues the start intent, and Host.start builds the browser activity
        // from it so the test can hold the screen.
        IntentControl.toH5Activity(home, page);
        H5BrowseActivity h5 = (H5BrowseActivity) Host.start(nextStarted());
        WebView web = h5.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Once the asset page reports finished, the browser must load the real page and set a
        // cookie whose key matches HttpNetwork.key.
        assertEquals(REDIRECT, shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, REDIRECT);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(page).contains("key=" + HttpNetwork.key));
        client.onPageFinished(web, page);

        // path.json's rule: the H5 order page opens the native order screen with the page's query
        assertTrue(client.shouldOverrideUrlLoading(web,
                ApiUrl.getHtmlUrl() + "/tmpl/order/buy_step1.html?ifcart=0&goods_id=101&buynum=2"));
        Intent order = nextStarted();
        assertEquals(OrderConfirmationActivity.class.getName(), order.getComponent().getClassName());
        assertNotNull(order.getParcelableExtra(NativeWebRule.Configurable.NAME_WEB_URL_QUERY));
        // the server's rule set (read by the splash screen) adds the favourites page
        assertTrue(client.shouldOverrideUrlLoading(web, ApiUrl.getHtmlUrl() + "/tmpl/member/favorites.html"));
        assertEquals(FavoriteActivity.class.getName(), nextStarted().getComponent().getClassName());
        // any other page stays in the browser
        assertTrue(!client.shouldOverrideUrlLoading(web, ApiUrl.getHtmlUrl() + "/tmpl/article_show.html?article_id=2"));

        // Error code -2 for the page shows the error layout and a toast. Reload is done through a
        // javascript: URL, and the no-network bar opens the system settings.
        client.onReceivedError(web, -2, "net::ERR", page);
        assertEquals(View.VISIBLE, h5.findViewById(R.id.rl_errorpage).getVisibility());
        assertEquals("The page loads failed,please check the network", Host.latestToast());
        h5.findViewById(R.id.bt_errorpage_reload).performClick();
        assertEquals("javascript:window.location.reload( true )", shadowOf(web).getLastLoadedUrl());
        h5.findViewById(R.id.rl_titlebar_nonet).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());

        // statistics: home's visit and the page's visit reach the server
        Host.waitUntil("the page visit reaches the server", 5000, () -> recorded("pageStatistics", "page_url", page));
        assertTrue(recorded("pageStatistics", "page_name", "HomeActivity"));
    }

    @Test
    public void topBarMenuAndPageBridgeCallsReachHomeHeaderCacheAvatarAndQuickList() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        String page = ApiUrl.getHtmlUrl() + "/tmpl/member/member.html";
        // The cast requires createIntent to start H5BrowseActivity. After the asset page finishes,
        // the page's two bridge objects are fetched under their JavaScript names myinfo and
        // JSInterface.
        H5BrowseActivity h5 = (H5BrowseActivity) Host.start(WebViewActivity.createIntent(home, page, null, true, true));
        WebView web = h5.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, REDIRECT);
        final H5BrowseActivity.JavascriptInterface myinfo =
                (H5BrowseActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("myinfo");
        final JSInterface header = (JSInterface) shadowOf(web).getJavascriptInterface("JSInterface");
        Host.follow(h5); // lets Home's own cart count come back before the page sets it

        // the top bar's menu: its rows are counted under the page's title and open their screens
        assertEquals(View.VISIBLE, h5.findViewById(R.id.rlH5TopBar).getVisibility());
        h5.findViewById(R.id.ivBaseForward).performClick();
        ((PopupWindow) field(h5, "menuWindow")).getContentView().findViewById(R.id.line_pop_message).performClick();
        assertEquals(MessageListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Each bridge call runs on a separate JavaBridge thread, as a page's calls do. Idling
        // afterwards lets the work these calls post to the main thread run before the asserts.
        onBridgeThread(() -> myinfo.updateCartStatus(7));
        onBridgeThread(() -> myinfo.updateMemberStatus(true));
        Host.idle(50);
        // badgeCart and badgeMember are private fields of home, each read for its text. The member
        // flag must leave the member badge's text empty.
        assertEquals("7", field(field(home, "badgeCart"), "text"));
        assertEquals("", field(field(home, "badgeMember"), "text"));

        // hideCommonHeader hides the top bar. needHideCommonHeader must return true, and after it
        // the bar is visible again.
        onBridgeThread(() -> header.hideCommonHeader());
        Host.idle(50);
        assertEquals(View.GONE, h5.findViewById(R.id.rlH5TopBar).getVisibility());
        onBridgeThread(() -> assertTrue(header.needHideCommonHeader()));
        Host.idle(50);
        assertEquals(View.VISIBLE, h5.findViewById(R.id.rlH5TopBar).getVisibility());

        // clearCache must post the success toast and clear the WebView's form data.
        onBridgeThread(myinfo::clearCache);
        Host.idle(50);
        assertEquals("Cache cleanup succeeded", Host.latestToast());
        assertTrue(shadowOf(web).wasClearFormDataCalled());

        // the avatar: the camera's picture is uploaded and the page reloads
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a camera activity for IMAGE_CAPTURE with the default category, so the capture
        // intent resolves to an activity.
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(h5.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(h5.getPackageManager()).addIntentFilterForActivity(camera, capture);
        onBridgeThread(myinfo::uploadHeadFromCamera);
        Intent shot = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The reload count is taken before the result, so the +1 check counts only the reload
        // after the upload. The result carries a 40 by 40 bitmap in the data extra, the thumbnail
        // form a capture without an output file returns.
        int reloads = shadowOf(web).getReloadInvocations();
        shadowOf(h5).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        Host.waitUntil("the avatar upload", 5000, () -> "upload success".equals(Host.latestToast()));
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        onBridgeThread(myinfo::uploadHeadFromAlbum);
        assertEquals(Intent.ACTION_PICK, nextStarted().getAction());

        // A brand id sent as the JSON text {"id":"2"} must start a screen with type 6 and param 2.
        onBridgeThread(() -> myinfo.getQuickListBrandId("{\"id\":\"2\"}"));
        Intent brand = nextStarted();
        assertEquals(6, brand.getIntExtra("type", 0));
        assertEquals("2", brand.getStringExtra("param"));

        // goHome(1) does not open home at once. It loads a javascript: URL that asks the page to
        // call getQuickListBrandId, so nothing is started yet.
        onBridgeThread(() -> myinfo.goHome(1));
        Host.idle(50);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.myinfo.getQuickListBrandId"));
        assertNull("the quick list waits for the page's brand", nextStarted());

        // goHome(3) must open home with TOHOMEITEM 3 exactly once and finish the browser.
        onBridgeThread(() -> myinfo.goHome(3));
        Host.idle(50);
        Intent toHome = nextStarted();
        assertEquals(3, toHome.getIntExtra("TOHOMEITEM", 0));
        assertNull("home is opened once", nextStarted());
        assertTrue(h5.isFinishing());
    }

    @Test
    public void goodsDetailWebTabLoadsWithCookiesRoutesLinksFollowsTheNetworkAndReportsTheStay() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        GoodsDetailActivity.goGoodsDetailActivity(home, "101", null);
        ActivityController<GoodsDetailActivity> screen =
                Robolectric.buildActivity(GoodsDetailActivity.class, nextStarted()).setup();
        GoodsDetailActivity detail = screen.get();
        detail.findViewById(R.id.details).performClick();
        Host.idle(100);
        // The details tab puts HomeH5BrowseFragment into fragll, and idling 100 ms lets it appear
        // before its view is read.
        HomeH5BrowseFragment tab = (HomeH5BrowseFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragll);
        WebView web = tab.getView().findViewById(R.id.webview);
        String page = ApiUrl.getGoodsWapDetailNoHeadUrl("101");

        // The tab loads the no-header web detail URL for goods 101 with the login cookie. It
        // routes links through the same rules as the browser.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(page).contains("key=" + HttpNetwork.key));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                ApiUrl.getHtmlUrl() + "/tmpl/member/favorites.html"));
        assertEquals(FavoriteActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Clearing the active network and broadcasting CONNECTIVITY_ACTION must show the
        // no-network bar. Restoring the saved info and broadcasting again hides the bar and
        // reloads the page once.
        ConnectivityManager net = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle(50);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.rl_titlebar_nonet).getVisibility());
        int reloads = shadowOf(web).getReloadInvocations();
        shadowOf(net).setActiveNetworkInfo(connected);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle(50);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.rl_titlebar_nonet).getVisibility());
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        // Pausing the screen must send an updateRemainTime record named GoodsDetailActivity.
        screen.pause();
        Host.waitUntil("the stay time reaches the server", 5000,
                () -> recorded("updateRemainTime", "page_name", "GoodsDetailActivity"));
    }

    /**
     * Returns true when any server record has the given kind and value under key. A record without
     * that key gives null, and value.equals(null) is false, so such records never match.
     */
    private static boolean recorded(String kind, String key, String value) throws Exception {
        for (JSONObject record : Host.server().records()) {
            if (kind.equals(record.getString("kind")) && value.equals(record.getString(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a page call on a thread named JavaBridge and waits up to 5 seconds. Any Throwable
     * thrown there, a failed assert included, is kept in the one-slot array and rethrown here as
     * an AssertionError, so the test fails instead of losing it on the other thread. A call still
     * running after 5 seconds raises nothing.
     */
    private static void onBridgeThread(Runnable call) throws InterruptedException {
        final Throwable[] failure = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join(5000);
        if (failure[0] != null) {
            throw new AssertionError("the page's call failed", failure[0]);
        }
    }

    /**
     * Reads a field by name, looking in the object's class and then in each superclass. It throws
     * NoSuchFieldException when no class declares the field.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Idles 50 ms, then takes started activity intents from the application's queue. It returns
     * null when the queue is empty, which tests use to assert that nothing more was started.
     */
    private static Intent nextStarted() {
        Host.idle(50);
        Intent next;
        do { // the system's permission prompts are not screens of the app
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }
}
