/*
 * Single-method callback that hands one QuicklistKeepBean to its implementer.
 */
package com.transsion.shopnc.callbacks;

import com.transsion.shopnc.beans.QuicklistKeepBean;

public interface QuickListCallBack {
    public void call(QuicklistKeepBean data);
}
