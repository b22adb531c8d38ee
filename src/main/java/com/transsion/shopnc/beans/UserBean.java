/*
 * Carries the session key, user id and error text of a login or register reply. LoginFragment
 * treats an empty key as a failure and then shows error instead.
 */
package com.transsion.shopnc.beans;

/**
 * 登录 / 注册返回的 datas；key 为公开字段（登录页直接读取）
 */
public class UserBean {
    private String userid;
    private String error;

    public String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
