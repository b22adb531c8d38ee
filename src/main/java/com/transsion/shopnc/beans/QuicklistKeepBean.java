/*
 * Holds one option of a filter popup: a display name, an id and its position in the popup's list.
 */
package com.transsion.shopnc.beans;

/**
 * 筛选弹窗里的一个选项；position 为公开字段
 */
public class QuicklistKeepBean {
    private String name;
    private String id;

    /**
     * This field is public and also has a getter and setter, so both paths read and write the same
     * value.
     */
    public int position;

    public QuicklistKeepBean(String name, String id, int position) {
        this.name = name;
        this.id = id;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
