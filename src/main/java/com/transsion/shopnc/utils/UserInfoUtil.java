package com.transsion.shopnc.utils;

import android.text.TextUtils;

import com.transsion.shopnc.network.HttpNetwork;

/**
 * Login state.
 */
public class UserInfoUtil {
    /** True while a session key is held. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(HttpNetwork.key);
    }
}
