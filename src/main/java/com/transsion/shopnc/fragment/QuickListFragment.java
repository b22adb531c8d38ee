/*
 * Shows a paged list of goods that the user narrows by category, brand or search text, fetched
 * from the server, with the unfiltered first page also kept in a local greenDAO table. Every
 * network callback hands its result to netHandler as a Message: code 0 carries a list page, 1 an
 * error text for a toast, 7 the brand list and 8 the category list, and handleMessage applies them
 * to the views. The filter ids, the search text and currentPage are fields shared by the refresh
 * listeners, the popups, the search box and setUserVisibleHint, and getSellQuotoInfo overwrites
 * the filter fields on each call. initsFreshView wires the views only after animationMove is
 * loaded, then fires the first requests and replays the cached page.
 */
package com.transsion.shopnc.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.adapter.QuickListAdapter;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.beans.BrandBeans;
import com.transsion.shopnc.beans.BrandItem;
import com.transsion.shopnc.beans.GoodsDetailQuicklist;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.beans.PhoneBean;
import com.transsion.shopnc.beans.PhoneBeans;
import com.transsion.shopnc.beans.QuickListBean;
import com.transsion.shopnc.beans.QuicklistKeepBean;
import com.transsion.shopnc.callbacks.QuickListCallBack;
import com.transsion.shopnc.events.CoverBackPressEvent;
import com.transsion.shopnc.model.GreenDaoHelper;
import com.transsion.shopnc.model.PageCacheData;
import com.transsion.shopnc.model.PageCacheDataDao;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.LogUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.CustomFooter;
import com.transsion.shopnc.widget.CustomGifHeader;
import com.transsion.shopnc.widget.QuickListPopwindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters here: onCreate reads the arguments into the keep beans, and onCreateView
 * binds, loads the animation and only then builds the views and starts loading, so the first
 * request already carries any restored filters.
 */
