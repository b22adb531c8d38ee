/*
 * Adapts an array of phone-number strings to a list, one row per string, each row using the
 * item_phonelist layout. The constructor replaces a null array with an empty one, so getCount
 * returns 0 rather than throwing.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.transsion.shopnc.R;

public class PhoneListAdapter extends BaseAdapter {
	private String[] phoneList;
	private Activity activity;

	public PhoneListAdapter(Activity activity, String[] phoneList) {
		super();
		this.activity = activity;
		this.phoneList = phoneList;
		if (this.phoneList == null) {
			this.phoneList = new String[0];
		}
	}

	@Override
	public int getCount() {
		return phoneList.length;
	}

	@Override
	public Object getItem(int position) {
		return phoneList[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id because the plain strings carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not used.
		View view = View.inflate(activity, R.layout.item_phonelist, null);
		TextView tvPhoneNo = view.findViewById(R.id.tv_itemphonelist_no);
		tvPhoneNo.setText(phoneList[position]);
		ImageView ivCallPhone = view.findViewById(R.id.iv_itemphonelist_callphone);
		return view;
	}
}
