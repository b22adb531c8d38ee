/*
 * Single-method callback fired through loseFocuse, with no arguments or result.
 */
package com.transsion.shopnc.mylistener;

public interface GXLoseFocuseCallBack {
    void loseFocuse();
}
