/*
 * Shows a quick-order list of goods in a RecyclerView, with an optional header view at adapter
 * position 0. setNewData swaps in the goods list and refreshes all rows, and setHeaderView places
 * a header at the top, which moves every goods row down by one. Binding a goods row takes one of
 * two paths: package offers show the bundled items, or single goods show a promotion badge. Both
 * paths wire the cart icon to an add-to-cart dialog and the title to the goods detail screen. The
 * row then gets gray or normal styling, depending on whether a package offer has enough stock.
 */
package com.transsion.shopnc.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.beans.GoodsDetailQuicklist;
import com.transsion.shopnc.fragment.QuickListFragment;
import com.transsion.shopnc.groupview.AddCartDialog;
import com.transsion.shopnc.groupview.AddCartPackageOfferDialog;
import com.transsion.shopnc.utils.GXDoubleUtils;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickListAdapter extends RecyclerView.Adapter<QuickListAdapter.ViewHolder> {

    /**
     * Within this class these two type values are only compared for equality.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1 << 1;
    /**
     * Set each time a goods row holder is created, and later used for colors and to build dialogs.
     * Binding a goods row can only happen after such a holder exists, so it is set by then.
     */
    public Context mContext;
    /**
     * Never null once setNewData has run, because a null list is replaced by an empty one.
     */
    List<GoodsDetailQuicklist> goodsList;
    /**
     * Its text is read when the cart icon is clicked, not at bind time, and is passed to the
     * add-cart dialogs.
     */
    public TextView tvCategory;

    /**
     * When non-null, this view takes position 0 and every goods index shifts by one.
     */
    private View mHeaderView;// HeaderView

    /**
     * Goes through setNewData, so a null list becomes an empty list here too.
     */
    public QuickListAdapter(List<GoodsDetailQuicklist> goodsList, TextView tvCategory) {
        setNewData(goodsList);
        this.tvCategory = tvCategory;
    }

    /**
     * Keeping the list non-null lets getItemCount and onBindViewHolder call size and get without
     * null checks. Every row is then refreshed.
     */
    public void setNewData(List<GoodsDetailQuicklist> goodsList) {
        this.goodsList = goodsList;
        if (this.goodsList == null) this.goodsList = new ArrayList<>();
        notifyDataSetChanged();
    }


    /**
     * Only position 0 can be the header, and only while a header is set; every other position is a
     * goods row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * A header holder wraps the same mHeaderView instance each time. Goods rows inflate
     * item_quicklist without attaching it, because RecyclerView attaches the row itself.
     */
    @Override
    public QuickListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuickListAdapter.ViewHolder holder = null;
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new QuickListAdapter.ViewHolder(mHeaderView);
        } else {
            mContext = parent.getContext();
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quicklist, parent, false);
            holder = new QuickListAdapter.ViewHolder(layout);
        }
        return holder;
    }

    /**
     * Header rows are skipped entirely. Goods rows set their texts, badge and click listeners from
     * the list entry, then apply stock-based styling. Holders are recycled, so each path must set
     * every view it relies on.
     */
    @Override
    public void onBindViewHolder(final QuickListAdapter.ViewHolder holder, final int position) {
        // Only the package-offer stock check can turn this false, so single goods always get the
        // normal styling below.
        boolean isEffectGoods = true;// 默认有效商品
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof QuickListAdapter.ViewHolder) {
                // Rows are offset by one while a header holds position 0; goodsList index 0 then
                // shows at adapter position 1.
                final int itemIndex = mHeaderView == null ? position : position - 1;
                final GoodsDetailQuicklist goodsDetailQuicklist = goodsList.get(itemIndex);
                // A null entry sets no texts or listeners, and the row still gets the normal
                // styling below.
                if (goodsDetailQuicklist != null) {
                    if (goodsDetailQuicklist.getPackageOferGoods() != null) {
                        // Package rows show the bundle's new price in place of a single goods
                        // price.
                        holder.tvPrice.setText(goodsDetailQuicklist.getPackageOferGoods().getNewPrice());// 新价格
                        if (goodsDetailQuicklist.getPackageOferGoods().getGoodsItems() != null &&
                                goodsDetailQuicklist.getPackageOferGoods().getGoodsItems().size() > 0) {
                            // With one bundled item, the name reads count, star, name: goodsNum 2
                            // and name Phone give "2*Phone". It may use two lines, and the sub
                            // name is hidden.
                            if (goodsDetailQuicklist.getPackageOferGoods().getGoodsItems().size() == 1) {
                                holder.tvShopName.setText(goodsDetailQuicklist.getPackageOferGoods().getGoodsItems().get(0).getGoodsNum()
                                        + "*" + goodsDetailQuicklist.getPackageOferGoods().getGoodsItems().get(0).getGoodsName());// 套餐商品
                                holder.tvShopName.setMaxLines(2);
                                holder.tvSubShopName.setVisibility(View.GONE);
                            } else {
                                // With several items, the item whose id equals the master goods id
                                // goes to the main name. Only the first other item goes to the sub
                                // name, with a leading plus. Items A (master, 1), B (2) and C (1)
                                // give "1*A" and "+2*B", and C is not shown.
                                List<GoodsDetailQuicklist.PackageOferGoodsItem> tpGoodsItems = goodsDetailQuicklist.getPackageOferGoods().getGoodsItems();
                                boolean isChoiceSubGoods = false;
                                for(int k=0;k<tpGoodsItems.size();k++){
                                    if(goodsDetailQuicklist.getPackageOferGoods().getMaster_goods_id().equals(tpGoodsItems.get(k).getGoodsId())){
                                        holder.tvShopName.setText(tpGoodsItems.get(k).getGoodsNum() + "*" + tpGoodsItems.get(k).getGoodsName());// 套餐主商品
                                    }else if(!isChoiceSubGoods){
                                        holder.tvSubShopName.setText("+" + tpGoodsItems.get(k).getGoodsNum() + "*" + tpGoodsItems.get(k).getGoodsName());// 套餐副商品
                                        // The flag becomes true after the first non-master item,
                                        // so later non-master items never reach the sub name.
                                        isChoiceSubGoods = !isChoiceSubGoods ? true:false;
                                    }
                                }
                                // The main and sub names take one line each so the two fit
                                // together.
                                holder.tvShopName.setMaxLines(1);
                                holder.tvSubShopName.setVisibility(View.VISIBLE);
                            }
                        }
                        // The original price is built as currency, a space, then the origin price,
                        // for example "<currency> 120". The whole string is struck through from
                        // index 0 to its length.
                        holder.tvOriginPrice.setVisibility(View.VISIBLE);
                        String strOriginPrice = goodsList.get(itemIndex).getCurrency() + " " + goodsDetailQuicklist.getPackageOferGoods().getOriginPrice();
                        SpannableString sp = new SpannableString(strOriginPrice);
                        sp.setSpan(new StrikethroughSpan(), 0, strOriginPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvOriginPrice.setText(sp);// 老价格

                        // Package rows always show the badge with the package-offer style and blue
                        // text.
                        holder.tvCashBack.setVisibility(View.VISIBLE);
                        holder.tvCashBack.setTextColor(mContext.getResources().getColor(R.color.category_blue));
                        holder.tvCashBack.setText("Package offer");
                        holder.tvCashBack.setBackgroundResource(R.drawable.sharp_goods_packageofer_nobg);

                        // setOnClickListener replaces any listener left from a previous bind.
                        // itemIndex is captured at bind time, and the list entry is read again
                        // when the icon is clicked.
                        holder.ivShopIcon.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                StatisticsUtil.clickEvent("QuickListFragment","quicklistShowAddDialog");
                                new AddCartPackageOfferDialog(mContext, goodsList.get(itemIndex), tvCategory.getText().toString()).show();
                            }
                        });

                        // The title opens detail for the bundle's master goods id, not for any
                        // single bundled item.
                        holder.lineTitle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                StatisticsUtil.clickEvent("QuickListFragment", "quicklistToDetail",
                                        goodsDetailQuicklist.getPackageOferGoods().getMaster_goods_id(), 1.0F);
                                GoodsDetailActivity.goGoodsDetailActivity(holder.rlAll.getContext(),
                                        goodsDetailQuicklist.getPackageOferGoods().getMaster_goods_id(), QuickListFragment.class.getName());
                            }
                        });
                        // A package with stock below its minimum limit counts as not effective:
                        // stock 3 with min_limit 5 grays the row out. Any exception leaves
                        // isEffectGoods at its default of true.
                        try {
                            if (goodsDetailQuicklist.getPackageOferGoods().getStock() < goodsDetailQuicklist.getPackageOferGoods().getMin_limit()) {
                                isEffectGoods = false;
                            } else {
                                isEffectGoods = true;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        // 无套餐
                        holder.tvOriginPrice.setVisibility(View.GONE);
                        // Plain goods hide the original price and the sub name, and let the name
                        // use two lines.
                        holder.tvShopName.setText(goodsList.get(itemIndex).getGoods_name());
                        holder.tvShopName.setMaxLines(2);
                        holder.tvSubShopName.setVisibility(View.GONE);
                        // The promotion price is shown as the current price for plain goods.
                        holder.tvPrice.setText(goodsList.get(itemIndex).getGoods_promotion_price());// 新价格

                        // The badge depends on the promotion kind. An empty promotion, or a kind
                        // not handled below, hides the badge.
                        if (!TextUtils.isEmpty(goodsList.get(itemIndex).getPromotion())) {
                            if ("cashback".equals(goodsList.get(itemIndex).getPromotion())) {
                                // Type "1" is a fixed amount: amount, then currency, then "
                                // CASHBACK". Type "2" is a fraction times 100: 0.05 becomes 5,
                                // which is formatted with precision 2 and given a "% CASHBACK"
                                // suffix. Any other type hides the badge.
                                if ("1".equals(goodsList.get(itemIndex).getCashback_type())) {
                                    holder.tvCashBack.setVisibility(View.VISIBLE);
                                    holder.tvCashBack.setTextColor(mContext.getResources().getColor(R.color.category_light));
                                    holder.tvCashBack.setText(goodsList.get(itemIndex).getCashback_amount() +
                                            goodsList.get(itemIndex).getCurrency() + " CASHBACK");
                                    holder.tvCashBack.setBackgroundResource(R.drawable.sharp_goods_cashback_nobg);
                                } else if ("2".equals(goodsList.get(itemIndex).getCashback_type())) {
                                    holder.tvCashBack.setVisibility(View.VISIBLE);
                                    holder.tvCashBack.setTextColor(mContext.getResources().getColor(R.color.category_light));
                                    holder.tvCashBack.setBackgroundResource(R.drawable.sharp_goods_cashback_nobg);
                                    holder.tvCashBack.setText(GXDoubleUtils.parseDoubleToStr(goodsList.get(itemIndex).getCashback_percent() * 100, 2) + "% CASHBACK");
                                } else {
                                    holder.tvCashBack.setVisibility(View.GONE);
                                }
                            } else if ("order_cashback".equals(goodsList.get(itemIndex).getPromotion())
                                    || "timing_cashback".equals(goodsList.get(itemIndex).getPromotion())) {
                                // 订单返现和限时返现按普通返现显示
                                holder.tvCashBack.setVisibility(View.VISIBLE);
                                // These two kinds share the cashback style but show no amount.
                                holder.tvCashBack.setTextColor(mContext.getResources().getColor(R.color.category_light));
                                holder.tvCashBack.setBackgroundResource(R.drawable.sharp_goods_cashback_nobg);
                                holder.tvCashBack.setText("CASHBACK");
                            } else if ("xianshi".equals(goodsList.get(itemIndex).getPromotion())) {
                                // Discount badges use the yellow text color and the discount
                                // background.
                                holder.tvCashBack.setVisibility(View.VISIBLE);
                                holder.tvCashBack.setTextColor(mContext.getResources().getColor(R.color.category_yello));
                                holder.tvCashBack.setBackgroundResource(R.drawable.sharp_goods_discount);
                                // With no promotion info or an empty down price, the badge reads
                                // DISCOUNT alone.
                                if (goodsList.get(itemIndex).getPromotion_info() != null &&
                                        !TextUtils.isEmpty(goodsList.get(itemIndex).getPromotion_info().getDown_price())) {
                                    // A down price of 200 reads "200" followed by the currency and
                                    // " DISCOUNT".
                                    holder.tvCashBack.setText(goodsList.get(itemIndex).getPromotion_info().getDown_price() +
                                            goodsList.get(itemIndex).getCurrency() + " DISCOUNT");
                                } else {
                                    holder.tvCashBack.setText("DISCOUNT");
                                }
                            } else if ("groupbuy".equals(goodsList.get(itemIndex).getPromotion())) {
                                // Group-buy and flash-sale goods share the white-on-flash-sale
                                // style, with different labels.
                                holder.tvCashBack.setVisibility(View.VISIBLE);
                                holder.tvCashBack.setTextColor(mContext.getResources().getColor(R.color.cffffff));
                                holder.tvCashBack.setBackgroundResource(R.drawable.sharp_goods_flashsale);
                                holder.tvCashBack.setText("QUICK SALE");
                            } else if ("flash_sale".equals(goodsList.get(itemIndex).getPromotion())) {
                                holder.tvCashBack.setVisibility(View.VISIBLE);
                                holder.tvCashBack.setTextColor(mContext.getResources().getColor(R.color.cffffff));
                                holder.tvCashBack.setBackgroundResource(R.drawable.sharp_goods_flashsale);
                                holder.tvCashBack.setText("FLASH SALE");
                            } else {
                                // Any other promotion kind hides the badge.
                                holder.tvCashBack.setVisibility(View.GONE);
                            }
                        } else {
                            holder.tvCashBack.setVisibility(View.GONE);
                        }

                        // Plain goods open the ordinary add-cart dialog with the current entry and
                        // category text.
                        holder.ivShopIcon.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                StatisticsUtil.clickEvent("QuickListFragment","quicklistShowAddDialog");
                                new AddCartDialog(mContext, goodsList.get(itemIndex), tvCategory.getText().toString()).show();
                            }
                        });

                        // The click event is logged with the goods id before the detail screen
                        // opens for that same id.
                        holder.lineTitle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                StatisticsUtil.clickEvent("QuickListFragment", "quicklistToDetail", goodsList.get(itemIndex).getGoods_id(), 1.0F);
                                GoodsDetailActivity.goGoodsDetailActivity(holder.rlAll.getContext(), goodsList.get(itemIndex).getGoods_id(), QuickListFragment.class.getName());
                            }
                        });
                    }
                    // Both paths show the row's currency next to the price.
                    holder.tvDanwei.setText(goodsList.get(itemIndex).getCurrency());// 单位
                }

                // Rows that are not effective gray their texts and backgrounds. They swap the cart
                // icon for tvShopIcon, so the add-cart dialog cannot be opened, and they gray the
                // badge.
                if (!isEffectGoods) {
                    int graycolor = mContext.getResources().getColor(R.color.c9e9e9e);// 9e9e9e
                    holder.tvShopName.setTextColor(graycolor);
                    holder.tvSubShopName.setTextColor(graycolor);
                    holder.tvPrice.setTextColor(graycolor);
                    holder.ivShopIcon.setVisibility(View.GONE);
                    holder.tvShopIcon.setVisibility(View.VISIBLE);
                    int gray = mContext.getResources().getColor(R.color.cececec);
                    holder.rlBg.setBackgroundColor(gray);
                    holder.rlAll.setBackgroundColor(gray);
                    holder.tvCashBack.setTextColor(mContext.getResources().getColor(R.color.c9e9e9e));
                    holder.tvCashBack.setBackgroundResource(R.drawable.sharp_goods_cashback_gray);
                } else {
                    // Every text color, visibility and background the gray branch changes is set
                    // back here, because a recycled holder may have been grayed before. The badge
                    // is not reset here; each visible badge path above sets its own color and
                    // background.
                    int graycolor = mContext.getResources().getColor(R.color.c424242);
                    holder.tvShopName.setTextColor(graycolor);
                    holder.tvSubShopName.setTextColor(graycolor);
                    holder.tvPrice.setTextColor(graycolor);
                    holder.ivShopIcon.setVisibility(View.VISIBLE);
                    holder.tvShopIcon.setVisibility(View.GONE);
                    int gray = mContext.getResources().getColor(R.color.cf3f3f3);
                    holder.rlBg.setBackgroundColor(gray);
                    holder.rlAll.setBackgroundColor(gray);
                }
            }
        }
    }

    /**
     * The extra row is for the header, which has no entry in goodsList.
     */
    @Override
    public int getItemCount() {
        if (mHeaderView == null) {
            return goodsList.size();
        } else {
            return goodsList.size() + 1;
        }
    }

    /**
     * Caches the row views once per holder so binding does not search the view tree again. It is
     * an inner class so it can compare against mHeaderView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivShopIcon;// 购物车图片
        TextView tvDanwei;// 价格单位
        TextView tvShopIcon;// 库存空的图片
        TextView tvPrice;// 现价
        TextView tvOriginPrice;// 原价
        TextView tvShopName;// 商品主名称
        TextView tvSubShopName;// 商品副名称
        RelativeLayout rlAll;// 整体布局
        RelativeLayout rlBg;// 背景
        AppCompatTextView tvCashBack;// 返现图标
        LinearLayout lineTitle;// 点击模块

        public ViewHolder(View itemView) {
            super(itemView);
            // Header holders find no row views and keep these fields null. Binding skips header
            // rows, so the null fields are never used.
            if (itemView == mHeaderView) return;
            ivShopIcon = itemView.findViewById(R.id.iv_quicklistitem_shopicon);
            tvDanwei = itemView.findViewById(R.id.tv_quicklistitem_danwei);
            tvShopIcon = itemView.findViewById(R.id.tv_quicklistitem_shopicon);
            tvPrice = itemView.findViewById(R.id.tv_quicklistitem_price);
            tvOriginPrice = itemView.findViewById(R.id.tv_quicklistitem_orginalprice);
            tvShopName = itemView.findViewById(R.id.tv_quicklistitem_shopname);
            tvSubShopName = itemView.findViewById(R.id.tv_quicklistitem_subname);
            rlAll = itemView.findViewById(R.id.line_quicklist_itemall);
            rlBg = itemView.findViewById(R.id.line_bg);
            tvCashBack = itemView.findViewById(R.id.cashbackTv);
            lineTitle = itemView.findViewById(R.id.line_titlename);
        }
    }

    /**
     * Reports one item inserted at position 0, which matches getItemCount growing by one when the
     * header goes from unset to set.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

}
