/*
 * Marks a stateless list cell that reports item type 1 to a multi-type adapter.
 */
package com.transsion.shopnc.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 套餐商品之间的“+”格
 */
public class PkgAddItem implements MultiItemEntity {

    @Override
    public int getItemType() {
        // Every instance reports the same constant, so all of them map to whichever view the
        // adapter binds to type 1.
        return 1;
    }
}
