/*
 * Holds only a row id, with no other data, for HomeGoodsTypeDao.
 */
package com.transsion.shopnc.model;

/**
 * 首页美食类型（表已建，暂无读写）
 */
public class HomeGoodsType {
    private Long id;

    public HomeGoodsType(Long id) {
        this.id = id;
    }

    public HomeGoodsType() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
