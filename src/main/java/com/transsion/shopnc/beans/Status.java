/*
 * Holds one favorited product: its ids, name, image link, two price strings, a currency and an
 * optional nested promotion. Every value is kept as a String with plain accessors. Any numeric
 * parsing, formatting or choice between the two prices is left to the code that reads it.
 */
package com.transsion.shopnc.beans;

/**
 * 收藏的商品（favorites_list 的一项）
 */
public class Status {
    private String fav_id;
    private String goods_id;
    private String goods_name;
    private String goods_image_url;
    private String goods_price;
    /**
     * Kept separately from goods_price. Nothing here combines or compares the two prices.
     */
    private String show_price;
    private String currency;
    /**
     * Stays null unless set, so readers must handle a favorite that has no promotion.
     */
    private Promotion promotion;

    public String getFav_id() {
        return fav_id;
    }

    public void setFav_id(String fav_id) {
        this.fav_id = fav_id;
    }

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

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    /**
     * Nested promotion record whose amounts and percent are all Strings. A caller that needs
     * numbers must parse them and cope with blank or malformed text.
     */
    public static class Promotion {
        private String type;
        private String down_price;
        private String cashback_amount;
        private String cashback_percent;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDown_price() {
            return down_price;
        }

        public void setDown_price(String down_price) {
            this.down_price = down_price;
        }

        public String getCashback_amount() {
            return cashback_amount;
        }

        public void setCashback_amount(String cashback_amount) {
            this.cashback_amount = cashback_amount;
        }

        public String getCashback_percent() {
            return cashback_percent;
        }

        public void setCashback_percent(String cashback_percent) {
            this.cashback_percent = cashback_percent;
        }
    }
}
