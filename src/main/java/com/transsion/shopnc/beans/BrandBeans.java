/*
 * Holds a list of BrandItem entries in a public field, with a matching getter and setter.
 */
package com.transsion.shopnc.beans;

import java.util.List;

public class BrandBeans{
    public List<BrandItem> brand_list;

    public List<BrandItem> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(List<BrandItem> brand_list) {
        this.brand_list = brand_list;
    }
}
