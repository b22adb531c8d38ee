/*
 * Quantity stepper that shows an integer with minus and plus buttons, checks each new value
 * against min, max and stock, and reports accepted values to a listener. Button clicks pass the
 * new number through onTextChanged, the same path typed text takes, so all bound checks sit in one
 * method. Tapping the count opens one static NumberEditDialog: its plus and minus change the
 * dialog's own field, watched by mDialogTextWatch, and Ensure pushes that text back through
 * onTextChanged once the dialog is gone. createView must run before bindView or setEnabled, since
 * both use the views it finds.
 */
package com.transsion.shopnc.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.mylistener.GXTextWatch;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.cart.NumberEditDialog;

import zuo.biao.library.base.BaseViewHolder;
import zuo.biao.library.util.StringUtil;

/**数量编辑控件，带加减按钮和数量输入弹窗
 */
public class NumberEditView extends BaseViewHolder<Integer> implements View.OnClickListener, TextWatcher {
	private static final String TAG = "NumberEditView";

	/**数量变化监听器
	 */
	public interface OnEditTextChangeListener<T> {
		/**编辑数量后触发
		 * @param holder 传this
		 * @param editView 数量显示控件
		 * @param num 新的数量
		 */
		void onEditTextChange(BaseViewHolder holder, TextView editView, int num);
	}
	public NumberEditView setOnEditTextChangeListener(OnEditTextChangeListener onEditTextChangeListener) {
		this.onEditTextChangeListener = onEditTextChangeListener;
		return this;
	}
	/**
	 * Stays null until set; onTextChanged and the dialog watcher only update data while a listener
	 * is present.
	 */
	private OnEditTextChangeListener onEditTextChangeListener;

	public interface OnEditFocusChangeTouchListener<T> {
		/**焦点变化回调
		 * @param holder 传this
		 * @param editView 输入框
		 * @param hasFocus 是否获得焦点
		 */
		void onEditFocusChange(BaseViewHolder<T> holder, EditText editView, boolean hasFocus);
	}
	public NumberEditView setOnFocusChangeListener(OnEditFocusChangeTouchListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
		return this;
	}
	private OnEditFocusChangeTouchListener onFocusChangeListener;

	public interface OnEditTouchListener<T> {
		/**触摸事件回调
		 * @param holder 传this
		 * @param editView 触摸对象
		 * @param event 触摸事件
		 * @return 是否拦截事件
		 */
		boolean onEditTouch(BaseViewHolder<T> holder, EditText editView, MotionEvent event);
	}
	public NumberEditView setOnTouchListener(OnEditTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
		return this;
	}
	private OnEditTouchListener onTouchListener;

	public NumberEditView(Activity context) {
		super(context, R.layout.number_edit_view);
	}

	/**
	 * Only used as a label in the statistics click events.
	 */
	public long parentId = 0;

	public TextView etNumberEditViewCount;
	public TextView tvNumberEditViewRemove;
	public TextView tvNumberEditViewAdd;
	@Override
	public View createView() {
		// Registering this holder as the watcher means every setText on the count field, from
		// bindView or onOverLimit, runs through onTextChanged.
		etNumberEditViewCount = findView(R.id.etNumberEditViewCount, this);
		tvNumberEditViewRemove = findView(R.id.tvNumberEditViewRemove, this);
		tvNumberEditViewAdd = findView(R.id.tvNumberEditViewAdd, this);
		etNumberEditViewCount.addTextChangedListener(this);
		return super.createView();
	}

	/**
	 * A max of 0 or less turns the max check off, and a negative stock turns the stock check off.
	 */
	public int min = 1;
	public int max = 0;
	public int stock = -1;
	/**
	 * Starts false, so clicks and text changes are ignored until setEnabled(true) is called.
	 */
	private boolean enabled;
	/**
	 * When true, the next accepted text change only stores its number as data, with no bound check
	 * and no listener call.
	 */
	public boolean isInitData = true;
	public boolean hasFocus = false;

	@NonNull
	@Override
	public Integer getData() {
		// Falls back to min when nothing is bound and writes that back into data, e.g. min 1 gives
		// 1.
		data = super.getData();

		if (data == null) {
			data = min;
		}
		return data;
	}

