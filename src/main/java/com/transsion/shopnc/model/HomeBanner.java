/*
 * Holds one banner image of the home page, and HomeBannerDao maps each field to a HOME_BANNER
 * column in the same order the all-field constructor takes them.
 */
package com.transsion.shopnc.model;

/**
 * 首页广告 banner 的一张图
 */
public class HomeBanner {
    /**
     * Null until the row is inserted, after which HomeBannerDao writes the assigned row id back
     * through setId.
     */
    private Long id;
    private String image;
    private String data;
    private String type;
    private String name;
    private String start_time;
    /**
     * A primitive, so it is never null and is 0 on an object built with the no-argument
     * constructor, which suits its NOT NULL column.
     */
    private long sortNum;

    public HomeBanner(Long id, String image, String data, String type, String name, String start_time, long sortNum) {
        this.id = id;
        this.image = image;
        this.data = data;
        this.type = type;
        this.name = name;
        this.start_time = start_time;
        this.sortNum = sortNum;
    }

    public HomeBanner() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public long getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }
}
