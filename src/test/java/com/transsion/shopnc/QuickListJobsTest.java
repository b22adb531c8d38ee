/*
 * Checks the quick price list fragment on the home screen against the server from Host. Before
 * each test, openQuickList walks from the launch intent through login to HomeActivity, finds the
 * QuickListFragment, and waits for its first page and its filter lists. It also records the ids of
 * the cart lines already present, and removeAddedLines deletes every other line after the test.
 * Rows are read as laid-out views through names and row, and the fragment's private popups and
 * lists are reached by reflection. Cart quantities are read from the member_cart API with the
 * login key, so they are checked on the server, not in the UI.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.LoginRegisterActivity;
import com.transsion.shopnc.fragment.QuickListFragment;
import com.transsion.shopnc.groupview.AddCartDialog;
import com.transsion.shopnc.groupview.AddCartPackageOfferDialog;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.network.HttpNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The quick price list tab: pages, filters, search, cache, promotion title and its add-to-cart dialogs. */
@RunWith(RobolectricTestRunner.class)
public class QuickListJobsTest {

    private static final String K1_BLACK = "Koro K1 Smartphone Black 16GB";

    private Activity home;
    private QuickListFragment quick;
    private RecyclerView rows;
    /**
     * Cart line ids present before the test, so that removeAddedLines deletes only the lines the
     * test added.
     */
    private final List<String> cartBefore = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    /** Logs in; the quick list is the tab the home screen opens on. */
    @Before
    public void openQuickList() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // until starts each activity the launcher intent leads to until the login screen is
        // reached.
        Activity login = until(Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), LoginRegisterActivity.class);
        List<EditText> fields = Host.editTexts(login.getWindow().getDecorView(), new ArrayList<EditText>());
        fields.get(0).setText("demo");
        fields.get(1).setText("demo123");
        login.findViewById(R.id.tvLoginSubmit).performClick();
        home = until(login, HomeActivity.class);
        // If the manager held several QuickListFragments, the last one in its list would be kept.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof QuickListFragment) quick = (QuickListFragment) f;
        }
        rows = quick.getView().findViewById(R.id.rv_quicklist);
        // The first page is counted as 1 + 2 + 10. The second-page check uses 1 + 2 + 13, so only
        // the last term grows as goods pages load.
        Host.waitUntil("the first page", 5000, () -> rows.getAdapter().getItemCount() == 1 + 2 + 10);
        // a tap on a filter row only fetches its list until that list has come
        Host.waitUntil("the filter lists", 5000, () -> loaded("listPhone") && loaded("listBrand"));
        for (JSONObject line : cart()) cartBefore.add(line.getString("cart_id"));
    }

    /** Takes out the cart lines a test added, so other classes find the cart as it was. */
    @After
    public void removeAddedLines() {
        // If setup failed before the fragment was found, the test added nothing and the cleanup is
        // skipped.
        if (quick == null) return;
        StringBuilder ids = new StringBuilder();
        // Ids are joined with commas for a single cart_del call, and the trailing comma is sent as
        // it is. No call is made when nothing was added.
        for (JSONObject line : cart()) if (!cartBefore.contains(line.getString("cart_id"))) ids.append(line.getString("cart_id")).append(',');
        if (ids.length() > 0) api("act=member_cart&op=cart_del&cart_id=" + ids);
    }

    @Test
    public void quickListShowsItsPagesThePromotionTitleAndCachesTheFirstPage() throws Exception {
        TextView title = quick.getView().findViewById(R.id.tv_titleview_title);
        // The title, subtitle and explanation come from the promotion the server returns, and the
        // category filter starts on All categories.
        assertEquals("Weekend discount", title.getText().toString());
        assertEquals("1 product on offer", text(R.id.tv_quicklist_subtitle));
        assertTrue(text(R.id.tv_quicklist_explain).startsWith("Offer ends "));
        assertEquals("All categories", text(R.id.tv_quicklist_phone));
        // readCache must return the first page with 12 goods entries.
        assertEquals(12, quick.readCache().getGoods_list().size());

        // The list scrolls to its last item, then dispatchOnScrollChanged is called by reflection.
        // The fragment must then fetch the next page, which raises the count to 1 + 2 + 13.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Host.idle(50);
        // the frame after a scroll tells the tree's scroll listeners (Robolectric draws no frames)
        java.lang.reflect.Method frame = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        frame.setAccessible(true);
        frame.invoke(rows.getViewTreeObserver());
        Host.waitUntil("the second page", 5000, () -> rows.getAdapter().getItemCount() == 1 + 2 + 13);
        // A row from the second page must show its cashback as a discount text.
        assertEquals("30.00GHS DISCOUNT", ((TextView) row("Koro K1 Smartphone Black 32GB").findViewById(R.id.cashbackTv)).getText().toString());
    }

    @Test
    public void categoryBrandAndSearchNarrowTheList() throws Exception {
        quick.getView().findViewById(R.id.line_quicklist_phone).performClick();
        pick("phonePop", "Accessories");
        // The Accessories category must leave 1 + 4 adapter items, with the charger among the
        // laid-out names.
        Host.waitUntil("accessories only", 5000, () -> rows.getAdapter().getItemCount() == 1 + 4 && names().contains("Sunfield 2A Fast Charger"));
        assertEquals("Accessories", text(R.id.tv_quicklist_phone));

        quick.getView().findViewById(R.id.line_quicklist_brand).performClick();
        pick("brandPop", "Atlas");
        // The Atlas brand applies on top of the category, so exactly two accessory names remain,
        // in this order.
        Host.waitUntil("Atlas accessories", 5000, () -> names().toString().equals("[Atlas Bass Earphones, Atlas Mini Speaker]"));

        View search = quick.getView().findViewById(R.id.iv_quicklist_search);
        // The first tap on the search icon reveals the box and the second submits its text. After
        // the search the brand label reads Brands again.
        search.performClick();
        EditText box = quick.getView().findViewById(R.id.et_quicklist_search);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("power bank");
        search.performClick();
        Host.waitUntil("the power bank", 5000, () -> names().toString().equals("[Sunfield 10000mAh Power Bank]"));
        assertEquals("Brands", text(R.id.tv_quicklist_brand));

        // After a pick the row's next tap opens its popup again.
        quick.getView().findViewById(R.id.line_quicklist_phone).performClick();
        pick("phonePop", "Accessories");
    }

    @Test
    public void cartIconDialogsAddTheChosenQuantityAndKeepItWithinLimits() throws Exception {
        // The quantity checks below look up goods 102 as the goods of this row's dialog.
        row("Koro K1 Smartphone Blue 16GB").findViewById(R.id.iv_quicklistitem_shopicon).performClick();
        AddCartDialog dialog = (AddCartDialog) ShadowDialog.getLatestDialog();
        // For 60, the server's notice must read "Maximum quantity is 10" and the dialog must put
        // 30 in the box.
        dialog.etNum.setText("60");
        dialog.tvConfirm.performClick();
        Host.waitUntil("the server's limit", 5000, () -> dialog.tvNotice.isShown());
        assertEquals("Maximum quantity is 10", dialog.tvNotice.getText().toString());
        assertEquals("30", dialog.etNum.getText().toString());

        dialog.etNum.setText("4");
        // 4 plus one tap on tvAdd gives 5, at which tvUnitPrice must read 410.00. Confirming must
        // raise the cart line for goods 102 by exactly 5.
        dialog.tvAdd.performClick();
        assertEquals("410.00", dialog.tvUnitPrice.getText().toString());
        int before = quantity("102", null);
        dialog.tvConfirm.performClick();
        Host.waitUntil("five more phones", 5000, () -> quantity("102", null) == before + 5);
        // Success shows a toast whose text ends in a full-width exclamation mark, and the dialog
        // must close.
        Host.waitUntil("the dialog's thanks", 5000, () -> "add cart success！".equals(Host.latestToast()) && !dialog.isShowing());

        // A package row's name ends with an asterisk and its main goods' name, which row matches
        // with endsWith.
        row("*Brightline B2 Dual SIM Phone").findViewById(R.id.iv_quicklistitem_shopicon).performClick();
        AddCartPackageOfferDialog pack = (AddCartPackageOfferDialog) ShadowDialog.getLatestDialog();
        // For 11, the notice must report 10 packages left and the box must drop to 10. Package
        // lines are counted by bl_id 2, not by goods id.
        pack.etNum.setText("11");
        pack.tvConfirm.performClick();
        Host.waitUntil("the package stock", 5000, () -> pack.tvNotice.isShown());
        assertEquals("Only 10 packages left", pack.tvNotice.getText().toString());
        assertEquals("10", pack.etNum.getText().toString());
        pack.etNum.setText("1");
        int packs = quantity(null, "2");
        pack.tvConfirm.performClick();
        Host.waitUntil("one more package", 5000, () -> quantity(null, "2") == packs + 1);
    }

    // ------------------------------------------------------------------ helpers

    private String text(int id) {
        return ((TextView) quick.getView().findViewById(id)).getText().toString();
    }

    /** The goods (or a package's main goods) of the rows laid out, in order. */
    private List<String> names() {
        // Only laid-out children are read, so rows scrolled out of view are missing; children
        // without a name view are skipped.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tv_quicklistitem_shopname);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The row showing the goods (or the package with that main goods), scrolled into view. */
    private View row(String name) {
        // Scrolls one position at a time and checks the laid-out children after each step,
        // returning the first whose name ends with name. If none matches, it fails and lists the
        // names then shown.
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            rows.scrollToPosition(p);
            Host.idle(20);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView shown = (TextView) rows.getChildAt(i).findViewById(R.id.tv_quicklistitem_shopname);
                if (shown != null && shown.getText().toString().endsWith(name)) return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names());
    }

    private boolean loaded(String list) throws Exception {
        // Returns true once the fragment's private field named list is non-null.
        java.lang.reflect.Field f = QuickListFragment.class.getDeclaredField(list);
        f.setAccessible(true);
        return f.get(quick) != null;
    }

    /** Taps the entry of the filter popup the fragment shows. */
    private void pick(String popup, String entry) throws Exception {
        // popup names a private PopupWindow field of the fragment, and the wait needs it both
        // created and showing. Each entry view is built with getView and clicked directly, so it
        // need not be laid out.
        java.lang.reflect.Field f = QuickListFragment.class.getDeclaredField(popup);
        f.setAccessible(true);
        Host.waitUntil(popup, 5000, () -> f.get(quick) != null && ((PopupWindow) f.get(quick)).isShowing());
        ListView list = (ListView) ((PopupWindow) f.get(quick)).getContentView().findViewById(R.id.lv_popquicklist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (entry.equals(((TextView) item.findViewById(R.id.tv_itempopquicklist)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private static Activity until(Activity screen, Class<?> type) {
        // Started intents without a component are consumed and passed over. Each step waits at
        // most 5 seconds for a screen.
        while (!type.isInstance(screen)) {
            final Intent[] next = new Intent[1];
            Host.waitUntil("the next screen", 5000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && next[0].getComponent() != null);
            screen = Host.start(next[0]);
        }
        return screen;
    }

    private static JSONObject api(String query) {
        // Calls the mobile API directly with the login key appended, so it works only after login.
        return JSON.parseObject(HttpNetwork.httpGet(ApiUrl.docUrl + "/mobile/index.php?" + query + "&key=" + HttpNetwork.key));
    }

    private static List<JSONObject> cart() {
        // Flattens the per-store cart_list into one list of goods lines.
        List<JSONObject> lines = new ArrayList<>();
        for (Object store : api("act=member_cart&op=cart_list").getJSONObject("datas").getJSONArray("cart_list")) {
            for (Object line : ((JSONObject) store).getJSONArray("goods")) lines.add((JSONObject) line);
        }
        return lines;
    }

    private static int quantity(String goodsId, String blId) {
        for (JSONObject line : cart()) {
            // With blId, the package line with that bl_id matches; otherwise a plain line for
            // goodsId with no bl_id key matches. The result is 0 when nothing matches, so a first
            // add counts from zero.
            if (blId != null ? blId.equals(line.getString("bl_id")) : !line.containsKey("bl_id") && goodsId.equals(line.getString("goods_id"))) {
                return line.getIntValue("goods_num");
            }
        }
        return 0;
    }
}
