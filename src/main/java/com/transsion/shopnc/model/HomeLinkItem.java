/*
 * Holds one linked image of the home page as title, image, data and type strings. As a HomeData,
 * it reports its sort number and the LINK type code to code that handles that parent type.
 */
package com.transsion.shopnc.model;

/**
 * 首页链接图（home1* 区块），缓存在 HOME_LINK_ITEM 表
 */
public class HomeLinkItem extends HomeData {
    private Long id;
    private String title;
    private String image;
    private String data;
    private String type;
    /**
     * A primitive that defaults to 0, and both sortNum() and getSortNum return this same value.
     */
    private long sortNum;

    public HomeLinkItem(Long id, String title, String image, String data, String type, long sortNum) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.data = data;
        this.type = type;
        this.sortNum = sortNum;
    }

    public HomeLinkItem() {
    }

    @Override
    public long sortNum() {
        return sortNum;
    }

    /**
     * Package-private, so code outside this package cannot read the data type through this method.
     */
    @Override
    int getDataType() {
        return LINK;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }
}
