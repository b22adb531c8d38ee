/*
 * String constants: the client label, the shared preference file name, and key names for stored
 * values and passed data. Changing a key's value makes data saved under the old value unreachable
 * through that key.
 */
package com.transsion.shopnc.configs;

/**
 * 字符串常量
 */
public class StringConstant {
    public static final String client = "android";
    public static final String userKey = "USERKEY"; // 用户key
    public static final String userName = "USERNAME"; // 用户名
    public static final String userPassword = "USERPASSWORD"; // 用户密码
    /**
     * This is the preference file name; a different value opens a different, empty file.
     */
    public static final String sharedPreferenceName = "egatee"; // 公共SharedPreference名字key
    public static final String LoadUrl = "LOADURL"; // webView默认加载url
    public static final String VERSION_CODE = "versionCode";
    public static final String FIRST_RUN = "firstRun";
    public static final String updateUrl = "Url"; // google下载地址
    public static final String toHomeImte = "TOHOMEITEM"; // 设置跳转的位置
    public static final String areaId = "AREAID"; // 地址数据
    public static final String areaCode = "AREACODE"; // 地址数据
    public static final String cityId = "CITYID"; // 地址数据
    public static final String areaDetail = "AREADETAIL"; // 地址详情(全)
    /**
     * The existing note says this key must be reset after the jump.
     */
    public static final String isToLogin = "ISTOLOGIN"; // globalConfig 是否跳转到登陆(跳转后要重置)
    public static final String isNotNoticeGoogleInfo = "ISNOTICEGOOGLEINFO"; // 是否弹出去谷歌市场评价的弹框
    public static final String pushId = "GOOGLEPUSHID"; // 推送 id
    public static final String searchHistory = "SEARCHHISTORY"; // 搜索历史
    public static final String userLocation = "USERLOCATION"; // 用户位置

    /**
     * Unlike most keys above, this value is lowercase; keys match exactly, so case matters.
     */
    public static final String USER_ID = "userid";

    // webview请求的参数中的fId
    public static final String KEY_HOME_CHAT_FID = "key_home_chat_fid";
    // 是否有未读消息
    public static final String KEY_HOME_CHAT_HAS_MSG = "key_home_chat_has_msg";
    // 系统的数据映射
    public static final String KEY_HOME_DATA_HASH = "key_home_data_hash";

    // nps拒绝  上次  提示的id
    public static final String DBR_REJECT_LAST_ID = "dbr_reject_id";
    // 是否 显示nps的弹框
    public static final String DBR_REJECT_NO_TIP = "dbr_reject";
}
