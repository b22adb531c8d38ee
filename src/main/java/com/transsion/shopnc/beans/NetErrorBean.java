/*
 * Carries the error text of a failed reply; getError returns null until setError runs.
 */
package com.transsion.shopnc.beans;

/**
 * 出错时返回的 datas：{error}
 */
public class NetErrorBean {
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
