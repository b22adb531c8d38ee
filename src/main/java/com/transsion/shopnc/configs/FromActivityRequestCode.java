/*
 * Keeps the activity request code for area selection in one place.
 */
package com.transsion.shopnc.configs;

/**
 * Activity请求码 统一管理
 */
public class FromActivityRequestCode {

    public static final int fromSelectArea = 10001;// 地址选择

}
