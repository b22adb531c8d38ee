/*
 * Plain entity for one row of the BOTTOM_DATA table, read and written by BottomDataDao through its
 * full constructor, getters and setters.
 */
package com.transsion.shopnc.model;

/**
 * 底部分类里的一项，groupId 为所属 BottomGroup 的 id
 */
public class BottomData {
    /**
     * Stays null until the row is inserted; the DAO then writes the new row id back here.
     */
    private Long id;
    private String image;
    private String type;
    private String data;
    /**
     * Primitive, so it is never null; the table column is NOT NULL to match, and a new object
     * starts at 0.
     */
    private long sortNum;
    private Long groupId;

    public BottomData(Long id, String image, String type, String data, long sortNum, Long groupId) {
        this.id = id;
        this.image = image;
        this.type = type;
        this.data = data;
        this.sortNum = sortNum;
        this.groupId = groupId;
    }

    public BottomData() {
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

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
