/*
 * Holds one entry of the category list on the right side of the category screen and hands it to a
 * multi-type list adapter through getItemType. That method returns level unchanged, so every
 * distinct level value needs a matching layout in the adapter.
 */
package com.transsion.shopnc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 分类页右侧的分类项，level 即列表的 item type（0 为标题）
 */
public class CategoryGoodsClassItem implements MultiItemEntity {
    private Long id;
    private int level;
    private String gc_id;
    private String gc_name;
    /**
     * Kept as a String like gc_id, so comparing it with another entry's gc_id needs equals rather
     * than ==.
     */
    private String parent_gc_id;
    private String categoryId;

    public CategoryGoodsClassItem(Long id, int level, String gc_id, String gc_name, String parent_gc_id, String categoryId) {
        this.id = id;
        this.level = level;
        this.gc_id = gc_id;
        this.gc_name = gc_name;
        this.parent_gc_id = parent_gc_id;
        this.categoryId = categoryId;
    }

    /**
     * This constructor leaves level at 0, so an item built here and never given a level reports
     * item type 0.
     */
    public CategoryGoodsClassItem() {
    }

    @Override
    public int getItemType() {
        return level;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getGc_id() {
        return this.gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_name() {
        return this.gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getParent_gc_id() {
        return this.parent_gc_id;
    }

    public void setParent_gc_id(String parent_gc_id) {
        this.parent_gc_id = parent_gc_id;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
