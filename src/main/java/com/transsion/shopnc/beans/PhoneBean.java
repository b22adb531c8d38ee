/*
 * Holds one category as the strings gc_id and gc_name, stored and returned unchanged and null
 * until set.
 */
package com.transsion.shopnc.beans;

/**
 * 快速下单的一个分类
 */
public class PhoneBean {
    private String gc_id;
    private String gc_name;

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }
}
