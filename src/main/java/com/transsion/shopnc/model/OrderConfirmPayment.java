/*
 * Carries a payment method name as a confirmation-list row with view type 2, distinct from the
 * goods group's 0 and the invoice's 3.
 */
package com.transsion.shopnc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 确认订单里的支付方式行；也作为 EventBus 事件
 */
public class OrderConfirmPayment implements MultiItemEntity {
    private String name;

    @Override
    public int getItemType() {
        return 2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
