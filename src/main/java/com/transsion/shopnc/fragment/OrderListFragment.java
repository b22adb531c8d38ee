/*
 * Shows one tab of a paged order list, filtered by an order state and a search keyword. Each load
 * posts the user key, the state and the keyword for page currentPage + 1. The network callback
 * parses the reply and passes it to mHandler. On the handler's thread, only the reply whose serial
 * matches requestSerial is applied: it is flattened by changeData and then either rebuilds the
 * adapter or is appended to it. Pull-down, becoming visible, search events and confirm or cancel
 * events reset currentPage to 0 before loading, while load-more keeps it so the next page is
 * fetched. When the tab becomes visible, some states also post a read-state update.
 */
package com.transsion.shopnc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.OrderListActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.adapter.OrderListExpandListAdapter;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.beans.OrderStateListBeans;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.OrderListSearchEvent;
import com.transsion.shopnc.events.OrderListTypeChangeEvent;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.widget.CustomFooterImp;
import com.transsion.shopnc.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单
 */
public class OrderListFragment extends BaseFragment {
    /**
     * Argument keys that createInstance writes and onCreate reads back.
     */
    public static final String ARGUMENT_STATE = "ORDER_STATE";
    public static final String ARGUMENT_SEARCH = "ARGUMENT_SEARCH";

    private TextView tvHaveALook;
    private ExpandableListView elvContent;
    private FrameLayout frameNodata;
    private XRefreshView xRefreshView;

    private OrderListExpandListAdapter orderListExpandListAdapter;

    /**
     * Flattened orders handed to the adapter; replaced when currentPage is 0 and appended to for
     * later pages.
     */
    private List<OrderStateListBeans.OrderGroupListBean.OrderListBean> dataList;

    /**
     * Static, so every instance of this fragment shares one value; each applied reply's hasmore
     * flag overwrites it.
     */
    public static boolean hasMore = true;//用于是否获取下一页数据标识判断

    @BindString(R.string.notice_getinfofromnet_error)
    String netError;

    String order_state = "";
    /**
     * Zero-based count of pages already applied. The request asks for currentPage + 1, so 0
     * fetches page 1, and refreshData increments it only when the reply says more pages remain.
     */
    public int currentPage = 0;
    public String strSearch = ""; //搜索关键字
    private boolean fraIsVisibleToUser = false;
    /**
     * Incremented before each post and compared in mHandler, so if serial 3 answers after serial 4
     * was sent, reply 3 is dropped.
     */
    private int requestSerial = 0; // serial of the latest order list request



