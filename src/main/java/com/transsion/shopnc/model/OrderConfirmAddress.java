/*
 * Wraps an Address together with an operate code chosen from the OPERATE_ constants, and reports a
 * fixed item type of 1.
 */
package com.transsion.shopnc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *确认地址和优惠券地址
 */
public class OrderConfirmAddress implements MultiItemEntity {

    public static final int OPERATE_SHOW_SELECT_LIST = 1;//地址本列表
    public static final int OPERATE_DELETE = 2;//删除
    public static final int OPERATE_SELECTED = 3;//选择该项
    public static final int OPERATE_SELECTED_NO = 4;//不使用优惠券
    public static final int OPERATE_NEW_ADDED = 5;//新增地址

    @Override
    public int getItemType() {
        // Same value for every instance, whatever the operate code.
        return 1;
    }

    private Address address;
    /**
     * Expected to hold one of the OPERATE_ values 1 to 5; it starts at 0, which matches none of
     * them.
     */
    private int operate;//页面交互类型

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }
}
