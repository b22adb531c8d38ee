/*
 * Shows a dialog for picking a quantity of one goods item and adding it to the cart. onCreate
 * inflates the layout, then findAllViews stores the widgets and initsData fills in name, stock and
 * price, shows the minimum-purchase row and wires the buttons. The minus and plus buttons and
 * step-price setup call updatePrice to pick the unit price for the current quantity. Confirm posts
 * the quantity to the add-cart URL; the callback reports each outcome to mHandler as a numbered
 * message, and the handler shows toasts, dismisses the dialog, or shows a notice and caps the
 * quantity at stock.
 */
package com.transsion.shopnc.groupview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.beans.GoodsDetailQuicklist;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXDoubleUtils;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;

public class AddCartDialog extends Dialog {
	public Context mContext;
	
	public TextView tvTitle;
	public TextView tvStock;
	public TextView tvUnitPrice;
	public TextView tvCancel;
	public TextView tvConfirm;
	public TextView tvNotice;
	public TextView tvMinNum;
	
	public TextView tvReduce;
	public EditText etNum;
	public TextView tvAdd;
	
	public TextView tvCashback;
	
	public GoodsDetailQuicklist goodsDetail;
	public String gcName;
	
	public LinearLayout lineMinNum;
	/**
	 * Label prefix for the minimum row; its length also marks where the grey span ends, so only
	 * the label is grey and the number keeps the default colour.
	 */
	public String fiMiniNumStr = "MiniNum:";
	
	/**
	 * If goodsDetail is null, initsData skips everything, so the dialog shows the layout's
	 * defaults and no button has a listener.
	 */
	public AddCartDialog(Context context, GoodsDetailQuicklist goodsDetail, String gcName) {
		super(context);
		this.mContext = context;
		this.goodsDetail = goodsDetail;
		this.gcName = gcName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View v = LayoutInflater.from(mContext).inflate(R.layout.dg_addcart,
				null);
		
		// Window features must be requested before setContentView; Android throws if this call
		// comes after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);
		
		// findAllViews must run first because initsData dereferences every view field it stores.
		findAllViews(v);
		initsData();
	}
	
	public void findAllViews(View v) {
		this.lineMinNum = v.findViewById(R.id.line_addcartdg_minnum);
		this.tvMinNum = v.findViewById(R.id.tv_addcartdg_minnum);
		
		this.tvTitle = v.findViewById(R.id.tv_addcartdg_title);
		
		this.tvReduce = v.findViewById(R.id.tv_addcartdg_reduce);
		this.etNum = v.findViewById(R.id.et_addcartdg_num);
		
		if(!TextUtils.isEmpty(etNum.getText().toString())) {
			etNum.setSelection(etNum.getText().toString().length());
		}
		
		this.tvAdd = v.findViewById(R.id.tv_addcartdg_add);
		
		this.tvStock = v.findViewById(R.id.tv_addcartdg_stock);
		this.tvUnitPrice = v.findViewById(R.id.tv_addcartdg_unitprice);
		
		this.tvCancel = v.findViewById(R.id.tv_addcartdg_cancel);
		this.tvConfirm = v.findViewById(R.id.tv_addcartdg_confirm);
		
		this.tvNotice = v.findViewById(R.id.tv_addcartdg_notice);
		
		this.tvCashback = v.findViewById(R.id.tv_cashback);
	}
	
	public void initsData() {
		// Any exception while filling the views is printed and swallowed, which can leave the
		// dialog half filled and some buttons without listeners.
		try {
			if(goodsDetail!=null) {
				tvTitle.setText(goodsDetail.getGoods_name());
				tvStock.setText(goodsDetail.getGoods_storage()+"");
				tvUnitPrice.setText(goodsDetail.getGoods_promotion_price()+"");
				
				//1:先设置最小起购数量
				if("xianshi".equals(goodsDetail.getPromotion()) && goodsDetail.getPromotion_lowest_num()>1) {
					lineMinNum.setVisibility(View.VISIBLE);
					String miniNumStr = fiMiniNumStr + goodsDetail.getPromotion_lowest_num();
					SpannableString spannableString = new SpannableString(miniNumStr);
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9e9e9e")), 0, fiMiniNumStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvMinNum.setText(spannableString);
				} else if(goodsDetail.isStep_price_flag() && goodsDetail.getLowest_num()>1) {
					lineMinNum.setVisibility(View.VISIBLE);
					String miniNumStr = fiMiniNumStr + goodsDetail.getLowest_num();
					SpannableString spannableString = new SpannableString(miniNumStr);
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9e9e9e")), 0, fiMiniNumStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvMinNum.setText(spannableString);
				} else {
					lineMinNum.setVisibility(View.GONE);
				}
				
				tvReduce.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StatisticsUtil.clickEvent("QuickListFragment", "quicklistItemReduce",
									goodsDetail.getGoods_id(), 1);
						// 减1
						if(getIntValue(etNum.getText().toString())>1) {
							etNum.setText((getIntValue(etNum.getText().toString())-1)+"");
							if(!TextUtils.isEmpty(etNum.getText().toString())) {
								etNum.setSelection(etNum.getText().toString().length());
							}
							updatePrice(getIntValue(etNum.getText().toString()));
						}
					}
				});
				tvAdd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StatisticsUtil.clickEvent("QuickListFragment", "quicklistItemAdd",
									goodsDetail.getGoods_id(), 1);
						// 加1
						etNum.setText((getIntValue(etNum.getText().toString())+1)+"");
						if(!TextUtils.isEmpty(etNum.getText().toString())) {
							etNum.setSelection(etNum.getText().toString().length());
						}
						
