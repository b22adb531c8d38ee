/*
 * Binds brand tiles in the category screen. Each tile shows the brand name and logo. A tap on the
 * tile or its image logs a "CategoryBrands" click and opens that brand's goods. When
 * Config.isIndia() is true, it goes to the native product list filtered by brand id; otherwise it
 * opens a brand H5 page.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.ProductListActivity;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.model.CategoryRecommend;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryRecommentAdapter extends BaseQuickAdapter<CategoryRecommend, BaseViewHolder> {
    /**
     * Host fragment, whose activity is fetched on each tap. If there is no activity, the tap is
     * ignored.
     */
    private Fragment fragment;

    public CategoryRecommentAdapter(Fragment fragment, List<CategoryRecommend> data) {
        super(R.layout.layout_category_recomment_item, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryRecommend item) {
        ImageView imageView = helper.getView(R.id.imageView);
        helper.setText(R.id.textView, item.getBrand_name());
        // Glide loads the logo URL into the recycled image view and replaces any earlier load on
        // that view.
        Glide.with(imageView.getContext()).load(item.getBrand_pic()).into(imageView);
        // One listener serves both the tile container and the image, so either area opens the same
        // brand.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    Map<String, Float> kv = new HashMap<>();
                    kv.put(item.getBrand_id(), 1f);
                    // A brand_id of "42" logs 42.0. A non-numeric or null id keeps 1.0 through the
                    // catches.
                    float id = 1f;
                    try {
                        id = Float.parseFloat(item.getBrand_id());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    kv.put(item.getBrand_name(), id);
                    StatisticsUtil.clickEvent("CategoryFragment", "CategoryBrands", item.getBrand_name(), id);

                    if (Config.isIndia()) {
                        // Both branches receive the brand_id string as it is.
                        ProductListActivity.goProductListActivityByBid(activity, item.getBrand_id());
                    } else {
                        IntentControl.toH5Activity(activity, ApiUrl.getBrandUrlHtmlUrl(item.getBrand_id()));
                    }
                }
            }
        };
        helper.getView(R.id.recomment).setOnClickListener(listener);
        imageView.setOnClickListener(listener);
    }
}
