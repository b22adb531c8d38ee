/*
 * Fills each item_area row with the area name of the matching AreaBean, passing the list straight
 * to the quick adapter base.
 */
package com.transsion.shopnc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.AreaBeans;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AreaBeans.AreaBean,BaseViewHolder> {
    public AreaAdapter(List<AreaBeans.AreaBean> data) {
        super(R.layout.item_area, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBeans.AreaBean item) {
        helper.setText(R.id.tv_area_name,item.getArea_name());
    }
}
