/*
 * Callback for a browsing view's page title changes and page-load starts.
 */
package com.transsion.shopnc.mylistener;

public interface OnBrowseListener {

    void onTitleChanged(String title);

    void onPageStarted(String url);

}
