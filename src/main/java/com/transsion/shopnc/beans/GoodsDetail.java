/*
 * Holds one product's detail data as a mutable bean filled through setters, with nested types for
 * the promotion, quantity price tiers, spec options, package offers and cashback tiers. Prices,
 * counts and credit values are mostly kept as strings, while stock, limits and flags use
 * primitives that default to 0 or false until set. The only logic is getStepPrice, which scans
 * stepList in order and returns the first tier whose parsed bounds contain a quantity, and
 * Step.parseFromJson, which builds those tiers from a JSONObject. Nothing here validates or links
 * fields; each setter only stores its value.
 */
package com.transsion.shopnc.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情，由 GoodsDetailActivity 自己解析填入
 */
public class GoodsDetail {
    private String goods_id;
    private String goods_name;
    private String goods_jingle;
    /**
     * Price fields stay as text and are null until set; parse them before any comparison or
     * arithmetic, since nothing here converts them.
     */
    private String goods_price;
    private String goods_promotion_price;
    private String goods_marketprice;
    private String goods_costprice;
    /**
     * Currency for the product as a whole; Step, PackageOffer and PackageOfferItem each hold their
     * own currency field, stored separately and not kept in sync with this one.
     */
    private String currency;
    private String goods_salenum;
    private String evaluation_count;
    private String goods_verify;
    private String gc_name;
    private String goods_state;
    private String goods_image;
    private String store_name;
    /**
     * Store counts and credit values are strings as well and need parsing before numeric use.
     */
    private String store_presales_num;
    private String store_desccredit_credit;
    private String store_servicecredit_credit;
    private String store_deliverycredit_credit;
    /**
     * Independent of Promotion.promotion_type; setting one does not change the other.
     */
    private String promotionType;
    /**
     * String cashback amount, distinct from the double cashback_amount below; setCashBackAmount
     * and setCashback_amount write different fields, so read the one the caller filled.
     */
    private String cashBackAmount;
    /**
     * Stock and quantity limits are ints that read 0 when never set, which cannot be told apart
     * here from a real zero.
     */
    private int goods_storage;
    private int lowestnum;
    private int upper_limit;
    /**
     * Cashback type and percent default to 0 until set; nothing in this class checks them against
     * cashback_step.
     */
    private int cashBackType;
    private float cashBackPercent;
    /**
     * Flags default to false until set; favorate keeps its spelling in the getter isFavorate.
     */
    private boolean favorate;
    private boolean if_store;
    private boolean sell;
    /**
     * Price tiers read by getStepPrice; list order decides which tier wins when ranges overlap,
     * and null means there is no tier pricing.
     */
    private List<Step> stepList;
    /**
     * Three separate spec collections: flat spec items, grouped specs with a selection, and
     * spec-to-goods_id pairs; this class does not derive one from another.
     */
    private List<SpecItem> goods_spec;
    private List<Spec> specList;
    private List<SpecId> specIdList;
    private List<GoodsDetailCommend> goods_commend_list;
    private List<CashbackStep> cashback_step;
    /**
     * Null until set; the getters return the stored objects themselves, so changes made through
     * them are seen by every holder of this GoodsDetail.
     */
    private Promotion promotion;
    private PackageOffer packageOffer;

    /**
     * Numeric cashback total, set and read only through setCashback_amount and getCashback_amount.
     */
    private double cashback_amount;

