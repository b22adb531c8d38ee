/*
 * Plain holder for a store header row in a multi-type list built on the com.chad adapter library.
 * It keeps the store's identity and currency, and stores the cashback and discount amounts as
 * strings rather than numbers.
 */
package com.transsion.shopnc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 购物车里的店铺行
 */
public class CartGoodsGroup implements MultiItemEntity {
    private String store_id;
    private String store_name;
    private String currency;
    /**
     * Kept as text, so any arithmetic on it needs parsing first.
     */
    private String store_cashback_amount;
    private String store_discount_amount;

    @Override
    public int getItemType() {
        // Constant 0, so every instance asks the adapter for the same row type.
        return 0;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStore_cashback_amount() {
        return store_cashback_amount;
    }

    public void setStore_cashback_amount(String store_cashback_amount) {
        this.store_cashback_amount = store_cashback_amount;
    }

    public String getStore_discount_amount() {
        return store_discount_amount;
    }

    public void setStore_discount_amount(String store_discount_amount) {
        this.store_discount_amount = store_discount_amount;
    }
}