						updatePrice(getIntValue(etNum.getText().toString()));
					}
				});
				tvCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StatisticsUtil.clickEvent("QuickListFragment", "quicklistItemCancel",
									goodsDetail.getGoods_id(), 1);
						// 取消
						dismiss();
					}
				});
				tvConfirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 确认
						StatisticsUtil.clickEvent("QuickListFragment", "quicklistItemConfirm",
									goodsDetail.getGoods_id(), 1);
						
						//text if empty
						String requestValue = "1";
						// An empty field sends "1" and also shows 1; non-empty text is sent
						// exactly as typed, without checking that it is a number.
						if(etNum.getText()!=null && !TextUtils.isEmpty(etNum.getText().toString())) {
							requestValue = etNum.getText().toString();
						} else {
							etNum.setText("1");
						}
						
						getAddCartStatus(goodsDetail.getGoods_id(), requestValue);
					}
				});
				
				//只有阶梯价才做这个操作
				if(goodsDetail.isStep_price_flag()) {
					int lowestNum = "xianshi".equals(goodsDetail.getPromotion()) && goodsDetail.getPromotion_lowest_num() > 1 ? goodsDetail.getPromotion_lowest_num() : goodsDetail.getLowest_num();
					etNum.setText(lowestNum+"");
					if(!TextUtils.isEmpty(etNum.getText().toString())) {
						etNum.setSelection(etNum.getText().toString().length());
					}
					updatePrice(lowestNum);
				}
				
				if("xianshi".equals(goodsDetail.getPromotion())) {
					if(!TextUtils.isEmpty(etNum.getText().toString())) {
						etNum.setSelection(etNum.getText().toString().length());
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A quantity below the first tier's lower bound shows the plain goods price. The first tier
	 * with lower bound ≤ num < upper bound then overrides it, passing that tier's price to
	 * GXDoubleUtils with 2. If no tier matches, such as num at or beyond the last upper bound, the
	 * text stays as it was. Without tiers nothing changes.
	 */
	private void updatePrice(int num) {
		if(goodsDetail!=null && goodsDetail.getStep_price()!=null && goodsDetail.getStep_price().size()>0) {
			if(num < goodsDetail.getStep_price().get(0).getStep_l_num()) {
				tvUnitPrice.setText(goodsDetail.getGoods_price()+"");
			}
			for(int i=0; i < goodsDetail.getStep_price().size(); i++) {
				GoodsDetailQuicklist.StepPrice stepPrice = goodsDetail.getStep_price().get(i);
				if(num>=stepPrice.getStep_l_num() && num < stepPrice.getStep_h_num()) {
					tvUnitPrice.setText(GXDoubleUtils.parseDoubleToStr(stepPrice.getStep_price(), 2)+"");
					break;
				}
			}
		}
	}
	
	/**
	 * Returns 0 for null, empty, non-integer or out-of-int-range text; callers rely on 0 to mean
	 * that no usable quantity was entered.
	 */
	public int getIntValue(String numInfo) {
		int num = 0;
		try {
			num = Integer.parseInt(numInfo);
		} catch(Exception e) {
			e.printStackTrace();
			num = 0;
		}
		
		return num;
	}
	
	public void getAddCartStatus(final String goods_id, String quantity) {
		HashMap<String, String> requestForm = new HashMap<String, String>();
		         // The user key comes from shared preferences under "USERKEY" and is sent as "key"
		         // with the goods id and quantity.
		         String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
		requestForm.put("key", userKey);
		requestForm.put("goods_id", goods_id);
		requestForm.put("quantity", quantity);
		HttpNetwork.asyncPost(ApiUrl.getQuickListAddCartUrl(), requestForm, new HttpCallback() {
			
			@Override
			public void onSuccess(String response) {
				// A response with error parameters sends code 3 with the error text from its
				// "datas" object; any other response counts as success, code 2; a transport
				// failure sends code 1 with a string resource.
				if(GXJsonUtils.containErrorParams(response)) {
					NetErrorBean errorBean = GXJsonUtils.getBeanFromJson(response, NetErrorBean.class, "datas");
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					msg.obj = errorBean.getError();
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(int code, Exception e) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = mContext.getString(R.string.notice_getinfofromnet_error);
				mHandler.sendMessage(msg);
			}
		});;
	}
	
	/**
	 * Created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread that builds the dialog; the view updates for every outcome happen here rather than in
	 * the HTTP callback.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case 1:
				//net connect error
				GXToast.showToast(mContext, msg.obj.toString());
				break;
			case 2:
				//add cart success
				dismiss();
				GXToast.showToast(mContext, "add cart success！");
				// The cast only succeeds when the dialog was created with a HomeActivity context;
				// otherwise the exception is printed and the cart count is not refreshed.
				try {
					((HomeActivity)mContext).getNetCartNum();
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				//add cart failed
				tvNotice.setText(msg.obj.toString());
				tvNotice.setVisibility(View.VISIBLE);
				
				//最大值覆盖
				try {
					// After a rejection, a typed quantity above stock is lowered to the stock
					// value and repriced; for example, stock 20 and input 25 become 20.
					if(etNum!=null && etNum.getText()!=null  && etNum.getText().length()>0) {
						int myNum = getIntValue(etNum.getText().toString());
						if(myNum > goodsDetail.getGoods_storage()) {
							String value = etNum.getText().toString();
							etNum.setText(goodsDetail.getGoods_storage()+"");
							if(!TextUtils.isEmpty(etNum.getText().toString())) {
								etNum.setSelection(etNum.getText().toString().length());
							}
							updatePrice(getIntValue(goodsDetail.getGoods_storage()+""));
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				// The notice hides 5 seconds after the latest failure.
				mHandler.removeMessages(4);
				mHandler.sendEmptyMessageDelayed(4, 5000);
				break;
			case 4:
				//hide the notice
				tvNotice.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
