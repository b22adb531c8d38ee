// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh): only its label texts,
// which the app sets once at start-up and the load-more footers show.
package com.scwang.smartrefresh.layout.footer;

public class ClassicsFooter {
    public static String REFRESH_FOOTER_PULLUP = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_REFRESHING = "Refreshing...";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_ALLLOADED = "No more data";

    private ClassicsFooter() {
    }
}
