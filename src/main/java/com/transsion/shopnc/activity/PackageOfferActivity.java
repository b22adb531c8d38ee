/*
 * Shows the bundle offers for one product and lets the user add a bundle to the cart. onCreate
 * reads the goods id from the launching intent, sets up a vertical list and calls
 * loadPackageOffer, which fetches JSON on a new thread, turns it into PackageOffer objects with
 * parsePackageOffer and sets a fresh adapter on the main thread. Adding to the cart starts when an
 * EventBus event carrying a PackageOffer reaches onMessageEvent, which calls addCart. On success,
 * addCart refreshes the notice badge and shows either the server's error or its returned text as a
 * toast. The user key from shared preferences goes with the offer, cart and notice requests.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.PackageOfferListAdapter;
import com.transsion.shopnc.bases.BaseActivity;
import com.transsion.shopnc.beans.GoodsDetail;
import com.transsion.shopnc.groupview.TitleViewToHome;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.StatisticsUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * package offer activity
 */

public class PackageOfferActivity extends BaseActivity{

    public static final String TAG = "PackageOfferActivity";
    /**
     * Static, so all instances share it; with no argument it is bound to the looper of the thread
     * that initialized the class. addCart's success callback uses it to post its toasts.
     */
    private static final Handler handler = new Handler();

    /**
     * Intent extra key: goPackageOfferActivity writes the goods id under it and onCreate reads it
     * back.
     */
    public static final String NAME_GOODS_ID = "goods_id";

    public ImageView ivMore;
    /**
     * Goods id taken from the intent; loadPackageOffer does nothing when it is null or empty.
     */
    private String goodsId;

