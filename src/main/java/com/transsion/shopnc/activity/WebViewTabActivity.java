/*
 * Shows a tabbed set of web pages: the launching Intent carries parallel arrays of tab names and
 * URLs, onCreate reads them along with an optional title and source, and the base tab activity
 * gets labels from getTabNames and each page from getFragment, which wraps urls[position] in an H5
 * browse fragment. Both arrays line up by index, so urls needs at least as many entries as tabs.
 * Tapping forward reports a "more" click for the current tab and retitles the menu window. Each
 * lifecycle method records a start-trace time before calling super.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.R;
import com.transsion.shopnc.bases.BaseTabActivity;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;
import com.transsion.shopnc.utils.StatisticsUtil;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

/**带TabLayout的网页列表
 */
public class WebViewTabActivity extends BaseTabActivity implements View.OnClickListener {
	private static final String TAG = "WebViewTabActivity";

	/**
	 * Extra keys for the two parallel arrays; createIntent writes them under these names and
	 * onCreate reads them back.
	 */
	public static final String INTENT_TABS = "INTENT_TABS";
	public static final String INTENT_URLS = "INTENT_URLS";

	private String from;
	private String title;
	private String[] tabs;
	private String[] urls;

	//启动方法<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	/**启动这个Activity的Intent
	 */
	public static Intent createIntent(Context context, String[] tabs, String[] urls) {
		return new Intent(context, WebViewTabActivity.class)
				.putExtra(INTENT_TABS, tabs)
				.putExtra(INTENT_URLS, urls);
	}

	//启动方法>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>



	@Override
	public Activity getActivity() {
		return this;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.WebViewTabActivity");

		super.onCreate(savedInstanceState, R.layout.activity_web_view_tab);
		// Assigns the inherited intent field; the extras below are all read from it.
		intent = getIntent();

		// "INTENT_FROM" and "INTENT_TITLE" are not set by createIntent, so from and title stay
		// null unless the caller adds these extras itself.
		from = intent.getStringExtra("INTENT_FROM");

		title = intent.getStringExtra("INTENT_TITLE");
		tabs = intent.getStringArrayExtra(INTENT_TABS);
		urls = intent.getStringArrayExtra(INTENT_URLS);

		// The extras are read first so that getTitleName, getTabNames and getFragment already
		// return real values if the base class asks for them during initView.
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		super.initView();
		autoSetTitle();
	}

	@Override
	public void initData() {
		super.initData();
	}

	//UI显示区(writeviewottom or dialog)<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	@Nullable
	@Override
	public String getTitleName() {
		return title;
	}

	@Nullable
	@Override
	public String getReturnName() {
		return "";
	}

	@Nullable
	@Override
	public String getForwardName() {
		return null;
	}

	@Override
	protected String[] getTabNames() {
		return tabs;
	}

	@Override
	protected Fragment getFragment(int position) {
		// A new fragment is built per call; e.g. position 1 loads urls[1] under the label tabs[1].
		return HomeH5BrowseFragment.newInstance(urls[position], true);
	}

	//UI显示区(write view bottom or dialog)>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>



	//UI逻辑区(write logic methods which handle user actions)<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	/**监听器
	 */
	@Override
	public void initEvent() {
		super.initEvent();
	}


	@Override
	public void onForwardClick(View v) {
		super.onForwardClick(v);

		// The trimmed current tab name is both the statistics category and the menu title; e.g.
		// tab " Phones " logs clickEvent("Phones", "more").
		String category = StringUtil.trim(getCurrentTab());
		Log.d(TAG, "onForwardClick category = " + category);
		StatisticsUtil.clickEvent(category, "more");
		menuWindow.setTitle(category);
	}

	//UI逻辑区(write logic methods which handle user actions)>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	@Override
	protected void onResume() {
		// The trace time is recorded before super, as in onCreate and onStart.
		AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.WebViewTabActivity");

		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.WebViewTabActivity");

		super.onStart();
	}
}
