package com.transsion.shopnc.events;

/**
 * Posted with the new number of goods in the cart, for the cart badge.
 */
public class UpdateCartNumEvent {
    private final int num;

    public UpdateCartNumEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
