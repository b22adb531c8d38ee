/*
 * Exercises the home screen's cart tab. Each test sets the cart through the API, then reads both
 * the fragment's views and the server's cart_list answer. openCart empties the cart, adds the
 * given goods or bundles, opens the tab and waits for the adapter to fill. lines() and line()
 * flatten the server's stores, their goods and their promotion groups into one list, so the tests
 * can check quantities and checked flags. After each test the cart goes back to one line of goods
 * 201 with quantity 10. Assertions on clicks poll the server or the shown totals rather than
 * reading them at once.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.OrderConfirmationActivity;
import com.transsion.shopnc.fragment.CartListFragment;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.network.HttpNetwork;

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

/** The Cart tab: lines by store with packages and promotion groups, selection, quantities, delete, checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CartJobsTest {

    /**
     * Goods names exactly as the rows show them; row(...) matches names exactly.
     */
    private static final String K1 = "Koro K1 Smartphone Black 16GB", CHARGER = "Sunfield 2A Fast Charger",
            POWER_BANK = "Sunfield 10000mAh Power Bank";

    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    /** Leaves the demo cart as seeded, for the other test classes that share the stand-in. */
    @After
    public void restoreCart() {
        setCart("201:10");
    }

    @Test
    public void cartShowsStoresTotalsAndPromotionsKeepsTheSelectionAndChecksOut() throws Exception {
        // Four lines spread over the two stores checked below, added in this order.
        Activity home = openCart("101:2", "202:5", "201:10", "103:1");
        JSONObject datas = cartList();
        List<String> texts = texts(cart(home).getView());
        assertTrue(texts.toString(), texts.contains("Demo Store") && texts.contains("Accessory Hub") && texts.contains(POWER_BANK));
        // 5 power banks at 80 reach no tier of "500 → 20 back": the group says what is missing
        assertTrue(texts.toString(), joined(texts).contains("Spend 100.00 more"));
        // The footer total must equal the server's final_price formatted to two decimals.
        assertEquals(String.format("%.2f", datas.getDoubleValue("final_price")), text(home, R.id.tvCartListFinal));
        // the weekend discount of 30 on the 32GB phone
        assertTrue(text(home, R.id.tvCartListDiscount), text(home, R.id.tvCartListDiscount).contains("30.00"));

        // Unchecking the charger is checked on the server's checked flag, not on the view.
        row(home, CHARGER).findViewById(R.id.ivGoodsViewSelect).performClick();
        Host.waitUntil("the charger unchecked on the server", 5000, () -> !line("201").getBooleanValue("checked"));
        // One plus takes the phone line from 2 to 3; the shown total is awaited only after the
        // server holds the new count.
        row(home, K1).findViewById(R.id.tvNumberEditViewAdd).performClick();
        Host.waitUntil("3 phones on the server", 5000, () -> line("101").getIntValue("goods_num") == 3);
        Host.waitUntil("the new total", 5000, () -> text(home, R.id.tvCartListFinal).equals("2110.00"));

        // Robolectric only records the started activity, so checkout is checked through the
        // intent's extras rather than a new screen.
        home.findViewById(R.id.bt_cartlist_confirm).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The extra is comma-separated cart_id|quantity pairs, e.g. the phone line gives its
        // cart_id followed by |3. Both sides are sorted so line order does not matter, and only
        // the three checked lines are expected: the unchecked charger is left out.
        List<String> sent = new ArrayList<>(java.util.Arrays.asList(next.getStringExtra(OrderConfirmationActivity.NAME_GOODS_CART_STR).split(",")));
        java.util.Collections.sort(sent);
        List<String> checked = new ArrayList<>(java.util.Arrays.asList(line("101").getString("cart_id") + "|3",
                line("202").getString("cart_id") + "|5", line("103").getString("cart_id") + "|1"));
        java.util.Collections.sort(checked);
        assertEquals(checked, sent);
    }

    @Test
    public void quantityLimitsAndTheTypedQuantity() throws Exception {
        Activity home = openCart("303:2");
        View tv = row(home, "Brightline 32 inch LED TV");
        // The plus on two TVs is refused with the limit toast.
        tv.findViewById(R.id.tvNumberEditViewAdd).performClick();
        assertEquals("over order limits", Host.latestToast());
        // Tapping the count opens a dialog for typing a quantity; confirming 1 lowers the server's
        // count to 1.
        tv.findViewById(R.id.etNumberEditViewCount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etNumberEditDialogCount)).setText("1");
        dialog.findViewById(R.id.tvNumberEditDialogEnsure).performClick();
        Host.waitUntil("1 TV on the server", 5000, () -> line("303").getIntValue("goods_num") == 1);
    }

    @Test
    public void secondPlusBeforeTheReloadAddsAgain() throws Exception {
        Activity home = openCart("101:2");
        View k1 = row(home, K1);
        k1.findViewById(R.id.tvNumberEditViewAdd).performClick();
        // poll waits without running the main looper, so the list reload queued after the first
        // add has not replaced the row yet. The second plus therefore goes to the same stale row
        // and must still add one, taking the count from 3 to 4.
        poll(() -> line("101").getIntValue("goods_num") == 3);
        k1.findViewById(R.id.tvNumberEditViewAdd).performClick();
        poll(() -> line("101").getIntValue("goods_num") == 4);
    }

    @Test
    public void editModeDeletesTheSelectedLinesAndAnEmptyCartLeadsHome() throws Exception {
        HomeActivity home = (HomeActivity) openCart("101:1", "201:3");
        // Edit mode leaves lines unchecked on the server; the phone line's flag is the one
        // awaited.
        home.findViewById(R.id.tvCartListEdit).performClick();
        Host.waitUntil("nothing checked", 5000, () -> !line("101").getBooleanValue("checked"));
        Host.idle(300);
        row(home, CHARGER).findViewById(R.id.ivGoodsViewSelect).performClick();
        Host.waitUntil("the charger checked", 5000, () -> line("201").getBooleanValue("checked"));
        Host.idle(300);
        // In edit mode the confirm button opens a dialog; clicking its tv_dia_cancel view leads to
        // the deletion that the wait below requires.
        home.findViewById(R.id.bt_cartlist_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_cancel).performClick();
        // Only the checked charger goes; the unchecked phone stays.
        Host.waitUntil("the charger deleted", 5000, () -> line("201") == null && line("101") != null);

        // With no arguments, setCart deletes every line and adds none.
        setCart();
        // Switching away from the cart tab and back makes it show the emptied cart.
        home.findViewById(R.id.line_home).performClick();
        Host.idle(300); // ButterKnife takes no second click before the next frame
        home.findViewById(R.id.line_cart).performClick();
        Host.waitUntil("the empty cart", 5000, () -> home.findViewById(R.id.rl_cartlist_allno).isShown());
        // The empty cart's link moves the selection to the home tab.
        home.findViewById(R.id.tv_cartlist_havelook).performClick();
        Host.idle(300);
        assertTrue(home.findViewById(R.id.line_home).isSelected());
        assertFalse(home.findViewById(R.id.line_cart).isSelected());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in with the given cart ("goods:qty" or "b<bl_id>:qty") and opens the Cart tab. */
    private static Activity openCart(String... lines) {
        Activity home = Host.logIn("demo", "demo123");
        setCart(lines);
        home.findViewById(R.id.line_cart).performClick();
        Host.waitUntil("the cart", 5000, () -> cart(home).getAdapterList().size() > 0);
        return home;
    }

    private static void setCart(String... lines) {
        // All current lines go in one delete request with their cart_ids joined by commas,
        // trailing comma included. Then each spec is added in order, e.g. "b7:2" posts bl_id 7
        // with quantity 2 and "101:2" posts goods_id 101.
        StringBuilder ids = new StringBuilder();
        for (JSONObject l : lines()) ids.append(l.getString("cart_id")).append(',');
        // An empty cart sends no delete request.
        if (ids.length() > 0) post(ApiUrl.getCartDeleteUrl(), "cart_id", ids.toString());
        for (String l : lines) {
            String[] gq = l.split(":");
            if (gq[0].startsWith("b")) post(ApiUrl.getAddCartUrl(), "bl_id", gq[0].substring(1), "quantity", gq[1]);
            else post(ApiUrl.getAddCartUrl(), "goods_id", gq[0], "quantity", gq[1]);
        }
    }

    private static JSONObject post(String url, String... kv) {
        Map<String, String> form = new HashMap<>();
        // Each request carries the static key the app's network layer holds, so these helpers act
        // on the account that Host.logIn signed into and must run after it.
        form.put("key", HttpNetwork.key);
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return JSON.parseObject(HttpNetwork.httpPostSyncString(url, form));
    }

    private static JSONObject cartList() {
        return post(ApiUrl.getCarListUrl(), "editable", "0").getJSONObject("datas");
    }

    /** The server's cart rows, from the stores' goods and their promotion groups. */
    private static List<JSONObject> lines() {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray stores = cartList().getJSONArray("cart_list");
        // A cart with no stores has no cart_list; the null check then yields an empty list.
        for (int i = 0; stores != null && i < stores.size(); i++) {
            JSONObject st = stores.getJSONObject(i);
            rows.addAll(st.getJSONArray("goods").toJavaList(JSONObject.class));
            // Lines in a promotion group sit under collections rather than goods, so they are
            // gathered too, or line() would miss them.
            for (Object c : st.getJSONArray("collections"))
                rows.addAll(((JSONObject) c).getJSONArray("goods_list").toJavaList(JSONObject.class));
        }
        return rows;
    }

    private static JSONObject line(String goodsId) {
        // First line with this goods_id, or null when the goods is not in the cart.
        for (JSONObject l : lines()) if (goodsId.equals(l.getString("goods_id"))) return l;
        return null;
    }

    /** Waits for the server without running the main looper, so the app's reload stays queued. */
    private static void poll(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Checks every 20 ms and fails with an assertion after 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static CartListFragment cart(Activity home) {
        // The cart tab is found among the activity's support fragments; fails if it has not been
        // added.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
            if (f instanceof CartListFragment) return (CartListFragment) f;
        throw new AssertionError("no cart fragment");
    }

    /** The cart list's row whose goods name is the given one. */
    private static View row(Activity home, String name) {
        ViewGroup list = (ViewGroup) cart(home).getView().findViewById(R.id.lvBaseExpandable);
        // Only the rows currently in the list view are searched; children without a name view are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tvGoodsViewName);
            if (tv != null && name.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    private static String text(Activity home, int id) {
        return ((TextView) cart(home).getView().findViewById(id)).getText().toString();
    }

    private static String joined(List<String> texts) {
        return String.join(" | ", texts);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects trimmed texts of shown, non-empty text views, depth-first in layout order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
