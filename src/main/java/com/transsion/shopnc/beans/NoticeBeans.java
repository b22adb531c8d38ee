/*
 * Holds a list of notices, each a flat record of link, type, parameter, id, read flag and text.
 * The list is stored and returned as the same reference, so a change made through either side
 * shows in both, and it stays null until set.
 */
package com.transsion.shopnc.beans;

import java.util.List;

/**
 * 通知列表返回的 datas
 */
public class NoticeBeans {
    private List<Notices> notices;

    public List<Notices> getNotices() {
        return notices;
    }

    public void setNotices(List<Notices> notices) {
        this.notices = notices;
    }

    /**
     * 一条通知；isRead 为 "0" 表示未读
     */
    public static class Notices {
        private String url;
        /**
         * type is the only numeric field, so an unset type reads as 0 rather than null; every
         * other field stays null when never set.
         */
        private int type;
        private String param;
        private String msg_id;
        private String isRead;
        private String text;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
