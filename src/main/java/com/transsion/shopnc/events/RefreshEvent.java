/*
 * Optionally carries analytics ecommerce items; the array stays null until setEcommerceItems runs,
 * and that setter returns this for chaining.
 */
package com.transsion.shopnc.events;

import org.piwik.sdk.extra.EcommerceItems;

public class RefreshEvent {
    private EcommerceItems.Item[] ecommerceItems;

    public RefreshEvent() { }

    public EcommerceItems.Item[] getEcommerceItems() {
        return ecommerceItems;
    }

    /**
     * Calling with no arguments stores an empty array rather than null.
     */
    public RefreshEvent setEcommerceItems(EcommerceItems.Item... ecommerceItems) {
        this.ecommerceItems = ecommerceItems;
        return this;
    }
}
