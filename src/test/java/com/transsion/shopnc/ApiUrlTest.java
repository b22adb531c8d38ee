/*
 * Checks that ApiUrl.getUrlByType builds pages from the static htmlUrl base for the keyword, goods
 * and special types, accepting the upper-case KEYWORD, and returns the value unchanged for url and
 * unknown types.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApiUrlTest {

    @Test
    public void getUrlByTypeMapsEachBannerTypeToItsPage() {
        ApiUrl.htmlUrl = "http://127.0.0.1:8080/wap";
        assertEquals("http://127.0.0.1:8080/wap/tmpl/product_list.html?keyword=phone",
                ApiUrl.getUrlByType("KEYWORD", "phone"));
        assertEquals("http://127.0.0.1:8080/wap/tmpl/product_detail.html?goods_id=12",
                ApiUrl.getUrlByType("goods", "12"));
        assertEquals("http://127.0.0.1:8080/wap/special.html?special_id=3",
                ApiUrl.getUrlByType("special", "3"));
        assertEquals("http://other/page", ApiUrl.getUrlByType("url", "http://other/page"));
        assertEquals("http://other/page", ApiUrl.getUrlByType("unknown", "http://other/page"));
    }
}
