/*
 * Home list item holding the banner entries, with item type HomeData.BANNER and a fixed sort
 * number of 0.
 */
package com.transsion.shopnc.model;

import java.util.List;

/**
 * 广告banner
 */
public class HomeBannerSection extends HomeData {

    @Override
    public long sortNum() {
        // Constant 0, whatever the list holds.
        return 0;
    }

    private List<HomeBanner> list;

    public List<HomeBanner> getList(){
        return list;
    }

    public void setList(List<HomeBanner> list) {
        this.list = list;
    }

    @Override
    int getDataType() {
        return HomeData.BANNER;
    }
}
