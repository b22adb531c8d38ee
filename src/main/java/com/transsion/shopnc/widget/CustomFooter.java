/*
 * A footer for XRefreshView's load-more. It inflates a layout with a single hint text. When
 * refreshing starts, it picks the hint from the static QuickListFragment.hasMore flag. Most other
 * callbacks are empty, and show resets the footer's height to wrap its content.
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
import com.transsion.shopnc.fragment.QuickListFragment;

public class CustomFooter extends LinearLayout implements
        IFooterCallBack {
	Context mContext;

	private boolean hasMoreData = true;

	private TextView tvFooter;


	public CustomFooter(Context context) {
		super(context);
		mContext=context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.custom_footer, this);
		tvFooter= findViewById(R.id.custom_footer_hint);
	}

	@Override
	public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {

	}

	@Override
	public void onStateReady() {
	}

	@Override
	public void onStateRefreshing() {
		// The flag is static and shared with QuickListFragment, so it must be updated before the
		// footer enters the refreshing state. Otherwise a stale "loading" or "no more" text
		// appears.
		if (QuickListFragment.hasMore){
			tvFooter.setText(R.string.pullrefresh_loding);
		}else {
			tvFooter.setText(R.string.pullrefresh_no_more);

		}
		hasMoreData = true;
	}

	@Override
	public void onReleaseToLoadMore() {
	}

	@Override
	public void onStateFinish(boolean b) {
	}

	@Override
	public void onStateComplete() {
		hasMoreData = false;
	}

	@Override
	public void show(boolean show) {
		// The show argument is ignored, and the height is always set to WRAP_CONTENT. The cast
		// needs the footer to carry LinearLayout params; any other type throws ClassCastException.
		LayoutParams lp = (LayoutParams) getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		setLayoutParams(lp);
	}

	@Override
	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public int getFooterHeight() {
		// Returns the last measured height, which is 0 until the footer has been measured.
		return getMeasuredHeight();
	}

}
