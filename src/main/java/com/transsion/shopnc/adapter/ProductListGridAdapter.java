/*
 * Binds product-list items to the grid-cell layout of a RecyclerView. Each cell loads the image,
 * sets the name, and picks one promotion tag for the shared cashbackTag view, using checks in a
 * fixed order in which a later match overwrites an earlier one. The price shows with its currency,
 * or a coming-soon text when it is not a positive number. Tapping the card logs a click and opens
 * goods detail. From an Activity this uses a scale-up transition from the image; otherwise it uses
 * a plain launch.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.activity.ProductListActivity;
import com.transsion.shopnc.beans.ProductListBean;
import com.transsion.shopnc.fragment.QuickListFragment;
import com.transsion.shopnc.utils.GXTextUtils;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.List;

public class ProductListGridAdapter extends BaseQuickAdapter<ProductListBean.ProductListItem, BaseViewHolder> {

    public ProductListGridAdapter(List<ProductListBean.ProductListItem> data) {
        super(R.layout.item_productlist_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ProductListBean.ProductListItem item) {
        // Final because the click listener uses it both for its context and as the source view of
        // the transition.
        final ImageView imageView = baseViewHolder.getView(R.id.iv_itemproductlist_goodpic);
        Glide.with(imageView.getContext()).load(item.getGoods_image_url()).into(imageView);

        String promotion = item.getPromotion();

        String productName = GXTextUtils.getText(item.getGoods_name());
        boolean isBundling = false;
        // Bundling is matched by substring, so any promotion containing "bundling" counts; the
        // other checks need an exact match.
        if (!TextUtils.isEmpty(promotion) && promotion.contains("bundling")) {
            isBundling = true;
        }
        boolean discount = false;
        if ("xianshi".equals(promotion)) {
            discount = true;
        }
        // When promotion info is absent, the discount price and cashback text stay null and the
        // tags show their plain labels.
        ProductListBean.ProductListItem.PromotionInfo promotionInfo = item.getPromotion_info();
        String discountPrice = null;
        String cashback = null;
        if (null != promotionInfo) {
            discountPrice = promotionInfo.getDown_price();
            // Type "1" shows an amount and type "2" a percent. Any other type leaves cashback
            // null, so the cashback block shows the plain tag text.
            if ("1".equals(promotionInfo.getCashback_type())) {
                cashback = promotionInfo.getCashback_amount();
            } else if ("2".equals(promotionInfo.getCashback_type())) {
                cashback = promotionInfo.getCashback_percent();
            }
        }
        baseViewHolder.setText(R.id.tv_itemproductlist_name, productName);
        // Cells are recycled, so the tag is hidden and its colour reset to red before the checks;
        // the cashback blocks set no colour of their own and rely on this reset.
        baseViewHolder.setGone(R.id.cashbackTag, false);
        baseViewHolder.setTextColor(R.id.cashbackTag, Color.parseColor("#f1453d"));
        if ("cashback".equals(promotion)) {//cashback
            // Hides the rectangular promotion tag but keeps its space, leaving the cashback tag as
            // the cell's visible tag.
            baseViewHolder.setVisible(R.id.tvPromotionRectTag, false);
            baseViewHolder.setVisible(R.id.cashbackTag, true);
            baseViewHolder.setBackgroundRes(R.id.cashbackTag, R.drawable.sharp_goods_cashback_bg);
            if (!TextUtils.isEmpty(cashback)) {
                // E.g. cashback type "2" with percent "10%" reads "10% CASHBACK".
                baseViewHolder.setText(R.id.cashbackTag, cashback + " CASHBACK");
            } else {
                baseViewHolder.setText(R.id.cashbackTag, "CASHBACK");
            }
        }

        // Timing and order cashback always show the plain label and ignore any amount. Only timing
        // cashback also hides the rectangular tag.
        if ("timing_cashback".equals(promotion)) { // 周期返
            baseViewHolder.setVisible(R.id.tvPromotionRectTag, false);
            baseViewHolder.setVisible(R.id.cashbackTag, true);
            baseViewHolder.setBackgroundRes(R.id.cashbackTag, R.drawable.sharp_goods_cashback_bg);
            baseViewHolder.setText(R.id.cashbackTag, "CASHBACK");
        }
        if ("order_cashback".equals(promotion)) { //单独活动订单返利
            baseViewHolder.setVisible(R.id.cashbackTag, true);
            baseViewHolder.setBackgroundRes(R.id.cashbackTag, R.drawable.sharp_goods_cashback_bg);
            baseViewHolder.setText(R.id.cashbackTag, "CASHBACK");
        }
        // Each later match overwrites text, colour and background, so discount beats quick sale,
        // which beats bundling, which beats the cashback kinds.
        if (isBundling) {//bundling
            baseViewHolder.setVisible(R.id.cashbackTag, true);
            baseViewHolder.setText(R.id.cashbackTag, "Package offer");
            baseViewHolder.setTextColor(R.id.cashbackTag, Color.parseColor("#54b1f2"));
            baseViewHolder.setBackgroundRes(R.id.cashbackTag, R.drawable.sharp_goods_pkg_offer_bg);
        }
        if (item.isGroup_flag()) {//quick sale
            baseViewHolder.setVisible(R.id.cashbackTag, true);
            baseViewHolder.setBackgroundRes(R.id.cashbackTag, R.drawable.sharp_goods_quicksale_bg);
            baseViewHolder.setTextColor(R.id.cashbackTag, Color.WHITE);
            baseViewHolder.setText(R.id.cashbackTag, "QUICK SALE");
        }
        if (discount) {
            baseViewHolder.setVisible(R.id.cashbackTag, true);
            baseViewHolder.setBackgroundRes(R.id.cashbackTag, R.drawable.sharp_goods_discount_bg);
            baseViewHolder.setTextColor(R.id.cashbackTag, Color.parseColor("#ffcd45"));
            if (TextUtils.isEmpty(discountPrice)) {
                baseViewHolder.setText(R.id.cashbackTag, "DISCOUNT");
            } else {
                // Price and currency join with no space: down price 10 and currency USD give
                // "10USD  DISCOUNT".
                baseViewHolder.setText(R.id.cashbackTag, discountPrice + item.getCurrency() +"  DISCOUNT");
            }
            baseViewHolder.setText(R.id.tv_itemproductlist_name, productName);
        }

        // Stays 0 when the price is null or not a number, since both errors are caught; such items
        // fall into the coming-soon branch.
        double priceLeft = 0;
        try {
            priceLeft = Double.parseDouble(item.getGoods_price());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero or negative price removes the currency view and shows the coming-soon string.
        if (priceLeft <= 0) {
            baseViewHolder.setGone(R.id.tv_itemproductlist_currency, false);
            baseViewHolder.setText(R.id.tv_itemproductlist_price, R.string.coming_soon);
        }else {
            baseViewHolder.setVisible(R.id.tv_itemproductlist_currency, true);
            baseViewHolder.setText(R.id.tv_itemproductlist_currency, GXTextUtils.getText(item.getCurrency()) + " ");
            baseViewHolder.setText(R.id.tv_itemproductlist_price, GXTextUtils.getText(item.getGoods_price()));
        }

        baseViewHolder.getView(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.clickEvent("ProductList","goodsClick",item.getGoods_id(),1.0F);
                // Reads the context at click time from the image view; a null context ends the
                // click after the event is logged.
                final Context context = imageView.getContext();
                if (context == null) {
                    return;
                }
                // Only an Activity can start the scale-up transition, which takes the image view
                // and its URL. Other contexts get a plain launch that passes QuickListFragment's
                // class name as the source.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    GoodsDetailActivity.goGoodsDetailActivityScaleUp(activity, item.getGoods_id(), ProductListActivity.class.getName(), imageView, item.getGoods_image_url());
                } else {
                    GoodsDetailActivity.goGoodsDetailActivity(context, item.getGoods_id(), QuickListFragment.class.getName());
                }
            }
        });
    }
}
