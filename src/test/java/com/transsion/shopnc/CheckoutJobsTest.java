/*
 * Walks through the order confirmation screen. Each test reaches it from the cart, or through
 * OrderConfirmationActivity.goOrderConfirm with a goods id and a quantity. It waits in shown(...)
 * for the goods rows, acts on them, and reads the placed orders back per store through
 * latestOrders(). Rows are found by the texts they contain. post(...) sends the session key, so
 * setup and checks act on the same account as the app. Only a test that rewrites the cart sets
 * cartChanged, and restoreCart then puts back the single line of goods 201.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.activity.AddressEditActivity;
import com.transsion.shopnc.activity.AddressManageActivity;
import com.transsion.shopnc.activity.OrderConfirmationActivity;
import com.transsion.shopnc.activity.OrderListActivity;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Order confirmation: address, payment, invoice, store messages, e-wallet, submit and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CheckoutJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    /**
     * JUnit makes a new instance for each test, so this starts false, and restoreCart resets the
     * cart only after a test that set it.
     */
    private boolean cartChanged;

    /** Leaves the demo cart as seeded, for the other test classes that share the stand-in. */
    @After
    public void restoreCart() {
        if (cartChanged) setCart("201:10");
    }

    @Test
    public void submitPlacesAnOrderPerStoreWithMessagesPaymentAndWallet() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        // The two goods belong to the two stores checked below, so the submit places one order per
        // store.
        setCart("101:1", "201:2");
        cartChanged = true;
        home.findViewById(R.id.line_cart).performClick();
        Host.idle(1000);
        home.findViewById(R.id.bt_cartlist_confirm).performClick();
        // Confirm starts the confirmation screen; shown() waits for its goods rows before any text
        // is read.
        Activity oca = shown(Host.follow(home));
        assertEquals(OrderConfirmationActivity.class, oca.getClass());
        List<String> texts = Host.visibleTexts(oca);
        // The address line joins receiver and phone, and each store row shows its own shipping
        // fee.
        assertTrue(texts.toString(), texts.contains("Demo Owner 0241234567") && texts.contains("Demo Shop Electronics")
                && texts.contains("Demo Store") && texts.contains("Accessory Hub") && texts.contains("Shipping:5.00GHS") && texts.contains("Shipping:0.00GHS"));

        // One message is typed before choosing the payment and one after, and both must reach
        // their store's order.
        message(oca, "Accessory Hub").setText("ring first");
        oca.findViewById(R.id.payment).performClick();
        // The payment option is clicked by its text in the dialog's views.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Deposit").performClick();
        Host.idle(300);
        message(oca, "Demo Store").setText("by noon");
        EditText wallet = oca.findViewById(R.id.walletEt);
        double balance = Double.parseDouble(wallet.getText().toString());
        // Typing more than the balance is undone: the field falls back to String.valueOf(balance),
        // e.g. with a balance of 12.5, typing 42.5 leaves "12.5".
        wallet.setText(String.valueOf(balance + 30));
        assertEquals(String.valueOf(balance), wallet.getText().toString());
        // One unit of wallet money is used; the orders may split it, but their pay_wallet_amount
        // values must add up to 1.
        wallet.setText("1");
        // The total is read after the wallet change, so it can be compared with what the orders
        // charge.
        String shown = ((TextView) oca.findViewById(R.id.orderFinalTv)).getText().toString();

        oca.findViewById(R.id.orderSubmitBtn).performClick();
        // Submitting finishes this screen and starts the order list.
        Host.waitUntil("the order list", 5000, () -> oca.isFinishing());
        assertEquals(OrderListActivity.class, Host.follow(oca).getClass());
        Map<String, JSONObject> orders = latestOrders();
        assertEquals("ring first", orders.get("Accessory Hub").getString("order_message"));
        assertEquals("by noon", orders.get("Demo Store").getString("order_message"));
        assertEquals("Deposit", orders.get("Demo Store").getString("payment_name"));
        assertEquals(1.0, orders.get("Demo Store").getDoubleValue("pay_wallet_amount") + orders.get("Accessory Hub").getDoubleValue("pay_wallet_amount"), 0.001);
        // The two orders' order_amount values added and formatted to two decimals in the US locale
        // must equal the shown total.
        assertEquals("the shown total is what the orders charge", shown,
                String.format(java.util.Locale.US, "%.2f", orders.get("Demo Store").getDoubleValue("order_amount") + orders.get("Accessory Hub").getDoubleValue("order_amount")));
        // The ordered lines have left the server's cart.
        assertTrue(lines().isEmpty());
    }

    @Test
    public void addressRowPicksAnotherAddressAndTheInvoiceRowManagesInvoices() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        // A second, non-default address is added through the API, so the address list has another
        // row to pick.
        post(ApiUrl.getAddressAddUrl(), "true_name", "Second Owner", "mob_phone", "0241111111", "area_id", "111", "city_id", "11",
                "area_info", "Greater Accra Accra Osu", "address", "7 Ring Road", "is_default", "0");
        OrderConfirmationActivity.goOrderConfirm(home, "203", 2);
        Activity oca = shown(Host.follow(home));

        oca.findViewById(R.id.orderAddress).performClick();
        Activity manage = Host.follow(oca);
        assertEquals(AddressManageActivity.class, manage.getClass());
        // In the list opened from the order, checking a row's box hands that address back to the
        // order screen.
        row(manage.findViewById(R.id.recyclerView), "Second Owner").findViewById(R.id.addressCb).performClick();
        Host.idle(300);
        assertTrue(Host.visibleTexts(oca).toString(), Host.visibleTexts(oca).contains("Second Owner 0241111111"));

        oca.findViewById(R.id.invoice).performClick();
        Host.idle(500);
        oca.findViewById(R.id.invoiceAdd).performClick();
        // Adding an invoice with an empty title is refused with this toast.
        Host.waitUntil("the title message", 5000, () -> "Please enter the invoice title".equals(Host.latestToast()));
        ((EditText) oca.findViewById(R.id.invoiceTitleEt)).setText("Corner Shop");
        // The second add waits until the content spinner has a selected item.
        Host.waitUntil("invoice contents", 5000, () -> ((android.widget.Spinner) oca.findViewById(R.id.invoiceContentSp)).getSelectedItem() != null);
        oca.findViewById(R.id.invoiceAdd).performClick();
        Host.waitUntil("the new invoice", 5000, () -> texts(oca.findViewById(R.id.invoiceList)).contains("Corner Shop"));
        oca.findViewById(R.id.invoiceNone).performClick();
        Host.idle(300);
        assertTrue(Host.visibleTexts(oca).contains("No need for invoice"));

        oca.findViewById(R.id.invoice).performClick();
        Host.waitUntil("the invoice list", 5000, () -> texts(oca.findViewById(R.id.invoiceList)).contains("Corner Shop"));
        // Delete asks first; tv_dia_ok confirms it.
        row(oca.findViewById(R.id.invoiceList), "Corner Shop").findViewById(R.id.invoiceDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_ok).performClick();
        Host.waitUntil("Corner Shop deleted", 5000, () -> !texts(oca.findViewById(R.id.invoiceList)).contains("Corner Shop"));
        // An existing invoice is picked through the list's item click; the order screen must then
        // show its full title.
        pick(oca.findViewById(R.id.invoiceList), "Demo Shop");
        Host.idle(300);
        assertTrue(Host.visibleTexts(oca).toString(), Host.visibleTexts(oca).contains("Demo Shop Electronics"));

        oca.findViewById(R.id.orderSubmitBtn).performClick();
        Host.waitUntil("the order", 5000, () -> oca.isFinishing());
        JSONObject order = latestOrders().get("Accessory Hub");
        assertEquals("Second Owner", order.getString("reciver_name"));
        assertEquals("Demo Shop Electronics", order.getString("invoice"));
    }

    @Test
    public void withoutAnAddressTheDialogLeadsToAddingOne() throws Exception {
        // The new account is approved so it can log in. It has no address, so the confirmation
        // screen opens with a dialog.
        Host.server().approveUser("pending_user");
        Activity home = Host.logIn("pending_user", "pending123");
        OrderConfirmationActivity.goOrderConfirm(home, "201", 1);
        Activity oca = shown(Host.follow(home));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // tv_dia_ok leads to the edit screen for adding an address.
        dialog.findViewById(R.id.tv_dia_ok).performClick();
        Activity edit = Host.follow(oca);
        assertEquals(AddressEditActivity.class, edit.getClass());
        edit.findViewById(R.id.reginArea).performClick();
        AddressJobsTest.pick(edit, "Ashanti", "Kumasi", "Bantama");
        ((EditText) edit.findViewById(R.id.et_address)).setText("3 Market Lane");
        edit.findViewById(R.id.save).performClick();
        // The order screen must show the new street once the edit screen has saved it.
        Host.waitUntil("the new address on the order", 5000, () -> joined(Host.visibleTexts(oca)).contains("3 Market Lane"));
    }

    @Test
    public void serverRefusalsAreShown() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        OrderConfirmationActivity.goOrderConfirm(home, "104", 1);
        Activity soldOut = Host.follow(home);
        // Sold-out goods close the screen by themselves, and the toast names the goods and the
        // reason.
        Host.waitUntil("the sold-out screen closed", 5000, () -> soldOut.isFinishing());
        assertEquals("Koro K1 Smartphone Blue 32GB: Out of stock", Host.latestToast());

        OrderConfirmationActivity.goOrderConfirm(home, "204", 20);
        Activity oca = shown(Host.follow(home));
        // With 20 of goods 204 on the screen, 10 are bought through the API first, so the submit
        // meets too little stock; the refusal must leave the screen open.
        post(ApiUrl.getBuyStep2(), "cart_id", "204|10", "address_id", "1", "pay_name", "offline");
        oca.findViewById(R.id.orderSubmitBtn).performClick();
        Host.waitUntil("the stock error", 5000, () -> "Some goods are out of stock or can't be bought now".equals(Host.latestToast()));
        assertFalse(oca.isFinishing());
    }

    @Test
    public void aPercentCashbackReadsAsAPercent() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        OrderConfirmationActivity.goOrderConfirm(home, "107", 1);
        Activity oca = shown(Host.follow(home));
        assertTrue(Host.visibleTexts(oca).toString(), Host.visibleTexts(oca).contains("5% CASHBACK"));
    }

    @Test
    public void aWalletAboveTheOrderPaysAllOfItAndNoMore() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        OrderConfirmationActivity.goOrderConfirm(home, "203", 2);
        Activity oca = shown(Host.follow(home));
        // The wallet field holds the order's amount, 41.00, rather than the whole balance, and
        // 0.00 is left to pay.
        assertEquals("41.00", ((EditText) oca.findViewById(R.id.walletEt)).getText().toString());
        assertEquals("0.00", ((TextView) oca.findViewById(R.id.orderFinalTv)).getText().toString());
    }

    @Test
    public void theOrderCarriesTheKeptLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted so the app may read the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = Host.logIn("demo", "demo123");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(6.6885);
        fix.setLongitude(-1.6244);
        fix.setTime(System.currentTimeMillis());
        // The fix goes to the shadow LocationManager; the order is opened only once the app has
        // kept it under USERLOCATION.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Host.waitUntil("the kept location", 5000, () -> GXSharedPrefeUtils.getObject(app, "USERLOCATION") != null);
        OrderConfirmationActivity.goOrderConfirm(home, "203", 1);
        Activity oca = shown(Host.follow(home));
        ((EditText) oca.findViewById(R.id.walletEt)).setText("0"); // leaves the demo wallet for the other tests
        oca.findViewById(R.id.orderSubmitBtn).performClick();
        Host.waitUntil("the order", 5000, () -> oca.isFinishing());
        JSONObject order = latestOrders().get("Accessory Hub");
        // The order carries the coordinates as text with the fix's digits.
        assertEquals("6.6885", order.getString("latitude"));
        assertEquals("-1.6244", order.getString("longitude"));
    }

    // ------------------------------------------------------------------ helpers

    /** Waits until the order confirmation screen has its rows. */
    private static Activity shown(Activity oca) {
        // Returns the same activity, so calls can wrap Host.follow(...).
        Host.waitUntil("the order rows", 5000, () -> ((RecyclerView) oca.findViewById(R.id.orderConfirmGoodsRv)).getChildCount() > 0);
        return oca;
    }

    private static EditText message(Activity oca, String store) {
        // The message field in the goods row that contains the store's name.
        return row(oca.findViewById(R.id.orderConfirmGoodsRv), store).findViewById(R.id.msgEt);
    }

    /** Clicks the item of a list view that shows the text. */
    private static void pick(View listView, String text) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) listView;
        View v = row(list, text);
        // performItemClick runs the list's item listener with the row's position and id, as a tap
        // on the row would.
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    /** The child of a list that shows the text. */
    private static View row(View list, String text) {
        ViewGroup g = (ViewGroup) list;
        // A child matches when any text view in it has exactly this trimmed text; only children
        // currently in the view group are searched.
        for (int i = 0; i < g.getChildCount(); i++) if (texts(g.getChildAt(i)).contains(text)) return g.getChildAt(i);
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The text view that shows exactly the text. */
    private static View find(View view, String text) {
        // Depth-first; returns the first exact match, or null if there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Unlike the cart test's helper, this one also keeps hidden and empty texts.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static void setCart(String... lines) {
        StringBuilder ids = new StringBuilder();
        for (JSONObject l : lines()) ids.append(l.getString("cart_id")).append(',');
        if (ids.length() > 0) post(ApiUrl.getCartDeleteUrl(), "cart_id", ids.toString());
        // Specs here are only "goods:qty"; there is no bundle form.
        for (String l : lines) post(ApiUrl.getAddCartUrl(), "goods_id", l.split(":")[0], "quantity", l.split(":")[1]);
    }

    private static List<JSONObject> lines() {
        List<JSONObject> rows = new ArrayList<>();
        // A missing cart_list yields an empty list; lines from promotion groups are included.
        JSONArray stores = post(ApiUrl.getCarListUrl(), "editable", "0").getJSONObject("datas").getJSONArray("cart_list");
        for (int i = 0; stores != null && i < stores.size(); i++) {
            rows.addAll(stores.getJSONObject(i).getJSONArray("goods").toJavaList(JSONObject.class));
            for (Object c : stores.getJSONObject(i).getJSONArray("collections"))
                rows.addAll(((JSONObject) c).getJSONArray("goods_list").toJavaList(JSONObject.class));
        }
        return rows;
    }

    /** The orders placed together last, by store name, as order_info shows them. */
    private static Map<String, JSONObject> latestOrders() {
        // The first order group is taken as the most recent. Each of its orders is fetched in full
        // for order_info, which holds the store name, message, payment and amounts. Keyed by store
        // name, so two orders from one store would keep only the last.
        JSONObject group = post(ApiUrl.getOrderListUrl("1"), "state_type", "state_all").getJSONObject("datas")
                .getJSONArray("order_group_list").getJSONObject(0);
        Map<String, JSONObject> byStore = new HashMap<>();
        for (Object o : group.getJSONArray("order_list")) {
            String id = ((JSONObject) o).getString("order_id");
            JSONObject info = JSON.parseObject(HttpNetwork.httpGet(ApiUrl.getOrderDetailsUrl(HttpNetwork.key, id)))
                    .getJSONObject("datas").getJSONObject("order_info");
            byStore.put(info.getString("store_name"), info);
        }
        return byStore;
    }

    private static JSONObject post(String url, String... kv) {
        Map<String, String> form = new HashMap<>();
        // The key ties these requests to the account the app is logged into.
        form.put("key", HttpNetwork.key);
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return JSON.parseObject(HttpNetwork.httpPostSyncString(url, form));
    }

    private static String joined(List<String> texts) {
        return String.join(" | ", texts);
    }
}
