/*
 * Drives the address screens in Robolectric and checks each result twice: once in the views, and
 * once in the server's address_list answer read through api(...). Each test logs in as the demo
 * user and opens the list through addresses(home). It then finds rows by their receiver text and
 * clicks the row's icons. pick(...) walks the region picker one level at a time. It starts each
 * level from the intent the previous screen asked for and hands the results back, innermost level
 * first. saved(...) and defaultReceiver() read the server directly, so they see what the app sent
 * rather than what it shows.
 */
package com.transsion.shopnc;

import static com.transsion.shopnc.MemberJobsTest.api;
import static com.transsion.shopnc.MemberJobsTest.dialog;
import static com.transsion.shopnc.MemberJobsTest.find;
import static com.transsion.shopnc.MemberJobsTest.parentWithId;
import static com.transsion.shopnc.MemberJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.activity.AddressEditActivity;
import com.transsion.shopnc.activity.AddressManageActivity;
import com.transsion.shopnc.host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Member area: the shipping addresses and the region picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Test
    public void listShowsTheDefaultAndAddSavesANewAddressWithItsRegion() throws Exception {
        final Activity list = addresses();
        // defaultReceiver() takes the first entry of the server's list; the row that shows that
        // receiver must also show the default tag.
        View first = parentWithId(find(list.getWindow().getDecorView(), defaultReceiver()), R.id.defaultTag);
        assertTrue(first.findViewById(R.id.defaultTag).isShown());

        list.findViewById(R.id.fab).performClick();
        // The fab starts the edit screen; the started activity is checked to be the edit screen
        // before any field is filled.
        Activity edit = Host.follow(list);
        assertEquals(AddressEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Ama Mensah");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("0201234567");
        edit.findViewById(R.id.reginArea).performClick();
        // Clicking the region area requests the first picker level, and pick consumes that pending
        // request, so it must come right after the click.
        pick(edit, "Ashanti", "Kumasi", "Bantama");
        ((EditText) edit.findViewById(R.id.et_address)).setText("4 Market Road");
        edit.findViewById(R.id.save).performClick();

        // The server's list is polled for the new receiver before any field is read from it.
        Host.waitUntil("address saved", 8000, () -> saved("Ama Mensah") != null);
        JSONObject added = saved("Ama Mensah");
        assertEquals("212", added.getString("area_id"));
        assertEquals("0201234567", added.getString("mob_phone"));
        assertEquals("4 Market Road", added.getString("address"));
        // The address was added with no default switch touched, so it is stored as not default.
        assertEquals("0", added.getString("is_default"));
        // Closing the edit screen is checked last, after the server already holds the address.
        Host.waitUntil("edit screen closes", 8000, edit::isFinishing);
    }

    @Test
    public void addRefusesAMissingNameAShortPhoneAndAMissingRegion() throws Exception {
        Activity list = addresses();
        list.findViewById(R.id.fab).performClick();
        Activity edit = Host.follow(list);

        // Each save adds one more valid field, so each toast names the first check still failing:
        // receiver, then phone length, then phone digits, then region.
        edit.findViewById(R.id.save).performClick();
        Host.idle(50);
        assertEquals("Receiver is required!", Host.latestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Kofi");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("020123456");
        edit.findViewById(R.id.save).performClick();
        Host.idle(50);
        assertEquals("Please enter 10-digit mobile number!", Host.latestToast());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("020123456a");
        edit.findViewById(R.id.save).performClick();
        Host.idle(50);
        assertEquals("Please enter 10-digit mobile number!", Host.latestToast());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("0201234567");
        edit.findViewById(R.id.save).performClick();
        Host.idle(50);
        assertEquals("Region is required!", Host.latestToast());
        // None of the refused saves reached the server: no entry with this receiver exists.
        assertEquals(null, saved("Kofi"));
    }

    @Test
    public void editChangesTheStreetAndPhone() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        // The address is added through the API before the list opens, so the list shows it when it
        // first loads.
        api("member_address", "address_add", "true_name", "Yaw Boateng", "mob_phone", "0209999999",
                "area_id", "113", "address", "Old Street", "is_default", "1");
        final Activity list = addresses(home);

        // The edit icon in this receiver's row opens the edit screen, which must come up filled
        // with the stored street.
        parentWithId(find(list.getWindow().getDecorView(), "Yaw Boateng"), R.id.ivEdit).findViewById(R.id.ivEdit).performClick();
        Activity edit = Host.follow(list);
        EditText street = edit.findViewById(R.id.et_address);
        assertEquals("Old Street", street.getText().toString());
        street.setText("New Street 5");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("0201111111");
        edit.findViewById(R.id.save).performClick();

        // The street is the change waited for; phone and area_id are then read from the server,
        // and area_id stays 113 because the region was not touched.
        Host.waitUntil("address edited", 8000, () -> "New Street 5".equals(saved("Yaw Boateng").getString("address")));
        assertEquals("0201111111", saved("Yaw Boateng").getString("mob_phone"));
        assertEquals("113", saved("Yaw Boateng").getString("area_id"));
    }

    @Test
    public void deleteRemovesTheAddressAfterConfirming() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        api("member_address", "address_add", "true_name", "Esi Delete", "mob_phone", "0208888888",
                "area_id", "112", "address", "Gone Street", "is_default", "1");
        final Activity list = addresses(home);
        // The seeded row must be visible before its delete icon can be found.
        Host.waitUntil("row", 8000, () -> Host.visibleTexts(list).contains("Esi Delete"));

        parentWithId(find(list.getWindow().getDecorView(), "Esi Delete"), R.id.ivDelete).findViewById(R.id.ivDelete).performClick();
        // The delete icon only asks first; the Confirm tap in the dialog is what removes the
        // address.
        tap(dialog(), "Confirm");

        // The row leaving the view is awaited first; then the server must no longer list the
        // receiver.
        Host.waitUntil("row gone", 8000, () -> !Host.visibleTexts(list).contains("Esi Delete"));
        assertEquals(null, saved("Esi Delete"));
    }

    @Test
    public void chooseModeChecksTheCurrentAddressAndClosesOnAnotherChoice() throws Exception {
        Activity home = Host.logIn("demo", "demo123");
        api("member_address", "address_add", "true_name", "Kwame Choice", "mob_phone", "0207777777",
                "area_id", "111", "address", "Choice Street", "is_default", "1");
        // Opens the list directly in choose mode, without going through the member tab.
        AddressManageActivity.goSelectAddress(home, "1");
        final Activity choose = Host.follow(home);
        Host.waitUntil("rows", 8000, () -> Host.visibleTexts(choose).contains("Kwame Choice"));

        // The seeded default's row is the current choice: its check box is checked and its delete
        // icon is hidden in this mode.
        View current = parentWithId(find(choose.getWindow().getDecorView(), "Demo Owner"), R.id.addressCb);
        assertTrue(((CheckBox) current.findViewById(R.id.addressCb)).isChecked());
        assertFalse(current.findViewById(R.id.ivDelete).isShown());
        // Checking another row's box picks that address and finishes the screen.
        parentWithId(find(choose.getWindow().getDecorView(), "Kwame Choice"), R.id.addressCb).findViewById(R.id.addressCb).performClick();
        Host.idle(50);
        assertTrue(choose.isFinishing());
    }

    private static Activity addresses() {
        return addresses(Host.logIn("demo", "demo123"));
    }

    /**
     * The member tab must show its Shipping Address entry before it can be tapped; the list is
     * returned only once the seeded default row is visible, so callers can look up rows at once.
     */
    private static Activity addresses(final Activity home) {
        home.findViewById(R.id.line_member).performClick();
        Host.waitUntil("member tab", 8000, () -> Host.visibleTexts(home).contains("Shipping Address"));
        tap(home.getWindow().getDecorView(), "Shipping Address");
        final Activity list = Host.follow(home);
        assertEquals(AddressManageActivity.class, list.getClass());
        Host.waitUntil("address rows", 8000, () -> Host.visibleTexts(list).contains("Demo Owner"));
        return list;
    }

    /** Picks the region levels in turn and hands each level's answer back to the screen that asked. */
    static void pick(Activity parent, String... path) {
        // Robolectric only records activities started for a result, so this level is started here
        // from the recorded intent.
        Intent asked = shadowOf(parent).getNextStartedActivityForResult().intent;
        final Activity level = Host.start(asked);
        final String name = path[0];
        Host.waitUntil(name, 8000, () -> Host.visibleTexts(level).contains(name));
        tap(level.getWindow().getDecorView(), name);
        // Deeper levels are picked before this level's result is passed back. For three names, the
        // level listing Bantama answers first, then the one listing Kumasi, then the one listing
        // Ashanti answers the edit screen.
        if (path.length > 1) {
            pick(level, java.util.Arrays.copyOfRange(path, 1, path.length));
        }
        // A level must be finishing once its pick (and any deeper result) is in; only then are its
        // result code and intent read.
        assertTrue(level.isFinishing());
        shadowOf(parent).receiveResult(asked, shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
        Host.idle(50);
    }

    private static String defaultReceiver() throws Exception {
        // The first entry of the server's address_list is taken as the default.
        return ((JSONObject) api("member_address", "address_list").getJSONObject("datas").getJSONArray("address_list").get(0)).getString("true_name");
    }

    private static JSONObject saved(String receiver) throws Exception {
        // Returns the first entry whose true_name matches, or null if none does; tests use null to
        // show that nothing was saved or that the address is gone.
        for (Object a : api("member_address", "address_list").getJSONObject("datas").getJSONArray("address_list")) {
            if (receiver.equals(((JSONObject) a).getString("true_name"))) {
                return (JSONObject) a;
            }
        }
        return null;
    }
}
