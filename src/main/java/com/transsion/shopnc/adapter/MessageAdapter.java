/*
 * List adapter for message rows, built on the zuo.biao BaseAdapter: createView makes a ViewHolder
 * that inflates item_notify, and bindView fills that holder and hides the divider under the last
 * row.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.model.Message;

import zuo.biao.library.base.BaseAdapter;
import zuo.biao.library.base.BaseViewHolder;

public class MessageAdapter extends BaseAdapter<Message, MessageAdapter.ViewHolder> {

	public MessageAdapter(Activity context) {
		super(context);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the message's msg_id rather than its position.
		return getItem(position).getMsg_id();
	}

	@Override
	public ViewHolder createView(int type, ViewGroup parent) {
		return new ViewHolder(context);
	}

	@Override
	public void bindView(int position, ViewHolder bv) {
		super.bindView(position, bv);

		// INVISIBLE keeps the divider's space; with 3 rows, positions 0 and 1 show it and position
		// 2 hides it.
		bv.vMessageItemDivider.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	public static class ViewHolder extends BaseViewHolder<Message> {
		public ImageView ivMessageItemNew;
		private TextView tvMessageItem;
		public View vMessageItemDivider;

		public ViewHolder(Activity context){
			super(context, R.layout.item_notify);
		}

		@Override
		public View createView() {
			// The child views are looked up before super.createView, whose result is returned as
			// the row view.
			tvMessageItem = findView(R.id.tvMessageItem);
			ivMessageItemNew = findView(R.id.ivMessageItemNew);
			vMessageItemDivider = findView(R.id.vMessageItemDivider);
			return super.createView();
		}

		@Override
		public void bindView(final Message data) {
			super.bindView(data);
			// "0" means the message has not been read yet
			boolean isRead = "0".equals(data.getIsRead());
			// Messages of type 4 show their title; all other types show their text.
			tvMessageItem.setText(data.getMsg_type() == 4 ? data.getTitle() : data.getText());
			// When isRead is true, the row uses c424242 and shows the new marker; otherwise it
			// uses c9e9e9e and the marker is removed from layout.
			tvMessageItem.setTextColor(getColor(isRead ? R.color.c424242 : R.color.c9e9e9e));
			ivMessageItemNew.setVisibility(isRead ? View.VISIBLE : View.GONE);
		}
	}

}
