/*
 * Shows a paged list of products for a query string, with sorting, filtering, a list/grid toggle,
 * pull-to-refresh and load-more. The static launch helpers put that query string into the intent.
 * loadData copies it into requestParams, builds the sort options, sets up the refresh view and an
 * empty adapter, then requests page 1 and the cart count. Every network callback posts a Message
 * to netHandler, and all list, paging and error UI changes are made there. The sort, filter and
 * refresh actions rewrite requestParams or reset currentPage to 1 before requesting; load-more
 * raises currentPage first, and a failed page request lowers it again.
 */
package com.transsion.shopnc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.ProductListAdapter;
import com.transsion.shopnc.adapter.ProductListGridAdapter;
import com.transsion.shopnc.beans.CartCount;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.beans.ProductListBean;
import com.transsion.shopnc.beans.QuicklistKeepBean;
import com.transsion.shopnc.callbacks.ProductListCallBack;
import com.transsion.shopnc.callbacks.QuickListCallBack;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;
import com.transsion.shopnc.widget.CustomGifHeader;
import com.transsion.shopnc.widget.CustomLoadMoreView;
import com.transsion.shopnc.widget.ProductListPopwindow;
import com.transsion.shopnc.widget.QuickListPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <Pre>
 * b_id        品牌ID
 * keyword     关键词
 * </Pre>
 */
