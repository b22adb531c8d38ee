/*
 * Wraps the error object of a cart quantity update, whose only field is a message string.
 */
package com.transsion.shopnc.beans;

/**
 * 修改购物车数量返回的 datas，error 为对象 {msg}
 */
public class CartNumBean {
    /**
     * Null until set; check it before calling getMsg.
     */
    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public static class ErrorBean {
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
