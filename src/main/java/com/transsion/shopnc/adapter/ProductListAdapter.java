/*
 * Binds product-list items to the list-row layout of a RecyclerView. For each row it loads the
 * image, sets the name, then picks one promotion tag for the shared cashbackTag view, using checks
 * in a fixed order in which a later match overwrites an earlier one. The price is shown with its
 * currency, or a coming-soon text when it is not a positive number. Tapping the row logs a click
 * and opens the goods detail screen.
 */
package com.transsion.shopnc.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.beans.ProductListBean;
import com.transsion.shopnc.fragment.QuickListFragment;
import com.transsion.shopnc.utils.GXTextUtils;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.List;

public class ProductListAdapter extends BaseQuickAdapter<ProductListBean.ProductListItem, BaseViewHolder> {

    public ProductListAdapter(List<ProductListBean.ProductListItem> data) {
        super(R.layout.item_productlist_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ProductListBean.ProductListItem item) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_itemproductlist_goodpic);
        Glide.with(mContext).load(item.getGoods_image_url()).into(imageView);
        String promotion = item.getPromotion();

        if (!TextUtils.isEmpty(promotion) && promotion.contains("cashback")) {
        }

        String productName = GXTextUtils.getText(item.getGoods_name());
        boolean isBundling = false;
        // Bundling is matched by substring, so any promotion containing "bundling" counts; the
        // other promotion checks need an exact match.
        if (!TextUtils.isEmpty(promotion) && promotion.contains("bundling")) {
            isBundling = true;
        }
        boolean discount = false;
        if ("xianshi".equals(promotion)) {
            discount = true;
        }
        // When promotion info is absent, the discount price and cashback text stay null and the
        // tags fall back to their plain labels.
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

        // Row views are recycled, so the tag is first hidden and its colour reset to red; this
        // keeps a row with no promotion from showing a stale tag. The cashback blocks set no
        // colour of their own and rely on this reset.
        baseViewHolder.setGone(R.id.cashbackTag, false);
        baseViewHolder.setTextColor(R.id.cashbackTag, Color.parseColor("#f1453d"));
        if ("cashback".equals(promotion)) {//cashback
            baseViewHolder.setVisible(R.id.cashbackTag, true);
            baseViewHolder.setBackgroundRes(R.id.cashbackTag, R.drawable.sharp_goods_cashback_bg);
            if (!TextUtils.isEmpty(cashback)) {
                // E.g. cashback type "1" with amount "20" reads "20 CASHBACK".
                baseViewHolder.setText(R.id.cashbackTag, cashback + " CASHBACK");
            } else {
                baseViewHolder.setText(R.id.cashbackTag, "CASHBACK");
            }
        }

        // Timing and order cashback always show the plain label and ignore any cashback amount.
        if ("timing_cashback".equals(promotion)) { // 周期返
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
        // take the coming-soon branch.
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
        baseViewHolder.getView(R.id.line_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the goods id with a value of 1.0, then opens the detail screen with
                // QuickListFragment's class name as the source.
                StatisticsUtil.clickEvent("ProductList","goodsClick",item.getGoods_id(),1.0F);
                GoodsDetailActivity.goGoodsDetailActivity(mContext, item.getGoods_id(), QuickListFragment.class.getName());
            }
        });
    }
}
