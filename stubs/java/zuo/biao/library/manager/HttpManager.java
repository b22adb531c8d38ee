/* Stand-in for the zuo.biao.library base library of the app: its HTTP manager. It sends the request
 * with OkHttp through the app's own client (HttpNetwork.getClient(), which holds the session cookies)
 * and answers the listener on the main thread. */
package zuo.biao.library.manager;

import android.os.Handler;
import android.os.Looper;

import com.transsion.shopnc.network.HttpNetwork;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.Log;

/**Asynchronous GET and form POST. The listener gets (requestCode, body, null) on success and
 * (requestCode, null, exception) on failure, always on the main thread.
 */
public class HttpManager {
	private static final String TAG = "HttpManager";

	private static Handler mainHandler;

	private static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	/**GET url, with params (if any) added to the query.
	 */
	public static void get(String url, Map<String, ?> params, int requestCode, OnHttpResponseListener listener) {
		HttpUrl httpUrl = HttpUrl.get(url);
		if (params != null && !params.isEmpty()) {
			HttpUrl.Builder builder = httpUrl.newBuilder();
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			httpUrl = builder.build();
		}
		enqueue(new Request.Builder().url(httpUrl).get().build(), requestCode, listener);
	}

	/**POST url with params form-encoded. Entries with a null value are left out.
	 */
	public static void post(String url, Map<String, String> params, int requestCode, OnHttpResponseListener listener) {
		FormBody.Builder body = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					body.add(entry.getKey(), entry.getValue());
				}
			}
		}
		enqueue(new Request.Builder().url(url).post(body.build()).build(), requestCode, listener);
	}

	private static void enqueue(Request request, final int requestCode, final OnHttpResponseListener listener) {
		HttpNetwork.getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG, "onFailure  requestCode = " + requestCode + "; " + e.getMessage());
				deliver(listener, requestCode, null, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				String body = null;
				Exception exception = null;
				try {
					if (response.isSuccessful()) {
						body = response.body() == null ? null : response.body().string();
					} else {
						exception = new IOException("HTTP " + response.code() + " " + response.message());
					}
				} catch (IOException e) {
					exception = e;
				} finally {
					response.close();
				}
				deliver(listener, requestCode, body, exception);
			}
		});
	}

	private static void deliver(final OnHttpResponseListener listener, final int requestCode
			, final String body, final Exception e) {
		if (listener == null) {
			return;
		}
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.onHttpResponse(requestCode, body, e);
			}
		});
	}
}
