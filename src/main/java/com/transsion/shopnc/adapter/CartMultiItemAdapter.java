/*
 * Binds a flat list mixing store headers (type 0, CartGoodsGroup) and goods rows (type 1,
 * CartGoods) to the two layouts registered in the constructor. Headers show the store name with
 * the total hidden; goods rows show name, currency, price and a Glide-loaded image, with the
 * promotion label hidden. Each item must report the type that matches its class, or the casts in
 * convert fail.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.transsion.shopnc.R;
import com.transsion.shopnc.model.CartGoods;
import com.transsion.shopnc.model.CartGoodsGroup;

import java.util.List;

public class CartMultiItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public CartMultiItemAdapter(List data) {
        super(data);
        // Item type keys 0 and 1 select the layout and the branch in convert.
        addItemType(0, R.layout.cart_group_item);
        addItemType(1, R.layout.cart_goods_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tvCartStoreViewName, ((CartGoodsGroup)item).getStore_name());
                // setGone with false removes the total from layout.
                helper.setGone(R.id.tvCartStoreViewTotal, false);
                break;
            case 1:
                final CartGoods goods = (CartGoods) item;
                helper.setText(R.id.tvGoodsViewName, goods.getGoods_name());

                ImageView imageView = helper.getView(R.id.ivGoodsViewPicture);
                Context context = imageView.getContext();
                if (context != null) {
                    // The image load is skipped when the view's Activity is finishing; any other
                    // non-null context loads directly.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (!activity.isFinishing()) {
                            Glide.with(context)
                                    .load(goods.getGoods_image_url())
                                    .into(imageView);
                        }
                    } else {
                        Glide.with(context)
                                .load(goods.getGoods_image_url())
                                .into(imageView);
                    }
                }

                helper.setGone(R.id.tvGoodsViewPromotion, false);
                helper.setText(R.id.tvGoodsViewCurrency, goods.getCurrency());
                helper.setText(R.id.tvGoodsViewPrice, goods.getShow_price());

                break;
        }
    }
}
