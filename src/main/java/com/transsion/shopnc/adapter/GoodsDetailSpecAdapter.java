/*
 * Renders each product spec as a row of tappable option chips and turns a tap into a product id
 * for the detail activity. convert rebuilds a row's chips from the spec's item list on every bind,
 * drawing each item's selected flag as the chip's selected state and text colour. A tap marks its
 * item selected in the model, clears the other items of the same spec, records the choice through
 * setSelectedItem and restyles the row's chips. If the tapped item has its own goods id, that id
 * goes to setGoodsId; otherwise the selected item ids of all specs in the adapter are collected
 * and resolved through getIdBySpec.
 */
package com.transsion.shopnc.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.beans.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailSpecAdapter extends BaseQuickAdapter<GoodsDetail.Spec, BaseViewHolder> {

    /**
     * Used to inflate the chip views and to receive the resolved goods id.
     */
    private GoodsDetailActivity detailActivity;

    public GoodsDetailSpecAdapter(GoodsDetailActivity activity, List<GoodsDetail.Spec> data) {
        super(R.layout.layout_goods_detail_spec_item, data);
        detailActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsDetail.Spec spec) {
        baseViewHolder.setText(R.id.specName, spec.getName());
        final List<GoodsDetail.SpecItem> list = spec.getList();
        final FlexboxLayout flexboxLayout = baseViewHolder.getView(R.id.specFlex);
        // Recycled holders still hold the chips of an earlier bind, so the row is emptied first;
        // without this, options from several specs would pile up in one row.
        flexboxLayout.removeAllViews();
        // A null or empty item list leaves the row with only its name and no chips.
        if (list != null && list.size() > 0) {

            for (final GoodsDetail.SpecItem specItem : list) {
                // The chip is not attached here; it is added with addView at the end of the loop,
                // using the flex layout's parameters.
                View view = LayoutInflater.from(detailActivity).inflate(R.layout.layout_goods_detail_spec_item_sub, flexboxLayout, false);
                TextView tv = view.findViewById(R.id.tv);
                tv.setText(specItem.getValue());
                tv.setSelected(specItem.isSelected());
                // Selected chips get opaque white text, the rest get the category_type colour.
                tv.setTextColor(specItem.isSelected() ? 0xFFFFFFFF : tv.getContext().getResources().getColor(R.color.category_type));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = v.findViewById(R.id.tv);
                        tv.setSelected(true);
                        // Items are compared by reference, so only the tapped item of this spec
                        // stays selected and a later rebind draws the same state the tap shows.
                        for (GoodsDetail.SpecItem item : list) {
                            if (item != specItem) {
                                item.setSelected(false);
                            }
                        }
                        specItem.setSelected(true);

                        spec.setSelectedItem(specItem);
                        tv.setTextColor(0xFFFFFFFF);

                        // The other options' flags are cleared above; here their views in this row
                        // are reset. The spec's current choice is tracked through setSelectedItem.
                        int c = flexboxLayout.getChildCount();
                        for (int i = 0; i < c; i++) {
                            View child = flexboxLayout.getChildAt(i);
                            if (child != v) {
                                TextView t = child.findViewById(R.id.tv);
                                t.setSelected(false);
                                t.setTextColor(t.getContext().getResources().getColor(R.color.category_type));
                            }
                        }
                        // Example: an item with goods id "123" sets that id directly; an item with
                        // a null or empty goods id falls back to the combination of all chosen
                        // options.
                        String goods_id = specItem.getGoods_id();
                        if (!TextUtils.isEmpty(goods_id)) {
                            detailActivity.setGoodsId(goods_id);
                        } else {
                            // Specs with no selected item are skipped, so with three specs and
                            // only two chosen the list holds two ids, in adapter order.
                            int size = mData.size();
                            List<String> kList = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                GoodsDetail.Spec s = mData.get(i);
                                GoodsDetail.SpecItem selected = s.getSelectedItem();
                                if (selected != null) {
                                    String key = selected.getId();
                                    kList.add(key);
                                }
                            }
                            detailActivity.setGoodsId(detailActivity.getIdBySpec(kList));
                        }
                    }
                });
                flexboxLayout.addView(view);


            }
        }
    }
}
