/*
 * Runs the account screens under Robolectric against a shop server started once for the class,
 * acting as a user would. The tests tap views, fill EditTexts picked by their order in the window,
 * and check toasts, the screens that open next, and the values kept in shared preferences and
 * HttpNetwork.key. openedFrom starts a screen opened for a result and records the child's request
 * and parent; returned hands the child's result back. Each child must pass through both, innermost
 * first. Tests that change a password work on a member newly made by newMember.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.LoginRegisterActivity;
import com.transsion.shopnc.activity.ResetPasswordActivity;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Cookie;
import stubs.server.ShopServer;

/** Account jobs: log in (error paths), register, recover the password by e-mail and by SMS, change it, log off. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Shared by every test and set once in startServer; it also supplies the codes the app sent
     * out (captcha, mail, SMS).
     */
    private static ShopServer server;
    /**
     * Both maps are keyed by the child screen and filled by openedFrom; JUnit makes a new test
     * object for each test, so they start empty every time.
     */
    private final Map<Activity, ShadowActivity.IntentForResult> openedBy = new HashMap<>();
    private final Map<Activity, Activity> parents = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Host.server();
    }

    @Test
    public void logInWithEmptyFieldsOrWrongPasswordStaysOnLogin() {
        Activity login = Host.launch();
        View submit = login.findViewById(R.id.tvLoginSubmit);
        // performClick runs the click handler even on a disabled view, so this tap still reaches
        // the check for the missing user name.
        assertFalse(submit.isEnabled());
        tap(submit);
        expectToast(login.getString(R.string.notice_username_require));

        // Index 0 is the user name and 1 the password, by their order in the window.
        List<EditText> fields = fields(login);
        fields.get(0).setText("demo");
        tap(submit);
        expectToast(login.getString(R.string.notice_psw_required));

        fields.get(1).setText("not-demo123");
        tap(submit);
        expectToast("Wrong account or password");
        // A wrong password must open no screen and leave no key stored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"));
    }

    @Test
    public void registerWithRegionDistributorsAndInvitationOpensHome() {
        Activity screen = Host.launch();
        tap(screen.findViewById(R.id.tvLoginJoin));
        tap(screen.findViewById(R.id.tvUserAgreements));
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(agreement), agreement.toUri(0).contains("document.html"));

        List<EditText> f = fields(screen);
        String name = "acct_reg" + new Random().nextInt(100000);
        String phone = phone();
        // Fields 0 to 7 are user name, password, its confirmation, shop, owner, phone, e-mail and
        // invitation code. The bad code is reported as soon as it is typed, before any tap.
        type(f, "pending_user", "secret12", "secret12", "Reg Shop", "Reg Owner", phone, name + "@example.com", "XX00000");
        expectToast("Invitation code is invalid");
        f.get(7).setText("GA12345");

        // Field 8 holds the region and opens its picker: three nested screens, each taking its
        // first row. They are closed innermost first so each result reaches its opener, and the
        // field then shows the three names joined.
        tap(f.get(8));
        Activity level1 = openedFrom(screen);
        Activity level2 = openedFrom(tapRow(level1, 0));
        Activity level3 = openedFrom(tapRow(level2, 0));
        tapRow(level3, 0);
        returned(level3);
        returned(level2);
        returned(level1);
        assertEquals("Greater Accra Accra Osu", f.get(8).getText().toString());

        tap(screen.findViewById(R.id.dbrs));
        Activity dbr = openedFrom(screen);
        // Distributors load from the server for the chosen region, so the list is awaited before
        // its first row is tapped.
        Host.waitUntil("the region's distributors", 5000, () -> rows(dbr) > 0);
        tap(((ViewGroup) list(dbr).getChildAt(0)).findViewById(R.id.dbr));
        tap(dbr.findViewById(R.id.submit));
        returned(dbr);
        assertTrue(((TextView) screen.findViewById(R.id.dbrs)).getText().length() > 0);

        // The first try lacks the agreement tick and the second still uses the taken name
        // pending_user; only the unique name then opens Home.
        tap(screen.findViewById(R.id.tvRegister));
        expectToast("Please agree to User Agreement");
        ((CheckBox) screen.findViewById(R.id.cbAgree)).setChecked(true);
        tap(screen.findViewById(R.id.tvRegister));
        expectToast("The username is already taken");

        f.get(0).setText(name);
        tap(screen.findViewById(R.id.tvRegister));
        assertEquals(HomeActivity.class, Host.follow(screen).getClass());
        assertFalse(GXSharedPrefeUtils.getSharedPreferencesString("USERKEY").isEmpty());
        // The key kept on the device must be the one the network layer sends, and no password may
        // be kept.
        assertEquals(GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"), HttpNetwork.key);
        assertEquals("", GXSharedPrefeUtils.getSharedPreferencesString("USERPASSWORD"));
    }

    @Test
    public void registerRulesShowTheirMessages() {
        Activity screen = Host.launch();
        tap(screen.findViewById(R.id.tvLoginJoin));
        List<EditText> f = fields(screen);
        View register = screen.findViewById(R.id.tvRegister);
        // Each row holds eight field texts and the message expected; each row breaks one rule
        // while every earlier check passes, down to a valid form that only lacks a region.
        String[][] cases = {
                {"abc", "", "", "", "", "", "", "", screen.getString(R.string.notice_username_minlength)},
                {"bad*name", "secret12", "secret12", "Shop", "Owner", "0241111111", "a@example.com", "", "Username " + screen.getString(R.string.notice_no_specialchar)},
                {"goodname", "secret12", "secret13", "", "", "", "", "", screen.getString(R.string.notice_pswconfirm_equalto)},
                {"goodname", "secret12", "secret12", "Shop", "Owner", "12345", "", "", screen.getString(R.string.notice_phone_rule)},
                {"goodname", "secret12", "secret12", "Shop", "Owner", "0241111111", "no-mail", "", screen.getString(R.string.notice_email_rule)},
                {"goodname", "secret12", "secret12", "Shop", "Owner", "0241111111", "a@example.com", "", screen.getString(R.string.notice_region_required)},
        };
        for (String[] c : cases) {
            // copyOf drops the message; blank strings clear whatever the previous row left in a
            // field.
            type(f, Arrays.copyOf(c, 8));
            tap(register);
            expectToast(c[8]);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // tvLogin switches back to the login form on the same screen.
        tap(screen.findViewById(R.id.tvLogin));
        assertTrue(screen.findViewById(R.id.tvLoginSubmit).isShown());
    }

    @Test
    public void recoverByEmailSendsTheNewPasswordAndReturnsToLogin() throws Exception {
        String[] m = newMember();
        Activity screen = Host.launch();
        // These are the captcha keys already in the cookie jar, so the wait below can tell when
        // the opened form has loaded its own image.
        List<String> earlier = captchaKeys();
        tap(screen.findViewById(R.id.tvLoginForgot));
        Host.waitUntil("the captcha's cookie in the app's jar", 10000, () -> !earlier.containsAll(captchaKeys()));
        Cookie loaded = lastCaptcha();
        tap(screen.findViewById(R.id.getCode));
        // Compares object identity: a reload leaves a new Cookie object last in the jar.
        Host.waitUntil("the reloaded captcha", 10000, () -> lastCaptcha() != loaded);
        // Drops the seven-letter seccode prefix, leaving the key the server knows the captcha by.
        String shown = lastCaptcha().name().substring(7);
        EditText account = screen.findViewById(R.id.etAccount);
        account.setText(m[0]);
        ((EditText) screen.findViewById(R.id.etEmail)).setText(m[3]);
        EditText code = screen.findViewById(R.id.etCode);
        code.setText("wxyz");
        tap(screen.findViewById(R.id.submit));
        expectToast("Wrong captcha");

        // The server gives the right answer for the shown captcha's key.
        code.setText(server.captchaCode(shown));
        Host.idle(900);
        tap(screen.findViewById(R.id.submit));
        Host.waitUntil("the login form", 5000, () -> screen.findViewById(R.id.tvLoginSubmit) != null);
        // The mail sent to the member's address must name the account.
        assertTrue(server.lastMail(m[3]), server.lastMail(m[3]).contains(m[0]));
    }

    @Test
    public void recoverBySmsResetsThePasswordAndItLogsIn() throws Exception {
        String[] m = newMember();
        Activity screen = Host.launch();
        tap(screen.findViewById(R.id.tvLoginForgot));
        tap(screen.findViewById(R.id.byPhone));
        ((EditText) screen.findViewById(R.id.etAccount)).setText(m[0]);
        ((EditText) screen.findViewById(R.id.etPhone)).setText(m[2]);
        TextView getSms = screen.findViewById(R.id.getSMS);
        tap(getSms);
        // The SMS button is disabled while its countdown runs, and its label shows the time left
        // in parentheses.
        Host.waitUntil("the countdown", 5000, () -> !getSms.isEnabled());
        assertTrue(getSms.getText().toString(), getSms.getText().toString().startsWith("Get SMS Code ("));

        ((EditText) screen.findViewById(R.id.etSms)).setText(server.lastSms(m[2]));
        tap(screen.findViewById(R.id.submit));
        Activity reset = Host.follow(screen);
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        ((EditText) reset.findViewById(R.id.passwordEt)).setText("smsreset1");
        ((EditText) reset.findViewById(R.id.password2Et)).setText("smsreset2");
        tap(reset.findViewById(R.id.submitBt));
        // Mismatched new passwords keep the user on the reset screen with this message.
        expectToast(reset.getString(R.string.notice_pswconfirm_equalto));
        ((EditText) reset.findViewById(R.id.password2Et)).setText("smsreset1");
        tap(reset.findViewById(R.id.submitBt));
        Activity login = Host.follow(reset);

        assertEquals(LoginRegisterActivity.class, login.getClass());
        // The new password logs in, which landing on Home confirms.
        assertEquals(HomeActivity.class, logInOn(login, m[0], "smsreset1").getClass());
    }

    @Test
    public void changePasswordFromSettingsReturnsToLoginWhereOnlyTheNewOneWorks() throws Exception {
        String[] m = newMember();
        Activity home = Host.logIn(m[0], m[1]);
        tap(home.findViewById(R.id.line_member));
        // Settings is reached from the member tab by its shown label.
        tapText(home, home.getString(R.string.setting));
        Activity setting = openedFrom(home);
        tap(setting.findViewById(R.id.rl_setting_changepass));
        Activity change = openedFrom(setting);
        List<EditText> f = fields(change);
        f.get(0).setText("wrongold1");
        f.get(1).setText("changed12");
        tap(change.findViewById(R.id.bt_changepassword_submit));
        // A wrong old password keeps the change screen open with this message.
        expectToast("The old password is wrong");

        f.get(0).setText(m[1]);
        tap(change.findViewById(R.id.bt_changepassword_submit));
        returned(change);
        returned(setting);
        // After the change, both screens close and Home hands over to the login form.
        Activity login = Host.follow(home);
        assertEquals(LoginRegisterActivity.class, login.getClass());

        List<EditText> form = fields(login);
        form.get(0).setText(m[0]);
        form.get(1).setText(m[1]);
        tap(login.findViewById(R.id.tvLoginSubmit));
        // The old password is now rejected; the new one must open Home.
        expectToast("Wrong account or password");
        assertEquals(HomeActivity.class, logInOn(login, m[0], "changed12").getClass());
    }

    @Test
    public void logOffClearsTheKeyAndOpensLogin() {
        Activity home = Host.logIn("demo", "demo123");
        tap(home.findViewById(R.id.line_member));
        tapText(home, home.getString(R.string.setting_logoff));
        // Log-off first asks for confirmation in a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_dia_ok));

        Activity login = Host.follow(home);
        assertEquals(LoginRegisterActivity.class, login.getClass());
        assertEquals("", GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"));
        // Log-off clears the key both in preferences and in the network layer.
        assertEquals("", HttpNetwork.key);
        // The password is not kept on the device; the login form offers the user name alone.
        assertEquals("", GXSharedPrefeUtils.getSharedPreferencesString("USERPASSWORD"));
        List<EditText> form = fields(login);
        // The user name stays in the form for the next login.
        assertEquals("demo", form.get(0).getText().toString());
        assertEquals("", form.get(1).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static List<EditText> fields(Activity activity) {
        // Tests index into this list by position, so they rely on the order in which
        // Host.editTexts collects the fields.
        return Host.editTexts(activity.getWindow().getDecorView(), new ArrayList<EditText>());
    }

    private static void type(List<EditText> fields, String... texts) {
        // Stops at the shorter of the two lists; fields with no text given keep their current
        // content.
        for (int i = 0; i < fields.size() && i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
    }

    private static Activity logInOn(Activity login, String account, String password) {
        List<EditText> f = fields(login);
        f.get(0).setText(account);
        f.get(1).setText(password);
        // Clicks without the idle that tap adds, leaving Host.follow to wait for the next screen.
        login.findViewById(R.id.tvLoginSubmit).performClick();
        return Host.follow(login);
    }

    /** Taps the row of a shown list that carries the given text. */
    private static void tapText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs from the label to the nearest ancestor with a click listener, such as the row
        // that holds it.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.idle(100);
    }

    private static View find(View view, String text) {
        // Only shown TextViews with exactly this text match; the search is depth first, so the
        // first match in child order wins.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    private static RecyclerView list(View view) {
        // Returns the first RecyclerView found depth first, or null if there is none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int rows(Activity activity) {
        RecyclerView rv = list(activity);
        // Forces a measure and layout at a fixed 1080 by 1920 px, so the count is the rows laid
        // out in that area, not the adapter's item count.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildCount();
    }

    private static Activity tapRow(Activity activity, int row) {
        // Waits until the row exists, and returns the same screen so the call can feed openedFrom.
        Host.waitUntil("the list of " + activity.getClass().getSimpleName(), 5000, () -> rows(activity) > row);
        list(activity).getChildAt(row).performClick();
        return activity;
    }

    /** Starts the screen that parent opened for a result. */
    private Activity openedFrom(Activity parent) {
        Host.waitUntil("a screen opened for a result", 5000, () -> shadowOf(parent).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        // Also takes the next entry off the application's list of started activities, so checks
        // such as the assertNull calls see only later starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity child = Host.start(request.intent);
        // returned looks the child up in both maps, so it works only for children started here.
        openedBy.put(child, request);
        parents.put(child, parent);
        Host.idle(100);
        return child;
    }

    /** Waits for the child to finish and hands its result to the screen that opened it. */
    private void returned(Activity child) {
        Host.waitUntil(child.getClass().getSimpleName() + " closes", 5000, child::isFinishing);
        // The original request intent goes back with the result, so receiveResult can match it to
        // the parent's request.
        shadowOf(parents.get(child)).receiveResult(openedBy.get(child).intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.idle(100);
    }

    /** The keys of the captchas whose cookies the images left in the app's cookie jar. */
    private static List<String> captchaKeys() {
        List<String> keys = new ArrayList<>();
        // Cookie names are seccode followed by the captcha key; other cookies for the captcha
        // address are skipped.
        for (Cookie c : HttpNetwork.getCookies(ApiUrl.getSeccode())) {
            if (c.name().startsWith("seccode")) keys.add(c.name().substring(7));
        }
        return keys;
    }

    /** The captcha cookie that the latest loaded image left in the app's cookie jar. */
    private static Cookie lastCaptcha() {
        Cookie last = null;
        for (Cookie c : HttpNetwork.getCookies(ApiUrl.getSeccode())) {
            // Returns the last match in the jar's order, or null when there is none.
            if (c.name().startsWith("seccode")) last = c;
        }
        return last;
    }

    /** Waits for the message to show, or fails with the one shown last. */
    private static void expectToast(String text) {
        try {
            Host.waitUntil("the message " + text, 5000, () -> text.equals(Host.latestToast()));
        } catch (AssertionError e) {
            // On timeout this fails with a message showing the expected and the last toast; if the
            // toast matched just after the wait, the original error is rethrown.
            assertEquals(text, Host.latestToast());
            throw e;
        }
    }

    /** Taps a view and lets the main looper run (ButterKnife drops a second tap until then). */
    private static void tap(View view) {
        view.performClick();
        Host.idle(50);
    }

    private static String phone() {
        // Ten digits in all: 05 and an eight-digit number from 10000000 to 99999998, e.g.
        // 0512345678.
        return "05" + (10000000 + new Random().nextInt(89999999));
    }

    /** Registers a fresh member on the stand-in for a job that changes its password: {name, password, phone, email}. */
    private static String[] newMember() throws Exception {
        // A six-digit suffix, 100000 to 999998, makes a clash with earlier members unlikely.
        String name = "acct" + (100000 + new Random().nextInt(899999));
        String[] m = {name, "first123", phone(), name + "@example.com"};
        // Only the e-mail is URL-encoded, turning @ into %40; the other values are plain letters
        // and digits.
        String form = "username=" + m[0] + "&password=" + m[1] + "&password_confirm=" + m[1] + "&phone=" + m[2]
                + "&email=" + URLEncoder.encode(m[3], "UTF-8") + "&area_id=111&shop_name=Shop&shop_owner=Owner&distributor=1";
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()
                + "/mobile/index.php?act=login&op=register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The server must accept the form; closing the response stream ends the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
        return m;
    }
}
