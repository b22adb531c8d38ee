/*
 * Wraps the category list under class_list, storing and returning the same list reference, null
 * until set.
 */
package com.transsion.shopnc.beans;

import java.util.List;

/**
 * 快速下单分类列表返回的 datas
 */
public class PhoneBeans {
    private List<PhoneBean> class_list;

    public List<PhoneBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<PhoneBean> class_list) {
        this.class_list = class_list;
    }
}
