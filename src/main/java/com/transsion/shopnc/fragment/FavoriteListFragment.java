/*
 * Shows the favorite products of the user whose key is stored under USERKEY, as a two-column grid
 * that pages through the server list. getListAsync asks for one page of 10. onHttpResponse unwraps
 * the reply, taking hasmore into isHaveMore and passing only datas.favorites_list on to the base
 * class, and parseArray turns list JSON into Status items. setList builds or refreshes the
 * adapter, and a non-null empty list swaps the grid for an empty-state layout whose button leads
 * back to the home screen.
 */
package com.transsion.shopnc.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.adapter.CollectBaseQuickAdapter;
import com.transsion.shopnc.beans.Status;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.LogUtils;

import java.util.List;

import zuo.biao.library.base.BaseHttpRecyclerFragment;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.util.JSON;

/**
 * 收藏fragment
 */
public class FavoriteListFragment extends BaseHttpRecyclerFragment<Status, CollectBaseQuickAdapter> {
    public static FavoriteListFragment createInstance() {
        return new FavoriteListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_favorite_list);
        ButterKnife.bind(this, view);

        initView();
        initData();
        initEvent();
        // onRefresh is called after the init hooks, so rvBaseRecycler already has its grid layout
        // manager.
        onRefresh();
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        rvBaseRecycler.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    public void setList(List<Status> list) {
        setList(new AdapterCallBack<CollectBaseQuickAdapter>() {
            @Override
            public CollectBaseQuickAdapter createAdapter() {
                // createAdapter makes a CollectBaseQuickAdapter over the given list with the
                // layout_items cell; refreshAdapter hands the new list to the existing adapter.
                return new CollectBaseQuickAdapter(R.layout.layout_items, list);
            }

            @Override
            public void refreshAdapter() {
                adapter.refresh(list);
                // Only a non-null empty list switches to the empty state; a null list leaves the
                // layout as it is.
                if (list != null && list.isEmpty()) {
                    updateLayout();

                }
            }
        });
    }

    /**
     * Hides the swipe-refresh list and shows the proisnull empty-state view; nothing here switches
     * back.
     */
    public void updateLayout() {
        findViewById(R.id.srlBaseHttpRecycler).setVisibility(View.GONE);
        findViewById(R.id.proisnull).setVisibility(View.VISIBLE);

    }

    /**
     * Closes every other activity, opens the home screen on item 0, then finishes the host
     * activity.
     */
    @OnClick(R.id.pro_have_a_look)
    void ALook() {
        ShopApplicationLike.getInstance().finishAllActivityExcept(context);
        IntentControl.toHomeWithItem(getActivity(), 0);
        getActivity().finish();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void getListAsync(int page) {
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        String url = ApiUrl.getFavoriteProductUrl();
        // curpage carries the page number and page carries the page size, so page 2 appends
        // "&key=<stored key>&curpage=2&page=10".
        url = url + "&key=" + userKey + "&curpage=" + page + "&page=10";
        // The negated page number is passed as the request code, so page 2 goes out as -2.
        HttpManager.get(url, null, -page, this);
    }

    @Override
    public List<Status> parseArray(String json) {
        return JSON.parseArray(json, Status.class);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        LogUtils.i("FavoriteListFragment-getFavoriteProduct--> resp = ", resultJson);
        JSONObject result = JSON.parseObject(resultJson);
        // A null parse result keeps isHaveMore true; otherwise hasmore decides, and
        // getBooleanValue gives false when the key is absent.
        isHaveMore = result == null ? true : result.getBooleanValue("hasmore");
        JSONObject data = result == null ? null : result.getJSONObject("datas");
        if (data != null) {
            super.onHttpResponse(requestCode, data.getString("favorites_list"), e);
        } else {
            // Without datas the base class gets null in place of the list JSON, along with the
            // original exception.
            super.onHttpResponse(requestCode, null, e);
        }
    }
}
