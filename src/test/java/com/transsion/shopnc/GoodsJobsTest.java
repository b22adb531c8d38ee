/*
 * Drives the goods detail screen under Robolectric against the server that Host.server() starts
 * once for the class. It checks both what the screens show and what the server records through its
 * member API. Each test calls open(), which logs in from the launcher, snapshots the cart ids into
 * cartBefore and reaches detail through another(); next() then follows each screen the app starts.
 * After each test, removeAddedLines() deletes only the cart lines whose ids were not in that
 * snapshot. The server helpers read the replies as fastjson objects, and cartQuantity tells plain
 * goods lines from bundle lines by the bl_id key.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.LoginRegisterActivity;
import com.transsion.shopnc.activity.OrderConfirmationActivity;
import com.transsion.shopnc.activity.PackageOfferActivity;
import com.transsion.shopnc.activity.ProductListActivity;
import com.transsion.shopnc.activity.PromotionWindow;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.network.HttpNetwork;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Goods detail and what starts from it: specs, tabs, cashback window, favourite, cart, buy now, package offers. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    /**
     * Cart ids present right after login, recorded by open(). JUnit makes a new instance for each
     * test, so this stays null when a test never reached the snapshot.
     */
    private java.util.List<String> cartBefore;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test. The tests then reach the server through the same docUrl and
        // member key the app uses (see server()).
        Host.server();
    }

    @Test
    public void goodsDetailShowsTheGoodsRecordsTheVisitAndASpecLoadsItsVariant() throws Exception {
        final Activity detail = open("101");

        assertEquals("Koro K1 Smartphone Black 16GB", text(detail, R.id.goodsTitle));
        // visibleTexts collects the strings on screen, so the price, stock, store, rating and spec
        // summary are checked as the user sees them. The whole list is printed when the assertion
        // fails.
        java.util.List<String> shown = Host.visibleTexts(detail);
        assertTrue(shown.toString(), shown.contains("GHS410.00") && shown.contains("5~9") && shown.contains("In stock")
                && shown.contains("Demo Store") && shown.contains("4.8") && shown.contains("ColourBlack  Storage16GB"));
        // The gallery pager and its indicator must agree, both at three pages.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.goodsPager)).getAdapter().getCount());
        assertEquals(3, ((com.rd.PageIndicatorView) detail.findViewById(R.id.pageIndicatorView)).getCount());
        assertTrue(((RecyclerView) detail.findViewById(R.id.commendRv)).getAdapter().getItemCount() > 0);
        // The visit is read back from the server's browse history, where the first entry, index 0,
        // must be this goods.
        assertTrue(server("act=member_goodsbrowse&op=browse_list").getJSONObject("datas").getJSONArray("goodsbrowse_list")
                .getJSONObject(0).getString("goods_id").equals("101"));

        // Opens the spec panel. The short idle lets the rows lay out so option() can search them
        // as RecyclerView children.
        detail.findViewById(R.id.selectedArea).performClick();
        Host.idle(100);
        RecyclerView specs = detail.findViewById(R.id.specRv);
        option(specs, "Blue").performClick();
        // Choosing an option loads another variant asynchronously, so the title is polled for up
        // to five seconds rather than read at once.
        Host.waitUntil("the blue variant", 5000, () -> "Koro K1 Smartphone Blue 16GB".equals(text(detail, R.id.goodsTitle)));
        assertTrue(option(specs, "Blue").findViewById(R.id.tv).isSelected());

        // Goods 302 is opened from this same detail screen. Its visible label and disabled cart
        // button mark goods not sold by the member's DBR.
        Activity notSold = another(detail, "302");
        assertEquals(View.VISIBLE, notSold.findViewById(R.id.dbrSelling).getVisibility());
        assertEquals("Not sold by your DBR", text(notSold, R.id.dbrSelling));
        assertFalse(notSold.findViewById(R.id.addToCart).isEnabled());
    }

    @Test
    public void goodsDetailTabsLoadTheirPagesAndTheCashbackWindowListsItsSteps() throws Exception {
        Activity detail = open("202");

        // The product tab shows the fragment container, and the loaded page is read from the H5
        // fragment's LOADURL argument for goods 202.
        detail.findViewById(R.id.show_product).performClick();
        Host.idle(100);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fragll).getVisibility());
        assertTrue(pageIn(detail).contains("product_info_double.html?goods_id=202"));
        // The private mWebView is taken by reflection so the fragment's WebViewClient can be asked
        // directly; true means it handled the keyword link itself.
        android.webkit.WebView page = (android.webkit.WebView) field(h5(detail), "mWebView");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, ApiUrl.getKeywordHtmlUrl("Koro")));
        int lists = 0;
        // Drains every started intent and counts those for ProductListActivity, so the link must
        // have started exactly one list.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && ProductListActivity.class.getName().equals(started.getComponent().getClassName())) lists++;
        }
        assertEquals("a product-list link opens one list", 1, lists);
        detail.findViewById(R.id.show_reviews).performClick();
        Host.idle(100);
        assertTrue(pageIn(detail).contains("product_eval_list_double.html?goods_id=202"));
        // Back closes the tab container first, leaving the activity open.
        detail.onBackPressed();
        assertEquals(View.GONE, detail.findViewById(R.id.fragll).getVisibility());

        // The promotion strip starts PromotionWindow, whose list holds one string per cashback
        // step, two here.
        detail.findViewById(R.id.llGoodsDetailPromotion).performClick();
        Activity window = next();
        assertEquals(PromotionWindow.class, window.getClass());
        ListView steps = window.findViewById(R.id.lvPromotionWindow);
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("shop over GHS 500.00 & get GHS 20.00 back", steps.getAdapter().getItem(0));
        assertTrue(Host.visibleTexts(window).contains("Shop more, get more back"));
    }

    @Test
    public void favouriteFlipsTheIconAndTheMembersFavourites() throws Exception {
        final Activity detail = open("203");
        final ImageView icon = detail.findViewById(R.id.favorite);

        // The first click adds the goods to the favourites. The resource the drawable was made
        // from tells which heart is drawn.
        detail.findViewById(R.id.favoriteArea).performClick();
        Host.waitUntil("the red heart", 5000, () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.favorite_red);
        assertTrue(server("act=member_favorites&op=favorites_list").toJSONString().contains("\"goods_id\":\"203\""));

        // After the looper idles, a second click removes the favourite, and both the icon and the
        // server list flip back.
        Host.idle(100);
        detail.findViewById(R.id.favoriteArea).performClick();
        Host.waitUntil("the plain heart", 5000, () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.favorite);
        assertFalse(server("act=member_favorites&op=favorites_list").toJSONString().contains("\"goods_id\":\"203\""));
    }

    @Test
    public void addToCartPricesTheTierAndAddsTheLine() throws Exception {
        final Activity detail = open("102");

        // The first click only opens the spec and quantity panel. The second click, after the
        // quantity is set, sends the add.
        detail.findViewById(R.id.addToCart).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.specSv).getVisibility());
        ((EditText) detail.findViewById(R.id.clr_num)).setText("5");
        // With 5 pieces the panel shows the price of the matching tier, 410.00.
        assertEquals("410.00", text(detail, R.id.clr_price));
        Host.idle(100);
        detail.findViewById(R.id.addToCart).performClick();

        // Passing no bl_id finds the plain line for goods 102. It is polled because the add
        // request is asynchronous.
        Host.waitUntil("the cart line", 5000, () -> cartQuantity("102", null) == 5);
        // The badge must equal the sum of goods_num over all cart lines, not the number of lines.
        Host.waitUntil("the cart badge", 5000, () -> String.valueOf(cartPieces()).equals(badge(detail)));
    }

    @Test
    public void quantityPanelKeepsToTheMinimumAndTheStock() throws Exception {
        // Goods 106 opens with the panel at 5. Minus leaves it at 5, so 5 is the lowest quantity
        // allowed.
        Activity fives = open("106");
        fives.findViewById(R.id.addToCart).performClick();
        assertEquals("5", text(fives, R.id.clr_num));
        fives.findViewById(R.id.clr_num_minus).performClick();
        assertEquals("5", text(fives, R.id.clr_num));

        final Activity detail = another(fives, "105");
        detail.findViewById(R.id.addToCart).performClick();
        ((EditText) detail.findViewById(R.id.clr_num)).setText("16");
        Host.idle(100);
        detail.findViewById(R.id.addToCart).performClick();
        assertEquals("Understock!", Host.latestToast());
        ((EditText) detail.findViewById(R.id.clr_num)).setText("10");
        Host.idle(100);
        detail.findViewById(R.id.addToCart).performClick();
        // Ten are accepted. A second add of ten would make 20, above the 15 in stock, so the
        // server rejects it and the line stays at 10.
        Host.waitUntil("the first ten", 5000, () -> cartQuantity("105", null) == 10);
        Host.idle(100);
        detail.findViewById(R.id.addToCart).performClick();
        Host.waitUntil("the server's stock error", 5000, () -> "Only 15 left in stock".equals(Host.latestToast()));
        assertEquals(10, cartQuantity("105", null));
    }

    @Test
    public void buyNowChecksTheGoodsThenOpensOrderConfirmation() throws Exception {
        // For goods 303, asking for 3 makes the server answer with its limit of 2, shown as a
        // toast.
        Activity tv = open("303");
        tv.findViewById(R.id.buyNow).performClick();
        ((EditText) tv.findViewById(R.id.clr_num)).setText("3");
        Host.idle(100);
        tv.findViewById(R.id.buyNow).performClick();
        Host.waitUntil("the server's limit", 5000, () -> "Brightline 32 inch LED TV: Maximum quantity is 2".equals(Host.latestToast()));

        // For goods 204, quantity 2 passes the check and starts OrderConfirmationActivity with
        // goods_id in its extras.
        Activity detail = another(tv, "204");
        detail.findViewById(R.id.buyNow).performClick();
        ((EditText) detail.findViewById(R.id.clr_num)).setText("2");
        Host.idle(100);
        detail.findViewById(R.id.buyNow).performClick();
        Activity confirm = next();
        assertEquals(OrderConfirmationActivity.class, confirm.getClass());
        assertEquals("204", confirm.getIntent().getStringExtra("goods_id"));
        Host.waitUntil("the goods on order confirmation", 5000, () -> Host.visibleTexts(confirm).contains("Atlas Mini Speaker"));
    }

    @Test
    public void packageStripOpensTheOffersAndAddingOnePutsTheBundleInTheCart() throws Exception {
        final Activity detail = open("106");
        // Goods 106 has package offers, so its strip is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pkgArea).getVisibility());

        detail.findViewById(R.id.pkgTv).performClick();
        final Activity offers = next();
        assertEquals(PackageOfferActivity.class, offers.getClass());
        final RecyclerView list = offers.findViewById(R.id.pkgOfferRv);
        Host.waitUntil("the bundles", 5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Host.idle(100);
        // Counting from the quantity before the tap makes the check hold whether or not bundle 2
        // was already in the cart.
        int before = cartQuantity(null, "2");
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.pkgAddToCart).performClick();
        Host.waitUntil("the bundle line", 5000, () -> cartQuantity(null, "2") == before + 1);
        Host.waitUntil("the server's words", 5000, () -> "Added to cart".equals(Host.latestToast()));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the launcher and the login screen, then opens the goods from home. */
    private Activity open(String goodsId) {
        // Starts from the launcher intent so the app's own flow picks the screens; until() passes
        // over any screens before the login one.
        android.app.Application app = RuntimeEnvironment.getApplication();
        Activity login = until(Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), LoginRegisterActivity.class);
        // The first two EditTexts found in the login layout are taken as the name and password
        // fields, in that order.
        java.util.List<EditText> fields = Host.editTexts(login.getWindow().getDecorView(), new java.util.ArrayList<EditText>());
        fields.get(0).setText("demo");
        fields.get(1).setText("demo123");
        login.findViewById(R.id.tvLoginSubmit).performClick();
        Activity home = until(login, HomeActivity.class);
        // The snapshot is taken after login and before the test touches the cart, for
        // removeAddedLines.
        cartBefore = new java.util.ArrayList<>();
        for (JSONObject line : cart()) cartBefore.add(line.getString("cart_id"));
        return another(home, goodsId);
    }

    /**
     * Follows started screens until one is of the given type. Each step goes through next(), which
     * waits up to five seconds for a screen.
     */
    private static Activity until(Activity screen, Class<?> type) {
        while (!type.isInstance(screen)) {
            screen = next();
        }
        return screen;
    }

    /** Takes out the cart lines a test added, so other classes find the cart as it was. */
    @After
    public void removeAddedLines() {
        if (cartBefore == null) return;
        StringBuilder ids = new StringBuilder();
        // Collects only the ids not present at the snapshot and joins them with a trailing comma,
        // e.g. "7,9,", then sends one cart_del request.
        for (JSONObject line : cart()) if (!cartBefore.contains(line.getString("cart_id"))) ids.append(line.getString("cart_id")).append(',');
        if (ids.length() > 0) server("act=member_cart&op=cart_del&cart_id=" + ids);
    }

    /** Opens goods detail the way the lists do, from the given screen. */
    private static Activity another(Activity from, String goodsId) {
        // Uses the app's static launcher and then follows the started intent. A non-empty title
        // marks that the goods have loaded.
        GoodsDetailActivity.goGoodsDetailActivity(from, goodsId, null);
        final Activity detail = next();
        assertEquals(GoodsDetailActivity.class, detail.getClass());
        Host.waitUntil("goods " + goodsId, 5000, () -> text(detail, R.id.goodsTitle).length() > 0);
        return detail;
    }

    /** Starts the screen the app asks for next. */
    private static Activity next() {
        // The one-element array lets the lambda keep the intent it polled. An intent with no
        // component is taken off the queue and polling goes on.
        final Intent[] next = new Intent[1];
        Host.waitUntil("the next screen", 5000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return Host.start(next[0]);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The option view of the spec panel that shows the given value. */
    private static View option(RecyclerView specs, String value) {
        // Searches the specFlex group of each laid-out spec row for a tv whose text equals the
        // value. Rows not currently children are not searched, and no match fails the test.
        for (int i = 0; i < specs.getChildCount(); i++) {
            ViewGroup flex = (ViewGroup) specs.getChildAt(i).findViewById(R.id.specFlex);
            for (int j = 0; j < flex.getChildCount(); j++) {
                if (value.equals(((TextView) flex.getChildAt(j).findViewById(R.id.tv)).getText().toString())) {
                    return flex.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no spec option " + value);
    }

    private static String pageIn(Activity detail) {
        Fragment f = h5(detail);
        // Returns an empty string when no H5 fragment with arguments is attached.
        return f == null ? "" : f.getArguments().getString("LOADURL");
    }

    private static Fragment h5(Activity detail) {
        // Takes the first HomeH5BrowseFragment that carries arguments.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeH5BrowseFragment && f.getArguments() != null) {
                return f;
            }
        }
        return null;
    }

    private static String badge(Activity detail) throws Exception {
        // Reads the private text of the badge view held in mBadgeView.
        return (String) field(field(detail, "mBadgeView"), "text");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, so the
        // field must be declared there.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static JSONObject server(String query) {
        // Sends a GET to the app's current docUrl with the member key HttpNetwork holds after
        // login, and parses the body as JSON.
        String body = HttpNetwork.httpGet(ApiUrl.docUrl + "/mobile/index.php?" + query + "&key=" + HttpNetwork.key);
        return JSON.parseObject(body);
    }

    private static java.util.List<JSONObject> cart() {
        java.util.List<JSONObject> lines = new java.util.ArrayList<>();
        // cart_list groups the lines by store. This flattens it into one list of line objects.
        for (Object store : server("act=member_cart&op=cart_list").getJSONObject("datas").getJSONArray("cart_list")) {
            for (Object line : ((JSONObject) store).getJSONArray("goods")) lines.add((JSONObject) line);
        }
        return lines;
    }

    private static int cartPieces() {
        int pieces = 0;
        // getIntValue gives 0 when goods_num is absent.
        for (JSONObject line : cart()) pieces += line.getIntValue("goods_num");
        return pieces;
    }

    private static int cartQuantity(String goodsId, String blId) {
        for (JSONObject line : cart()) {
            // With a blId, the bundle line with that bl_id matches. Otherwise the first line for
            // goodsId with no bl_id key matches, so a bundle holding the same goods is not
            // counted.
            if (blId != null ? blId.equals(line.getString("bl_id")) : !line.containsKey("bl_id") && goodsId.equals(line.getString("goods_id"))) {
                return line.getIntValue("goods_num");
            }
        }
        // 0 means no matching line.
        return 0;
    }
}
