/*
 * Base for home page list items: getItemType hands the adapter whatever getDataType reports, drawn
 * from the type constants here, and each subclass also supplies a sortNum.
 */
package com.transsion.shopnc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 分类数据
 */
public abstract class HomeData implements MultiItemEntity {

    public static final int BANNER = 1;//广告
    public static final int PHONE_TYPE = 2;//分类导航
    public static final int GOODS_LIST = 3;//单个美食
    public static final int GOODS_TITLE = 4;//美食分类
    public static final int BOTTOM = 5;//底部分类
    public static final int LINK =6;//底部链接
    public static final int MODLE_B = 8;

    @Override
    public int getItemType() {
        // The view type comes straight from the subclass, e.g. HomeBannerSection gives BANNER = 1.
        return getDataType();
    }
    public abstract long sortNum();

    abstract int getDataType();
}
