/*
 * Serves as XRefreshView's footer, inflating custom_footer and changing only its hint text. When
 * loading starts, the text reads loading or no-more depending on OrderListFragment.hasMore; on
 * completion it reads no-more. The other state callbacks do nothing.
 */
package com.transsion.shopnc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.transsion.shopnc.R;
import com.transsion.shopnc.fragment.OrderListFragment;

/**
 * Load-more footer of the order list; like {@link CustomFooter}, but its text follows the static
 * OrderListFragment.hasMore flag.
 */
public class CustomFooterImp extends LinearLayout implements IFooterCallBack {

	private TextView tvFooter;

	public CustomFooterImp(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.custom_footer, this);
		tvFooter = findViewById(R.id.custom_footer_hint);
	}

	@Override
	public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {
	}

	@Override
	public void onStateReady() {
	}

	@Override
	public void onStateRefreshing() {
		// hasMore is read each time loading starts, so the fragment must update it before the next
		// load.
		if (OrderListFragment.hasMore) {
			tvFooter.setText(R.string.pullrefresh_loding);
		} else {
			tvFooter.setText(R.string.pullrefresh_no_more);
		}
	}

	@Override
	public void onReleaseToLoadMore() {
	}

	@Override
	public void onStateFinish(boolean hideFooter) {
	}

	@Override
	public void onStateComplete() {
		tvFooter.setText(R.string.pullrefresh_no_more);
	}

	@Override
	public void show(boolean show) {
		// The cast needs LinearLayout params from an attached parent; show changes only the
		// height, so it does not change what isShowing, which reads visibility, reports.
		LayoutParams lp = (LayoutParams) getLayoutParams();
		lp.height = show ? LayoutParams.WRAP_CONTENT : 0;
		setLayoutParams(lp);
	}

	@Override
	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public int getFooterHeight() {
		// The measured height is 0 before the first layout pass.
		return getMeasuredHeight();
	}
}