    /**
     * Does nothing when activity is null. A null goodId still opens the screen, but no offers are
     * loaded.
     */
    public static void goPackageOfferActivity(Activity activity, String goodId) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PackageOfferActivity.class);
        intent.putExtra(NAME_GOODS_ID, goodId);
        activity.startActivity(intent);
    }

    @BindView(R.id.titleView)
    TitleViewToHome mTitleView;

    @BindView(R.id.pkgOfferRv)
    RecyclerView pkgOfferRv;

    /**
     * Left empty, as are initData and initEvent; all setup for this screen is done in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the onCreate time for the performance trace before super runs; onStart and
        // onResume do the same for their own stages.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.PackageOfferActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_offer);
        // Must follow setContentView so the @BindView fields resolve against this layout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra(NAME_GOODS_ID);
        }
        mTitleView.setLeftClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hands the title bar's notice icon to the inherited ivBaseNotice field.
        ivBaseNotice = mTitleView.ivNotice;

        LinearLayoutManager lineManager = new LinearLayoutManager(getActivity());
        lineManager.setOrientation(LinearLayoutManager.VERTICAL);
        pkgOfferRv.setLayoutManager(lineManager);
        ivMore = findViewById(R.id.iv_more);
        // Runs last, after the RecyclerView has its layout manager, because the result is set as
        // that view's adapter.
        loadPackageOffer();
    }

    /**
     * Builds one PackageOffer per entry of the datas.bundling_list object, and each offer gets the
     * shared datas.currency. A missing datas or bundling_list gives an empty list, and any
     * exception stops parsing and returns the offers added so far. Example:
     * {"datas":{"currency":"X","bundling_list":{"a":{"bl_id":"5","bundling_goods_list":[{},{}]}}}}
     * gives one offer with bl_id "5", currency "X" and a pkgList of two items.
     */
    private List<GoodsDetail.PackageOffer> parsePackageOffer(String s){
        List<GoodsDetail.PackageOffer> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject datasJson = jsonObject.optJSONObject("datas");
            if (datasJson != null) {
                String currency = datasJson.optString("currency");
                JSONObject bundlingListJson = datasJson.optJSONObject("bundling_list");
                if (bundlingListJson != null) {
                    // Offers are added in the order the keys iterator returns them; the keys
                    // themselves are not stored.
                    Iterator<String> iter = bundlingListJson.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        JSONObject section = bundlingListJson.optJSONObject(key);
                        if (section != null) {
                            String bl_id = section.optString("bl_id");
                            String bl_price = section.optString("bl_price");
                            String master_goods_id = section.optString("goods_id");
                            GoodsDetail.PackageOffer po = new GoodsDetail.PackageOffer();
                            po.setBl_id(bl_id);
                            po.setBl_price(bl_price);
                            po.setOrigin_price(section.optString("origin_price"));
                            po.setMaster_goods_id(master_goods_id);
                            // optInt gives 0 when stock is missing or not a number.
                            po.setStock(section.optInt("stock"));
                            po.setCurrency(currency);
                            // Kept as text; onMessageEvent turns an empty or "null" value into
                            // quantity "1".
                            po.setMin_limit(section.optString("min_limit"));
                            JSONArray bundling_goods_list = section.optJSONArray("bundling_goods_list");
                            // When bundling_goods_list is absent, pkgList is never set on this
                            // offer.
                            if (bundling_goods_list != null) {
                                int len = bundling_goods_list.length();
                                List<GoodsDetail.PackageOfferItem> poList = new ArrayList<GoodsDetail.PackageOfferItem>();
                                for (int i = 0; i < len; i++) {
                                    GoodsDetail.PackageOfferItem poi = new GoodsDetail.PackageOfferItem();
                                    JSONObject boundGoods = bundling_goods_list.optJSONObject(i);
                                    String goods_name = boundGoods.optString("goods_name");
                                    String goods_image = boundGoods.optString("goods_image");
                                    String bl_num = boundGoods.optString("bl_num");
                                    String is_master = boundGoods.optString("is_master");
                                    poi.setGoods_name(goods_name);
                                    poi.setGoods_image(goods_image);
                                    poi.setBl_num(bl_num);
                                    poi.setIs_master(is_master);
                                    poi.setGoods_id(boundGoods.optString("goods_id"));
                                    poList.add(poi);
                                }
                                po.setPkgList(poList);
                            }
                            list.add(po);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs the blocking HTTP GET and the parsing on a new thread, then switches to the main thread
     * to touch the RecyclerView. Each call replaces the adapter with a new one.
     */
    private void loadPackageOffer() {
        if (TextUtils.isEmpty(goodsId)) return;
        Observable.just(goodsId).map(new Function<String, List<GoodsDetail.PackageOffer>>() {
            @Override
            public List<GoodsDetail.PackageOffer> apply(String s) throws Exception {
                String key = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
                String url = ApiUrl.getPackageOffer(s, key);
                String result = HttpNetwork.httpGet(url);
                List<GoodsDetail.PackageOffer> list = new ArrayList<GoodsDetail.PackageOffer>();
                // An empty response skips parsing and yields an empty list.
                if (!TextUtils.isEmpty(result)){
                    list = parsePackageOffer(result);
                }
                return list;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsDetail.PackageOffer>>() {
                    @Override
                    public void accept(List<GoodsDetail.PackageOffer> list) throws Exception {
                        // addAll compiles because PackageOffer is a MultiItemEntity, so the offers
                        // can be handed to the adapter directly.
                        List<MultiItemEntity> data = new ArrayList<>();
                        if (list != null) {
                            data.addAll(list);
                        }
                        PackageOfferListAdapter pkgAdapter = new PackageOfferListAdapter(data);
                        pkgOfferRv.setAdapter(pkgAdapter);
                    }
                });
    }

    /**
     * Delivered on the main thread. The quantity sent is the offer's min_limit, for example "3"
     * sends 3, while "" or the JSON-null text "null" sends "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsDetail.PackageOffer packageOffer) {
        String quantity = packageOffer.getMin_limit();
        if (TextUtils.isEmpty(quantity) || "null".equals(quantity)) {
            quantity = "1";
        }
        // The click is recorded before the cart request is made.
        StatisticsUtil.clickEvent(TAG, "PackageOfferToAddToCart");
        addCart(packageOffer.getBl_id(), quantity);
    }

    /**
     * Posts key, bl_id, quantity and client=android to the add-to-cart URL, and failures are
     * ignored. Example: a body of {"datas":{"error":"Out of stock"}} toasts "Out of stock"; a body
     * of {"datas":"added"} has no datas object and no "error" text, so it toasts "added".
     */
    private void addCart(final String bl_id, final String quantity) {
        HashMap<String, String> requestForm = new HashMap<>();
        String key = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", key);
        requestForm.put("bl_id", bl_id);
        requestForm.put("quantity", quantity);
        requestForm.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getAddCartUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
            }

            @Override
            public void onSuccess(String body) {
                // Called before the finishing check, so the badge request goes out even if the
                // screen is closing.
                refreshNotice();
                if (!PackageOfferActivity.this.isFinishing()) {
                    final String error;
                    try {
                        JSONObject json = new JSONObject(body);
                        JSONObject datas = json.optJSONObject("datas");
                        if (datas != null) {
                            error = datas.optString("error");
                            if (!TextUtils.isEmpty(error)) {
                                // The error toast is posted through the static handler, and the
                                // return skips the success toast.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Activity activity = getActivity();
                                        if(activity != null){
                                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                return;
                            }
                        }
                        // A plain substring check on the raw body: any "error" text, even an empty
                        // error field, suppresses the success toast.
                        if (body != null && !body.contains("error")) {
                            // optString gives the string value of datas, or its JSON text if it is
                            // an object.
                            final String tip = json.optString("datas");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PackageOfferActivity.this.showShortToast(tip);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Appends the key and client to the notice URL and passes the response body to
     * HomeActivity.onGetNoticeSuccess with this activity; failures are ignored.
     */
    private void refreshNotice() {
        String key = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        final String url = ApiUrl.getNoticeUrl() + "&key=" + key + "&client=android";
        HttpNetwork.asyncGet(url, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {

            }

            @Override
            public void onSuccess(final String body) {
                HomeActivity.onGetNoticeSuccess(PackageOfferActivity.this, body);
            }
        });
    }

    /**
     * Returns this activity; the error toast runnable and the list's layout manager use it as
     * their context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.PackageOfferActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.PackageOfferActivity");
        super.onStart();
    }
}