    /**
     * State and search travel in the arguments bundle so they survive fragment recreation.
     */
    public static OrderListFragment createInstance(String state, String search){
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_STATE, state);
        bundle.putString(ARGUMENT_SEARCH, search);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            order_state = bundle.getString(ARGUMENT_STATE);
            strSearch = bundle.getString(ARGUMENT_SEARCH);
        }
        // fraIsVisibleToUser is set only in setUserVisibleHint, so this sends the read-state
        // update when visibility was reported before onCreate ran.
        if (!TextUtils.isEmpty(order_state) && fraIsVisibleToUser) {
            sendHaveReadedRequest();
        }
    }


    /**
     * Shows the no-data frame and hides the refresh view when there is no adapter or its list is
     * empty, and the reverse otherwise; the views must already be found by initsFreshView.
     */
    public void checkDataIsNull(){
        if (orderListExpandListAdapter != null  && orderListExpandListAdapter.getDataList() != null
                && orderListExpandListAdapter.getDataList().size() > 0 ) {
            frameNodata.setVisibility(View.GONE);
            xRefreshView.setVisibility(View.VISIBLE);
        } else {
            frameNodata.setVisibility(View.VISIBLE);
            xRefreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Guarded because onStart runs on every restart, and EventBus throws when an already
            // registered subscriber registers again.
            if(!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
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
     * Returns the orders of all groups as one flat list, skipping null groups. For each goods
     * entry that carries bl goods items, every item becomes its own goods entry holding that
     * single item plus the parent's goods_num and goods_price. Only the first item of each parent
     * gets showTitle true, and goods without items are kept as they are. Example: goods with items
     * A and B become [A, title shown] and [B, title hidden]. Order beans and items are modified in
     * place and reused.
     */
    public List<OrderStateListBeans.OrderGroupListBean.OrderListBean> changeData(OrderStateListBeans orderStateListBeans){
        List<OrderStateListBeans.OrderGroupListBean.OrderListBean> newOrderList = new ArrayList<>();

        for (int i=0; i<orderStateListBeans.getOrder_group_list().size(); i++){
            for (int j=0; orderStateListBeans.getOrder_group_list().get(i) != null &&  j<orderStateListBeans.getOrder_group_list().get(i).getOrder_list().size(); j++){
                OrderStateListBeans.OrderGroupListBean.OrderListBean originOrderListItem = orderStateListBeans.getOrder_group_list().get(i).getOrder_list().get(j);
                List<OrderStateListBeans.OrderGroupListBean.OrderListBean.ExtendOrderGoodsBean> originExtendOrderGoodsList = originOrderListItem.getExtend_order_goods();
                if (originExtendOrderGoodsList != null && originExtendOrderGoodsList.size() > 0) {
                    List<OrderStateListBeans.OrderGroupListBean.OrderListBean.ExtendOrderGoodsBean> newExtendOrderGoodsList = new ArrayList<>();
                    for (int m=0; m<originExtendOrderGoodsList.size(); m++){//每一个order_list item
                        OrderStateListBeans.OrderGroupListBean.OrderListBean.ExtendOrderGoodsBean originExtendOrderGoods =  originExtendOrderGoodsList.get(m);//每一个order_list item
                        List<OrderStateListBeans.OrderGroupListBean.OrderListBean.BlGoodsItem> orginBlGoodsList = originExtendOrderGoods.getBl_goods_list();
                        if(orginBlGoodsList != null && orginBlGoodsList.size() > 0){//有blgoods数据
                            for (int k=0; k<orginBlGoodsList.size(); k++){//遍历blgoods,改写数据结构
                                OrderStateListBeans.OrderGroupListBean.OrderListBean.ExtendOrderGoodsBean newExtendOrderGoodsItem = new OrderStateListBeans.OrderGroupListBean.OrderListBean.ExtendOrderGoodsBean();
                                List<OrderStateListBeans.OrderGroupListBean.OrderListBean.BlGoodsItem> itemBlGoodsList = new ArrayList<OrderStateListBeans.OrderGroupListBean.OrderListBean.BlGoodsItem>();

                                OrderStateListBeans.OrderGroupListBean.OrderListBean.BlGoodsItem newBlGoodsItem = orginBlGoodsList.get(k);
                                if (k == 0){
                                    newBlGoodsItem.setShowTitle(true);
                                }else {
                                    newBlGoodsItem.setShowTitle(false);
                                }
                                itemBlGoodsList.add(newBlGoodsItem);
                                newExtendOrderGoodsItem.setBl_goods_list(itemBlGoodsList);
                                newExtendOrderGoodsItem.setGoods_num(originExtendOrderGoods.getGoods_num());
                                newExtendOrderGoodsItem.setGoods_price(originExtendOrderGoods.getGoods_price());

                                newExtendOrderGoodsList.add(newExtendOrderGoodsItem);
                            }
                        }else {
                            newExtendOrderGoodsList.add(originExtendOrderGoods);
                        }
                        // Runs after each goods entry, but the loop keeps reading
                        // originExtendOrderGoodsList from its local variable, so the order ends up
                        // holding the complete new list.
                        originOrderListItem.setExtend_order_goods(newExtendOrderGoodsList);
                    }
                }
                newOrderList.add(originOrderListItem);
            }
        }

        return newOrderList;
    }



    /**
     * A null reply or one without a group list leaves the list and currentPage unchanged.
     */
    public void refreshData(OrderStateListBeans orderStateListBeans) {
        if (orderStateListBeans == null || orderStateListBeans.getOrder_group_list() ==null){
            return;
        }

        // Page 0 builds a new adapter so rows from an earlier filter or search are replaced; later
        // pages append to dataList and notify the existing adapter.
        if (currentPage == 0) {
            dataList = changeData(orderStateListBeans);
            orderListExpandListAdapter = new OrderListExpandListAdapter(getActivity(), dataList, getCurrentStaticCode());
            elvContent.setAdapter(orderListExpandListAdapter);
        } else {
            dataList.addAll(changeData(orderStateListBeans));
            orderListExpandListAdapter.notifyDataSetChanged();
        }
        // setLoadComplete(true) tells the refresh view there are no further pages; currentPage
        // advances only while more remain.
        if (orderStateListBeans.isHasmore()) {
            hasMore = true;
            xRefreshView.setLoadComplete(false);
            currentPage++;
        } else {
            hasMore = false;
            xRefreshView.setLoadComplete(true);
        }
        // Expands every group so each order's goods show without a tap.
        for (int i = 0; i< dataList.size(); i++){
            elvContent.expandGroup(i);
        }
    }

    /**
     * Turns the tab's order code into a name passed to the adapter; an empty or unknown state
     * gives an empty string.
     */
    public String getCurrentStaticCode(){
        if ("100".equals(getOrderCode(order_state))){
            return "OrderListAll";
        }else if ("0".equals(getOrderCode(order_state))){
            return "OrderListCancel";
        }else if("20".equals(getOrderCode(order_state))){
            return "OrderListUnshipped";
        }else if("30".equals(getOrderCode(order_state))){
            return "OrderListUnreceive";
        }else if("40".equals(getOrderCode(order_state))){
            return "OrderListConplete";
        }else if("50".equals(getOrderCode(order_state))){
            return "OrderListUnpay";
        }else {
            return "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fra_orderlist);
        ButterKnife.bind(this, view);

        initView();
        initData();
        initEvent();

        // The views and refresh listener must be set up before getOrderListInfo, because the reply
        // handler touches xRefreshView and elvContent.
        initsFreshView(view);

        getOrderListInfo();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderListSearchEvent event) {
        // A new search restarts from page 0 so its reply replaces the list instead of appending to
        // it.
        currentPage = 0;
        strSearch = event.getSearchName();
        getOrderListInfo();
    }

    /**
     * Shared by becoming visible and by order-change events; always reloads from page 1.
     */
    public void reloadData(){
        currentPage = 0;
        getOrderListInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderListTypeChangeEvent event) {
        // Only tabs whose contents the event can change are reloaded. Confirming receipt affects
        // codes 100, 30, 50 and 40, and cancelling affects 100, 0, 20 and 50.
        if ( event.getOrderType() != null){
            if(OrderListTypeChangeEvent.OrderEventEnum.CONFIRM.equals(event.getOrderType())){//确认收货
                if("100".equals(getOrderCode(order_state)) ||  "30".equals(getOrderCode(order_state)) ||  "50".equals(getOrderCode(order_state)) ||  "40".equals(getOrderCode(order_state)) ){
                    reloadData();
                }
            }else if(OrderListTypeChangeEvent.OrderEventEnum.CANCEL.equals(event.getOrderType())){//取消订单
                if("100".equals(getOrderCode(order_state)) ||  "0".equals(getOrderCode(order_state)) ||  "20".equals(getOrderCode(order_state)) ||  "50".equals(getOrderCode(order_state)) ){
                    reloadData();
                }
            }
        }
    }

    /**
     * 根据订单类型获取订单code
     * @param orderType
     * @return
     */
    public String getOrderCode(String orderType){
        // Compares the state with OrderListActivity.strValueIndia entries 0 to 5 and maps them to
        // 100, 20, 30, 50, 40 and 0 in that order; an empty or unmatched state gives an empty
        // string. Example: strValueIndia[2] yields 30.
        return TextUtils.isEmpty(orderType) ? "" :
                orderType.equals(OrderListActivity.strValueIndia[0]) ? "100" :
                        orderType.equals(OrderListActivity.strValueIndia[1]) ? "20" :
                                orderType.equals(OrderListActivity.strValueIndia[2]) ? "30" :
                                        orderType.equals(OrderListActivity.strValueIndia[3]) ? "50" :
                                                orderType.equals(OrderListActivity.strValueIndia[4]) ? "40" :
                                                        orderType.equals(OrderListActivity.strValueIndia[5]) ? "0" : "";
    }

    /**
     * 获取订单
     */
    public void getOrderListInfo(){

        HashMap<String, String> requestForm = new HashMap<String, String>();
        // The stored user key identifies the account; state_type and order_key narrow the results.
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("state_type", order_state);
        requestForm.put("order_key", strSearch);
        // Captured before the post so the callback can tag its reply; any later call increments
        // requestSerial and makes this reply stale.
        final int serial = ++requestSerial;

        // The page sent is currentPage + 1, so a reset to 0 requests page 1.
        HttpNetwork.asyncPost(ApiUrl.getOrderListUrl((currentPage + 1)+""), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, Exception e) {
                cancelAllRefreshEffect();
                // The error message is queued only while the fragment still has an activity and is
                // added.
                Activity activity = getActivity();
                if (activity != null && isAdded()) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = netError;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(String bodyString) {
                cancelAllRefreshEffect();
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = serial;
                // Parses the datas object into the bean on the callback's thread.
                OrderStateListBeans tempOrderStateListBean = GXJsonUtils.getBeanFromJson(bodyString,OrderStateListBeans.class, "datas");
                Boolean b = null;
                // A null bean reaches the handler as a null obj, which skips refreshData but still
                // updates the empty view.
                if(tempOrderStateListBean == null) {
                    b = null;
                }else {
                    // hasmore is read separately from the body and, when present, overrides the
                    // bean's flag.
                    b = GXJsonUtils.getBooleanObject(bodyString, "hasmore");
                }
                if(b != null) {
                    tempOrderStateListBean.setHasmore(b);
                }
                msg.obj = tempOrderStateListBean;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Closes every other activity, opens home with item 0, then finishes the host activity.
     */
    public void goToCart() {
        ShopApplicationLike.getInstance().finishAllActivityExcept(getActivity());
        IntentControl.toHomeWithItem(getActivity(), 0);
        getActivity().finish();
    }



    /**
     * Sets up pull-to-refresh with a GIF header whose pulling view scales with pull progress, a
     * custom footer and auto load-more. Its listener reloads from page 0 on pull-down and fetches
     * the next page on load-more.
     */
    public void setNomalRefresh(){
        CustomGifHeader header = new CustomGifHeader(xRefreshView.getContext());
        header.setHintVisible(false);
        xRefreshView.setPullProgressListener(new XRefreshView.PullProgressListener() {
            @Override
            public void onPull(float progress) {
                View pulling = header.findViewById(R.id.pulling);
                // Progress is checked with a small tolerance, so values from -0.01 up to just
                // under 1.01 scale the view; for example, 0.5 shows it at half size.
                if (pulling != null && progress < 1.01 && progress >= -0.01){
                    pulling.setVisibility(View.VISIBLE);
                    pulling.setScaleX(progress);
                    pulling.setScaleY(progress);
                }else {
                    pulling.setVisibility(View.GONE);
                }
            }
        });
        CustomFooterImp footer = new CustomFooterImp(xRefreshView.getContext());
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setCustomHeaderView(header);
        xRefreshView.setCustomFooterView(footer);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setHeadMoveLargestDistence(100);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefresh(boolean isPullDown) {
                if (isPullDown) {
                    // Reset so the reply replaces the list rather than extending it.
                    currentPage = 0;
                    getOrderListInfo();
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // currentPage is kept, so this fetches the page after the last one applied.
                getOrderListInfo();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * cancel refresh state
     */
    public void cancelAllRefreshEffect(){
        // Posted through mHandler so stopRefresh runs on the handler's thread, even though the
        // callers are network callbacks.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(xRefreshView != null ) {
                        xRefreshView.stopRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initsFreshView(View rootView){
        // Finds the views, sends the no-data link to goToCart and hides the group arrow, then
        // configures refreshing.
        frameNodata = rootView.findViewById(R.id.frame_orderlist_nodata);
        tvHaveALook = rootView.findViewById(R.id.tv_fraorderlist_havalook);
        tvHaveALook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCart();
            }
        });

        elvContent = rootView.findViewById(R.id.elv_orderlist);
        xRefreshView = rootView.findViewById(R.id.xrefreshview);

        elvContent.setGroupIndicator(null);

        setNomalRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // fraIsVisibleToUser is set to true here and never back to false.
        if(isVisibleToUser){
            fraIsVisibleToUser = true;
        }

        // Each time the tab becomes visible with a known state, it is marked read and reloaded
        // from page 1.
        if(isVisibleToUser && !TextUtils.isEmpty(order_state)){
            sendHaveReadedRequest();
            reloadData();
        }
    }

    /*********************发请求，改变订单未读状态********************************/
    public void sendHaveReadedRequest(){
        // Only codes 20, 30 and 0 have a read-state type; other tabs send nothing.
        String requestParam = "";
        if ("20".equals(getOrderCode(order_state))){//待发货
            requestParam = "order_unship";
        }else if("30".equals(getOrderCode(order_state))){//待收货
            requestParam = "order_send";
        }else if("0".equals(getOrderCode(order_state))){//已取消
            requestParam = "order_cancel";
        }
        if(!TextUtils.isEmpty(requestParam)){
            pushReadState(requestParam);
        }
    }


    /**
     * The post's outcome is ignored, because both callbacks are empty.
     */
    public void pushReadState(String mType){
        HashMap<String, String> requestForm = new HashMap<String,String>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("type", mType);
        HttpNetwork.asyncPost(ApiUrl.getReadedStateUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, Exception e) {
            }
            @Override
            public void onSuccess(String bodyString) {
            }
        });
    }


    /**
     * Created with no looper argument, so it runs on the thread that built the fragment. A what of
     * 0 carries a parsed reply with its serial in arg1, and 1 carries an error text. Messages that
     * arrive while the fragment has no activity are dropped.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Activity activity = getActivity();
            if (activity != null) {
                switch (msg.what) {
                    case 0: {
                        // Load-more is stopped for every reply, stale ones included, before the
                        // serial check.
                        xRefreshView.stopLoadMore();
                        // Only the latest request's result is applied to the list.
                        if(msg.obj != null && msg.arg1 == requestSerial) {
                            refreshData((OrderStateListBeans) msg.obj);
                        }
                        // Runs even when the reply is dropped, so the empty view follows the
                        // current adapter.
                        checkDataIsNull();
                    }
                    break;
                    case 1: {
                        xRefreshView.stopLoadMore();
                        // obj holds netError, which the view binding fills from resources.
                        GXToast.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };
    };

    /**
     * BaseFragment hooks are left empty here; view setup happens in initsFreshView.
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
}
