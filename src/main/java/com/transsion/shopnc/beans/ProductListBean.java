/*
 * Holds one page of product results: goods_list of ProductListItem rows plus a hasMore flag. Each
 * row keeps its price and promotion text as strings and may carry a PromotionInfo object with
 * price-drop and cashback fields. hasMore is primitive, so isHasMore always yields true or false,
 * while goods_list and every row field stay null until set.
 */
package com.transsion.shopnc.beans;

import java.util.List;

/**
 * 商品列表返回的 datas；hasMore 来自外层的 hasmore
 */
public class ProductListBean {
    private List<ProductListItem> goods_list;

    /**
     * Kept primitive so the Boolean accepted by setHasMore is collapsed once on entry and readers
     * never see null.
     */
    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    /** null (no hasmore in the reply) counts as false. */
    public void setHasMore(Boolean hasMore) {
        // Traced: setHasMore(Boolean.TRUE) stores true; Boolean.FALSE passes the null test, fails
        // the second and stores false; null stops at the first test, so unboxing a null is never
        // attempted.
        this.hasMore = hasMore != null && hasMore;
    }

    public List<ProductListItem> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<ProductListItem> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * One product row; promotion is a plain string and promotion_info a separate object, and
     * nothing here keeps the two consistent.
     */
    public static class ProductListItem {
        private String goods_id;
        private String goods_name;
        private String goods_image_url;
        private String goods_price;
        private String currency;
        private String promotion;
        /**
         * group_flag is the row's only boolean and reads false until setGroup_flag(true) is
         * called.
         */
        private boolean group_flag;
        private PromotionInfo promotion_info;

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

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public boolean isGroup_flag() {
            return group_flag;
        }

        public void setGroup_flag(boolean group_flag) {
            this.group_flag = group_flag;
        }

        public PromotionInfo getPromotion_info() {
            return promotion_info;
        }

        public void setPromotion_info(PromotionInfo promotion_info) {
            this.promotion_info = promotion_info;
        }

        /**
         * Price-drop and cashback figures, all strings; cashback_amount and cashback_percent are
         * separate fields, and this class does not choose between them by cashback_type.
         */
        public static class PromotionInfo {
            private String down_price;
            private String cashback_type;
            private String cashback_amount;
            private String cashback_percent;

            public String getDown_price() {
                return down_price;
            }

            public void setDown_price(String down_price) {
                this.down_price = down_price;
            }

            public String getCashback_type() {
                return cashback_type;
            }

            public void setCashback_type(String cashback_type) {
                this.cashback_type = cashback_type;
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
}
