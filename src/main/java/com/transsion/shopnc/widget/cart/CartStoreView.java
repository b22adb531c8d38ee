/*
 * Renders a store header row in the cart: a select icon, the store name, and a total of cashback
 * and discount amounts. bindView reads the checked state for the mode given by isOnEdit. onClick
 * flips that same state, logs a click event with the store id, and reports the new value to the
 * check listener.
 */
package com.transsion.shopnc.widget.cart;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.model.Cart;
import com.transsion.shopnc.utils.StatisticsUtil;

import zuo.biao.library.base.BaseViewHolder;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

/**商铺类型View
 */
public class CartStoreView extends BaseViewHolder<Cart> implements android.view.View.OnClickListener {
	private static final String TAG = "CartStoreView";

    private GoodsView.OnCheckChangeListener onCheckChangeListener;
    public CartStoreView setOnCheckChangeListener(GoodsView.OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
        return this;
    }

	public CartStoreView(Activity context) {
        super(context, R.layout.cart_store_view);
	}


    public ImageView ivCartStoreViewSelect;
    public TextView tvCartStoreViewName;
    public TextView tvCartStoreViewPromotion;
    public TextView tvCartStoreViewTotal;
	@Override
    public android.view.View createView() {

        // Passing this routes taps on the icon to onClick.
        ivCartStoreViewSelect = findView(R.id.ivCartStoreViewSelect, this);
        tvCartStoreViewName = findView(R.id.tvCartStoreViewName);
        tvCartStoreViewPromotion = findView(R.id.tvCartStoreViewPromotion);
        tvCartStoreViewTotal = findView(R.id.tvCartStoreViewTotal);
        return super.createView();
	}

    /**
     * Its negation is the mode flag passed to isChecked and setChecked, so edit mode and normal
     * mode keep separate checked states.
     */
    public boolean isOnEdit = false;

	@Override
	public void bindView(Cart data) {
		// A null item binds an empty Cart so the getters below have an object to read.
		super.bindView(data == null ? new Cart() : data);

        ivCartStoreViewSelect.setImageResource(this.data.isChecked(! isOnEdit) ? R.mipmap.cart_choose : R.mipmap.cart_nochoose);
        tvCartStoreViewName.setText(StringUtil.get(this.data.getStore_name()));

        double cashback = this.data.getStore_cashback_amount();
        double discount = this.data.getStore_discount_amount();
        // The total line is hidden unless cashback or discount is positive; its text is still
        // built, with both amounts formatted in the store's currency.
        tvCartStoreViewTotal.setVisibility(cashback > 0 || discount > 0 ? View.VISIBLE : View.GONE);
        tvCartStoreViewTotal.setText("Total: " + StringUtil.getCashbackString(cashback, this.data.getCurrency()) + StringUtil.getDiscountString(discount, this.data.getCurrency()));
	}


    @Override
	public void onClick(android.view.View v) {
		if (data == null) {
			Log.e(TAG, "onClick  data == null >> return;");
			return;
		}
		switch (v.getId()) {
            case R.id.ivCartStoreViewSelect:
                // Unlike the package header, the store icon toggles whether or not the item is
                // valid; the statistic logs the state before the flip.
                StatisticsUtil.clickEvent("CartListFragment", "CartStoreView" + (data.isChecked(! isOnEdit) ? "selected" : "unselected"),"" + data.getStore_id(), 1);

                data.setChecked(! data.isChecked(! isOnEdit), ! isOnEdit);
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCheckChange(this, ivCartStoreViewSelect, data.isChecked(! isOnEdit));
                }
                break;
		}
	}

}
