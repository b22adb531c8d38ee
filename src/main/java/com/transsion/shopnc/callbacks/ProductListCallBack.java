/*
 * Single-method callback that hands one string message to its implementer.
 */
package com.transsion.shopnc.callbacks;

public interface ProductListCallBack {
    public void call(String message);
}