public class QuickListFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, so it stays null until the view is created; only
     * the category-list failure path reads it.
     */
    @BindString(R.string.notice_getinfofromnet_error)
    String netError;
    private static final String TAG = "QuickListFragment";

    private RelativeLayout rlAllTitle;
    private TextView tvTitle;

    private XRefreshView xRefreshView;
    private XRefreshView xRefreshViewNoData;
    private RecyclerView rvContent;
    /**
     * One-based page number sent with every list request. Each first-page request sets it back to
     * 1 beforehand, and load-more raises it only while hasMore is true.
     */
    private int currentPage = 1;
    public Animation animationMove;
    /**
     * Static, so every instance of this fragment reads and writes the same flag. The handler sets
     * it from totalPage > curpage, or to false when a page arrives as null.
     */
    public static boolean hasMore = false;

    /**
     * Set when arguments exist, and consumed once by setUserVisibleHint so that the first show
     * after a restore skips the reset-and-reload branch.
     */
    public boolean isRestart = false;

    private QuickListAdapter mAda;
    private LinearLayout linePhone, lineBrand, lineCategory;
    /**
     * Raw lists of QuicklistKeepBean built by handler cases 7 and 8. While one of them is still
     * null, its popup method fetches the list instead of opening.
     */
    private List listBrand, listPhone;
    private TextView tvExplain, tvSubTitle;

    private LinearLayout lineNoData;

    private TextView tvPhone;
    private TextView tvBrand;

    QuickListPopwindow phonePop;
    QuickListPopwindow brandPop;

    /**
     * The filter of the last list request. The handler caches page 1 only when all three are
     * empty, and refresh and load-more resend them unchanged.
     */
    private String gcId = "", brandId = "", searchName = "";

    private EditText etSearch;
    private ImageView ivSearch;

    /**
     * True while the matching popup is taken to be open; the click listeners flip it and a pick
     * clears it.
     */
    private boolean phoneFlag = false, brandFlag = false;

    /**
     * The list being shown. A first page replaces it, and later pages append their goods to its
     * goods_list, which is the same list the adapter holds.
     */
    private QuickListBean dataBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the restored ids are already in the keep beans when
        // initsFreshView sends the first request with them.
        getMBundler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fra_quicklist);
        // Binding must follow setContentView, since it binds netError against the inflated view.
        ButterKnife.bind(this, view);
        initView();
        initData();
        initEvent();
        // Loaded before initsFreshView because that method attaches a listener to animationMove,
        // which would fail on a null field.
        animationMove = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
        initsFreshView(view);
        return view;
    }

    /**
     * 首次创建、恢复回收的Fragment都会取得Mbundler数据源
     */
    public void getMBundler() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Any arguments at all mark the fragment as restored, even when every key is missing.
            isRestart = true;
            // Bundle.getString gives null for an absent key; the isEmpty checks skip null as well
            // as "", so the keep bean ids keep their "" default.
            gcId = mBundle.getString("gcid");
            if (!TextUtils.isEmpty(gcId))
                phoneKeepBean.setId(gcId);
            brandId = mBundle.getString("brandid");
            if (!TextUtils.isEmpty(brandId))
                brandKeepBean.setId(brandId);
            // May become null here; getSellQuotoInfo sends "" in the URL for null or empty text.
            searchName = mBundle.getString("searchName");
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Clears every row of the PageCacheData table before inserting, so afterwards the table holds
     * just this one row under the quick-list flag URL, which keeps the unique() query in readCache
     * to a single match. The bean is stored already formatted, with its packages inside
     * goods_list.
     */
    public void saveCache(QuickListBean mTempBean) {
        GreenDaoHelper.getDaoSession().getPageCacheDataDao()
                .deleteAll();
        PageCacheData pageCacheData = new PageCacheData();
        pageCacheData.setUrl(ApiUrl.getQuickListFlagUrl());
        pageCacheData.setContent(GXJsonUtils.getJsonStrFromObject(mTempBean));
        pageCacheData.setPageNo(1);
        GreenDaoHelper.getDaoSession().getPageCacheDataDao().insert(pageCacheData);
    }

    /**
     * Converts each bundling entry into a package item inside goods_list and mutates and returns
     * the same bean; a null bean comes back as null. The goods id of a package ends up as the
     * bl_goods_id of its last bundled item, since the inner loop overwrites it on each pass: a
     * bundle holding items A then B takes B's id.
     */
    public QuickListBean formatGoodsList(QuickListBean glist) {
        if (glist == null) return glist;
        if (glist.getBundling_list() != null) {
            if (glist.getGoods_list() == null)
                glist.setGoods_list(new ArrayList<>());
            for (int i = 0; i < glist.getBundling_list().size(); i++) {
                GoodsDetailQuicklist goodsDetailQuicklist = new GoodsDetailQuicklist();
                goodsDetailQuicklist.setCurrency(glist.getCurrency());
                GoodsDetailQuicklist.PackageOferGoods packageOferGoods = new GoodsDetailQuicklist.PackageOferGoods();
                QuickListBean.BundlingList bundlingList = glist.getBundling_list().get(i);
                if (bundlingList != null) {
                    //设置套装数据
                    packageOferGoods.setNewPrice(bundlingList.getBl_price());
                    packageOferGoods.setOriginPrice(bundlingList.getOrigin_price());
                    packageOferGoods.setBl_price(bundlingList.getBl_price());
                    packageOferGoods.setPoId(bundlingList.getBl_id());
                    packageOferGoods.setMin_limit(bundlingList.getMin_limit());
                    packageOferGoods.setStock(bundlingList.getStock());
                    packageOferGoods.setMax_limit(bundlingList.getMax_limit());
                    packageOferGoods.setMaster_goods_id(bundlingList.getMaster_goods_id());
                    packageOferGoods.setMaster_goods_name(bundlingList.getMaster_goods_name());
                    List<QuickListBean.BundlingGoodsList> bundlingItems = bundlingList.getBundling_goods_list();
                    if (bundlingItems != null) {
                        //便利每个子项
                        for (int j = 0; j < bundlingItems.size(); j++) {
                            // The items list is created lazily on the first item, so a bundle
                            // whose goods list is present but empty is still inserted, with no
                            // items list and no goods id set.
                            if (packageOferGoods.getGoodsItems() == null)
                                packageOferGoods.setGoodsItems(new ArrayList<GoodsDetailQuicklist.PackageOferGoodsItem>());
                            //设置商品Id
                            goodsDetailQuicklist.setGoods_id(bundlingItems.get(j).getBl_goods_id());
                            //设置子项目
                            GoodsDetailQuicklist.PackageOferGoodsItem item = new GoodsDetailQuicklist.PackageOferGoodsItem();
                            item.setGoodsName(bundlingItems.get(j).getGoods_name());
                            item.setGoodsNum(bundlingItems.get(j).getBl_num());
                            item.setGoodsId(bundlingItems.get(j).getGoods_id());
                            item.setGoodsPrice(bundlingItems.get(j).getBl_goods_price());
                            packageOferGoods.getGoodsItems().add(item);
                        }
                        goodsDetailQuicklist.setPackageOferGoods(packageOferGoods);
                        // Each package is inserted at index i, ahead of the plain goods. With two
                        // bundles and three goods, the packages sit at 0 and 1 and the goods move
                        // to 2 through 4. A bundle with a null goods list is skipped, so later
                        // packages land at their bundle index, or at the end when the list is
                        // shorter than that.
                        glist.getGoods_list().add(Math.min(i, glist.getGoods_list().size()), goodsDetailQuicklist);
                    }
                }
            }
        }
        // Clearing the bundle list means a bean that passes through here twice, such as a cached
        // page that was formatted before saveCache stored it, gets no duplicate packages.
        glist.setBundling_list(null);
        return glist;
    }

    /**
     * Exceptions from stopLoadMore are caught and printed, which covers a call made while
     * xRefreshView is still null.
     */
    public void dismissLoadingMore() {
        try {
            xRefreshView.stopLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the cached page through the same case 0 path as a network page, and sends nothing when
     * no cache can be read. Both arrive as page 1, so whichever the handler processes last
     * supplies the list.
     */
    public void loadCache() {
        Message msg = netHandler.obtainMessage();
        msg.what = 0;
        msg.obj = readCache();
        if (msg.obj != null)
            netHandler.sendMessage(msg);
    }

    /**
     * Gives null when no row matches (the null row fails on getContent and is caught) or when the
     * stored JSON cannot be parsed.
     */
    public QuickListBean readCache() {
        QuickListBean bean = null;
        try {
            PageCacheData mData = GreenDaoHelper.getDaoSession()
                    .getPageCacheDataDao().queryBuilder()
                    .where(PageCacheDataDao.Properties.Url.eq(ApiUrl.getQuickListFlagUrl())).unique();
            String s = mData.getContent();
            bean = JSON.parseObject(s, QuickListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Finds and wires every view first and then starts loading, because the handler writes to
     * these views as soon as any response or the cached page arrives.
     */
    private void initsFreshView(View rootView) {
        rlAllTitle = rootView.findViewById(R.id.rl_quicklist_title);
        xRefreshView = rootView.findViewById(R.id.xrefreshview);
        xRefreshViewNoData = rootView.findViewById(R.id.xrefreshview_nodata);
        tvExplain = rootView.findViewById(R.id.tv_quicklist_explain);
        lineNoData = rootView.findViewById(R.id.line_quicklist_nodata);
        tvTitle = rootView.findViewById(R.id.tv_titleview_title);
        tvSubTitle = rootView.findViewById(R.id.tv_quicklist_subtitle);
        lineCategory = rootView.findViewById(R.id.line_quicklist_category);
        linePhone = rootView.findViewById(R.id.line_quicklist_phone);
        tvPhone = rootView.findViewById(R.id.tv_quicklist_phone);
        // tvPhone is found before the adapter is built on purpose, since the adapter receives it
        // as an argument.
        tvBrand = rootView.findViewById(R.id.tv_quicklist_brand);
        // The flag flips on each click once a popup exists. With no popup yet the click only opens
        // it, and a later click on a shown popup dismisses it. A pick dismisses the popup and clears
        // the flag.
        linePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phonePop != null) {
                    if (!phoneFlag) {
                        StatisticsUtil.clickEvent("QuickListFragment", "quicklistCategory");
                        showPhonePopwindows();
                    } else {
                        phonePop.dismiss();
                    }
                } else
                    showPhonePopwindows();
                phoneFlag = phonePop != null && !phoneFlag;
            }
        });

        lineBrand = rootView.findViewById(R.id.line_quicklist_brand);
        lineBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandPop != null) {
                    if (!brandFlag) {
                        StatisticsUtil.clickEvent("QuickListFragment", "quicklistBrand");
                        showBrandPopwindows();
                    } else
                        brandPop.dismiss();
                } else
                    showBrandPopwindows();
                brandFlag = brandPop != null && !brandFlag;
            }
        });

        rvContent = rootView.findViewById(R.id.rv_quicklist);
        LinearLayoutManager lineManager = new LinearLayoutManager(getActivity());
        lineManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(lineManager);

        // Starts with no data; setNewData on a first page fills it.
        mAda = new QuickListAdapter(null, tvPhone);
        // The header is inflated against rvContent with attachToRoot false, so the adapter places
        // it instead of the RecyclerView.
        mAda.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.head_quicklist_item, rvContent, false));
        rvContent.setAdapter(mAda);

        ivSearch = rootView.findViewById(R.id.iv_quicklist_search);
        etSearch = rootView.findViewById(R.id.et_quicklist_search);
        // The Done key acts like a tap on the search icon. Returning true marks every editor
        // action as handled, not just Done.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ivSearch.performClick();
                }
                return true;
            }
        });
        // Two modes. When the box is hidden, a tap slides it in and shows the cover. When it is
        // visible, a tap searches: the brand filter is always reset, the category label goes back
        // to "Categories" with position -1 for a non-empty query, or keeps its label with position
        // 0 for an empty one, and page 1 is requested with no category or brand id.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.getVisibility() == View.VISIBLE) {
                    ((HomeActivity) getActivity()).hiddenQuicklistCover();
                    if (etSearch != null && etSearch.getText() != null && etSearch.getText().length() > 0) {
                        StatisticsUtil.clickEvent("QuickListFragment", "quicklistToSearch", etSearch.getText().toString(), 1f);
                        tvPhone.setText("Categories");
                        phoneKeepBean.setId("");
                        phoneKeepBean.setPosition(-1);
                    } else {
                        phoneKeepBean.setId("");
                        phoneKeepBean.setPosition(0);
                    }
                    tvBrand.setText("Brands");
                    brandKeepBean.setId("");
                    brandKeepBean.setPosition(-1);
                    // Set before the request, because getSellQuotoInfo reads currentPage when it
                    // builds the URL.
                    currentPage = 1;
                    if (etSearch != null && etSearch.getText() != null)
                        getSellQuotoInfo("", "", etSearch.getText().toString());
                    else
                        getSellQuotoInfo("", "", "");
                } else {
                    showCover();
                    tvTitle.setVisibility(View.GONE);
                    // The animation starts before the box becomes visible and takes focus; the
                    // keyboard is opened only when the slide ends, through the listener below.
                    etSearch.startAnimation(animationMove);
                    etSearch.setVisibility(View.VISIBLE);
                    etSearch.requestFocus();
                    StatisticsUtil.clickEvent("QuickListFragment", "quicklistShowSearch");
                }
            }
        });

        // Opening the soft keyboard waits for the end of the slide, so it appears once the box is
        // in place.
        animationMove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (etSearch != null) {
                    InputMethodManager inputManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etSearch, 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Both refresh views are configured before the first requests go out, then the list, both
        // filter lists and the cache are loaded.
        setNomalRefresh();
        setNoDataRefreshDefault();
        getSellQuotoInfo(phoneKeepBean.getId(), brandKeepBean.getId(), searchName);
        getPhoneListInfo();
        getBrandListInfo();
        loadCache();
    }

    public void showCover() {
        ((HomeActivity) getActivity()).showQuicklistCover();
    }

    /**
     * Sets up the main list's pull header, footer and listeners. While pulling, the header's
     * pulling view is scaled to the progress for values from -0.01 up to 1.01, so 0.5 draws it at
     * half size, and it is hidden beyond that range.
     */
    public void setNomalRefresh() {
        final CustomGifHeader header = new CustomGifHeader(xRefreshView.getContext());
        header.setHintVisible(false);
        xRefreshView.setPullProgressListener(new XRefreshView.PullProgressListener() {
            @Override
            public void onPull(float progress) {
                View pulling = header.findViewById(R.id.pulling);
                if (pulling != null) {
                    if (progress < 1.01 && progress >= -0.01) {
                        pulling.setVisibility(View.VISIBLE);
                        pulling.setScaleX(progress);
                        pulling.setScaleY(progress);
                    } else {
                        pulling.setVisibility(View.GONE);
                    }
                }
            }
        });
        CustomFooter footer = new CustomFooter(xRefreshView.getContext());
        // Load-more fires on its own when the list reaches the bottom; onLoadMore then decides
        // from hasMore whether to request a page.
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setCustomHeaderView(header);
        xRefreshView.setCustomFooterView(footer);
        //设置刷新完成以后，headerview固定的时间
        xRefreshView.setPinnedTime(500);
        // Caps how far the header can be dragged, at 100.
        xRefreshView.setHeadMoveLargestDistence(100);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {

            }

            // Acts only when the flag is true. A full refresh reloads page 1 with the current
            // filters and also refetches both filter lists.
            @Override
            public void onRefresh(boolean b) {
                if (b) {
                    currentPage = 1;
                    getPhoneListInfo();
                    getBrandListInfo();
                    getSellQuotoInfo(gcId, brandId, searchName);
                }
            }

            // Requests the next page only while hasMore is true; once the last page has arrived,
            // setLoadComplete(true) has already marked the footer done.
            @Override
            public void onLoadMore(boolean b) {
                if (hasMore) {
                    currentPage++;
                    getSellQuotoInfo(gcId, brandId, searchName);
                }
            }

            @Override
            public void onRelease(float v) {

            }

            @Override
            public void onHeaderMove(double v, int i) {

            }
        });
    }

    /**
     * onStart runs on every start, and EventBus would reject a second registration of the same
     * subscriber, so registration is checked first; unregistering happens once in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {//加上判断
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views. When the cover's back press arrives, the
     * search box is collapsed and emptied and the title comes back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoverBackPressEvent event) {
        ((HomeActivity) getActivity()).hiddenQuicklistCover();
        tvTitle.setVisibility(View.VISIBLE);
        etSearch.setText("");
        etSearch.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh for the no-data view: no footer, no auto load-more, and a refresh reloads
     * only the goods list, not the filter lists.
     */
    public void setNoDataRefreshDefault() {
        final CustomGifHeader header = new CustomGifHeader(xRefreshViewNoData.getContext());
        header.setHintVisible(false);
        xRefreshViewNoData.setPullProgressListener(new XRefreshView.PullProgressListener() {
            @Override
            public void onPull(float progress) {
                View pulling = header.findViewById(R.id.pulling);
                if (pulling != null) {
                    if (progress < 1.01 && progress >= -0.01) {
                        pulling.setVisibility(View.VISIBLE);
                        pulling.setScaleX(progress);
                        pulling.setScaleY(progress);
                    } else {
                        pulling.setVisibility(View.GONE);
                    }
                }
            }
        });
        xRefreshViewNoData.setAutoLoadMore(false);
        xRefreshViewNoData.setCustomHeaderView(header);
        //设置刷新完成以后，headerview固定的时间
        xRefreshViewNoData.setPinnedTime(500);
        xRefreshViewNoData.setHeadMoveLargestDistence(100);
        xRefreshViewNoData.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefresh(boolean b) {
                if (b) {
                    currentPage = 1;
                    getSellQuotoInfo(gcId, brandId, searchName);
                }
            }

            @Override
            public void onLoadMore(boolean b) {
                if (hasMore) {

                    currentPage++;
                    getSellQuotoInfo(gcId, brandId, searchName);
                }
            }

            @Override
            public void onRelease(float v) {

            }

            @Override
            public void onHeaderMove(double v, int i) {
            }
        });
    }

    /**
     * Fallback category label for the reset in setUserVisibleHint when the server has named no
     * selected class.
     */
    private final String CATEGORIESNAME = "Categories";

    /**
     * Receives every network result as a Message and applies it to the views. Messages arriving
     * after the fragment has left its activity are dropped by the getActivity check.
     */
    Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            QuickListBean tempBean = null;
            switch (msg.what) {
                case 0:
                    // Formatting runs first, so the total, paging and goods checks below see the
                    // packages already merged into goods_list.
                    tempBean = formatGoodsList((QuickListBean) msg.obj);
                    if (tempBean != null) {
                        // A total of zero shows the no-data layout. On page 1 it also updates the
                        // category label and empties dataBean's goods list, so setUserVisibleHint
                        // sees no goods the next time the fragment is shown. The return skips
                        // dismissLoadingMore and super.handleMessage.
                        if (tempBean.getTotal() == 0) {
                            lineNoData.setVisibility(View.VISIBLE);
                            if (1 == tempBean.getCurpage()) {
                                if (!TextUtils.isEmpty(tempBean.getSelectedGoodsClassName())) {
                                    defaultCategoryName = tempBean.getSelectedGoodsClassName();
                                    tvPhone.setText(defaultCategoryName);
                                }
                                if (dataBean != null) {
                                    dataBean.setGoods_list(new ArrayList<>());
                                }
                            }
                            return;
                        } else {
                            lineNoData.setVisibility(View.GONE);
                            // With totalPage 3, curpage 2 sets hasMore and keeps the footer
                            // active; curpage 3 marks loading complete.
                            if (tempBean.getTotalPage() > tempBean.getCurpage()) {
                                hasMore = true;
                                xRefreshView.setLoadComplete(false);
                            } else {
                                hasMore = false;
                                xRefreshView.setLoadComplete(true);
                            }
                            if (1 == tempBean.getCurpage()) {
                                if (!TextUtils.isEmpty(tempBean.getSelectedGoodsClassName())) {
                                    defaultCategoryName = tempBean.getSelectedGoodsClassName();
                                    tvPhone.setText(defaultCategoryName);
                                }
                                // Only the unfiltered first page is cached, since readCache finds
                                // the row by the flag URL alone and could not tell filtered pages
                                // apart.
                                if (TextUtils.isEmpty(gcId) && TextUtils.isEmpty(brandId) && TextUtils.isEmpty(searchName)) {
                                    saveCache(tempBean);
                                }
                                // With a promotion, the explain and subtitle lines show only when
                                // non-empty, and the promotion background and title are applied
                                // only for a non-empty title. Without one, both lines hide and the
                                // title bar returns to its plain background and "Quick List".
                                if (tempBean.getPromotion() != null) {
                                    if (!TextUtils.isEmpty(tempBean.getPromotion().getExplain())) {
                                        tvExplain.setVisibility(View.VISIBLE);
                                        tvExplain.setText(tempBean.getPromotion().getExplain());
                                    } else
                                        tvExplain.setVisibility(View.GONE);

                                    if (!TextUtils.isEmpty(tempBean.getPromotion().getSub_title())) {
                                        tvSubTitle.setVisibility(View.VISIBLE);
                                        tvSubTitle.setText(tempBean.getPromotion().getSub_title());
                                    } else
                                        tvSubTitle.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(tempBean.getPromotion().getTitle())) {
                                        rlAllTitle.setBackgroundColor(Color.parseColor("#e95c63"));
                                        tvTitle.setText(tempBean.getPromotion().getTitle());
                                    }
                                } else {
                                    tvExplain.setVisibility(View.GONE);
                                    tvSubTitle.setVisibility(View.GONE);
                                    rlAllTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                                    tvTitle.setText("Quick List");
                                }
                                // Page 1 replaces the bean, and the adapter receives its goods
                                // list, so later pages can append to that same list and just call
                                // notifyDataSetChanged.
                                dataBean = tempBean;
                                mAda.setNewData(dataBean.getGoods_list());
                            } else {
                                // A later page copies its curpage and appends its goods. It
                                // depends on dataBean having been set by an earlier first page.
                                if (tempBean.getGoods_list() != null && tempBean.getGoods_list().size() > 0 && mAda != null) {
                                    dataBean.curpage = tempBean.curpage;
                                    dataBean.getGoods_list().addAll(tempBean.getGoods_list());
                                    mAda.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // A null page stops further load-more requests.
                        hasMore = false;
                    }
                    dismissLoadingMore();
                    break;
                // The text is either the server's error message or the string resource for a
                // network error.
                case 1:
                    GXToast.showToast(getActivity(), msg.obj.toString());
                    dismissLoadingMore();
                    break;
                // Rebuilds listBrand, giving each entry its name, id and index. When the kept
                // brand id matches an entry, its name and index are copied back into brandKeepBean
                // and the label: a restored id matching the entry at index 3 shows that brand's
                // name and stores position 3. Any exception is caught and ignored.
                case 7:
                    try {
                        if (msg.obj != null) {
                            listBrand = new ArrayList<>();
                            BrandBeans brandBeans = (BrandBeans) msg.obj;
                            for (int i = 0; i < brandBeans.getBrand_list().size(); i++) {
                                listBrand.add(new QuicklistKeepBean(brandBeans.getBrand_list().get(i).getBrand_name(), brandBeans.getBrand_list().get(i).getBrand_id(), i));
                                if (brandKeepBean != null && !TextUtils.isEmpty(brandKeepBean.getId())) {
                                    if (brandKeepBean.getId().equals(brandBeans.getBrand_list().get(i).getBrand_id())) {
                                        tvBrand.setText(brandBeans.getBrand_list().get(i).getBrand_name());
                                        brandKeepBean.setName(brandBeans.getBrand_list().get(i).getBrand_name());
                                        brandKeepBean.setPosition(i);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                // Same as the brand case, but for categories: rebuilds listPhone and restores the
                // kept category's name and position from the matching entry.
                case 8:
                    try {
                        if (msg.obj != null) {
                            listPhone = new ArrayList<>();
                            PhoneBeans phoneBeans = (PhoneBeans) msg.obj;
                            for (int i = 0; i < phoneBeans.getClass_list().size(); i++) {
                                listPhone.add(new QuicklistKeepBean(phoneBeans.getClass_list().get(i).getGc_name(), phoneBeans.getClass_list().get(i).getGc_id(), i));

                                if (phoneKeepBean != null && !TextUtils.isEmpty(phoneKeepBean.getId())) {
                                    if (phoneKeepBean.getId().equals(phoneBeans.getClass_list().get(i).getGc_id())) {
                                        tvPhone.setText(phoneBeans.getClass_list().get(i).getGc_name());
                                        phoneKeepBean.setName(phoneBeans.getClass_list().get(i).getGc_name());
                                        phoneKeepBean.setPosition(i);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 取消刷新动画的统一方法
     */
    public void cancelAllRefreshEffect() {
        netHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (xRefreshView != null) {
                        xRefreshView.stopRefresh();
                    }
                    if (xRefreshViewNoData != null) {
                        xRefreshViewNoData.stopRefresh();
                        xRefreshViewNoData.stopLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each holds a name, id and list position. Field initializers run when the fragment is
     * constructed, so both exist before getMBundler fills in ids. Category position 0 and brand
     * position -1 are the defaults the resets return to.
     */
    QuicklistKeepBean phoneKeepBean = new QuicklistKeepBean("", "", 0);
    QuicklistKeepBean brandKeepBean = new QuicklistKeepBean("", "", -1);

    /**
     * Loads the category list for the stored user key. Success posts case 8 or, for an error body,
     * case 1. A failure toasts only while the fragment is attached.
     */
    public void getPhoneListInfo() {
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        HttpNetwork.asyncGet(ApiUrl.getNewQuickListPhoneUrl(userKey), new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                if (getActivity() != null) {
                    cancelAllRefreshEffect();
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = netError;
                    netHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(String body) {
                LogUtils.i(TAG, "getPhoneListInfo-onSuccess --> resp = " + body);
                cancelAllRefreshEffect();
                if (GXJsonUtils.containErrorParams(body)) {
                    NetErrorBean errorBean = GXJsonUtils.getBeanFromJson(body, NetErrorBean.class, "datas");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = errorBean.getError();
                    netHandler.sendMessage(msg);
                } else {
                    PhoneBeans tempBeans = GXJsonUtils.getBeanFromJson(body, PhoneBeans.class, "datas");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 8;
                    msg.obj = tempBeans;
                    netHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Loads the brand list the same way as the category list, posting case 7 on success.
     */
    public void getBrandListInfo() {
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        HttpNetwork.asyncGet(ApiUrl.getNewQuickListBrandUrl(userKey), new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                if (getActivity() != null) {
                    cancelAllRefreshEffect();
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = getString(R.string.notice_getinfofromnet_error);
                    netHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(String body) {
                LogUtils.i(TAG, "getBrandListInfo-onSuccess --> resp = " + body);
                cancelAllRefreshEffect();
                if (GXJsonUtils.containErrorParams(body)) {
                    NetErrorBean errorBean = GXJsonUtils.getBeanFromJson(body, NetErrorBean.class, "datas");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = errorBean.getError();
                    netHandler.sendMessage(msg);
                } else {
                    BrandBeans tempBeans = GXJsonUtils.getBeanFromJson(body, BrandBeans.class, "datas");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 7;
                    msg.obj = tempBeans;
                    netHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Stores the filter in the fields first, so refresh and load-more repeat it, then builds the
     * URL with the current currentPage. Callers set currentPage before calling: 1 for a new
     * filter, or one more than before for load-more.
     */
    public void getSellQuotoInfo(final String gcId, final String brandId, final String searchName) {
        this.gcId = gcId;
        this.brandId = brandId;
        this.searchName = searchName;
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        String url = ApiUrl.getQuickListUrl(userKey, brandId, gcId, TextUtils.isEmpty(searchName) ? "" : searchName, currentPage);
        HttpNetwork.asyncGet(url, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                if (getActivity() != null) {
                    cancelAllRefreshEffect();
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = getString(R.string.notice_getinfofromnet_error);
                    netHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(String body) {
                LogUtils.i(TAG, "getSellQuotoInfo-onSuccess --> resp = " + body);
                cancelAllRefreshEffect();
                if (GXJsonUtils.containErrorParams(body)) {
                    NetErrorBean errorBean = GXJsonUtils.getBeanFromJson(body, NetErrorBean.class, "datas");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = errorBean.getError();
                    netHandler.sendMessage(msg);
                } else {
                    QuickListBean tempList = GXJsonUtils.getBeanFromJson(body, QuickListBean.class, "datas");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = tempList;
                    netHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * While the category list has not arrived, this fetches it instead of opening, so the user
     * must tap again. A pick clears the search text, keeps the choice, closes the popup, resets
     * the flag and page, requests page 1 with both kept ids, and updates the label.
     */
    public void showPhonePopwindows() {
        if (listPhone != null) {
            phonePop = new QuickListPopwindow(getActivity(), listPhone, phoneKeepBean, new QuickListCallBack() {
                @Override
                public void call(QuicklistKeepBean choiceItem) {
                    searchName = "";
                    phoneKeepBean = choiceItem;
                    phonePop.dismiss();
                    phoneFlag = false;
                    currentPage = 1;
                    getSellQuotoInfo(phoneKeepBean.getId(), brandKeepBean.getId(), searchName);
                    tvPhone.setText(phoneKeepBean.getName());
                }
            });
            // The category popup drops down under lineCategory.
            phonePop.showAsDropDown(lineCategory);
        } else {
            getPhoneListInfo();
        }
    }

    /**
     * Mirrors the category popup for brands: fetches the list if it is missing, otherwise opens
     * with brandKeepBean marked. The popup drops down under the same lineCategory anchor.
     */
    public void showBrandPopwindows() {
        if (listBrand != null) {
            brandPop = new QuickListPopwindow(getActivity(), listBrand, brandKeepBean, new QuickListCallBack() {
                @Override
                public void call(QuicklistKeepBean choiceItem) {
                    searchName = "";
                    brandKeepBean = choiceItem;
                    brandPop.dismiss();
                    brandFlag = false;
                    currentPage = 1;
                    getSellQuotoInfo(phoneKeepBean.getId(), brandKeepBean.getId(), searchName);
                    tvBrand.setText(brandKeepBean.getName());
                }
            });
            brandPop.showAsDropDown(lineCategory);
        } else {
            getBrandListInfo();
        }
    }

    /**
     * Set from the server's selected class name on a first page, and reused as the category label
     * when the filters are reset.
     */
    private String defaultCategoryName = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && etSearch != null) {
            if (dataBean != null && dataBean.getGoods_list() != null && dataBean.getGoods_list().size() > 0) {
                if (!TextUtils.isEmpty(searchName)) {
                    etSearch.setText(searchName);
                    etSearch.setSelection(searchName.length());
                } else {
                    etSearch.setText("");
                    etSearch.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                }
            } else {
                if (isRestart)
                    isRestart = false;
                else {
                    tvTitle.setVisibility(View.VISIBLE);
                    etSearch.setText("");
                    etSearch.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(defaultCategoryName))
                        tvPhone.setText(defaultCategoryName);
                    else
                        tvPhone.setText(CATEGORIESNAME);
                    phoneKeepBean.setId("");
                    phoneKeepBean.setPosition(0);
                    tvBrand.setText("Brands");
                    brandKeepBean.setId("");
                    brandKeepBean.setPosition(-1);
                    currentPage = 1;
                    getSellQuotoInfo("", "", "");
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
