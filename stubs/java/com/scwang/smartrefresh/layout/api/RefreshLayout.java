// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh): the refresh container
// handed to OnRefreshListener. The app only passes it along (or null).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh animation. */
    RefreshLayout finishRefresh();
}