    /**
     * Price of the tier whose [step_l_num, step_h_num] holds quantity, or "" when none does.
     */
    public String getStepPrice(int quantity) {
        // A null stepList skips the loop and yields "", the same result as no matching tier.
        if (stepList != null) {
            // Tiers are checked in list order and the first match returns; with tiers 1-9 and
            // 5-20, quantity 7 gets the first tier's price.
            for (Step step : stepList) {
                try {
                    // Bounds are trimmed and parsed as long, so " 10 " works and an upper bound
                    // such as 999999999 fits; the int quantity widens to long for the comparison.
                    long low = Long.parseLong(step.getStep_l_num().trim());
                    long high = Long.parseLong(step.getStep_h_num().trim());
                    // Both ends are inclusive: for bounds 10 and 99, quantities 10 and 99 match,
                    // while 9 and 100 do not.
                    if (low <= quantity && quantity <= high) {
                        return step.getStep_price();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Callers get an empty string, never null, when nothing matches; a matched tier can still
        // return null if its step_price was never set.
        return "";
    }

    public void setCashback_amount(double cashback_amount) {
        this.cashback_amount = cashback_amount;
    }

    public double getCashback_amount() {
        return cashback_amount;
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

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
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

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public String getGoods_costprice() {
        return goods_costprice;
    }

    public void setGoods_costprice(String goods_costprice) {
        this.goods_costprice = goods_costprice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getEvaluation_count() {
        return evaluation_count;
    }

    public void setEvaluation_count(String evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    public String getGoods_verify() {
        return goods_verify;
    }

    public void setGoods_verify(String goods_verify) {
        this.goods_verify = goods_verify;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_presales_num() {
        return store_presales_num;
    }

    public void setStore_presales_num(String store_presales_num) {
        this.store_presales_num = store_presales_num;
    }

    public String getStore_desccredit_credit() {
        return store_desccredit_credit;
    }

    public void setStore_desccredit_credit(String store_desccredit_credit) {
        this.store_desccredit_credit = store_desccredit_credit;
    }

    public String getStore_servicecredit_credit() {
        return store_servicecredit_credit;
    }

    public void setStore_servicecredit_credit(String store_servicecredit_credit) {
        this.store_servicecredit_credit = store_servicecredit_credit;
    }

    public String getStore_deliverycredit_credit() {
        return store_deliverycredit_credit;
    }

    public void setStore_deliverycredit_credit(String store_deliverycredit_credit) {
        this.store_deliverycredit_credit = store_deliverycredit_credit;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(String cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public int getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public int getLowestnum() {
        return lowestnum;
    }

    public void setLowestnum(int lowestnum) {
        this.lowestnum = lowestnum;
    }

    public int getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(int upper_limit) {
        this.upper_limit = upper_limit;
    }

    public int getCashBackType() {
        return cashBackType;
    }

    public void setCashBackType(int cashBackType) {
        this.cashBackType = cashBackType;
    }

    public float getCashBackPercent() {
        return cashBackPercent;
    }

    public void setCashBackPercent(float cashBackPercent) {
        this.cashBackPercent = cashBackPercent;
    }

    public boolean isFavorate() {
        return favorate;
    }

    public void setFavorate(boolean favorate) {
        this.favorate = favorate;
    }

    public boolean isIf_store() {
        return if_store;
    }

    public void setIf_store(boolean if_store) {
        this.if_store = if_store;
    }

    public boolean isSell() {
        return sell;
    }

    public void setSell(boolean sell) {
        this.sell = sell;
    }

    public List<Step> getStepList() {
        return stepList;
    }

    public void setStepList(List<Step> stepList) {
        this.stepList = stepList;
    }

    public List<SpecItem> getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(List<SpecItem> goods_spec) {
        this.goods_spec = goods_spec;
    }

    public List<Spec> getSpecList() {
        return specList;
    }

    public void setSpecList(List<Spec> specList) {
        this.specList = specList;
    }

    public List<SpecId> getSpecIdList() {
        return specIdList;
    }

    public void setSpecIdList(List<SpecId> specIdList) {
        this.specIdList = specIdList;
    }

    public List<GoodsDetailCommend> getGoods_commend_list() {
        return goods_commend_list;
    }

    public void setGoods_commend_list(List<GoodsDetailCommend> goods_commend_list) {
        this.goods_commend_list = goods_commend_list;
    }

    public List<CashbackStep> getCashback_step() {
        return cashback_step;
    }

    public void setCashback_step(List<CashbackStep> cashback_step) {
        this.cashback_step = cashback_step;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public PackageOffer getPackageOffer() {
        return packageOffer;
    }

    public void setPackageOffer(PackageOffer packageOffer) {
        this.packageOffer = packageOffer;
    }

    /**
     * Promotion attached to the product: dates and prices as strings, lowerLimit as an int
     * defaulting to 0, and a flag for showing the original price; no parsing or date checks happen
     * here.
     */
    public static class Promotion {
        private String start_date;
        private String end_date;
        private String title;
        private String promotion_type;
        private String downPrice;
        private String show_price;
        private int lowerLimit;
        private boolean show_origin_price;

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public String getDownPrice() {
            return downPrice;
        }

        public void setDownPrice(String downPrice) {
            this.downPrice = downPrice;
        }

        public String getShow_price() {
            return show_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        public int getLowerLimit() {
            return lowerLimit;
        }

        public void setLowerLimit(int lowerLimit) {
            this.lowerLimit = lowerLimit;
        }

        public boolean isShow_origin_price() {
            return show_origin_price;
        }

        public void setShow_origin_price(boolean show_origin_price) {
            this.show_origin_price = show_origin_price;
        }
    }

    /**
     * 阶梯价：数量在 [step_l_num, step_h_num] 内时单价为 step_price；step_h_num 为 "999999999" 表示无上限
     */
    public static class Step {
        /**
         * Tier fields are strings so they can be copied straight from JSON; getStepPrice parses
         * the bounds again on each call.
         */
        private String step_price;
        private String step_l_num;
        private String step_h_num;
        /**
         * parseFromJson does not read currency, so it stays null unless set separately.
         */
        private String currency;

        /**
         * One entry of goods_step_price; null when o is null.
         */
        public static Step parseFromJson(JSONObject o) {
            if (o == null) {
                return null;
            }
            Step step = new Step();
            // optString returns "" for a missing key and the text form of a number, so a bound
            // sent as 10 becomes "10", while a missing bound becomes "" and is later skipped by
            // getStepPrice's catch.
            step.setStep_price(o.optString("step_price"));
            step.setStep_l_num(o.optString("step_l_num"));
            step.setStep_h_num(o.optString("step_h_num"));
            return step;
        }

        public String getStep_price() {
            return step_price;
        }

        public void setStep_price(String step_price) {
            this.step_price = step_price;
        }

        public String getStep_l_num() {
            return step_l_num;
        }

        public void setStep_l_num(String step_l_num) {
            this.step_l_num = step_l_num;
        }

        public String getStep_h_num() {
            return step_h_num;
        }

        public void setStep_h_num(String step_h_num) {
            this.step_h_num = step_h_num;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }

    /**
     * One spec value paired with a goods_id; selected is a plain flag defaulting to false that
     * nothing in this class sets.
     */
    public static class SpecItem {
        private String id;
        private String value;
        private String goods_id;
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Named group of SpecItem values identified by key.
     */
    public static class Spec {
        private String key;
        private String name;
        private List<SpecItem> list;
        /**
         * Kept apart from each item's selected flag; setSelectedItem does not update those flags,
         * so callers that use both must keep them in step.
         */
        private SpecItem selectedItem;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SpecItem> getList() {
            return list;
        }

        public void setList(List<SpecItem> list) {
            this.list = list;
        }

        public SpecItem getSelectedItem() {
            return selectedItem;
        }

        public void setSelectedItem(SpecItem selectedItem) {
            this.selectedItem = selectedItem;
        }
    }

    /**
     * Pairs a spec string with a goods_id; the format of spec is not interpreted here.
     */
    public static class SpecId {
        private String spec;
        private String goods_id;

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
    }

    /**
     * 套餐；pkgList 未设置时为空列表
     */
    public static class PackageOffer implements MultiItemEntity {
        /**
         * Offer fields are strings as delivered, including min_limit, unlike the int min_limit in
         * GoodsDetailQuicklist.PackageOferGoods; parse them before comparing.
         */
        private String bl_id;
        private String bl_price;
        private String master_goods_id;
        private String currency;
        private String origin_price;
        private String min_limit;
        /**
         * stock is an int that reads 0 when never set.
         */
        private int stock;

        /**
         * getPkgList returns this list itself, so adding items through the getter changes the
         * offer; setPkgList replaces the reference and can store null.
         */
        private List<PackageOfferItem> pkgList = new ArrayList<>();

        @Override
        public int getItemType() {
            // Fixed view type 0 for the multi-item adapter of the BaseRecyclerViewAdapterHelper
            // library.
            return 0;
        }

        public List<PackageOfferItem> getPkgList() {
            return pkgList;
        }

        public void setPkgList(List<PackageOfferItem> pkgList) {
            this.pkgList = pkgList;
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

        public String getMaster_goods_id() {
            return master_goods_id;
        }

        public void setMaster_goods_id(String master_goods_id) {
            this.master_goods_id = master_goods_id;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getMin_limit() {
            return min_limit;
        }

        public void setMin_limit(String min_limit) {
            this.min_limit = min_limit;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }
    }

    /**
     * 套餐里的一件商品；is_master 为 "1" 表示主商品
     */
    public static class PackageOfferItem implements MultiItemEntity {
        /**
         * All fields are strings; bl_num carries a count as text and needs parsing before
         * arithmetic.
         */
        private String goods_id;
        private String goods_name;
        private String goods_image;
        private String goods_price;
        private String currency;
        private String bl_num;
        /**
         * Compare as a string, for example "1".equals(getIs_master()), which also handles null.
         */
        private String is_master;

        @Override
        public int getItemType() {
            // Same fixed type 0 as PackageOffer, so an adapter cannot tell the two apart by this
            // value alone.
            return 0;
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

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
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

    /**
     * 满额返现的一档：满 require 返 amount（为 0 时按 percent）
     */
    public static class CashbackStep {
        /**
         * Tier values default to 0 when unset; amount and require are doubles and percent is a
         * float.
         */
        private double amount;
        private double require;
        /**
         * Stored as given; no conversion or range check is applied here.
         */
        private float percent;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getRequire() {
            return require;
        }

        public void setRequire(double require) {
            this.require = require;
        }

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }
    }
}
