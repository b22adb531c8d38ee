// Stand-in for XRefreshView's IFooterCallBack (com.andview.refreshview): the states XRefreshView
// reports to a custom load-more footer.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

public interface IFooterCallBack {
    /** The content reached the bottom while automatic load-more is off. */
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    /** Idle. */
    void onStateReady();

    /** Loading has started. */
    void onStateRefreshing();

    /** A pull-up passed the threshold: releasing loads more. */
    void onReleaseToLoadMore();

    /** Loading ended (stopLoadMore). */
    void onStateFinish(boolean hideFooter);

    /** There is no more data (setLoadComplete(true)). */
    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
