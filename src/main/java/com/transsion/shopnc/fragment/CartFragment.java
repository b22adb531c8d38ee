/*
 * Loads the shopping cart from the server and shows it as one flat list of mixed rows in a
 * RecyclerView. getCartData builds an RxJava chain that, on a new thread, posts the stored user
 * key to the cart URL and parses the JSON into a header per store followed by that store's goods:
 * first the goods inside promotion collections, then the plain goods. parseGoodsList turns each
 * goods array into CartGoods rows, putting a main item's bundle members right after it. The
 * finished list is delivered on the main thread, where the adapter is created on the first load
 * and given new data after that. The cart reloads on every resume and when the test view is
 * tapped.
 */
package com.transsion.shopnc.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.CartMultiItemAdapter;
import com.transsion.shopnc.model.CartGoods;
import com.transsion.shopnc.model.CartGoodsGroup;
import com.transsion.shopnc.model.OrderConfirmationGoods;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.Arith;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.extra.EcommerceItems;

public class CartFragment extends Fragment {
    private static final String TAG = "CartFragment";
    @BindView(R.id.cartRv)
    RecyclerView cartRv;

    /**
     * Reloads the cart on tap in non-editable mode, the same request onResume makes.
     */
    @OnClick(R.id.test)
    void test(){
        getCartData(false);
    }

