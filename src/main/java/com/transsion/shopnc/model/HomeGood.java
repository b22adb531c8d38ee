/*
 * Home item for one recommended product: id, image, title, currency, several price and cashback
 * fields, class id and sort number, with data type GOODS_LIST. Prices and cashback amount are kept
 * as strings, while the cashback percent is a float.
 */
package com.transsion.shopnc.model;

/**
 * 推荐美食
 */
public class HomeGood extends HomeData {
    /**
     * Boxed, so a product built with the no-argument constructor has a null id.
     */
    private Long id;
    private String goodsId;
    private String img;
    private String title;
    private String currency;
    private String price;
    private String down_price;
    private String goods_promotion_price;
    /**
     * The only numeric price-related field; the price and amount fields are kept as text.
     */
    private float goods_cashback_percent;
    /**
     * Primitive long, so it reads 0 unless set.
     */
    private long goodsClassId;
    /**
     * Boxed and possibly null; sortNum() and getSortNum() treat null differently.
     */
    private Long sortNum;
    private String goods_cashback_amount;
    private String promotion;

    @Override
    public long sortNum() {
        // A null sortNum yields 0, e.g. a product with no sort number sorts as 0, while a stored 7
        // returns 7.
        return sortNum!=null?sortNum:0;
    }

    /**
     * Parameter order differs from the field order: down_price comes last, after promotion, and
     * callers must pass values in this order.
     */
    public HomeGood(Long id, String goodsId, String img, String title, String currency, String price, String goods_promotion_price, float goods_cashback_percent, long goodsClassId, Long sortNum, String goods_cashback_amount, String promotion, String down_price) {
        this.id = id;
        this.goodsId = goodsId;
        this.img = img;
        this.title = title;
        this.currency = currency;
        this.price = price;
        this.goods_promotion_price = goods_promotion_price;
        this.goods_cashback_percent = goods_cashback_percent;
        this.goodsClassId = goodsClassId;
        this.sortNum = sortNum;
        this.goods_cashback_amount = goods_cashback_amount;
        this.promotion = promotion;
        this.down_price = down_price;
    }

    /**
     * Leaves every field at its default: null objects and strings, 0 for goodsClassId and cashback
     * percent.
     */
    public HomeGood() {
    }

    @Override
    int getDataType() {
        // Fixed at GOODS_LIST, which is 3.
        return GOODS_LIST;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getGoodsClassId() {
        return this.goodsClassId;
    }

    public void setGoodsClassId(long goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    /**
     * Returns the raw boxed value, which can be null, unlike sortNum(), which falls back to 0.
     */
    public Long getSortNum() {
        return this.sortNum;
    }

    /**
     * Takes a primitive long, so it can set a number but never reset sortNum to null.
     */
    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }

    public void setGoods_promotion_price(String goods_promotion_price) {
        this.goods_promotion_price = goods_promotion_price;
    }

    public String getGoods_cashback_amount() {
        return goods_cashback_amount;
    }

    public void setGoods_cashback_amount(String goods_cashback_amount) {
        this.goods_cashback_amount = goods_cashback_amount;
    }


    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public float getGoods_cashback_percent() {
        return goods_cashback_percent;
    }

    public void setGoods_cashback_percent(float goods_cashback_percent) {
        this.goods_cashback_percent = goods_cashback_percent;
    }

    public String getDown_price() {
        return down_price;
    }

    public void setDown_price(String down_price) {
        this.down_price = down_price;
    }
}
