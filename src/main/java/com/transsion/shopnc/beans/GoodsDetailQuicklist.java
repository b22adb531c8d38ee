/*
 * Holds one product row of a quick order list as a mutable bean filled through setters. Base data,
 * promotion, cashback and step-price fields sit on the row, with StepPrice tiers, a PromotionInfo
 * holding a down price, and an optional PackageOferGoods describing a package with its
 * PackageOferGoodsItem entries. Unlike GoodsDetail, tier bounds and prices here are numeric, and
 * no lookup logic lives in this class; callers read the list and flags directly.
 */
package com.transsion.shopnc.beans;

import java.util.List;

/**
 * 快速下单列表里的一个商品；packageOferGoods 为套餐行时由客户端填入
 */
public class GoodsDetailQuicklist {
    private String goods_id;
    private String goods_name;
    /**
     * Currency and prices stay strings and are null until set; parse them before arithmetic.
     */
    private String currency;
    private String goods_price;
    private String goods_promotion_price;
    /**
     * promotion is a plain string, separate from promotion_info, and nothing links the two.
     */
    private String promotion;
    /**
     * cashback_type and cashback_amount are strings while cashback_percent is a double, so
     * combining them needs mixed parsing.
     */
    private String cashback_type;
    private String cashback_amount;
    private double cashback_percent;
    /**
     * Stock and both minimum quantities are ints defaulting to 0; lowest_num and
     * promotion_lowest_num are independent, and nothing here picks between them.
     */
    private int goods_storage;
    private int lowest_num;
    private int promotion_lowest_num;
    /**
     * step_price_flag is not derived from step_price: the flag can be false while the list is
     * filled, or true while it is null.
     */
    private boolean step_price_flag;
    /**
     * Tier list kept in received order and null until set; no lookup here picks a tier for a
     * quantity.
     */
    private List<StepPrice> step_price;
    private PromotionInfo promotion_info;
    /**
     * Null until set, so check it before reading package fields.
     */
    private PackageOferGoods packageOferGoods;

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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }

    public void setGoods_promotion_price(String goods_promotion_price) {
        this.goods_promotion_price = goods_promotion_price;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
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

    public double getCashback_percent() {
        return cashback_percent;
    }

    public void setCashback_percent(double cashback_percent) {
        this.cashback_percent = cashback_percent;
    }

    public int getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public int getLowest_num() {
        return lowest_num;
    }

    public void setLowest_num(int lowest_num) {
        this.lowest_num = lowest_num;
    }

    public int getPromotion_lowest_num() {
        return promotion_lowest_num;
    }

    public void setPromotion_lowest_num(int promotion_lowest_num) {
        this.promotion_lowest_num = promotion_lowest_num;
    }

    public boolean isStep_price_flag() {
        return step_price_flag;
    }

    public void setStep_price_flag(boolean step_price_flag) {
        this.step_price_flag = step_price_flag;
    }

    public List<StepPrice> getStep_price() {
        return step_price;
    }

    public void setStep_price(List<StepPrice> step_price) {
        this.step_price = step_price;
    }

    public PromotionInfo getPromotion_info() {
        return promotion_info;
    }

    public void setPromotion_info(PromotionInfo promotion_info) {
        this.promotion_info = promotion_info;
    }

    public PackageOferGoods getPackageOferGoods() {
        return packageOferGoods;
    }

    public void setPackageOferGoods(PackageOferGoods packageOferGoods) {
        this.packageOferGoods = packageOferGoods;
    }

    /**
     * 阶梯价：[step_l_num, step_h_num) 内单价为 step_price
     */
    public static class StepPrice {
        /**
         * Bounds are ints and the price a double, unlike the string fields of GoodsDetail.Step;
         * all read 0 when absent, so a tier with both bounds 0 cannot be told apart from an unset
         * one.
         */
        private int step_l_num;
        private int step_h_num;
        private double step_price;

        public int getStep_l_num() {
            return step_l_num;
        }

        public void setStep_l_num(int step_l_num) {
            this.step_l_num = step_l_num;
        }

        public int getStep_h_num() {
            return step_h_num;
        }

        public void setStep_h_num(int step_h_num) {
            this.step_h_num = step_h_num;
        }

        public double getStep_price() {
            return step_price;
        }

        public void setStep_price(double step_price) {
            this.step_price = step_price;
        }
    }

    public static class PromotionInfo {
        /**
         * The only promotion detail carried here, kept as a string.
         */
        private String down_price;

        public String getDown_price() {
            return down_price;
        }

        public void setDown_price(String down_price) {
            this.down_price = down_price;
        }
    }

    /**
     * 套餐行
     */
    public static class PackageOferGoods {
        /**
         * Identifiers, names and prices are strings; min_limit, max_limit and stock are ints that
         * default to 0, so a max_limit of 0 cannot be told apart from an unset one here.
         */
        private String poId;
        private String master_goods_id;
        private String master_goods_name;
        /**
         * newPrice, originPrice and bl_price are three separate strings; nothing here computes one
         * from the others.
         */
        private String newPrice;
        private String originPrice;
        private String bl_price;
        private int min_limit;
        private int max_limit;
        private int stock;
        /**
         * Null until set, unlike GoodsDetail.PackageOffer's pkgList, which starts empty;
         * null-check it before iterating.
         */
        private List<PackageOferGoodsItem> goodsItems;

        public String getPoId() {
            return poId;
        }

        public void setPoId(String poId) {
            this.poId = poId;
        }

        public String getMaster_goods_id() {
            return master_goods_id;
        }

        public void setMaster_goods_id(String master_goods_id) {
            this.master_goods_id = master_goods_id;
        }

        public String getMaster_goods_name() {
            return master_goods_name;
        }

        public void setMaster_goods_name(String master_goods_name) {
            this.master_goods_name = master_goods_name;
        }

        public String getNewPrice() {
            return newPrice;
        }

        public void setNewPrice(String newPrice) {
            this.newPrice = newPrice;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public String getBl_price() {
            return bl_price;
        }

        public void setBl_price(String bl_price) {
            this.bl_price = bl_price;
        }

        public int getMin_limit() {
            return min_limit;
        }

        public void setMin_limit(int min_limit) {
            this.min_limit = min_limit;
        }

        public int getMax_limit() {
            return max_limit;
        }

        public void setMax_limit(int max_limit) {
            this.max_limit = max_limit;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public List<PackageOferGoodsItem> getGoodsItems() {
            return goodsItems;
        }

        public void setGoodsItems(List<PackageOferGoodsItem> goodsItems) {
            this.goodsItems = goodsItems;
        }
    }

    public static class PackageOferGoodsItem {
        /**
         * Camel-case fields, all strings; goodsNum needs parsing before use as a quantity.
         */
        private String goodsId;
        private String goodsName;
        private String goodsNum;
        private String goodsPrice;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }
    }
}
