/*
 * Builds the shop's home screen as one scrolling list from a JSON feed, with a database cache in
 * between. getData fetches the feed. handleResponse parses each block of the datas array into
 * goods classes, banners, links, phone tiles and bottom groups, and replaces the GreenDao tables
 * with them. It then sends MSG_GOODS to the shared handler, which reads every table back, wraps
 * the rows into HomeData sections, sorts them by sortNum and hands them to HomeAdapter. The list
 * is also drawn from the cache once when the view is created, before any network reply. Fetches
 * start on pull-to-refresh, when the fragment becomes visible, and from the error view's reload
 * button; EventBus notice events toggle the chat badge.
 */
package com.transsion.shopnc.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.MessageListActivity;
import com.transsion.shopnc.adapter.HomeAdapter;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.NoticeEvent;
import com.transsion.shopnc.events.RefreshNoticeEvent;
import com.transsion.shopnc.model.BottomData;
import com.transsion.shopnc.model.BottomDataDao;
import com.transsion.shopnc.model.BottomGroup;
import com.transsion.shopnc.model.GreenDaoHelper;
import com.transsion.shopnc.model.HomeBanner;
import com.transsion.shopnc.model.HomeBannerSection;
import com.transsion.shopnc.model.HomeData;
import com.transsion.shopnc.model.HomeFootSection;
import com.transsion.shopnc.model.HomeGood;
import com.transsion.shopnc.model.HomeGoodDao;
import com.transsion.shopnc.model.HomeGoodsClass;
import com.transsion.shopnc.model.HomeGoodsSection;
import com.transsion.shopnc.model.HomeLinkItem;
import com.transsion.shopnc.model.PhoneData;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.LogUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's load-more listener and a swipe-refresh listener, but the list's only
 * working refresh is the XRefreshView pull-down.
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Used as the log tag and as the event name for the home-load timing statistic.
	 */
	public static final String TAG = "HomeFragment";

	@BindView(R.id.goods)
	RecyclerView mRecyclerView;
	/**
	 * Has no BindView annotation; every use checks it for null first.
	 */
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Created in onCreateView before the first MSG_GOODS is sent, because handleMessage calls it
	 * without a null check.
	 */
	private HomeAdapter mAdapter;
	@BindView(R.id.chatIndicator)
	View chatIndicator;
	@BindView(R.id.gotop)
	View gotop;
	@BindView(R.id.topBar)
	View topBar;

	/**
	 * Each load path ends by calling stopRefresh on it: rebuilt list, unchanged data, parse
	 * failure or network failure.
	 */
	@BindView(R.id.xrefreshview)
	XRefreshView xRefreshView;

	/**
	 * Together with lastOffset, holds the adapter position and top pixel offset of the first
	 * visible child, written by the scroll listener's getPositionAndOffset.
	 */
	private int lastPosition = 0;
	private int lastOffset = 0;
	@Override
	public void initView() {

	}

	public static final int MSG_HEADER = 1;
	public static final int MSG_PHONE_TYPE = 1;
	/**
	 * The only code handleMessage acts on. It is sent after view creation and after every parsed
	 * response, and rebuilds the whole list from the database.
	 */
	public static final int MSG_GOODS = 3;
	public static final int MSG_BOTTOM = 4;
	/**
	 * Static, so it is replaced on each onCreate. The network callbacks in this class use it to
	 * get their work onto the thread that created it.
	 */
	private static Handler handler;

	/**
	 * Bound by ButterKnife to the search field in the layout.
	 */
	@OnClick(R.id.et_search)
	public void goSearch() {
		IntentControl.toSearchActivity(getActivity());
	}

	/**
	 * Opens the message list; the chat badge it clears is driven by onNoticeEvent.
	 */
	@OnClick(R.id.iv_chat)
	public void goChat() {
		startActivity(MessageListActivity.createIntent(getActivity()));
	}

	@Override
	public void initData() {




	}

	@Override
	public void initEvent() {

	}

	/**
	 * Registers for EventBus here (undone in onDestroy) so onNoticeEvent can receive badge updates
	 * even before the view exists.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Drops the message once the fragment is detached, since the rebuild touches the
				// adapter and views.
				if (getActivity() == null) return;
				switch (msg.what) {
					case MSG_GOODS:
						// Starts from an empty list each time, so the adapter always receives a
						// full replacement, never a delta.
						List<HomeData> list = new ArrayList<>();
						List<HomeGoodsClass> goodsClasses = GreenDaoHelper.getDaoSession().getHomeGoodsClassDao().loadAll();
						List<HomeLinkItem> links = GreenDaoHelper.getDaoSession().getHomeLinkItemDao().loadAll();
						List<BottomGroup> bottomGroups = GreenDaoHelper.getDaoSession().getBottomGroupDao().loadAll();
						List<PhoneData> dataList = GreenDaoHelper.getDaoSession().getPhoneDataDao().loadAll();
						// Phone tiles go in as they are, one HomeData per stored row.
						boolean hasPhoneData=(dataList != null && dataList.size() > 0);
						if(hasPhoneData) {
							list.addAll(dataList);
						}
						// Each goods class becomes one section. Its goods are those whose
						// GoodsClassId matches the class id, which the database assigned when
						// handleResponse inserted the class.
						if(goodsClasses != null ) {
							HomeGoodDao dao = GreenDaoHelper.getDaoSession().getHomeGoodDao();
							for(HomeGoodsClass good : goodsClasses) {
								HomeGoodsSection section = new HomeGoodsSection(good);
								List<HomeGood> sGoods = dao.queryBuilder().where(HomeGoodDao.Properties.GoodsClassId.eq(good.getId())).build().list();
								section.setGoodsList(sGoods);
								list.add(section);
							}
						}
						// Bottom groups follow the same pattern, matching BottomData rows by
						// GroupId.
						if(bottomGroups != null ) {
							BottomDataDao dao = GreenDaoHelper.getDaoSession().getBottomDataDao();
							for(BottomGroup bg : bottomGroups ) {
								HomeFootSection footSection = new HomeFootSection(bg);
								List<BottomData> sGoods = dao.queryBuilder().where(BottomDataDao.Properties.GroupId.eq(bg.getId())).build().list();
								footSection.setList(sGoods);
								list.add(footSection);
							}
						}

						// All banners are merged into a single section, and the section is left
						// out entirely when there are none.
						List<HomeBanner> bannerList = GreenDaoHelper.getDaoSession().getHomeBannerDao().loadAll();
						HomeBannerSection bannerSection = new HomeBannerSection();
						if(bannerList != null && bannerList.size() > 0) {
							bannerSection.setList(bannerList);
							list.add(bannerSection);
						}
						// Links are added one by one rather than as a section.
						list.addAll(links);

						if(list.size()>0) {
							// Orders by sortNum(), mapping the difference to -1, 0 or 1.
							// handleResponse sets section-level values from the block index, so
							// sections appear in feed order; for example, sortNum 2 sorts before
							// 5.
							Collections.sort(list, new Comparator<HomeData>() {
								@Override
								public int compare(HomeData o1, HomeData o2) {

									int ret = (int) (o1.sortNum() - o2.sortNum());
									return ret < 0 ? -1 : (ret > 0 ? 1 : 0);
								}
							});
						}
						mAdapter.setNewData(list);
						// Paging stays off because the feed is loaded in one request.
						mAdapter.setEnableLoadMore(false);
						mAdapter.notifyDataSetChanged();
						if(xRefreshView!=null)xRefreshView.stopRefresh();
						break;

				}
				// Passes the message to the base Handler after any handling above.
				super.handleMessage(msg);

			}
		};
		// Asks for a notice refresh half a second after creation, so the chat badge gets an
		// initial value.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new RefreshNoticeEvent());
			}
		},500);

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The adapter registers for EventBus itself, so it must be unregistered here too.
		if(mAdapter!=null)mAdapter.unRegisterEventBus();
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			getMemberChat();
			getData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflates the home layout into the base class's view, which ButterKnife then binds.
		setContentView(R.layout.fragment_home);
		ButterKnife.bind(this, view);
		initView();
		initData();
		initEvent();
		Activity activity = getActivity();
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setOnRefreshListener(this);
			mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
		}
		if(xRefreshView!=null){
			CustomGifHeader header = new CustomGifHeader(activity);
			header.setHintVisible(false);
			xRefreshView.setPullProgressListener(new XRefreshView.PullProgressListener() {
				@Override
				public void onPull(float value) {
					View pulling = header.findViewById(R.id.pulling);
					// Scales the header's pulling graphic with pull progress only while the value
					// lies between about 0 and 1. Past a full pull it keeps its last size.
					if(pulling!=null&&value<1.01&&value>=-0.01){
						pulling.setVisibility(View.VISIBLE);
						pulling.setScaleX(value);
						pulling.setScaleY(value);
					}
				}
			});
			xRefreshView.setCustomHeaderView(header);
			// Only pull-down refresh is enabled: auto load, pull-up and release-to-load are all
			// switched off.
			xRefreshView.setPinnedTime(500);
			xRefreshView.setAutoLoadMore(false);
			xRefreshView.setPullRefreshEnable(true);
			xRefreshView.enableRecyclerViewPullUp(false);
			xRefreshView.setPullLoadEnable(false);
			xRefreshView.enableReleaseToLoadMore(false);
			xRefreshView.setHeadMoveLargestDistence(100);
			xRefreshView.setMoveForHorizontal(true);        //child的水平移动
			xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
				@Override
				public void onRelease(float direction) {


				}

				@Override
				public void onHeaderMove(double headerMovePercent, int offsetY) {
				}


				// A pull-down reloads both the feed and the chat state.
				@Override
				public void onRefresh() {
					getData();
					getMemberChat();
				}


				@Override
				public void onRefresh(boolean isPullDown) {

				}

				@Override
				public void onLoadMore(boolean isSilence) {

				}
			});
		}


		mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		mRecyclerView.addOnScrollListener(
				new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
						// Shows the floating top bar and the go-to-top button once the list has
						// scrolled past the bar's own height, and hides them again above that.
						int len = getScollYDistance(mRecyclerView);
						if (len >topBar.getHeight()) {
							topBar.setVisibility(View.VISIBLE);
							gotop.setVisibility(View.VISIBLE);
						} else {
							topBar.setVisibility(View.GONE);
							gotop.setVisibility(View.GONE);
						}
					}
					private void getPositionAndOffset(RecyclerView recyclerView) {
						LinearLayoutManager layoutManager =
								(LinearLayoutManager) recyclerView.getLayoutManager();
						//获取可视的第一个view
						View topView = layoutManager.getChildAt(0);
						if (topView != null) {
							//获取该view顶部的偏移量
							lastOffset = topView.getTop();
							//得到该View的数组位置
							lastPosition = layoutManager.getPosition(topView);
						}
					}

					// Estimates how far the list has scrolled by treating every earlier item as
					// the same height as the first visible one. For example, position 3 with
					// height 200 and top -50 gives 3*200+50 = 650. It returns 0 when no child is
					// laid out.
					public int getScollYDistance(RecyclerView recyclerView) {
						LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
						int position = layoutManager.findFirstVisibleItemPosition();
						View firstVisiableChildView = layoutManager.findViewByPosition(position);
						int itemHeight = 0;
						int i = 0;
						if (firstVisiableChildView != null) {
							itemHeight  = firstVisiableChildView.getHeight();
                           i = (position) * itemHeight -firstVisiableChildView.getTop();
                        }
						return i;
					}
				});
		mAdapter = new HomeAdapter(this, new ArrayList<HomeData>(0));
		mRecyclerView.setAdapter(mAdapter);
		// Draws whatever the database already holds, so cached content appears before the network
		// reply.
		handler.sendEmptyMessage(MSG_GOODS);

		gotop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls toward the start of the list; any exception from the scroll call is only
				// printed.
				if (mRecyclerView != null) {
					try {
						mRecyclerView.smoothScrollToPosition(-100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return view;
	}
	/**
	 * Start time of the latest feed request, used to report load time on success.
	 */
	long requestTime;
	/**
	 * Records the request time, then fetches the home feed with the current network key. Every
	 * outcome is handled in the callback.
	 */
	private void getData() {
		requestTime = System.currentTimeMillis();
		LogUtils.i(TAG, " req-->url = " + ApiUrl.getHomeUrl(HttpNetwork.key));
		HttpNetwork.asyncGet(ApiUrl.getHomeUrl(HttpNetwork.key), new HttpCallback() {
			@Override
			public void onFailure(int errorCode, Exception e) {
				Logger.d("honme got no data");
				// On network failure it stops the refresh animation and shows the error view, both
				// through the handler.
				if(HomeFragment.handler!=null) {
					HomeFragment.handler.post(new Runnable() {
						@Override
						public void run() {
							if(xRefreshView!=null)xRefreshView.stopRefresh();
							setEmptyView();
						}
					});
				}
			}

			@Override
			public void onSuccess(String ret) {
				// Reports the elapsed milliseconds since getData stored requestTime.
				StatisticsUtil.clickEvent(TAG,"homeData","time",(System.currentTimeMillis()-requestTime));
				LogUtils.i(TAG, " req-->resp = " + ret);
				handleResponse(ret);

			}
		});
	}

	/**
	 * Stays true until the first non-empty response has been processed, so the first one is always
	 * parsed whatever hash is stored.
	 */
	boolean firstRequest = true;
	private void handleResponse(String jsonStr) {
		// An empty or null response only shows the error view, and the cached tables are left
		// untouched.
		if (!TextUtils.isEmpty(jsonStr)) {
			// skip reloading when the response is the same as the stored one
			String newHomeDataHash=""+jsonStr.hashCode();
			String oldHash = GXSharedPrefeUtils.getSharedPreferencesString("key_home_data_hash");
			if(!firstRequest&&!TextUtils.isEmpty(oldHash)){
				if(oldHash.equals(newHomeDataHash)){
					Log.i(TAG, "same data");
					handler.post(new Runnable() {
							@Override
							public void run() {
							if(xRefreshView!=null)xRefreshView.stopRefresh();
							}
						});
					return;
				}else {
					Log.i(TAG, "data changed");
				}
			}
			// The new hash is stored before parsing; a parse failure clears it in onParseFailed.
			firstRequest = false;
			GXSharedPrefeUtils.putSharedPreferencesString("key_home_data_hash",newHomeDataHash);
			List<HomeGood> list = new ArrayList<>();
			List<HomeLinkItem> links = new ArrayList<>();
            List<HomeBanner> bannerList = new ArrayList<>();
            List<BottomData> bottomList = new ArrayList<>();
			try {
				JSONObject json = new JSONObject(jsonStr);
				JSONArray datas = json.optJSONArray("datas");
				int len = datas == null ? 0 : datas.length();

				// These three tables are emptied before the loop because the loop inserts into
				// them directly, and the goods and bottom items need the ids those inserts assign.
				if (len > 0) {
					GreenDaoHelper.getDaoSession().getHomeGoodsClassDao().deleteAll();
					GreenDaoHelper.getDaoSession().getPhoneDataDao().deleteAll();
					GreenDaoHelper.getDaoSession().getBottomGroupDao().deleteAll();
				}

				// Each element of datas is an object whose key names the block type, and the
				// element's index i is that block's place on the page.
				for (int i = 0; i < len; i++) {
					JSONObject jobj = datas.optJSONObject(i);
					Iterator<String> iterator=jobj.keys();
					// Counts goods blocks within one element, stored as the class's order.
					int order = 0;
					while (iterator.hasNext()) {
						String key=iterator.next();
						if ("adv_list".equals(key)) {
							JSONObject homeBanner = jobj.optJSONObject("adv_list");
							if(homeBanner !=null ) {
								JSONArray banners = homeBanner.optJSONArray("item");
								if (banners != null) {
									int count = banners.length();
									for (int indexItem = 0; indexItem < count; indexItem++) {
										JSONObject good = banners.optJSONObject(indexItem);
										HomeBanner banner = new HomeBanner();
										banner.setImage(good.optString("image"));
 										banner.setData(good.optString("data"));
										banner.setType(good.optString("type"));
										banner.setName(good.optString("name"));
										banner.setStart_time(good.optString("start_time"));
										// An item's sortNum is the block index times 10000 plus
										// its position, e.g. block 2, item 5 gives 20005. Banners
										// whose show flag is false are skipped.
										banner.setSortNum(i*10000+indexItem);
										if(good.optBoolean("show"))bannerList.add(banner);
									}
								}
							}
						}else if (key.startsWith("goods")) {
							JSONObject goods = jobj.optJSONObject(key);
							String title = goods.optString("title");
							HomeGoodsClass hgc = new HomeGoodsClass();
							hgc.setShowType(key);
							hgc.setOrder(order++);
							hgc.setTitle(title);
							hgc.setSortNum(i);
							GreenDaoHelper.getDaoSession().getHomeGoodsClassDao().insertInTx(hgc);
							JSONArray item = goods.optJSONArray("item");
							if (item != null) {
								int count = item.length();
								for (int indexItem = 0; indexItem < count; indexItem++) {
									JSONObject good = item.optJSONObject(indexItem);
									HomeGood homeGood = new HomeGood();
									homeGood.setGoodsId(good.optString("goods_id"));
									homeGood.setTitle(good.optString("goods_name"));
									homeGood.setGoods_cashback_amount(good.optString("goods_cashback_amount"));
									homeGood.setImg(good.optString("goods_image"));
									homeGood.setCurrency(good.optString("currency"));
									homeGood.setPrice(good.optString("goods_price"));
									homeGood.setGoods_promotion_price(good.optString("goods_promotion_price"));
									homeGood.setPromotion(good.optString("promotion"));
									homeGood.setGoodsClassId(hgc.getId());
									homeGood.setSortNum(i * 10000 + indexItem);
									homeGood.setDown_price(good.optString("down_price"));
									// The cashback percent defaults to 0 when it is missing or
									// cannot be parsed as a float.
									String cashBackPercentStr  = good.optString("goods_cashback_percent");
									float cashBackPercent = 0;
									try {
										if(!TextUtils.isEmpty(cashBackPercentStr)) {
											cashBackPercent = Float.parseFloat(cashBackPercentStr);
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}catch (Exception e){ e.printStackTrace();}
									homeGood.setGoods_cashback_percent(cashBackPercent);
									list.add(homeGood);
								}
							}
						}else if (key.startsWith("home1")) {
							HomeLinkItem link = new HomeLinkItem();
							JSONObject data = jobj.optJSONObject(key);
							link.setTitle(data.optString("title"));
							link.setImage(data.optString("image"));
							link.setData(data.optString("data"));
							link.setType(data.optString("type"));
							link.setSortNum(i);
							links.add(link);
						}else if ("home4".equals(key)||"home2".equals(key)) {
							JSONObject data = jobj.optJSONObject(key);
							PhoneData phoneData = new PhoneData();
							phoneData.setShowType(key);
							phoneData.setRectangle1_image(data.optString("rectangle1_image"));
							phoneData.setRectangle1_type(data.optString("rectangle1_type"));
							phoneData.setRectangle1_data(data.optString("rectangle1_data"));
							phoneData.setRectangle2_image(data.optString("rectangle2_image"));
							phoneData.setRectangle2_type(data.optString("rectangle2_type"));
							phoneData.setRectangle2_data(data.optString("rectangle2_data"));
							phoneData.setSquare_image(data.optString("square_image"));
							phoneData.setSquare_type(data.optString("square_type"));
							phoneData.setSquare_data(data.optString("square_data"));
							phoneData.setSortNum(i);
							GreenDaoHelper.getDaoSession().getPhoneDataDao().insertInTx(phoneData);
						}else if (key.startsWith("home3")) {
							JSONObject  goods = jobj.optJSONObject(key);
							String title = goods.optString("title");
                            BottomGroup bg = new BottomGroup();
							bg.setTitle(title);
							bg.setSortNum(i);
							GreenDaoHelper.getDaoSession().getBottomGroupDao().insertInTx(bg);
							JSONArray item = goods.optJSONArray("item");
							if (item != null) {
								int count = item.length();
								for (int indexItem = 0; indexItem < count; indexItem++) {
									JSONObject good = item.optJSONObject(indexItem);
                                    BottomData bottomData = new BottomData();
                                    bottomData.setImage(good.optString("image"));
                                    bottomData.setType(good.optString("type"));
                                    bottomData.setData(good.optString("data"));
                                    bottomData.setSortNum(i * 10000 + indexItem);
                                    bottomData.setGroupId(bg.getId());
                                    bottomList.add(bottomData);
								}
							}
						}
					}
				}
				// The other four tables are replaced only when the feed had blocks. An empty datas
				// array therefore keeps the previous cache, which MSG_GOODS redisplays.
				if (len > 0) {
					GreenDaoHelper.getDaoSession().getHomeLinkItemDao().deleteAll();
					GreenDaoHelper.getDaoSession().getHomeGoodDao().deleteAll();
					GreenDaoHelper.getDaoSession().getHomeBannerDao().deleteAll();
					GreenDaoHelper.getDaoSession().getBottomDataDao().deleteAll();
					GreenDaoHelper.getDaoSession().getHomeLinkItemDao().insertInTx(links);
					GreenDaoHelper.getDaoSession().getHomeGoodDao().insertInTx(list);
					GreenDaoHelper.getDaoSession().getHomeBannerDao().insertInTx(bannerList);
					GreenDaoHelper.getDaoSession().getBottomDataDao().insertInTx(bottomList);
				}
				// Rebuilds the list from the database even when nothing was replaced.
				handler.sendEmptyMessage(MSG_GOODS);
			} catch (JSONException e) {
				e.printStackTrace();
				onParseFailed();
			}catch (Exception e) { e.printStackTrace(); onParseFailed(); }
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					setEmptyView();
				}
			});

		}
	}

	/**
	 * Clears the stored hash and stops the refresh animation on the handler's thread.
	 */
	private void onParseFailed() {
		GXSharedPrefeUtils.putSharedPreferencesString("key_home_data_hash", "");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(xRefreshView!=null)xRefreshView.stopRefresh();
			}
		});
	}

	/**
	 * Shows the error layout as the adapter's empty view, whose reload button calls getData again;
	 * it does nothing once the fragment is detached.
	 */
	private void setEmptyView() {
		Activity activity = getActivity();
		if (mAdapter != null&& activity!=null) {
			View empty = LayoutInflater.from(activity)
					.inflate(R.layout.layout_error_view, (ViewGroup) mRecyclerView.getParent(), false);
			empty.findViewById(R.id.bt_errorpage_reload).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getData();
				}
			});
			mAdapter.setEmptyView(empty);
		}
	}
	/**
	 * The swipe indicator is cleared at once rather than when the fetch ends.
	 */
	@Override
	public void onRefresh() {
		Log.e(TAG, "onRefresh: ");
		mAdapter.setEnableLoadMore(false);
		getData();
		if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Nothing is paged; the whole home feed comes in one response.
	 */
	@Override
	public void onLoadMoreRequested() {
		Log.e(TAG, "onLoadMoreRequested: ");
	}

	/**
	 * Delivered on the main thread, so the badge visibility can be changed directly; a message
	 * count of zero hides it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNoticeEvent(NoticeEvent event) {
		Log.e(TAG, "onNoticeEvent msg count: " + event.getMessageCount());
		if (chatIndicator == null) {
			Log.e(TAG, "onNoticeEvent  chatIndicator == null >>  return;");
			return;
		}
		chatIndicator.setVisibility(event.getMessageCount() > 0 ? View.VISIBLE : View.GONE);
	}


	/**
	 * Requests a notice refresh, then posts the stored user key to the chat endpoint. It saves the
	 * unread flag and the presales num in shared preferences; failures are ignored.
	 */
	private void getMemberChat(){

		EventBus.getDefault().post(new RefreshNoticeEvent());
		Map<String, String> form = new HashMap<>();
		String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");

        form.put("key", userKey);
		form.put("recent", "1");
		form.put("client", "android");
		HttpNetwork.asyncPost(ApiUrl.getMemberChatUrl(), form, new HttpCallback() {
			@Override
			public void onFailure(int errorCode, Exception e) {

			}

			@Override
			public void onSuccess(String ret) {
				try {
					JSONObject json = new JSONObject(ret);
					JSONObject datas = json.optJSONObject("datas");
					if(datas!=null) {
						boolean noReadFlag = datas.optBoolean("noReadFlag");
						GXSharedPrefeUtils.putSharedPreferencesBoolean("key_home_chat_has_msg", noReadFlag);
						JSONObject store_pre_sales = datas.optJSONObject("store_pre_sales");
						if(store_pre_sales !=null ){
							String fid = store_pre_sales.optString("num");
							GXSharedPrefeUtils.putSharedPreferencesString("key_home_chat_fid", fid);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) { e.printStackTrace(); }
			}
		});

	}
}
