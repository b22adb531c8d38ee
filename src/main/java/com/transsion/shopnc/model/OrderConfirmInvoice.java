/*
 * Wraps one Invoice as a confirmation-list row whose fixed view type 3 gives it its own layout in
 * the adapter.
 */
package com.transsion.shopnc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 确认订单里的发票行
 */
public class OrderConfirmInvoice implements MultiItemEntity {
    private Invoice invoice;

    @Override
    public int getItemType() {
        return 3;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }
}
