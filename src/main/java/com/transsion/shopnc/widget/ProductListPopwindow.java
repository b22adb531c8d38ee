/*
 * Full-screen filter popup for a product list that seeds its tag chips, self-owned toggle and
 * price fields from the query string it is given. On OK it builds a new query string from the
 * current choices, passes it to the callback and dismisses. Reset clears every control, sends an
 * empty string to the callback without dismissing, and sets the static isReset flag, which OK
 * clears again. The keyword is read once from the incoming query and is carried into the output
 * only when another filter is present.
 */
package com.transsion.shopnc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.callbacks.ProductListCallBack;
import com.transsion.shopnc.utils.LogUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;
import com.transsion.shopnc.widget.tagtextview.Evaluate;
import com.transsion.shopnc.widget.tagtextview.EvaluateAdapter;
import com.transsion.shopnc.widget.tagtextview.FlowTagView;

import java.util.ArrayList;
import java.util.List;

public class ProductListPopwindow extends PopupWindow {
	private String TAG = getClass().getSimpleName() + ": ";
	private Context mContext;
	private EditText etMin;
	private EditText etMax;
	private TextView tvSelfowned;
	private TextView tvReset;
	private TextView tvOk;
	private List<Evaluate> listProductType;
	private EvaluateAdapter adapter;
	private ProductListCallBack callBack;
	private String keyword;
	private String requestUrl;
	/**
	 * Static, so one value is shared by all instances: reset sets it true and OK sets it false.
	 */
	public  static boolean isReset=false;
	public ProductListPopwindow(Context context,String requestUrl,ProductListCallBack callBack) {
		super( context);
		this.requestUrl=requestUrl;
		// The keyword is taken once here and reused by every later getRequestUrl call.
		keyword=(String) Utils.queryStr2Map(requestUrl).get("keyword");
		mContext = context;
		this.callBack=callBack;
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_productlist, null);
		initsTagView(contentView);
		initsView(contentView);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable());
		setFocusable(true);
		setOutsideTouchable(true);

		// Tapping the empty area closes the popup without calling the callback.
		contentView.findViewById(R.id.emptyArea).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public void initsView(View rootView) {

	}
	public void initsTagView(View contentView){
		FlowTagView mPriceType = contentView.findViewById(R.id.tv_tag_all);
		listProductType = new ArrayList<>();
		// Each chip pairs a label with its query fragment; a chip starts chosen when the incoming
		// query contains that fragment as a substring.
		Evaluate e1=new Evaluate("Gifts", "gift=1");
		if(!TextUtils.isEmpty(requestUrl)&&requestUrl.contains("gift=1")) {
			e1.setChoiced(true);
		}
		Evaluate e2=new Evaluate("Quick Sale", "groupbuy=1");
		if(!TextUtils.isEmpty(requestUrl)&&requestUrl.contains("groupbuy=1")) {
			e2.setChoiced(true);
		}
		Evaluate e3=new Evaluate("Limited-time Discounts", "xianshi=1");
		if(!TextUtils.isEmpty(requestUrl)&&requestUrl.contains("xianshi=1")) {
			e3.setChoiced(true);
		}
		Evaluate e4=new Evaluate("Virtual", "virtual=1");
		if(!TextUtils.isEmpty(requestUrl)&&requestUrl.contains("virtual=1")) {
			e4.setChoiced(true);
		}
		listProductType.add(e1);
		listProductType.add(e2);
		listProductType.add(e3);
		listProductType.add(e4);
		adapter = new EvaluateAdapter(contentView.getContext());
		adapter.setItems(listProductType);
		mPriceType.setAdapter(adapter);
		// Taps only toggle the chip's choice; nothing is sent until OK.
		mPriceType.setItemClickListener(new FlowTagView.TagItemClickListener() {
			@Override
			public void itemClick(int position) {
				Evaluate e = (Evaluate) adapter.getItem(position);
				e.setChoiced(!e.isChoiced());
				adapter.notifyDataSetChanged();

			}

		});
		tvSelfowned = contentView.findViewById(R.id.self_owned);
		// The selected flag of this view holds the toggle state that getRequestUrl reads.
		if(!TextUtils.isEmpty(requestUrl)&&requestUrl.contains("own_shop=1")) {
			tvSelfowned.setSelected(true);
			tvSelfowned.setTextColor(Color.parseColor("#ffffff"));
			tvSelfowned.setBackgroundResource(R.drawable.bg_round_corner_line_orange);
		}else{
			tvSelfowned.setSelected(false);
			tvSelfowned.setTextColor(Color.parseColor("#9e9e9e"));
			tvSelfowned.setBackgroundResource(R.drawable.bg_round_corner_line_gray);
		}
		tvSelfowned.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (tvSelfowned.isSelected()) {
					tvSelfowned.setTextColor(Color.parseColor("#9e9e9e"));
					tvSelfowned.setBackgroundResource(R.drawable.bg_round_corner_line_gray);
					tvSelfowned.setSelected(false);
				} else {
					tvSelfowned.setTextColor(Color.parseColor("#ffffff"));
					tvSelfowned.setBackgroundResource(R.drawable.bg_round_corner_line_orange);
					tvSelfowned.setSelected(true);
				}
			}
		});

		tvReset = contentView.findViewById(R.id.tv_reset);
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StatisticsUtil.clickEvent("ProductList","reset");
				if (callBack != null) {
					// Reset notifies the callback at once with an empty string and leaves the
					// popup open.
					callBack.call("");
				}
				etMin.setText("");
				etMax.setText("");
				tvSelfowned.setSelected(false);
				tvSelfowned.setTextColor(Color.parseColor("#9e9e9e"));
				tvSelfowned.setBackgroundResource(R.drawable.bg_round_corner_line_gray);

				List<Evaluate> data= adapter.getList();
				if(data!=null){
					for(Evaluate evaluate:data){
						evaluate.setChoiced(false);
					}
					adapter.notifyDataSetChanged();
				}
				isReset=true;
			}
		});

		tvOk = contentView.findViewById(R.id.tv_ok);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (callBack != null) {
					LogUtils.i(TAG, getRequestUrl());
					callBack.call(getRequestUrl());
				}
				StatisticsUtil.clickEvent("ProductList","filter");
				dismiss();
				isReset=false;
			}
		});
		// Prefixing a host and "?" makes requestUrl the query part of a URI, so getQueryParameter
		// can read decoded price values.
		Uri uri=Uri.parse("http://10.250.10.10?"+requestUrl);
		etMin = contentView.findViewById(R.id.et_min);
		if(!TextUtils.isEmpty(requestUrl)&&requestUrl.contains("price_from=")) {
			etMin.setText(uri.getQueryParameter("price_from"));
		}
		etMax = contentView.findViewById(R.id.et_max);
		if(!TextUtils.isEmpty(requestUrl)&&requestUrl.contains("price_to=")) {
			etMax.setText(uri.getQueryParameter("price_to"));
		}
	}


	/**
	 * Each chosen part is appended with a leading "&" and the first character is stripped at the
	 * end, e.g. Gifts, min 10 and keyword phone give "gift=1&price_from=10&keyword=phone".
	 */
	public String getRequestUrl(){
		String tempUrl="";
		for(int i=0;i<listProductType.size();i++){
			if(listProductType.get(i).isChoiced()){
				tempUrl=tempUrl+"&"+listProductType.get(i).getTag();
			}
		}
		if (etMin != null && etMin.getText() != null
				&& !TextUtils.isEmpty(etMin.getText().toString())) {
			// Price text is appended exactly as typed, without URL encoding.
			tempUrl+="&price_from=" + etMin.getText().toString();
		}

		if (etMax != null && etMax.getText() != null
				&& !TextUtils.isEmpty(etMax.getText().toString())) {
			tempUrl+="&price_to=" + etMax.getText().toString();
		}

		if(tvSelfowned.isSelected()){
			tempUrl+="&own_shop=1";
		}
		// With no filter chosen the result stays empty and the keyword is dropped, the same empty
		// string reset sends.
		if(!TextUtils.isEmpty(keyword)&&!TextUtils.isEmpty(tempUrl)){
			tempUrl+="&keyword=" + keyword;
		}
		if(!TextUtils.isEmpty(tempUrl)){
			tempUrl=tempUrl.substring(1,tempUrl.length());
		}
		return tempUrl;
	}
}
