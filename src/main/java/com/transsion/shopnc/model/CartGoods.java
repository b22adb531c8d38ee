/*
 * Cart line item that keeps every field of its order-confirmation goods parent and adds a minimum
 * purchase, an upper limit, a second limit count and a validity flag, all read and written through
 * plain getters and setters.
 */
package com.transsion.shopnc.model;

/**
 * 购物车商品
 */
public class CartGoods extends OrderConfirmationGoods {

    @Override
    public int getItemType() {
        // Constant 1 whatever the field values, so an item whose is_valid is false still reports
        // the same item type as a valid one.
        return 1;
    }

    private int goods_lownum;//起购量
    private int upper_limit;//限购
    private boolean is_valid;//是否失效
    private int buy_min_limit;//限购数

    public int getGoods_lownum() {
        return goods_lownum;
    }

    public void setGoods_lownum(int goods_lownum) {
        this.goods_lownum = goods_lownum;
    }

    public int getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(int upper_limit) {
        this.upper_limit = upper_limit;
    }

    public boolean isIs_valid() {
        return is_valid;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public int getBuy_min_limit() {
        return buy_min_limit;
    }

    public void setBuy_min_limit(int buy_min_limit) {
        this.buy_min_limit = buy_min_limit;
    }
}
