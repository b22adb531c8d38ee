/*
 * Immutable pair of a visit time and a page name, both fixed in the constructor.
 */
package com.transsion.shopnc.beans;

/**
 * 一次页面访问：时间（毫秒）和页面名
 */
public class VisitRecord {
    private long time;
    private String name;

    public VisitRecord(long time, String name) {
        this.time = time;
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
