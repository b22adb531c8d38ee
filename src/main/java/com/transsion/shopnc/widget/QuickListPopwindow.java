/*
 * Full-screen dropdown that lists the names from a list of QuicklistKeepBean and reports a tapped
 * row to the callback as a new bean holding its name, id and index. The row matching choiceItem is
 * drawn red with its icon shown: by index normally, or, when choiceItem has an empty id and a
 * negative position, the row whose id is "0". Tapping the content view outside the rows dismisses
 * the popup, while tapping a row only calls the callback.
 */
package com.transsion.shopnc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.QuicklistKeepBean;
import com.transsion.shopnc.callbacks.QuickListCallBack;
import com.transsion.shopnc.utils.LogUtils;

import java.util.List;

public class QuickListPopwindow extends PopupWindow {
	private Context mContext;
	private ListView lv;
	private List<QuicklistKeepBean> dataList;
	private QuickListCallBack quickListCallBack;
	private QuicklistKeepBean choiceItem;

	public QuickListPopwindow(Context context, List<QuicklistKeepBean> dataList, QuicklistKeepBean choiceItem, QuickListCallBack quickListCallBack) {
		super( context);
		// The list is kept by reference, so the adapter reads whatever it holds at draw time.
		this.dataList = dataList;
		this.choiceItem = choiceItem;
		mContext = context;
		this.quickListCallBack = quickListCallBack;
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_quicklist, null);
		initsView(contentView);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		// Rows carry their own click listeners, so only taps outside them reach this dismiss
		// handler.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QuickListPopwindow.this.dismiss();
			}
		});

	}

	public void initsView(View rootView) {
		lv = rootView.findViewById(R.id.lv_popquicklist);
		lv.setAdapter(new MBaseAdapter());
	}

	@Override
	public void showAsDropDown(View anchor) {
		// Android 7.0 上手动把高度限制在锚点下方的剩余空间
		if(Build.VERSION.SDK_INT==24){
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// The height becomes the space below the anchor, e.g. a 1920 px screen with the anchor
			// bottom at 300 gives 1620.
			int h =anchor.getResources().getDisplayMetrics().heightPixels-rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor);
	}

	class MBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// dataList must not be null, since the count is read from it directly.
			return dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// A fresh row is inflated each time and the recycled view is ignored, so no highlight
			// from another row carries over.
			View mView = View.inflate(mContext, R.layout.item_quicklist_pop, null);
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (quickListCallBack != null) {
						// The reported bean records index i, the same field the highlight check
						// compares against.
						quickListCallBack.call(new QuicklistKeepBean(dataList.get(i).getName(), dataList.get(i).getId(), i));
					}
				}
			});
			TextView tv = mView.findViewById(R.id.tv_itempopquicklist);
			tv.setText(dataList.get(i).getName());
			ImageView iv = mView.findViewById(R.id.iv_itempopquicklist);
			LogUtils.e("mytag", String.valueOf(choiceItem));

			if (choiceItem != null) {
				// An empty id with a negative position highlights the row whose id is "0" instead
				// of matching by index.
				if (TextUtils.isEmpty(choiceItem.getId()) && choiceItem.getPosition() < 0) {
					if (dataList != null && dataList.get(i) != null && "0".equals(dataList.get(i).getId())) {
						tv.setTextColor(Color.parseColor("#ff0000"));
						iv.setVisibility(View.VISIBLE);
					}
				} else {
					if (choiceItem != null && i == choiceItem.getPosition()) {
						tv.setTextColor(Color.parseColor("#ff0000"));
						iv.setVisibility(View.VISIBLE);
					}
				}
			}
			return mView;
		}
	}
}
