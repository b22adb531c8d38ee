/*
 * Category header item that copies id, gc_name and gc_id from a CategoryGoodsClassItem, forces
 * level to 0 and carries its child items in a list.
 */
package com.transsion.shopnc.model;

import java.util.List;

/**
 * 全部分类数据
 */
public class CategoryGoodsSection extends CategoryGoodsClassItem {

    private List<CategoryGoodsClassItem> list;

    public CategoryGoodsSection(CategoryGoodsClassItem good) {
        // A null source leaves every field at its default; parent_gc_id and categoryId are never
        // copied, and list stays null until setList.
        if(good!=null){
            this.setId(good.getId());
            this.setLevel(0);
            this.setGc_name(good.getGc_name());
            this.setGc_id(good.getGc_id());
        }
    }


    public List<CategoryGoodsClassItem> getList() {
        return list;
    }

    public void setList(List<CategoryGoodsClassItem> list) {
        this.list = list;
    }

}
