/*
 * Entity that PageCacheDataDao stores in PAGE_CACHE_DATA, with a key id, a url, its content and a
 * page number.
 */
package com.transsion.shopnc.model;

/**
 * 按 url 缓存的一页数据（content 为 JSON）
 */
public class PageCacheData {
    private Long id;
    private String url;
    private String content;
    private int pageNo;

    /**
     * Argument order matches the DAO's column order, which readEntity relies on when it builds an
     * entity from a cursor.
     */
    public PageCacheData(Long id, String url, String content, int pageNo) {
        this.id = id;
        this.url = url;
        this.content = content;
        this.pageNo = pageNo;
    }

    /**
     * Leaves id null, so inserting such an object lets SQLite assign the key.
     */
    public PageCacheData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
