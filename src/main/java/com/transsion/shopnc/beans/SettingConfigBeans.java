/*
 * Wraps a list of SettingConfigBean entries; the list is null until assigned, and the setter
 * stores the given reference.
 */
package com.transsion.shopnc.beans;

import java.util.List;

public class SettingConfigBeans {
    public List<SettingConfigBean> settingconfigs;

    public List<SettingConfigBean> getSettingconfigs() {
        return settingconfigs;
    }

    public void setSettingconfigs(List<SettingConfigBean> settingconfigs) {
        this.settingconfigs = settingconfigs;
    }

}
