/*
 * Section header built from a HomeGoodsClass, copying its id, order, title, sortNum and showType
 * and carrying the section's HomeGood list.
 */
package com.transsion.shopnc.model;

import java.util.List;

/**
 * 全部分类数据
 */
public class HomeGoodsSection extends HomeGoodsClass {
    private List<HomeGood> goodsList;
    public HomeGoodsSection(HomeGoodsClass good) {
        // A null source leaves every field at its default; goodsList is never copied and stays
        // null until setGoodsList.
        if(good!=null){
            this.setId(good.getId());
            this.setOrder(good.getOrder());
            this.setTitle(good.getTitle());
            this.setSortNum(good.getSortNum());
            this.setShowType(good.getShowType());

        }
    }


    public List<HomeGood> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomeGood> goodsList) {
        this.goodsList = goodsList;
    }

}
