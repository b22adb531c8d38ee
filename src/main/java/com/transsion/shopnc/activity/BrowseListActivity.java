/*
 * Shows the user's browsing history page by page and lets the user clear it. getListAsync requests
 * a page with the negated page number as request code. onHttpResponse unwraps the list JSON and
 * hands it to the base class; parseArray and setList are the hooks that turn such JSON into Browse
 * items and load them into the BrowseAdapter. A confirmation dialog sends the clear request under
 * HTTP_CLEAR, and a successful reply empties the list so the empty view appears.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.BrowseAdapter;
import com.transsion.shopnc.bases.BaseHttpRecyclerActivity;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.model.Browse;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.LogUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

/**
 * 浏览历史界面
 */
public class BrowseListActivity extends BaseHttpRecyclerActivity<Browse, BrowseAdapter>
		 {
	private static final String TAG = "BrowseListActivity";

	/**
	 * Request code for the clear call; it is positive, so onHttpResponse can tell it apart from
	 * list loads, which use zero or negative codes.
	 */
	private static final int HTTP_CLEAR = 1;

	private ViewGroup rlBrowseListContainer;
	private EmptyView emptyView;

	public static Intent createIntent(Context context) {
		return new Intent(context, BrowseListActivity.class);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.BrowseListActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_list);
		initView();
		initData();
		initEvent();
		onRefresh();// 启动自动刷新
	}

	@Override
	public void initView() {// 必须调用
		// The empty view is added with MATCH_PARENT (-1) width and height, and it must exist
		// before initEvent attaches its button listener.
		rlBrowseListContainer = findView(R.id.rlBrowseListContainer);
		emptyView = new EmptyView(context);
		rlBrowseListContainer.addView(emptyView.createView(), -1, -1);
		super.initView();
	}

	@Override
	public void setList(final List<Browse> list) {
		setList(new AdapterCallBack<BrowseAdapter>() {

			@Override
			public BrowseAdapter createAdapter() {
				return new BrowseAdapter(context);
			}

			@Override
			public void refreshAdapter() {
				// Visible whenever the list is null or empty, which includes the state after a
				// successful clear, since that passes null.
				emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.refresh(list);
			}
		});
	}

	@Override
	public void initData() {// 必须调用
		super.initData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "adapter.onItemChildClick  id = " + id);
		// The row id is turned into the goods id string for the detail screen.
		GoodsDetailActivity.goGoodsDetailActivityScaleUp(context, id + "", "BrowseListActivity", null, null);
		StatisticsUtil.clickEvent("BrowseListActivity", "Browse", id + "", 1);
	}

	@Override
	public void getListAsync(int page) {
		// Ten items per page; the request code is the negated page, e.g. page 1 gives -1 and page
		// 0 gives 0, and onHttpResponse treats both as list loads.
		HttpManager.get(ApiUrl.getBrowseUrl() + "&key=" + HttpNetwork.key + "&curpage=" + page + "&page=10", null, -page, this);
	}

	@Override
	public List<Browse> parseArray(String json) {
		return JSON.parseArray(json, Browse.class);
	}

	@Override
	public void initEvent() {// 必须调用
		super.initEvent();
		emptyView.tvEmptyViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopApplicationLike.getInstance().finishAllActivityExcept(context);
				IntentControl.toHomeWithItem(context, 0);
				StatisticsUtil.clickEvent("BrowseListActivity", "Home", "", 1);
				finish();
			}
		});
	}

	GXDialog mDialog = null;

	@Override
	public void onForwardClick(View v) {// 必须调用
		GXDialog.Builder builer =new GXDialog.Builder(this);
		// Only the confirm button gets a listener; the clear request is posted with the user key,
		// and its reply reaches onHttpResponse under HTTP_CLEAR.
		mDialog =builer.create("Clear all the browsing histories?", "Ensure", "Cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<>();
				map.put("key", HttpNetwork.key);
				HttpManager.post(ApiUrl.getBrowseClearUrl(), map, HTTP_CLEAR, BrowseListActivity.this);
				StatisticsUtil.clickEvent("BrowseListActivity", "Clear");

			}
		});
		mDialog.show();
	}

	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		LogUtils.i("BrowseListActivity-getBrowse--> resp = ", resultJson);
		try {
			JSONObject result = JSON.parseObject(resultJson);
			// With a null body, hasmore defaults to true and the base class receives a null list
			// string.
			if (requestCode <= 0) {
				isHaveMore = result == null ? true : result.getBooleanValue("hasmore");
				JSONObject data = result == null ? null : result.getJSONObject("datas");
				super.onHttpResponse(requestCode
						, data != null ? data.getString("goodsbrowse_list") : null
						, e);
				return;
			}

			// A missing body gives code 0, so a clear without a reply is reported as failed.
			int code = result == null ? 0 : result.getIntValue("code");
			switch (requestCode) {
				case HTTP_CLEAR:
					if (code == 200) {
						// setList changes views, so it is run through runUiThread; the (List) cast
						// picks the List overload, because a bare null would match both setList
						// overloads.
						runUiThread(new Runnable() {
							@Override
							public void run() {
								setList((List) null);
							}
						});
					} else {
						showShortToast(R.string.clear_failed);
					}
					break;
			}
		} catch (Exception e1) {
			Log.d(TAG, "onHttpResponse  } catch (Exception e1) {\n" + e1.getMessage());
		}
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.BrowseListActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.BrowseListActivity");
		super.onStart();
	}
}
