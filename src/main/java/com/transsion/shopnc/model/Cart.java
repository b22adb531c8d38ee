/*
 * Models one row of a shopping cart list and computes selection state and money totals for it.
 * Every query method first branches on viewType. A store row (1) folds the answers of the header
 * rows in cartList. A package header answers from its own checked, is_valid, count and
 * goods_price, and other headers fold over their goods list. The onlyValid argument is passed down
 * unchanged, so one call decides for the whole tree whether invalid goods are ignored. Store rows
 * cache their amount and cashback, and only setChecked on the store and resetCache clear that
 * cache, so after changing a header or goods directly a caller must call resetCache on the store
 * to see new totals.
 */
package com.transsion.shopnc.model;

import java.util.List;

/**
 * 购物车列表的一行：店铺行（viewType 1，cartList 为它的头部行）或头部行（viewType 0：promotionType 0 普通，4 套餐，5 满额返现，goods 为其商品）
 */
public class Cart {
    /**
     * Only 1 triggers store behaviour in the query methods; any other value is handled as a
     * header, except in getDiscount, which needs exactly 0.
     */
    private int viewType;
    /**
     * 4 makes isPackage true; 5 makes getCashback read promotion_info instead of summing the
     * goods.
     */
    private int promotionType;
    private int storePosition;
    private String promotionName;
    /**
     * Read only for package headers; for stores and other headers the checked state is derived
     * from the goods on each call.
     */
    private boolean checked;
    /**
     * Read only for package headers, where it hides the header from the onlyValid variants of
     * isChecked, computeAllCount and getAmount.
     */
    private boolean is_valid;
    private long cart_id;
    private long goods_id;
    private long last_append_time;
    private String bl_id;
    private String gc_name;
    private String currency;
    private String notice;
    private String store_id;
    private String store_name;
    /**
     * Quantity of a package header, used as its units in computeAllCount and as the multiplier in
     * getAmount.
     */
    private int count;
    private int goods_state;
    private int goods_storage;
    private int lower_limit;
    private int upper_limit;
    private double goods_origin_price;
    /**
     * Unit price of a package header; other headers price each of their goods separately.
     */
    private double goods_price;
    private double show_price;
    private double store_cashback_amount;
    private double store_discount_amount;
    /**
     * Consulted by getCashback only for promotionType 5 headers; null there yields 0.
     */
    private PromotionInfo promotion_info;
    /**
     * Items of a header row; null is treated like an empty list.
     */
    private List<GoodsBean> goods;
    /**
     * Header rows of a store row; null entries are skipped by every method that walks it.
     */
    private List<Cart> cartList;

    /** Totals of a store, kept until resetCache or a selection change; null = not computed. */
    private transient Double amountCache, cashbackCache;
    /**
     * Record which onlyValid flag each cache was built for, so a request with the other flag
     * rebuilds and overwrites that cache.
     */
    private transient boolean amountCacheOnlyValid, cashbackCacheOnlyValid;

    /**
     * Only promotionType 4 counts; package headers ignore their goods list in every computation
     * below.
     */
    public boolean isPackage() {
        return promotionType == 4;
    }