public class ProductListActivity extends GXNewBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Used both as the log tag and as the category of every statistics click event sent here.
     */
    private static final String TAG = "ProductListActivity";

    /**
     * Intent extra holding the query string, such as "keyword=..." or "gc_id=...", that becomes
     * requestParams.
     */
    public static final String NAME_PL_REQUEST = "PL_PARAMS";
    public static final String NAME_KEYWORD    = "name_keyword";
    /**
     * Passed with currentPage to ApiUrl.getProductListUrl on every product request.
     */
    public static final int    page            = 10;

    @BindView(R.id.et_product_search) EditText         etKeyword;
    @BindView(R.id.iv_productlist_change) ImageView    ivChange;
    @BindView(R.id.rl_productlist_more) View           ivMore;
    @BindView(R.id.rv_productlist) RecyclerView        rvContent;
    @BindView(R.id.xrefreshview) XRefreshView          xRefreshView;
    @BindView(R.id.line_contain_title)RelativeLayout   rlContainTitle;
    @BindView(R.id.emptyView) View                     emptyView;
    @BindView(R.id.gotop) View                         gotop;
    @BindView(R.id.tv_quicklist_filter) TextView       filterTv;
    @BindView(R.id.tv_quicklist_sales) TextView        saleTv;
    @BindView(R.id.tv_quicklist_phone) TextView        tvOverAll;

    /**
     * Mirrors the hasmore flag of the last page handled. changeOriStyle reads it to give a freshly
     * built adapter the right load-more footer state.
     */
    private boolean                     hasMore     = true;
    /**
     * One-based page index. Sort, filter and pull-down refresh set it to 1, load-more raises it
     * before requesting, and a failed product request lowers it by one again.
     */
    private int                         currentPage = 1;
    /**
     * The four sort choices shown by QuickListPopwindow, filled in initsPopwindow.
     */
    private List                        listPopData = null;
    private String                      keyword;
    /**
     * The "Overall" choice, kept so sale() and showFilter() can restore it as the current
     * selection.
     */
    private QuicklistKeepBean           firstItem;

    /**
     * Bean of the first page. Each later page sets its hasMore and appends its goods to its list
     * before the adapter is told to redraw.
     */
    ProductListBean      productListBean;
    private BaseQuickAdapter adaProductList;

    /**
     * Sort choice passed to QuickListPopwindow as the current one; updated when the user picks a
     * choice.
     */
    public QuicklistKeepBean   overallKeepBean;
    /**
     * Query string without paging, used for every product request. It may be null when the intent
     * carried no extra, and after map2QueryStr it ends with '&'.
     */
    public String              requestParams;
    public ProductListPopwindow allFilterPop;
    public QuickListPopwindow overallPopwindow;

    /**
     * Message codes: 0 carries a ProductListBean page, 1 carries error text in obj, and 5 carries
     * a CartCount. On code 1, arg1 == 1 marks a product-list failure, which also rolls back
     * paging.
     */
    Handler netHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The load-more spinner is stopped before the result is inspected, so every
                    // branch below returns with it closed.
                    xRefreshView.stopLoadMore();
                    ProductListBean tempCallBeans = (ProductListBean) msg.obj;
                    // On a later page a missing or empty list ends paging and keeps the shown items.
                    // On the first page it hides the list and shows the empty view.
                    if (tempCallBeans == null || tempCallBeans.getGoods_list() == null || tempCallBeans
                            .getGoods_list().size() < 1) {
                        if (currentPage > 1) {
                            hasMore = false;
                            if (productListBean != null) {
                                productListBean.setHasMore(false);
                            }
                            if (adaProductList != null) {
                                adaProductList.loadMoreEnd();
                            }
                            xRefreshView.stopLoadMore(false);
                            return;
                        }
                        emptyView.setVisibility(View.VISIBLE);
                        xRefreshView.setVisibility(View.GONE);
                        return;
                    } else {
                        emptyView.setVisibility(View.GONE);
                        xRefreshView.setVisibility(View.VISIBLE);
                    }
                    // Page 1 replaces the data. For example, a pull-down refresh gives 10 new
                    // items that take the place of the 30 shown before.
                    if (currentPage <= 1) {
                        productListBean = tempCallBeans;
                        List<ProductListBean.ProductListItem> list = tempCallBeans.getGoods_list();
                        // setNomalRefresh already creates an adapter, so normally the setNewData
                        // branch runs here.
                        if (null == adaProductList) {
                            adaProductList = new ProductListAdapter(list);
                            adaProductList.setOnLoadMoreListener(ProductListActivity.this, rvContent);
                            adaProductList.setLoadMoreView(new CustomLoadMoreView());
                        } else {
                            adaProductList.setNewData(list);
                        }
                        rvContent.setAdapter(adaProductList);
                    } else {
                        // A later page appends. For example, 10 items on page 2 join the 10 from
                        // page 1 in productListBean's list, so 20 are shown.
                        productListBean.setHasMore(tempCallBeans.isHasMore());
                        productListBean.getGoods_list().addAll(tempCallBeans.getGoods_list());
                        adaProductList.notifyDataSetChanged();
                    }
                    // When the page says more exist, loadMoreComplete lets the footer ask for the
                    // next page. Otherwise loadMoreEnd shows the end footer and XRefreshView stops
                    // loading without bouncing back.
                    if (tempCallBeans != null && tempCallBeans.isHasMore()){
                        hasMore = true;
                        xRefreshView.stopLoadMore();
                        Log.e(TAG, "hasMore: " + true);
                        if (adaProductList != null) {
                            adaProductList.loadMoreComplete();
                        }
                    }else{
                        hasMore = false;
                        Log.e(TAG, "hasMore: false");
                        if (adaProductList != null){
                            adaProductList.loadMoreEnd();
                        }
                        xRefreshView.stopLoadMore(false);
                    }
                    break;
                case 1:
                    xRefreshView.stopLoadMore();
                    // Only product-list failures set arg1 to 1, so a failed cart-count call never
                    // touches paging. For example, if page 3 fails, currentPage goes back to 2, so
                    // the next load-more asks for page 3 again.
                    if (msg.arg1 == 1) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        if (adaProductList != null) {
                            adaProductList.loadMoreFail();
                        }
                    }
                    // obj is either the server's error text or the generic network-error string.
                    GXToast.showToast(ProductListActivity.this,msg.obj.toString());
                    break;
                case 5:
                    CartCount cartCount = (CartCount) msg.obj;
                    // The cart badge is only turned on here, when the count is above zero. The
                    // third argument comes from the app's pending message count.
                    if (cartCount != null && cartCount.getCart_count() > 0) {
                        showNotice(true, true, ShopApplicationLike.getNoticeEvent().getMessageCount() > 0);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * True while the single-column list is shown; changeOriStyle flips it after each switch.
     */
    private boolean isNormal = true;

    @OnClick(R.id.rl_productlist_history) void history() {
        //浏览历史
        StatisticsUtil.clickEvent(TAG,"browsingHistory");
        startActivity(BrowseListActivity.createIntent(this));
    }

    /**
     * @param paramStr 参数
     */
    public static void goProductListActivity(Context context, String paramStr,String from) {
        // The "GXNewBaseActivity_From" extra holds from, or the caller's class name when from is
        // empty.
        if (null != context) {
            Intent i = new Intent(context, ProductListActivity.class);
            i.putExtra(NAME_PL_REQUEST, paramStr);
            i.putExtra("GXNewBaseActivity_From",TextUtils.isEmpty(from)?context.getClass().getName():from);
            context.startActivity(i);
        }
    }


    /**
     * @param key 搜索关键词
     */
    public static void goProductListActivityByKeyword(Context context, String key) {
        if (null != context) {
            Intent i = new Intent(context, ProductListActivity.class);
            // The key is encoded before it is joined into the query. With a null key no extras
            // are set at all.
            if (key != null){
                i.putExtra(NAME_KEYWORD, key);
                String req = "keyword=" + Uri.encode(key);
                i.putExtra(NAME_PL_REQUEST, req);
            }

            context.startActivity(i);
        }
    }

    /** 品牌的商品
     * @param b_id 品牌id
     */
    public static void goProductListActivityByBid(Context context, String b_id) {
        // The brand id is joined as given. With a null id no extra is set, so setInitialUrl leaves
        // requestParams null.
        if (null != context) {
            Intent i = new Intent(context, ProductListActivity.class);
            if (b_id != null){
                String req = "b_id=" + b_id;
                i.putExtra(NAME_PL_REQUEST, req);
            }
            context.startActivity(i);
        }
    }

    /**
     * 分类下的商品
     * @param gc_id 分类id
     */
    public static void goProductListActivityByGcId(Context context, String gc_id) {
        // Same as the brand helper, but with gc_id as the only key of the query string.
        if (null != context) {
            Intent i = new Intent(context, ProductListActivity.class);
            if (gc_id != null){
                String req = "gc_id=" + gc_id;
                i.putExtra(NAME_PL_REQUEST, req);
            }
            context.startActivity(i);
        }
    }


    public static void goProductListActivityByGcId2(Context context, String gc_id_2) {
        // Same again, with gc_id_2 as the only key.
        if (null != context) {
            Intent i = new Intent(context, ProductListActivity.class);
            if (gc_id_2 != null){
                String req = "gc_id_2=" + gc_id_2;
                i.putExtra(NAME_PL_REQUEST, req);
            }
            context.startActivity(i);
        }
    }

    //将map生成网址query string（address？a=abc&b=bcd...n=xyz&）
    public static String map2QueryStr(Map<String,String> map){
        StringBuilder sb = new StringBuilder();
        for (String k:map.keySet()){
            sb.append(k).append('=').append(map.get(k)).append('&');
        }
        return sb.toString();
    }

    /**
     * Sorts by sales. It restores the Overall choice and label, highlights only the sales tab,
     * drops filter keys and forces the sales order. For example,
     * "keyword=tv&gift=1&order_column=3&order=1" becomes keyword=tv, order_column=1 and order=2.
     */
    @OnClick(R.id.tv_quicklist_sales) void sale() {
        overallKeepBean = firstItem;
        tvOverAll.setTextColor(getResources().getColor(R.color.category_type));
        filterTv.setTextColor(getResources().getColor(R.color.category_type));
        tvOverAll.setText("Overall");
        saleTv.setTextColor(getResources().getColor(R.color.category_light));

        if (!TextUtils.isEmpty(requestParams)) {
            //不管之前是否已有排序，都按销量从高到低（order_column=1, order=2）
            Map<String,String> map = Utils.queryStr2Map(requestParams);
            removeFilter(map);
            map.put("order_column", "1");
            map.put("order", "2");
            requestParams = map2QueryStr(map);
        }else{
            requestParams = "order_column=1&order=2";
        }
        // The page is reset because the sort order changed; otherwise the request would fetch a
        // later page of the new order.
        currentPage = 1;
        StatisticsUtil.clickEvent(TAG,"SortSales");
        sendProductListRequest();

    }

    @Override
    public int getGXContentView() {
        return R.layout.ac_productlist;
    }

    @Override
    public void initsViews() {
        ButterKnife.bind(this);
        // Shows the go-to-top button once the estimated scroll offset is over 5 px, and hides it
        // otherwise.
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getScollYDistance(rvContent) > 5) {
                    gotop.setVisibility(View.VISIBLE);
                } else {
                    gotop.setVisibility(View.GONE);
                }
            }

            // Estimates the offset as the first visible position times that child's height, minus
            // its top. For example, position 3, height 200 and top -50 give 650. The cast also
            // holds for the grid, since GridLayoutManager is a LinearLayoutManager.
            public int getScollYDistance(RecyclerView recyclerView) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int                 position      = layoutManager.findFirstVisibleItemPosition();
                View                firstVisiableChildView    = layoutManager.findViewByPosition(position);
                int                 itemHeight    = 0;
                if (firstVisiableChildView != null) {
                    itemHeight = firstVisiableChildView.getHeight();
                    return (position) * itemHeight - firstVisiableChildView.getTop();
                }
                return 0;
            }
        });
        gotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.clickEvent(TAG,"goTop");
                if (rvContent != null) {
                    rvContent.smoothScrollToPosition(-100);
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        setInitialUrl();
        initsPopwindow();
        setNomalRefresh();
        sendProductListRequest();
        sendCartNumRequest();
    }
    //初始的url
    private void setInitialUrl() {
        Intent i = getIntent();
        //得到传过来的参数
        if (i != null) {
            // When the extra is missing, requestParams stays null. The sort handlers then build a
            // fresh query string.
            requestParams = i.getStringExtra(NAME_PL_REQUEST);
            if (!TextUtils.isEmpty(requestParams)) {
                //从参数字符串中得到keyword，设置到etKeyword
                keyword = Uri.parse("http://google.com?" + requestParams).getQueryParameter("keyword");
                etKeyword.setText(keyword);
            }
        }
    }

    /**
     * Finishing here means the search screen takes the place of this list instead of sitting above
     * it.
     */
    @OnClick(R.id.et_product_search) public void goToSearch() {
        //搜索框
        IntentControl.toSearchActivity(this);
        finish();
    }

    @OnClick(R.id.iv_productlist_back) public void callBack() {//返回按钮
        finish();
    }

    @OnClick(R.id.iv_productlist_change) public void changeOriStyle() {//改变列表样式
        // The event value is 0 when switching to the grid and 1 when switching back to the list,
        // because it is read before isNormal flips.
        StatisticsUtil.clickEvent(TAG,"showType","type", isNormal ? 0.0F : 1.0F);
        if (isNormal) {
            ivChange.setImageResource(R.mipmap.img_pro_show);
            // switchLayoutManager keeps the first visible item in view across the switch. The new
            // adapter is then built over the current adapter's data, so the loaded items carry
            // over.
            switchLayoutManager(new GridLayoutManager(ProductListActivity.this, 2));
            if (adaProductList == null) {
                adaProductList = new ProductListGridAdapter(new ArrayList());
            } else {
                adaProductList = new ProductListGridAdapter(adaProductList.getData());
            }
        } else {
            if (adaProductList == null) {
                adaProductList = new ProductListAdapter(new ArrayList());
            } else {
                adaProductList = new ProductListAdapter(adaProductList.getData());
            }
            ivChange.setImageResource(R.mipmap.img_pro_list);
            LinearLayoutManager lineManager = new LinearLayoutManager(ProductListActivity.this);
            lineManager.setOrientation(LinearLayoutManager.VERTICAL);
            switchLayoutManager(lineManager);
        }
        // A new adapter has no load-more wiring, so the listener and footer view are attached
        // again before it is set.
        adaProductList.setOnLoadMoreListener(ProductListActivity.this, rvContent);
        adaProductList.setLoadMoreView(new CustomLoadMoreView());
        rvContent.setAdapter(adaProductList);
        isNormal = !isNormal;

        // The new adapter starts with a default footer, so it is set from hasMore to match the
        // last page handled.
        if (hasMore){
            xRefreshView.stopLoadMore();
            if (adaProductList != null) {
                adaProductList.loadMoreComplete();
            }
        }else{
            if (adaProductList != null){
                adaProductList.loadMoreEnd();
            }
            xRefreshView.stopLoadMore(false);
        }

    }

    //综合点击
    @OnClick(R.id.tv_quicklist_phone)
    public void clickOverAll() {
        // Each open builds a new popup in showOverAllPop, so the current choice and the option
        // list are passed in fresh each time.
        if (overallPopwindow != null){
            if (overallPopwindow.isShowing())
                overallPopwindow.dismiss();
            else{//没有showing就要赶紧show啊
                showOverAllPop();
            }
        }else{//第一次的时候要要开启pop啊
            showOverAllPop();
        }
    }

    @OnClick(R.id.tv_quicklist_reselect) void reselect() {
        finish();
    }

    /**
     * 初始化
     */
    private void initsPopwindow() {
        // The order Overall, price high-low, price low-high, popularity is what the switch in
        // showOverAllPop matches by each choice's position, 0 to 3.
        listPopData = new ArrayList();
        firstItem = new QuicklistKeepBean("Overall", "0", 0);
        overallKeepBean = firstItem;
        listPopData.add(firstItem);
        listPopData.add(new QuicklistKeepBean("Price high-low", "1", 1));
        listPopData.add(new QuicklistKeepBean("Price low-high", "2", 2));
        listPopData.add(new QuicklistKeepBean("Popularity", "3", 3));
    }

    //去掉筛选条件：gift，groupbuy，xianshi，virtual，own_shop
    private void removeFilter(Map<String,String> map) {
        map.remove("gift");
        map.remove("groupbuy");
        map.remove("xianshi");
        map.remove("virtual");
        map.remove("own_shop");
    }

    public void showOverAllPop()  {//综合popupwindow//一共四项，显示四个事，点击每一个改变textcolor/总布局里的tab事，改变overallBearList
        overallPopwindow = new QuickListPopwindow(
                ProductListActivity.this, listPopData, overallKeepBean, new QuickListCallBack() {
            @Override
            public void call(QuicklistKeepBean choiceItem) {
                overallPopwindow.dismiss();
                overallKeepBean = choiceItem;
                tvOverAll.setTextColor(getResources().getColor(R.color.category_light));
                saleTv.setTextColor(getResources().getColor(R.color.category_type));
                filterTv.setTextColor(getResources().getColor(R.color.category_type));

                tvOverAll.setText(overallKeepBean.getName());
                // Mapping: 0 drops the sort keys, 1 gives order_column=3&order=2, 2 gives
                // order_column=3&order=1, and 3 gives order_column=2&order=2. For example, choice
                // 2 on "keyword=tv&own_shop=1&" gives keyword=tv, order_column=3 and order=1. With
                // empty params, choice 0 leaves requestParams unchanged.
                switch (choiceItem.position) {
                    case 0:
                        //把order_column,order去掉
                        StatisticsUtil.clickEvent(TAG,"SortOverall");
                        if (!TextUtils.isEmpty(requestParams)) {
                            Map<String,String> map = Utils.queryStr2Map(requestParams);
                            map.remove("order_column");
                            map.remove("order");
                            removeFilter(map);
                            currentPage = 1;
                            requestParams = map2QueryStr(map);
                        }
                        break;
                    case 1:
                        StatisticsUtil.clickEvent(TAG,"SortPriceHighLow");
                        if (!TextUtils.isEmpty(requestParams)) {
                            Map<String,String> map = Utils.queryStr2Map(requestParams);
                            map.put("order_column", "3");
                            map.put("order", "2");
                            removeFilter(map);
                            currentPage = 1;
                            requestParams = map2QueryStr(map);
                        }else{
                            requestParams = "order_column=3&order=2";
                        }
                        break;
                    case 2:
                        StatisticsUtil.clickEvent(TAG,"SortPriceLowHigh");
                        if (!TextUtils.isEmpty(requestParams)) {
                            Map<String,String> map = Utils.queryStr2Map(requestParams);
                            map.put("order_column", "3");
                            map.put("order", "1");
                            removeFilter(map);
                            currentPage = 1;
                            requestParams = map2QueryStr(map);
                        }else{
                            requestParams = "order_column=3&order=1";
                        }
                        break;
                    case 3:
                        StatisticsUtil.clickEvent(TAG,"SortPopularity");
                        if (!TextUtils.isEmpty(requestParams)) {
                            Map<String,String> map = Utils.queryStr2Map(requestParams);
                            map.put("order_column", "2");
                            map.put("order", "2");
                            removeFilter(map);
                            currentPage = 1;
                            requestParams = map2QueryStr(map);
                        }else{
                            requestParams = "order_column=2&order=2";
                        }
                        break;
                }
                // Set again after the switch so that the branches that build params from scratch
                // also start from page 1.
                currentPage = 1;
                sendProductListRequest();
            }
        });
        // The popup opens under the title bar.
        overallPopwindow.showAsDropDown(rlContainTitle);
}

    @OnClick(R.id.tv_quicklist_filter)
    public void showFilter() {
        tvOverAll.setTextColor(getResources().getColor(R.color.category_type));
        saleTv.setTextColor(getResources().getColor(R.color.category_type));
        filterTv.setTextColor(getResources().getColor(R.color.category_light));
        tvOverAll.setText("Overall");

        if (ProductListPopwindow.isReset) {
            setInitialUrl();
        }

        allFilterPop = new ProductListPopwindow(this, requestParams, new ProductListCallBack() {
            @Override
            public void call(String requestUrl) {
                currentPage = 1;
                // An empty result keeps the current requestParams and highlights Overall again.
                // Any other result takes their place.
                if (TextUtils.isEmpty(requestUrl)) {
                    tvOverAll.setTextColor(getResources().getColor(R.color.category_light));
                    filterTv.setTextColor(getResources().getColor(R.color.category_type));
                } else{
                    requestParams = requestUrl;
                }
                // Checked again after the choice. When isReset is set, the intent's params take
                // the place of whatever was just applied.
                if (ProductListPopwindow.isReset) {
                    setInitialUrl();
                }
                sendProductListRequest();
            }
        });
        allFilterPop.showAsDropDown(rlContainTitle);
    }
    //更多
    @OnClick(R.id.rl_productlist_more) public void showMore() {
        onForwardClick(ivMore);
    }

    /**
     * Sets up the refresh header, the refresh listeners, and the initial single-column layout with
     * an empty adapter.
     */
    public void setNomalRefresh() {
        //自定义定义下拉刷新的文字
        final CustomGifHeader header   = new CustomGifHeader(xRefreshView.getContext());//定义一个自带文字提示的header
        header.setHintVisible(false);
        xRefreshView.setPullProgressListener(new XRefreshView.PullProgressListener() {
            @Override public void onPull(float fraction) {
                View pulling = header.findViewById(R.id.pulling);
                if (pulling != null) {
                    // The pull indicator grows with the pull fraction, from about 0 up to full
                    // size at 1, and is hidden outside that range.
                    if (fraction < 1.01 && fraction >= -0.01) {
                        pulling.setVisibility(View.VISIBLE);
                        pulling.setScaleX(fraction);
                        pulling.setScaleY(fraction);
                    } else {
                        pulling.setVisibility(View.GONE);
                    }
                }
            }
        });
        xRefreshView.setCustomHeaderView(header);//设置自定义header
        xRefreshView.setPinnedTime(500);
        xRefreshView.setHeadMoveLargestDistence(100);
        xRefreshView.enablePullUpWhenLoadCompleted(true);//加载完成后仍允许上拉
        xRefreshView.setMoveForHorizontal(true);//是否移动View 横向移动的距离（为了解决同时上下左右滑动的问题）
        //下拉刷新
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {//自定义刷新样式的回调

            //    刷新完成后 调用 StopRefresh() 方法 收起刷新 头部。
            @Override
            public void onRefresh(boolean isPullDown) {//刷新回调方法，isPullDown 返回 下拉刷新 true ,上拉刷新 false
                // Only a pull-down reloads, always from page 1; a pull-up does nothing here.
                if (isPullDown) {
                    currentPage = 1;
                    sendProductListRequest();
                }
            }

            //    加载完成后调用 StopLoadMore() 方法 恢复初始状态
            @Override
            public void onLoadMore(boolean isSilence) {
                // The same guard as onLoadMoreRequested: the page only rises while the last bean
                // says more exist.
                if (productListBean != null && productListBean.isHasMore()) {
                    currentPage++;
                    xRefreshView.stopLoadMore(false);  // 此处传入 false, 此时列表不会马上 弹回去
                    sendProductListRequest();
                }
            }
        });

        LinearLayoutManager lineManager = new LinearLayoutManager(ProductListActivity.this);
        lineManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(lineManager);
        // Starts empty, so the first response takes the setNewData path in netHandler.
        adaProductList = new ProductListAdapter(new ArrayList());
        rvContent.setAdapter(adaProductList);
        adaProductList.setOnLoadMoreListener(this, rvContent);
        adaProductList.setLoadMoreView(new CustomLoadMoreView());
        adaProductList.setEnableLoadMore(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
    }

    /**
     * Posted to netHandler so stopRefresh runs on the handler's thread even when called from a
     * network callback. Any exception is printed and ignored.
     */
    public void cancelAllRefreshEffect() {
        netHandler.post(new Runnable() {
            @Override public void run() {
                try {
                    if (xRefreshView != null) {
                        xRefreshView.stopRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests page currentPage with the current requestParams and the stored user key. Each
     * outcome is posted to netHandler: what 0 with the bean on success, or what 1 with arg1 1 and
     * error text on failure.
     */
    public void sendProductListRequest() {
        final long time = System.currentTimeMillis();

        String req = ApiUrl.getProductListUrl(requestParams, GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"), currentPage, page);
        // the request url carries the user key, so only the query params are logged
        Log.e(TAG, "sendProductListRequest-req: " + requestParams);
        HttpNetwork.asyncGet(req, new HttpCallback(){

            @Override
            public void onFailure(int errorCode, Exception e) {
                cancelAllRefreshEffect();
                Message msg = netHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = 1;
                msg.obj = getString(R.string.notice_getinfofromnet_error);
                netHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String body) {
                try {
                    //网络返回cancel
                    cancelAllRefreshEffect();
                    // Time from sending to the response, in milliseconds, reported under
                    // "SearchMS".
                    float usedTime = System.currentTimeMillis() - time;
                    //上报这个service请求的耗时
                    StatisticsUtil.clickEvent("SearchMS", "duration", "time", usedTime);
                    if (GXJsonUtils.containErrorParams(body)){
                        NetErrorBean errorBean = (NetErrorBean) GXJsonUtils.getBeanFromJson(body, NetErrorBean.class, "datas");
                        Message msg = netHandler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = 1;
                        msg.obj = errorBean.getError();
                        netHandler.sendMessage(msg);
                    }else{
                        // hasmore is read from the top level of the body, not from "datas", and
                        // stored on the bean for netHandler's paging.
                        ProductListBean tempBeans = (ProductListBean) GXJsonUtils.getBeanFromJson(body, ProductListBean.class, "datas");
                        tempBeans.setHasMore(GXJsonUtils.getBooleanObject(body, "hasmore"));
                        Message msg = netHandler.obtainMessage();
                        msg.what = 0;
                        msg.obj = tempBeans;
                        netHandler.sendMessage(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 1;
                    msg.obj = getString(R.string.notice_getinfofromnet_error);
                    netHandler.sendMessage(msg);
                }
            }
        });
    }

    public void sendCartNumRequest() {
        // Posts the user key and client type. Errors use what 1 without setting arg1, so paging
        // stays as it is, and a success is sent as what 5.
        HashMap<String, String> requestForm = new HashMap<>();
        String                  userKey     = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getCartCountUrl(), requestForm, new HttpCallback(){
            @Override
            public void onFailure(int errorCode, Exception e) {
                Message msg = netHandler.obtainMessage();
                msg.what = 1;
                msg.obj = getString(R.string.notice_getinfofromnet_error);
                netHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String body) {
                if (GXJsonUtils.containErrorParams(body)){
                    NetErrorBean feedBackBean = (NetErrorBean) GXJsonUtils.getBeanFromJson(body, NetErrorBean.class, "datas");
                    Message          msg          = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = feedBackBean.getError();
                    netHandler.sendMessage(msg);
                }else{
                    CartCount cartCount = (CartCount) GXJsonUtils.getBeanFromJson(body, CartCount.class, "datas");
                    Message          msg2 = netHandler.obtainMessage();
                    msg2.what = 5;
                    msg2.obj = cartCount;
                    netHandler.sendMessage(msg2);
                }
            }
        });
    }

    /**
     * Returns the last visible adapter position. A staggered grid takes the highest across its
     * spans, a null view gives 0, and any other manager gives its last item index.
     */
    private int getLastVisiblePosition() {
        int position;
        if (rvContent == null) {
            position = 0;
        }else if (rvContent.getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) rvContent.getLayoutManager()).findLastVisibleItemPosition();
        } else if (rvContent.getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) rvContent.getLayoutManager()).findLastVisibleItemPosition();
        } else if (rvContent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager  = (StaggeredGridLayoutManager) rvContent.getLayoutManager();
            int[]                      lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            position = getMaxPosition(lastPositions);
        } else {
            position = rvContent.getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    /**
     * The first-visible counterpart: a staggered grid takes the lowest across its spans, and an
     * unknown manager gives 0. Unlike the last-position lookup, rvContent must not be null here.
     */
    private int getFirstVisiblePosition(){
        int position;
        if (rvContent.getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) rvContent.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (rvContent.getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) rvContent.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (rvContent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager  = (StaggeredGridLayoutManager) rvContent.getLayoutManager();
            int[]                      lastPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            position = getMinPositions(lastPositions);
        } else {
            position = 0;
        }
        return position;
    }

    private int getMinPositions(int[] positions) {
        // An empty array returns Integer.MAX_VALUE.
        int minPosition = Integer.MAX_VALUE;
        for (int position : positions) {
            minPosition = Math.min(minPosition, position);
        }
        return minPosition;
    }
    /**
     * The position is read before the swap, because the new manager has no layout yet to ask. For
     * example, with item 7 at the top of the list, the grid then scrolls to item 7.
     */
    public void switchLayoutManager(RecyclerView.LayoutManager layoutManager) {
        int position = getFirstVisiblePosition();
        rvContent.setLayoutManager(layoutManager);
        rvContent.getLayoutManager().scrollToPosition(position);
    }

    private int getMaxPosition(int[] positions) {
        // An empty array returns Integer.MIN_VALUE.
        int maxPosition = Integer.MIN_VALUE;
        for (int position : positions) {
            maxPosition = Math.max(maxPosition, position);
        }
        return maxPosition;
    }

    //recyclerview上拉加载更多
    @Override public void onLoadMoreRequested() {
        Log.e(TAG, "onLoadMoreRequested: " );
        if (productListBean != null && productListBean.isHasMore()) {
            currentPage++;
            xRefreshView.stopLoadMore(false);
            sendProductListRequest();
        }
    }

    /**
     * Clears the static reset flag so the next list screen does not start by reloading its intent
     * params in showFilter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProductListPopwindow.isReset = false;
    }

    /**
     * Each of these lifecycle hooks records its time with Firebase Performance's AppStartTrace
     * under this class name, before calling super.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.ProductListActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.ProductListActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.ProductListActivity");
        super.onStart();
    }
}
