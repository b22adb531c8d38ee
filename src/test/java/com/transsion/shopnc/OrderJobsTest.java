/*
 * Robolectric tests of the order screens: each logs in from the launcher, creates orders through
 * the buy API, opens the order list from one of the member tab's order rows, and works on the
 * state tabs. A tab is found as the fragment whose ORDER_STATE argument names it. Its contents are
 * read either from the list adapter (every order loaded) or from the visible views (rows, footers,
 * texts). Results are confirmed on the server through api, which posts through the app's own
 * HttpNetwork with the logged-in key and returns only the "datas" object, or null when that is not
 * an object.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.activity.H5BrowseActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.LoginRegisterActivity;
import com.transsion.shopnc.activity.OrderDetailActivity;
import com.transsion.shopnc.activity.OrderListActivity;
import com.transsion.shopnc.beans.OrderStateListBeans;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.network.HttpNetwork;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The order jobs, from the Member tab's order rows, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Tab names in pager order; the first test relies on member row i opening page i.
     */
    private static final String[] TABS = OrderListActivity.strValueIndia;

    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Test
    public void everyMemberOrderRowOpensTheTabOfItsStateAndTheTabMarksItsMessagesRead() throws Exception {
        Activity home = logIn();
        // A deposit order is expected to stay unpaid and an offline one to wait for shipping; the
        // asserts on tabs 3 and 1 check exactly that.
        String unpaid = placeOrder("203|1", "deposit").getString("order_sn");
        String unshipped = placeOrder("203|2", "offline").getString("order_sn");
        // Placing the offline order must set the unshipped-message flag before any list is opened.
        assertTrue(api("member_index", "index").getJSONObject("member_info").getBooleanValue("order_unship_message"));
        int[] rows = {R.id.line_mem_itemall, R.id.line_mem_itemunship, R.id.line_mem_itemunreceive, R.id.line_mem_itemunpay,
                R.id.line_mem_itemcomplete, R.id.line_mem_itemcanceled};
        for (int i = 0; i < rows.length; i++) {
            OrderListActivity list = openFromMember(home, rows[i]);
            assertEquals(i, ((ViewPager) list.findViewById(R.id.vp_orderdetail_title)).getCurrentItem());
            View shown = tab(list, TABS[i]);
            waitLoaded(shown);
            // The first argument is only the failure message; for example, at i == 3 the unpaid
            // order must be listed, and at i == 2 it must not.
            assertEquals(TABS[i], i == 0 || i == 3, listed(shown).contains(unpaid));
            assertEquals(TABS[i], i == 0 || i == 1, listed(shown).contains(unshipped));
            // Each list is finished, so that until on the next pass lands on a newly opened list.
            list.finish();
        }
        // Checked after the loop, because the flag is cleared only by visiting the Unshipped tab.
        Host.waitUntil("the Unshipped tab marks its messages read", 10000,
                () -> !api("member_index", "index").getJSONObject("member_info").getBooleanValue("order_unship_message"));
    }

    @Test
    public void pullDownRefreshesAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        Activity home = logIn();
        // Eleven orders are more than the first page of 10, so a second page must exist.
        for (int i = 0; i < 11; i++) {
            placeOrder("203|1", "offline");
        }
        OrderListActivity list = openFromMember(home, R.id.line_mem_itemall);
        ExpandableListView orders = tab(list, "state_all").findViewById(R.id.elv_orderlist);
        Host.waitUntil("the first page", 10000, () -> orders.getExpandableListAdapter() != null);
        // The first load shows exactly one page of 10 groups.
        assertEquals(10, orders.getExpandableListAdapter().getGroupCount());

        // Placed after the first load, so it can only appear through the pull-down refresh.
        String sn = placeOrder("301|1", "offline").getString("order_sn");
        drag(tab(list, "state_all").findViewById(R.id.xrefreshview), 300);
        waitShows(tab(list, "state_all"), "Order No:" + sn);

        // Jumping to the last item does not fire the list's end-of-scroll check here, because no
        // frames are drawn; frameAfterScroll fires it by hand.
        orders.setSelection(orders.getCount() - 1);
        Host.idle(100);
        frameAfterScroll(orders);
        Host.waitUntil("the second page", 10000, () -> orders.getExpandableListAdapter().getGroupCount() > 10);
    }

    @Test
    public void searchReloadsEveryTabWithTheKeywordAndAnEmptyTabOffersShopping() throws Exception {
        Activity home = logIn();
        String sn = placeOrder("202|1", "offline").getString("order_sn");
        String other = placeOrder("203|1", "offline").getString("order_sn");
        OrderListActivity list = openFromMember(home, R.id.line_mem_allorder);
        waitShows(tab(list, "state_all"), "Order No:" + other);

        EditText search = list.findViewById(R.id.et_quicklist_search);
        search.setText(sn);
        // Sends the keyboard's search action, the same path a user's search key takes.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // only counts every "Order No:" label in the tab, so both tabs must show this one order
        // and nothing else.
        Host.waitUntil("All and Unshipped show only the searched order", 10000, () ->
                only(tab(list, "state_all"), sn) && only(tab(list, "state_pay"), sn));
        Host.waitUntil("Completed shows its empty view", 10000, () -> texts(tab(list, "state_complete")).contains("No orders yet"));

        View haveALook = tab(list, "state_complete").findViewById(R.id.tv_fraorderlist_havalook);
        haveALook.performClick();
        Activity next = next();
        assertEquals(HomeActivity.class, next.getClass());
        // The button is expected to open the home screen and finish the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void detailShowsTheOrderAndItsGoodsListsTheStoreNumbersAndCancels() throws Exception {
        Activity home = logIn();
        // Adds a bundle (bl_id 1) and goods 301 × 2 to the cart, then builds "cart_id|qty,"
        // entries only for those rows.
        api("member_cart", "cart_add", "bl_id", "1", "quantity", "1");
        api("member_cart", "cart_add", "goods_id", "301", "quantity", "2");
        StringBuilder lines = new StringBuilder();
        for (Object store : api("member_cart", "cart_list").getJSONArray("cart_list")) {
            for (Object row : ((JSONObject) store).getJSONArray("goods")) {
                JSONObject r = (JSONObject) row;
                if ("1".equals(r.getString("bl_id")) || "301".equals(r.getString("goods_id"))) {
                    // Bundle rows take quantity 1 and the 301 row takes 2, so the string reads
                    // like "c1|1,c2|2," with a trailing comma.
                    lines.append(r.getString("cart_id")).append("1".equals(r.getString("bl_id")) ? "|1," : "|2,");
                }
            }
        }
        // ifcart "1" buys from the cart lines instead of a single goods id.
        JSONObject od = buy("1", lines.toString(), "offline");
        OrderListActivity list = openFromMember(home, R.id.line_mem_allorder);
        waitShows(tab(list, "state_all"), "Order No:" + od.getString("order_sn"));

        row(tab(list, "state_all"), od.getString("order_sn")).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) next();
        Host.waitUntil("the order's details", 10000, () -> Host.visibleTexts(detail).contains("Order No: " + od.getString("order_sn")));
        List<String> shown = Host.visibleTexts(detail);
        for (String text : new String[]{"To be shipped", "Demo Store", "Payment: COD",
                "Sunfield 1.5L Kettle", "2pcs", "Koro K1 Smartphone Black 16GB", "Atlas Bass Earphones", "(including shipping fee) 560.00GHS", "573.00GHS", "13.00GHS",
                "Invoice: Demo Shop Electronics", "Cancel order"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The receiver and address are checked inside the joined text, because they may share a
        // view with other text.
        assertTrue(shown.toString(), shown.toString().contains("Receiver: Demo Owner") && shown.toString().contains("Address: Greater Accra Accra Osu 12 Oxford Street"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.line_orderdetail_phone).performClick();
        // The dialog's content is a list of the store's phone numbers; two are expected.
        ListView numbers = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, numbers.getCount());
        // Picking the second row must dial the second number.
        numbers.performItemClick(numbers.getChildAt(1), 1, 1);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:0302000001", call.getDataString());

        detail.findViewById(R.id.bt_button).performClick();
        // Confirms the cancel dialog; the detail must then show Cancelled, hide its action area,
        // and the server must report order_state "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_ok).performClick();
        Host.waitUntil("the order shows cancelled", 10000, () -> Host.visibleTexts(detail).contains("Cancelled"));
        assertEquals(View.GONE, detail.findViewById(R.id.line_orderdetails_ope).getVisibility());
        assertEquals("0", info(od).getString("order_state"));
    }

    @Test
    public void cancelFromTheListMovesTheOrderToCanceledAndOpeningThatTabMarksItRead() throws Exception {
        Activity home = logIn();
        String unpaid = placeOrder("203|1", "deposit").getString("order_sn");
        String sn = placeOrder("203|1", "offline").getString("order_sn");
        OrderListActivity list = openFromMember(home, R.id.line_mem_allorder);
        waitShows(tab(list, "state_all"), "Order No:" + sn);
        // The offline order is also waited for on the state_pay tab before it is cancelled, so its
        // later absence there means something.
        waitShows(tab(list, "state_pay"), "Order No:" + sn);

        TextView button = footer(tab(list, "state_all"), sn);
        assertEquals("Cancel Order", button.getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_ok).performClick();

        waitShows(tab(list, "state_cancel"), "Order No:" + sn);
        // A cancel must both add the order to the Canceled tab and remove it from state_pay.
        Host.waitUntil("Unshipped no longer lists it", 10000, () -> !texts(tab(list, "state_pay")).contains("Order No:" + sn));

        waitShows(tab(list, "state_unpaid"), "Order No:" + unpaid);
        footer(tab(list, "state_unpaid"), unpaid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_ok).performClick();
        Host.waitUntil("Unpaid no longer lists it", 10000, () -> !texts(tab(list, "state_unpaid")).contains("Order No:" + unpaid));
        // Cancelling the unpaid order is expected to raise the cancel-message flag.
        assertTrue(api("member_index", "index").getJSONObject("member_info").getBooleanValue("order_cancel_message"));
        // The tab titles sit in the first child of the scroll view; index 5 is the Canceled title,
        // as the label check confirms.
        ViewGroup titles = (ViewGroup) ((ViewGroup) list.findViewById(R.id.title_scrollview)).getChildAt(0);
        assertEquals("Canceled", ((TextView) titles.getChildAt(5)).getText().toString());
        titles.getChildAt(5).performClick();
        Host.waitUntil("the Canceled tab marks its messages read", 10000,
                () -> !api("member_index", "index").getJSONObject("member_info").getBooleanValue("order_cancel_message"));
    }

    @Test
    public void confirmingReceiptOfAShippedOrderMovesItToCompleted() throws Exception {
        Activity home = logIn();
        JSONObject od = placeOrder("203|1", "offline");
        // Ships the order on the server side; the test expects ship to return null here.
        assertEquals(null, Host.server().ship(od.getString("order_id")));
        OrderListActivity list = openFromMember(home, R.id.line_mem_itemunreceive);
        waitShows(tab(list, "state_send"), "Order No:" + od.getString("order_sn"));

        TextView button = footer(tab(list, "state_send"), od.getString("order_sn"));
        assertEquals("Confirm", button.getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_ok).performClick();

        waitShows(tab(list, "state_complete"), "Order No:" + od.getString("order_sn"));
        // After Confirm, the server is expected to report order_state "40".
        assertEquals("40", info(od).getString("order_state"));
    }

    @Test
    public void anOrderShippedMeanwhileIsNotCancelledAndTheListShowsItShipped() throws Exception {
        Activity home = logIn();
        JSONObject od = placeOrder("203|1", "offline");
        OrderListActivity list = openFromMember(home, R.id.line_mem_allorder);
        waitShows(tab(list, "state_all"), "Order No:" + od.getString("order_sn"));
        // Shipped after the list loaded, so the list still offers Cancel for an order the server
        // no longer treats as cancellable.
        Host.server().ship(od.getString("order_id"));

        footer(tab(list, "state_all"), od.getString("order_sn")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_ok).performClick();

        Host.waitUntil("the reloaded list offers Confirm", 10000, () -> {
            try {
                return "Confirm".equals(footer(tab(list, "state_all"), od.getString("order_sn")).getText().toString());
            } catch (AssertionError reloading) {
                return false;
            }
        });
        // The failed cancel leaves the server at order_state "30".
        assertEquals("30", info(od).getString("order_state"));
    }

    @Test
    public void buyAgainPutsTheGoodsBackInTheCartAndShowsTheCartTab() throws Exception {
        Activity home = logIn();
        JSONObject od = placeOrder("204|1", "offline");
        // Cancelled through the API, so the order is already listed on the Canceled tab when it
        // opens.
        api("member_order", "order_cancel", "order_id", od.getString("order_id"));
        OrderListActivity list = openFromMember(home, R.id.line_mem_itemcanceled);
        waitShows(tab(list, "state_cancel"), "Order No:" + od.getString("order_sn"));

        TextView button = footer(tab(list, "state_cancel"), od.getString("order_sn"));
        assertEquals("Buy Again", button.getText().toString());
        button.performClick();

        Activity cart = next();
        assertEquals(HomeActivity.class, cart.getClass());
        // The goods must show in the cart tab and also be in the server's cart.
        Host.waitUntil("the cart shows the goods", 10000, () -> Host.visibleTexts(cart).contains("Atlas Mini Speaker"));
        assertTrue(api("member_cart", "cart_list").toJSONString().contains("Atlas Mini Speaker"));
    }

    @Test
    public void completedOrderDetailOpensReviewDialsTheOneStoreNumberAndAnswersChat() throws Exception {
        Activity home = logIn();
        JSONObject od = placeOrder("203|1", "offline");
        Host.server().ship(od.getString("order_id"));
        // Ships and then receives through the API, so the order opens straight on the Completed
        // tab.
        api("member_order", "order_receive", "order_id", od.getString("order_id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        OrderListActivity list = openFromMember(home, R.id.line_mem_itemcomplete);
        waitShows(tab(list, "state_complete"), "Order No:" + od.getString("order_sn"));
        row(tab(list, "state_complete"), od.getString("order_sn")).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) next();
        Host.waitUntil("the review button", 10000, () -> Host.visibleTexts(detail).contains("Customer reviews"));

        detail.findViewById(R.id.bt_button).performClick();
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5BrowseActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getExtras().toString(), review.getExtras().toString().contains("member_evaluation.html?order_id=" + od.getString("order_id")));
        // Also starts the review screen from the intent, to check that it opens.
        assertEquals(H5BrowseActivity.class, Host.start(review).getClass());

        Host.idle(100);
        detail.findViewById(R.id.line_orderdetail_phone).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With one store number the call starts at once, with ACTION_CALL and no choice dialog.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0302111111", call.getDataString());

        Host.idle(100);
        detail.findViewById(R.id.line_orderdetail_chat).performClick();
        assertEquals("Coming Soon", Host.latestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** From the launcher through the login screen to the home screen. */
    private static Activity logIn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Starts from the launcher intent and steps through each screen the app opens until the
        // login screen comes up.
        Activity login = until(Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), LoginRegisterActivity.class);
        // The first two edit fields are taken as user name and password, in layout order.
        List<EditText> fields = Host.editTexts(login.getWindow().getDecorView(), new ArrayList<EditText>());
        fields.get(0).setText("demo");
        fields.get(1).setText("demo123");
        login.findViewById(R.id.tvLoginSubmit).performClick();
        return until(login, HomeActivity.class);
    }

    private static Activity until(Activity screen, Class<?> type) {
        // Each step waits for and starts the next activity the app asked for; there is no step
        // limit, only each step's 10 second wait.
        while (!type.isInstance(screen)) {
            screen = next();
        }
        return screen;
    }

    /** Member tab, then the order row: the order list the app opens. */
    private static OrderListActivity openFromMember(Activity home, int row) {
        home.findViewById(R.id.line_member).performClick();
        // Lets the member tab show before one of its rows is clicked.
        Host.idle(100);
        home.findViewById(row).performClick();
        return (OrderListActivity) until(home, OrderListActivity.class);
    }

    /** Starts the next activity the app asks for. */
    private static Activity next() {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents without a component,
        // such as call or camera intents, are dropped while waiting.
        Host.waitUntil("the next screen", 10000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        Activity screen = Host.start(next[0]);
        Host.idle(100);
        return screen;
    }

    private static View tab(OrderListActivity list, String state) {
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped; a missing tab fails the test.
            if (f.getArguments() != null && state.equals(f.getArguments().getString("ORDER_STATE"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + state);
    }

    private static void waitShows(View tab, String text) {
        Host.waitUntil(text, 10000, () -> texts(tab).contains(text));
    }

    private static void waitLoaded(View tab) {
        // A tab counts as loaded when it shows its empty text or its adapter holds at least one
        // order.
        Host.waitUntil("the tab's orders", 10000, () -> texts(tab).contains("No orders yet") || !listed(tab).isEmpty());
    }

    /** The order numbers the tab's list holds, shown or scrolled off. */
    private static List<String> listed(View tab) {
        List<String> sns = new ArrayList<>();
        android.widget.ExpandableListAdapter adapter = ((ExpandableListView) tab.findViewById(R.id.elv_orderlist)).getExpandableListAdapter();
        // Reads the adapter's groups rather than the views, so orders scrolled out of sight count;
        // a missing adapter yields an empty list.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            sns.add(((OrderStateListBeans.OrderGroupListBean.OrderListBean) adapter.getGroup(g)).getOrder_sn());
        }
        return sns;
    }

    private static boolean only(View tab, String sn) {
        List<String> shown = texts(tab);
        int orders = 0;
        for (String s : shown) {
            orders += s.startsWith("Order No:") ? 1 : 0;
        }
        return orders == 1 && shown.contains("Order No:" + sn);
    }

    /** The first goods row of the order. */
    private static View row(View tab, String sn) {
        ExpandableListView list = tab.findViewById(R.id.elv_orderlist);
        // The child right after an order's header is taken as its first goods row; i + 1 < count
        // keeps that child within the laid-out views.
        for (int i = 0; i + 1 < list.getChildCount(); i++) {
            TextView head = list.getChildAt(i).findViewById(R.id.tv_orderlistitemhead_paysn);
            if (head != null && head.getText().toString().equals("Order No:" + sn)) {
                return list.getChildAt(i + 1);
            }
        }
        throw new AssertionError("no order " + sn);
    }

    /** The footer button under the order's last goods row. */
    private static TextView footer(View tab, String sn) {
        ExpandableListView list = tab.findViewById(R.id.elv_orderlist);
        boolean mine = false;
        // mine follows the latest header seen; within that order, the first child whose bottom bar
        // is visible holds the footer button.
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView head = c.findViewById(R.id.tv_orderlistitemhead_paysn);
            if (head != null) {
                mine = head.getText().toString().equals("Order No:" + sn);
            } else if (mine && c.findViewById(R.id.line_orderlistchild_bottom).getVisibility() == View.VISIBLE) {
                return c.findViewById(R.id.bt_orderlistchild_bottom);
            }
        }
        throw new AssertionError("no footer for " + sn);
    }

    /** Texts of the shown views under v. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Skips both invisible and gone views; unlike find, an ancestor's visibility is checked
        // only as the walk reaches it.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** What the next frame does after a view scrolled: tells the scroll listeners (no frames are drawn here). */
    private static void frameAfterScroll(View v) throws Exception {
        // dispatchOnScrollChanged is not public, so it is reached by reflection.
        java.lang.reflect.Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(v.getViewTreeObserver());
    }

    /** A finger drawn down by dy pixels from the top of the view. */
    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // For dy 300 the finger goes down at y 50, moves in 30 px steps from 50 to 350, and lifts
        // at 350 with a 400 ms total time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 50; y <= 50 + dy; y += 30) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + dy + 100, MotionEvent.ACTION_UP, 100, 50 + dy, 0));
    }

    /** Places an order the way the checkout screen does (buy now: "goods_id|num"). */
    private static JSONObject placeOrder(String goods, String payName) {
        // A null ifcart means buy now: goods is "goods_id|quantity", not a cart line.
        return buy(null, goods, payName);
    }

    private static JSONObject buy(String ifcart, String cartId, String payName) {
        // Address 1 and invoice 1 are used for every order; a reply without order_sn fails with
        // the whole reply as the message.
        JSONObject od = api("member_buy", "buy_step2", "ifcart", ifcart, "cart_id", cartId, "address_id", "1", "pay_name", payName, "invoice_id", "1");
        assertTrue(od.toJSONString(), od.containsKey("order_sn"));
        return od;
    }

    private static JSONObject info(JSONObject od) {
        return api("member_order", "order_info", "order_id", od.getString("order_id")).getJSONObject("order_info");
    }

    /** The datas of an app endpoint, posted with the logged-in key. */
    private static JSONObject api(String act, String op, String... form) {
        Map<String, String> params = new HashMap<>();
        // HttpNetwork.key is the key the app holds after login, so each call acts as the logged-in
        // member.
        params.put("key", HttpNetwork.key);
        for (int i = 0; i < form.length; i += 2) {
            params.put(form[i], form[i + 1]);
        }
        Object datas = JSON.parseObject(HttpNetwork.httpPostSyncString(ApiUrl.docUrl + "/mobile/index.php?act=" + act + "&op=" + op, params)).get("datas");
        // Replies whose datas is an array or a string come back as null.
        return datas instanceof JSONObject ? (JSONObject) datas : null;
    }
}
