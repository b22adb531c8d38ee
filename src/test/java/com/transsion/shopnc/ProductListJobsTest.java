/*
 * Drives the search screen and the product list screen under Robolectric against the server from
 * Host, logged in as the demo member. Each list test goes through productList, which starts
 * ProductListActivity with a keyword request and waits for the first rows. rows reads the data
 * straight out of the RecyclerView's BaseQuickAdapter, so the assertions see every loaded item
 * rather than only laid-out views. Sorting and filtering go through the popups the list opens,
 * which popup finds as the latest PopupWindow the application shadow recorded. Search history
 * outlives each SearchActivity instance, so the first test depends on the exact order of its
 * searches.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.transsion.shopnc.activity.BrowseListActivity;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.ProductListActivity;
import com.transsion.shopnc.activity.SearchActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.beans.ProductListBean;
import com.transsion.shopnc.host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search and the product list. */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobsTest {

    /**
     * Calls Host.server() once before any test, so the server is in place before the first login.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Test
    public void searchOpensTheProductListAndKeepsAndClearsANewestFirstHistory() throws Exception {
        final Activity home = Host.logIn("demo", "demo123");
        home.findViewById(R.id.line_home).performClick();
        // The search bar exists only once the home feed has been inflated, so the test polls for
        // it instead of assuming a fixed delay.
        Host.waitUntil("home feed", 8000, () -> home.findViewById(R.id.search_bar) != null);
        home.findViewById(R.id.search_bar).performClick();
        // The click does not bring up SearchActivity by itself: the test takes the intent it asked
        // for and builds the activity from it, reusing that intent for the later instances.
        Intent toSearch = HomeJobsTest.next();
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class, toSearch).setup();
        final SearchActivity search = first.get();
        // Waits for the popular keywords, because the later tap on the "power bank" tag needs that
        // tag to be shown.
        Host.waitUntil("popular keywords", 8000, () -> Host.visibleTexts(search).contains("power bank"));

        // The order matters: kettle, charger, kettle again and a blank query must leave [kettle,
        // charger]. So a repeated word moves to the front without a duplicate, and a
        // whitespace-only query is not stored. The kettle intent is kept for the list check at the
        // end.
        Intent kettle = search(search, "kettle");
        search(search, "charger");
        search(search, "kettle");
        search(search, "  ");
        assertEquals(Arrays.asList("kettle", "charger"), history(search));
        // Tapping a popular tag counts as a search: it opens the list with that keyword, and the
        // next instance shows it at the head of the history.
        HomeJobsTest.tap(search.findViewById(R.id.flowtag_search), "power bank");
        assertEquals("power bank", HomeJobsTest.next().getStringExtra(ProductListActivity.NAME_KEYWORD));
        // The first screen is destroyed and a new one is built, which checks that the history
        // survives beyond one activity instance.
        first.pause().stop().destroy();

        ActivityController<SearchActivity> again = Robolectric.buildActivity(SearchActivity.class, toSearch).setup();
        assertEquals(Arrays.asList("power bank", "kettle", "charger"), history(again.get()));
        // Clearing hides the history block, and a third fresh instance shows the stored list is
        // emptied as well.
        again.get().findViewById(R.id.tv_search_deleteall).performClick();
        assertEquals(View.GONE, again.get().findViewById(R.id.line_history).getVisibility());
        again.pause().stop().destroy();
        assertEquals(0, history(Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get()).size());

        // The saved kettle intent is started only now, and its list must hold exactly one row.
        final Activity list = Host.start(kettle);
        Host.waitUntil("kettle found", 8000, () -> Host.visibleTexts(list).contains("Sunfield 1.5L Kettle"));
        assertEquals(1, rows(list).size());
    }

    @Test
    public void productListPagesToTheEndAndRefreshes() throws Exception {
        final Activity list = productList("");
        final RecyclerView rv = list.findViewById(R.id.rv_productlist);
        // Each poll scrolls to the last adapter position to draw the next page in. It ends when
        // all 13 rows are held and the load-end footer is shown.
        Host.waitUntil("all pages", 8000, () -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            View end = list.findViewById(R.id.load_more_load_end_view);
            return rows(list).size() == 13 && end != null && end.isShown();
        });

        // The list is scrolled back to the top and left to settle, because the pull gesture is
        // applied from the top.
        rv.scrollToPosition(0);
        Host.idle(100);
        final android.view.ViewGroup refresh = list.findViewById(R.id.xrefreshview);
        HomeJobsTest.pull(refresh);
        // A header height above zero shows that the pull opened the refresh header before it
        // closes.
        assertTrue(refresh.getChildAt(0).getLayoutParams().height > 0);
        HomeJobsTest.waitForHeaderClosed(refresh);
        Host.idle(300);
        // After the reload the test accepts either 10 rows (the first page again) or 13 (all
        // pages); in both cases the empty view must stay hidden.
        assertTrue(rows(list).size() == 10 || rows(list).size() == 13);
        assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void sortsByPriceSalesAndPopularity() throws Exception {
        final Activity list = productList("");
        // Each sortBy returns only after the name of the first row changes, so each order in this
        // sequence must put a different product on top than the one before. Popularity is then
        // checked at index 1.
        sortBy(list, "Price low-high");
        assertEquals("Atlas Bass Earphones", rows(list).get(0).getGoods_name());
        sortBy(list, "Price high-low");
        assertEquals("Brightline 32 inch LED TV", rows(list).get(0).getGoods_name());
        sortBy(list, "Popularity");
        assertEquals("Koro Max 7 Large Screen Phone", rows(list).get(1).getGoods_name());
        // Sales is a direct button, not a popup entry, so the test polls for the expected second
        // row itself.
        list.findViewById(R.id.tv_quicklist_sales).performClick();
        Host.waitUntil("by sales", 8000, () -> "Brightline B2 Dual SIM Phone".equals(rows(list).get(1).getGoods_name()));

        // A list started with no request extra must still load rows and sort them.
        final Activity plain = Host.start(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class));
        Host.waitUntil("rows without params", 8000, () -> !rows(plain).isEmpty());
        sortBy(plain, "Price low-high");
        assertEquals("Atlas Bass Earphones", rows(plain).get(0).getGoods_name());
    }

    @Test
    public void filterByPriceRangeOwnShopAndReset() throws Exception {
        final Activity list = productList("");
        list.findViewById(R.id.tv_quicklist_filter).performClick();
        // A price range of 50 to 100 plus the own-shop toggle must leave exactly two demo
        // products.
        View pop = popup().getContentView();
        ((EditText) pop.findViewById(R.id.et_min)).setText("50");
        ((EditText) pop.findViewById(R.id.et_max)).setText("100");
        pop.findViewById(R.id.self_owned).performClick();
        pop.findViewById(R.id.tv_ok).performClick();
        Host.waitUntil("filtered", 8000, () -> rows(list).size() == 2);
        List<String> names = new ArrayList<>();
        for (ProductListBean.ProductListItem row : rows(list)) {
            names.add(row.getGoods_name());
        }
        assertTrue(names.toString(), names.contains("Sunfield 1.5L Kettle") && names.contains("Brightline B2 Dual SIM Phone"));

        // Reset followed by OK clears the range and the toggle; at least 10 rows means a full
        // first page came back.
        list.findViewById(R.id.tv_quicklist_filter).performClick();
        View reset = popup().getContentView();
        reset.findViewById(R.id.tv_reset).performClick();
        reset.findViewById(R.id.tv_ok).performClick();
        Host.waitUntil("all again", 8000, () -> rows(list).size() >= 10);
    }

    @Test
    public void gridListGoTopHistoryAndRowsOpenTheirScreens() throws Exception {
        final Activity list = productList("phone");
        final RecyclerView rv = list.findViewById(R.id.rv_productlist);
        // The change icon toggles between a grid and a linear layout manager, so two taps must
        // return to the linear one.
        list.findViewById(R.id.iv_productlist_change).performClick();
        Host.idle(50);
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        list.findViewById(R.id.iv_productlist_change).performClick();
        Host.idle(50);
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        // Scrolling 400 pixels gives go-top something to undo; canScrollVertically(-1) turns false
        // only once the list is back at the top.
        rv.scrollBy(0, 400);
        Host.idle(100);
        list.findViewById(R.id.gotop).performClick();
        Host.waitUntil("at the top", 5000, () -> !rv.canScrollVertically(-1));

        // Tapping the first row's name must start GoodsDetailActivity with that row's goods_id as
        // a string extra.
        HomeJobsTest.tap(rv, rows(list).get(0).getGoods_name());
        Intent detail = HomeJobsTest.next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rows(list).get(0).getGoods_id(), detail.getStringExtra("goods_id"));
        list.findViewById(R.id.rl_productlist_history).performClick();
        Host.idle(50);
        assertEquals(BrowseListActivity.class.getName(), HomeJobsTest.next().getComponent().getClassName());
    }

    @Test
    public void moreMenuMarksTheCartWhenTheCartCountIsAboveZero() throws Exception {
        Host.logIn("demo", "demo123");
        // setCart is called with nulls here and with goods 201 and quantity 10 in finally, so the
        // server cart is put back even when an assertion fails.
        HomeJobsTest.setCart(Host.server().baseUrl(), null, null);
        try {
            final Activity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
            // Home must first see a cart count of zero. The goods are then added through the API
            // directly, so the count rises without any tap in the app.
            Host.waitUntil("notice of the empty cart", 8000, () -> ShopApplicationLike.getNoticeEvent().getCartCount() == 0);
            HomeJobsTest.call(Host.server().baseUrl(), "member_cart", "cart_add", "goods_id", "201", "quantity", "10");
            final Activity list = Host.start(new Intent(home, ProductListActivity.class).putExtra(ProductListActivity.NAME_PL_REQUEST, "keyword=tv"));
            Host.waitUntil("product rows", 8000, () -> !rows(list).isEmpty());
            // The extra idle gives the list time to pick up the new count before the more menu
            // opens; the cart marker in that popup must then be visible.
            Host.idle(300);
            list.findViewById(R.id.rl_productlist_more).performClick();
            assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.iv_pop_rccart).getVisibility());
        } finally {
            HomeJobsTest.setCart(Host.server().baseUrl(), "201", "10");
        }
    }

    // ---- helpers

    private static Activity productList(String keyword) {
        // The request extra is a query string such as keyword=phone. An empty keyword sends
        // "keyword=", which the tests expect to list the whole demo catalogue.
        Host.logIn("demo", "demo123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra(ProductListActivity.NAME_PL_REQUEST, "keyword=" + keyword);
        final Activity list = Host.start(intent);
        // Returns only once the first page is in the adapter, so callers can read
        // rows(list).get(0) at once.
        Host.waitUntil("product rows", 8000, () -> !rows(list).isEmpty());
        return list;
    }

    /**
     * Opens the order popup from tv_quicklist_phone, taps the entry whose text equals order, then
     * waits until the top product differs. If an order leaves the same product first, the wait
     * times out after 8 seconds.
     */
    private static void sortBy(final Activity list, String order) {
        final String before = rows(list).get(0).getGoods_name();
        list.findViewById(R.id.tv_quicklist_phone).performClick();
        Host.idle(50);
        HomeJobsTest.tap(popup().getContentView(), order);
        Host.waitUntil("sorted " + order, 8000, () -> !before.equals(rows(list).get(0).getGoods_name()));
    }

    /**
     * Idles briefly so that a popup opened by the preceding click is shown, then asserts it is
     * showing, so a click that opened nothing fails here rather than later.
     */
    private static PopupWindow popup() {
        Host.idle(50);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    @SuppressWarnings("unchecked")
    private static List<ProductListBean.ProductListItem> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.rv_productlist);
        return ((BaseQuickAdapter<ProductListBean.ProductListItem, ?>) rv.getAdapter()).getData();
    }

    /** Types a keyword and taps search; returns the screen the app asks for. */
    private static Intent search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        // HomeJobsTest.next() hands back the intent this click asked to start, or whatever it
        // returns when nothing was started, as with the blank query.
        search.findViewById(R.id.iv_search_search).performClick();
        return HomeJobsTest.next();
    }

    /**
     * Copies the adapter entries of the history ListView in order, so the result reflects the
     * adapter rather than the laid-out views. A cleared history gives an empty list.
     */
    private static List<String> history(SearchActivity search) {
        ListView lv = search.findViewById(R.id.lv_search);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            shown.add((String) lv.getAdapter().getItem(i));
        }
        return shown;
    }
}
