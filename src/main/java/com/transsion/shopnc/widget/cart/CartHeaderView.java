/*
 * Renders the promotion header row of a cart group and passes events from its select icon and
 * quantity editor on to outside listeners. bindView shows the row only for a non-zero promotion
 * type. It then takes one of two layouts: a package layout (select icon, price, and either a
 * notice or a quantity editor) or a cashback layout that appends tier text to the name. The
 * quantity editor is built lazily in setCount, and its callbacks are re-sent with this header as
 * the holder. isInitData, isOnEdit and hasFocus are set from outside and read during bind and
 * click handling.
 */
package com.transsion.shopnc.widget.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.model.Cart;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.NumberEditView;

import zuo.biao.library.base.BaseViewHolder;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

/**优惠类型View
 */
public class CartHeaderView extends BaseViewHolder<Cart> implements NumberEditView.OnEditTextChangeListener {
	private static final String TAG = "CartHeaderView";


    /**
     * Receives the new checked state after onClick toggles the select icon; each setter returns
     * this so calls can be chained.
     */
    private GoodsView.OnCheckChangeListener onCheckChangeListener;
    public CartHeaderView setOnCheckChangeListener(GoodsView.OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
        return this;
    }


    /**
     * Gets quantity changes from the embedded editor, forwarded by onEditTextChange with this
     * header as the holder.
     */
    private NumberEditView.OnEditTextChangeListener onEditTextChangeListener;
    public CartHeaderView setOnEditTextChangeListener(NumberEditView.OnEditTextChangeListener onEditTextChangeListener) {
        this.onEditTextChangeListener = onEditTextChangeListener;
        return this;
    }

    /**
     * Called from the focus listener set up in setCount, with this header passed in place of the
     * editor.
     */
    private NumberEditView.OnEditFocusChangeTouchListener onFocusChangeListener;
    public CartHeaderView setOnFocusChangeListener(NumberEditView.OnEditFocusChangeTouchListener listener) {
        this.onFocusChangeListener = listener;
        return this;
    }
    /**
     * Consulted on each editor touch; when unset, the touch is reported as not consumed.
     */
    private NumberEditView.OnEditTouchListener onTouchListener;
    public CartHeaderView setOnTouchListener(NumberEditView.OnEditTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        return this;
    }

	public CartHeaderView(Activity context) {
        super(context, R.layout.cart_header_view);
	}


    public ImageView ivCartHeaderViewSelect;
    public TextView tvCartHeaderViewName;
    public TextView tvCartHeaderViewCurrency;
    public TextView tvCartHeaderViewPrice;
    public TextView tvCartHeaderViewCount;
    public ViewGroup llCartHeaderViewCount;
    public View llCartHeaderView;
    public NumberEditView numberEditView;
	@Override
    public View createView() {
        llCartHeaderView = findView(R.id.llCartHeaderView);
        // The two-argument form passes this holder, so taps on the icon reach onClick below.
        ivCartHeaderViewSelect = findView(R.id.ivCartHeaderViewSelect, this);
        tvCartHeaderViewName = findView(R.id.tvCartHeaderViewName);
        tvCartHeaderViewCurrency = findView(R.id.tvCartHeaderViewCurrency);
        tvCartHeaderViewPrice = findView(R.id.tvCartHeaderViewPrice);

        tvCartHeaderViewCount = findView(R.id.tvCartHeaderViewCount);
        llCartHeaderViewCount = findView(R.id.llCartHeaderViewCount);
        return super.createView();
	}

    public int storePosition = 0;
    /**
     * True until a check toggle or an edit change clears it; while true, the next setCount hands a
     * one-time init flag to the editor.
     */
    public boolean isInitData = true;
    /**
     * Its negation selects which checked state isChecked and setChecked read and write, and while
     * true it lets invalid packages be toggled.
     */
    public boolean isOnEdit = false;
    /**
     * Copied into the editor on every setCount.
     */
    public boolean hasFocus = false;

