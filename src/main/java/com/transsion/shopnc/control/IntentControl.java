/*
 * Static helpers that build and start Android intents for the app's screens; each method does
 * nothing when the passed context is null. Several routes depend on Config.isIndia(): login picks
 * a combined login-register screen, and search opens a native screen instead of a web page.
 * toH5Activity first maps recognised URLs to native screens and otherwise opens an in-app web view
 * for a result. toSearchActivity and toH5Activity call each other, but the search mapping runs
 * only inside the India branch, where toSearchActivity opens the native screen, so no cycle arises
 * while Config.isIndia() answers the same on both calls.
 */
package com.transsion.shopnc.control;

import com.transsion.shopnc.configs.IntConstant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.activity.BrowseListActivity;
import com.transsion.shopnc.activity.ChangePasswordActivity;
import com.transsion.shopnc.activity.FeedbackActivity;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.activity.H5BrowseActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.LoginActivity;
import com.transsion.shopnc.activity.LoginRegisterActivity;
import com.transsion.shopnc.activity.ProductListActivity;
import com.transsion.shopnc.activity.RegisterActivity;
import com.transsion.shopnc.activity.SearchActivity;
import com.transsion.shopnc.activity.SettingActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.activity.VersionInfoActivity;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;

public class IntentControl {

	public static void toLoginAc(Context mContext) {
		if (null != mContext) {
			Intent loginIntent = Config.isIndia() ? new Intent(mContext,LoginRegisterActivity.class)
					: new Intent(mContext, LoginActivity.class);
			mContext.startActivity(loginIntent);
		}
	}

	public static void toRegist(Activity mContext) {
		if (null != mContext) {
			Intent regitstIntent = new Intent(mContext, RegisterActivity.class);
			mContext.startActivity(regitstIntent);
		}
	}

	public static void toHome(Context mContext) {
		if (null != mContext) {
			Intent homeIntent = new Intent(mContext, HomeActivity.class);
			mContext.startActivity(homeIntent);
		}
	}

	/**
	 * The chosen item travels under the extra key "TOHOMEITEM", so HomeActivity must read that
	 * exact key to pick it up.
	 */
	public static void toHomeWithItem(Context mContext, int choiceItem) {
		if (null != mContext) {
			Intent homeIntent = new Intent(mContext, HomeActivity.class);
			homeIntent.putExtra("TOHOMEITEM", choiceItem);
			mContext.startActivity(homeIntent);
		}
	}

	/**
	 * The outcome returns to mContext's onActivityResult tagged with requestCode, so the caller
	 * must use a code it recognises there.
	 */
	public static void toSetting(Activity mContext, int requestCode) {
		if (null != mContext) {
			Intent settingIntent = new Intent(mContext, SettingActivity.class);
			mContext.startActivityForResult(settingIntent, requestCode);
		}
	}

	public static void toFeedback(Activity mContext) {
		if (null != mContext) {
			Intent settingIntent = new Intent(mContext, FeedbackActivity.class);
			mContext.startActivity(settingIntent);
		}
	}

	public static void toVersionInfo(Activity mContext) {
		if (null != mContext) {
			Intent settingIntent = new Intent(mContext,
					VersionInfoActivity.class);
			mContext.startActivity(settingIntent);
		}
	}

	public static void toChangePassword(Activity mContext, int requestCode) {
		if (null != mContext) {
			Intent settingIntent = new Intent(mContext,
					ChangePasswordActivity.class);
			mContext.startActivityForResult(settingIntent, requestCode);
		}
	}

	/**
	 * No target class is set here; the caller-built mIntent is launched as given and must already
	 * name its destination.
	 */
	public static void toSelectArea(Activity mContext, int requestCode,
			Intent mIntent) {
		if (null != mContext) {
			mContext.startActivityForResult(mIntent, requestCode);
		}
	}

	public static void toSearchActivity(Activity mContext) {
		if (mContext != null) {
			if (Config.isIndia()) {
				Intent searchIntent = new Intent(mContext,
						SearchActivity.class);
				mContext.startActivity(searchIntent);
			} else {
				toH5Activity(mContext, ApiUrl.getSearchHtmlUrl());
			}
		}
	}

	public static void toH5Activity(Activity mContext, String url) {
		if (null != mContext) {
			// The from tag tells the opened screen where the user came from. For HomeActivity it
			// is replaced with the value ShopApplicationLike reports through
			// getHomeActivityFragment().
			String from = mContext.getClass().getName();
			if (HomeActivity.class.getName().equals(from)) {
				from = ShopApplicationLike.getInstance().getHomeActivityFragment();
			}
			if(Config.isIndia()){
				// A null url skips all native mapping and falls through to the web view with a
				// null LOADURL extra.
				if(url != null) {
					Uri uri = Uri.parse(url);
					if (HomeH5BrowseFragment.isGoodsDetail(uri)) {
						String goodsId = uri.getQueryParameter("goods_id");
						// An empty or absent goods_id (for example "...?goods_id=") does not
						// return here, so the URL still goes through the product list, search and
						// history checks.
						if(!TextUtils.isEmpty(goodsId)) {
							GoodsDetailActivity.goGoodsDetailActivity(mContext, goodsId, from);
							return;
						}
					}
					if (HomeH5BrowseFragment.isProductList(uri)) {
						// The whole raw query string is forwarded unparsed; for "?cat=5&sort=1"
						// the product list receives "cat=5&sort=1".
						String query = uri.getQuery();
						ProductListActivity.goProductListActivity(mContext,query, from);
						return;
					}
					if (HomeH5BrowseFragment.isSearchUrl(uri)) {
						toSearchActivity(mContext);
						return;
					}
					if (HomeH5BrowseFragment.isHistory(uri)) {
						mContext.startActivity(BrowseListActivity.createIntent(mContext));
						return;
					}
				}
			}
			// The web view is reached outside India, for a null url, or for any URL no check above
			// matched. It is started for a result with IntConstant.TO_HOMEITEM, so the caller's
			// onActivityResult can react when the page closes.
			Intent browseIntent = new Intent(mContext,
					H5BrowseActivity.class);
			browseIntent.putExtra("name_from", from);
			browseIntent.putExtra("LOADURL", url);
			mContext.startActivityForResult(browseIntent, IntConstant.TO_HOMEITEM);
		}
	}

}
