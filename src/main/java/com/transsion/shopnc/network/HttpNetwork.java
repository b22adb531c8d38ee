/*
 * Sends GET and form-encoded POST requests through one shared client, either queued with the
 * result delivered to an HttpCallback, or run on the calling thread and returned as the body text
 * or null. Both paths build the request in request(), where a null body means GET and a FormBody
 * means POST. The request is then queued by enqueue() or run by execute(). Every call made through
 * this client also goes through its in-memory cookie jar, including calls from code that takes the
 * client from getClient(). A cookie set by one reply therefore goes out with later matching
 * requests until it expires.
 */
package com.transsion.shopnc.network;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP layer: one OkHttp client whose cookie jar keeps the server's cookies for the
 * whole run. Asynchronous results arrive on OkHttp's worker threads.
 */
public class HttpNetwork {
    /** Session key of the logged-in user, null or "" when logged out. */
    public static String key;
    public static String userid;

    /**
     * Kept as its own field so getCookies can read the same store the client writes to.
     */
    private static final MemoryCookieJar cookieJar = new MemoryCookieJar();
    /**
     * A call that takes longer than 15 s to connect, or 30 s for a read or write, fails with an
     * IOException: async callers get onFailure(-1, e) and sync callers get null.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    /** The stored cookies the server would get with a request to url. */
    public static List<Cookie> getCookies(String url) {
        // HttpUrl.get throws IllegalArgumentException if url is not a well-formed http or https
        // URL. Loading also removes expired cookies from the jar as a side effect.
        return cookieJar.loadForRequest(HttpUrl.get(url));
    }

    public static void asyncGet(String url, HttpCallback cb) {
        // A null body makes request() build a GET.
        enqueue(url, null, cb);
    }

    /** Form-encoded POST; entries with a null name or value are left out. */
    public static void asyncPost(String url, Map<String, String> form, HttpCallback cb) {
        // A null or empty map still sends a POST, with an empty form body.
        enqueue(url, formBody(form), cb);
    }

    /** Synchronous GET: the body of a 2xx reply, else null. Never throws. */
    public static String httpGet(String url) {
        return execute(url, null);
    }

    /** Synchronous form POST: the body of a 2xx reply, else null. Never throws. */
    public static String httpPostSyncString(String url, Map<String, String> form) {
        return execute(url, formBody(form));
    }

    /**
     * Used on every exit path to release responses; a null argument, as after a failed call, is
     * ignored.
     */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static FormBody formBody(Map<String, String> form) {
        FormBody.Builder builder = new FormBody.Builder();
        if (form != null) {
            // With a null map the loop is skipped, so the built body is an empty form.
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static Request request(String url, FormBody body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (body != null) {
            builder.post(body);
        }
        return builder.build();
    }

    /**
     * request() runs before any catch, so a malformed URL throws IllegalArgumentException to the
     * caller instead of reaching cb. cb is used without a null check and must not be null.
     */
    private static void enqueue(String url, FormBody body, final HttpCallback cb) {
        final Request request = request(url, body);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(-1, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    ResponseBody responseBody = response.body();
                    // A reply without a body counts as empty text, so a 2xx reply with no body
                    // gives onSuccess("").
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    // A failure while reading the body is reported like a network failure, with
                    // code -1, even when the status was 2xx.
                    cb.onFailure(-1, e);
                    return;
                } finally {
                    // The body has already been read into text, so closing here loses nothing.
                    // isSuccessful and code below only read the stored status.
                    response.close();
                }
                if (response.isSuccessful()) {
                    cb.onSuccess(text);
                } else {
                    // For a non-2xx reply the body text is discarded; the caller gets only the
                    // status and a message such as "HTTP 404 " followed by the URL.
                    cb.onFailure(response.code(), new IOException("HTTP " + response.code() + " " + request.url()));
                }
            }
        });
    }

    private static String execute(String url, FormBody body) {
        Response response = null;
        try {
            // This sits inside the try, so a malformed URL, a network error or a timeout is
            // printed and turned into a null result.
            response = client.newCall(request(url, body)).execute();
            ResponseBody responseBody = response.body();
            if (response.isSuccessful() && responseBody != null) {
                // The body is read before the finally closes the response. null therefore stands
                // for an error, a non-2xx reply or a 2xx reply with no body.
                return responseBody.string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeClose(response);
        }
        return null;
    }

    /**
     * Keeps every cookie the server sets, replacing one with the same name, domain and path, and
     * drops expired ones.
     */
    private static class MemoryCookieJar implements CookieJar {
        /**
         * The list is shared between threads, so both jar methods hold the jar's lock while they
         * read or change it.
         */
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
            for (Cookie cookie : newCookies) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    // Only name, domain and path identify a cookie. Example: a stored cookie named
                    // sid on domain a with path / is replaced by a new sid for a and /, but a sid
                    // with path /x is kept alongside it.
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // The new cookie is added even if it has already expired; it is removed the next
                // time cookies are loaded.
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expiry is checked only here, so expired cookies stay in the list until some
                // request loads cookies.
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
