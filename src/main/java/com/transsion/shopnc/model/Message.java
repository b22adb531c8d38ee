/*
 * Plain mutable holder for one message centre entry, filled field by field through its setters
 * with no parsing or validation of its own.
 */
package com.transsion.shopnc.model;

/**
 * 消息中心的一条消息；isRead 为 "0" 表示未读，p_type 为 1 时打开 url，msg_type 为 4 是活动页
 */
public class Message {
    /**
     * A primitive long, so an entry never given an id reads as 0.
     */
    private long msg_id;
    private int type;
    private int msg_type;
    private int p_type;
    private String title;
    private String text;
    private String url;
    private String param;
    /**
     * Held as a String, not a boolean, so it must be compared with equals; an entry never set
     * holds null.
     */
    private String isRead;

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getP_type() {
        return p_type;
    }

    public void setP_type(int p_type) {
        this.p_type = p_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
