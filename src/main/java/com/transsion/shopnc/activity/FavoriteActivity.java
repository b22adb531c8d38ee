/*
 * Shows the user's favorites as two tabs, products and shops, each backed by a fragment created on
 * first use and placed in one shared container. onCreate reads the title and the tab and URL
 * arrays from the launch intent, then runs initView, initData and initEvent in that order.
 * initData must allocate the fragment array before selectFragment touches it. Clicks on the two
 * tab labels move the highlight and text colors and call selectFragment, which hides the current
 * fragment and shows or adds the chosen one.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.R;
import com.transsion.shopnc.bases.BaseTabActivity;
import com.transsion.shopnc.fragment.FavoriteListFragment;
import com.transsion.shopnc.fragment.FavoriteShopFragment;
import com.transsion.shopnc.utils.StatisticsUtil;

import zuo.biao.library.util.StringUtil;

public class FavoriteActivity extends BaseTabActivity  implements View.OnClickListener {
	private static final String TAG = "WebViewTabActivity";
	public static final String INTENT_TABS = "INTENT_TABS";
	public static final String INTENT_URLS = "INTENT_URLS";

	private View inLight_product ;
	private View  inLight_shops;
	private TextView fav_shops;
	private TextView fav_products;
	/**
	 * Builds the launch intent; the tab and URL arrays travel as extras under INTENT_TABS and
	 * INTENT_URLS and are read back in onCreate.
	 */
	public static Intent createIntent(Context context, String[] tabs, String[] urls) {
		return new Intent(context, FavoriteActivity.class)
				.putExtra(INTENT_TABS, tabs)
				.putExtra(INTENT_URLS, urls);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Records the create time with Firebase Performance's start trace before the base class
		// sets up the layout.
		AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.FavoriteActivity");
		super.onCreate(savedInstanceState, R.layout.activity_favorite);


		// Tabs and urls stay null if the caller did not put those extras, and getTabNames then
		// returns null.
		intent = getIntent();
		from = intent.getStringExtra("INTENT_FROM");
		title = intent.getStringExtra("INTENT_TITLE");
		tabs = intent.getStringArrayExtra(INTENT_TABS);
		urls = intent.getStringArrayExtra(INTENT_URLS);

		initView();
		initData();
		initEvent();
	}
	private String from, title;
	private String[] tabs, urls;
	@Override
	protected String[] getTabNames() {
		return tabs;
	}


	private Fragment[] fragments;
	@Override
	public void initView() {//必须调用
		super.initView();

		inLight_product  = findViewById(R.id.inLight_product);
		inLight_shops = findViewById(R.id.inLight_shops);
		fav_shops = findView(R.id.fav_shops);
		fav_shops.setOnClickListener(this);
		fav_products = findView(R.id.fav_products);
		fav_products.setOnClickListener(this);

	}

	@Override
	public void initData() {//必须调用
		// Two slots: index 0 for products and 1 for shops, as mapped in getFragment. Each slot
		// stays null until that tab is first selected.
		fragments = new Fragment[2];
			selectFragment(currentPosition);

	}

	/**
	 * Switches the visible tab fragment. Reselecting the current position drops its fragment when
	 * needReload is set, which forces a fresh one from getFragment. Otherwise it returns early if
	 * that fragment is already visible. The chosen fragment is created on demand, added once to
	 * flBaseTabFragmentContainer and shown, while the previous one is only hidden, so each keeps
	 * its state across switches.
	 */
	@Override
	public void selectFragment(int position) {
		if (currentPosition == position) {
			if (needReload) {
				if (fragments[position] != null && fragments[position].isAdded()) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.remove(fragments[position]).commit();
					fragments[position] = null;
				}
			}
			else if (fragments[position] != null && fragments[position].isVisible()){
				Log.w(TAG, "selectFragment currentPosition == position >> fragments[position] != null && fragments[position].isVisible() >> return;\t");
				return;
			}
		}
		if (fragments[position] == null) {
			fragments[position] = getFragment(position);
		}

		FragmentTransaction ft = fragmentManager.beginTransaction();

		// When position equals currentPosition, this hides and then shows the same fragment in one
		// transaction, leaving it visible.
		ft.hide(fragments[currentPosition]);
		if (! fragments[position].isAdded()) {
			ft.add(R.id.flBaseTabFragmentContainer, fragments[position]);
		}
		ft.show(fragments[position]).commit();

		// Updated only after commit, so the next call hides the fragment that is now shown.
		currentPosition = position;
	}

	@Override
	public void onClick(View view) {
		// Each branch makes the matching underline visible and the other invisible, and swaps the
		// category_goods and category_type colors between the labels. It then selects fragment 0
		// for products or 1 for shops.
		int i = view.getId();
		switch (i){
			case R.id.fav_products:
				inLight_product.setVisibility(View.VISIBLE);
				inLight_shops.setVisibility(View.INVISIBLE);
				fav_products.setTextColor(getResources().getColor(R.color.category_goods));
				fav_shops.setTextColor(getResources().getColor(R.color.category_type));
				selectFragment(0);
				break;
			case R.id.fav_shops:
				inLight_shops.setVisibility(View.VISIBLE);
				inLight_product.setVisibility(View.INVISIBLE);
				fav_shops.setTextColor(getResources().getColor(R.color.category_goods));
				fav_products.setTextColor(getResources().getColor(R.color.category_type));
				selectFragment(1);
				break;
		}

	}

	@Override
	@Nullable
	public String getTitleName() {
		return title;
	}

	@Override
	@Nullable
	public String getReturnName() {
		return "";
	}

	@Override
	@Nullable
	public String getForwardName() {
		return null;//没数据就不显示
	}

	@Override
	protected Fragment getFragment(int position) {
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = FavoriteListFragment.createInstance();
				break;
			case 1:
				fragment = FavoriteShopFragment.createInstance();
				break;
		}
		// Any position other than 0 or 1 gets an empty Fragment, so selectFragment never stores
		// null from here.
		if (fragment == null) {
			fragment = new Fragment();
		}

		return fragment;
	}


	//Event事件监听 >>> 在onCreate方法中初始化和设置监听器 >>>

	@Override
	public void initEvent() {//必须调用
	}


	/**响应toolBar右侧点击事件 菜单
	 */
	@Override
	public void onForwardClick(View v) {
		super.onForwardClick(v);
		// Trims the current tab name, reports it to statistics as a "more" click, and uses it as
		// the title of the menu popup.
		String tab = StringUtil.trim(getCurrentTab());
        zuo.biao.library.util.Log.d(TAG, "onForwardClick category = " + tab);
        StatisticsUtil.clickEvent(tab,"more");
		menuWindow.setTitle(tab);
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.FavoriteActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.FavoriteActivity");
		super.onStart();
	}

}
