/*
 * Shows one product's detail page: an image pager, prices, promotion and cashback tags, step
 * prices, store scores, specs, recommendations and a bundle offer, plus a quantity panel for
 * adding to the cart or buying now. The static launchers either open this screen with the goods id
 * in the intent or, when NativeWebRule has a rule for this class, open a web page instead.
 * onCreate resolves the goods id, then initView starts getGoodsDetailData, which fetches and
 * parses JSON on a new thread through getGoodsDetail and hands the resulting GoodsDetail to
 * updateGoods on the main thread. Several click handlers check the shared detail field and do
 * nothing until a load has set it, while tabIndex and fragIndex track which tab is showing and
 * which web fragment sits in fragll.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.rd.PageIndicatorView;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.GoodsDetailCommendAdapter;
import com.transsion.shopnc.adapter.GoodsDetailSpecAdapter;
import com.transsion.shopnc.adapter.GoodsDetailStepAdapter;
import com.transsion.shopnc.adapter.PackageOfferAdapter;
import com.transsion.shopnc.bases.BaseActivity;
import com.transsion.shopnc.beans.GoodsDetail;
import com.transsion.shopnc.beans.GoodsDetailCommend;
import com.transsion.shopnc.beans.PkgAddItem;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.configs.NativeWebRule;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.NoticeEvent;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.GXUnitUtil;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.SupportVersion;
import com.transsion.shopnc.utils.Utils;
import com.transsion.shopnc.widget.TouchyRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import zuo.biao.library.util.JSON;

/**
 * Implements NativeWebRule.Configurable so the web-rule mechanism can ask this screen for its
 * parameter counts and for a web URL built from the current goods id.
 */
public class GoodsDetailActivity extends BaseActivity implements NativeWebRule.Configurable {
	public static final String TAG = "GoodsDetailActivity";

	/**
	 * Returns true after launching H5BrowseActivity when NativeWebRule has a rule for this class,
	 * so callers must stop and not also open the native screen; with no rule or a null context it
	 * starts nothing and returns false.
	 */
	private static boolean isHandleByConfig(Context context, String goodsId,String from) {
		NativeWebRule.Rule rule = NativeWebRule.jumpToWeb(GoodsDetailActivity.class);
		if (rule != null && context != null) {
			Intent intent = new Intent(context, H5BrowseActivity.class);
			intent.putExtra("name_from",from);
			String url = NativeWebRule.toWebUrl(rule, goodsId);
			intent.putExtra("LOADURL", url);
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * An empty from is replaced by the caller's class name before the web-rule check, so both the
	 * web page and the native screen receive a source value.
	 */
	public static void goGoodsDetailActivity(Context context, String goodsId,String from) {
		if (TextUtils.isEmpty(from)){
			from = context.getClass().getName();
		}
		if (isHandleByConfig(context, goodsId,from)) return;
		if (context != null) {
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			intent.putExtra(NAME_GOODS_ID, goodsId);
			intent.putExtra(NAME_FROM, from);
			context.startActivity(intent);
		}
	}

	/**
	 * Same launch as goGoodsDetailActivity, but below the SupportVersion.O() branch it can animate
	 * the tapped image into this screen and pass a cover URL that onCreate shows at once while the
	 * detail is still loading.
	 */
	public static void goGoodsDetailActivityScaleUp(Activity context, String goodsId, String from, View viewHeaderImage, String coverImgUrl) {
		// When SupportVersion.O() is true the shared-element path is skipped entirely and the
		// plain launcher runs, so the cover URL and header view are not used.
		if (SupportVersion.O()) {
			goGoodsDetailActivity(context, goodsId, from);
		} else if (context != null) {
			if (isHandleByConfig(context, goodsId, from)) return;
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			intent.putExtra(NAME_GOODS_ID, goodsId);
			intent.putExtra(NAME_FROM, TextUtils.isEmpty(from) ? context.getClass().getName() : from);
			if (!TextUtils.isEmpty(coverImgUrl)) {
				intent.putExtra(NAME_COVER_IMG_URL, coverImgUrl);
			}
			if (viewHeaderImage != null) {
				// The transition name must equal VIEW_NAME_HEADER_IMAGE for the source view and
				// the target image in this screen's layout to be paired.
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, viewHeaderImage, VIEW_NAME_HEADER_IMAGE);
				ActivityCompat.startActivity(context, intent, options.toBundle());
			} else {
				context.startActivity(intent);
			}
		}
	}

	/**
	 * This key is shared by the launch intent, the saved instance state and statisticsMap, so
	 * changing it affects all three.
	 */
	public static final String NAME_GOODS_ID = "goods_id";
	public static final String NAME_FROM = "from";
	/**
	 * Optional extra; onCreate loads it into coverIv and updateGoods hides coverIv once real data
	 * arrives.
	 */
	public static final String NAME_COVER_IMG_URL = "coverImgUrl";
	public static final String VIEW_NAME_HEADER_IMAGE = "goodsImage";
	public static final String VIEW_NAME_HEADER_TITLE = "goodsName";
	/**
	 * One static handler shared by every instance; network callbacks post UI updates through it.
	 */
	private static final Handler handler = new Handler();
	int quickSaleTextColor = 0xFFFFFFFF;

	/**
	 * Set by updateGoods when the goods promotion type is groupbuy; it selects the strike-through
	 * original price and the maximum-quantity text.
	 */
	private boolean isQuickSale = false;

	@BindView(R.id.stock)
	TextView stock;
	@BindView(R.id.fragll)
	ViewGroup fragll;
	@BindView(R.id.money_type)
	TextView money_type;
	@BindView(R.id.tvGoodsDetailPrice)
	TextView price;
	@BindView(R.id.clr_money_type)
	TextView clr_money_type;
	@BindView(R.id.clr_price)
	TextView clr_price;
	@BindView(R.id.tvGoodsDetailInfo1)
	TextView tvGoodsDetailInfo1;
	@BindView(R.id.tvGoodsDetailInfo2)
	TextView tvGoodsDetailInfo2;
	@BindView(R.id.goodsTitle)
	TextView goodsTitle;
	@BindView(R.id.clr_goodsTitle)
	TextView clr_goodsTitle;
	@BindView(R.id.goodsClrIv)
	ImageView goodsClrIv;
	@BindView(R.id.clr_num_add)
	View clr_num_add;
	@BindView(R.id.clr_num_minus)
	View clr_num_minus;
	@BindView(R.id.clr_num)
	EditText clr_num;
	@BindView(R.id.clr_stock)
	TextView clr_stock;
	@BindView(R.id.product)
	TextView product;
	@BindView(R.id.details)
	TextView details;
	@BindView(R.id.bar_reviews)
	TextView bar_reviews;
	@BindView(R.id.comments)
	TextView comments;
	@BindView(R.id.favorite)
	ImageView favorite;
	@BindView(R.id.addToCart)
	View addToCart;
	@BindView(R.id.buyNow)
	View buyNow;
	@BindView(R.id.dbrSelling)
	View dbrSelling;
	@BindView(R.id.goodsDetailInfoArea)
	View goodsDetailInfoArea;
	@BindView(R.id.sv)
	ScrollView sv;
	@BindView(R.id.indicator_product)
	View indicator_product;
	@BindView(R.id.indicator_detail)
	View indicator_detail;
	@BindView(R.id.indicator_reviews)
	View indicator_reviews;
	@BindView(R.id.sellingPoint)
	TextView sellingPoint;
	@BindView(R.id.goodsPager)
	ViewPager goodsPager;
	@BindView(R.id.tmpView)
	View tmpView;
	@BindView(R.id.coverIv)
	ImageView coverIv;

	/**
	 * Stays null until the first updateGoods, which is why the fling handler checks it before
	 * paging.
	 */
	private GoodsImageAdapter gAdapter;
	@BindView(R.id.deliveryNum)
	TextView deliveryNum;
	@BindView(R.id.serviceNum)
	TextView serviceNum;
	@BindView(R.id.descNum)
	TextView descNum;
	@BindView(R.id.shopName)
	TextView shopName;
	@BindView(R.id.selectedInfo)
	TextView selectedInfo;
	@BindView(R.id.clr_bg)
	View clr_bg;
	@BindView(R.id.specSv)
	View specSv;
	@BindView(R.id.specRv)
	RecyclerView specRv;
	@BindView(R.id.commendRv)
	RecyclerView commendRv;
	@BindView(R.id.pageIndicatorView)
	PageIndicatorView pageIndicatorView;
	@BindView(R.id.goodsDetailPkgRv)
	TouchyRecyclerView pkgRv;
	@BindView(R.id.pkgArea)
	View pkgArea;
	@BindView(R.id.pkgTv)
	TextView pkgTv;
	@BindView(R.id.pkgMoney)
	TextView pkgMoney;
	@BindView(R.id.pkgMoneyType)
	TextView pkgMoneyType;
	@BindView(R.id.pkgSoldOut)
	View pkgSoldOut;
	@BindView(R.id.tvGoodsDetailPromotion)
	TextView tvGoodsDetailPromotion;
	@BindView(R.id.tvGoodsDetailPromotion1)
	TextView tvGoodsDetailPromotion1;
	@BindView(R.id.llGoodsDetailPromotion)
	View llGoodsDetailPromotion;
	@BindView(R.id.show_area)
	View show_area;
	@BindView(R.id.cartArea)
	ViewGroup cartArea;
	@BindView(R.id.cart)
	TextView tvGoodsDetailcart;
	@BindView(R.id.stepRv)
	RecyclerView stepRv;
	@BindView(R.id.buyStepRv)
	RecyclerView buyStepRv;
	@BindView(R.id.goodsCashbackTv)
	TextView cashbackTv;
	@BindView(R.id.clr_cashbackTv)
	TextView clrCashbackTv;
	@BindView(R.id.shopArea)
	View shopArea;
	@BindView(R.id.reviewArea)
	View reviewArea;


	@BindColor(R.color.cf7f7f7)
	int gray_invalid;
	@BindColor(R.color.gray_bg)
	int gray_bg;
	@BindColor(R.color.category_light)
	int lightColor;
	@BindColor(R.color.category_type)
	int grayColor;
	@BindColor(R.color.category_light)
	int cashbackColor;
	@BindColor(R.color.promotion_discount)
	int discountColor;

	/**
	 * Cart-count badge attached to cartArea in initView and updated from onNoticeEvent.
	 */
	Badge mBadgeView;
	private GoodsDetailStepAdapter stepAdapter;


	private String goodsId;
	private String fromPage;
	/**
	 * Start time of the latest detail request, read on the worker thread to report how long the
	 * response took.
	 */
	private long requestTime;
	/**
	 * Latest parsed product, replaced on the main thread by each successful load; null before the
	 * first one.
	 */
	private GoodsDetail detail;
	private GestureDetector gd;

	/**
	 * Set by updateGoods for the xianshi promotion type; when true, the quantity panel price
	 * depends on whether the entered count reaches the promotion's lower limit.
	 */
	private boolean isDiscount = false;
	/**
	 * Extra fields sent with page-visit and stay-time statistics; addStatisticsData fills it and
	 * setGoodsId keeps appending goods ids to it.
	 */
	Map<String, String> statisticsMap = new HashMap<>();


	@Override
	public void initView() {

		// Three-column grid for recommendations with its own scrolling turned off, so the grid
		// does not scroll separately inside the page.
		MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 3);
		layoutManager.setScrollEnabled(false);
		commendRv.setLayoutManager(layoutManager);

		specRv.setLayoutManager(new LinearLayoutManager(this));

		// The goods id is recorded before loading so onResume's page-visit event already carries
		// it.
		addStatisticsData(NAME_GOODS_ID, goodsId);

		// Starts the asynchronous load; the views bound by ButterKnife in onCreate must exist
		// before updateGoods runs on the result.
		getGoodsDetailData(goodsId);
		// The badge starts with no text and is filled in once onNoticeEvent reports a cart count.
		mBadgeView = new QBadgeView(this).bindTarget(cartArea)
				.setBadgePadding(GXUnitUtil.px2dip(this, getResources().getDimension(R.dimen.dp_4)), true)
				.setBadgeGravity(Gravity.TOP | Gravity.END)
				.setShowShadow(false)
				.setBadgeBackgroundColor(Color.parseColor("#f1453d"))
				.setBadgeText(null)
				.setBadgeTextSize(9, true)
				.setGravityOffset(0, 0, true);
	}

