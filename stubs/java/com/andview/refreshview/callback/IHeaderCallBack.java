// Stand-in for XRefreshView's IHeaderCallBack (com.andview.refreshview): the states XRefreshView
// reports to a custom pull-down header that implements it.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    /** Back to idle (header hidden or pulled less than the threshold). */
    void onStateNormal();

    /** Pulled past the threshold: releasing refreshes. */
    void onStateReady();

    /** Refreshing. */
    void onStateRefreshing();

    /** The refresh ended. */
    void onStateFinish(boolean success);

    /** The header moved: percent of the threshold, current offset and the last step. */
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();
}
