/*
 * Holds one recommended product as four strings: id, name, promotion price and image URL, each
 * stored and returned unchanged with no parsing.
 */
package com.transsion.shopnc.beans;

/**
 * 商品详情里的推荐商品
 */
public class GoodsDetailCommend {
    private String goods_id;
    private String goods_name;
    /**
     * The price is text, so callers parse it before comparing or adding; it is null until set.
     */
    private String goods_promotion_price;
    private String goods_image_url;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }

    public void setGoods_promotion_price(String goods_promotion_price) {
        this.goods_promotion_price = goods_promotion_price;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }
}
