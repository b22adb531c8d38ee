/*
 * Shows the shopping cart as an expandable list of store rows and their grouped goods, lets the
 * user select, change quantities, delete and check out, and reports cart contents to analytics.
 * getListAsync posts the user key, the edit flag and the chosen cart ids. onHttpResponse stores
 * the totals and currency and hands the cart_list JSON to the base class; parseArray flattens each
 * store into a store row (view type 1) followed by its group rows (view type 0), and setList and
 * refreshData render them with the price footer. Selection and quantity changes from CartAdapter
 * go back to the server, and the list is then reloaded, so the server's answer drives what is
 * shown. The fields isOnEdit, isInit, selectedCartIds and toUploadItems carry state between these
 * steps and the lifecycle and EventBus hooks, and onRefreshEvent resets them before each full
 * reload.
 */
package com.transsion.shopnc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.OrderConfirmationActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.adapter.CartAdapter;
import com.transsion.shopnc.bases.BaseHttpExpandableFragment;
import com.transsion.shopnc.beans.CartNumBean;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.events.RefreshEvent;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.model.Cart;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.Arith;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.piwik.sdk.extra.EcommerceItems;
import org.piwik.sdk.extra.TrackHelper;

import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

/**
 * 购物车
 */

public class CartListFragment extends BaseHttpExpandableFragment<Cart, CartAdapter> {
    /**
     * Also used as the page name for every StatisticsUtil.clickEvent call in this class.
     */
    public final static String TAG = "CartListFragment";

    public static CartListFragment createInstance() {
        return new CartListFragment();
    }

    private TextView tvCartListExplain;
    /**
     * Cached by refreshData; hasSelected is what the confirm button checks before acting, so it
     * must be refreshed after every list change.
     */
    private boolean isAllSelected;
    private boolean hasSelected;
    /**
     * Totals from the last list response. amount, cashback and finalPrice act as caches: their
     * getters recompute only while the value is zero or less, and resetCache zeroes amount before
     * each render.
     */
    private double cashback = 0.0, discount = 0.0, amount = 0.0, originPrice = 0.0, finalPrice = 0.0;
    private String currency;
    private Cart.Promotion promotion;

    public View rlAll;
    public RelativeLayout rlAllNo;
    public LinearLayout lineTotalPrice;

    public ImageView ivCartListSelect;
    public TextView tvHaveLook, tvCartListEdit, tvCartListDiscount, tvCartListTotal, tvCartListCurrcency, tvCartListFinal;
    private Button btConfirm;

    /**
     * null omits checked_cart_ids from the list request; an empty string is sent as "0"; otherwise
     * it holds comma-joined cart ids such as "12,15".
     */
    private String selectedCartIds = null;
    /**
     * Number of goods in the last analytics cart update, so an emptied cart is reported once and
     * an empty cart is not reported again.
     */
    private int lastGoodsNum = 0;
    /**
     * isFirst and originHeight let the layout listener record the root height from the first
     * layout pass and compare later passes against it.
     */
    private boolean isFirst = true;
    private LinearLayout lineRoot;
    private int originHeight = 0;
    public boolean isOnEdit = false;// 是否处于编辑模式的标志
    /**
     * Pending analytics items: null means skip reporting on the next setList; any array, even an
     * empty one, triggers uploadStatistic once.
     */
    private EcommerceItems.Item[] toUploadItems;

    /**
     * Receives results from the network callbacks: what 1 shows msg.obj as a toast, what 2
     * finishes a successful delete.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The reply may arrive after the fragment has gone, so views and context are not
            // touched then.
            if (!isAlive()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    GXToast.showToast(context, msg.obj.toString());
                    break;
                // Sent only after a successful delete, which is reachable only in edit mode, so
                // the edit click toggles isOnEdit back off; dropping adapter makes setList build a
                // fresh one for the reloaded list.
                case 2:
                    // 删除成功
                    tvCartListEdit.performClick();// 退出编辑模式
                    mDialog.dismiss();
                    selectedCartIds = null;
                    adapter = null;
                    onRefresh();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set by showDeleteDialog and dismissed by the delete-success message; deletion starts only
     * from this dialog's confirm button.
     */
    GXDialog mDialog = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // initView must run before initEvent because the listeners attach to the views it looks
        // up.
        setContentView(R.layout.fragment_cart_list);

        initView();
        initData();
        initEvent();

