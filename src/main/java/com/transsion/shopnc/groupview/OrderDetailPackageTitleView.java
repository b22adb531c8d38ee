/*
 * Builds the heading row of a bundle in an order's detail. It inflates its own title layout, then
 * writes the bundle's show price, its count with a "pcs" suffix and its currency into separate
 * text views. Because the currency has its own view here, it is not joined to the price as it is
 * in the goods rows.
 */
package com.transsion.shopnc.groupview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.OrderDetailsBean;

/**订单详情套装中的商品标题
 */
public class OrderDetailPackageTitleView extends LinearLayout {
    public Context mContext;
    public TextView tvTag;
    public TextView tvCurrency;
    public TextView tvTotalMoney;
    public TextView tvPcs;
    public OrderDetailsBean.OrderInfoBean.GoodsListBean goodsItemBean;

    public OrderDetailPackageTitleView(Context context, OrderDetailsBean.OrderInfoBean.GoodsListBean goodsItemBean) {
        super(context);
        this.goodsItemBean = goodsItemBean;
        initsView(context);
    }

    public void initsView(Context context) {
        mContext = context;
        View rootView = View.inflate(mContext, R.layout.gv_orderdetail_title, null);
        tvTag = rootView.findViewById(R.id.tv_orderdetails_tag);
        tvCurrency = rootView.findViewById(R.id.tv_orderdetails_currency);
        tvTotalMoney = rootView.findViewById(R.id.tv_orderdetails_money);
        tvPcs = rootView.findViewById(R.id.tv_orderdetails_pcs);
        initsData(rootView);
        addView(rootView);
    }

    public void initsData(View rootView) {
        // tvTag is bound but never written here, so it keeps whatever text the layout gives it.
        tvTotalMoney.setText(goodsItemBean.getGoods_show_price());
        tvPcs.setText(goodsItemBean.getGoods_num() + "pcs");
        tvCurrency.setText(goodsItemBean.getCurrency());
    }
}
