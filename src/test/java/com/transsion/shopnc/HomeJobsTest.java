/*
 * Exercises the home shell, the home feed and the category tab under Robolectric against the
 * server Host.server() starts for the class. Most tests log in with Host.logIn and switch tabs,
 * then wait with Host.waitUntil for server-driven text before tapping views found by that text.
 * next() reads started intents from the Robolectric application queue without launching them; a
 * screen runs only when a test passes its intent to Host.start. Server state is changed through
 * the app's own member API (call and api) and through Host.server() setters, and the tests that
 * change it restore it in a finally block.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.MessageListActivity;
import com.transsion.shopnc.activity.ProductListActivity;
import com.transsion.shopnc.activity.SearchActivity;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.model.GreenDaoHelper;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Home shell, home feed and categories; search and the product list are in ProductListJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Test
    public void tabsSwitchIntentExtrasPickATabAndBackTwiceLeaves() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        ViewPager pager = home.findViewById(R.id.pager);

        // Tabs are clicked from last to first, so each click moves the pager away from the tab
        // selected before it.
        int[] tabs = {R.id.line_home, R.id.line_quotation, R.id.line_category, R.id.line_cart, R.id.line_member};
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            Host.idle(50);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(home.findViewById(tabs[i]).isSelected());
        }
        // TOHOMEITEM takes an int index, while INTENT_TO_FRAGMENT takes a string; for example "4"
        // selects index 4, the line_member tab.
        Intent byItem = new Intent(home, HomeActivity.class).putExtra("TOHOMEITEM", 3);
        assertEquals(3, ((ViewPager) Host.start(byItem).findViewById(R.id.pager)).getCurrentItem());
        Intent byLaunch = new Intent(home, HomeActivity.class).putExtra(HomeActivity.INTENT_TO_FRAGMENT, "4");
        assertEquals(4, ((ViewPager) Host.start(byLaunch).findViewById(R.id.pager)).getCurrentItem());

        // The first back only shows a toast, and a second back finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press again to exit", Host.latestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void cartBadgeAndNoticeDotsFollowTheServer() throws Exception {
        Host.logIn("demo", "demo123");
        // The cart starts with one piece of goods 201, and finally puts 10 back.
        setCart(Host.server().baseUrl(), "201", "1");
        try {
            final Activity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("TOHOMEITEM", 0));
            Host.waitUntil("cart badge 1", 8000, () -> "1".equals(badge(home, "badgeCart")));
            Host.waitUntil("unread message dot", 8000, () -> home.findViewById(R.id.chatIndicator).getVisibility() == View.VISIBLE);

            // Adding 2 of goods 202 gives 1 + 2 = 3 pieces. A fresh HomeActivity must show that
            // sum, not the 2 lines.
            api("member_cart", "cart_add", "goods_id", "202", "quantity", "2");
            final Activity again = Host.start(new Intent(home, HomeActivity.class));
            Host.waitUntil("cart badge 3, the pieces", 8000, () -> "3".equals(badge(again, "badgeCart")));
        } finally {
            setCart(Host.server().baseUrl(), "201", "10");
        }
    }

    @Test
    public void distributorRejectionShowsItsDialogUntilNotRemind() throws Exception {
        Host.logIn("demo", "demo123");
        // Sets the member's distributors, then has the server reject their review. Home reports
        // the rejection in a dialog.
        api("member_index", "set_distributors", "distributors", "1,2");
        assertTrue(Host.server().reviewDistributors("demo", false, "Rejected"));
        try {
            Activity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
            Host.waitUntil("rejection dialog", 8000, () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Not remind closes the dialog and stores dbr_reject as true in shared preferences.
            dialog.findViewById(R.id.notRemind).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(GXSharedPrefeUtils.getSharedPreferencesBoolean("dbr_reject", false));

            // reset clears the recorded dialogs, so a null after the second start means no dialog
            // was shown again.
            ShadowDialog.reset();
            Host.start(new Intent(home, HomeActivity.class));
            Host.idle(1500);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Sets and approves the distributors again, whatever the test did.
            api("member_index", "set_distributors", "distributors", "1,2");
            Host.server().reviewDistributors("demo", true, null);
        }
    }

    @Test
    public void updatePromptIsOptionalOrForced() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // With 0 as the third value the prompt is optional: the must-update line is hidden and
            // close leaves home open. When the third value equals the version code, the line shows
            // and close finishes the activity.
            Host.server().setLatestVersion(20000065, "2.9.3", 0);
            Activity home = Host.logIn("demo", "demo123");
            Dialog optional = shownDialog(R.id.bt_newupdate);
            assertEquals(View.GONE, optional.findViewById(R.id.tv_mustupdate_newupdate).getVisibility());
            optional.findViewById(R.id.iv_close).performClick();
            Host.idle(50);
            assertFalse(home.isFinishing());

            Host.server().setLatestVersion(20000065, "2.9.3", 20000065);
            ShadowDialog.reset();
            Activity again = Host.start(new Intent(home, HomeActivity.class));
            Dialog forced = shownDialog(R.id.bt_newupdate);
            assertEquals(View.VISIBLE, forced.findViewById(R.id.tv_mustupdate_newupdate).getVisibility());
            forced.findViewById(R.id.iv_close).performClick();
            Host.idle(50);
            assertTrue(again.isFinishing());
        } finally {
            // Puts the server's version values back afterwards.
            Host.server().setLatestVersion(200, "2.0.0", 100);
        }
    }

    @Test
    public void homeFeedIsBuiltCachedAndShownFromTheCacheOffline() throws Exception {
        final Activity home = homeTab();
        List<String> texts = Host.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("New arrivals") && texts.contains("Brightline 32 inch LED TV"));
        RecyclerView feed = home.findViewById(R.id.goods);
        // Six feed rows are shown, and the DAO counts show the classes and banners saved to the
        // local database.
        assertEquals(6, feed.getAdapter().getItemCount());
        assertEquals(2, GreenDaoHelper.getDaoSession().getHomeGoodsClassDao().count());
        assertEquals(4, GreenDaoHelper.getDaoSession().getHomeBannerDao().count());

        // docUrl is changed so later requests do not reach the test server, and it is not set back
        // here. The new home must still show six rows and the section title.
        ApiUrl.docUrl = "http://127.0.0.1:1";
        final Activity offline = Host.start(new Intent(home, HomeActivity.class).putExtra("TOHOMEITEM", 0));
        Host.idle(1000);
        assertEquals(6, ((RecyclerView) offline.findViewById(R.id.goods)).getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(offline).contains("New arrivals"));
    }

    @Test
    public void pullToRefreshAsksAgainAndSkipsAnUnchangedReply() throws Exception {
        final Activity home = homeTab();
        // The stored hash of the first reply must exist before the pull.
        Host.waitUntil("first reply", 8000, () -> !GXSharedPrefeUtils.getSharedPreferencesString("key_home_data_hash").isEmpty());
        Host.idle(200);
        RecyclerView feed = home.findViewById(R.id.goods);
        // Keeps a reference to the adapter's data list. The same reference after the refresh means
        // the unchanged reply did not replace it.
        List<?> shown = ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData();
        final ViewGroup refresh = home.findViewById(R.id.xrefreshview);
        pull(refresh);
        // A header child height above 0 shows the pull opened the refresh header.
        assertTrue(refresh.getChildAt(0).getLayoutParams().height > 0);
        waitForHeaderClosed(refresh);
        assertTrue(shown == ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData());
    }

    @Test
    public void feedTapsOpenGoodsBannerLinkSearchAndChat() throws Exception {
        final Activity home = homeTab();
        // Taps the feed item by its title and expects goods detail for id 303.
        tap(home.getWindow().getDecorView(), "Brightline 32 inch LED TV");
        Intent next = next();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("303", next.getStringExtra("goods_id"));

        home.findViewById(R.id.search_bar).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.chatrl).performClick();
        assertEquals(MessageListActivity.class.getName(), next().getComponent().getClassName());
        // The banner's first child is its ViewPager. Slides are built through the adapter rather
        // than by swiping.
        ViewPager slides = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        slide(slides, 0).performClick();
        assertEquals("105", next().getStringExtra("goods_id"));
        RecyclerView feed = home.findViewById(R.id.goods);
        feed.scrollToPosition(2);
        Host.idle(50);
        // After scrolling to position 2, the first R.id.img in the view tree is taken. Tapping it
        // opens the product list with keyword=phone.
        home.findViewById(R.id.img).performClick();
        Intent link = next();
        assertEquals(ProductListActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("keyword=phone", link.getStringExtra(ProductListActivity.NAME_PL_REQUEST));
        // Slide 3 switches home to tab index 2 and starts no screen, which the empty queue
        // confirms.
        slide(slides, 3).performClick();
        Host.idle(50);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void goTopScrollsTheFeedUp() throws Exception {
        final Activity home = homeTab();
        final RecyclerView feed = home.findViewById(R.id.goods);
        // After 600 px the first visible row is past 0, and et_search must then be shown with a
        // width so the tap reaches it.
        feed.scrollBy(0, 600);
        Host.idle(200);
        assertTrue(((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        View search = home.findViewById(R.id.et_search);
        assertTrue(search.isShown() && search.getWidth() > 0);
        search.performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.gotop).performClick();
        Host.waitUntil("scrolled up", 5000, () -> ((LinearLayoutManager) feed.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition() == 0);
    }

    @Test
    public void categoriesListBrandsAndSubcategoriesAndOpenTheProductList() throws Exception {
        final Activity home = categoryTab();
        List<String> texts = Host.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Brands", "Mobile Phones", "Koro", "Brightline")));
        View search = home.findViewById(R.id.searchArea);
        // The dot is looked up in the search area's parent, so the category tab's own dot is
        // checked.
        View dot = ((View) search.getParent()).findViewById(R.id.chatIndicator);
        Host.waitUntil("the unread dot", 8000, () -> dot.getVisibility() == View.VISIBLE);
        Host.idle(100);
        assertTrue(search.getWidth() > 0);
        search.performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        tap(home.getWindow().getDecorView(), "Koro");
        // A brand tap asks for b_id. The two sub-category taps below ask for gc_id and gc_id_2, so
        // the request key depends on the item tapped.
        assertEquals("b_id=1", next().getStringExtra(ProductListActivity.NAME_PL_REQUEST));

        tap(home.getWindow().getDecorView(), "Mobile Phones");
        Host.waitUntil("sub-categories", 8000, () -> Host.visibleTexts(home).contains("Android Phones"));
        assertTrue(Host.visibleTexts(home).contains("Feature Phones"));
        tap(home.getWindow().getDecorView(), "Android Phones");
        Intent byClass = next();
        assertEquals("gc_id=111", byClass.getStringExtra(ProductListActivity.NAME_PL_REQUEST));
        tap(home.getWindow().getDecorView(), "Feature Phones");
        assertEquals("gc_id_2=12", next().getStringExtra(ProductListActivity.NAME_PL_REQUEST));

        // The gc_id=111 intent is started for real. The list must hold the phone in that class and
        // not one from outside it.
        final Activity list = Host.start(byClass);
        Host.waitUntil("phones listed", 8000, () -> Host.visibleTexts(list).contains("Koro K1 Smartphone Black 16GB"));
        assertFalse(Host.visibleTexts(list).contains("Koro Max 7 Large Screen Phone"));
    }

    @Test
    public void categoriesAreShownFromTheCacheWhenTheServerIsDown() throws Exception {
        final Activity home = categoryTab();
        tap(home.getWindow().getDecorView(), "Accessories");
        Host.waitUntil("sub-categories", 8000, () -> Host.visibleTexts(home).contains("Power Banks"));

        // docUrl is changed as in the feed test. The category tab, index 2, must show brands and
        // sub-categories from cache.
        ApiUrl.docUrl = "http://127.0.0.1:1";
        final Activity offline = Host.start(new Intent(home, HomeActivity.class).putExtra("TOHOMEITEM", 2));
        Host.waitUntil("cached brands", 8000, () -> Host.visibleTexts(offline).containsAll(Arrays.asList("Accessories", "Koro")));
        tap(offline.getWindow().getDecorView(), "Accessories");
        Host.waitUntil("cached sub-categories", 8000, () -> Host.visibleTexts(offline).contains("Power Banks"));
    }

    // ---- helpers

    private static Activity categoryTab() {
        final Activity home = Host.logIn("demo", "demo123");
        home.findViewById(R.id.line_category).performClick();
        // Lets the page turn finish before waiting on the tab's text.
        settle();
        Host.waitUntil("categories", 8000, () -> Host.visibleTexts(home).contains("Mobile Phones")
                && Host.visibleTexts(home).contains("Koro"));
        return home;
    }

    private static Activity homeTab() {
        final Activity home = Host.logIn("demo", "demo123");
        home.findViewById(R.id.line_home).performClick();
        settle();
        Host.waitUntil("home feed", 8000, () -> Host.visibleTexts(home).contains("New arrivals"));
        return home;
    }

    /**
     * Unlike the next() of GoodsJobsTest, this returns the intent without starting it, after a 50
     * ms idle. An empty queue fails the test.
     */
    static Intent next() {
        Host.idle(50);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    private static Dialog shownDialog(final int id) {
        // Waits until the latest shown dialog holds the given view, so a dialog of another kind is
        // not returned.
        Host.waitUntil("dialog", 8000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static JSONObject api(String act, String op, String... form) throws Exception {
        return call(Host.server().baseUrl(), act, op, form);
    }

    /** Asks the server stand-in at base through its own API, as the logged-in member. */
    static JSONObject call(String base, String act, String op, String... form) throws Exception {
        // The form body starts with the member key and client, then adds the name and value pairs
        // from form. The values are URL-encoded, and an odd-length form throws
        // ArrayIndexOutOfBoundsException.
        StringBuilder body = new StringBuilder("key=" + HttpNetwork.key + "&client=android");
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/mobile/index.php?act=" + act + "&op=" + op).openConnection();
        // Output enabled turns the request into a POST. The reply is read whole with the \A
        // delimiter as one token and parsed as JSON.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return JSON.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /** Empties the cart of the server at base and puts the given goods in (none for null). */
    static void setCart(String base, String goodsId, String quantity) throws Exception {
        // Takes cart ids from the JSON text with a regex that accepts quoted or bare values, e.g.
        // "cart_id":"12" or "cart_id":12. The LinkedHashSet drops duplicates and keeps their order
        // for one comma-joined cart_del.
        Matcher m = Pattern.compile("\"cart_id\":\"?(\\w+)")
                .matcher(call(base, "member_cart", "cart_list").toJSONString());
        Set<String> ids = new LinkedHashSet<>();
        while (m.find()) {
            ids.add(m.group(1));
        }
        if (!ids.isEmpty()) {
            call(base, "member_cart", "cart_del", "cart_id", String.join(",", ids));
        }
        if (goodsId != null) {
            call(base, "member_cart", "cart_add", "goods_id", goodsId, "quantity", quantity);
        }
    }

    /** The text a badge of HomeActivity draws (null when hidden). */
    private static String badge(Activity home, String name) throws Exception {
        // Reads HomeActivity's private badge field by reflection, then the badge's own private
        // text.
        java.lang.reflect.Field field = HomeActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        Object badge = field.get(home);
        java.lang.reflect.Field text = badge.getClass().getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(badge);
    }

    /** Drags a refresh view down from below its top (clear of the banner) and lets go. */
    static void pull(View view) {
        // The drag starts at y 200 and moves in 20 px steps to 600, with x at the view's middle.
        // Event times grow with y, and the up at t + 700 ends the drag.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        for (int y = 220; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
    }

    /** Lets the pager's page turn finish, as the user waits for it. */
    static void settle() {
        // Runs the main looper's tasks over one second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Lets time pass (the header stays pinned a moment after the reply) until the header is closed. */
    static void waitForHeaderClosed(final ViewGroup refresh) {
        // Each poll moves the looper on 100 ms, because the header closes only as looper time
        // passes. A height of 0 means it is closed.
        Host.waitUntil("refresh done", 8000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getChildAt(0).getLayoutParams().height == 0;
        });
    }

    /** The banner's slide for the given page, as the banner makes it when it turns there. */
    private static View slide(ViewPager slides, int index) {
        // instantiateItem builds the slide view for that index through the adapter.
        return (View) slides.getAdapter().instantiateItem(slides, index);
    }

    /** Taps the shown view that shows the text (or its nearest clickable parent). */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs the parents until one has a click listener, then clicks that one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.idle(50);
    }

    private static View find(View view, String text) {
        // Searches depth first, and the first match wins. Only shown TextViews whose trimmed text
        // equals text count.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
