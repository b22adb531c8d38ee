/*
 * Holds one setting entry: a title with display flags, a hint, an icon, a url, a notice block with
 * its own text, colors, link and button url, and a banner url with a display flag. Fields are
 * public, and the matching accessors only read or assign them.
 */
package com.transsion.shopnc.beans;

public class SettingConfigBean {
    public String hint;
    public String icon;
    /**
     * Colors are kept as raw strings, and this class neither parses nor checks their format.
     */
    public String notice_bg_color;
    public String notice_button_url;
    /**
     * notice_display, title_display and banner_display default to false when never set. Nothing in
     * this class links a flag to the fields beside it, so a true flag with null text is stored as
     * is.
     */
    public boolean notice_display;
    public String notice_link_text;
    public String notice_link_text_color;
    public String notice_text;
    public String notice_text_color;
    public String title;
    public boolean title_display;
    public String url;
    /**
     * This is the only field with a non-default starting value: title_line stays true unless a
     * setter or a direct write clears it, while the other booleans start false.
     */
    public boolean title_line = true;
    public String banner_url;

    public boolean banner_display;

    public String getHint() {
        return hint;
    }

    /**
     * Boolean accessors here use the is prefix, unlike UserInfoBean, whose boolean getters start
     * with get.
     */
    public boolean isBanner_display() {
        return banner_display;
    }

    public void setBanner_display(boolean banner_display) {
        this.banner_display = banner_display;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNotice_bg_color() {
        return notice_bg_color;
    }

    public void setNotice_bg_color(String notice_bg_color) {
        this.notice_bg_color = notice_bg_color;
    }

    public String getNotice_button_url() {
        return notice_button_url;
    }

    public void setNotice_button_url(String notice_button_url) {
        this.notice_button_url = notice_button_url;
    }

    public boolean isNotice_display() {
        return notice_display;
    }

    public void setNotice_display(boolean notice_display) {
        this.notice_display = notice_display;
    }

    public String getNotice_link_text() {
        return notice_link_text;
    }

    public void setNotice_link_text(String notice_link_text) {
        this.notice_link_text = notice_link_text;
    }

    public String getNotice_link_text_color() {
        return notice_link_text_color;
    }

    public void setNotice_link_text_color(String notice_link_text_color) {
        this.notice_link_text_color = notice_link_text_color;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }

    public String getNotice_text_color() {
        return notice_text_color;
    }

    public void setNotice_text_color(String notice_text_color) {
        this.notice_text_color = notice_text_color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitle_display() {
        return title_display;
    }

    public void setTitle_display(boolean title_display) {
        this.title_display = title_display;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isTitle_line() {
        return title_line;
    }

    public void setTitle_line(boolean title_line) {
        this.title_line = title_line;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }
}
