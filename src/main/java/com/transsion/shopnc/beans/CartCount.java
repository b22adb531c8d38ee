/*
 * Carries a single int count in a public field, with a getter and setter, and is Serializable.
 */
package com.transsion.shopnc.beans;

import java.io.Serializable;

public class CartCount implements Serializable {

    public int cart_count;

    public int getCart_count() {
        return cart_count;
    }

    public void setCart_count(int cart_count) {
        this.cart_count = cart_count;
    }
}
