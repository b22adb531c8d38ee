/*
 * Holds one goods row of an order confirmation list, with the promotion data attached to it, as
 * plain get/set properties with no validation or parsing. Prices, amounts and most counts are kept
 * as the strings they arrive as. Only the cashback figures are doubles, and the step and goods
 * count are ints. The flags isCollection and isPackageOffer decide the row type that getItemType
 * reports to a multi-item adapter. The nested CollectionsPromotionInfo and PromotionInfo hold
 * per-row promotion details and stay null until set.
 */
package com.transsion.shopnc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implements MultiItemEntity so a multi-item adapter can pick a layout for each row from
 * getItemType; nothing else here depends on that interface.
 */
public class OrderConfirmationGoods implements MultiItemEntity {

    /**
     * Stored as given and null until set; nothing in this class links cart_id to goods_id or
     * checks either value.
     */
    private String cart_id;
    // 商品ID
    private String goods_id;
    // 商品名称
    private String goods_name;
    // 商品价格
    private String goods_price;
    // 商品价格显示
    private String show_price;

    /**
     * Row-level promotion text, kept apart from the promotion field of the same name in
     * CollectionsPromotionInfo; the two are not kept in sync here.
     */
    private String promotion;
    // 库存不足
    private boolean underStock;
    // 显示换购
    private CollectionsPromotionInfo collectionsInfo;
    // 商品主信息（若采用套装申购方式，则此字段返回套装主商品信息）
    private boolean is_master = false;
    /**
     * Stored and returned unchanged as text; no method here reads or derives it.
     */
    private String bl_num;
    // 最后一个换购
    private boolean isLastCollection = false;
    // 最后一个套餐
    private boolean isLastPackageOffer = false;
    /**
     * A primitive long, so an unset value reads as 0; no unit or conversion is applied here.
     */
    private long create_time;
    // 商品满减促销
    private PromotionInfo promotionInfo;
    // 是否是换购的商品
    private boolean isCollection ;
    // 是否是套餐（多件）的商品
    private boolean isPackageOffer = false;
    // 套订单推荐商品-促销价格
    private String pkgShow_price;

    // 商品原价
    private String goods_original_price;
    // 商品库存
    private String goods_num;

    /**
     * Kept separate from the price strings; nothing here joins it to them or formats any amount.
     */
    private String currency;
    // 商品缩略图
    private String goods_image_url;
    // 返现金额
    private double goods_cashback_amount;
    // 返现百分比
    private double goods_cashback_percent;
    // 商品促销价格
    private String goods_promotion_price;

    // 1：换购商品，2：套餐商品，0：普通商品
    @Override
    public int getItemType() {
        // isCollection is checked first, so a row with both flags set reports 1, not 2. For
        // example, isCollection=false with isPackageOffer=true gives 2, and both false gives 0.
        return isCollection ? 1 : (isPackageOffer ? 2 : 0);
    }

    /**
     * Defaults to false and is only stored; no stock figure such as goods_num is compared here to
     * set it.
     */
    public boolean isUnderStock() {
        return underStock;
    }

    public void setUnderStock(boolean underStock) {
        this.underStock = underStock;
    }

    /**
     * 默认值是false
     */
    public boolean isIs_master() {
        return is_master;
    }

    public void setIs_master(boolean is_master) {
        this.is_master = is_master;
    }

    /**
     * Only stored: getItemType ignores it, and nothing here derives it from neighbouring rows, so
     * whoever builds the list has to set it.
     */
    public boolean isLastCollection() {
        return isLastCollection;
    }

    public void setLastCollection(boolean lastCollection) {
        isLastCollection = lastCollection;
    }

    /**
     * The bean-style names drop the is prefix, so reflection-based tools see a property named
     * collection rather than isCollection.
     */
    public boolean isCollection() {
        return isCollection;
    }

    /**
     * Setting true makes getItemType return 1 whatever isPackageOffer holds.
     */
    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public boolean isPackageOffer() {
        return isPackageOffer;
    }

    /**
     * Only affects getItemType while isCollection is false.
     */
    public void setPackageOffer(boolean packageOffer) {
        isPackageOffer = packageOffer;
    }

    public boolean isLastPackageOffer() {
        return isLastPackageOffer;
    }

    public void setLastPackageOffer(boolean lastPackageOffer) {
        isLastPackageOffer = lastPackageOffer;
    }

    /**
     * A separate string from show_price and goods_promotion_price; none of them is computed from
     * another here.
     */
    public String getPkgShow_price() {
        return pkgShow_price;
    }

    public void setPkgShow_price(String pkgShow_price) {
        this.pkgShow_price = pkgShow_price;
    }

    public String getBl_num() {
        return bl_num;
    }

    public void setBl_num(String bl_num) {
        this.bl_num = bl_num;
    }

    /**
     * Null unless set, so readers of its fields have to check for null first.
     */
    public CollectionsPromotionInfo getCollectionsInfo() {
        return collectionsInfo;
    }

    public void setCollectionsInfo(CollectionsPromotionInfo collectionsInfo) {
        this.collectionsInfo = collectionsInfo;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Like collectionsInfo, null until set, and independent of it.
     */
    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    // 商品ID
    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Returned as the raw string. Any arithmetic has to parse it, and null or non-numeric text is
     * not handled anywhere in this class.
     */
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

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }

    public void setGoods_promotion_price(String goods_promotion_price) {
        this.goods_promotion_price = goods_promotion_price;
    }

    public String getGoods_original_price() {
        return goods_original_price;
    }

