/*
 * Builds one goods row for an order's detail screen. The constructor stores the goods bean, then
 * initsView inflates the row layout, binds the picture, title, price and count views, fills them
 * through initsData and adds the row to this LinearLayout. initsData loads the picture with Glide
 * and writes the currency followed by the price, and the count with a "pcs" suffix. It picks the
 * title form from the goods type string and makes a tap on the row open the goods detail screen
 * for that goods id.
 */
package com.transsion.shopnc.groupview;

import android.content.Context;
import android.text.TextUtils;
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
 *根据data订单详情条目项
 */
public class OrderDetailItemView extends LinearLayout {
    public Context mContext;
    public ImageView imgIcon;
    public TextView tvTtitle;
    public TextView tvPrice;
    public TextView tvPcs;
    public OrderDetailsBean.OrderInfoBean.GoodsListBean goodsItemBean;

    /**
     * goodsItemBean has to be assigned before initsView runs, because initsData reads it while the
     * view is still being constructed.
     */
    public OrderDetailItemView(Context context, OrderDetailsBean.OrderInfoBean.GoodsListBean goodsItemBean) {
        super(context);
        this.goodsItemBean = goodsItemBean;
        initsView(context);
    }

    public void initsView(Context context) {
        mContext = context;
        // The row is inflated with no parent, so it joins this view only through the addView call
        // at the end, after its data is bound.
        View rootView = View.inflate(mContext, R.layout.groupview_orderdetailitem, null);
        imgIcon = rootView.findViewById(R.id.iv_orderdetails_goodpic);
        tvTtitle = rootView.findViewById(R.id.tv_orderdetails_name);
        tvPrice = rootView.findViewById(R.id.tv_orderdetails_price);
        tvPcs = rootView.findViewById(R.id.tv_orderdetails_pcs);
        initsData(rootView);
        addView(rootView);
    }

    public void initsData(View rootView) {
        Glide.with(mContext).load(goodsItemBean.getImage_url()).into(imgIcon);
        //价格
        tvPrice.setText(goodsItemBean.getCurrency() + goodsItemBean.getGoods_show_price());
        //数量
        tvPcs.setText(goodsItemBean.getGoods_num() + "pcs");
        //显示属性
        if (!TextUtils.isEmpty(goodsItemBean.getGoods_type())) {
            tvTtitle.setText("");
            // Each tagged branch appends to the title that was just emptied, so the icon and name
            // replace any earlier text. Types "6", "8" and "9" share the cashback_tag icon. A
            // non-empty type outside the listed values, such as "1", falls through to the plain
            // name, just like an empty type.
            if ("6".equals(goodsItemBean.getGoods_type()) || "8".equals(goodsItemBean.getGoods_type())||"9".equals(goodsItemBean.getGoods_type())) {
                tvTtitle.append(StringUtil.getSpannedString(getContext(), goodsItemBean.getGoods_name(), R.mipmap.cashback_tag));
            } else if ("3".equals(goodsItemBean.getGoods_type())) {//优惠
                tvTtitle.append(StringUtil.getSpannedString(getContext(), goodsItemBean.getGoods_name(), R.mipmap.img_discount));
            } else if("7".equals(goodsItemBean.getGoods_type())){//限时
                tvTtitle.append(StringUtil.getSpannedString(getContext(),goodsItemBean.getGoods_name(),R.mipmap.img_flashsale));
            }else if("2".equals(goodsItemBean.getGoods_type())){//抢购
                tvTtitle.append(StringUtil.getSpannedString(getContext(),goodsItemBean.getGoods_name(),R.mipmap.img_quicksale));
            }else {
                tvTtitle.setText(goodsItemBean.getGoods_name());
            }
        } else {//默认
            tvTtitle.setText(goodsItemBean.getGoods_name());
        }
        //添加点击事件
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the bean held by this row, so the tap opens this row's goods
                // and no other.
                GoodsDetailActivity.goGoodsDetailActivity(mContext, goodsItemBean.getGoods_id(), "GXNewBaseActivity_From");
            }
        });
    }
}
