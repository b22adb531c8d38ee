/*
 * Application entry point that starts the app through Tinker's TinkerLoader, with
 * ShopApplicationLike as the delegate.
 */
package com.transsion.shopnc.activity;

import com.tencent.tinker.loader.app.TinkerApplication;

public class ShopApplication extends TinkerApplication {
    public ShopApplication() {
        super(7, "com.transsion.shopnc.activity.ShopApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