    public void setGoods_original_price(String goods_original_price) {
        this.goods_original_price = goods_original_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    /**
     * A primitive double, so an unset value reads as 0.0 rather than null, unlike the string
     * prices.
     */
    public double getGoods_cashback_amount() {
        return goods_cashback_amount;
    }

    public void setGoods_cashback_amount(double goods_cashback_amount) {
        this.goods_cashback_amount = goods_cashback_amount;
    }

    /**
     * Also 0.0 when unset; the class does not relate it to goods_cashback_amount.
     */
    public double getGoods_cashback_percent() {
        return goods_cashback_percent;
    }

    public void setGoods_cashback_percent(double goods_cashback_percent) {
        this.goods_cashback_percent = goods_cashback_percent;
    }

    /**
     * Per-row promotion state: what is already reached (the current_ fields) and what the next
     * tier needs (the next_ fields). It is a plain holder with no logic tying these values
     * together.
     */
    public static class CollectionsPromotionInfo {

        // 已换购商品金额
        private String collection_amount;
        // 促销金额类型
        private String amount_type;
        /**
         * Kept as text like the other amounts, and not derived from them here.
         */
        private String buy_again_amount;
        // 已换购商品原金额
        private String collection_origin_amount;
        // 换购商品数量
        private int collection_goods_count;
        // 当前满足条件的促销信息
        private String current_require;
        // 当前满足条件的等级
        private int current_step;
        //当前满足条件的促销金额
        private String current_promotion_amount;
        //当前满足条件的换购优惠
        private String current_favor;
        //下一个可享受的换购优惠
        private String next_favor;
        //购下一个可享受的换购优惠的要求
        private String next_require;
        //下一个满足条件的促销金额
        private String next_promotion_amount;
        //上一次商品变更的时间
        private String last_append_time;
        //当前可满足的活动方式
        private String promotion;
        //当前可满足的活动ID
        private String promotion_id;

        public String getAmount_type() {
            return amount_type;
        }

        public void setAmount_type(String amount_type) {
            this.amount_type = amount_type;
        }

        public String getBuy_again_amount() {
            return buy_again_amount;
        }

        public void setBuy_again_amount(String buy_again_amount) {
            this.buy_again_amount = buy_again_amount;
        }

        public String getCollection_amount() {
            return collection_amount;
        }

        public void setCollection_amount(String collection_amount) {
            this.collection_amount = collection_amount;
        }

        public String getCollection_origin_amount() {
            return collection_origin_amount;
        }

        public void setCollection_origin_amount(String collection_origin_amount) {
            this.collection_origin_amount = collection_origin_amount;
        }

        /**
         * An int defaulting to 0, so an unset count and a real count of zero read the same.
         */
        public int getCollection_goods_count() {
            return collection_goods_count;
        }

        public void setCollection_goods_count(int collection_goods_count) {
            this.collection_goods_count = collection_goods_count;
        }

        public String getCurrent_require() {
            return current_require;
        }

        public void setCurrent_require(String current_require) {
            this.current_require = current_require;
        }

        /**
         * Also 0 when unset, so step 0 cannot be told apart from no data.
         */
        public int getCurrent_step() {
            return current_step;
        }

        public void setCurrent_step(int current_step) {
            this.current_step = current_step;
        }

        public String getCurrent_promotion_amount() {
            return current_promotion_amount;
        }

        public void setCurrent_promotion_amount(String current_promotion_amount) {
            this.current_promotion_amount = current_promotion_amount;
        }

        public String getNext_favor() {
            return next_favor;
        }

        public void setNext_favor(String next_favor) {
            this.next_favor = next_favor;
        }

        public String getNext_require() {
            return next_require;
        }

        public void setNext_require(String next_require) {
            this.next_require = next_require;
        }

        public String getNext_promotion_amount() {
            return next_promotion_amount;
        }

        public void setNext_promotion_amount(String next_promotion_amount) {
            this.next_promotion_amount = next_promotion_amount;
        }

        public String getLast_append_time() {
            return last_append_time;
        }

        public void setLast_append_time(String last_append_time) {
            this.last_append_time = last_append_time;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        /**
         * This promotion belongs to the nested object and is separate from
         * OrderConfirmationGoods.getPromotion.
         */
        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public String getCurrent_favor() {
            return current_favor;
        }

        public void setCurrent_favor(String current_favor) {
            this.current_favor = current_favor;
        }

    }

    /**
     * Describes a full-reduction promotion attached to a row. Every field is a string, including
     * the cashback_type flag, so checks for the 0 or 1 type have to be string comparisons.
     */
    public static class PromotionInfo {

        //活动的ID
        private String promotion_id;
        //活动的名称
        private String promotion_name;
        //满减的类型(0：按金额，1：按百分比)
        private String cashback_type;
        /**
         * Stored as text next to cashback_percent; nothing here picks one of them by
         * cashback_type.
         */
        private String cashback_amount;
        //当前满足条件的折扣百分比
        private String cashback_percent;
        //当前满足的最低限额
        private String lower_limit;
        /**
         * The title, explanation and down_price are stored exactly as given, with no formatting or
         * number parsing.
         */
        private String promotion_title;
        private String promotion_explain;
        private String down_price;

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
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

        public String getLower_limit() {
            return lower_limit;
        }

        public void setLower_limit(String lower_limit) {
            this.lower_limit = lower_limit;
        }

        public String getPromotion_title() {
            return promotion_title;
        }

        public void setPromotion_title(String promotion_title) {
            this.promotion_title = promotion_title;
        }

        public String getPromotion_explain() {
            return promotion_explain;
        }

        public void setPromotion_explain(String promotion_explain) {
            this.promotion_explain = promotion_explain;
        }

        public String getDown_price() {
            return down_price;
        }

        public void setDown_price(String down_price) {
            this.down_price = down_price;
        }
    }
}
