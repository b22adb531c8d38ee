/*
 * Reads and writes one private preferences file. Every getter and setter goes through prefs(),
 * which falls back to the application context. Each write uses apply(), so it reaches memory at
 * once and disk later. getObject and putObject round-trip objects through Java serialization and
 * Base64 text, and take a Context that may be null.
 */
package com.transsion.shopnc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.transsion.shopnc.activity.ShopApplicationContext;
import com.transsion.shopnc.configs.StringConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's preferences (the file StringConstant.sharedPreferenceName), reached through ShopApplicationContext.context so that
 * callers need no Context. Objects are stored serialized, as Base64 text.
 */
public class GXSharedPrefeUtils {
    private static SharedPreferences prefs(Context context) {
        // A null context uses ShopApplicationContext.context, which must already be set, or the
        // getSharedPreferences call fails with a NullPointerException.
        Context c = context != null ? context : ShopApplicationContext.context;
        return c.getSharedPreferences(StringConstant.sharedPreferenceName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(null);
    }

    /** The stored text, or "" when there is none. */
    public static String getSharedPreferencesString(String key) {
        // Missing keys read as "", so a caller cannot tell an absent value from a stored empty
        // one.
        return prefs().getString(key, "");
    }

    public static void putSharedPreferencesString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void removeSharedPreferencesString(String key) {
        prefs().edit().remove(key).apply();
    }

    public static boolean getSharedPreferencesBoolean(String key) {
        return getSharedPreferencesBoolean(key, false);
    }

    public static boolean getSharedPreferencesBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putSharedPreferencesBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getSharedPreferencesInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putSharedPreferencesInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** The object stored under key, or null when there is none or it cannot be read back. */
    public static Object getObject(Context context, String key) {
        // The null default lets an absent key be told apart before any decoding is tried.
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Base64.DEFAULT matches the flag putObject encodes with; bad text or an unreadable
            // class lands in the catch and yields null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores a Serializable object under key. */
    public static void putObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // The stream is closed before the bytes are taken so that its buffered data reaches
            // them; a non-Serializable object throws earlier and nothing is stored.
            out.close();
            prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
