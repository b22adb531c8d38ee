/*
 * Holds one store's block on the order confirmation list: store name, currency, freight, four
 * money totals, a buyer note and the store's goods, all plain fields with getters and setters. It
 * implements the quick-adapter library's multi-item entity interface, so one adapter can mix it
 * with the payment and invoice rows and choose its layout from getItemType.
 */
package com.transsion.shopnc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 确认订单里一个店铺的商品组；key 为 store_cart_list 的键，msg 为买家留言
 */
public class OrderConfirmGoodsGroup implements MultiItemEntity {
    private String key;
    private String store_name;
    private String currency;
    /**
     * Kept as a String while the totals below are doubles, so it must be parsed before it can be
     * summed with them.
     */
    private String freight;
    private String msg;
    private double store_goods_total;
    private double store_origin_price;
    private double total_cashback_amount;
    private double total_discount_amount;
    /**
     * Null until setList is called; the getter returns the stored list itself.
     */
    private List<OrderConfirmationGoods> list;

    @Override
    public int getItemType() {
        // View type 0 for this row; it must stay distinct from the payment row's 2 and the invoice
        // row's 3, since the adapter picks one layout per value.
        return 0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getStore_goods_total() {
        return store_goods_total;
    }

    public void setStore_goods_total(double store_goods_total) {
        this.store_goods_total = store_goods_total;
    }

    public double getStore_origin_price() {
        return store_origin_price;
    }

    public void setStore_origin_price(double store_origin_price) {
        this.store_origin_price = store_origin_price;
    }

    public double getTotal_cashback_amount() {
        return total_cashback_amount;
    }

    public void setTotal_cashback_amount(double total_cashback_amount) {
        this.total_cashback_amount = total_cashback_amount;
    }

    public double getTotal_discount_amount() {
        return total_discount_amount;
    }

    public void setTotal_discount_amount(double total_discount_amount) {
        this.total_discount_amount = total_discount_amount;
    }

    public List<OrderConfirmationGoods> getList() {
        return list;
    }

    public void setList(List<OrderConfirmationGoods> list) {
        this.list = list;
    }
}
