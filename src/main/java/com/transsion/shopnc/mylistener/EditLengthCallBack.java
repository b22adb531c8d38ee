/*
 * Single-method callback that receives an int length through showLength.
 */
package com.transsion.shopnc.mylistener;

public interface EditLengthCallBack {
    void showLength(int length);
}
