/*
 * Carries one category's id, gc_id, name and image, and is the entity that CategoryGoodsClassDao
 * persists.
 */
package com.transsion.shopnc.model;

/**
 * 分类页左侧的一级分类；无参对象也作为切到“品牌/推荐”的 EventBus 事件
 */
public class CategoryGoodsClass {
    /**
     * Boxed, so null means not yet stored; the DAO writes the generated row id back here after an
     * insert.
     */
    private Long id;
    private String gc_id;
    private String gc_name;
    private String image;

    /**
     * Argument order matches the column order in which the DAO reads a cursor.
     */
    public CategoryGoodsClass(Long id, String gc_id, String gc_name, String image) {
        this.id = id;
        this.gc_id = gc_id;
        this.gc_name = gc_name;
        this.image = image;
    }

    public CategoryGoodsClass() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