        return view;
    }

    @Override
    public void initView() {
        tvCartListExplain = findView(R.id.tvCartListExplain);
        rlAll = findView(R.id.rl_cartlist_all);
        rlAllNo = findView(R.id.rl_cartlist_allno);
        lineTotalPrice = findView(R.id.line_cartlist_total);
        ivCartListSelect = findView(R.id.ivCartListSelect);
        tvHaveLook = findView(R.id.tv_cartlist_havelook);
        tvCartListEdit = findView(R.id.tvCartListEdit);
        tvCartListDiscount = findView(R.id.tvCartListDiscount);
        btConfirm = findView(R.id.bt_cartlist_confirm);
        tvCartListTotal = findView(R.id.tvCartListTotal);
        tvCartListCurrcency = findView(R.id.tvCartListCurrcency);
        tvCartListFinal = findView(R.id.tvCartListFinal);

        lineRoot = findView(R.id.line_itemcartlist_root);

        super.initView();

        // Together with the group-click handler below and refreshData expanding every group, all
        // groups stay open at all times.
        lvBaseExpandable.setGroupIndicator(null);

        lvBaseExpandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                return true; // 不可收起二级列表
            }
        });

        // Stays hidden until refreshData finds a promotion explanation.
        tvCartListExplain.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(CartAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter also receives the list's scroll events.
        lvBaseExpandable.setOnScrollListener(adapter);
    }

    @Override
    public void setList(List<Cart> list) {
        // The adapter is created lazily; delete success, refresh events and pull-to-refresh set it
        // to null so the next list gets a new adapter.
        if (adapter == null) {
            adapter = new CartAdapter(context);
            adapter.setOnUploadListener(new CartAdapter.OnUploadListener() {
                @Override
                public void onUpload(Object data, boolean isCheck) {
                    // A selection change only re-requests the list with the new checked ids; any
                    // other change is treated as a quantity change and posted, with the analytics
                    // queue armed so the next render reports the cart.
                    if (isCheck) {
                        uploadSelection();
                    } else {
                        toUploadItems = new EcommerceItems.Item[0];// 清空上传记录
                        if (data instanceof Cart.GoodsBean) {
                            Cart.GoodsBean g = (Cart.GoodsBean) data;
                            getChangeGoodsNum("" + g.getCart_id(), "" + g.getGoods_num(),
                                    "Manual");
                        } else if (data instanceof Cart && ((Cart) data).getViewType() == 0) {
                            Cart c = (Cart) data;
                            getChangeGoodsNum("" + c.getCart_id(), "" + c.getCount(), "");
                        }
                    }
                }
            });
            setAdapter(adapter);
        }
        // resetCache runs before rendering so getAmount recomputes from the new rows instead of
        // the response's sum.
        adapter.isOnEdit = isOnEdit;
        resetCache();
        refreshData(list == null ? new ArrayList<Cart>() : list);

        // Reported after refreshData so uploadStatistic reads the new rows; clearing the queue
        // makes each batch report once.
        if (toUploadItems != null) {
            uploadStatistic(toUploadItems);
            toUploadItems = null;
        }
    }

    /**
     * 确定购买
     */
    public void confirmBuy() {
        // Focus is cleared before the selection is read; a failure here is only logged so checkout
        // still proceeds.
        try {
            lvBaseExpandable.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String confirmGoods = getConfirmGoods();
        // Opens order confirmation only when at least one valid, checked item exists; otherwise a
        // toast is shown.
        if (!TextUtils.isEmpty(confirmGoods)) {
            OrderConfirmationActivity.goOrderConfirm(context, confirmGoods);
        } else {
            GXToast.showToast(context, "");
        }

    }

    /**
     * Builds the checkout string "cartId|quantity" for each valid checked item, comma-joined; a
     * checked package of cart 9 with count 2 plus goods cart 4 with goods_num 1 gives "9|2,4|1".
     */
    public String getConfirmGoods() {
        String tempBuyGoods = "";
        String staticGoodsIdList = "";
        List<Cart> list = getAdapterList();
        for (Cart header : list) {
            // Store rows (view type 1) are skipped; only group rows hold cart items.
            if (header == null || header.getViewType() != 0) {
                continue;
            }
            // A package is bought as one cart entry with its own count; its child goods are not
            // listed separately.
            if (header.isPackage()) {
                if (header.is_valid() && header.isChecked(true)) {
                    staticGoodsIdList = staticGoodsIdList + header.getGoods_id()
                            + ",";
                    tempBuyGoods = tempBuyGoods + header.getCart_id() + "|" + header.getCount()
                            + ",";
                }
            } else {
                List<Cart.GoodsBean> goodsList = header.getGoods();
                if (goodsList == null || goodsList.isEmpty()) {
                    continue;
                }
                for (Cart.GoodsBean gb : goodsList) {
                    if (gb == null || !gb.isChecked() || !gb.is_valid()) {
                        continue;
                    }
                    staticGoodsIdList = staticGoodsIdList + gb.getGoods_id() + ",";
                    tempBuyGoods = tempBuyGoods + gb.getCart_id() + "|" + gb.getGoods_num()
                            + ",";
                }
            }
        }
        // Goods ids are also sent to statistics, wrapped in braces without the trailing comma,
        // e.g. "{101,205}".
        if (!StringUtil.isEmpty(staticGoodsIdList)) {
            StatisticsUtil.clickEvent(TAG, "CartConfirmGoods",
                    "{" + staticGoodsIdList.substring(0, staticGoodsIdList.length() - 1) + "}",
                    1);
        }
        // Drops the trailing comma; an empty selection returns an empty string.
        if (!StringUtil.isEmpty(tempBuyGoods)) {
            tempBuyGoods = tempBuyGoods.substring(0, tempBuyGoods.length() - 1);
        }
        return tempBuyGoods;
    }

    /**
     * Deletion is not sent until the user confirms in this dialog.
     */
    public void showDeleteDialog() {
        GXDialog.Builder builder = new GXDialog.Builder(context);
        mDialog = builder.createContrary("Delete?", "Confirm", "Cancel",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) { // 确认删除
                        getCarListDeleteCallBack();
                    }
                });

        mDialog.show();
    }

    /**
     * Zeroing amount forces getAmount to sum the rows again on its next call.
     */
    private void resetCache() {
        isAllSelected = isAllSelected();
        amount = 0.0;
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<Cart> list) {
        // Skips rendering once the fragment is no longer alive, since the views may be gone.
        if (!isAlive()) {
            return;
        }

        // The promotion explanation line appears only when the response carried non-empty explain
        // text.
        String explain = promotion == null ? null : promotion.getExplain();
        tvCartListExplain.setVisibility(StringUtil.isEmpty(explain) ? View.GONE : View.VISIBLE);
        tvCartListExplain.setText(StringUtil.trim(explain));

        // Expands every group and sums computeAllCount(false) over group rows for the HomeActivity
        // cart badge, so the host must be HomeActivity; an empty adapter shows 0.
        if (list != null) {
            adapter.currency = currency;
            lvBaseExpandable.clearFocus();
            adapter.refresh(list);
            int total = 0;

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                lvBaseExpandable.expandGroup(i);
                Cart header = (Cart) adapter.getGroup(i);
                // 总共有多少件商品
                total += header == null || header.getViewType() != 0 ? 0
                        : header.computeAllCount(false);
            }
            ((HomeActivity) context).setMCartNumber(adapter.isEmpty() ? 0 : total);
        }
        // With a discount the original total, discount and a "Final Price" label are shown;
        // without one only "Total amount" precedes the final price.
        if (discount > 0.0) {
            tvCartListTotal.setVisibility(View.VISIBLE);
            tvCartListDiscount.setVisibility(View.VISIBLE);
            tvCartListTotal.setText(
                    originPrice <= 0.0 ? "" : "Total: " + StringUtil.get(currency) + StringUtil.getPrice(originPrice));
            tvCartListDiscount.setText(
                    "  " + StringUtil.getDiscountString(discount, currency));

            tvCartListCurrcency.setText(
                    "Final Price: " + StringUtil.get(currency));
        } else {
            tvCartListTotal.setVisibility(View.GONE);
            tvCartListDiscount.setVisibility(View.GONE);
            tvCartListCurrcency.setText(
                    "Total amount: " + StringUtil.get(currency));
        }
        // finalPrice comes straight from the response's final_price field.
        tvCartListFinal.setText(StringUtil.getPrice(finalPrice));

        // A missing or empty adapter switches to the empty-cart panel and hides the list footer.
        boolean isEmpty = adapter == null || adapter.isEmpty();
        isAllSelected = isAllSelected();
        hasSelected = hasSelected();

        rlAll.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        rlAllNo.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        ivCartListSelect.setImageResource(isAllSelected ? R.mipmap.cart_choose : R.mipmap.cart_nochoose);

        // The red button means something is selected; the click handler ignores presses while
        // hasSelected is false.
        btConfirm.setBackgroundResource(hasSelected ? R.drawable.shape_bt_red_normal
                : R.drawable.shape_bt_gray2_normal);
    }


    /**
     * 是否全选
     *
     * @return
     */
    public boolean isAllSelected() {
        // True when every store row reports itself checked, passing !isOnEdit as the same flag
        // getChoseIds calls onlyValid; an empty list counts as all selected.
        List<Cart> list = getAdapterList();
        for (Cart header : list) {
            if (header == null || header.getViewType() != 1) {
                continue;
            }
            if (!header.isChecked(!isOnEdit)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any store row has a selection, using the same !isOnEdit flag; an empty list
     * gives false.
     */
    public boolean hasSelected() {
        List<Cart> list = getAdapterList();
        for (Cart header : list) {
            if (header == null || header.getViewType() != 1) {
                continue;
            }
            if (header.hasSelected(!isOnEdit)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums each store row's amount only while the cached value is zero or less; a real zero total
     * is therefore recomputed on every call.
     */
    public double getAmount() {
        if (amount <= 0.0) {
            double total = 0.0;
            List<Cart> list = getAdapterList();
            for (Cart header : list) {
                if (header == null || header.getViewType() != 1) {
                    continue;
                }
                total += header.getAmount(!isOnEdit);
            }
            amount = total;
        }
        return amount;
    }

    /**
     * Derives the final price once as amount minus cashback, e.g. 50.0 - 5.0 = 45.0, unless
     * finalPrice already holds a positive value from the response.
     */
    public double getFinalPrice(double amount) {
        if (finalPrice <= 0.0) {
            finalPrice = amount - getCashback();
        }
        return finalPrice;
    }

    /**
     * Same lazy sum as getAmount, over the store rows' cashback.
     */
    public double getCashback() {
        if (cashback <= 0.0) {
            double total = 0.0;
            List<Cart> list = getAdapterList();
            for (Cart header : list) {
                if (header == null || header.getViewType() != 1) {
                    continue;
                }
                total += header.getCashback(!isOnEdit);
            }
            cashback = total;
        }
        return cashback;
    }

    /**
     * Not cached: sums the discount of every group row on each call.
     */
    public double getDiscount() {
        double total = 0.0;
        List<Cart> list = getAdapterList();
        for (Cart header : list) {
            if (header == null || header.getViewType() != 0) {
                continue;
            }
            total += header.getDiscount();
        }
        return total;
    }

    /**
     * True between a refresh event and the next onRefresh; while set, selectAll leaves the checked
     * flags alone and the next list request sends no checked ids.
     */
    private boolean isInit = false;

    /**
     * Sets every row's checked flag locally, then asks the server for a fresh list carrying the
     * resulting ids.
     */
    public void selectAll(boolean select) {
        isAllSelected = select;

        if (!isInit) {
            List<Cart> list = getAdapterList();
            for (Cart header : list) {
                if (header == null) {
                    continue;
                }

                header.setChecked(select, !isOnEdit);
            }
        }

        uploadSelection();
    }

    /**
     * Collects checked items as a comma-joined id string: cart ids when isCartId is true, goods
     * ids otherwise; onlyValid also drops invalid goods. Packages contribute only their own cart
     * id. Example: goods carts 3 and 7 checked gives "3,7".
     */
    private String getChoseIds(boolean isCartId, boolean onlyValid) {
        String resultIds = "";
        List<Cart> list = getAdapterList();
        for (Cart header : list) {
            if (header == null || header.getViewType() != 0) {
                continue;
            }
            if (header.isPackage()) {
                if (header.isChecked(onlyValid)) {
                    resultIds = resultIds + header.getCart_id() + ",";
                }
            } else {
                List<Cart.GoodsBean> goodsList = header.getGoods();
                if (goodsList == null || goodsList.isEmpty()) {
                    continue;
                }
                for (Cart.GoodsBean gb : goodsList) {
                    if (gb == null || !gb.isChecked() || (onlyValid && !gb.is_valid())) {
                        continue;
                    }
                    resultIds = resultIds + (isCartId ? gb.getCart_id() : gb.getGoods_id())
                            + ",";
                }
            }
        }
        return resultIds.length() > 0 ? resultIds.substring(0, resultIds.length() - 1) : "";
    }

    /**
     * Deletes every checked item, valid or not, because edit mode selects regardless of validity.
     */
    public void getCarListDeleteCallBack() {
        // 删除之前遍历并记录购物车id
        String ids = getChoseIds(true, false);
        // Logs the goods ids of the deleted items only when something is selected.
        if (!StringUtil.isEmpty(ids)) {
            StatisticsUtil.clickEvent(TAG, "CartDelteGoods",
                    "{" + getChoseIds(false, false) + "}", 1);
        }

        HashMap<String, String> requestForm = new HashMap<>();
        requestForm.put("key", GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"));
        requestForm.put("cart_id", ids);

        //异步请求
        HttpNetwork.asyncPost(ApiUrl.getCartDeleteUrl(), requestForm, new HttpCallback() {

            // On a network failure the refresh spinner stops and a generic error toast is posted
            // through mHandler.
            @Override
            public void onFailure(int errorCode, Exception e) {
                onStopRefresh();
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = context.getString(R.string.notice_getinfofromnet_error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String body) {
                onStopRefresh();
                // A server error body is shown as a toast; on success the analytics queue is armed
                // and the delete is finished on mHandler.
                if (GXJsonUtils.containErrorParams(body)) {
                    NetErrorBean errorBean = GXJsonUtils.getBeanFromJson(body, NetErrorBean.class,
                            "datas");
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = errorBean.getError();
                    mHandler.sendMessage(msg);
                } else {
                    toUploadItems = new EcommerceItems.Item[0];// 清空上传记录
                    try {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Returns a copy, so callers can iterate while the adapter refreshes; a null or empty adapter
     * gives an empty list, never null.
     */
    @NonNull
    public List<Cart> getAdapterList() {
        return adapter == null || adapter.isEmpty() ? new ArrayList<Cart>()
                : new ArrayList<Cart>(adapter.getList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getListAsync(int page) {
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        // The server gets the edit flag so it can return the list in the matching mode.
        requestForm.put("editable", isOnEdit ? "1" : "0");
        if (selectedCartIds != null) {
            requestForm.put("checked_cart_ids", selectedCartIds.isEmpty() ? "0" : selectedCartIds);
        }

        // The negated page is passed as the request code, and this fragment receives the reply in
        // onHttpResponse.
        HttpManager.post(ApiUrl.getCarListUrl(), requestForm, -page, this);

    }

    /**
     * Turns the cart_list array into one flat list: each store row (view type 1) followed directly
     * by its group rows (view type 0). Returns null when the array is missing or empty.
     */
    @Override
    public List<Cart> parseArray(String json) {
        com.alibaba.fastjson.JSONArray storeArr = JSON.parseArray(json);
        List<Cart> storeCartList = storeArr == null || storeArr.isEmpty() ? null : new ArrayList<Cart>();
        if (storeCartList != null) {
            for (int i = 0; i < storeArr.size(); i++) {
                try {
                    com.alibaba.fastjson.JSONObject storeObj = storeArr.getJSONObject(i);
                    // Empty store entries are skipped; an exception inside one store is logged and
                    // only that store is dropped.
                    if (storeObj == null || storeObj.isEmpty()) {
                        continue;
                    }
                    List<Cart> headerList = new ArrayList<>();
                    // goods and collections are read and removed before the store object is mapped
                    // to Cart, so those arrays do not land on the store row.
                    List<Cart.GoodsBean> commonGoodsList = JSON.parseArray(storeObj.getString("goods"),
                            Cart.GoodsBean.class);
                    com.alibaba.fastjson.JSONArray cartArr = storeObj.getJSONArray("collections");
                    storeObj.remove("goods");
                    storeObj.remove("collections");
                    if (commonGoodsList != null) {
                        for (Cart.GoodsBean g : commonGoodsList) {
                            if (g == null) {
                                continue;
                            }
                            Cart header = new Cart();
                            header.setCurrency(g.getCurrency());
                            header.setPromotion_info(g.getPromotion_info());// 优惠详情
                            header.setLast_append_time(g.getCreate_time());
                            // A valid bundling item becomes a package group (promotion type 4)
                            // whose children are its bl_goods_list; a bundle with no children is
                            // skipped entirely.
                            if (g.isState() && "bundling".equals(g.getPromotion())) {
                                List<Cart.GoodsBean> gl = g.getBl_goods_list();
                                if (gl == null || gl.isEmpty()) {
                                    continue;
                                }
                                header.setViewType(0);
                                header.setPromotionType(4);
                                header.setPromotionName(g.getPromotion());

                                // The checked state applied depends on edit mode, through the same
                                // !isOnEdit flag used elsewhere.
                                header.setChecked(g.isChecked(), !isOnEdit);

                                header.setCart_id(g.getCart_id());
                                header.setBl_id(g.getBl_id());

                                header.setGoods_id(g.getGoods_id());// 主

                                header.setIs_valid(g.is_valid());
                                header.setGc_name(g.getGc_name());
                                header.setGoods_origin_price(g.getGoods_origin_price());
                                header.setGoods_price(g.getGoods_price());// 组合价格
                                header.setShow_price(g.getShow_price());
                                header.setCount(g.getGoods_num());

                                header.setGoods_state(g.getGoods_state());
                                header.setGoods_storage(g.getGoods_storage());
                                header.setLower_limit(g.getLower_limit());// 起购量
                                header.setUpper_limit(g.getUpper_limit());// 最多购买
                                header.setNotice(g.getNotice());// 提示信息

                                // Children inherit the package's goods state, validity and notice,
                                // so a package is shown and bought as one unit.
                                header.setGoods(setGoods(gl, header.getPromotionType(),
                                        header.getGoods_state(), header.is_valid(), header.getNotice()));

                                // The bundle list is cleared once its children have been copied
                                // into the package.
                                g.setBl_goods_list(null);// 清空组合列表
                            } else {
                                // Any other item becomes its own group of type 0 holding just that
                                // one goods entry, always marked valid at the group level.
                                header.setPromotionType(0);
                                header.setIs_valid(true);

                                List<Cart.GoodsBean> gl = new ArrayList<>();
                                g.setGoods_promotion_type(header.getPromotionType());
                                gl.add(g);
                                header.setGoods(gl);
                            }
                            headerList.add(header);
                        }
                    }

                    Cart store = JSON.parseObject(storeObj, Cart.class);
                    if (store == null) {
                        store = new Cart();
                    }
                    store.setViewType(1);

                    // Collections become groups of type 5; adding any triggers a sort of all
                    // groups for this store.
                    boolean needSort = false;
                    if (cartArr != null) {
                        for (int j = 0; j < cartArr.size(); j++) {
                            com.alibaba.fastjson.JSONObject cartObj = cartArr.getJSONObject(j);
                            List<Cart.GoodsBean> goodsList = cartObj == null ? null
                                    : JSON.parseArray(cartObj.getString("goods_list"),
                                    Cart.GoodsBean.class);
                            // A collection without goods_list items adds no group.
                            if (goodsList == null || goodsList.isEmpty()) {
                                continue;
                            }

                            cartObj.remove("goods_list");
                            Cart header = JSON.parseObject(cartObj, Cart.class);
                            if (header == null) {
                                header = new Cart();
                            }
                            header.setViewType(0);
                            header.setPromotionType(5);
                            header.setIs_valid(true);
                            header.setGoods(setGoods(goodsList, header.getPromotionType(),
                                    null, null, null));

                            headerList.add(header);
                            needSort = true;
                        }
                    }

                    // A store with no groups at all is left out of the result.
                    if (headerList.isEmpty()) {
                        continue;
                    }
                    if (needSort) {
                        headerList = sort(headerList);
                    }
                    // Each group records the index its store row will take in the flat list: the
                    // first store sits at 0, so with two groups the next store gets 3.
                    for (Cart h : headerList) {
                        h.setStorePosition(storeCartList.size());
                    }
                    store.setCartList(headerList);

                    storeCartList.add(store);
                    storeCartList.addAll(store.getCartList());
                } catch (Exception e) {
                    Log.e(TAG, "parseArray  } catch (Exception e1) { \n" + e.getMessage());
                }
            }
            // The whole parsed list is serialized only to write a debug log.
            String ls = JSON.toJSONString(storeCartList);
            Log.d(TAG, "parseArray  return storeCartList = \n" + ls);
        }
        return storeCartList;
    }

    /**
     * Copies the non-null goods, stamping each with the group's promotion type and, where given,
     * overriding state, validity and notice; a null input list stays null.
     */
    private List<Cart.GoodsBean> setGoods(
            List<Cart.GoodsBean> list, int type, Integer state, Boolean isValid, String notice) {
        List<Cart.GoodsBean> l;
        if (list == null) {
            l = null;
        } else {
            l = new ArrayList<>();
            for (Cart.GoodsBean g : list) {
                if (g == null) {
                    continue;
                }
                g.setGoods_promotion_type(type);
                if (state != null) {
                    g.setGoods_state(state);
                }
                if (isValid != null) {
                    g.setIs_valid(isValid);
                }
                if (notice != null) {
                    g.setNotice(notice);
                }
                l.add(g);
            }
        }
        return l;
    }

    /**
     * Orders groups newest first by last_append_time; null entries compare as new empty carts.
     */
    private List<Cart> sort(List<Cart> headerList) {
        if (headerList == null) {
            return headerList;
        }
        Collections.sort(headerList, new Comparator<Cart>() {
            @Override
            public int compare(Cart c0, Cart c1) {

                Cart cart = c0 == null ? new Cart() : c0;
                Cart cart1 = c1 == null ? new Cart() : c1;
                long dif = cart.getLast_append_time() - cart1.getLast_append_time();
                // Reduces the difference to its sign and negates it: times 200 and 100 give dif
                // 100, 100/100 = 1, result -1, so the newer group comes first.
                return dif == 0 ? 0 : -(int) (dif / Math.abs(dif));
            }
        });
        return headerList;
    }

    /**
     * 更改商品数量
     *
     * @param cartId
     * @param newQuantity
     */
    public void getChangeGoodsNum(String cartId, String newQuantity, String type) {
        // Posts the new quantity for one cart id; the type argument is not sent.
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("cart_id", cartId);
        requestForm.put("quantity", "" + newQuantity);

        //异步请求
        HttpNetwork.asyncPost(ApiUrl.getCartCheckUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = context.getString(R.string.notice_getinfofromnet_error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(final String body) {
                // An empty body ends here without a reload; otherwise any server error message is
                // toasted and the list is always reloaded on the UI thread.
                if (!TextUtils.isEmpty(body)) {
                    final String cartNewNumStr = body;
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CartNumBean cartNumBean = GXJsonUtils.getBeanFromJson(cartNewNumStr,
                                    CartNumBean.class, "datas");
                            CartNumBean.ErrorBean bean = cartNumBean == null ? null
                                    : cartNumBean.getError();
                            if (bean != null) {
                                GXToast.showToast(getActivity(), bean.getMsg());
                            }
                            onRefresh();
                        }
                    });
                }
            }
        });
    }

    /**
     * Outside edit mode invalid goods are left out of the checked ids; after a refresh event
     * (isInit) null is sent so the server keeps its own selection.
     */
    private void uploadSelection() {
        // 结算时不检索无效的商品
        selectedCartIds = isInit ? null : getChoseIds(true, !isOnEdit);
        onRefresh();
    }

    /**
     * Reports every goods entry in the cart, checked or not, as a cart update whose value is the
     * amount in hundredths, e.g. 12.5 becomes 1250.
     */
    private void uploadStatistic(EcommerceItems.Item[] items) {
        EcommerceItems ecommerceItems = new EcommerceItems();
        int cartNum = 0;
        List<Cart> list = getAdapterList();
        for (Cart header : list) {
            if (header == null || header.getViewType() != 0) {
                continue;
            }
            List<Cart.GoodsBean> goodsList = header.getGoods();
            if (goodsList == null || goodsList.isEmpty()) {
                continue;
            }
            for (Cart.GoodsBean g : goodsList) {
                if (g == null) {
                    continue;
                }
                ecommerceItems.addItem(newToUploadItem(header, g));
                cartNum++;
            }
        }

        // Skips reporting when both the previous and the current cart are empty, so an emptied
        // cart is reported exactly once.
        if (lastGoodsNum != 0 || cartNum != 0) {
            TrackHelper.track().cartUpdate((int) Arith.mul(100, getAmount()))
                    .items((ecommerceItems))
                    .with(ShopApplicationLike.getInstance().getTracker());
            lastGoodsNum = cartNum;
        }
    }

    /**
     * Goods whose state is not 1 are reported with price 0. Package goods use the bundle price and
     * quantity count times bl_num: bundle 8 bought twice with bl_num 3 gives quantity 6 and a name
     * starting "[Package 8*2]".
     */
    private EcommerceItems.Item newToUploadItem(@NonNull Cart header, @NonNull Cart.GoodsBean goods) {
        double price = header.isPackage() ?
                (header.getGoods_state() != 1 ? 0.0 : goods.getBl_goods_price())
                : (goods.getGoods_state() != 1 ? 0.0 : goods.getGoods_price());//packagePrice

        return StatisticsUtil.newEcommerceItem(goods.getGoods_id(), price,
                header.isPackage() ? header.getCount() * goods.getBl_num() : goods.getGoods_num(),
                (header.isPackage() ? "[Package " + header.getBl_id() + "*" + header.getCount() + "]"
                        : "") + goods.getGoods_name(), goods.getGc_name());
    }

    // 初始化监听器
    @Override
    public void initEvent() {
        super.initEvent();

        // An empty handler on the empty-cart panel keeps its taps from reaching views underneath.
        rlAllNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 空白区放置点击事件
            }
        });

        // Switches the host activity to menu item 0.
        tvHaveLook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) context).switchMenuItem(0);
            }
        });

        // Toggles edit mode: labels change, the price footer hides while editing, and entering
        // edit clears the selection while leaving it selects all.
        tvCartListEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isOnEdit = !isOnEdit;
                StatisticsUtil.clickEvent(TAG,
                        isOnEdit ? "CartChangeStateToEdit"
                                : "CartChangeStateToComplete");
                btConfirm.setText(isOnEdit ? "Delete" : "Confirm");
                tvCartListEdit.setText(isOnEdit ? "Complete" : "Edit");

                // 显示隐藏总价格
                lineTotalPrice.setVisibility(isOnEdit ? View.GONE : View.VISIBLE);
                if (adapter != null) {
                    adapter.setIsOnEdit(isOnEdit);
                }
                selectAll(!isOnEdit);
            }
        });


        // Flips the cached all-selected state, logs it for the current mode, then applies it to
        // every row.
        ivCartListSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllSelected = !isAllSelected;
                if (isAllSelected) {
                    StatisticsUtil
                            .clickEvent(TAG,
                                    isOnEdit ? "CartALLSelectEdit"
                                            : "CartALLSelectComplete");
                } else {
                    StatisticsUtil
                            .clickEvent(TAG,
                                    isOnEdit ? "CartALLUnSelectEdit"
                                            : "CartALLUnSelectComplete");
                }
                selectAll(isAllSelected);
            }
        });

        // After the first layout fixes originHeight, a shorter root (e.g. 1800 dropping to 1100)
        // hides the host's bottom bar and any other height shows it again.
        lineRoot.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (isFirst) {
                                isFirst = false;
                                originHeight = lineRoot.getHeight();
                            } else if (lineRoot.getHeight() < originHeight) {
                                // 根布局变矮时隐藏底部栏
                                ((HomeActivity) context).setBottomVisibility(false);
                            } else {
                                ((HomeActivity) context).setBottomVisibility(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Does nothing without a selection; the label set by the edit toggle decides between
        // delete and checkout.
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasSelected) {
                    return;
                }
                if ("Delete".endsWith(btConfirm.getText().toString())) {
                    showDeleteDialog();
                } else {
                    confirmBuy();
                }
            }
        });
    }


    /**
     * Full reload: isInit keeps selectAll from changing flags, the adapter is dropped, and the
     * event's items are queued for analytics. In edit mode the edit click both leaves edit mode
     * and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        isInit = true;
        selectedCartIds = null;
        adapter = null;
        toUploadItems = event == null ? null : event.getEcommerceItems();
        if (isOnEdit && tvCartListEdit != null) {
            tvCartListEdit.performClick();
        } else {
            onRefresh();
        }
    }

    /**
     * Any reload ends the refresh-event window by clearing isInit.
     */
    @Override
    public void onRefresh() {
        isInit = false;
        super.onRefresh();
    }

    /**
     * A pull-to-refresh drops the adapter so setList builds a new one.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        adapter = null;
        super.onRefresh(refreshlayout);
    }

    /**
     * Stores the totals, currency and promotion from datas, then passes only the cart_list string
     * to the base class; a parse error is logged and the base class is not called.
     */
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        Log.d(TAG, "\n\n\n\n onHttpResponse  resultJson = \n" + resultJson + "\n\n\n\n\n");
        try {
            com.alibaba.fastjson.JSONObject result = JSON.parseObject(resultJson);
            // A response that is not a JSON object counts as having more pages.
            isHaveMore = result == null ? true : result.getBooleanValue("hasmore");
            com.alibaba.fastjson.JSONObject data = result == null ? null
                    : result.getJSONObject("datas");

            currency = data == null ? null : data.getString("currency");
            promotion = data == null ? null
                    : JSON.parseObject(data.getString("promotion"), Cart.Promotion.class);

            amount = data == null ? 0 : data.getDoubleValue("sum");
            originPrice = data == null ? 0 : data.getDoubleValue("origin_price");
            discount = data == null ? 0 : data.getDoubleValue("total_discount_amount");
            finalPrice = data == null ? 0 : data.getDoubleValue("final_price");

            super.onHttpResponse(requestCode,
                    data == null ? null : data.getString("cart_list"), e);
        } catch (Exception e1) {
            Log.e(TAG, "onHttpResponse  } catch (Exception e1) { \n" + e1.getMessage());
        }
    }

    /**
     * Set when the fragment pauses or becomes visible before its views exist, so the next onResume
     * reloads.
     */
    private boolean needRefresh = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visible with live views reloads at once and clears needRefresh, so the following
        // onResume does not reload a second time.
        if (isVisibleToUser) {
            needRefresh = !isAlive() || srlBaseHttpExpandable == null;
            if (!needRefresh) {
                onRefreshEvent(new RefreshEvent().setEcommerceItems());
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            onRefreshEvent(new RefreshEvent().setEcommerceItems());
        }
    }

    /**
     * Any pause marks the cart as stale so returning to it reloads.
     */
    @Override
    public void onPause() {
        super.onPause();
        needRefresh = true;
    }

    /**
     * Registration is checked first, because onStart can run repeatedly.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
