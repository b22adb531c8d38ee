/*
 * Binds top-level category sections. Each section row shows its name above a nested three-column
 * grid of sub-categories, which CategoryGoodsAdapter draws. Tapping the section name logs a
 * "Category_2" click and opens the section's goods. Config.isIndia() chooses between the native
 * product list and an H5 page, as the sub-category cells do, but this path uses the "2" variants
 * of the navigation and URL helpers.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.ProductListActivity;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.model.CategoryGoodsSection;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  CategoryGoodsClassAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Fragment fragment;

    public CategoryGoodsClassAdapter(Fragment fragment, List<MultiItemEntity> data) {
        super(data);
        // Only view type 0 is mapped to a layout, and it is the section layout.
        addItemType(0, R.layout.fragment_category_section);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        helper.getLayoutPosition();
        switch (helper.getItemViewType()) {
            case 0:
                // The cast assumes every type-0 entity is a CategoryGoodsSection.
                final CategoryGoodsSection section = (CategoryGoodsSection) item;
                RecyclerView recyclerView = helper.getView(R.id.section);
                // A new child adapter and grid layout manager are built on every bind, so a
                // recycled row shows only the current section's sub-categories.
                CategoryGoodsAdapter adapter = new CategoryGoodsAdapter(fragment, section.getList());
                // The grid has three columns, so a section with 7 sub-categories fills rows of 3,
                // 3 and 1.
                recyclerView.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 3));
                recyclerView.setAdapter(adapter);
                helper.setText(R.id.name, section.getGc_name());
                helper.getView(R.id.name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment is queried at tap time. With no activity attached, the tap
                        // is dropped and no event is logged.
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            Map<String, Float> kv = new HashMap<>();
                            kv.put(section.getGc_id(), 1f);
                            // This uses the same fallback as the cells: a numeric gc_id such as
                            // "5" logs 5.0, and anything else logs 1.0.
                            float id = 1f;
                            try {
                                id = Float.parseFloat(section.getGc_id());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            kv.put(section.getGc_name(), id);
                            StatisticsUtil.clickEvent("CategoryFragment", "Category_2", section.getGc_name(), id);
                            if (Config.isIndia()) {
                                ProductListActivity.goProductListActivityByGcId2(activity, section.getGc_id());
                            } else {
                                IntentControl.toH5Activity(activity, ApiUrl.getCategoryGoodsListHtmlUrl2(section.getGc_id()));
                            }
                        }
                    }
                });
                break;
            // An entity of any other type reaches this branch and has no data bound.
            default:
                break;
        }
    }
}
