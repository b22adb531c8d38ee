/*
 * Holds an area list result: a list of AreaBean entries, each an area id and name stored as
 * strings, with no parsing or checks.
 */
package com.transsion.shopnc.beans;

import java.util.List;

/**
 * 地区列表返回的 datas
 */
public class AreaBeans {
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<AreaBean> area_list;

    public List<AreaBean> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<AreaBean> area_list) {
        this.area_list = area_list;
    }

    public static class AreaBean {
        private String area_id;
        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }
    }
}
