/*
 * Compresses the source to JPEG at quality 80 in memory and sends it as a multipart form field
 * named avatar. The shared client posts it to a URL built from the current session key. The result
 * counts as a success only for a 2xx reply whose body the JSON helper does not flag as containing
 * error params. The callback, when there is one, runs once at the end, with false if any step
 * fails or no bitmap was available.
 */
package com.transsion.shopnc.threads;

import android.graphics.Bitmap;

import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXPicCompressUtil;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a new avatar (a Bitmap, or an image file that is decoded and scaled down first) as a
 * JPEG to the member's upload_avatar endpoint, then reports the result. Run it on its own thread.
 */
public class UploadCropPhoto implements Runnable {
    private static final int JPEG_QUALITY = 80;

    /**
     * Not final: with the path constructor it stays null until run() decodes the file.
     */
    private Bitmap bitmap;
    private String path;
    private final NetRequestCallBack callBack;

    public UploadCropPhoto(Bitmap bitmap, NetRequestCallBack callBack) {
        this.bitmap = bitmap;
        this.callBack = callBack;
    }

    public UploadCropPhoto(String path, NetRequestCallBack callBack) {
        this.path = path;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        boolean ok = false;
        Response response = null;
        try {
            // A bitmap passed to the constructor is used as given; the path is decoded only when
            // there is no bitmap.
            if (bitmap == null && path != null) {
                bitmap = new GXPicCompressUtil().getBitmap(path);
            }
            // If decoding gave null, no request is sent and ok stays false.
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("avatar", "avatar.jpg",
                                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()))
                        .build();
                Request request = new Request.Builder()
                        .url(ApiUrl.getUploadAvatarUrl(HttpNetwork.key))
                        .post(body)
                        .build();
                response = HttpNetwork.getClient().newCall(request).execute();
                // The body is read before the finally closes the response.
                String text = response.body() == null ? "" : response.body().string();
                // Example: a 200 reply whose body the JSON helper flags gives false, and a 500
                // reply gives false whatever its body holds.
                ok = response.isSuccessful() && !GXJsonUtils.containErrorParams(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            HttpNetwork.safeClose(response);
        }
        // Runs after the response is closed, on whichever thread ran run().
        if (callBack != null) {
            callBack.callResult(ok);
        }
    }
}
