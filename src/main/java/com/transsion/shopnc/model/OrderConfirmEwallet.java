/*
 * Row for the e-wallet section of the order-confirmation list: ewallet text, currency, the largest
 * amount that may be used and the order amount, with a fixed item type.
 */
package com.transsion.shopnc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OrderConfirmEwallet implements MultiItemEntity {

    /**
     * Kept as a string, while maxUse and order_amount are doubles.
     */
    private String ewallet;

    private String currency;
    /**
     * Defaults to 0.0 until setMaxUse is called.
     */
    private double maxUse;

    private double order_amount;

    public double getMaxUse() {
        return maxUse;
    }

    public void setMaxUse(double maxUse) {
        this.maxUse = maxUse;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public int getItemType() {
        // Fixed at 4, unlike OrderConfirmAddress, which reports 1; that lets a multi-type list
        // tell the two rows apart.
        return 4;
    }


    public String getEwallet() {
        return ewallet;
    }

    public void setEwallet(String ewallet) {
        this.ewallet = ewallet;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

}
