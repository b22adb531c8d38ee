/*
 * Holds the title, content and button text, and each setter returns the same instance so calls can
 * be chained, e.g. new Empty().setTitle(a).setContent(b).setButton(c).
 */
package com.transsion.shopnc.model;

public class Empty {
    private String title;
    private String content;
    private String button;

    public String getTitle() {
        return title;
    }

    public Empty setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Empty setContent(String content) {
        this.content = content;
        return this;
    }

    public String getButton() {
        return button;
    }

    public Empty setButton(String button) {
        this.button = button;
        return this;
    }
}