    public String currency = "";
	@SuppressLint("DefaultLocale")
    @Override
	public void bindView(Cart data) {
		// A null item binds an empty Cart so the getters below have an object to read.
		super.bindView(data == null ? new Cart() : data);

        // Type 0 hides the whole header and skips every update below.
        boolean isPromotion = this.data.getPromotionType() != 0;
        llCartHeaderView.setVisibility(isPromotion ? View.VISIBLE : View.GONE);
        if (isPromotion) {
            // An invalid package gets a grey background; every other promotion row is white.
            itemView.setBackgroundResource(this.data.isPackage() && !this.data.is_valid() ? R.color.cf3f3f3 : R.color.white);
            tvCartHeaderViewName.setText("【" + getName(this.data.getPromotionType()) + "】:");

            // A valid package shows the quantity editor and an invalid one shows its notice text,
            // so the two are never visible together.
            tvCartHeaderViewCount.setVisibility(this.data.isPackage() && !this.data.is_valid() ? View.VISIBLE : View.GONE);
            llCartHeaderViewCount.setVisibility(this.data.isPackage() && this.data.is_valid() ? View.VISIBLE : View.GONE);

            // INVISIBLE rather than GONE keeps the icon's space in the row for cashback headers.
            ivCartHeaderViewSelect.setVisibility(this.data.isPackage() ? View.VISIBLE : View.INVISIBLE);

            tvCartHeaderViewCurrency.setVisibility(this.data.isPackage() ? View.VISIBLE : View.GONE);
            tvCartHeaderViewPrice.setVisibility(this.data.isPackage() ? View.VISIBLE : View.GONE);

            currency = StringUtil.get(currency);
            if (this.data.isPackage()) {
                // The icon shows as chosen only when the package is valid or edit mode is on, and
                // it is checked for the current mode.
                ivCartHeaderViewSelect.setImageResource((isOnEdit || this.data.is_valid()) && this.data.isChecked(isOnEdit == false) ? R.mipmap.cart_choose : R.mipmap.cart_nochoose);
                tvCartHeaderViewCurrency.setText(currency);
                tvCartHeaderViewPrice.setText(StringUtil.getPrice(this.data.getShow_price()));
                tvCartHeaderViewPrice.setTextColor(getColor(this.data.is_valid() ? R.color.red : R.color.c9e9e9e));
                tvCartHeaderViewName.setTextColor(getColor(!this.data.is_valid() ? R.color.pink : R.color.red));
                if (! this.data.is_valid()) {
                    tvCartHeaderViewCount.setText(StringUtil.get(this.data.getNotice()));

                } else {
                    setCount();
                }

            } else {
                // Cashback branch: the message is appended to the bracketed name set above, so
                // label and message share one TextView.
                Cart.PromotionInfo promotionInfo = this.data.getPromotion_info();
                Integer step = promotionInfo.getCurrent_step();
                int len = promotionInfo.getStep().size() - 1;
                // A null or negative current step means no tier is reached yet, so only the amount
                // still to spend and the next cashback are shown.
                if (step == null || step < 0) {
                    tvCartHeaderViewName.append("Spend " + StringUtil.getPrice(promotionInfo.getBuy_again_amount())
                            + " more " + currency + ", get the cash back of "
                            + currency + StringUtil.getPrice(promotionInfo.getNext_promotion_amount()));

                } else {
                    tvCartHeaderViewName.append(currency + StringUtil.getPrice(promotionInfo.getCurrent_promotion_amount()) + " cash back for the purchased goods.");
                    // len is the index of the last tier. For example, with 3 steps len is 2, so
                    // steps 0 and 1 also advertise the next tier, while step 2 shows only the
                    // current cashback.
                    if (step < len) {//第一阶层或其它阶层
                        tvCartHeaderViewName.append(" Spend " + StringUtil.getPrice(promotionInfo.getBuy_again_amount())
                                + " more " + currency + ", get a plus of " + currency
                                + StringUtil.getPrice(promotionInfo.getNext_promotion_amount()) + " cash back!");
                    }
                }
            }
        }
	}

    /**
     * Binds the quantity editor for a valid package. The editor is created on the first call only;
     * its limits, stock, focus and count are refreshed on every bind.
     */
    private void setCount() {
        if (numberEditView == null) {
            numberEditView = new NumberEditView(context);
            numberEditView.setOnEditTextChangeListener(this);
            // Focus and touch events are re-sent with CartHeaderView.this, so outer listeners
            // receive the header rather than the editor.
            numberEditView.setOnFocusChangeListener(new NumberEditView.OnEditFocusChangeTouchListener() {
                @Override
                public void onEditFocusChange(BaseViewHolder bvh, EditText et, boolean hasFocus) {
                    if (onFocusChangeListener != null) {
                        onFocusChangeListener.onEditFocusChange(CartHeaderView.this, et, hasFocus);
                    }
                }
            });
            numberEditView.setOnTouchListener(new NumberEditView.OnEditTouchListener() {
                @Override
                public boolean onEditTouch(BaseViewHolder bvh, EditText et, MotionEvent event) {
                    return onTouchListener == null ? false : onTouchListener.onEditTouch(CartHeaderView.this, et, event);
                }
            });

            // Clears the container before adding the editor's view so it holds only that one
            // child.
            llCartHeaderViewCount.removeAllViews();
            llCartHeaderViewCount.addView(numberEditView.createView());
        }
        // Consumes the header's init flag, so the editor is told it is initialising only once
        // until the flag is set again from outside.
        if (isInitData) {
            isInitData = false;
            numberEditView.isInitData = true;
        }
        numberEditView.parentId = data.getCart_id();
        numberEditView.min = data.getLower_limit();
        numberEditView.max = data.getUpper_limit();

        numberEditView.stock = data.getGoods_storage();
        numberEditView.hasFocus = hasFocus;
        numberEditView.setEnabled(data.is_valid());

        numberEditView.bindView(data.getCount());
    }

    /**
     * Maps 4 to PACKAGE and 5 to CASHBACK; any other type gives an empty string, and the name then
     * shows as empty brackets.
     */
    private String getName(int promotionType) {
        String name = "";
        switch (promotionType) {
            case 4 :
                name = "PACKAGE";
                break;
            case 5 :
                name = "CASHBACK";
                break;
        }
        return name;
    }


    @Override
	public void onClick(View v) {
		if (data == null) {
			Log.e(TAG, "onClick  data == null >> return;");
			return;
		}
		switch (v.getId()) {
            case R.id.ivCartHeaderViewSelect:
                // Invalid items can be toggled only in edit mode. The statistic records the state
                // before the toggle; then the state is flipped for the current mode and the new
                // value goes to the listener.
                if (isOnEdit || data.is_valid()) {
                    StatisticsUtil.clickEvent("CartListFragment", "CartHeaderView" + (data.isChecked(! isOnEdit) ? "selected" : "unselected"),"" + data.getCart_id(), 1);

                    // Marks the data as user-changed so a later setCount doesn't re-flag the
                    // editor as initialising.
                    isInitData = false;
                    data.setChecked(! data.isChecked(! isOnEdit), ! isOnEdit);
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckChange(this, ivCartHeaderViewSelect, data.isChecked(!isOnEdit));
                    }
                }
                break;
		}
	}

    @Override
    public void onEditTextChange(BaseViewHolder bvh, TextView et, int num) {
        isInitData = false;
        if (onEditTextChangeListener != null) {
            onEditTextChangeListener.onEditTextChange(this, et, num);
        }
    }
}
