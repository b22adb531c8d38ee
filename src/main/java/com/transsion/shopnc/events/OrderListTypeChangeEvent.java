/*
 * Carries one OrderEventEnum value, CONFIRM or CANCEL; it may also be null because neither the
 * constructor nor the setter checks it.
 */
package com.transsion.shopnc.events;

public class OrderListTypeChangeEvent {

    public OrderEventEnum orderType;

    public OrderListTypeChangeEvent(OrderEventEnum orderType) {
        this.orderType = orderType;
    }

    public OrderEventEnum getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderEventEnum orderType) {
        this.orderType = orderType;
    }

    public enum OrderEventEnum {
        CONFIRM,
        CANCEL
    }
}
