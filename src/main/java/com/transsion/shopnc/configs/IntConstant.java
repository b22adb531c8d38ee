/*
 * Integer request codes for cropping, picking photos, home item and login; distinct values 2001 to
 * 2004 let results be told apart.
 */
package com.transsion.shopnc.configs;

/**
 * 整型常量
 */
public class IntConstant {
    public static final int CROP_PHOTO = 2001; // 裁剪图片
    public static final int PICK_PHOTO = 2002; // 选择图片
    public static final int TO_HOMEITEM = 2003; // 设置点击跳转页
    public static final int TO_LOGIN = 2004; // 跳转到登陆页
}