    /**
     * Created on the first successful load, not in onCreateView, so cartRv has no adapter until
     * data arrives.
     */
    private CartMultiItemAdapter cartAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart,container,false);
        ButterKnife.bind(this,view);
        Activity activity = getActivity();
        LinearLayoutManager lineManager = new LinearLayoutManager(activity);
        lineManager.setOrientation(LinearLayoutManager.VERTICAL);
        cartRv.setLayoutManager(lineManager);
        cartRv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(view.getContext())
                        .color(Color.parseColor("#dbdbdb"))
                        .size(1)
                        .margin(30,30)
                        .build());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume fetches a fresh, non-editable cart.
        getCartData(false);
    }

    /**
     * editable is sent as "1" or "0"; both callers here pass false.
     */
    private void getCartData(final boolean editable){

        // The URL is the only item; the first map makes the blocking request, which runs on the
        // thread chosen by subscribeOn below.
        Observable.just(ApiUrl.getCarListUrl())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        Map<String,String> form = new HashMap<>();
                        // The key is read from shared preferences on each load, so a changed key
                        // is used by the next request.
                        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
                        form.put("key",userKey);
                        form.put("editable",editable?"1":"0");
                        // Synchronous post that blocks this worker thread until the reply arrives.
                        String result = HttpNetwork.httpPostSyncString(s,form);
                        // A null response becomes "". Parsing "" then throws JSONException, which
                        // goes to the subscriber's error handler.
                        if(result==null){
                            result = "";
                        }
                        // Logs the full raw reply at error level.
                        Log.e(TAG, "cart list: "+result);
                        return result;
                    }
                })
                .map(new Function<String, List<MultiItemEntity>>() {
                    @Override
                    public List<MultiItemEntity> apply(String s) throws Exception {
                        JSONObject json = new JSONObject();
                        //只有最后一层数据
                        List<MultiItemEntity> list = new ArrayList<>();

                        try {
                            json = new JSONObject(s);
                            // A reply without "datas" gives an empty list, which clears the cart
                            // on screen instead of taking the error path.
                            JSONObject datas = json.optJSONObject("datas");
                            if(datas!=null){
                                String origin_price  = datas.optString("origin_price");
                                String sum  = datas.optString("sum");
                                String currency  = datas.optString("currency");
                                int cartNum  = datas.optInt("datas");
                                int available_goods_count  = datas.optInt("available_goods_count");
                                JSONArray cart_list = datas.optJSONArray("cart_list");
                                if(cart_list!=null){
                                    // Each entry of cart_list is one store; null entries are
                                    // skipped.
                                    int cartLen = cart_list.length();
                                    for(int i=0;i<cartLen;i++){
                                        JSONObject section = cart_list.optJSONObject(i);
                                        if(section!=null){
                                            CartGoodsGroup group = new CartGoodsGroup();
                                            String storeId  = section.optString("store_id");
                                            String storeName  = section.optString("store_name");
                                            String storeCashback  = section.optString("store_cashback_amount");
                                            String storeDiscount  = section.optString("store_discount_amount");
                                            String currencyGroup  = section.optString("currency");
                                            group.setCurrency(currencyGroup);
                                            group.setStore_id(storeId);
                                            group.setStore_name(storeName);
                                            group.setStore_cashback_amount(storeCashback);
                                            group.setStore_discount_amount(storeDiscount);

                                            // The store header goes in before its goods, so the
                                            // flat list reads like [store A, A's collection goods,
                                            // A's plain goods, store B, ...].
                                            list.add(group);
                                            JSONArray collectionsArray = section.optJSONArray("collections");
                                            if(collectionsArray!=null){
                                                int len = collectionsArray.length();
                                                for(int j=0;j<len;j++){
                                                    JSONObject collItem = collectionsArray.optJSONObject(j);
                                                    // A null entry in "collections" throws here. The
                                                    // catch below passes the error on, so no partial
                                                    // list is shown.
                                                    JSONObject promotion_info = collItem.optJSONObject("promotion_info");
                                                    // Stays null when the collection has no
                                                    // promotion_info, and parseGoodsList then attaches
                                                    // null to the collection's first row.
                                                    OrderConfirmationGoods.CollectionsPromotionInfo collectionsPromotionInfo = null;

                                                    if(promotion_info!=null){
                                                        collectionsPromotionInfo = new OrderConfirmationGoods.CollectionsPromotionInfo();
                                                        String amount_type = promotion_info.optString("amount_type");
                                                        String current_favor = promotion_info.optString("current_favor");
                                                        collectionsPromotionInfo.setCurrent_favor(current_favor);
                                                        collectionsPromotionInfo.setPromotion_id(promotion_info.optString("promotion_id"));
                                                        collectionsPromotionInfo.setPromotion(promotion_info.optString("promotion"));
                                                        collectionsPromotionInfo.setAmount_type(amount_type);
                                                        collectionsPromotionInfo.setBuy_again_amount(promotion_info.optString("buy_again_amount"));
                                                        collectionsPromotionInfo.setCollection_amount(promotion_info.optString("collection_amount"));
                                                        collectionsPromotionInfo.setCollection_origin_amount(promotion_info.optString("collection_origin_amount"));
                                                        // optInt gives 0 when the count or step is missing
                                                        // or not numeric.
                                                        collectionsPromotionInfo.setCollection_goods_count(promotion_info.optInt("collection_goods_count"));
                                                        collectionsPromotionInfo.setCurrent_require(promotion_info.optString("current_require"));
                                                        collectionsPromotionInfo.setCurrent_step(promotion_info.optInt("current_step"));
                                                        collectionsPromotionInfo.setCurrent_promotion_amount(promotion_info.optString("current_promotion_amount"));
                                                        collectionsPromotionInfo.setNext_favor(promotion_info.optString("next_favor"));
                                                        collectionsPromotionInfo.setNext_require(promotion_info.optString("next_require"));
                                                        collectionsPromotionInfo.setNext_promotion_amount(promotion_info.optString("next_promotion_amount"));
                                                        collectionsPromotionInfo.setLast_append_time(promotion_info.optString("last_append_time"));
                                                    }
                                                    JSONArray goods_list = collItem.optJSONArray("goods_list");
                                                    if(goods_list!=null){
                                                        // true marks these rows as collection goods, and the
                                                        // collection's promotion is passed so the first row
                                                        // can carry it.
                                                        List<CartGoods> collectionsGoodsList = parseGoodsList(goods_list,true,collectionsPromotionInfo);
                                                        if(collectionsGoodsList!=null){
                                                            list.addAll(collectionsGoodsList);
                                                        }
                                                    }
                                                }
                                            }

                                            JSONArray goods = section.optJSONArray("goods");
                                            if(goods!=null){
                                                // Plain goods belong to no collection, so false and
                                                // null are passed.
                                                List<CartGoods> cartGoodsList = parseGoodsList(goods,false,null);
                                                if(cartGoodsList!=null){
                                                    list.addAll(cartGoodsList);
                                                }
                                            }
                                        }
                                    }
                                }

                            }


                        } catch (JSONException e) {
                            // Errors are logged and rethrown so RxJava routes them to the error
                            // consumer instead of emitting a list.
                            e.printStackTrace();
                            throw e;
                        }catch (Exception e){
                            e.printStackTrace();
                            throw e;
                        }
                        // Parse errors reach the subscriber's error handler. Otherwise it receives
                        // the whole list.
                        return list;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MultiItemEntity>>() {
                    @Override
                    public void accept(List<MultiItemEntity> list) throws Exception {
                        // Skips the update if the fragment was detached while the request ran.
                        if(isAdded()) {
                            if (cartAdapter == null) {
                                cartAdapter = new CartMultiItemAdapter(list);
                            } else {
                                cartAdapter.setNewData(list);
                            }
                            // setAdapter runs on each load, which is how the adapter made on the
                            // first load gets attached.
                            cartRv.setAdapter(cartAdapter);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The cart shown before is kept when the response cannot be read.
                        Log.e(TAG, "cart list failed", throwable);
                    }
                });
    }

    /**
     * Turns one goods array into CartGoods rows in order: each main item, then its non-master
     * bundle members. isCollection is stamped on the main items, and the collection promotion goes
     * only on the first one. A null array gives an empty list, never null.
     */
    private List<CartGoods> parseGoodsList(JSONArray goods_list,boolean isCollection,OrderConfirmationGoods.CollectionsPromotionInfo collectionsPromotionInfo){
        List<CartGoods> goodsList = new ArrayList<>();
        if(goods_list!=null){
            int len = goods_list.length();
            for (int i = 0; i < len; i++) {
                // A null entry here throws when read below; the caller's catch rethrows it to the
                // error consumer.
                JSONObject goods = goods_list.optJSONObject(i);
                CartGoods item = new CartGoods();
                item.setCollection(isCollection);
                // Marks the final main item of the array: with 3 goods only index 2 gets true, and
                // bundle members are not counted.
                item.setLastCollection(i==len-1);
                item.setUnderStock(false);
                String gc_id = goods.optString("gc_id");
                item.setGoods_id(goods.optString("goods_id"));
                item.setGoods_name(goods.optString("goods_name"));
                item.setCart_id(goods.optString("cart_id"));
                String currency = goods.optString("currency");
                item.setCurrency(currency);
                String goods_image_url = goods.optString("goods_image_url");

                item.setGoods_image_url(goods_image_url);
                String goods_num = goods.optString("goods_num");
                // goods_num is kept as the string for display and as an int for the tracking item;
                // optInt gives 0 if it is missing or not numeric.
                int goodsNum = goods.optInt("goods_num");

                item.setGoods_num(goods_num );
                item.setGoods_price(goods.optString("goods_price"));
                item.setShow_price(goods.optString("show_price"));
                // optDouble gives NaN when show_price is missing or not numeric.
                double showPrice = goods.optDouble("show_price");
                int showPriceCent = 0;
                try {
                    // Price in cents for tracking: multiplied by 100 through Arith.mul and
                    // truncated to int, so 12.5 gives 1250; an exception leaves 0.
                    showPriceCent = (int) Arith.mul(showPrice,100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.setGoods_promotion_price(goods.optString("goods_promotion_price"));
                item.setGoods_original_price(goods.optString("goods_original_price"));
                item.setCreate_time(goods.optLong("create_time"));
                String goodsPromotion = goods.optString("promotion");
                item.setPromotion(goodsPromotion);
                JSONObject promotion_info = goods.optJSONObject("promotion_info");
                if(promotion_info!=null){
                    OrderConfirmationGoods.PromotionInfo promotionInfo = new OrderConfirmationGoods.PromotionInfo();
                    promotionInfo.setPromotion_id(promotion_info.optString("promotion_id"));
                    promotionInfo.setPromotion_name(promotion_info.optString("promotion_name"));
                    promotionInfo.setCashback_amount(promotion_info.optString("cashback_amount"));
                    promotionInfo.setCashback_percent(promotion_info.optString("cashback_percent"));
                    promotionInfo.setLower_limit(promotion_info.optString("lower_limit"));
                    promotionInfo.setCashback_type(promotion_info.optString("cashback_type"));
                    promotionInfo.setDown_price(promotion_info.optString("down_price"));
                    item.setPromotionInfo(promotionInfo);
                }
                // Only the array's first row carries the collection promotion; for plain goods the
                // value set is null.
                if(i==0){
                    item.setCollectionsInfo(collectionsPromotionInfo);
                }
                // Tracking item with the cent price and int quantity; a master bundle entry later
                // replaces its price with the bundle price.
                EcommerceItems.Item item0 = new EcommerceItems.Item(item.getGoods_id())
                        .name(item.getGoods_name())
                        .category("")
                        .price(showPriceCent)
                        .quantity(goodsNum)
                        ;
                // The main item is added before its bundle members so they follow it in the list.
                goodsList.add(item);
                JSONArray bl_goods_list = goods.optJSONArray("bl_goods_list");
                if(bl_goods_list!=null){
                    int blSize = bl_goods_list.length();
                    // Non-master members are gathered here and appended after the main item once
                    // the loop ends.
                    ArrayList<CartGoods> bundList = new ArrayList<>();
                    for (int j = 0; j < blSize; j++) {
                        JSONObject blGoods = bl_goods_list.optJSONObject(j);
                        String show_price = blGoods.optString("show_price");
                        double pkgShowPrice = blGoods.optDouble("show_price");
                        int pkgShowPriceCent = 0;
                        try {
                            pkgShowPriceCent = (int) Arith.mul(pkgShowPrice,100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String goods_name = blGoods.optString("goods_name");
                        String bl_num = blGoods.optString("bl_num");
                        String is_master = blGoods.optString("is_master");
                        String goods_image = blGoods.optString("goods_image");
                        String currencyBl = blGoods.optString("currency");
                        String goodsId = blGoods.optString("goods_id");

                        // The master entry ("1") updates the main item itself: its name, image,
                        // bundle price and bundle count replace the values read from the goods
                        // object.
                        if("1".equals(is_master)){
                            item.setGoods_name(goods_name);
                            item.setPkgShow_price(show_price);
                            item0.price(pkgShowPriceCent);
                            item.setBl_num(bl_num);

                            item.setPackageOffer(true);
                            item.setIs_master(true);
                            item.setGoods_image_url(goods_image);
                            // True only when the master is the last entry of bl_goods_list: with 3
                            // entries, only when it sits at j == 2.
                            item.setLastPackageOffer(j==blSize-1);

                            // Uses the bundle's currency when the item's currency is null or the
                            // text "null".
                            if(item.getCurrency()==null||"null".equals(item.getCurrency())){
                                item.setCurrency(currencyBl);
                            }
                        }else {
                            // Every other entry becomes its own row and takes the main item's
                            // goods_num as its quantity.
                            CartGoods bundGoods = new CartGoods();
                            bundGoods.setUnderStock(false);
                            bundGoods.setGoods_name(goods_name);
                            bundGoods.setShow_price(show_price);
                            bundGoods.setPkgShow_price(show_price);
                            bundGoods.setBl_num(bl_num);
                            bundGoods.setPackageOffer(true);
                            bundGoods.setIs_master(false);
                            bundGoods.setGoods_id(goodsId);
                            bundGoods.setGoods_image_url(goods_image);

                            bundGoods.setGoods_num(goods_num);
                            // Fills the member's currency from the bundle entry when none is set.
                            if(bundGoods.getCurrency()==null||"null".equals(bundGoods.getCurrency())){
                                bundGoods.setCurrency(currencyBl);
                            }
                            // Marks the last bundle entry: with 3 entries, only j == 2 gets true.
                            bundGoods.setLastPackageOffer(j==blSize-1);
                            EcommerceItems.Item item1 = new EcommerceItems.Item(bundGoods.getGoods_id())
                                    .name(bundGoods.getGoods_name())
                                    .category("")
                                    .price(pkgShowPriceCent)
                                    .quantity(goodsNum)
                                    ;
                            bundList.add(bundGoods);
                        }
                    }
                    // Members go in after the main item, in bundle order.
                    goodsList.addAll(bundList);
                }
            }
        }
        // Never null; empty when goods_list is null or has no entries.
        return goodsList;
    }
}