    /**
     * Store: every header is checked. Package header: its own flag (and valid, if onlyValid).
     * Other header: every goods that counts (valid ones, if onlyValid) is checked.
     * Nothing that counts means not checked.
     */
    public boolean isChecked(boolean onlyValid) {
        if (viewType == 1) {
            // An empty or absent header list gives false, so an empty store never shows as fully
            // checked; a list holding only nulls passes the loop and gives true.
            if (cartList == null || cartList.isEmpty()) {
                return false;
            }
            for (Cart header : cartList) {
                // Recursion keeps the same onlyValid, so one invalid unchecked goods blocks the
                // store only when onlyValid is false.
                if (header != null && !header.isChecked(onlyValid)) {
                    return false;
                }
            }
            return true;
        }
        if (isPackage()) {
            // Example: checked true but is_valid false gives false with onlyValid and true without
            // it.
            return checked && (!onlyValid || is_valid);
        }
        // Prevents a vacuous true. Goods [valid checked, invalid unchecked] give true with
        // onlyValid and false without it, and a header whose goods are all skipped gives false.
        boolean any = false;
        if (goods != null) {
            for (GoodsBean g : goods) {
                if (g == null || (onlyValid && !g.is_valid())) {
                    continue;
                }
                if (!g.isChecked()) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    /**
     * Store: passes on to its headers. Package header: sets its own flag. Other header: sets its
     * goods (only the valid ones, if onlyValid).
     */
    public void setChecked(boolean checked, boolean onlyValid) {
        if (viewType == 1) {
            if (cartList != null) {
                for (Cart header : cartList) {
                    if (header != null) {
                        header.setChecked(checked, onlyValid);
                    }
                }
            }
            // Selection below the store changed, so both cached totals are dropped and rebuilt on
            // the next getAmount or getCashback; setChecked on a header does not touch this cache.
            amountCache = null;
            cashbackCache = null;
            return;
        }
        if (isPackage()) {
            // onlyValid is ignored here: an invalid package is still marked, yet isChecked(true)
            // keeps reporting it as unchecked.
            this.checked = checked;
            return;
        }
        if (goods != null) {
            for (GoodsBean g : goods) {
                // With onlyValid, invalid goods keep whatever flag they had, so a later
                // isChecked(false) can still be false.
                if (g != null && (!onlyValid || g.is_valid())) {
                    g.setChecked(checked);
                }
            }
        }
    }

    /** Whether anything under this row (valid, if onlyValid) is checked. */
    public boolean hasSelected(boolean onlyValid) {
        if (viewType == 1) {
            if (cartList != null) {
                for (Cart header : cartList) {
                    // Stops at the first header with a selection; unlike isChecked, one checked
                    // header is enough.
                    if (header != null && header.hasSelected(onlyValid)) {
                        return true;
                    }
                }
            }
            return false;
        }
        if (isPackage()) {
            // A package has a single flag, so having a selection and being checked coincide.
            return isChecked(onlyValid);
        }
        if (goods != null) {
            for (GoodsBean g : goods) {
                if (g != null && g.isChecked() && (!onlyValid || g.is_valid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Units in a header (packages count as their quantity), only valid ones if onlyValid. */
    public int computeAllCount(boolean onlyValid) {
        if (viewType == 1) {
            int total = 0;
            if (cartList != null) {
                for (Cart header : cartList) {
                    total += header == null ? 0 : header.computeAllCount(onlyValid);
                }
            }
            return total;
        }
        if (isPackage()) {
            // Counts all units, checked or not; an invalid package counts 0 only under onlyValid.
            return onlyValid && !is_valid ? 0 : count;
        }
        int total = 0;
        if (goods != null) {
            for (GoodsBean g : goods) {
                if (g != null && (!onlyValid || g.is_valid())) {
                    // Adds goods_num of every goods that passes the validity filter, whether
                    // checked or not; quantities 2 and 3 give 5.
                    total += g.getGoods_num();
                }
            }
        }
        return total;
    }

    /** Price of what is checked under this row (valid only, if onlyValid); a store keeps its total. */
    public double getAmount(boolean onlyValid) {
        if (viewType == 1) {
            // The cache is reused only for the same onlyValid: getAmount(true) then
            // getAmount(false) recomputes, and a following getAmount(true) recomputes again.
            if (amountCache == null || amountCacheOnlyValid != onlyValid) {
                double total = 0;
                if (cartList != null) {
                    for (Cart header : cartList) {
                        total += header == null ? 0 : header.getAmount(onlyValid);
                    }
                }
                // Stored even for a store with no headers, where the total is 0.0.
                amountCache = total;
                amountCacheOnlyValid = onlyValid;
            }
            return amountCache;
        }
        if (isPackage()) {
            // Goes through isChecked, so onlyValid also drops an invalid package; checked,
            // goods_price 25.0 and count 2 give 50.0.
            return isChecked(onlyValid) ? goods_price * count : 0;
        }
        double total = 0;
        if (goods != null) {
            for (GoodsBean g : goods) {
                if (g != null && g.isChecked() && (!onlyValid || g.is_valid())) {
                    // Unit price times quantity of each checked goods: 3 units at 9.5 add 28.5.
                    total += g.getGoods_price() * g.getGoods_num();
                }
            }
        }
        return total;
    }

    /**
     * Cash back of what is checked under this row: a cash-back collection gives its current
     * promotion amount, single goods their goods_promotion_amount. A store keeps its total.
     */
    public double getCashback(boolean onlyValid) {
        if (viewType == 1) {
            // Same caching rule as getAmount but with its own flag, so the two totals may have
            // been built for different onlyValid values.
            if (cashbackCache == null || cashbackCacheOnlyValid != onlyValid) {
                double total = 0;
                if (cartList != null) {
                    for (Cart header : cartList) {
                        total += header == null ? 0 : header.getCashback(onlyValid);
                    }
                }
                cashbackCache = total;
                cashbackCacheOnlyValid = onlyValid;
            }
            return cashbackCache;
        }
        if (isPackage()) {
            // Packages contribute no cash back.
            return 0;
        }
        if (promotionType == 5) {
            // The header's whole current_promotion_amount counts once when any goods under it is
            // selected, however many are; a missing promotion_info gives 0.
            return hasSelected(onlyValid) && promotion_info != null ? promotion_info.getCurrent_promotion_amount() : 0;
        }
        double total = 0;
        if (goods != null) {
            for (GoodsBean g : goods) {
                // The literal-first equals means a null promotion does not match. Each matching
                // goods adds its goods_promotion_amount once, not per unit, so amounts 1.0 and 2.5
                // give 3.5.
                if (g != null && g.isChecked() && (!onlyValid || g.is_valid()) && "cashback".equals(g.getPromotion())) {
                    total += g.getGoods_promotion_amount();
                }
            }
        }
        return total;
    }

    /** Discount of the checked, valid goods of a header: down_price per unit of "xianshi" goods. */
    public double getDiscount() {
        double total = 0;
        // Only non-package rows with viewType exactly 0 are summed; a store returns 0 here rather
        // than folding its headers.
        if (viewType != 0 || isPackage() || goods == null) {
            return total;
        }
        for (GoodsBean g : goods) {
            // Always valid-only, with no onlyValid choice; the minimum is the goods' own
            // lower_limit, not the one in promotion_info.
            if (g != null && g.isChecked() && g.is_valid() && "xianshi".equals(g.getPromotion())
                    && g.getPromotion_info() != null && g.getGoods_num() >= g.getLower_limit()) {
                // Per-unit reduction times quantity: down_price 2.0 and 3 units with lower_limit 2
                // give 6.0, while 1 unit is skipped.
                total += g.getPromotion_info().getDown_price() * g.getGoods_num();
            }
        }
        return total;
    }

    /** Recomputes the cached store totals. */
    public void resetCache(boolean onlyValid) {
        // Clearing first forces a rebuild even when the cache already matches onlyValid.
        amountCache = null;
        cashbackCache = null;
        // On a header row these calls compute and discard their result, as only store rows keep
        // the cache.
        getAmount(onlyValid);
        getCashback(onlyValid);
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Returns this so calls can be chained; several other setters here return void.
     */
    public Cart setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public Cart setPromotionType(int promotionType) {
        this.promotionType = promotionType;
        return this;
    }

    public int getStorePosition() {
        return storePosition;
    }

    public void setStorePosition(int storePosition) {
        this.storePosition = storePosition;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public boolean is_valid() {
        return is_valid;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public long getCart_id() {
        return cart_id;
    }

    public Cart setCart_id(long cart_id) {
        this.cart_id = cart_id;
        return this;
    }

    public long getGoods_id() {
        return goods_id;
    }

    public Cart setGoods_id(long goods_id) {
        this.goods_id = goods_id;
        return this;
    }

    public long getLast_append_time() {
        return last_append_time;
    }

    public void setLast_append_time(long last_append_time) {
        this.last_append_time = last_append_time;
    }

    public String getBl_id() {
        return bl_id;
    }

    public Cart setBl_id(String bl_id) {
        this.bl_id = bl_id;
        return this;
    }

    public String getGc_name() {
        return gc_name;
    }

    public Cart setGc_name(String gc_name) {
        this.gc_name = gc_name;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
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

    public int getCount() {
        return count;
    }

    public Cart setCount(int count) {
        this.count = count;
        return this;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public int getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public int getLower_limit() {
        return lower_limit;
    }

    public void setLower_limit(int lower_limit) {
        this.lower_limit = lower_limit;
    }

    public int getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(int upper_limit) {
        this.upper_limit = upper_limit;
    }

    public double getGoods_origin_price() {
        return goods_origin_price;
    }

    public void setGoods_origin_price(double goods_origin_price) {
        this.goods_origin_price = goods_origin_price;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public Cart setGoods_price(double goods_price) {
        this.goods_price = goods_price;
        return this;
    }

    public double getShow_price() {
        return show_price;
    }

    public void setShow_price(double show_price) {
        this.show_price = show_price;
    }

    public double getStore_cashback_amount() {
        return store_cashback_amount;
    }

    public void setStore_cashback_amount(double store_cashback_amount) {
        this.store_cashback_amount = store_cashback_amount;
    }

    public double getStore_discount_amount() {
        return store_discount_amount;
    }

    public void setStore_discount_amount(double store_discount_amount) {
        this.store_discount_amount = store_discount_amount;
    }

    public PromotionInfo getPromotion_info() {
        return promotion_info;
    }

    public void setPromotion_info(PromotionInfo promotion_info) {
        this.promotion_info = promotion_info;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public Cart setGoods(List<GoodsBean> goods) {
        this.goods = goods;
        return this;
    }

    public List<Cart> getCartList() {
        return cartList;
    }

    public void setCartList(List<Cart> cartList) {
        this.cartList = cartList;
    }

    /**
     * 购物车里的一行商品（套餐时 bl_goods_list 为其中的商品）
     */
    public static class GoodsBean {
        private long cart_id;
        private long goods_id;
        /**
         * Quantity: summed by computeAllCount and multiplied by the unit price in getAmount and by
         * down_price in getDiscount.
         */
        private int goods_num;
        private double goods_price;
        private String goods_name;
        private String gc_name;
        private String goods_image_url;
        private String currency;
        private String notice;
        /**
         * Compared with the strings "cashback" and "xianshi" in getCashback and getDiscount; any
         * other value, or null, takes part in neither.
         */
        private String promotion;
        private String bl_id;
        /**
         * Selection flag read by the header-level selection and total methods of Cart and written
         * by setChecked.
         */
        private boolean checked;
        /**
         * Filter applied by the onlyValid variants; getDiscount requires it in every case.
         */
        private boolean is_valid;
        private boolean state;
        private boolean is_master;
        private int goods_state;
        private int goods_storage;
        /**
         * Minimum quantity at which getDiscount applies the reduction.
         */
        private int lower_limit;
        private int upper_limit;
        private int buy_min_limit;
        private int bl_num;
        private int goods_promotion_type;
        private double goods_origin_price;
        private double show_price;
        private double bl_goods_price;
        /**
         * Flat cash back this goods adds in getCashback when it is checked and promoted as
         * "cashback".
         */
        private double goods_promotion_amount;
        private double goods_promotion_percent;
        private long create_time;
        private PromotionInfo promotion_info;
        /**
         * Goods inside a package; the computations in Cart do not read it.
         */
        private List<GoodsBean> bl_goods_list;

        public long getCart_id() {
            return cart_id;
        }

        public GoodsBean setCart_id(long cart_id) {
            this.cart_id = cart_id;
            return this;
        }

        public long getGoods_id() {
            return goods_id;
        }

        public GoodsBean setGoods_id(long goods_id) {
            this.goods_id = goods_id;
            return this;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public GoodsBean setGoods_num(int goods_num) {
            this.goods_num = goods_num;
            return this;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public GoodsBean setGoods_price(double goods_price) {
            this.goods_price = goods_price;
            return this;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public GoodsBean setGoods_name(String goods_name) {
            this.goods_name = goods_name;
            return this;
        }

        public String getGc_name() {
            return gc_name;
        }

        public GoodsBean setGc_name(String gc_name) {
            this.gc_name = gc_name;
            return this;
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

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public String getBl_id() {
            return bl_id;
        }

        public void setBl_id(String bl_id) {
            this.bl_id = bl_id;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean is_valid() {
            return is_valid;
        }

        public void setIs_valid(boolean is_valid) {
            this.is_valid = is_valid;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public boolean isIs_master() {
            return is_master;
        }

        public void setIs_master(boolean is_master) {
            this.is_master = is_master;
        }

        public int getGoods_state() {
            return goods_state;
        }

        public void setGoods_state(int goods_state) {
            this.goods_state = goods_state;
        }

        public int getGoods_storage() {
            return goods_storage;
        }

        public void setGoods_storage(int goods_storage) {
            this.goods_storage = goods_storage;
        }

        public int getLower_limit() {
            return lower_limit;
        }

        public void setLower_limit(int lower_limit) {
            this.lower_limit = lower_limit;
        }

        public int getUpper_limit() {
            return upper_limit;
        }

        public void setUpper_limit(int upper_limit) {
            this.upper_limit = upper_limit;
        }

        public int getBuy_min_limit() {
            return buy_min_limit;
        }

        public void setBuy_min_limit(int buy_min_limit) {
            this.buy_min_limit = buy_min_limit;
        }

        public int getBl_num() {
            return bl_num;
        }

        public void setBl_num(int bl_num) {
            this.bl_num = bl_num;
        }

        public int getGoods_promotion_type() {
            return goods_promotion_type;
        }

        public void setGoods_promotion_type(int goods_promotion_type) {
            this.goods_promotion_type = goods_promotion_type;
        }

        public double getGoods_origin_price() {
            return goods_origin_price;
        }

        public void setGoods_origin_price(double goods_origin_price) {
            this.goods_origin_price = goods_origin_price;
        }

        public double getShow_price() {
            return show_price;
        }

        public void setShow_price(double show_price) {
            this.show_price = show_price;
        }

        public double getBl_goods_price() {
            return bl_goods_price;
        }

        public void setBl_goods_price(double bl_goods_price) {
            this.bl_goods_price = bl_goods_price;
        }

        public double getGoods_promotion_amount() {
            return goods_promotion_amount;
        }

        public void setGoods_promotion_amount(double goods_promotion_amount) {
            this.goods_promotion_amount = goods_promotion_amount;
        }

        public double getGoods_promotion_percent() {
            return goods_promotion_percent;
        }

        public void setGoods_promotion_percent(double goods_promotion_percent) {
            this.goods_promotion_percent = goods_promotion_percent;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public PromotionInfo getPromotion_info() {
            return promotion_info;
        }

        public void setPromotion_info(PromotionInfo promotion_info) {
            this.promotion_info = promotion_info;
        }

        public List<GoodsBean> getBl_goods_list() {
            return bl_goods_list;
        }

        public void setBl_goods_list(List<GoodsBean> bl_goods_list) {
            this.bl_goods_list = bl_goods_list;
        }
    }

    /**
     * 优惠详情：满额返现的阶梯（current_step 为 null 或负数表示未达到），或单品的返现 / 折扣
     */
    public static class PromotionInfo {
        /**
         * Boxed, so it can be null and must be checked before unboxing.
         */
        private Integer current_step;
        private List<Object> step;
        private double buy_again_amount;
        /**
         * Cash back that a promotionType 5 header reports in getCashback.
         */
        private double current_promotion_amount;
        private double next_promotion_amount;
        /**
         * Per-unit reduction for "xianshi" goods in getDiscount.
         */
        private double down_price;
        private double cashback_amount;
        private double cashback_percent;
        private int cashback_type;
        private int lower_limit;

        public Integer getCurrent_step() {
            return current_step;
        }

        public void setCurrent_step(Integer current_step) {
            this.current_step = current_step;
        }

        public List<Object> getStep() {
            return step;
        }

        public void setStep(List<Object> step) {
            this.step = step;
        }

        public double getBuy_again_amount() {
            return buy_again_amount;
        }

        public void setBuy_again_amount(double buy_again_amount) {
            this.buy_again_amount = buy_again_amount;
        }

        public double getCurrent_promotion_amount() {
            return current_promotion_amount;
        }

        public void setCurrent_promotion_amount(double current_promotion_amount) {
            this.current_promotion_amount = current_promotion_amount;
        }

        public double getNext_promotion_amount() {
            return next_promotion_amount;
        }

        public void setNext_promotion_amount(double next_promotion_amount) {
            this.next_promotion_amount = next_promotion_amount;
        }

        public double getDown_price() {
            return down_price;
        }

        public void setDown_price(double down_price) {
            this.down_price = down_price;
        }

        public double getCashback_amount() {
            return cashback_amount;
        }

        public void setCashback_amount(double cashback_amount) {
            this.cashback_amount = cashback_amount;
        }

        public double getCashback_percent() {
            return cashback_percent;
        }

        public void setCashback_percent(double cashback_percent) {
            this.cashback_percent = cashback_percent;
        }

        public int getCashback_type() {
            return cashback_type;
        }

        public void setCashback_type(int cashback_type) {
            this.cashback_type = cashback_type;
        }

        public int getLower_limit() {
            return lower_limit;
        }

        public void setLower_limit(int lower_limit) {
            this.lower_limit = lower_limit;
        }
    }

    /**
     * datas.promotion：购物车说明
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
