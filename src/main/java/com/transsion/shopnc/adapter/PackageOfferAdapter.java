/*
 * Binds the items of one package offer: type 0 items are GoodsDetail.PackageOfferItem rows showing
 * an image, name, optional price and count, while type 1 rows use the add layout and have nothing
 * bound.
 */
package com.transsion.shopnc.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.GoodsDetail;

import java.util.List;

public class PackageOfferAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public PackageOfferAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each item's getItemType picks the layout: 0 for a goods row, 1 for the add row.
        addItemType(0,R.layout.layout_goods_detail_pkg_item);
        addItemType(1,R.layout.layout_goods_detail_pkg_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        item.getItemType();
        switch (item.getItemType()) {
            case 0:
                ImageView imageView = helper.getView(R.id.pkgIv);
                // Any item reporting type 0 must be a PackageOfferItem, or this cast fails.
                GoodsDetail.PackageOfferItem packageOfferItem = (GoodsDetail.PackageOfferItem) item;
                Glide.with(imageView.getContext()).load(packageOfferItem.getGoods_image()).into(imageView);
                helper.setText(R.id.pkgNameTv,packageOfferItem.getGoods_name());
                // Currency and price are shown only for items whose is_master is not "1".
                if (!"1".equals(packageOfferItem.getIs_master())) {
                    helper.setText(R.id.pkg_money_type, packageOfferItem.getCurrency());
                    helper.setText(R.id.pkg_price, packageOfferItem.getGoods_price());
                } else {
                    helper.setText(R.id.pkg_money_type, "");
                    helper.setText(R.id.pkg_price, "");
                }
                // For example, bl_num 2 shows "x2".
                helper.setText(R.id.blNumTv,"x"+packageOfferItem.getBl_num());
                break;
            default:
                break;
        }
    }
}
