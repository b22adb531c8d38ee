/*
 * Binds one goods row of the nested order-confirmation list and opens goods detail when its
 * picture or name is tapped. It loads the picture and labels the name with an icon chosen by the
 * promotion string. It then sets price and count, a cashback or discount badge, package-offer and
 * collection framing, and an understock colour. The later steps can overwrite the earlier ones:
 * the discount badge replaces the cashback badge, package rows replace the price and count, and
 * understock prefixes the final count. Many views are hidden or shown explicitly because row views
 * are recycled between goods.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.fragment.QuickListFragment;
import com.transsion.shopnc.model.OrderConfirmationGoods;
import com.transsion.shopnc.utils.GXDoubleUtils;
import com.transsion.shopnc.utils.GXTextUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;

import java.util.List;

import zuo.biao.library.util.StringUtil;

public class OrderConfirmAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Item types 0, 1 and 2 come from each entity's getItemType. convert reads the same view ids
     * whatever the type, so every one of these layouts needs the picture view, because its context
     * is read without a null check.
     */
    public OrderConfirmAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_order_confirm);
        addItemType(1, R.layout.item_order_confirm1);
        addItemType(2, R.layout.item_order_confirm_goods_pkg);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every entity in this adapter must be an OrderConfirmationGoods; any other
        // MultiItemEntity would throw ClassCastException here.
        final OrderConfirmationGoods goods = (OrderConfirmationGoods) item;

        ImageView iv_itemproductlist_goodpic = helper.getView(R.id.iv_itemproductlist_goodpic);
        Context context = iv_itemproductlist_goodpic.getContext();
        if(context!=null) {
            // Glide rejects requests for a destroyed Activity, so the load is skipped once the
            // host activity is finishing. A context that is not an Activity loads straight away.
            if(context instanceof Activity) {
                Activity activity = (Activity)context;
                if(!activity.isFinishing()) {
                    Glide.with(context)
                            .load(goods.getGoods_image_url())
                            .into(iv_itemproductlist_goodpic);
                }
            }else {
                Glide.with(context)
                        .load(goods.getGoods_image_url())
                        .into(iv_itemproductlist_goodpic);
            }
        }

        // The plain name is set first. At most one of the promotion checks below can match,
        // because each compares the same string with equals. A null promotion matches none of them
        // and keeps the plain name.
        helper.setText(R.id.tv_itemproductlist_name, goods.getGoods_name());
        String promotion = goods.getPromotion();
        boolean isCashBack = "order_cashback".equals(promotion)
                || "timing_cashback".equals(promotion);
        if(isCashBack) {
            helper.setText(R.id.tv_itemproductlist_name, StringUtil.getSpannedString(mContext, goods.getGoods_name(),
                    R.mipmap.cashback_tag));
        }

        boolean isPackageOffer = "bundling".equals(promotion);
        if(isPackageOffer) {
            helper.setText(R.id.tv_itemproductlist_name, StringUtil.getSpannedString(mContext, goods.getGoods_name(),
                    R.mipmap.package_offer));
        }

        boolean isFlashSale = "flash_sale".equals(promotion);
        if(isFlashSale) {
            helper.setText(R.id.tv_itemproductlist_name, StringUtil.getSpannedString(mContext, goods.getGoods_name(),
                    R.mipmap.img_flashsale));
        }

        boolean isQuickSale = "groupbuy".equals(promotion);
        if(isQuickSale) {
            helper.setText(R.id.tv_itemproductlist_name, StringUtil.getSpannedString(mContext, goods.getGoods_name(),
                    R.mipmap.img_quicksale));
        }

        boolean isDiscount = "xianshi".equals(promotion);
        if(isDiscount) {
            helper.setText(R.id.tv_itemproductlist_name, StringUtil.getSpannedString(mContext, goods.getGoods_name(),
                    R.mipmap.img_discount));
        }
        // The trailing space keeps the currency apart from the price in the adjoining text view.
        helper.setText(R.id.tv_itemproductlist_currency, GXTextUtils.getText(goods.getCurrency()) + " ");
        helper.setText(R.id.tv_itemproductlist_price, GXTextUtils.getText(goods.getShow_price()));
        // For example, goods_num 3 gives "3 pcs". Package rows replace this text later, and
        // understock rows prefix it.
        String goodsCount = goods.getGoods_num() + " pcs";
        helper.setText(R.id.order_confirm_pcs, goodsCount);
        OrderConfirmationGoods.PromotionInfo promotionInfo = goods.getPromotionInfo();
        // setGone with false makes the badge GONE, so a recycled row never keeps the badge of the
        // goods it showed before; the switch below reshows it.
        helper.setGone(R.id.goodsCashbackTv, false);
        if(promotionInfo!=null) {
            // Stays 0 when the type is empty or not a number, so no case matches and the badge
            // stays hidden.
            int caseBackType = 0;
            String cashBackType = promotionInfo.getCashback_type();
            try{
                if(!TextUtils.isEmpty(cashBackType))
                    caseBackType = Integer.parseInt(cashBackType);
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }

            // 1: fixed cashback amount, 2: percentage cashback
            switch (caseBackType) {
                case 1:
                    // The amount and currency are joined with no space, so amount "5" and currency
                    // "X" give "5X CASHBACK".
                    helper.setText(R.id.goodsCashbackTv, promotionInfo.getCashback_amount() +
                            goods.getCurrency() + " CASHBACK");
                    helper.setBackgroundRes(R.id.goodsCashbackTv, R.drawable.sharp_goods_cashback_bg);
                    helper.setVisible(R.id.goodsCashbackTv, true);
                    break;
                case 2:
                    // A missing or unparseable percent stays 0, yet the badge is still shown with
                    // that 0 value.
                    float percent = 0;
                    String percentStr = promotionInfo.getCashback_percent();
                    try{
                        if(!TextUtils.isEmpty(percentStr))
                            percent = Float.parseFloat(percentStr);
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    helper.setText(R.id.goodsCashbackTv, Utils.floatToPercent(percent) +
                            " CASHBACK");
                    helper.setBackgroundRes(R.id.goodsCashbackTv, R.drawable.sharp_goods_cashback_bg);
                    helper.setVisible(R.id.goodsCashbackTv, true);
                    break;
            }
            String downPrice = promotionInfo.getDown_price();
            // This applies only to "xianshi" goods with a down price. It puts back the plain name,
            // dropping the discount icon, and restyles the same badge view, replacing any cashback
            // text set above. For example, down price "2" and currency "X" give "2X DISCOUNT".
            if (!TextUtils.isEmpty(downPrice) && isDiscount){
                helper.setText(R.id.tv_itemproductlist_name, goods.getGoods_name());
                helper.setBackgroundRes(R.id.goodsCashbackTv, R.drawable.sharp_goods_discount_bg);
                helper.setTextColor(R.id.goodsCashbackTv, Color.parseColor("#ffcd45"));
                helper.setText(R.id.goodsCashbackTv, downPrice + goods.getCurrency() + " DISCOUNT");
                helper.setVisible(R.id.goodsCashbackTv, true);
            }
        }
        // The row separator is shown by default and hidden further down for package and collection
        // rows.
        helper.setVisible(R.id.line_item_orderlist, true);
        // For package offers the price switches to the package price and the count becomes "bl_num
        // pcs  xgoods_num"; for example, bl_num 2 and goods_num 3 give "2 pcs  x3". The master row
        // shows the package header with its count, currency and show price. The other members hide
        // the header, and only the last member shows the bottom line.
        if(goods.isPackageOffer()) {
            helper.setGone(R.id.line_item_orderlist, false);
            helper.setText(R.id.tv_itemproductlist_price, GXTextUtils.getText(goods.getPkgShow_price()));
            goodsCount = goods.getBl_num()+" pcs  x"+goods.getGoods_num();
            helper.setText(R.id.order_confirm_pcs, goodsCount);
            if(goods.isIs_master()) {
                helper.setVisible(R.id.pkgOfferLineTop, true);
                helper.setVisible(R.id.pkgOfferTitle, true);
                helper.setVisible(R.id.pkgOfferNumTv, true);
                helper.setText(R.id.pkgOfferNumTv, "x"+goods.getGoods_num());
                helper.setText(R.id.moneyType, goods.getCurrency());
                helper.setText(R.id.moneyValue, goods.getShow_price());
            }else {
                helper.setGone(R.id.pkgOfferLineTop, false);
                helper.setGone(R.id.pkgOfferTitle, false);
                helper.setGone(R.id.promotionTv, false);
                helper.setGone(R.id.pkgOfferNumTv, false);
                if(goods.isLastPackageOffer()) {
                    helper.setVisible(R.id.pkgOfferLineBottom, true);
                }else {
                    helper.setGone(R.id.pkgOfferLineBottom, false);
                }
            }
        }else {
            helper.setGone(R.id.pkgOfferLineTop, false);
            helper.setGone(R.id.pkgOfferTitle, false);
            helper.setGone(R.id.pkgOfferNumTv, false);
            helper.setGone(R.id.pkgOfferLineBottom, false);
        }
        // The id is captured as a final local so both click targets below share one listener.
        final String goodsId = goods.getGoods_id();
        View.OnClickListener toGoodsDetail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.clickEvent("OrderConfirmation","toGoodsDetail",goodsId,1.0F);
                // The QuickListFragment class name is passed as the source argument for the detail
                // screen.
                GoodsDetailActivity.goGoodsDetailActivity(mContext,goodsId,QuickListFragment.class.getName());
            }
        };

        iv_itemproductlist_goodpic.setOnClickListener(toGoodsDetail);
        helper.getView(R.id.tv_itemproductlist_name).setOnClickListener(toGoodsDetail);
        OrderConfirmationGoods.CollectionsPromotionInfo collectionsPromotionInfo = goods.getCollectionsInfo();
        // Collection rows drop the separator and the top line. The top line comes back below only
        // when this row carries collection promotion info, and only the last row of a collection
        // shows the bottom line.
        if(goods.isCollection()) {
            helper.setGone(R.id.line_item_orderlist, false);
            helper.setGone(R.id.collLineTop, false);
            if(goods.isLastCollection()) {
                helper.setVisible(R.id.collLineBottom, true);
            }else {
                helper.setGone(R.id.collLineBottom, false);
            }
        }

        if(collectionsPromotionInfo!=null) {
            helper.setVisible(R.id.collLineTop, true);
            String amountType = collectionsPromotionInfo.getAmount_type();
            if("percent".equals(amountType)) {

            }
            String currency = GXTextUtils.getText(goods.getCurrency());
            String nextPromotionAmountStr = collectionsPromotionInfo.getNext_promotion_amount();
            // A next amount that is not above zero selects the message without a further step. A
            // current amount that is not above zero selects the buy-again message instead.
            double nextPromotionAmount = GXDoubleUtils.getDoubleValue(nextPromotionAmountStr, -1);
            String currentPromotionAmountStr = collectionsPromotionInfo.getCurrent_promotion_amount();
            double currentPromotionAmount = GXDoubleUtils.getDoubleValue(currentPromotionAmountStr, 0);
            String buyAgainAmount = collectionsPromotionInfo.getBuy_again_amount();
            GXDoubleUtils.getDoubleValue(buyAgainAmount);
            collectionsPromotionInfo.getCurrent_step();
            String promotionStr;
            // Of these three templates, the buy-again one names only the next step, the arrived
            // one names the current cashback plus the next step, and the exceeded one names only
            // the current cashback.
            String buyAgainCase = "Spend "+buyAgainAmount+" more "+currency+", get the cash back of "+currency+nextPromotionAmountStr+".";
            String arrivedIMaxPromotion = currency+currentPromotionAmountStr+" cash back for the purchased goods."+"Spend "+buyAgainAmount+" more "+currency+", get a plus of "+currency+nextPromotionAmountStr+" cash back!";
            String exceededIMaxPromotion = currency+currentPromotionAmountStr+" cash back for the purchased goods.";
            String promotionMsg;
            // A further step exists while the next amount is positive; no current cashback yet means only the next step is shown
            if(nextPromotionAmount>0) {
                promotionStr = arrivedIMaxPromotion;
            }else {
                promotionStr = exceededIMaxPromotion;
            }
            if(currentPromotionAmount<=0) {
                promotionStr = buyAgainCase;
            }
            // The text is prefixed "[CASHBACK]" and shown in promotionTv, which the branch below
            // hides when there is no collection info.
            promotionMsg = "[CASHBACK]"+promotionStr;
            helper.setText(R.id.promotionTv, promotionMsg);
            helper.setVisible(R.id.promotionTv, true);
        }else {
            helper.setGone(R.id.promotionTv, false);
            helper.setGone(R.id.collLineTop, false);
        }

        // The prefix goes onto whichever count text was built above, plain or package form. Both
        // branches set the colour, so a recycled row never keeps the understock colour.
        if (goods.isUnderStock()) {
            helper.setText(R.id.order_confirm_pcs,"understock "+goodsCount);
            if(context != null) {
                helper.setTextColor(R.id.order_confirm_pcs, context.getResources().getColor(R.color.category_light));
            }
        }else {
            if(context != null) {
                helper.setTextColor(R.id.order_confirm_pcs, context.getResources().getColor(R.color.category_type));
            }
        }

    }
}
