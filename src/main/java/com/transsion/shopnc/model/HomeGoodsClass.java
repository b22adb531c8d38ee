/*
 * Holds one section title of the home page. As a HomeData, it reports its sort number and the
 * GOODS_TITLE type code to code that works with that parent type, and HomeGoodsClassDao stores and
 * reads its fields.
 */
package com.transsion.shopnc.model;

/**
 * 首页美食分类标题（goods* 区块），缓存在 HOME_GOODS_CLASS 表
 */
public class HomeGoodsClass extends HomeData {
    private Long id;
    /**
     * A separate int from sortNum, and only sortNum is what sortNum() reports for ordering.
     */
    private int order;
    private String title;
    private long sortNum;
    private String showType;

    public HomeGoodsClass(Long id, int order, String title, long sortNum, String showType) {
        this.id = id;
        this.order = order;
        this.title = title;
        this.sortNum = sortNum;
        this.showType = showType;
    }

    public HomeGoodsClass() {
    }

    @Override
    public long sortNum() {
        return sortNum;
    }

    /**
     * Package-private, so only code in this package can ask an object for its data type.
     */
    @Override
    int getDataType() {
        return GOODS_TITLE;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }

    public String getShowType() {
        return this.showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
