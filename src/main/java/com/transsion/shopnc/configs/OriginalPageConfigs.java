/*
 * Classifies page URLs by substring into fixed indices for the native main pages, with 404 for any
 * other page. The login page, in either of its two path forms, counts both as a login URL and as a
 * main page.
 */
package com.transsion.shopnc.configs;

import android.text.TextUtils;

public class OriginalPageConfigs {
    // 首页
    public static final int OririnalPageHome = 0;

    // 报价单
    public static final int OririnalPageQuotation = 1;
    // 类目
    public static final int OririnalPageCategory = 2;

    // 购物车
    public static final int OririnalPageCartList = 3;

    //  我的
    public static final int OririnalPageMember = 4;

    // 登录
    public static final int OririnalPageLogin = 5;

    // 其它页面
    public static final int OririnalPageNotExit = 404;

    /**
     * 判断是否是登录页面
     * @param url 当前页面的url
     * @return true/false
     */
    public static boolean isLoginUrl(String url) {
        // Null-safe; recognises both the older template login path and the hash-routed login path.
        return url != null && (url.contains("/tmpl/member/login.html") || url.contains("/wap/e/#/login"));
    }

    /**
     * 判断是否是原生主页面
     * @param url 当前页面的url
     * @return true/false
     */
    public static boolean isOriginalPage(String url) {
        // Uses the same path list as getOriginalPageIndex, so a path added to one needs adding to
        // the other.
        if (!TextUtils.isEmpty(url)) {
            return url.contains("/index.html") ||
                    url.contains("/tmpl/member/quotation.html") ||
                    url.contains("/tmpl/product_first_categroy.html") ||
                    url.contains("/tmpl/cart_list.html") ||
                    url.contains("/tmpl/member/member.html") ||
                    url.contains("/tmpl/member/login.html") ||
                    url.contains("/wap/e/#/login");
        }
        return false;
    }

    /**
     * 根据url拿到对应的主页下标
     * @param url 当前页面的url
     */
    public static int getOriginalPageIndex(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Checks run in order and the first hit wins; any URL containing "/index.html"
            // anywhere counts as home, even if it also contains a later path.
            if (url.contains("/index.html")) {
                return OririnalPageHome;
            } else if (url.contains("/tmpl/member/quotation.html")) {
                return OririnalPageQuotation;
            } else if (url.contains("/tmpl/product_first_categroy.html")) {
                return OririnalPageCategory;
            } else if (url.contains("/tmpl/cart_list.html")) {
                return OririnalPageCartList;
            } else if (url.contains("/tmpl/member/member.html")) {
                return OririnalPageMember;
            } else if (url.contains("/tmpl/member/login.html") || url.contains("/wap/e/#/login")) {
                return OririnalPageLogin;
            }
        }
        // Returned for a null or empty URL and for any URL matching none of the paths.
        return OririnalPageNotExit;
    }
}
