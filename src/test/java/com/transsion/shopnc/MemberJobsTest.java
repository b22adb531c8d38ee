/*
 * Robolectric tests that drive the member area through its real screens and check each result
 * twice: once in the views, and once by asking the server through its own API. Each test logs in
 * through Host, moves between screens by clicking view ids, and waits with Host.waitUntil for
 * results that arrive off the main thread. The helpers find a view by its exact shown text, climb
 * to the ancestor that takes clicks, and reach the latest dialog. The server is started once for
 * the class and its data carries over from test to test, so some checks compare against values
 * read just before the action.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.activity.BrowseListActivity;
import com.transsion.shopnc.activity.FavoriteActivity;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.activity.H5BrowseActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.MessageListActivity;
import com.transsion.shopnc.activity.PersionalInfoActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.model.GreenDaoHelper;
import com.transsion.shopnc.network.HttpNetwork;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Member area jobs: the member tab, personal info, favourites, browsing history and messages. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    /**
     * Exact row titles; find compares the whole trimmed text, so a title that only contains these
     * strings does not match.
     */
    private static final String K1_16 = "Koro K1 Smartphone Black 16GB";
    private static final String K1_32 = "Koro K1 Smartphone Black 32GB";

    /**
     * Runs once before any test so every request the app and api make has a server to reach.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Test
    public void memberTabShowsTheMemberFromServerAndCacheAndOpensThePopup() throws Exception {
        // Logs in and waits until the member name shows, so the tab's first load has finished.
        final Activity home = memberTab();
        JSONObject me = member();

        // The favourites count the server reports must be on screen, which ties the tab to server
        // data rather than to fixed text.
        assertTrue(Host.visibleTexts(home).contains(me.getString("favorites_goods")));
        // The setting rows fill in later than the member header, so they need their own wait.
        Host.waitUntil("setting rows", 8000, () -> Host.visibleTexts(home).contains("Membership"));
        // both member requests save the member off the main thread, emptying the table first
        Host.waitUntil("the cached member", 8000, () -> {
            // Reads the app's local database, not the server.
            java.util.List<com.transsion.shopnc.beans.UserInfoBean> cached = GreenDaoHelper.getDaoSession().getUserInfoBeanDao().loadAll();
            // Only the first row is checked, because the table is emptied before each save.
            return !cached.isEmpty() && "demo".equals(cached.get(0).getUser_name());
        });
        home.findViewById(R.id.rl_setting_navagate).performClick();
        // Gives the click time to show the popup before the shadow application is asked for it.
        Host.idle(100);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void personalInfoChangesTheGender() throws Exception {
        final Activity info = personalInfo();

        info.findViewById(R.id.genderArea).performClick();
        // The gender dialog's choice is found by its shown label.
        tap(dialog(), "Female");

        // Polls the server until the chosen gender is saved as "2"; only then is the label
        // checked.
        Host.waitUntil("sex saved", 8000, () -> "2".equals(member().getString("sex")));
        assertEquals("Female", ((TextView) info.findViewById(R.id.tvGender)).getText().toString());
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndKeepsTheGender() throws Exception {
        // Read before the upload, because server data is shared between tests and the gender may
        // already have been changed.
        final String sex = member().getString("sex");
        final String avatar = member().getString("avatar");
        Application app = RuntimeEnvironment.getApplication();
        // Registers a camera activity with Robolectric's package manager, so a query for
        // ACTION_IMAGE_CAPTURE resolves to a handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        final Activity info = personalInfo();

        info.findViewById(R.id.headImg).performClick();
        tap(dialog(), info.getString(R.string.take_phto));
        Host.idle(100);
        // the system asks, the user allows, and the answer goes back to whoever asked
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        // Robolectric shows no permission dialog, so the grant is made on the shadow application
        // and the answer is handed to the activity by hand.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle(100);
        // Permission requests are also recorded as activities started for a result; they are
        // skipped until the camera intent comes up.
        Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(capture.getAction())) {
            capture = shadowOf(info).getNextStartedActivityForResult().intent;
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera's result is a small bitmap under the "data" extra, fed back as if the camera
        // had returned it.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, photo);

        // Success means the server holds a new avatar; the gender check then shows the upload left
        // the gender as it was.
        Host.waitUntil("avatar uploaded", 10000, () -> !avatar.equals(member().getString("avatar")));
        assertEquals(sex, member().getString("sex"));
    }

    @Test
    public void favouritesListDeleteShopsTabAndHaveALook() throws Exception {
        final Activity home = memberTab();
        // Adds goods 101 as a favourite through the API, so the list has a known row before it
        // opens.
        api("member_favorites", "favorites_add", "goods_id", "101");
        home.findViewById(R.id.line_mem_favor).performClick();
        // Host.follow returns the activity that the click started.
        final Activity fav = Host.follow(home);
        assertEquals(FavoriteActivity.class, fav.getClass());
        Host.waitUntil("favourite rows", 8000, () -> Host.visibleTexts(fav).contains(K1_16));

        // Climbs from the title to the nearest ancestor that holds a delete icon, which is that
        // favourite's row.
        View row = parentWithId(find(fav.getWindow().getDecorView(), K1_16), R.id.iv_delete);
        row.findViewById(R.id.iv_item).performClick();
        // The row's image opens the goods detail; only the recorded intent is checked and the
        // screen is not started.
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.iv_delete).performClick();
        tap(dialog(), "Yes");
        // The delete must reach the server and also drop the row from the screen; favourites() is
        // a plain substring search for "101".
        Host.waitUntil("favourite deleted", 8000, () -> !favourites().contains("101") && !Host.visibleTexts(fav).contains(K1_16));

        // Switches to the shops tab; its "have a look" button leads back to the home screen.
        fav.findViewById(R.id.fav_shops).performClick();
        Host.idle(100);
        fav.findViewById(R.id.shop_ALook).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browsingHistoryListsOpensAndClears() throws Exception {
        final Activity home = memberTab();
        // Opens goods 103's detail as the member, so the browsing history has a known row.
        api("goods", "goods_detail", "goods_id", "103");
        home.findViewById(R.id.line_mem_visithistory).performClick();
        final Activity history = Host.follow(home);
        assertEquals(BrowseListActivity.class, history.getClass());
        Host.waitUntil("history rows", 8000, () -> Host.visibleTexts(history).contains(K1_32));

        tap(history.getWindow().getDecorView(), K1_32);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        history.findViewById(R.id.ivBaseForward).performClick();
        // Confirms the clear dialog; the server's history list must then be empty, not just the
        // screen.
        tap(dialog(), "Ensure");
        Host.waitUntil("history cleared", 8000, () -> !Host.visibleTexts(history).contains(K1_32));
        assertTrue(api("member_goodsbrowse", "browse_list").getJSONObject("datas").getJSONArray("goodsbrowse_list").isEmpty());
    }

    @Test
    public void messagesOpenByTypeMarkReadDeleteAndChat() throws Exception {
        Host.logIn("demo", "demo123");
        // Adds a message to delete later; its returned id is used to check the server afterwards.
        String id = Host.server().addMessage("1", "Test message", "A message to delete", 0, "", "");
        final Activity list = Host.start(MessageListActivity.createIntent(RuntimeEnvironment.getApplication()));
        Host.waitUntil("messages", 8000, () -> Host.visibleTexts(list).contains("The big-screen Koro Max 7 is here, with 20 GHS back."));

        tap(list.getWindow().getDecorView(), "The big-screen Koro Max 7 is here, with 20 GHS back.");
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // After the tap the server's message "2" must read "1" in isRead, showing the tap marks
        // the message read.
        Host.waitUntil("marked read", 8000, () -> "1".equals(message("2").getString("isRead")));
        tap(list.getWindow().getDecorView(), "Welcome");
        assertEquals(H5BrowseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The long click is made on the nearest ancestor that takes clicks, which is where the
        // delete dialog is attached.
        View row = clickable(find(list.getWindow().getDecorView(), "A message to delete"));
        row.performLongClick();
        tap(dialog(), "Delete");
        Host.waitUntil("message deleted", 8000, () -> !Host.visibleTexts(list).contains("A message to delete"));
        // message returns null when no message carries the id, so null here means the server
        // deleted it.
        assertEquals(null, message(id));

        list.findViewById(R.id.rlMessageListChat).performClick();
        assertEquals("Coming Soon", Host.latestToast());
    }

    // ---- helpers

    private static Activity memberTab() {
        // Every member test starts from a fresh login and the member tab.
        final Activity home = Host.logIn("demo", "demo123");
        home.findViewById(R.id.line_member).performClick();
        Host.waitUntil("member name", 8000, () -> Host.visibleTexts(home).contains("demo"));
        return home;
    }

    private static Activity personalInfo() {
        final Activity home = memberTab();
        home.findViewById(R.id.tv_member_username).performClick();
        final Activity info = Host.follow(home);
        assertEquals(PersionalInfoActivity.class, info.getClass());
        // contentEquals because getText returns a CharSequence, not a String.
        Host.waitUntil("profile", 8000, () -> "demo".contentEquals(((TextView) info.findViewById(R.id.tvAccount)).getText()));
        return info;
    }

    static View dialog() {
        // A short idle first, so a dialog opened by the previous click has been shown.
        Host.idle(50);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first search for the first shown TextView whose trimmed text equals text exactly;
     * returns null when none does. isShown also requires every ancestor to be visible.
     */
    static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View clickable(View view) {
        // Climbs parents until one has a click listener or takes long clicks; a TextView inside a
        // list row usually has neither, so the row is reached.
        while (!view.hasOnClickListeners() && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void tap(View root, String text) {
        View view = find(root, text);
        // Fails with the text it looked for, so a missing label is easy to spot.
        assertNotNull("no view shows " + text, view);
        clickable(view).performClick();
        Host.idle(50);
    }

    static View parentWithId(View view, int id) {
        // The starting view counts too: findViewById searches the view itself as well as its
        // children.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    static JSONObject member() throws Exception {
        return api("member_index", "index").getJSONObject("datas").getJSONObject("member_info");
    }

    private static String favourites() throws Exception {
        // Returned as one JSON string, so callers test with contains.
        return api("member_favorites", "favorites_list").getJSONObject("datas").getJSONArray("favorites_list").toJSONString();
    }

    private static JSONObject message(String id) throws Exception {
        // Walks the member's whole notice list on every call; there is no lookup by id.
        for (Object m : api("member_chat", "get_message_list").getJSONObject("datas").getJSONArray("notices")) {
            if (id.equals(((JSONObject) m).getString("msg_id"))) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    /** Asks the server the app is set to (the stand-in) through its own API, as the logged-in member. */
    static JSONObject api(String act, String op, String... form) throws Exception {
        // form holds name/value pairs; an odd count throws at form[i + 1]. Each value is
        // URL-encoded, but names are not.
        StringBuilder body = new StringBuilder("key=" + HttpNetwork.key + "&client=android");
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // The server address comes from the same system property the app reads, so the test and
        // the app reach the same server.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(ShopApplicationLike.SERVER_PROPERTY)
                + "/mobile/index.php?act=" + act + "&op=" + op).openConnection();
        // setDoOutput turns the request into a POST carrying the form body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole response as one token; a non-2xx response
        // makes getInputStream throw instead.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }
}
