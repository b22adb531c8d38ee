/*
 * Binds each home goods item into a card that is sized from half the screen width, with its image
 * loaded by Glide, its title, price and a promotion tag whose text, color and background depend on
 * the cashback amount and the promotion type. The price and the struck-through old price are set
 * in several passes, each of which may override the visibility set before it, so the last pass
 * decides. A click on the card opens either a throttled native detail screen or an HTML page,
 * depending on Config, and then logs a statistics event.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.fragment.HomeFragment;
import com.transsion.shopnc.model.HomeGood;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;

import java.util.List;

public class HomeGoodsAdapter extends BaseQuickAdapter<HomeGood, BaseViewHolder> {
    private Fragment fragment;
    /**
     * Starts true and is only read in this class; it sets the first, provisional visibility of the
     * old-price label.
     */
    private boolean limited = true;
    /**
     * Time of the last card click, whether it was accepted or rejected; it is shared by all cards
     * of this adapter, so quick taps on two different cards are throttled too.
     */
    private long lastGoodsClickTime;
    private static final long GOODS_CLICK_TIME_LIMIT = 800;

    public HomeGoodsAdapter(Fragment fragment, List<HomeGood> goods) {
        super(R.layout.fragment_home_goods_item, goods);
        this.fragment = fragment;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeGood item) {
        final ImageView imageView = helper.getView(R.id.iv);
        Context context = imageView.getContext();
        if (context != null) {
            View view = helper.getView(R.id.card_view);
            // Passes half the screen width and the factor 1.2f to Utils.resizeView, so every card
            // gets the same size from the screen width.
            Utils.resizeView(view, Utils.getScreenWidth(context)/2, 1.2f);
        }
        Glide.with(imageView.getContext()).load(item.getImg()).into(imageView);
        String title = item.getTitle();
        String goodsPromotePrice = null;
        String promotion = item.getPromotion();
        helper.setText(R.id.name, title);
        goodsPromotePrice = item.getGoods_promotion_price();
        String goodsPrice = item.getPrice();
        boolean needShowOldPrice = limited;
        String oldPriceText = null;
        // Provisional only; the final pass near the end of convert sets this visibility again.
        helper.setVisible(R.id.oldPrice, limited);
        // The color and the rect tag are reset on every bind because holders are recycled, and the
        // bundling, xianshi and groupbuy branches change them.
        helper.setTextColor(R.id.homePromotionTag, Color.parseColor("#f1453d"));
        helper.setVisible(R.id.tvHomoPromotionRectTag, false);
        String cashBack = item.getGoods_cashback_amount();
        // An empty amount or "0.00" hides the tag; an amount of "5.00" with currency "X" shows
        // "5.00X CASHBACK".
        if (!TextUtils.isEmpty(cashBack) && !"0.00".equals(cashBack)) {
            helper.setVisible(R.id.homePromotionTag, true);
            helper.setBackgroundRes(R.id.homePromotionTag, R.drawable.sharp_goods_cashback_bg);
            helper.setText(R.id.homePromotionTag, cashBack + item.getCurrency() + " CASHBACK");
        } else {
            helper.setVisible(R.id.homePromotionTag, false);
        }

        // The promotion blocks run after the amount tag and overwrite its text, background and
        // visibility. With a zero percent, the cashback block keeps the tag as the amount step
        // left it.
        if ("cashback".equals(promotion)) {
            helper.setVisible(R.id.tvHomoPromotionRectTag, false);
            // A percent of zero or less leaves the tag as the amount step set it.
            if (item.getGoods_cashback_percent() > 0) {
                helper.setVisible(R.id.homePromotionTag, true);
                helper.setBackgroundRes(R.id.homePromotionTag, R.drawable.sharp_goods_cashback_bg);
                helper.setText(R.id.homePromotionTag, Utils.floatToPercent(item.getGoods_cashback_percent()) + " CASHBACK");
            }
        }

        if ("timing_cashback".equals(promotion)) {
            helper.setVisible(R.id.tvHomoPromotionRectTag, false);
            helper.setVisible(R.id.homePromotionTag, true);
            helper.setBackgroundRes(R.id.homePromotionTag, R.drawable.sharp_goods_cashback_bg);
            helper.setText(R.id.homePromotionTag,"CASHBACK");
        }

        // Unlike timing_cashback, this does not hide the rect tag itself; it relies on the reset
        // at the start of convert.
        if ("order_cashback".equals(promotion)) {
            helper.setVisible(R.id.homePromotionTag, true);
            helper.setBackgroundRes(R.id.homePromotionTag, R.drawable.sharp_goods_cashback_bg);
            helper.setText(R.id.homePromotionTag, "CASHBACK");
        }

        if ("bundling".equals(promotion)) {
            helper.setVisible(R.id.homePromotionTag, true);
            helper.setText(R.id.homePromotionTag, "Package offer");
            helper.setTextColor(R.id.homePromotionTag, Color.parseColor("#54b1f2"));
            helper.setBackgroundRes(R.id.homePromotionTag, R.drawable.sharp_goods_pkg_offer_bg);
        }

        if ("xianshi".equals(promotion)) {
            helper.setVisible(R.id.homePromotionTag, true);
            helper.setBackgroundRes(R.id.homePromotionTag, R.drawable.sharp_goods_discount_bg);
            helper.setTextColor(R.id.homePromotionTag, Color.parseColor("#ffcd45"));
            String down_price = item.getDown_price();
            if (TextUtils.isEmpty(down_price)) {
                helper.setText(R.id.homePromotionTag, "DISCOUNT");
            } else {
                helper.setText(R.id.homePromotionTag, down_price + item.getCurrency() + "  DISCOUNT");
            }
            // The prices are compared as strings, so "100.00" against "100" counts as different; a
            // promote price of "80" against a price of "100" gives an old price of the currency
            // followed by "100".
            if (goodsPromotePrice != null && !goodsPromotePrice.equals(goodsPrice)) {
                needShowOldPrice = true;
                oldPriceText = item.getCurrency() + goodsPrice;
            } else {
                needShowOldPrice = false;
            }
        }

        // Groupbuy sets the old price text whether or not the two prices differ.
        if ("groupbuy".equals(promotion)) {
            helper.setVisible(R.id.tvHomoPromotionRectTag, true);
            needShowOldPrice = true;
            oldPriceText = item.getCurrency() + goodsPrice;
        }

        if (goodsPromotePrice != null) {
            TextView textView = helper.getView(R.id.oldPrice);
            // setFlags replaces the paint's existing flags with strike-through plus anti-alias.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            helper.setText(R.id.oldPrice, item.getCurrency() + goodsPrice);
        }
        // A missing promotion price or one of "0.00" or "0" shows the coming soon text instead of a price.
        if (goodsPromotePrice != null && !"0.00".equals(goodsPromotePrice) && !"0".equals(goodsPromotePrice)) {
            helper.setText(R.id.price, item.getCurrency() + goodsPromotePrice);
            helper.setVisible(R.id.oldPrice,limited);
        } else {
            helper.setText(R.id.price, R.string.coming_soon);
            helper.setVisible(R.id.oldPrice, false);
        }
        if (limited && goodsPromotePrice != null && goodsPromotePrice.equals(goodsPrice)) {
            helper.setVisible(R.id.oldPrice, false);
        }
        // Only the xianshi and groupbuy branches set oldPriceText, so for every other promotion
        // the old price ends hidden, whatever the earlier passes decided.
        if (needShowOldPrice && !TextUtils.isEmpty(oldPriceText)) {
            helper.setVisible(R.id.oldPrice, true);
            helper.setText(R.id.oldPrice, oldPriceText);
        } else {
            helper.setVisible(R.id.oldPrice, false);
        }
        View cardView = helper.getView(R.id.card_view);
        // A new listener is made on each bind, so it captures this bind's item and imageView.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the fragment has no activity, the click does nothing and nothing is logged.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    if (Config.isIndia() || Config.isGh(activity)) {
                        //normal goods detail
                        if (System.currentTimeMillis() - lastGoodsClickTime < GOODS_CLICK_TIME_LIMIT) {
                            lastGoodsClickTime = System.currentTimeMillis();
                            return;
                        }
                        lastGoodsClickTime = System.currentTimeMillis();
                        // The card image is passed along so the detail screen can scale up from
                        // it.
                        GoodsDetailActivity.goGoodsDetailActivityScaleUp(activity, item.getGoodsId(), HomeFragment.class.getName(), imageView, item.getImg());
                    } else {
                        //html detail
                        IntentControl.toH5Activity(activity, ApiUrl.getGoodsDetailHtmlUrl(item.getGoodsId()));
                    }
                    // Clicks that the throttle rejects return before this line, so they are not
                    // logged.
                    StatisticsUtil.clickEvent("HomeFragment", "HomeGoods", item.getGoodsId(), 1);
                }
            }
        });
    }
}
