/*
 * Connects Glide's loading pipeline to a given OkHttp client. The Factory hands Glide a loader
 * bound to that client, and the loader wraps each GlideUrl in LoadData with a new Fetcher. Glide
 * then calls loadData on the Fetcher and later cleanup, and may call cancel from another thread.
 * The GlideUrl itself is passed as the cache key of each load.
 */
package com.transsion.shopnc.network;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Lets Glide load http(s) images through the app's OkHttp client (and so its cookie jar).
 * Registered for GlideUrl by ShopApplicationLike.
 */
public class OkHttpGlideLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpGlideLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        return new LoadData<>(model, new Fetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every GlideUrl, so this loader serves all such models it is registered for.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build gives a new loader over the same client. teardown has nothing to release
            // because the client is not created here.
            return new OkHttpGlideLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    /** Runs on Glide's source thread, so the call is made synchronously. */
    private static class Fetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * volatile because cancel() can run on another thread than loadData and must see the call
         * once it exists.
         */
        private volatile Call call;
        /**
         * Kept so cleanup can close it once Glide has finished reading the stream handed out by
         * loadData.
         */
        private Response response;

        Fetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            // The GlideUrl's own headers are added to the request, on top of anything the client
            // adds.
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            try {
                call = client.newCall(builder.build());
                // A blocking call. A cancel() from another thread makes it throw, and the catch
                // turns that into onLoadFailed.
                response = call.execute();
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    // The stream is left open here; it is released when cleanup closes the
                    // response.
                    callback.onDataReady(body.byteStream());
                } else {
                    // A non-2xx reply becomes an HttpException carrying the status message and
                    // code, for example 404.
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                }
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // safeClose ignores a null response, as when newCall or execute threw before a
            // response existed.
            HttpNetwork.safeClose(response);
        }

        @Override
        public void cancel() {
            // Read once into a local so the null check and the cancel act on the same call.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
