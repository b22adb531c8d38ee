/*
 * Models one page of the order list as nested lists: order_group_list holds groups, each group
 * holds order_list, each order holds extend_order_goods, and each goods row may hold
 * bl_goods_list. Reaching a single bundle item therefore takes four list lookups, any of which may
 * return null when its setter was never called. Amounts, counts and states are strings kept as
 * given, and hasmore is a primitive flag. Only BlGoodsItem carries a field beyond the reply's,
 * showTitle, which no other class here reads or sets.
 */
package com.transsion.shopnc.beans;

import java.util.List;

/**
 * 订单列表返回的 datas；hasmore 来自外层
 */
public class OrderStateListBeans {
    private List<OrderGroupListBean> order_group_list;
    /**
     * As a primitive, hasmore reads false until setHasmore(true) is called, so isHasmore returns
     * false for a page whose flag was never set.
     */
    private boolean hasmore;

    public List<OrderGroupListBean> getOrder_group_list() {
        return order_group_list;
    }

    public void setOrder_group_list(List<OrderGroupListBean> order_group_list) {
        this.order_group_list = order_group_list;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    /**
     * A group wraps only its order list; an order is reached as
     * getOrder_group_list().get(g).getOrder_list().get(o).
     */
    public static class OrderGroupListBean {
        private List<OrderListBean> order_list;

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<OrderListBean> order_list) {
            this.order_list = order_list;
        }

        /**
         * One order in a group; unlike the header in OrderDetailsBean it carries shipping_fee and
         * has no time, receiver or payment fields.
         */
        public static class OrderListBean {
            private String order_id;
            private String order_sn;
            private String order_state;
            private String state_desc;
            private String store_name;
            /**
             * currency appears here and again on each ExtendOrderGoodsBean; the two are separate
             * strings with nothing keeping them equal.
             */
            private String currency;
            /**
             * order_amount and shipping_fee are text, so adding them needs parsing first: "12.50"
             * + "3.00" as strings gives "12.503.00", not 15.50.
             */
            private String order_amount;
            private String shipping_fee;
            /**
             * Goods rows of this order, returned as the stored list itself and null if never set.
             */
            private List<ExtendOrderGoodsBean> extend_order_goods;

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

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getShipping_fee() {
                return shipping_fee;
            }

            public void setShipping_fee(String shipping_fee) {
                this.shipping_fee = shipping_fee;
            }

            public List<ExtendOrderGoodsBean> getExtend_order_goods() {
                return extend_order_goods;
            }

            public void setExtend_order_goods(List<ExtendOrderGoodsBean> extend_order_goods) {
                this.extend_order_goods = extend_order_goods;
            }

            /**
             * One goods row; order_id is held on the row as well as on OrderListBean, with nothing
             * here checking that the two match.
             */
            public static class ExtendOrderGoodsBean {
                private String order_id;
                private String goods_name;
                private String goods_type;
                private String goods_num;
                /**
                 * goods_price and goods_show_price are two independent strings; this class does
                 * not pick either as the one to show.
                 */
                private String goods_price;
                private String goods_show_price;
                private String goods_image_url;
                private String currency;
                /**
                 * Uses the BlGoodsItem declared below in OrderListBean, not
                 * OrderDetailsBean.OrderInfoBean.BlGoodsItem; the two types cannot be swapped for
                 * each other.
                 */
                private List<BlGoodsItem> bl_goods_list;

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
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

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public String getGoods_show_price() {
                    return goods_show_price;
                }

                public void setGoods_show_price(String goods_show_price) {
                    this.goods_show_price = goods_show_price;
                }

                public String getGoods_image_url() {
                    return goods_image_url;
                }

                public void setGoods_image_url(String goods_image_url) {
                    this.goods_image_url = goods_image_url;
                }

                public String getCurrency() {
                    return currency;
                }

                public void setCurrency(String currency) {
                    this.currency = currency;
                }

                public List<BlGoodsItem> getBl_goods_list() {
                    return bl_goods_list;
                }

                public void setBl_goods_list(List<BlGoodsItem> bl_goods_list) {
                    this.bl_goods_list = bl_goods_list;
                }
            }

            /**
             * showTitle 由客户端设置：套餐的第一件显示标题
             */
            public static class BlGoodsItem {
                private String goods_name;
                private String goods_image;
                private String show_price;
                private String bl_num;
                /**
                 * is_master and bl_num are strings, so tests on them are text comparisons.
                 */
                private String is_master;
                /**
                 * showTitle is camelCase unlike the snake_case fields beside it, and as a
                 * primitive it reads false until setShowTitle(true) runs, so every item starts
                 * with its title off.
                 */
                private boolean showTitle;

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

                public boolean isShowTitle() {
                    return showTitle;
                }

                public void setShowTitle(boolean showTitle) {
                    this.showTitle = showTitle;
                }
            }
        }
    }
}
