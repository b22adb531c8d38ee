/*
 * Bridges page JavaScript to the app: two @JavascriptInterface methods forward header questions to
 * an optional Callback.
 */
package com.transsion.shopnc.mylistener;

import android.webkit.JavascriptInterface;

public class JSInterface {

    public static final String TAG = "JSInterface";
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public JSInterface() {

    }

    public JSInterface(Callback callback) {
        setCallback(callback);
    }

    public interface Callback {
        boolean needHideCommonHeader();                    // 是否需要隐藏Activity原有的标题栏

        boolean hideCommonHeader();                        // 隐藏原有的标题栏
    }

    @JavascriptInterface
    public boolean needHideCommonHeader() {
        // With no callback this reports true, while hideCommonHeader then returns false.
        return callback == null ? true : callback.needHideCommonHeader();
    }

    /**
     * WebView calls this on its own thread, not the UI thread, so view changes in the callback
     * need posting.
     */
    @JavascriptInterface
    public boolean hideCommonHeader() {
        return callback != null && callback.hideCommonHeader();
    }
}
