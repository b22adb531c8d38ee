/*
 * Drives the member area's settings screen under Robolectric and checks each job against the
 * shared test server: feedback, cache clearing, distributor choice, the help centre's links and
 * the app update. Each test logs in as the demo account, opens the member tab and taps the
 * settings icon through memberTab and settings, then takes the screen that was started with
 * Host.follow. The server keeps its state across tests, so tests that change it (the distributors,
 * the latest version) set it back before they end, the update test in a finally block. Results
 * that depend on server replies are polled with Host.waitUntil under a time limit.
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
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.transsion.shopnc.activity.DBRActivity;
import com.transsion.shopnc.activity.FeedbackActivity;
import com.transsion.shopnc.activity.H5BrowseActivity;
import com.transsion.shopnc.activity.HelpCenterActivity;
import com.transsion.shopnc.activity.SettingActivity;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.services.DownLoadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Member area: the settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Calls Host.server() before any test runs, so the server exists before the app sends its
     * first request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsTheText() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.rl_setting_feedback).performClick();
        Activity feedback = Host.follow(settings);
        assertEquals(FeedbackActivity.class, feedback.getClass());

        // The first press comes with the text box empty, and the screen must answer with the
        // fill-in toast instead of sending.
        feedback.findViewById(R.id.bt_submit).performClick();
        // Lets queued main-thread work run for 50 ms so the toast is posted before
        // Host.latestToast reads it.
        Host.idle(50);
        assertEquals(feedback.getString(R.string.notice_fill_in), Host.latestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Please stock more chargers");
        feedback.findViewById(R.id.bt_submit).performClick();

        // The feedback screen finishing is taken as the sign that the send completed. The server's
        // records are then searched for the exact text, and |= keeps the flag once any one record
        // matches.
        Host.waitUntil("feedback sent", 8000, feedback::isFinishing);
        boolean stored = false;
        for (JSONObject record : Host.server().records()) {
            stored |= "Please stock more chargers".equals(record.getString("feedback"));
        }
        assertTrue(stored);
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesTheCacheAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes a 300 KiB file (300 * 1024 = 307200 bytes, shown as 300.0kb) in a subfolder of
        // the cache. The pattern 3\d\d\.\dkb accepts 300.0kb up to 399.9kb, which leaves room for
        // other files already in the cache.
        File junk = new File(app.getCacheDir(), "pages/old.bin");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[300 * 1024]);
        }
        final Activity settings = settings();
        final TextView size = settings.findViewById(R.id.tv_cache_size);
        Host.waitUntil("cache size", 8000, () -> size.getText().toString().matches("3\\d\\d\\.\\dkb"));

        settings.findViewById(R.id.rl_setting_cache).performClick();
        // After the confirm tap the label must read 0.0kb and the file must be gone, so clearing
        // has to reach files inside subfolders.
        tap(dialog(), "Confirm");

        Host.waitUntil("cache emptied", 8000, () -> "0.0kb".equals(size.getText().toString()));
        assertFalse(junk.exists());
    }

    @Test
    public void distributorsComePreselectedAndSubmitSendsTheChoice() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.rl_setting_dbr).performClick();
        final Activity dbr = Host.follow(settings);
        assertEquals(DBRActivity.class, dbr.getClass());
        // Waits until the server's list is on screen, then finds each row by its shown name and
        // climbs to the enclosing view with id dbr, whose selected state marks a chosen
        // distributor.
        Host.waitUntil("distributors", 8000, () -> Host.visibleTexts(dbr).contains("Osu Electronics DBR"));
        View accra = parentWithId(find(dbr.getWindow().getDecorView(), "Accra Phone Distributors"), R.id.dbr).findViewById(R.id.dbr);
        View osu = parentWithId(find(dbr.getWindow().getDecorView(), "Osu Electronics DBR"), R.id.dbr).findViewById(R.id.dbr);
        assertTrue(accra.isSelected() && osu.isSelected());

        // Unticking both rows leaves nothing chosen, so submit must be refused with the
        // at-least-one toast.
        accra.performClick();
        osu.performClick();
        dbr.findViewById(R.id.submit).performClick();
        Host.idle(50);
        assertEquals("Please select at least one distributor", Host.latestToast());
        // Ticking the second row again leaves a valid choice of that distributor only.
        osu.performClick();
        dbr.findViewById(R.id.submit).performClick();

        Host.waitUntil("sent", 8000, dbr::isFinishing);
        // The server must find a change to review for the demo account. The member API then has to
        // show distributor 1 unselected and distributor 2 selected.
        assertTrue(Host.server().reviewDistributors("demo", true, ""));
        JSONObject mine = api("member_index", "distributors").getJSONObject("datas").getJSONObject("distributors");
        assertFalse(mine.getJSONObject("1").getBooleanValue("is_select"));
        assertTrue(mine.getJSONObject("2").getBooleanValue("is_select"));
        // Selects both distributors again and reviews that change, so later tests start from both
        // chosen.
        api("member_index", "set_distributors", "distributors", "1,2");
        Host.server().reviewDistributors("demo", true, "");
    }

    @Test
    public void helpCentreOpensAVideoFoundOnStorageAndTheArticles() throws Exception {
        // The test expects the help centre to match a file on external storage to the entry's
        // title. Write permission is granted first, and an empty file named after the title is
        // created in a video folder there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(Environment.getExternalStorageDirectory(), "Xender/video/Ready to Order.mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        Activity settings = settings();
        settings.findViewById(R.id.rl_help_center).performClick();
        final Activity help = Host.follow(settings);
        assertEquals(HelpCenterActivity.class, help.getClass());

        tap(help.getWindow().getDecorView(), "Ready to Order");
        // The viewer is started with type video/mp4. peekNextStartedActivity leaves the intent in
        // the queue, so getNextStartedActivity can read its data path afterwards.
        Host.waitUntil("video opened", 8000, () -> {
            Intent next = shadowOf(help).peekNextStartedActivity();
            return next != null && "video/mp4".equals(next.getType());
        });
        assertEquals(video.getAbsolutePath(), shadowOf(help).getNextStartedActivity().getData().getPath());
        // The article entry opens the browser screen with a LOADURL extra that points at the
        // article list page.
        help.findViewById(R.id.articleCenter).performClick();
        Intent articles = shadowOf(help).getNextStartedActivity();
        assertEquals(H5BrowseActivity.class.getName(), articles.getComponent().getClassName());
        assertTrue(articles.getStringExtra("LOADURL").contains("article_list.html"));
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        Activity home = memberTab();
        // Makes the server offer version 3.0.0. The home screen is already open here, so the
        // settings screen opened next sees this offer. The finally block puts the 2.0.0 entry back
        // so later tests are not offered an update.
        Host.server().setLatestVersion(20000100, "3.0.0", 0);
        try {
            final Activity settings = settings(home);
            final TextView notice = settings.findViewById(R.id.tv_current_updatenotice);
            Host.waitUntil("update offered", 8000, () -> "Update version".contentEquals(notice.getText()));
            settings.findViewById(R.id.rl_setting_version).performClick();
            Host.idle(50);
            dialog().findViewById(R.id.bt_newupdate).performClick();

            // the system runs the service the app starts, binds the downloader's own service and has free storage
            final Application app = RuntimeEnvironment.getApplication();
            // The update button must start DownLoadService with a Url extra built from the
            // server's base URL and the version name.
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(Host.server().baseUrl() + "/apk/app-3.0.0.apk", download.getStringExtra("Url"));
            // Binding the downloader library's separate-process service is answered with the
            // binder of a real instance of that service, so the library can connect inside the
            // test process.
            Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
            // Registers StatFs figures for the download folder on external storage, so a
            // free-space check there finds room.
            ShadowStatFs.registerStats(new File(Environment.getExternalStorageDirectory(), "egatee"), 100000, 50000, 50000);
            // startCommand(0, 1) delivers the download intent with no flags and start id 1.
            Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
            NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // At least one notification must appear while the file downloads.
            Host.waitUntil("progress notification", 8000, () -> !shadowOf(notes).getAllNotifications().isEmpty());

            Host.waitUntil("installer", 15000, () -> {
                // the downloader hands its callbacks to the main thread on a timer: let the clock run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(app).peekNextStartedActivity();
                return next != null && "application/vnd.android.package-archive".equals(next.getType());
            });
            // The installer intent's data path names the downloaded file. Its name must contain
            // the version name 3.0.0, and the file must be larger than 1 MiB (1048576 bytes), so a
            // short or empty body fails the test.
            File apk = new File(shadowOf(app).getNextStartedActivity().getData().getPath());
            assertTrue(apk.getName().equals("egatee3.0.0.apk") && apk.length() > 1024 * 1024);
        } finally {
            Host.server().setLatestVersion(200, "2.0.0", 100);
        }
    }

    /**
     * Logs in as the demo account and opens the member tab, then waits until the account name
     * shows so later taps hit a loaded tab.
     */
    private static Activity memberTab() {
        final Activity home = Host.logIn("demo", "demo123");
        home.findViewById(R.id.line_member).performClick();
        Host.waitUntil("member tab", 8000, () -> Host.visibleTexts(home).contains("demo"));
        return home;
    }

    /**
     * Shortcut that opens settings from a freshly logged-in member tab.
     */
    private static Activity settings() {
        return settings(memberTab());
    }

    /**
     * Taking the home screen as a parameter lets a test change server state after login and before
     * settings loads, as the update test does.
     */
    private static Activity settings(Activity home) {
        home.findViewById(R.id.iv_setting_setting).performClick();
        Activity settings = Host.follow(home);
        assertEquals(SettingActivity.class, settings.getClass());
        return settings;
    }
}
