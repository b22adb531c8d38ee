/*
 * Bottom-group section that copies id, title and sortNum from a BottomGroup, holds its entries in
 * a list and reports HomeData.BOTTOM as its data type.
 */
package com.transsion.shopnc.model;

import java.util.List;

/**
 * 底部分类数据
 */
public class HomeFootSection extends BottomGroup {

    private List<BottomData> list;

    public HomeFootSection(BottomGroup good) {
        // A null source leaves the copied fields at their defaults; list stays null until setList.
        if(good!=null){
            this.setId(good.getId());
            this.setTitle(good.getTitle());
            this.setSortNum(good.getSortNum());
        }
    }


    public List<BottomData> getList(){
        return list;
    }

    public void setList(List<BottomData> list) {
        this.list = list;
    }

    @Override
    int getDataType() {
        return HomeData.BOTTOM;
    }
}
