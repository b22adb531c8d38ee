/*
 * Models one order's detail reply as a tree: the outer bean holds an OrderInfoBean, which holds
 * the order's header fields, an optional Promotion and a list of GoodsListBean rows, and each row
 * may hold its own list of BlGoodsItem entries. Every amount, count, time and state is kept as a
 * String exactly as given, so nothing here computes totals or formats money and callers must parse
 * before arithmetic. All classes are plain holders: setters store references unchanged, getters
 * return them unchanged, and a field never set stays null, or false for if_evaluation.
 */
package com.transsion.shopnc.beans;

import java.util.List;

/**
 * 订单详情返回的 datas
 */
public class OrderDetailsBean {
    /**
     * The whole detail sits under this one field; if it was never set, every lookup through
     * getOrder_info() has to guard against null before reaching the nested fields.
     */
    private OrderInfoBean order_info;

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    /**
     * Header of a single order; each getter and setter repeats the snake_case field name verbatim
     * after get, set or is, for example getFinnshed_time for finnshed_time and isIf_evaluation for
     * if_evaluation.
     */
    public static class OrderInfoBean {
        private String order_id;
        private String order_sn;
        /**
         * order_state and state_desc are separate strings and nothing here ties one to the other,
         * so code that changes one must set the other itself.
         */
        private String order_state;
        private String state_desc;
        /**
         * The three time fields are raw strings, with no parsing or time zone handling in this
         * class.
         */
        private String add_time;
        private String payment_time;
        private String finnshed_time;
        private String payment_name;
        private String order_message;
        private String reciver_name;
        private String reciver_phone;
        private String reciver_addr;
        private String store_name;
        private String store_phone;
        /**
         * currency is held at order level and again on each GoodsListBean; the two are independent
         * fields, so a row may carry its own value.
         */
        private String currency;
        /**
         * The five amount fields are text; comparing "10.00" with "9.50" as strings puts "10.00"
         * first because '1' sorts before '9', so parse them before comparing or adding.
         */
        private String order_amount;
        private String order_origin_amount;
        private String order_discount_amount;
        private String order_cashback_amount;
        private String pay_wallet_amount;
        private String invoice;
        /**
         * The only boolean in the header; an instance where setIf_evaluation was never called
         * reads false, since a primitive cannot be null.
         */
        private boolean if_evaluation;
        /**
         * Promotion is declared on the outer OrderDetailsBean rather than inside OrderInfoBean,
         * yet this is the only field that uses it; null means no promotion object was set.
         */
        private Promotion promotion;
        /**
         * One entry per goods row of the order; the list is null when unset, and getGoods_list
         * hands out the stored list itself, not a copy.
         */
        private List<GoodsListBean> goods_list;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOrder_state() {
            return order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        public String getState_desc() {
            return state_desc;
        }

        public void setState_desc(String state_desc) {
            this.state_desc = state_desc;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getPayment_time() {
            return payment_time;
        }

        public void setPayment_time(String payment_time) {
            this.payment_time = payment_time;
        }

        public String getFinnshed_time() {
            return finnshed_time;
        }

        public void setFinnshed_time(String finnshed_time) {
            this.finnshed_time = finnshed_time;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public void setPayment_name(String payment_name) {
            this.payment_name = payment_name;
        }

        public String getOrder_message() {
            return order_message;
        }

        public void setOrder_message(String order_message) {
            this.order_message = order_message;
        }

        public String getReciver_name() {
            return reciver_name;
        }

        public void setReciver_name(String reciver_name) {
            this.reciver_name = reciver_name;
        }

        public String getReciver_phone() {
            return reciver_phone;
        }

        public void setReciver_phone(String reciver_phone) {
            this.reciver_phone = reciver_phone;
        }

        public String getReciver_addr() {
            return reciver_addr;
        }

        public void setReciver_addr(String reciver_addr) {
            this.reciver_addr = reciver_addr;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public void setStore_phone(String store_phone) {
            this.store_phone = store_phone;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getOrder_origin_amount() {
            return order_origin_amount;
        }

        public void setOrder_origin_amount(String order_origin_amount) {
            this.order_origin_amount = order_origin_amount;
        }

        public String getOrder_discount_amount() {
            return order_discount_amount;
        }

        public void setOrder_discount_amount(String order_discount_amount) {
            this.order_discount_amount = order_discount_amount;
        }

        public String getOrder_cashback_amount() {
            return order_cashback_amount;
        }

        public void setOrder_cashback_amount(String order_cashback_amount) {
            this.order_cashback_amount = order_cashback_amount;
        }

        public String getPay_wallet_amount() {
            return pay_wallet_amount;
        }

        public void setPay_wallet_amount(String pay_wallet_amount) {
            this.pay_wallet_amount = pay_wallet_amount;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public boolean isIf_evaluation() {
            return if_evaluation;
        }

        public void setIf_evaluation(boolean if_evaluation) {
            this.if_evaluation = if_evaluation;
        }

        public Promotion getPromotion() {
            return promotion;
        }

        public void setPromotion(Promotion promotion) {
            this.promotion = promotion;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * One goods row; bl_id and bl_goods_list are separate fields, each nullable on its own,
         * with no check that they agree.
         */
        public static class GoodsListBean {
            private String goods_id;
            private String goods_name;
            private String goods_type;
            /**
             * goods_num stays a string, so a quantity such as "2" has to be parsed before any
             * arithmetic.
             */
            private String goods_num;
            private String goods_show_price;
            private String currency;
            private String image_url;
            private String bl_id;
            /**
             * Entries use OrderInfoBean.BlGoodsItem, which differs from the BlGoodsItem in
             * OrderStateListBeans: it carries goods_id and has no showTitle flag, so the two types
             * are not interchangeable.
             */
            private List<BlGoodsItem> bl_goods_list;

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

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public String getGoods_show_price() {
                return goods_show_price;
            }

            public void setGoods_show_price(String goods_show_price) {
                this.goods_show_price = goods_show_price;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getBl_id() {
                return bl_id;
            }

            public void setBl_id(String bl_id) {
                this.bl_id = bl_id;
            }

            public List<BlGoodsItem> getBl_goods_list() {
                return bl_goods_list;
            }

            public void setBl_goods_list(List<BlGoodsItem> bl_goods_list) {
                this.bl_goods_list = bl_goods_list;
            }
        }

        /**
         * One member of a bundle; bl_num and is_master are strings rather than numbers or
         * booleans, so any test on them is a text comparison.
         */
        public static class BlGoodsItem {
            private String goods_id;
            private String goods_name;
            private String goods_image;
            private String show_price;
            private String bl_num;
            private String is_master;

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

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getShow_price() {
                return show_price;
            }

            public void setShow_price(String show_price) {
                this.show_price = show_price;
            }

            public String getBl_num() {
                return bl_num;
            }

            public void setBl_num(String bl_num) {
                this.bl_num = bl_num;
            }

            public String getIs_master() {
                return is_master;
            }

            public void setIs_master(String is_master) {
                this.is_master = is_master;
            }
        }
    }

    /**
     * Holds only the explain text; being nested in OrderDetailsBean, code elsewhere names it
     * OrderDetailsBean.Promotion.
     */
    public static class Promotion {
        private String explain;

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }
    }
}
