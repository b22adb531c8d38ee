/*
 * Binds package-offer items to one row layout in a multi-item RecyclerView list. Each row loads
 * the goods image with Glide and shows the goods name and bundle count. Tapping the row logs a
 * click event and opens the goods detail screen for that item.
 */
package com.transsion.shopnc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.beans.GoodsDetail;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.List;

public class PackageOfferVerticalAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public PackageOfferVerticalAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type 0 is the only view type registered here, so this layout serves entities whose item
        // type is 0.
        addItemType(0, R.layout.layout_pkg_offer_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
        ImageView imageView = helper.getView(R.id.iv_itemproductlist_goodpic);
        // The cast assumes every entity in the list is a GoodsDetail.PackageOfferItem; any other
        // entity throws ClassCastException here.
        final GoodsDetail.PackageOfferItem item = (GoodsDetail.PackageOfferItem) multiItemEntity;
        Glide.with(imageView.getContext()).load(item.getGoods_image()).into(imageView);
        helper.setText(R.id.tv_itemproductlist_name, item.getGoods_name());
        // Appends a pcs suffix to the count, e.g. a count of 3 shows "3 pcs".
        helper.setText(R.id.pcsTv, item.getBl_num()+" pcs");
        // Kept final so the click listener below can use the row's context.
        final Context context = imageView.getContext();
        helper.getView(R.id.pkgOfferLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.clickEvent("PackageOfferActivity", "toGoodDetail");
                GoodsDetailActivity.goGoodsDetailActivity(context, item.getGoods_id(), "PackageOfferActivity");
            }
        });
    }
}
