/*
 * Binds each sub-category cell in a category grid. The name is rendered from HTML, and a tap logs
 * a "Category_3" click event and then opens that category's goods. The tap does anything only
 * while the hosting fragment still has an activity. Config.isIndia() picks the target: the native
 * product list, or a web page built from the same gc_id.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.ProductListActivity;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.model.CategoryGoodsClassItem;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryGoodsAdapter extends BaseQuickAdapter<CategoryGoodsClassItem, BaseViewHolder> {
    /**
     * Host fragment, read on every tap, so the activity check happens at click time and not at
     * bind time.
     */
    private Fragment fragment;

    public CategoryGoodsAdapter(Fragment fragment, List<CategoryGoodsClassItem> data) {
        super(R.layout.layout_category_goods_class_item, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryGoodsClassItem item) {
        helper.getLayoutPosition();
        // Html.fromHtml turns markup or entities in the name into styled text, so "A &amp; B"
        // shows as "A & B".
        helper.setText(R.id.title, Html.fromHtml(item.getGc_name()));
        helper.getView(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    Map<String, Float> kv = new HashMap<>();
                    kv.put(item.getGc_id(), 1f);
                    // The logged value defaults to 1 when gc_id is not numeric. "27" gives 27.0
                    // and "abc" stays 1.0. A null id makes parseFloat throw NullPointerException,
                    // which the second catch takes.
                    float id = 1f;
                    try {
                        id = Float.parseFloat(item.getGc_id());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    kv.put(item.getGc_name(), id);
                    StatisticsUtil.clickEvent("CategoryFragment", "Category_3", item.getGc_name(), id);

                    // Both branches receive the raw gc_id string, not the parsed float.
                    if (Config.isIndia()) {
                        ProductListActivity.goProductListActivityByGcId(activity, item.getGc_id());
                    } else {
                        IntentControl.toH5Activity(activity, ApiUrl.getCategoryGoodsListHtmlUrl(item.getGc_id()));
                    }
                }
            }
        });
    }
}
