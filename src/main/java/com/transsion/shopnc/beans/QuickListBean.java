/*
 * Holds one page of a goods listing together with paging counters, an optional promotion, a list
 * of bundles, a currency string and the selected class and brand filter strings. Each field is
 * public and also has a plain getter and setter, so callers can read or write it either way, and
 * no accessor adds checks or conversions. The nested Promotion, BundlingList and BundlingGoodsList
 * types hold the sub-objects, and each BundlingList owns a list of BundlingGoodsList entries.
 * Prices and quantities in the bundle types stay strings, so any arithmetic on them needs parsing
 * by the caller.
 */
package com.transsion.shopnc.beans;

import java.util.List;

public class QuickListBean {
    /**
     * Null until set, since nothing here substitutes an empty list, so readers should check before
     * iterating.
     */
    public List<GoodsDetailQuicklist> goods_list;
    /**
     * Paging counters take any int without range checks, and if never set they are 0, so an
     * unfilled object reports curpage 0 and totalPage 0.
     */
    public int curpage;
    public int totalPage;
    /**
     * Nothing here ties total to the size of goods_list, so the two can differ.
     */
    public int total;
    public Promotion promotion;
    public List<BundlingList> bundling_list;
    /**
     * Currency is a bare string, and this class applies no formatting to it.
     */
    public String currency;
    /**
     * The selected class and brand values are stored exactly as given, and nothing here keeps
     * selectedGoodsClassName in step with selectedGoodsClass.
     */
    public String selectedGoodsClass;
    public String selectedBrand;
    public String selectedGoodsClassName;



    public String getSelectedGoodsClassName() {
        return selectedGoodsClassName;
    }

    public void setSelectedGoodsClassName(String selectedGoodsClassName) {
        this.selectedGoodsClassName = selectedGoodsClassName;
    }


    public String getSelectedBrand() {
        return selectedBrand;
    }

    public void setSelectedBrand(String selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

    public String getSelectedGoodsClass() {
        return selectedGoodsClass;
    }

    public void setSelectedGoodsClass(String selectedGoodsClass) {
        this.selectedGoodsClass = selectedGoodsClass;
    }


    public List<GoodsDetailQuicklist> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsDetailQuicklist> goods_list) {
        this.goods_list = goods_list;
    }

    public int getCurpage() {
        return curpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public List<BundlingList> getBundling_list() {
        return bundling_list;
    }

    public void setBundling_list(List<BundlingList> bundling_list) {
        this.bundling_list = bundling_list;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Static like BundlingList and BundlingGoodsList, so the JSON parser can create it.
     */
    public static class Promotion {

        /**
         * All four Promotion fields are public strings, unlike the private fields of the bundle
         * types, so they can be written directly without the setters.
         */
        public String type;
        public String title;
        public String sub_title;
        public String explain;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }
    }

    /**
     * Being static, BundlingList can be built without a QuickListBean instance. Its fields are
     * private, so the accessors are the only way in. Int fields default to 0 and references
     * default to null.
     */
    public static class BundlingList {
        private String master_goods_name;
        private String master_goods_id;
        private String bl_id;
        /**
         * min_limit, max_limit and stock are not checked against each other, so a min_limit above
         * max_limit or a stock of 0 is stored as given.
         */
        private int min_limit;
        private int max_limit;
        private int stock;
        /**
         * origin_price and bl_price are strings, so comparing or subtracting them needs parsing
         * first; a plain string compare of "9.00" and "10.00" puts "10.00" first.
         */
        private String origin_price;
        private String bl_price;
        /**
         * Null until set, and each entry is a BundlingGoodsList.
         */
        private List<BundlingGoodsList> bundling_goods_list;

        public String getMaster_goods_name() {
            return master_goods_name;
        }

        public void setMaster_goods_name(String master_goods_name) {
            this.master_goods_name = master_goods_name;
        }

        public String getMaster_goods_id() {
            return master_goods_id;
        }

        public void setMaster_goods_id(String master_goods_id) {
            this.master_goods_id = master_goods_id;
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

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getBl_id() {
            return bl_id;
        }

        public void setBl_id(String bl_id) {
            this.bl_id = bl_id;
        }

        public String getBl_price() {
            return bl_price;
        }

        public void setBl_price(String bl_price) {
            this.bl_price = bl_price;
        }

        public List<BundlingGoodsList> getBundling_goods_list() {
            return bundling_goods_list;
        }

        public void setBundling_goods_list(List<BundlingGoodsList> bundling_goods_list) {
            this.bundling_goods_list = bundling_goods_list;
        }
    }

    /**
     * Static nested type for the entries of BundlingList.bundling_goods_list. All its fields are
     * private strings, including bl_num, so a count of 2 arrives as "2" and must be parsed before
     * use.
     */
    public static class BundlingGoodsList {
        private String bl_goods_id;
        private String goods_id;
        private String bl_goods_price;
        private String goods_name;
        private String bl_num;

        public String getBl_goods_price() {
            return bl_goods_price;
        }

        public void setBl_goods_price(String bl_goods_price) {
            this.bl_goods_price = bl_goods_price;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getBl_goods_id() {
            return bl_goods_id;
        }

        public void setBl_goods_id(String bl_goods_id) {
            this.bl_goods_id = bl_goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getBl_num() {
            return bl_num;
        }

        public void setBl_num(String bl_num) {
            this.bl_num = bl_num;
        }
    }
}
