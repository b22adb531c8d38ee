/*
 * Carries one recommended brand for the category screen, with its id, name and picture held as
 * plain fields behind getters and setters that add no logic.
 */
package com.transsion.shopnc.model;

/**
 * 分类页推荐品牌
 */
public class CategoryRecommend {
    /**
     * A boxed Long, so it stays null after the no-argument constructor until it is set, and
     * callers must allow for null.
     */
    private Long id;
    private String brand_id;
    private String brand_name;
    private String brand_pic;

    public CategoryRecommend(Long id, String brand_id, String brand_name, String brand_pic) {
        this.id = id;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.brand_pic = brand_pic;
    }

    public CategoryRecommend() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBrand_id() {
        return this.brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return this.brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_pic() {
        return this.brand_pic;
    }

    public void setBrand_pic(String brand_pic) {
        this.brand_pic = brand_pic;
    }
}