	@Override
	public void bindView(Integer data) {
		this.data = data;
		// While disabled, onTextChanged returns before it reaches isInitData, so the flag is
		// cleared here; the setText below would otherwise leave it set for the first real edit.
		if (!enabled) {
			isInitData = false;
		}
		etNumberEditViewCount.setText(StringUtil.get(data));
		// Dims minus at or below min and plus at max or stock, e.g. max 0, stock 5, data 5 dims
		// plus only.
		tvNumberEditViewRemove.setBackgroundResource(data <= min ? R.drawable.alpha3 : R.drawable.to_alpha);
		tvNumberEditViewAdd.setBackgroundResource((max > 0 && data >= max) || (stock >= 0 && data >= stock) ? R.drawable.alpha3 : R.drawable.to_alpha);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		itemView.setBackgroundResource(enabled ? R.drawable.shape_cart_normal : R.drawable.shape_cart_allgray);
		tvNumberEditViewRemove.setTextColor(getColor(enabled ? R.color.c424242 : R.color.cc9c9c9));
		tvNumberEditViewAdd.setTextColor(getColor(enabled ? R.color.c424242 : R.color.cc9c9c9));
		// getData is used so a null value is treated as min when choosing the button backgrounds.
		tvNumberEditViewRemove.setBackgroundResource(enabled ? (getData() <= min ? R.drawable.alpha3 : R.drawable.to_alpha)
				: R.drawable.shape_cart_allgraynoright);
		tvNumberEditViewAdd.setBackgroundResource(enabled ? ((max > 0 && getData() >= max) || (stock >= 0 && getData() >= stock) ? R.drawable.alpha3 : R.drawable.to_alpha)
				: R.drawable.shape_cart_allgraynoright);
		etNumberEditViewCount.setBackgroundResource(enabled ? R.drawable.shape_cart_normal: R.drawable.shape_cart_allgray);
		etNumberEditViewCount.setTextColor(getColor(enabled ? R.color.c424242 : R.color.cc9c9c9));
	}

	/**
	 * Static, so all instances share one open dialog, and isShowingDialog answers for whichever
	 * view opened it.
	 */
	public static NumberEditDialog dialog = null;

	public boolean isShowingDialog() {
		return dialog != null && dialog.isShowing();
	}

