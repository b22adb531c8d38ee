package com.transsion.shopnc.network;

/**
 * Result of an HttpNetwork call. Both methods run on an HTTP worker thread, not the UI thread.
 */
public interface HttpCallback {
    /** The body of a 2xx reply. */
    void onSuccess(String body);

    /** code is the HTTP status of a non-2xx reply, or -1 when no reply came (e is then the I/O error). */
    void onFailure(int code, Exception e);
}