	/**
	 * Buying needs, in order: a loaded detail flagged in store and selling, goods_verify equal to
	 * 1, goods_state equal to 1, a promotion price above zero and storage above zero. Any string
	 * that fails to parse counts as 0 and so blocks buying; for example verify "1", state "1" and
	 * price "0.00" still return false.
	 */
	boolean canBuy() {
		boolean isGoodsVerify = false;
		if (detail != null && detail.isIf_store() && detail.isSell()) {
			int goodsVerify = 0;
			try {
				goodsVerify = Integer.parseInt(detail.getGoods_verify());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (goodsVerify == 1) {
				int goodsState = 0;
				try {
					goodsState = Integer.parseInt(detail.getGoods_state());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (goodsState == 1) {
					double goodsPrice = 0.0;
					try {
						goodsPrice = Double.parseDouble(detail.getGoods_promotion_price());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Both checks must pass: a price of 12.5 with storage 0 gives false, as does
					// storage 3 with price 0.
					isGoodsVerify = !(goodsPrice <= 0) && (detail.getGoods_storage() > 0);
				}
			}
		}
		return isGoodsVerify;
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen bounds; the comparisons are
	 * strict, so a point exactly on an edge counts as outside.
	 */
	public static boolean isPointInsideView(float x, float y, View view) {
		int location[] = new int[2];
		view.getLocationOnScreen(location); //获取在整个屏幕内的绝对坐标。
		int viewX = location[0];
		int viewY = location[1];
		//point是否在view的区域内
		return (x > viewX && x < (viewX + view.getWidth()) && y > viewY && y < (viewY + view.getHeight()));
	}

	/**
	 * Opens the spec and quantity panel over the page and, for a discounted product, picks the
	 * panel price from the current count. With a lower limit of 3, a count of 2 shows goods_price
	 * and a count of 5 shows the promotion price; text that does not parse is treated as 1.
	 */
	void showClr() {
		if (detail != null) {
			specSv.setVisibility(View.VISIBLE);
			clr_bg.setVisibility(View.VISIBLE);
			// Non-discount products keep whatever panel price updateGoods or the text watcher last
			// set.
			if (isDiscount) {
				int inputNum = 1;
				String numStr = clr_num.getText().toString();
				try {
					inputNum = Integer.parseInt(numStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GoodsDetail.Promotion discount = detail.getPromotion();
				if (discount != null) {
					int lowerLimit = discount.getLowerLimit();
					if (inputNum < lowerLimit) {
						clr_price.setText(detail.getGoods_price());
					} else {
						clr_price.setText(detail.getGoods_promotion_price());
					}
				}
			}
		}
	}

	/**
	 * Returns 1 for up, 2 for down, 3 for left and 4 for right, judged by whichever axis moved
	 * further. From (100, 50) to (20, 60) the x change of 80 beats the y change of 10 and x
	 * decreased, so it returns 3. Equal movement on both axes is treated as vertical, and no
	 * movement returns 0.
	 */
	private int detectDirection(float start_x, float start_y, float end_x, float end_y) {
		boolean isLeftOrRight;
		if (Math.abs(start_x - end_x) > Math.abs(start_y - end_y)) {
			isLeftOrRight = true;
		} else {
			isLeftOrRight = false;
		}

		if (isLeftOrRight) {
			if (start_x - end_x > 0) {//向左
				return 3;
			} else if (start_x - end_x < 0) {//向右
				return 4;
			}
		} else {
			if (start_y - end_y > 0) {//向上
				return 1;
			} else if (start_y - end_y < 0) {//向下
				return 2;
			}
		}
		return 0;

	}

	@Override
	public void initEvent() {
		// The detector only acts on flings, using them to page the image pager when the swipe
		// starts inside tmpView; it is fed from dispatchTouchEvent so it sees touches before any
		// child view handles them.
		gd = new GestureDetector(this, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The start event can be missing, so the fling is ignored without both ends.
				if (e1 == null || e2 == null) return false;
				int direction = detectDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
				Rect rt = new Rect();
				tmpView.getGlobalVisibleRect(rt);
				int[] rs = new int[2];
				tmpView.getLocationOnScreen(rs);
				// Uses the raw screen coordinates of the first touch because isPointInsideView
				// compares against on-screen bounds.
				boolean inView = isPointInsideView(e1.getRawX(), e1.getRawY(), GoodsDetailActivity.this.tmpView);
				switch (direction) {
					case 3://向左
					{
						// A left fling moves to the next image; from the last image it jumps back
						// to the first without animation, so 3 images page 0, 1, 2, 0.
						if (inView && gAdapter != null) {
							int index = goodsPager.getCurrentItem();
							if (index < gAdapter.getCount() - 1) {
								goodsPager.setCurrentItem(index + 1, true);
							} else {
								goodsPager.setCurrentItem(0, false);
							}
						}
					}
					break;
					// A right fling moves to the previous image; from the first image it jumps to
					// the last, again without animation.
					case 4:
						if (inView) {
							int index = goodsPager.getCurrentItem();
							if (index > 0) {
								goodsPager.setCurrentItem(index - 1, true);
							} else {
								if (gAdapter != null) {
									goodsPager.setCurrentItem(gAdapter.getCount() - 1, false);
								}
							}
						}
						break;
				}
				// Always returns false so the fling is never consumed and the pager and scroll
				// view still receive the events.
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});

		// The favorite icon's layout margin is captured once here and used as its resting
		// position.
		RelativeLayout.LayoutParams favLp = (RelativeLayout.LayoutParams) favorite.getLayoutParams();
		final int defaultMargin = favLp.topMargin;
		sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				int scrollY = sv.getScrollY();
				RelativeLayout.LayoutParams favLp = (RelativeLayout.LayoutParams) favorite.getLayoutParams();
				// At the top of the scroll the icon returns exactly to its resting margin.
				if (scrollY == 0) {
					favLp.topMargin = defaultMargin;
					favorite.setLayoutParams(favLp);
				} else {
					// The icon rises with the scroll but stops 20 pixels from the top: with a
					// resting margin of 120, scrolling 50 gives 70 and scrolling 200 gives 20.
					int m = Math.max(defaultMargin - scrollY, 20);
					favLp.topMargin = m;
					favorite.setLayoutParams(favLp);
				}
			}
		});
		// After 300 ms the page is nudged one pixel down and smoothly back to the top, then the
		// favorite icon is reset to its resting margin and shown.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sv.scrollTo(0, 1);
				sv.smoothScrollTo(0, 0);
				RelativeLayout.LayoutParams favLp = (RelativeLayout.LayoutParams) favorite.getLayoutParams();
				favLp.topMargin = defaultMargin;
				favorite.setLayoutParams(favLp);
				favorite.setVisibility(View.VISIBLE);
			}
		}, 300);

	}

	/**
	 * Refreshes the cart badge whenever a notice event arrives, after the base class handles it.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNoticeEvent(NoticeEvent event) {
		super.onNoticeEvent(event);
		runUiThread(new Runnable() {
			@Override
			public void run() {
				// The count is read from the application's stored notice event, not from the event
				// argument.
				NoticeEvent se = ShopApplicationLike.getNoticeEvent();
				int cartCount = se.getCartCount();
				if (cartCount > 0) {
					// A positive count is shown as text; anything else sets the badge number to 0.
					mBadgeView.setBadgeText(String.valueOf(cartCount));
				} else {
					mBadgeView.setBadgeNumber(0);
				}
			}
		});
	}

	@OnClick(R.id.back)
	void back() {
		// Back from the detail or reviews tab returns to the product tab instead of leaving; only
		// from the product tab does the screen close with its exit transition.
		if (tabIndex != 0) {
			showProduct();
		} else {
			ActivityCompat.finishAfterTransition(this);
		}
	}

	//购物车
	@OnClick(R.id.cartArea)
	void goHomeCart() {
		// Every other activity is finished so the home screen opens on item 3 as the only page
		// beneath, then this one closes too.
		ShopApplicationLike.getInstance().finishAllActivityExcept(this);
		IntentControl.toHomeWithItem(this, 3);
		StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsCart", goodsId, 1f);
		finish();
	}

	@OnClick(R.id.shopArea)
	void goodsChat() {
		if (detail != null) {
			// The store's presales number is passed with the goods id to build the chat page URL.
			String tid = detail.getStore_presales_num();
			if (Config.isGh(this)) {
				GXToast.showToast(this, "Coming Soon");
			} else {
				IntentControl.toH5Activity(GoodsDetailActivity.this, ApiUrl.getGoodsWapChatUrl(goodsId, tid));
			}
			StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsChat", goodsId, 1f);
		}

	}


	@OnClick(R.id.reviewArea)
	void onReviewClick() {
		showReviews();
	}

	@OnClick(R.id.details)
	void viewDetail() {
		showDetail();
	}

	@OnClick(R.id.clr_num_add)
	void addNum() {
		int cart_count = 1;
		String count = clr_num.getText().toString();
		try {
			cart_count = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Adds one to the typed count with a floor of 1, so unparsable text counts as 1 and
		// becomes 2; there is no stock cap here, addToCart and buyNow check stock.
		cart_count = Math.max(cart_count + 1, 1);
		clr_num.setText(String.valueOf(cart_count));
	}

	/**
	 * Hides the panel and its backdrop, shows the favorite icon again and hides the keyboard left
	 * open by the count field.
	 */
	@OnClick(R.id.clr_close)
	void clrClose() {
		specSv.setVisibility(View.GONE);
		clr_bg.setVisibility(View.GONE);
		favorite.setVisibility(View.VISIBLE);
		Utils.hideSoftInputFromWindow(this, clr_num);
	}

	@OnClick(R.id.selectedArea)
	void selectedArea() {
		StatisticsUtil.clickEvent("GoodsDetailActivity", "Select", goodsId, 1f);
		showClr();
	}

	@OnClick(R.id.show_product)
	void showDetail() {
		// fragIndex remembers which web fragment fragll holds, so tapping the detail tab again
		// only re-shows it instead of reloading the page.
		if (fragIndex != 1) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			HomeH5BrowseFragment frag1 = HomeH5BrowseFragment.newInstance(ApiUrl.getGoodsWapDetailNoHeadUrl(goodsId));
			ft.replace(R.id.fragll, frag1);
			// commitAllowingStateLoss lets the replacement go through even if the activity state
			// has already been saved.
			ft.commitAllowingStateLoss();
			StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsDetail", goodsId, 1f);
		}
		topIndicator(1);
		tabIndex = 1;
		fragIndex = tabIndex;
		fragll.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.llGoodsDetailPromotion)
	void showPromotion() {
		// The cashback window needs at least one step line, which getGoodsDetail builds only when
		// the promotion data has cashback steps.
		if (cashbackStepList == null || cashbackStepList.isEmpty()) {
			zuo.biao.library.util.Log.e(TAG, "showPromotion  cashbackStepList == null || cashbackStepList.isEmpty() >>  return;");
			return;
		}
		StatisticsUtil.clickEvent("GoodsDetailActivity", "showPromotion");
		GoodsDetail.Promotion promotion = detail.getPromotion();
		// The window shows the promotion date range as "start to end", its title and every
		// cashback step line.
		Intent intent = PromotionWindow.createIntent(this, "CASH BACK", promotion.getStart_date() + " to " + promotion.getEnd_date(), promotion.getTitle(), cashbackStepList.toArray(new String[]{}));
		startActivity(intent);
		overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
	}


	@OnClick(R.id.show_reviews)
	void showReviews() {
		// Same pattern as showDetail, with fragIndex 2 standing for the reviews page.
		if (fragIndex != 2) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			HomeH5BrowseFragment frag1 = HomeH5BrowseFragment.newInstance(ApiUrl.getGoodsWapReviewsNoHeadUrl(goodsId));
			ft.replace(R.id.fragll, frag1);
			ft.commitAllowingStateLoss();
			StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsPreviews", goodsId, 1f);
		}
		topIndicator(2);
		tabIndex = 2;
		fragIndex = tabIndex;
		fragll.setVisibility(View.VISIBLE);

	}

	@OnClick(R.id.show_info)
	void showProduct() {
		// Switching back to the product tab only hides fragll; fragIndex is kept, so returning to
		// the same web tab reuses the loaded fragment.
		tabIndex = 0;
		topIndicator(0);
		if (!TextUtils.isEmpty(goodsId)) {
			StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsPreviews", goodsId, 1f);
		}
		fragll.setVisibility(View.GONE);
	}

	@OnClick(R.id.addToCart)
	void addToCart() {
		if (detail != null) {
			int num = getInputNum();
			int lowestnum = Math.max(detail.getLowestnum(), 1);
			// Works in two taps: the first opens the quantity panel, and only when the panel is
			// visible does a tap validate the count and add to the cart.
			if (specSv.getVisibility() == View.VISIBLE) {
				// getInputNum returns 0 for empty or non-numeric text, so such input shows the
				// correct-number message; a count above storage, say 6 with storage 5, shows the
				// understock message.
				if (num < 1) {
					Toast.makeText(this, "Please enter the correct number", Toast.LENGTH_SHORT).show();
				} else if (num > detail.getGoods_storage()) {
					Toast.makeText(this, "Understock!", Toast.LENGTH_SHORT).show();
				} else {
					addCart(goodsId, String.valueOf(num));
					StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsAddToCart", goodsId, 1f);
				}
			} else {
				showClr();
				StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsAddToCartSelect", goodsId, 1f);
			}
		}
	}

	@OnClick(R.id.favoriteArea)
	void onFavoriteClick() {
		if (detail != null) {
			Map<String, String> form = new HashMap<>();
			form.put("key", HttpNetwork.key);
			form.put("fav_id", goodsId);
			form.put("goods_id", goodsId);
			// The request depends on the current favorite flag: a favorite is removed, otherwise
			// it is added, with the goods id sent as both fav_id and goods_id.
			if (detail.isFavorate()) {
				StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsUnFavorite", goodsId, 1f);
				HttpNetwork.asyncPost(ApiUrl.getFavoriteDelUrl(), form, new HttpCallback() {
					@Override
					public void onSuccess(final String body) {
						if (!isFinishing()) {
							try {
								JSONObject jsonObject = new JSONObject(body);
								int code = jsonObject.optInt("code");
								if (code == 200) {
									// The local flag and icon change only after the server returns
									// code 200; failures leave both unchanged.
									handler.post(new Runnable() {
										@Override
										public void run() {
											detail.setFavorate(false);
											favorite.setImageResource(R.mipmap.favorite);
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int errorType, Exception e) {

					}
				});
			} else {
				StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsFavorite", goodsId, 1f);
				HttpNetwork.asyncPost(ApiUrl.getFavoriteAddUrl(), form, new HttpCallback() {
					@Override
					public void onSuccess(final String body) {
						if (!isFinishing()) {
							try {
								JSONObject jsonObject = new JSONObject(body);
								int code = jsonObject.optInt("code");
								if (code == 200) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											detail.setFavorate(true);
											// Adding a favorite switches to the red icon first and
											// then plays the grow-and-shrink animation on it.
											setScaleAnimation(favorite, new ScaleCallBack() {
												@Override
												public void onScale() {
													favorite.setImageResource(R.mipmap.favorite_red);
												}
											});

										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int errorType, Exception e) {

					}
				});
			}
		}
	}

	@OnClick(R.id.clrClose)
	void closeClr() {
		clrClose();
	}

	@OnClick(R.id.clr_num_minus)
	void addMinus() {
		int num = 1;
		String s = clr_num.getText().toString();
		try {
			num = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		num--;
		// The count never drops below max(lowestnum, 1): with lowestnum 3 and text "4" it becomes
		// 3, and unparsable text gives 1 - 1 = 0, raised to 1.
		int lowestnum = Math.max(detail.getLowestnum(), 1);
		num = Math.max(num, lowestnum);
		// The minus button gets the gray_invalid background once the minimum is reached and
		// gray_bg otherwise.
		if ( num <= lowestnum) {
			clr_num_minus.setBackgroundColor(gray_invalid);
		} else {
			clr_num_minus.setBackgroundColor(gray_bg);
		}
		clr_num.setText(String.valueOf(num));
	}

	@OnClick(R.id.buyNow)
	void buyNow() {
		if (detail != null) {
			int num = getInputNum();
			int lowestnum = Math.max(detail.getLowestnum(), 1);
			if (specSv.getVisibility() == View.VISIBLE) {
				if (num < 1) {
					Toast.makeText(this, "Please enter the correct number", Toast.LENGTH_SHORT).show();
				} else if (num > detail.getGoods_storage()) {
					Toast.makeText(this, "Understock!", Toast.LENGTH_SHORT).show();
				} else {
					StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsBuyNow", goodsId, 1f);
					// Validation matches addToCart; a valid count goes to buyStep1, which opens
					// order confirmation only if the server reports no error.
					buyStep1(goodsId, num);
				}
			} else {
				showClr();
				StatisticsUtil.clickEvent("GoodsDetailActivity", "GoodsBuyNowSelect", goodsId, 1f);
			}
		}
	}

	@OnClick(R.id.pkgRv)
	void onPkgRvClick(){
		openPkgDetail();
	}

	@OnClick(R.id.pkgTv)
	void openPkgDetail(){
		// The bundle page is opened with the master goods id of the offer, not the id of this
		// product.
		if (detail != null && detail.getPackageOffer() != null) {
			GoodsDetail.PackageOffer packageOffer = detail.getPackageOffer();
			StatisticsUtil.clickEvent("GoodsDetailActivity", "toPackageOffer");
			PackageOfferActivity.goPackageOfferActivity(this,packageOffer.getMaster_goods_id());
		}

	}

	private void buyStep1(final String goodsId, final int num) {
		String url = ApiUrl.getBuyStep1();
		Map<String, String> form = new HashMap<>();
		String key = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
		form.put("key", key);
		// The cart item is sent as goods id and count joined by "|", for example "100|2".
		form.put("cart_id", goodsId + "|" + num);
		HttpNetwork.asyncPost(url, form, new HttpCallback() {
			@Override
			public void onFailure(int errorType, Exception e) {
			}

			@Override
			public void onSuccess(final String body) {
				try {
					JSONObject jsonObject = new JSONObject(body);
					JSONObject datas = jsonObject.optJSONObject("datas");
					if (datas != null) {
						final String error = datas.optString("error");
						// A non-empty error in datas is shown as a toast and stops the flow; a
						// response without datas does nothing, and network failures are silent.
						if (!TextUtils.isEmpty(error)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!isFinishing()) {
										Toast.makeText(GoodsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
									}
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Order confirmation receives the same goods id and count, and
									// the panel is closed behind it.
									OrderConfirmationActivity.goOrderConfirm(GoodsDetailActivity.this, goodsId, num);
									clrClose();
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Index 0 is the product tab, 1 the detail tab and 2 the reviews tab; the chosen tab gets the
	 * visible underline and highlight colour while the others are dimmed. Other values change
	 * nothing.
	 */
	private void topIndicator(int id) {
		switch (id) {
			case 0:
				indicator_product.setVisibility(View.VISIBLE);
				indicator_detail.setVisibility(View.INVISIBLE);
				indicator_reviews.setVisibility(View.INVISIBLE);
				product.setTextColor(getResources().getColor(R.color.category_goods));
				details.setTextColor(getResources().getColor(R.color.category_type));
				bar_reviews.setTextColor(getResources().getColor(R.color.category_type));
				break;
			case 1:
				indicator_product.setVisibility(View.INVISIBLE);
				indicator_detail.setVisibility(View.VISIBLE);
				indicator_reviews.setVisibility(View.INVISIBLE);
				product.setTextColor(getResources().getColor(R.color.category_type));
				details.setTextColor(getResources().getColor(R.color.category_goods));
				bar_reviews.setTextColor(getResources().getColor(R.color.category_type));
				break;
			case 2:
				indicator_product.setVisibility(View.INVISIBLE);
				indicator_detail.setVisibility(View.INVISIBLE);
				indicator_reviews.setVisibility(View.VISIBLE);
				product.setTextColor(getResources().getColor(R.color.category_type));
				details.setTextColor(getResources().getColor(R.color.category_type));
				bar_reviews.setTextColor(getResources().getColor(R.color.category_goods));
				break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	protected void addStatisticsData(String name, String value) {
		// Empty names or values are dropped, so a missing goods id never enters the statistics
		// map.
		if (statisticsMap != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
			statisticsMap.put(name, value);
		}
	}

	/**
	 * 刷新通知
	 */
	private void refreshNotice() {
		String key = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
		// The user key and client=android are appended to the notice URL, and the response is
		// handled by HomeActivity.onGetNoticeSuccess, which the cart badge depends on.
		String url = ApiUrl.getNoticeUrl() + "&key=" + key + "&" + "client=android";
		HttpNetwork.asyncGet(url, new HttpCallback() {
			@Override
			public void onSuccess(String body) {
				HomeActivity.onGetNoticeSuccess(GoodsDetailActivity.this, body);
			}

			@Override
			public void onFailure(int errorType, Exception e) {
			}
		});
	}

	//加入购物车
	private void addCart(final String goodsId, String goodsNum) {
		HashMap<String, String> requestForm = new HashMap<>();
		String key = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
		requestForm.put("key", key);
		requestForm.put("goods_id", goodsId);
		requestForm.put("quantity", goodsNum);
		requestForm.put("client", "android");
		HttpNetwork.asyncPost(ApiUrl.getAddCartUrl(), requestForm, new HttpCallback() {
			@Override
			public void onSuccess(final String body) {
				// Responses that arrive after the screen starts finishing are ignored, including
				// the notice refresh.
				if (!isFinishing()) {
					try {
						JSONObject jsonObject = new JSONObject(body);
						JSONObject datas = jsonObject.optJSONObject("datas");
						if (datas != null) {
							final String error = datas.optString("error");
							// A non-empty datas.error is shown as a toast through getActivity and
							// ends the handling, with the notice refresh still run by the finally
							// block.
							if (!TextUtils.isEmpty(error)) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Activity activity = getActivity();
										if (activity != null) {
											Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
										}
									}
								});
								return;
							}
						}
						// Success is judged by the raw body not containing the text "error" at
						// all; only then does the fly-to-cart animation play.
						if (body != null && !body.contains("error")) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									animateAdd2Cart();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The notice refresh runs after every handled response, success or not, so
						// the cart badge reflects the server's count.
						refreshNotice();
					}
				}
			}

			@Override
			public void onFailure(int errorType, Exception e) {
				refreshNotice();
			}
		});
	}

	private void animateAdd2Cart() {
		int[] start_location = new int[2];
		// The flying image starts at the panel thumbnail's position in the window and shows a copy
		// of the thumbnail's current drawable.
		goodsClrIv.getLocationInWindow(start_location);
		int fx = start_location[0];
		int fy = start_location[1];

		ImageView goods = new ImageView(GoodsDetailActivity.this);
		Drawable bd = goodsClrIv.getDrawable();
		goods.setImageDrawable(bd);
		LinearLayout parent = new LinearLayout(GoodsDetailActivity.this);
		LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		parent.setLayoutParams(parentParams);
		parent.addView(goods);
		// The copy is wrapped in a LinearLayout and placed on a separate animation layer from
		// AddToCartHelper so it can move over the whole window.
		ViewGroup decorView = AddToCartHelper.createAnimLayout(GoodsDetailActivity.this);
		decorView.addView(parent);

		View view = AddToCartHelper.addViewToAnimLayout(GoodsDetailActivity.this, decorView, parent, start_location, true);
		if (view != null) {
			View mToShop = tvGoodsDetailcart;
			int[] end_location = new int[2];
			mToShop.getLocationInWindow(end_location);
			int tx = end_location[0];
			// The end point is the cart text's window position raised by half its height.
			int ty = end_location[1] - mToShop.getHeight() / 2;
			// The path's middle control point sits halfway between the start and end x, with y
			// fixed at 50: from x 100 to x 600 it is at (350, 50).
			int mx = (tx + fx) / 2;
			int sCollectPointY = Utils.getScreenSize(GoodsDetailActivity.this).y / 10;
			int my = 50;
			// AddToCartHelper moves the view along the start, middle and end points; nothing is
			// done when that movement finishes.
			AddToCartHelper.startAnimation(view, 0, 0, fx, fy, mx, my, tx, ty, new AddToCartHelper.AnimationListener() {
				@Override
				public void onAnimationEnd() {

				}
			});
			//定义一个缩小动画
			Animation mScaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f,
					Animation.RELATIVE_TO_PARENT, 0.5f,
					Animation.RELATIVE_TO_PARENT, 0.5f);

			//加速插值器
			mScaleAnimation.setInterpolator(new AccelerateInterpolator());
			//动画重复执行的次数
			mScaleAnimation.setRepeatCount(0);
			//动画执行完后是否停留在执行完的状态
			mScaleAnimation.setFillAfter(false);
			// While it flies, the copy shrinks to 30 percent around the parent's centre over 500
			// ms, speeding up as it goes, and is not held at the small size afterwards.
			mScaleAnimation.setDuration(500);
			goods.startAnimation(mScaleAnimation);
		}
	}

	/**
	 * Switches the screen to another product without a new activity: empty ids are ignored, and
	 * otherwise the id joins the ids already tracked and the detail is reloaded.
	 */
	public void setGoodsId(String goodsId) {
		if (!TextUtils.isEmpty(goodsId)) {
			this.goodsId = goodsId;
			//记录以前的商品id
			String before = statisticsMap.get(NAME_GOODS_ID);
			// Earlier ids are kept comma-separated, so loading 12 and then 34 records "12,34".
			addStatisticsData(NAME_GOODS_ID, before == null ? goodsId : before + "," + goodsId);
			getGoodsDetailData(goodsId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Records this activity's onCreate time for Firebase start-up tracing.
		AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.GoodsDetailActivity");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goods_detail);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		if (intent != null) {
			// The goods id is resolved from several sources in turn, each used only if the
			// previous gave nothing: the goods_id extra, the goods_id query parameter of the
			// intent data, the saved state, and finally a Uri held in the webUrlQueryString extra.
			goodsId = intent.getStringExtra(NAME_GOODS_ID);
			fromPage = intent.getStringExtra(NAME_FROM);
			String coverImgUrl = intent.getStringExtra(NAME_COVER_IMG_URL);
			if (!TextUtils.isEmpty(coverImgUrl) && coverIv != null) {
				Glide.with(this).load(coverImgUrl).into(coverIv);
			}
			Uri uriData = intent.getData();
			// The data URI is read here so a deep link carrying goods_id can open this screen
			// without extras.
			if (uriData != null) {
				uriData.getQuery();
				if (TextUtils.isEmpty(goodsId)) {
					goodsId = uriData.getQueryParameter("goods_id");
				}
			}
		}

		// After process recreation the intent may lack the id, so the value saved by
		// onSaveInstanceState is used.
		if (TextUtils.isEmpty(goodsId) && savedInstanceState != null) {
			goodsId = savedInstanceState.getString(NAME_GOODS_ID);
		}

		Uri uri = null;
		// The webUrlQueryString extra is used only when it really holds a Uri.
		if (intent.hasExtra("webUrlQueryString")) {
			Parcelable uri1 = intent.getParcelableExtra("webUrlQueryString");
			if (uri1 != null && uri1 instanceof Uri) {
				uri = (Uri) uri1;
			}
		}
		if (uri != null && TextUtils.isEmpty(goodsId)) {
			goodsId = uri.getQueryParameter("goods_id");
		}

		// initView must come before initEvent because initEvent reads the favorite view's layout
		// params and gestures refer to the pager adapter that loading creates.
		initView();
		initData();
		initEvent();

		// Asks the application to limit how many product detail screens can be open, passing 5.
		ShopApplicationLike.getInstance().limitGoodsDetailActivity(5);
	}


	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.GoodsDetailActivity");
		HashMap<String, String> map = new HashMap<>();
		map.put(NAME_GOODS_ID, goodsId);

		String pageRef = null;
		// The page name sent with statistics is the product name once loaded, otherwise the class
		// name with the goods id, such as "GoodsDetailActivity?goods_id=42".
		if (detail != null) {
			pageRef = detail.getGoods_name();
		}
		if (TextUtils.isEmpty(pageRef)) {
			pageRef = GoodsDetailActivity.class.getSimpleName() + "?goods_id=" + goodsId;
		}
		// fromPage is used for one visit event and then cleared, so later resumes ask the
		// application which activity paused last.
		if (fromPage == null) {
			fromPage = ShopApplicationLike.getInstance().getLastPausedActivityName(System.currentTimeMillis());
		}
		StatisticsUtil.pageVisit(this, pageRef, GoodsDetailActivity.class.getName(), fromPage, statisticsMap);
		TrackHelper.Screen screen = TrackHelper.track().screen(this);
		StatisticsUtil.setData(this, screen);
		screen.title(pageRef).with(getTracker());

		// Clearing the source here stops the launch source being reported again for later resumes,
		// and lastResumeTime starts the stay-time clock onPause reads.
		fromPage = null;
		lastResumeTime = System.currentTimeMillis();
		refreshNotice();
		super.onResume();
	}

	/**
	 * Set in onResume; onPause subtracts it from the current time to report how long the page was
	 * on screen.
	 */
	long lastResumeTime;

	@Override
	protected void onPause() {
		long now = System.currentTimeMillis();
		// Stay time is measured from the last onResume, so 12 000 ms elapsed is reported as a
		// 12-second stay.
		long duration = now - lastResumeTime;

		//记录页面停留时长
		if (fromPage == null) {
			fromPage = ShopApplicationLike.getInstance().getLastPausedActivityName();
		}
		StatisticsUtil.pageRemainTime(this, getClass().getSimpleName(), getClass().getName(), fromPage, duration, statisticsMap);
		fromPage = null;

		super.onPause();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector first and then to normal dispatch, so
		// image-pager flings work anywhere on screen.
		if (gd != null) {
			gd.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Pager adapter that creates one image view per URL; pages are not reused, destroyItem simply
	 * removes the view.
	 */
	class GoodsImageAdapter extends PagerAdapter {
		private Context contex;
		private List<String> images;

		public GoodsImageAdapter(Context contex, List<String> images) {
			this.contex = contex;
			this.images = images;
		}

		public List<String> getImages() {
			return images;
		}

		@Override
		public int getCount() {
			// A null image list counts as zero pages.
			return images ==null ? 0 : images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a new image view loaded through Glide with the application context, and
			// the view itself is the page key checked by isViewFromObject.
			ImageView iv = new AppCompatImageView(contex);
			Glide.with(iv.getContext().getApplicationContext()).load(images.get(position)).into(iv);
			container.addView(iv);
			return iv;
		}


	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves only the goods id; onCreate and onRestoreInstanceState read it back under the same
		// key.
		outState.putString(NAME_GOODS_ID, goodsId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The saved id is used only if none came from the intent.
		if (TextUtils.isEmpty(goodsId) && savedInstanceState != null) {
			goodsId = savedInstanceState.getString(NAME_GOODS_ID);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * tabIndex is the visible tab and fragIndex the web page loaded in fragll; they differ after
	 * showProduct, which resets only tabIndex.
	 */
	int tabIndex = 0;
	int fragIndex = 0;

	@Override
	public void onBackPressed() {
		// Back steps out one layer at a time: a web tab returns to the product tab, then an open
		// quantity panel closes, and only then does the screen finish.
		if (tabIndex != 0) {
			showProduct();
		} else if (specSv.getVisibility() == View.VISIBLE) {
			clrClose();
		} else {
			super.onBackPressed();
			ActivityCompat.finishAfterTransition(this);
		}
	}

	/**
	 * Readable cashback step lines built by getGoodsDetail on the loading thread and read by
	 * updateGoods and showPromotion; null when the promotion has no steps.
	 */
	List<String> cashbackStepList;
	private String cashbackStepStr = "";
	private TextWatcher numWatcher;
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.GoodsDetailActivity");
		super.onStart();
	}



	/**
	 * Fills every view from a parsed GoodsDetail and replaces adapters and listeners from any
	 * earlier load; it runs on the main thread for each successful fetch. A detail holding only
	 * the goods id, as produced after a failed request, still passes through and fills views with
	 * empty values.
	 */
	private void updateGoods(GoodsDetail detail, String goodsId) {
		if (detail == null) return;
		// The placeholder cover passed at launch is hidden and its animation cleared as soon as
		// any data arrives.
		if (coverIv != null){
			coverIv.clearAnimation();
			coverIv.setVisibility(View.GONE);
			coverIv.requestLayout();
			coverIv.postInvalidate();
			Log.e(TAG," cover gone ");
		}
		// An empty parsed goods id falls back to the id that was requested.
		if (TextUtils.isEmpty(detail.getGoods_id())) {
			detail.setGoods_id(goodsId);
		}
		tvGoodsDetailPromotion.setVisibility(View.GONE);
		tvGoodsDetailPromotion1.setVisibility(View.GONE);

		// The cashback row appears only with at least one step line, and at most the first two
		// lines are shown in it.
		llGoodsDetailPromotion.setVisibility(cashbackStepList == null || cashbackStepList.isEmpty() ? View.GONE : View.VISIBLE);
		if (cashbackStepList != null) {
			if (cashbackStepList.size() > 0 && cashbackStepList.get(0) != null) {
				tvGoodsDetailPromotion.setText(cashbackStepList.get(0));
				tvGoodsDetailPromotion.setVisibility(View.VISIBLE);
			}
			if (cashbackStepList.size() > 1 && cashbackStepList.get(1) != null) {
				tvGoodsDetailPromotion1.setText(cashbackStepList.get(1));
				tvGoodsDetailPromotion1.setVisibility(View.VISIBLE);
			}
		}
		String goods_name = detail.getGoods_name();

		goodsTitle.setText(goods_name);

		String jingle = detail.getGoods_jingle();
		if (TextUtils.isEmpty(jingle)) {
			sellingPoint.setVisibility(View.GONE);
		} else {
			sellingPoint.setVisibility(View.VISIBLE);
			sellingPoint.setText(jingle);
		}
		clr_goodsTitle.setText(goods_name);
		String currency = detail.getCurrency();
		money_type.setText(currency);
		clr_money_type.setText(currency);

		cashbackTv.setVisibility(View.GONE);
		clrCashbackTv.setVisibility(View.GONE);
		// cashback_type 1 shows a fixed amount with the currency and 2 shows a percentage; other
		// values leave both cashback labels hidden.
		switch (detail.getCashBackType()) {
			case 1:
				cashbackTv.setText(detail.getCashBackAmount() + detail.getCurrency() +" CASHBACK");
				cashbackTv.setVisibility(View.VISIBLE);

				clrCashbackTv.setText(detail.getCashBackAmount() + detail.getCurrency() +" CASHBACK");


				break;
			case 2:
				cashbackTv.setText(Utils.floatToPercent(detail.getCashBackPercent()) + " CASHBACK");
				cashbackTv.setVisibility(View.VISIBLE);


				clrCashbackTv.setText(Utils.floatToPercent(detail.getCashBackPercent()) + " CASHBACK");
				break;
		}


		String showPrice = "";
		boolean show_origin_price = false;
		// Both flags are reset on each load so a previous product's promotion does not carry over.
		isDiscount = false;
		isQuickSale = false;
		GoodsDetail.Promotion promotion = detail.getPromotion();

		if (promotion != null) {
			// Cashback promotion types reuse the same tag view with the CASHBACK text and style,
			// replacing any cashback amount set above.
			if ("order_cashback".equals(promotion.getPromotion_type())||"timing_cashback".equals(promotion.getPromotion_type())) {
				cashbackTv.setText("CASHBACK");
				cashbackTv.setBackgroundResource(R.drawable.sharp_goods_cashback_bg);

				cashbackTv.setTextColor(cashbackColor);
				cashbackTv.setVisibility(View.VISIBLE);
				} else if ("xianshi".equals(promotion.getPromotion_type())) {
				isDiscount = true;

				cashbackTv.setBackgroundResource(R.drawable.sharp_goods_discount_bg);
				cashbackTv.setTextColor(discountColor);
				cashbackTv.setVisibility(View.VISIBLE);

				show_origin_price = promotion.isShow_origin_price();
				String downPrice = promotion.getDownPrice();
				int lowerLimit = promotion.getLowerLimit();
				if (TextUtils.isEmpty(downPrice)) {
					cashbackTv.setText( "DISCOUNT");
				} else {
					cashbackTv.setText(downPrice + currency + " " + "DISCOUNT");
				}
				// showPrice is only filled for this case and is applied after the normal price is
				// set, so it overrides it.
				if (show_origin_price) {//展示原价
					showPrice = promotion.getShow_price();
				}
			}
		}
		// This check comes after the promotion branch, so a groupbuy product always shows the
		// QUICK SALE tag even if the promotion set another one.
		if ("groupbuy".equals(detail.getPromotionType())) {
			isQuickSale = true;
			cashbackTv.setBackgroundResource(R.drawable.sharp_goods_quicksale_bg);
			cashbackTv.setVisibility(View.VISIBLE);
			cashbackTv.setTextColor(quickSaleTextColor);
			cashbackTv.setText("QUICK SALE");
		}

		double goodsPrice = 0.0;
		try {
			goodsPrice = Double.parseDouble(detail.getGoods_promotion_price());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A promotion price that is zero, negative or not a number shows the coming-soon text in
		// both price views and hides their currency labels.
		if (goodsPrice <= 0) {
			money_type.setVisibility(View.GONE);
			price.setText(R.string.coming_soon);
			clr_money_type.setVisibility(View.GONE);
			clr_price.setText(R.string.coming_soon);
		} else {
			money_type.setVisibility(View.VISIBLE);
			price.setText(detail.getGoods_promotion_price());
			clr_money_type.setVisibility(View.VISIBLE);
			clr_price.setText(detail.getGoods_promotion_price());
		}
		// For a discount with show_origin_price, the main price shows showPrice instead of the
		// promotion price.
		if (show_origin_price) {
			price.setText(showPrice);
		}
		List<GoodsDetail.Step> stepList = detail.getStepList();


		// When step prices exist, the single price is hidden and both step lists show them
		// horizontally; otherwise both lists get empty adapters and are hidden.
		if (stepList != null && stepList.size() > 0) {
			money_type.setVisibility(View.GONE);
			price.setVisibility(View.GONE);

			stepAdapter = new GoodsDetailStepAdapter(stepList);
			stepRv.setVisibility(View.VISIBLE);
			stepRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			stepRv.setAdapter(stepAdapter);

			buyStepRv.setVisibility(View.VISIBLE);
			buyStepRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			buyStepRv.setAdapter(new GoodsDetailStepAdapter(stepList));
		} else {
			stepRv.setAdapter(null);

			stepAdapter = new GoodsDetailStepAdapter(new ArrayList<GoodsDetail.Step>());
			stepRv.setVisibility(View.GONE);
			stepRv.setAdapter(stepAdapter);

			buyStepRv.setVisibility(View.GONE);
			buyStepRv.setAdapter(new GoodsDetailStepAdapter(new ArrayList<GoodsDetail.Step>()));
		}
		shopName.setText(detail.getStore_name());
		descNum.setText(detail.getStore_desccredit_credit());
		serviceNum.setText(detail.getStore_servicecredit_credit());
		deliveryNum.setText(detail.getStore_deliverycredit_credit());
		comments.setText(detail.getEvaluation_count() + " " + "Comments");
		tvGoodsDetailInfo1.setVisibility(View.VISIBLE);
		// Discount and quick-sale products show the regular price struck through, and the info
		// line gives the minimum or maximum count followed by sales volume.
		if (isDiscount || isQuickSale) {
			tvGoodsDetailInfo1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			tvGoodsDetailInfo1.setText(detail.getCurrency() + detail.getGoods_price());
			// When a discount's promotion price equals the regular price, the struck-through price
			// is hidden because there is nothing to compare.
			if (isDiscount && detail.getGoods_promotion_price() != null && detail.getGoods_promotion_price().equals(detail.getGoods_price())) {
				tvGoodsDetailInfo1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				tvGoodsDetailInfo1.setVisibility(View.INVISIBLE);
			}
			String discount = "";
			if (isDiscount && promotion != null) {
				discount = "Minimum " + promotion.getLowerLimit() + "pcs";
			}
			// A quick-sale limit above 1 replaces the minimum text: with upper_limit 5 and 120
			// sales the line reads "Maximum 5pcs    Sales volume:120pcs".
			int upper_limit = detail.getUpper_limit();
			if (isQuickSale && upper_limit > 1) {
				discount = "Maximum " + upper_limit + "pcs";
			}
			StringBuffer sb = new StringBuffer(discount);
			if (!TextUtils.isEmpty(discount)) {
				sb.append("    ");
			}
			sb.append("Sales volume:" + detail.getGoods_salenum() + "pcs");
			tvGoodsDetailInfo2.setText(sb.toString());
			goodsDetailInfoArea.setVisibility(View.VISIBLE);
		} else {
			tvGoodsDetailInfo1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			tvGoodsDetailInfo1.setText(("Sales volume:" + detail.getGoods_salenum() + "pcs"));
			goodsDetailInfoArea.setVisibility(View.GONE);
		}
		// The previous load's text watcher is removed and the new one attached only after this, so
		// setting the text fires neither. That is why setPriceByNum is called explicitly here.
		if (numWatcher != null) {
			clr_num.removeTextChangedListener(numWatcher);
		}
		// The count is prefilled with lowestnum only when it is positive; otherwise the field
		// keeps its current text.
		int lowestnum = detail.getLowestnum();
		if (lowestnum > 0) {
			clr_num.setText("" + lowestnum);
			setPriceByNum(detail, lowestnum);
		}
		// The favorite icon is hidden while the count field has focus and shown again when focus
		// leaves it.
		clr_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					favorite.setVisibility(View.GONE);
				} else {
					favorite.setVisibility(View.VISIBLE);
				}
			}
		});
		// Each edit re-parses the count, defaulting to 1 for non-numbers, and reprices the panel;
		// setPriceByNum repeats the discount choice made here and has the final say.
		numWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int inputNum = 1;
				String numStr = clr_num.getText().toString();
				try {
					inputNum = Integer.parseInt(numStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isDiscount) {
					GoodsDetail.Promotion discount = detail.getPromotion();
					if (discount != null) {
						int lowerLimit = discount.getLowerLimit();
						if (inputNum < lowerLimit) {
							clr_price.setText(detail.getGoods_price());
						} else {
							clr_price.setText(detail.getGoods_promotion_price());
						}
					}
				}
				setPriceByNum(detail, inputNum);
			}
		};
		clr_num.addTextChangedListener(numWatcher);
		favorite.setImageResource(detail.isFavorate() ? R.mipmap.favorite_red : R.mipmap.favorite);
		// Both buy buttons share one canBuy result, and an item not for sale also shows the
		// dbrSelling view.
		boolean canBuy = canBuy();
		buyNow.setEnabled(canBuy);
		addToCart.setEnabled(canBuy);

		if (!detail.isSell()) {
			dbrSelling.setVisibility(View.VISIBLE);
		} else {
			dbrSelling.setVisibility(View.GONE);
		}

		// Builds the selected-spec text by naming each chosen spec item's group, for example
		// "ColorRed  SizeL  "; with no spec items the text is "Default".
		StringBuilder selectedStringBuilder = new StringBuilder();
		List<GoodsDetail.SpecItem> sList = detail.getGoods_spec();
		List<GoodsDetail.Spec> nameList = detail.getSpecList();

		if (sList != null && sList.size() > 0) {
			for (GoodsDetail.SpecItem specItem : sList) {
				String type = null;

				if (nameList != null) {
					for (GoodsDetail.Spec spec : nameList) {
						if (spec == null) continue;
						List<GoodsDetail.SpecItem> items = spec.getList();
						if (items != null) {
							for (GoodsDetail.SpecItem item : items) {
								// The match compares spec item ids, and the last matching group's
								// name wins.
								if (specItem.getId().equals(item.getId())) {
									type = spec.getName();
								}
							}
						}
					}
				}
				if (!TextUtils.isEmpty(type)) {
					selectedStringBuilder.append(type);
				}
				selectedStringBuilder.append(specItem.getValue()).append("  ");
			}
		}
		String selected = selectedStringBuilder.toString();
		if (TextUtils.isEmpty(selectedStringBuilder)) {
			selected = "Default";
		}
		selectedInfo.setText(selected);

		String imgs = detail.getGoods_image();
		String firstImg = null;
		List<String> images = new ArrayList<>();
		if (!TextUtils.isEmpty(imgs)) {
			// goods_image holds comma-separated URLs; empty entries are skipped and the first
			// remaining one is also shown as the panel thumbnail.
			String[] datas = imgs.split(",");
			for (String data : datas) {
				if (!TextUtils.isEmpty(data)) {
					images.add(data);
					if (TextUtils.isEmpty(firstImg)) {
						firstImg = data;
					}
				}
			}
		}

		// Stock text depends only on the in-store flag; the exact count appears only in the panel.
		if (detail.isIf_store()) {
			clr_stock.setText("Stock:" + detail.getGoods_storage() + "pcs");
			stock.setText("In stock");
		} else {
			clr_stock.setText("No stock");
			stock.setText("No stock");
		}
		if (!TextUtils.isEmpty(firstImg)) {
			Glide.with(goodsClrIv.getContext().getApplicationContext()).load(firstImg).into(goodsClrIv);
		}
		// A new pager adapter is built on each load so the pager shows this product's images.
		gAdapter = new GoodsImageAdapter(this, images);
		goodsPager.setAdapter(gAdapter);
		// The indicator count is set to 1 before binding it to the pager.
		pageIndicatorView.setCount(1);
		pageIndicatorView.setViewPager(goodsPager);

		List<GoodsDetailCommend> list = detail.getGoods_commend_list();
		// Recommendations always get a new adapter with the product's currency, while the spec
		// list gets one only when spec groups exist.
		GoodsDetailCommendAdapter adapter = new GoodsDetailCommendAdapter(this, list, detail.getCurrency());
		commendRv.setAdapter(adapter);

		List<GoodsDetail.Spec> specList = detail.getSpecList();

		if (specList != null && specList.size() > 0) {
			GoodsDetailSpecAdapter specAdapter = new GoodsDetailSpecAdapter(this, specList);
			specRv.setAdapter(specAdapter);
		}

		GoodsDetail.PackageOffer packageOffer = detail.getPackageOffer();
		if (packageOffer != null) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			pkgRv.setLayoutManager(layoutManager);
			// Bundle items are interleaved with PkgAddItem separators between them, so 3 items
			// produce item, add, item, add, item.
			List<MultiItemEntity> data = new ArrayList<>();
			List<GoodsDetail.PackageOfferItem> tmpList = packageOffer.getPkgList();
			if (tmpList != null) {
				int ts = tmpList.size();
				for (int i = 0; i < ts; i++) {
					data.add(tmpList.get(i));
					if (ts != i + 1) {
						data.add(new PkgAddItem());
					}
				}
			}
			PackageOfferAdapter pkgAdapter = new PackageOfferAdapter(data);
			pkgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
					openPkgDetail();
				}
			});
			pkgRv.setAdapter(pkgAdapter);

			pkgRv.setOnNoChildClickListener(new TouchyRecyclerView.OnNoChildClickListener() {
				@Override
				public void onNoChildClick() {
					openPkgDetail();
				}
			});
			pkgMoney.setText(packageOffer.getBl_price());
			pkgMoneyType.setText(detail.getCurrency());

			// The minimum bundle count comes from min_limit, defaults to 1 when missing or not a
			// number, and is never below 1.
			int min = 1;
			if (!TextUtils.isEmpty(packageOffer.getMin_limit())) {
				try {
					min = Integer.parseInt(packageOffer.getMin_limit());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			min = Math.max(min, 1);
			// A bundle whose stock is below that minimum is shown sold out with greyed text and
			// background; otherwise it uses the normal colours.
			if (packageOffer.getStock() < min) {
				pkgTv.setTextColor(grayColor);
				pkgSoldOut.setVisibility(View.VISIBLE);
				pkgArea.setBackgroundResource(R.color.pkg_sold_out_bg);
			} else {
				pkgTv.setTextColor(lightColor);
				pkgSoldOut.setVisibility(View.GONE);
				pkgArea.setBackgroundResource(R.color.white);
			}

			pkgArea.setVisibility(View.VISIBLE);
		} else {
			pkgArea.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets the panel price for a given count. A non-empty step price for that count wins outright;
	 * otherwise the promotion price or coming-soon text is applied to both price views, then a
	 * discount with a lower limit can swap the panel price back to goods_price.
	 */
	private void setPriceByNum(GoodsDetail detail, int clrNum
	) {
		List<GoodsDetail.Step> list = detail.getStepList();
		// An empty step price for the count falls through to the single-price rules.
		if (list != null && list.size() > 0) {
			String str = detail.getStepPrice(clrNum);
			if (!TextUtils.isEmpty(str)) {
				clr_price.setText(str);
				return;
			}
		}


		double goodsPrice = 0.0;
		try {
			goodsPrice = Double.parseDouble(detail.getGoods_promotion_price());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This repeats the price rules of updateGoods, so the main price view is also rewritten
		// each time the count changes.
		if (goodsPrice <= 0) {
			money_type.setVisibility(View.GONE);
			price.setText(R.string.coming_soon);
			clr_money_type.setVisibility(View.GONE);
			clr_price.setText(R.string.coming_soon);
		} else {
			money_type.setVisibility(View.VISIBLE);
			price.setText(detail.getGoods_promotion_price());
			clr_money_type.setVisibility(View.VISIBLE);
			clr_price.setText(detail.getGoods_promotion_price());
		}
		// With a lower limit of 3, a count of 2 shows goods_price and 3 or more shows the
		// promotion price.
		if (isDiscount) {
			GoodsDetail.Promotion discount = detail.getPromotion();
			if (discount != null) {
				int lowerLimit = discount.getLowerLimit();
				if (clrNum < lowerLimit) {
					clr_price.setText(detail.getGoods_price());
				} else {
					clr_price.setText(detail.getGoods_promotion_price());
				}
			}
		}
	}


	/**
	 * 根据固定规格返回具体的商品id
	 */
	public String getIdBySpec(List<String> specIdList) {
		// Spec id lists map keys such as "12|34" to goods ids; the first key whose parts contain
		// every requested spec id gives the result, and null is returned when no key matches or no
		// detail is loaded.
		String gid = null;
		if (detail != null) {
			List<GoodsDetail.SpecId> idList = detail.getSpecIdList();
			if (idList != null) {
				for (GoodsDetail.SpecId id : idList) {
					String spec = id.getSpec();
					// Keys without "|" are never matched, so single-spec entries are skipped.
					if (spec != null && spec.contains("|")) {
						String[] ids = spec.split("\\|");
						boolean isSameSpec = matchId(ids, specIdList);
						if (isSameSpec) {
							gid = id.getGoods_id();
							break;
						}
					}
				}
			}
		}
		return gid;
	}

	/**
	 * True when every non-empty requested id appears among the key's parts: parts {12, 34} match
	 * requests [34, 12] and [12]. Order does not matter, and false is returned when either side is
	 * null or empty.
	 */
	private boolean matchId(String[] ids, List<String> specIdList) {
		boolean same = false;
		if (ids != null && specIdList != null && ids.length >= 1 && specIdList.size() >= 1) {
			Set<String> checkId = new HashSet<>();
			for (String id : ids) {
				if (!TextUtils.isEmpty(id)) {
					checkId.add(id);
				}
			}
			same = true;
			for (String id : specIdList) {
				if (!TextUtils.isEmpty(id)) {
					if (!checkId.contains(id)) {
						same = false;
						break;
					}
				}
			}
		}
		return same;
	}

	/**
	 * Loads one product: the HTTP call and parsing run on a new thread, and the result is
	 * delivered to updateGoods on the main thread. Empty ids start nothing.
	 */
	private void getGoodsDetailData(final String goodsId) {
		if (TextUtils.isEmpty(goodsId)) return;
		requestTime = System.currentTimeMillis();
		// Each call starts an independent chain, so the result of a later request simply replaces
		// detail when it arrives.
		Observable.just(goodsId)
				.map(new Function<String, JSONObject>() {
					@Override
					public JSONObject apply(String o) throws Exception {
						JSONObject jsonObject = new JSONObject();
						// An empty response or invalid JSON leaves an empty object, which the next
						// step turns into a detail holding only the goods id.
						String response = HttpNetwork.httpGet(ApiUrl.getGoodsDetailUrl(HttpNetwork.key, o));
						if (!TextUtils.isEmpty(response)) {
							long d = System.currentTimeMillis() - requestTime;
							StatisticsUtil.clickEvent("GoodsDetailActivity", "goodsData", "time", d);
							try {
								jsonObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The elapsed time is reported only when a response was received.
						return jsonObject;
					}
				})
				.map(new Function<JSONObject, GoodsDetail>() {
					@Override
					public GoodsDetail apply(JSONObject jsonObject) throws Exception {
						JSONObject datas = jsonObject.optJSONObject("datas");
						GoodsDetail detail = new GoodsDetail();
						// Parsing is skipped once the screen is finishing, producing the id-only
						// detail instead.
						if (datas != null && !isFinishing()) {
							getGoodsDetail(datas, detail);
						} else {
							detail.setGoods_id(goodsId);
						}
						return detail;
					}
				})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<GoodsDetail>() {
					@Override
					public void accept(GoodsDetail d) throws Exception {
						if (d != null) {
							// Assigning detail before updateGoods matters because canBuy and the
							// click handlers read the field, not the argument.
							detail = d;
							updateGoods(detail, goodsId);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						Log.e(TAG, "getGoodsDetailData failed", throwable);
					}
				});
	}

	/**
	 * Copies the datas object into detail field by field with opt calls, so missing keys become
	 * empty strings, 0 or false. It also rebuilds cashbackStepList from the cashback steps, which
	 * updateGoods and showPromotion read later.
	 */
	private void getGoodsDetail(JSONObject datas, GoodsDetail detail) {
		String goods_image = datas.optString("goods_image");
		detail.setGoods_image(goods_image);
		boolean is_favorate = datas.optBoolean("is_favorate");
		detail.setFavorate(is_favorate);
		Map<String, String> idMap = new HashMap<>();
		// spec_list maps a combined spec key to a goods id; it is kept both as a list for
		// getIdBySpec and as idMap for tagging spec items below.
		JSONObject spec_list = datas.optJSONObject("spec_list");
		if (spec_list != null) {
			Iterator<String> iter = spec_list.keys();
			List<GoodsDetail.SpecId> specIdList = new ArrayList<>();
			while (iter.hasNext()) {
				String k = iter.next();
				String goodsId = spec_list.optString(k);
				GoodsDetail.SpecId si = new GoodsDetail.SpecId();
				si.setSpec(k);
				si.setGoods_id(goodsId);
				specIdList.add(si);
				idMap.put(k, goodsId);
			}
			detail.setSpecIdList(specIdList);
		}
		JSONObject goods_info = datas.optJSONObject("goods_info");
		JSONObject promotion = datas.optJSONObject("promotion");
		// The top-level promotion supplies the dates, title and type.
		if (promotion != null) {
			GoodsDetail.Promotion pro = new GoodsDetail.Promotion();
			String startDate = promotion.optString("start_date");
			pro.setStart_date(startDate);
			String endDate = promotion.optString("end_date");
			pro.setEnd_date(endDate);
			pro.setTitle(promotion.optString("title"));
			pro.setPromotion_type(promotion.optString("promotion_type"));
			detail.setPromotion(pro);
		}
		if (goods_info != null) {
			// The goods-level promotion adds the lower limit, down price and show price, and its
			// type replaces the top-level promotion_type.
			JSONObject promotion2 = goods_info.optJSONObject("promotion");
			if (promotion2 != null) {
				GoodsDetail.Promotion promotion1 = detail.getPromotion();
				if (promotion1 == null) {
					promotion1 = new GoodsDetail.Promotion();
					detail.setPromotion(promotion1);
				}
				int lowerLimit = promotion2.optInt("lower_limit");
				String downPrice = promotion2.optString("down_price");
				boolean show_origin_price = promotion2.optBoolean("show_origin_price");
				String show_price = promotion2.optString("show_price");
				String type = promotion2.optString("type");
				promotion1.setPromotion_type(type);
				promotion1.setLowerLimit(lowerLimit);
				promotion1.setDownPrice(downPrice);
				promotion1.setShow_origin_price(show_origin_price);
				promotion1.setShow_price(show_price);
			}
			String goodsId = goods_info.optString("goods_id");
			detail.setGoods_id(goodsId);
			String goods_name = goods_info.optString("goods_name");
			detail.setGoods_name(goods_name);
			String goods_jingle = goods_info.optString("goods_jingle");
			detail.setGoods_jingle(goods_jingle);
			String goods_price = goods_info.optString("goods_price");
			detail.setGoods_price(goods_price);
			String goods_promotion_price = goods_info.optString("goods_promotion_price");
			detail.setGoods_promotion_price(goods_promotion_price);
			String goods_marketprice = goods_info.optString("goods_marketprice");
			detail.setGoods_marketprice(goods_marketprice);
			String goods_costprice = goods_info.optString("goods_costprice");
			detail.setGoods_costprice(goods_costprice);
			String currency = goods_info.optString("currency");
			detail.setCurrency(currency);
			String goods_salenum = goods_info.optString("goods_salenum");
			detail.setGoods_salenum(goods_salenum);

			int lowestnum = goods_info.optInt("lowestnum");
			detail.setLowestnum(lowestnum);
			int upper_limit = goods_info.optInt("upper_limit");
			detail.setUpper_limit(upper_limit);

			int goods_storage = goods_info.optInt("goods_storage");
			detail.setGoods_storage(goods_storage);
			String evaluation_count = goods_info.optString("evaluation_count");
			detail.setEvaluation_count(evaluation_count);

			String goods_verify = goods_info.optString("goods_verify");
			detail.setGoods_verify(goods_verify);
			String gc_name = goods_info.optString("gc_name");
			detail.setGc_name(gc_name);
			String promotionType = goods_info.optString("promotion_type");
			detail.setPromotionType(promotionType);


			int lower_limit = goods_info.optInt("lower_limit");
			String down_price = goods_info.optString("down_price");
			String goods_state = goods_info.optString("goods_state");
			detail.setGoods_state(goods_state);
			String cashBackTypeStr = goods_info.optString("cashback_type");

			int cashBackType = 0;
			try {
				if (!TextUtils.isEmpty(cashBackTypeStr)) {
					cashBackType = Integer.parseInt(cashBackTypeStr);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			detail.setCashBackType(cashBackType);
			String cashBackAmount = goods_info.optString("cashback_amount");
			detail.setCashBackAmount(cashBackAmount);
			String cashBackPercentStr = goods_info.optString("cashback_percent");

			// Each step-price entry that parses is stamped with the product currency, so currency
			// must be set before this loop.
			JSONArray step_price = goods_info.optJSONArray("goods_step_price");
			if (step_price != null && step_price.length() > 0) {
				List<GoodsDetail.Step> stepList = new ArrayList<>();
				int stepLen = step_price.length();
				for (int i = 0; i < stepLen; i++) {
					JSONObject o = step_price.optJSONObject(i);

					GoodsDetail.Step step = GoodsDetail.Step.parseFromJson(o);
					if(step !=null){
						step.setCurrency(detail.getCurrency());
						stepList.add(step);
					}
				}
				detail.setStepList(stepList);
			}

			float cashBackPercent = 0f;
			try {
				if (!TextUtils.isEmpty(cashBackPercentStr)) {
					cashBackPercent = Float.parseFloat(cashBackPercentStr);
				}
				// Cashback steps come from the top-level promotion's step string parsed by the
				// JSON helper; any failure here leaves the percent at 0.
				detail.setCashback_amount(goods_info.optDouble("cashback_amount"));
				if (promotion !=null){
					List<GoodsDetail.CashbackStep> cashbackSteps = JSON.parseArray(promotion.optString("step"), GoodsDetail.CashbackStep.class);
					detail.setCashback_step(cashbackSteps);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			detail.setCashBackPercent(cashBackPercent);
			JSONObject goods_spec = goods_info.optJSONObject("goods_spec");
			Set<String> set = new HashSet<>();
			List<GoodsDetail.SpecItem> gSpeclist = new ArrayList<>();
			// goods_spec lists the spec items this product has, and their ids go into a set used
			// to mark those items selected in the full spec groups.
			if (goods_spec != null) {
				Iterator<String> iter = goods_spec.keys();
				while (iter.hasNext()) {
					String k = iter.next();
					String v = goods_spec.optString(k);
					GoodsDetail.SpecItem gs = new GoodsDetail.SpecItem();
					set.add(k);
					gs.setId(k);
					gs.setValue(v);
					gSpeclist.add(gs);
				}
				detail.setGoods_spec(gSpeclist);
			}

			JSONObject spec_name = goods_info.optJSONObject("spec_name");
			List<GoodsDetail.Spec> specList = new ArrayList<>();
			if (spec_name != null) {
				Iterator<String> sIterator = spec_name.keys();
				while (sIterator.hasNext()) {
					String key = sIterator.next();
					String sName = spec_name.optString(key);
					GoodsDetail.Spec s = new GoodsDetail.Spec();
					s.setKey(key);
					s.setName(sName);
					specList.add(s);
				}
				detail.setSpecList(specList);
			}
			// Each spec group collects its items from spec_value under the group key; an item is
			// selected when its id is in goods_spec and gets the goods id from idMap, or null if
			// absent.
			JSONObject spec_value = goods_info.optJSONObject("spec_value");
			if (spec_value != null && specList.size() > 0) {
				for (GoodsDetail.Spec s : specList) {
					String key = s.getKey();
					JSONObject item = spec_value.optJSONObject(key);
					if (item != null) {
						Iterator<String> iter = item.keys();
						List<GoodsDetail.SpecItem> list = new ArrayList<>();
						while (iter.hasNext()) {
							String k = iter.next();
							String v = item.optString(k);

							GoodsDetail.SpecItem si = new GoodsDetail.SpecItem();
							si.setId(k);
							si.setValue(v);
							boolean selected = set.contains(k);
							si.setSelected(selected);
							String specGoodsId = idMap.get(k);
							si.setGoods_id(specGoodsId);
							list.add(si);
							if (selected) {
								s.setSelectedItem(si);
							}
						}
						s.setList(list);
					}
				}
			}
		}
		// Store scores are read from the credit credit fields of the three credit objects.
		JSONObject store_info = datas.optJSONObject("store_info");
		if (store_info != null) {
			String store_name = store_info.optString("store_name");
			detail.setStore_name(store_name);
			JSONObject store_presales = store_info.optJSONObject("store_presales");
			if (store_presales != null) {
				String num = store_presales.optString("num");
				detail.setStore_presales_num(num);
			}
			JSONObject store_credit = store_info.optJSONObject("store_credit");
			if (store_credit != null) {
				JSONObject store_desccredit = store_credit.optJSONObject("store_desccredit");
				String store_desccredit_credit = store_desccredit.optString("credit");
				detail.setStore_desccredit_credit(store_desccredit_credit);
				JSONObject store_servicecredit = store_credit.optJSONObject("store_servicecredit");
				String store_servicecredit_credit = store_servicecredit.optString("credit");
				detail.setStore_servicecredit_credit(store_servicecredit_credit);
				JSONObject store_deliverycredit = store_credit.optJSONObject("store_deliverycredit");
				String store_deliverycredit_credit = store_deliverycredit.optString("credit");
				detail.setStore_deliverycredit_credit(store_deliverycredit_credit);
			}
		}

		// Recommendations keep only id, name, promotion price and image URL.
		JSONArray goods_commend_list = datas.optJSONArray("goods_commend_list");
		if (goods_commend_list != null) {
			int commendListLen = goods_commend_list.length();
			ArrayList<GoodsDetailCommend> commendList = new ArrayList<>(commendListLen);
			for (int i = 0; i < commendListLen; i++) {
				JSONObject commend = goods_commend_list.optJSONObject(i);
				GoodsDetailCommend gCommend = new GoodsDetailCommend();
				gCommend.setGoods_id(commend.optString("goods_id"));
				gCommend.setGoods_name(commend.optString("goods_name"));
				gCommend.setGoods_promotion_price(commend.optString("goods_promotion_price"));
				gCommend.setGoods_image_url(commend.optString("goods_image_url"));
				commendList.add(gCommend);
			}
			detail.setGoods_commend_list(commendList);
		}

		// The in-store and selling flags come from goods_hair_info; without it both stay at their
		// defaults and canBuy is false.
		JSONObject goods_hair_info = datas.optJSONObject("goods_hair_info");
		if (goods_hair_info != null) {
			boolean if_store = goods_hair_info.optBoolean("if_store");
			detail.setIf_store(if_store);
			boolean is_sell = goods_hair_info.optBoolean("is_sell");
			detail.setSell(is_sell);
		}
		//套装
		JSONObject bundling = datas.optJSONObject("bundling");
		// The bundle offer holds its price, master goods id, stock, minimum count and item list;
		// every item is stamped with the product currency.
		if (bundling != null) {
			String bl_id = bundling.optString("bl_id");
			String bl_price = bundling.optString("bl_price");
			String master_goods_id = bundling.optString("master_goods_id");
			GoodsDetail.PackageOffer po = new GoodsDetail.PackageOffer();
			po.setBl_id(bl_id);
			po.setBl_price(bl_price);
			po.setMaster_goods_id(master_goods_id);
			po.setStock(bundling.optInt("stock"));
			po.setMin_limit(bundling.optString("min_limit"));
			JSONArray bundling_goods_list = bundling.optJSONArray("bundling_goods_list");
			if (bundling_goods_list != null) {
				int len = bundling_goods_list.length();
				List<GoodsDetail.PackageOfferItem> poList = new ArrayList<>();
				for (int i = 0; i < len; i++) {
					GoodsDetail.PackageOfferItem poi = new GoodsDetail.PackageOfferItem();
					JSONObject boundGoods = bundling_goods_list.optJSONObject(i);
					String goods_name = boundGoods.optString("goods_name");
					String bound_goods_image = boundGoods.optString("goods_image");
					String bl_num = boundGoods.optString("bl_num");
					String is_master = boundGoods.optString("is_master");
					poi.setGoods_name(goods_name);
					poi.setGoods_image(bound_goods_image);
					poi.setBl_num(bl_num);
					poi.setIs_master(is_master);
					poi.setGoods_price(boundGoods.optString("goods_price"));
					poi.setCurrency(detail.getCurrency());
					poList.add(poi);
				}
				po.setPkgList(poList);
			}
			detail.setPackageOffer(po);
		}
		// cashbackStepList stays null without steps and becomes a list otherwise, so an empty list
		// means steps existed but all entries were null.
		List<GoodsDetail.CashbackStep> cashbackSteps = detail == null ? null : detail.getCashback_step();
		cashbackStepList = cashbackSteps == null ? null : new ArrayList<String>();
		if (cashbackStepList != null) {
			boolean isFirst = true;
			for (GoodsDetail.CashbackStep cs : cashbackSteps) {
				if (cs != null) {
					// A step shows a percentage only when its amount is 0 and its percent is not;
					// otherwise the amount is shown, as "shop over <currency> <require> & get
					// <currency> <value> back".
					String cashbackValue = cs.getAmount() == 0 && cs.getPercent() != 0 ? Utils.floatToPercent(cs.getPercent()) : Utils.as2point(cs.getAmount());
					String s = "shop over " + detail.getCurrency() + " " + Utils.as2point(cs.getRequire()) + " & get " + detail.getCurrency() + " " + cashbackValue + " back";
					cashbackStepList.add(s);
					cashbackStepStr = cashbackStepStr + (isFirst ? "" : "\n") + s;
					isFirst = false;
				}
			}
		}
	}

	/**
	 * Lets the favorite animation run a change, the icon swap, before scaling starts.
	 */
	private interface ScaleCallBack {
		void onScale();
	}

	/**
	 * Runs the callback at once, then grows the view to 130 percent around its centre over 500 ms
	 * and, when that ends, shrinks it back to full size over 200 ms.
	 */
	public void setScaleAnimation(final ImageView mView, final ScaleCallBack callBack) {
		callBack.onScale();
		//定义一个放大动画
		Animation mScaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		mScaleAnimation.setDuration(500);

		mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Animation mScaleAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				mScaleAnimation.setDuration(200);
				mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				mView.startAnimation(mScaleAnimation);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		mView.startAnimation(mScaleAnimation);


	}

	/**
	 * Unlike the panel handlers, which default to 1, unparsable text gives 0 here so addToCart and
	 * buyNow reject it.
	 */
	private int getInputNum() {
		int cart_count = 0;
		String count = clr_num.getText().toString();
		try {
			cart_count = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cart_count;
	}

	@Override
	protected Tracker getTracker() {
		// The shared tracker's user id is set to the current key each time this is called.
		Tracker t = ShopApplicationLike.getInstance().getTracker();
		t.setUserId(HttpNetwork.key);
		return t;
	}

	/**
	 * The goods id is the only parameter, so the minimum, maximum and actual counts are all 1.
	 */
	@Override
	public int getParameterMinCount() {
		return 1;
	}

	@Override
	public int getParameterMaxCount() {
		return 1;
	}

	@Override
	public int getParameterCount() {
		return 1;
	}

	/**
	 * Returns null while no goods id is known. With a rule, the app URL is used as is when it is
	 * an absolute wap URL or appended to the HTML base otherwise; exactly one wap parameter adds
	 * "?name=id", so appUrl "goods.html" with parameter goods_id and id 42 gives the base plus
	 * "goods.html?goods_id=42". Without a rule, the standard product page URL is used.
	 */
	@Override
	public String toWebUrl(NativeWebRule.Rule matchRule) {
		String url = null;
		if (!TextUtils.isEmpty(goodsId)) {
			if (matchRule != null) {
				if (matchRule.isWapAbsUrl()) {
					url = matchRule.getAppUrl();
				} else {
					url = ApiUrl.getHtmlUrl() + matchRule.getAppUrl();
				}
				List<String> wapParam = matchRule.getWapParam();
				// With zero or several wap parameters no query string is added.
				if (wapParam != null && wapParam.size() == 1) {
					url += "?" + wapParam.get(0) + "=" + goodsId;
				}
			} else {
				url = ApiUrl.getGoodsDetailHtmlUrl(goodsId);
			}
		}
		return url;
	}

	/**
	 * Returns this screen so the network callbacks can show toasts with it.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}
}
