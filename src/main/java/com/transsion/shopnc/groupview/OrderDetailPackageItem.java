/*
 * Builds one row for a single part of a bundle inside an order's detail, using the same row layout
 * as the plain goods row. The constructor stores the bundle's goods bean and the index choiceItem.
 * initsView then inflates, binds and fills the row before adding it to this LinearLayout.
 * initsData reads the part at that index from bl_goods_list, shows its image, price and name, and
 * makes a tap open that part's goods detail.
 */
package com.transsion.shopnc.groupview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.beans.OrderDetailsBean;

import zuo.biao.library.util.StringUtil;

/**
 * 订单详情里套装商品条目
 */
public class OrderDetailPackageItem extends LinearLayout {
    public Context mContext;
    public ImageView imgIcon;
    public TextView tvTtitle;
    public TextView tvPrice;
    public TextView tvPcs;
    public OrderDetailsBean.OrderInfoBean.GoodsListBean goodsItemBean;
    public int choiceItem;

    public OrderDetailPackageItem(Context context, OrderDetailsBean.OrderInfoBean.GoodsListBean goodsItemBean, int choiceItem) {
        super(context);
        this.goodsItemBean = goodsItemBean;
        this.choiceItem = choiceItem;
        initsView(context);
    }

    public void initsView(Context context) {
        mContext = context;
        View rootView = View.inflate(mContext, R.layout.groupview_orderdetailitem, null);
        imgIcon = rootView.findViewById(R.id.iv_orderdetails_goodpic);
        tvTtitle = rootView.findViewById(R.id.tv_orderdetails_name);
        tvPrice = rootView.findViewById(R.id.tv_orderdetails_price);
        tvPcs = rootView.findViewById(R.id.tv_orderdetails_pcs);
        initsData(rootView);
        addView(rootView);
    }

    public void initsData(View rootView) {
        // choiceItem must be a valid index into bl_goods_list, and the element is cast to
        // BlGoodsItem, so the list has to hold that type.
        final OrderDetailsBean.OrderInfoBean.BlGoodsItem blGoodsItem = (OrderDetailsBean.OrderInfoBean.BlGoodsItem) goodsItemBean.getBl_goods_list().get(choiceItem);
        // For a null part the views keep their layout defaults, and the click listener is still
        // attached but does nothing.
        if (blGoodsItem != null) {
            // The price pairs the bundle's currency with the part's own show price. The count
            // joins the part count, " pcs", "x" and the bundle count, so bl_num "2" with goods_num
            // "3" shows "2 pcsx3".
            Glide.with(mContext).load(blGoodsItem.getGoods_image()).into(imgIcon);
            //价格
            tvPrice.setText(goodsItemBean.getCurrency() + blGoodsItem.getShow_price());
            //数量
            tvPcs.setText(blGoodsItem.getBl_num() + " pcs" + "x" + goodsItemBean.getGoods_num());
            tvTtitle.setText("");
            //是否是主商品
            if ("1".equals(blGoodsItem.getIs_master())) {
                // Only a part whose is_master is "1" gets the package_offer icon before its name.
                tvTtitle.append(StringUtil.getSpannedString(getContext(), blGoodsItem.getGoods_name(), R.mipmap.package_offer));
            } else {
                tvTtitle.setText(blGoodsItem.getGoods_name());
            }
        }
        //添加点击事件
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blGoodsItem != null) {
                    GoodsDetailActivity.goGoodsDetailActivity(mContext, blGoodsItem.getGoods_id(), "GXNewBaseActivity_From");
                }
            }
        });
    }
}
