/*
 * Exercises push handling and location reporting against the server from Host. A push is simulated
 * by starting MyFirebaseMessagingService with message extras through startMessaging. push then
 * waits for the notification it posts and returns the intent saved in that notification's
 * PendingIntent, which tests replay into HomeActivity or start directly to see which screen opens.
 * nextStarted reads the activities the app asked for, passing over permission prompts. The static
 * login key and the cached push jump are cleared before each test, because both would otherwise
 * carry over between tests.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.iid.FirebaseInstanceId;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.activity.H5BrowseActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.adapter.HomeTabAdapter;
import com.transsion.shopnc.aidl.ILocationServiceInterface;
import com.transsion.shopnc.aidl.ILocationServiceListener;
import com.transsion.shopnc.fragment.QuickListFragment;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.services.LocationService;
import com.transsion.shopnc.services.MyFirebaseInstanceIDService;
import com.transsion.shopnc.services.MyFirebaseMessagingService;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Calls Host.server() once before any test, so the server is in place before the first
        // login or push.
        Host.server();
    }

    /** Each test starts as a fresh process would: no login and no waiting push jump in memory. */
    @Before
    public void freshProcess() {
        HttpNetwork.key = null;
        // Without clearing jumpIntentCache, a jump kept by an earlier test could be opened by the
        // next HomeActivity.
        MyFirebaseMessagingService.jumpIntentCache = null;
    }

    @Test
    public void pushTokenIsSentAndMessagesOpenTheirTargetsFromHome() throws Exception {
        Host.logIn("demo", "demo123");
        // The token is read before the service runs so that the server records can be matched
        // against it.
        final String token = FirebaseInstanceId.getInstance().getToken();

        // Starting the instance-ID service is what must send the token. The wait scans every
        // server record for a push_token record with this token and member_id 1.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);

        Host.waitUntil("the token reaches the server", 5000, () -> {
            for (JSONObject record : Host.server().records()) {
                if ("push_token".equals(record.getString("kind")) && token.equals(record.getString("token"))
                        && "1".equals(record.getString("member_id"))) {
                    return true;
                }
            }
            return false;
        });
        // The token must also be kept locally under GOOGLEPUSHID.
        assertEquals(token, GXSharedPrefeUtils.getSharedPreferencesString("GOOGLEPUSHID"));

        // The message is registered on the server first so that its read flag can be checked
        // later; it carries type 1 and param 105.
        String msgId = Host.server().addMessage("1", "Koro Max 7", "20 GHS back", 1, "105", "");

        Intent tap = push(msgId, "1", "1", "105", "");
        // A home screen built from the notification's intent must forward to GoodsDetailActivity
        // for goods 105, and the message must then show as read through isRead.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, tap).setup();

        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("105", goods.getStringExtra("goods_id"));
        Host.waitUntil("the message is marked read", 5000, () -> isRead(msgId));

        // Stopping and restarting home must not replay the jump, so nextStarted must return null.
        home.pause().stop();
        home.restart().resume();
        assertNull("returning to home does not reopen the goods", nextStarted());

        // A type 6 push delivered through newIntent must hand its param to the quick-list tab as
        // brandid; tab 1 is read from the private tab adapter.
        Intent brand = push(Host.server().addMessage("1", "Brightline", "prices", 6, "2", ""), "1", "6", "2", "");
        home.newIntent(brand);
        Host.idle(100);
        QuickListFragment quickList = (QuickListFragment) homeTab(home.get(), 1);
        assertEquals("2", quickList.getArguments().getString("brandid"));

        String page = ApiUrl.getHtmlUrl() + "/tmpl/article_list.html?ac_id=1";
        // A type 2 push with a url must open H5BrowseActivity loading exactly that url.
        home.newIntent(push(Host.server().addMessage("1", "Read", "how", 2, "", page), "1", "2", "", page));
        Intent web = nextStarted();
        assertEquals(H5BrowseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("LOADURL"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A push with type 4 and no target must post no notification, so the count stays the same
        // once the service has stopped itself.
        int before = shadowOf(manager).getAllNotifications().size();
        MyFirebaseMessagingService service = startMessaging("4", "4", "0", "", "");
        Host.waitUntil("the message is handled", 5000, () -> shadowOf(service).isStoppedBySelf());
        assertEquals(before, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void pushTappedWhileLoggedOutOpensTheGoodsAfterLogin() throws Exception {
        Activity login = Host.launch();
        Intent tap = push("2", "1", "1", "105", "");

        // While logged out, the tap intent must end on the same login screen that the launch
        // showed. Logging in must then carry on to goods 105.
        Activity screen = Host.follow(Host.start(tap));
        assertEquals(login.getClass(), screen.getClass());
        // The first two edit texts of the login screen take the account and the password.
        Host.editTexts(screen.getWindow().getDecorView(), new java.util.ArrayList<>()).get(0).setText("demo");
        Host.editTexts(screen.getWindow().getDecorView(), new java.util.ArrayList<>()).get(1).setText("demo123");
        screen.findViewById(R.id.tvLoginSubmit).performClick();

        Activity after = Host.follow(screen);
        assertEquals(GoodsDetailActivity.class, after.getClass());
        assertEquals("105", after.getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void homeKeepsTheFixThatSplashUploadsAndLocationServiceReportsAFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Host.logIn("demo", "demo123");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(5.6037);
        fix.setLongitude(-0.187);
        fix.setTime(System.currentTimeMillis());

        // The fix is simulated before launch. The splash screen must then upload a location record
        // whose latitude and longitude strings match it.
        shadowOf(locations).simulateLocation(fix);
        Host.idle(50);
        Host.launch();

        Host.waitUntil("the splash screen uploads the kept location", 5000, () -> {
            for (JSONObject record : Host.server().records()) {
                if ("location".equals(record.getString("kind")) && "5.6037".equals(record.getString("latitude"))
                        && "-0.187".equals(record.getString("longitude"))) {
                    return true;
                }
            }
            return false;
        });

        // The two-element array receives the listener's values. The assertions right after
        // location() expect the callback to have run before that call returns.
        final double[] reported = new double[2];
        // The binder from onBind of a created LocationService is wrapped by Stub.asInterface;
        // inside one process this yields the service's own object, so calls skip any IPC.
        ILocationServiceInterface service = ILocationServiceInterface.Stub.asInterface(
                Robolectric.buildService(LocationService.class).create().get().onBind(new Intent()));
        service.registerListener(new ILocationServiceListener() {
            @Override
            public void onLocationUpdated(double latitude, double longitude) {
                reported[0] = latitude;
                reported[1] = longitude;
            }

            @Override
            public android.os.IBinder asBinder() {
                return null;
            }
        });
        service.location();
        // The service must report the same fix that was simulated, to within 1e-9.
        assertEquals(5.6037, reported[0], 1e-9);
        assertEquals(-0.187, reported[1], 1e-9);
    }

    /** Hands a push message to the app's messaging service and returns the intent its notification opens. */
    private static Intent push(String msgId, String msgType, String type, String param, String url) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting the notifications first and waiting for one more makes sure the last one in the
        // list is the one this message posted.
        int before = shadowOf(manager).getAllNotifications().size();
        startMessaging(msgId, msgType, type, param, url);
        Host.waitUntil("the notification", 5000, () -> shadowOf(manager).getAllNotifications().size() > before);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // getSavedIntent returns the intent inside the PendingIntent, so callers can replay the
        // tap.
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    private static MyFirebaseMessagingService startMessaging(String msgId, String msgType, String type, String param, String url) {
        // title and text are fixed because only the other extras vary between tests. create
        // followed by startCommand runs the handling at once, and the service is returned so
        // callers can check isStoppedBySelf.
        Intent message = new Intent()
                .putExtra("msg_id", msgId).putExtra("msg_type", msgType).putExtra("type", type)
                .putExtra("param", param).putExtra("url", url).putExtra("title", "Notice").putExtra("text", "text");
        return Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1).get();
    }

    private static boolean isRead(String msgId) throws Exception {
        // Fetches the notice list with the current login key and returns the isRead flag of the
        // notice with msgId; a notice that is not listed counts as unread.
        Request request = new Request.Builder().url(ApiUrl.getNoticeMsg(HttpNetwork.key)).build();
        try (Response response = HttpNetwork.getClient().newCall(request).execute()) {
            for (Object notice : JSON.parseObject(response.body().string()).getJSONObject("datas").getJSONArray("notices")) {
                JSONObject n = (JSONObject) notice;
                if (msgId.equals(n.getString("msg_id"))) {
                    return "1".equals(n.getString("isRead"));
                }
            }
        }
        return false;
    }

    private static Object homeTab(HomeActivity home, int index) throws Exception {
        // Reads the private homeTabAdapter of HomeActivity by reflection and returns its fragment
        // at index.
        java.lang.reflect.Field f = HomeActivity.class.getDeclaredField("homeTabAdapter");
        f.setAccessible(true);
        return ((HomeTabAdapter) f.get(home)).getmFragments().get(index);
    }

    private static Intent nextStarted() {
        // Idles so that queued starts happen, then pops started intents. A null result means
        // nothing else was started.
        Host.idle(100);
        Intent next;
        do { // the system's permission prompts are not screens of the app
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }
}
