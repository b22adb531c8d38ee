package com.transsion.shopnc.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.transsion.shopnc.activity.ShopApplicationLike;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ShopServer;

/**
 * The host's part of running the app under Robolectric: it starts the server stand-in and points the
 * app's server setting at it, starts the activities that the app asks for, runs the main looper while
 * the app's background calls come back, and reads a screen's texts and picture. The app's own classes
 * do all the rest.
 */
public final class Host {
    /** How long a screen may stay without starting another before it counts as waiting for the user. */
    private static final long QUIET_MILLIS = 1500;

    private static ShopServer server;
    private static String serverOwner;

    private Host() {
    }

    /**
     * The server stand-in (on shop.port, or a free port), with the app's server setting pointed at it.
     * Each test class gets a freshly seeded one, so no class sees what another left behind.
     */
    public static synchronized ShopServer server() throws IOException {
        String caller = new Throwable().getStackTrace()[1].getClassName().replaceAll("\\$.*", "");
        if (server == null || !caller.equals(serverOwner)) {
            if (server != null) {
                server.stop();
            }
            server = ShopServer.start(Integer.getInteger("shop.port", 0));
            serverOwner = caller;
            forgetSubscribers();
            System.setProperty(ShopApplicationLike.SERVER_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /**
     * Robolectric never destroys the activities of earlier tests, so they would stay subscribed to the
     * app's EventBus and answer events that a later test class posts: each class starts with a new bus.
     */
    private static void forgetSubscribers() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity and follows the activities the app starts until one waits. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(launcher));
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            // ButterKnife ignores clicks until a runnable posted by the last click runs; the looper is
            // reset between tests, so a click at the end of one test would swallow the next one's first.
            java.lang.reflect.Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and starts each activity the app asks for, until a screen stays quiet. */
    public static Activity follow(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            idle(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return current;
    }

    /** Logs in through the login screen that the launcher leads to, and returns the screen that follows. */
    public static Activity logIn(String account, String password) {
        Activity login = launch();
        List<EditText> fields = editTexts(login.getWindow().getDecorView(), new ArrayList<EditText>());
        fields.get(0).setText(account);
        fields.get(1).setText(password);
        login.findViewById(com.transsion.shopnc.R.id.tvLoginSubmit).performClick();
        return follow(login);
    }

    /** The shown text fields of a view tree, in layout order. */
    public static List<EditText> editTexts(View view, List<EditText> found) {
        if (view.isShown() && view instanceof EditText) {
            found.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                editTexts(group.getChildAt(i), found);
            }
        }
        return found;
    }

    /** Lets background work run for a while and delivers what it posted to the main thread. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after the given time. */
    public static void waitUntil(String what, long millis, java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                idle(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** The text of the latest toast the app showed, or null. */
    public static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees on the screen: shown text views, and the hints of empty fields. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
                shown = text.getHint();
            }
            if (shown.toString().trim().length() > 0) {
                texts.add(shown.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file (needs native graphics mode). */
    public static void savePicture(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
