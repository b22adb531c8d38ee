/*
 * Carries the four values of a version-check reply as Strings with plain accessors. Nothing here
 * validates them, so type must be compared as text against the codes above.
 */
package com.transsion.shopnc.beans;

/**
 * 检查版本返回的 datas；type "1" 可选更新，"2" 强制更新
 */
public class UpdateBean {
    private String type;
    private String notice;
    /**
     * Link the update is fetched from; it stays null until set.
     */
    private String downurl;
    private String versionname;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }
}
