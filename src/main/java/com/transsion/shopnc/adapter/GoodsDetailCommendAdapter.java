/*
 * Binds the recommended goods strip on a product page. Each item shows a name, an image and a
 * price. A tap logs a "GoodsReviews" click with the goods id and opens that item's detail page.
 * The currency label comes from the constructor and is the same for every row.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.beans.GoodsDetailCommend;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.List;

public class GoodsDetailCommendAdapter extends BaseQuickAdapter<GoodsDetailCommend, BaseViewHolder> {
    private Activity activity;
    /**
     * Currency text shown beside every positive price.
     */
    private String currency;

    public GoodsDetailCommendAdapter(Activity activity, List<GoodsDetailCommend> data, String currency) {
        super(R.layout.layout_goods_detail_commend_item, data);
        this.activity = activity;
        this.currency = currency;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsDetailCommend item) {
        ImageView imageView = helper.getView(R.id.commendIv);
        helper.setText(R.id.commend_name, item.getGoods_name());
        // An unparseable or null promotion price stays 0 and takes the "coming soon" branch. A
        // price of "0" does the same.
        double promotion_price = 0;
        try{
            promotion_price = Double.parseDouble(item.getGoods_promotion_price());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (promotion_price <= 0){
            helper.setText(R.id.commend_price, R.string.coming_soon);
            // setVisible(false) hides the currency label but keeps its space in the layout.
            helper.setVisible(R.id.commend_money_type,false);
        }else {
            helper.setText(R.id.commend_price,item.getGoods_promotion_price());
            helper.setVisible(R.id.commend_money_type,true);
            helper.setText(R.id.commend_money_type,currency);
        }
        Glide.with(imageView.getContext()).load(item.getGoods_image_url()).into(imageView);
        helper.getView(R.id.commend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a null activity was passed in, taps do nothing.
                if (activity != null) {
                    StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsReviews", item.getGoods_id(), 1f);
                    // The new page's source label is GoodsDetailActivity's own class name.
                    GoodsDetailActivity.goGoodsDetailActivity(activity, item.getGoods_id(), GoodsDetailActivity.class.getName());
                }
            }
        });
    }
}
