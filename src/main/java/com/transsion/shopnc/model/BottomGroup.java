/*
 * Cached entity for one BOTTOM_GROUP row that is also a HomeData, reporting its stored sort number
 * through sortNum() and the inherited BOTTOM value as its data type.
 */
package com.transsion.shopnc.model;

/**
 * 首页底部分类（home3* 区块），缓存在 BOTTOM_GROUP 表
 */
public class BottomGroup extends HomeData {
    /**
     * Null until inserted; BottomGroupDao then sets it from the new row id.
     */
    private Long id;
    private String title;
    private long sortNum;

    public BottomGroup(Long id, String title, long sortNum) {
        this.id = id;
        this.title = title;
        this.sortNum = sortNum;
    }

    public BottomGroup() {
    }

    @Override
    public long sortNum() {
        return sortNum;
    }

    @Override
    int getDataType() {
        return BOTTOM;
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

    public long getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }
}
