/*
 * Plain mutable holder for one invoice's id, title and content plus an operate code; it has no
 * logic, fields start null or 0 and setters overwrite without checks.
 */
package com.transsion.shopnc.model;

/**
 * 发票；也作为 EventBus 事件：operate 1 打开发票管理，3 选中该发票，4 不开发票
 */
public class Invoice {
    private int operate;
    private String id;
    private String title;
    private String content;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