	@Override
	public void onClick(View v) {
		if (!enabled) {
			return;
		}
		// While the dialog shows, the step starts from its pending value, not from this holder's
		// committed data.
		Integer num = isShowingDialog() ? dialog.data : getData();
		switch (v.getId()) {
			case R.id.tvNumberEditDialogRemove:
			case R.id.tvNumberEditViewRemove:
				StatisticsUtil.clickEvent("CartListFragment","CartReduce", parentId+"", 1.0F);
				if (isShowingDialog()) {
					// Setting the text fires mDialogTextWatch, which updates dialog.data; the
					// outer listener is not called until Ensure.
					dialog.etNumberEditDialogCount.setText((num - 1) + "");
					if (dialog != null && dialog.etNumberEditDialogCount != null
							&& dialog.etNumberEditDialogCount.getText() != null
							&& !TextUtils.isEmpty(dialog.etNumberEditDialogCount.getText().toString())) {
						//将光标强制移动到末尾
						dialog.etNumberEditDialogCount.setSelection(dialog.etNumberEditDialogCount.getText().toString().length());
					}
				} else {
					// Without a dialog the text is not changed first: e.g. data 3 gives "2", and a
					// listener call and redraw follow only if onTextChanged accepts it.
					onTextChanged((num - 1) + "", 0, 0, 0);
				}
				break;
			case R.id.tvNumberEditDialogAdd:
			case R.id.tvNumberEditViewAdd:
				StatisticsUtil.clickEvent("CartListFragment","CartAdd", parentId+"", 1.0F);
				if (isShowingDialog()) {
					dialog.etNumberEditDialogCount.setText((num + 1) + "");
					if (dialog != null && dialog.etNumberEditDialogCount != null
							&& dialog.etNumberEditDialogCount.getText() != null
							&& !TextUtils.isEmpty(dialog.etNumberEditDialogCount.getText().toString())) {
						//将光标强制移动到末尾
						dialog.etNumberEditDialogCount.setSelection(dialog.etNumberEditDialogCount.getText().toString().length());
					}
				} else {
					onTextChanged((num + 1) + "", 0, 0, 0);
				}
				break;
			// Both buttons dismiss and clear the shared dialog; the text is read before dismissal
			// and applied only for Ensure.
			case R.id.tvNumberEditDialogCancel:
			case R.id.tvNumberEditDialogEnsure:
				if (dialog != null) {
					CharSequence cs = dialog.etNumberEditDialogCount.getText();
					dialog.dismiss();
					dialog = null;
					if (v.getId() == R.id.tvNumberEditDialogEnsure) {
						// The dialog is already null here, so onTextChanged takes its non-dialog
						// branch and notifies the listener.
						onTextChanged(cs, 0, 0, 0);
					}
				}
				break;
			case R.id.etNumberEditViewCount:
				StatisticsUtil.clickEvent("CartListFragment","showNumberDialog");
				// This holder becomes the click listener for the dialog's buttons, which is why
				// their ids are handled in this same switch.
				dialog = new NumberEditDialog(context);
				dialog.data = data;
				dialog.show();
				dialog.tvNumberEditDialogTitle.setText("Modify the quantity");
				dialog.tvNumberEditDialogAdd.setOnClickListener(this);
				dialog.tvNumberEditDialogRemove.setOnClickListener(this);
				dialog.tvNumberEditDialogCancel.setOnClickListener(this);
				dialog.tvNumberEditDialogEnsure.setOnClickListener(this);
				// The watcher is attached before the text is seeded, so seeding passes through it
				// too.
				dialog.etNumberEditDialogCount.addTextChangedListener(new mDialogTextWatch());
				dialog.etNumberEditDialogCount.setText(String.valueOf(data));
				if (dialog != null && dialog.etNumberEditDialogCount != null
						&& dialog.etNumberEditDialogCount.getText() != null
						&& !TextUtils.isEmpty(dialog.etNumberEditDialogCount.getText().toString())) {
					//将光标强制移动到末尾
					dialog.etNumberEditDialogCount.setSelection(dialog.etNumberEditDialogCount.getText().toString().length());
				}
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!enabled || s == null || s.length() <= 0) {
			return;
		}
		// Integer.parseInt throws NumberFormatException for text that is not a plain int,
		// including values beyond Integer.MAX_VALUE.
		int num = Integer.parseInt(s.toString());
		//将光标强制移动到末尾
		if (isShowingDialog()) {
			dialog.etNumberEditDialogCount.setSelection(StringUtil.length(dialog.etNumberEditDialogCount, false));
		}

		if (isInitData) {//初始化已有的data
			isInitData = false;
			this.data = num;
		} else {
			//数据超出边界
			if (num < min) {
				onOverLimit(false, min);
			} else if (max > 0 && num > max) {
				onOverLimit(true, max);
			} else if (stock >= 0 && num > stock) {
				//购买量大于库存则设置为最大库存值
				max = stock;
				onOverLimit(true, max);
			} else {//其它情况则刷新数据，通知监听器
				// The listener fires only when num differs from the stored value; while the dialog
				// shows, only its pending value changes.
				this.data = getData();
				if (!data.equals(num) && onEditTextChangeListener != null) {
					if (isShowingDialog()) {
						dialog.data = num;
					} else {
						onEditTextChangeListener.onEditTextChange(this, etNumberEditViewCount, num);
						// data is updated after the listener call, so the listener still sees the
						// old value through getData.
						this.data = num;
					}
				}
			}
		}
	}

	/**
	 * Resetting the text re-enters onTextChanged with the limit, which then passes the checks and
	 * can notify the listener; a limit of 0 leaves the text unchanged.
	 */
	private void onOverLimit(boolean over, int limit) {
		GXToast.showToast(context, (over ? "over" : "under") + " order limits");

		if (limit > 0 && !isShowingDialog()) {
			etNumberEditViewCount.setText("" + limit);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	//弹窗数量输入监听

	class mDialogTextWatch extends GXTextWatch {

		/**
		 * Only the lower bound of 1 is enforced while typing in the dialog; max and stock are
		 * checked when Ensure passes the text to the outer onTextChanged.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!enabled || s == null || s.length() <= 0) {
				return;
			}
			int num = Integer.parseInt(s.toString());
			//将光标强制移动到末尾
			if (isShowingDialog()) {
				dialog.etNumberEditDialogCount.setSelection(StringUtil.length(dialog.etNumberEditDialogCount, false));
			}

			if (isInitData) {//初始化已有的data
				isInitData = false;
				NumberEditView.this.data = num;
			} else {
				//数据超出边界
				if (num < 1) {
					GXToast.showToast(context, "under order limits");
					if (isShowingDialog()) {
						// Setting "1" re-enters this watcher with a valid value.
						dialog.etNumberEditDialogCount.setText("1");
					}
				} else if (dialog.data != num && onEditTextChangeListener != null && isShowingDialog()) {
					dialog.data = num;
				}
			}
		}
	}
}
