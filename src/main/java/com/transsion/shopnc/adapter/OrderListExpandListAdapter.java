/*
 * Backs an expandable order list in which each group is one order, showing its order number, store
 * name and state text, and each child is one goods line taken from that order's extend_order_goods
 * list. The last child of an order also shows the order total and shipping fee, plus one action
 * button chosen by the order state: buy again, confirm receipt or cancel. Buy-again, cancel and
 * confirm each post the stored user key and the order id asynchronously. Failures, and the results
 * of cancel and confirm, become messages on netHandler, which either shows a toast or dismisses
 * the open dialog and posts an OrderListTypeChangeEvent on EventBus. A successful buy-again
 * instead closes every activity except the host, opens the home screen at item 3 and finishes the
 * host.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.OrderDetailActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.beans.OrderDetailsBean;
import com.transsion.shopnc.beans.OrderStateListBeans;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.OrderListTypeChangeEvent;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.util.StringUtil;

public class OrderListExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Prefix for the statistics event names of the action buttons; for example, a tag "X" yields
     * "XBuyAgain", "XConfirm" or "XCancel".
     */
    private String tempTAG = "";

    /**
     * The caller's list, kept without copying, so the caller and this adapter see the same orders;
     * when it is null, getGroupCount returns 0.
     */
    public List<OrderStateListBeans.OrderGroupListBean.OrderListBean> dataList;

    /**
     * Host activity, used for inflating, resources, dialogs, toasts and navigation; a successful
     * buyAgain finishes it.
     */
    public Activity ac;

    /**
     * The most recently shown cancel dialog, kept so that the success message (what 2) can dismiss
     * it.
     */
    private GXDialog gxCancelOrderDialog;

    /**
     * The most recently shown confirm-receipt dialog, dismissed by the success message (what 3).
     */
    private GXDialog gxConfirmDeliveryDialog;

    public OrderListExpandListAdapter(Activity context, List<OrderStateListBeans.OrderGroupListBean.OrderListBean> list, String TAG) {
        ac = context;
        dataList = list;
        tempTAG = TAG;
    }

    public int getGroupCount() {
        if (null == dataList) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Children are the order's goods lines; a group position past the end of the list yields 0
        // instead of throwing.
        return ((dataList != null) && (dataList.size() > groupPosition) ? dataList.get(groupPosition).getExtend_order_goods().size() : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getExtend_order_goods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are bare positions, which shift whenever the list changes, so they are not declared
        // stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a new header row on every call without reusing convertView.
        View view = ((LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_orderlist_head, null);
        // The empty listener makes the header view clickable, so it consumes taps itself instead
        // of passing them on to the list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView tvStoreName = view.findViewById(R.id.tv_orderlistitemhead_storename);
        TextView tvPaySn = view.findViewById(R.id.tv_orderlistitemhead_paysn);
        TextView tvOrderState = view.findViewById(R.id.tv_orderlistitemhead_orderstate);
        if (null != dataList && null != dataList.get(groupPosition)) {
            OrderStateListBeans.OrderGroupListBean.OrderListBean tempBean = dataList.get(groupPosition);
            // For example, order_sn "123" shows "Order No:123".
            tvPaySn.setText("Order No:" + tempBean.getOrder_sn());
            tvStoreName.setText(tempBean.getStore_name());
            tvOrderState.setText(tempBean.getState_desc());
        }

        return view;
    }

    //获取写在/res/drawable/目录下的图片
    public Drawable getIdDrawble(int ids) {
        // Sets the bounds to the drawable's minimum size so that it has a size when drawn through
        // setCompoundDrawables, which does not size drawables itself.
        Drawable drawable = ac.getResources().getDrawable(ids);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates a new child row on every call; convertView is not reused.
        View view = ((LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_orderlist_child, null);
        ImageView ivGoodsPic = view.findViewById(R.id.iv_itemorderlist_goodpic);
        TextView tvGoodsName = view.findViewById(R.id.tv_itemorderlist_name);
        TextView tvCurrency = view.findViewById(R.id.tv_itemorderlist_currency);
        TextView tvPcs = view.findViewById(R.id.tv_itemorderlist_pcs);
        LinearLayout lineBottom = view.findViewById(R.id.line_orderlistchild_bottom);
        TextView tvTotalMoney = view.findViewById(R.id.line_orderlistchild_totalmoney);
        TextView tvSendFee = view.findViewById(R.id.line_orderlistchild_sendfee);
        TextView btButton = view.findViewById(R.id.bt_orderlistchild_bottom);
        RelativeLayout layout = view.findViewById(R.id.rl_orderlistchild_cashback);

        // Each link in the chain from the list to the goods line is checked before use; if any is
        // null, the row is returned with its layout defaults.
        if (null != dataList && null != dataList.get(groupPosition) && null != dataList.get(groupPosition).getExtend_order_goods()
                && null != dataList.get(groupPosition).getExtend_order_goods().get(childPosition)) {
            final OrderStateListBeans.OrderGroupListBean.OrderListBean.ExtendOrderGoodsBean tempBean = dataList.get(groupPosition).getExtend_order_goods().get(childPosition);

            // When bl_goods_list has entries, only its first entry supplies the image, name and
            // price, and the goods line adds only the multiplier.
            if (null != tempBean.getBl_goods_list() && tempBean.getBl_goods_list().size() > 0) {
                OrderStateListBeans.OrderGroupListBean.OrderListBean.BlGoodsItem blGoodsItem = tempBean.getBl_goods_list().get(0);
                if (null != blGoodsItem) {
                    Glide.with(ivGoodsPic.getContext()).load(blGoodsItem.getGoods_image()).into(ivGoodsPic);
                    // For example, bl_num 3 and goods_num 2 show "3pcs x2".
                    tvPcs.setText(blGoodsItem.getBl_num() + "pcs" + " x" + tempBean.getGoods_num());
                    // The currency here comes from the order, not from the goods line.
                    tvCurrency.setText(dataList.get(groupPosition).getCurrency() + " " + blGoodsItem.getShow_price());

                    // When is_master is "1", the name is cleared and then appended as spanned text
                    // carrying the package_offer icon; any other value shows the plain name.
                    if ("1".equals(blGoodsItem.getIs_master())){
                        tvGoodsName.setText("");
                        tvGoodsName.append(StringUtil.getSpannedString(ac, blGoodsItem.getGoods_name(),R.mipmap.package_offer));
                    }else{
                        tvGoodsName.setText(blGoodsItem.getGoods_name());
                    }

                }
            } else {
                // goods_type "6", "8" or "9" adds the cashback_tag icon, "3" img_discount, "7"
                // img_flashsale and "2" img_quicksale; any other or empty type shows the plain
                // name.
                if (!TextUtils.isEmpty(tempBean.getGoods_type())) {
                    tvGoodsName.setText("");
                    if ("6".equals(tempBean.getGoods_type()) || "8".equals(tempBean.getGoods_type()) || "9".equals(tempBean.getGoods_type())) {
                        tvGoodsName.append(StringUtil.getSpannedString(ac, tempBean.getGoods_name(), R.mipmap.cashback_tag));
                    } else if ("3".equals(tempBean.getGoods_type())) {
                        tvGoodsName.append(StringUtil.getSpannedString(ac, tempBean.getGoods_name(), R.mipmap.img_discount));
                    } else if ("7".equals(tempBean.getGoods_type())) {
                        tvGoodsName.append(StringUtil.getSpannedString(ac, tempBean.getGoods_name(), R.mipmap.img_flashsale));
                    }else if ("2".equals(tempBean.getGoods_type())) {
                        tvGoodsName.append(StringUtil.getSpannedString(ac, tempBean.getGoods_name(), R.mipmap.img_quicksale));
                    } else {
                        tvGoodsName.setText(tempBean.getGoods_name());
                    }
                } else {
                    tvGoodsName.setText(tempBean.getGoods_name());
                }


                // For ordinary lines, the image, count, currency and price all come from the goods
                // line itself.
                Glide.with(ivGoodsPic.getContext()).load(tempBean.getGoods_image_url()).into(ivGoodsPic);
                // For example, goods_num 2 shows "2pcs".
                tvPcs.setText(tempBean.getGoods_num() + "pcs");
                tvCurrency.setText(tempBean.getCurrency() + " " + tempBean.getGoods_show_price());
            }
            // The row and the name share the same action, so a tap on either opens the detail
            // screen for this group's order id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.clickEvent("OrderListFragment", "OrderListItemOrder");
                    OrderDetailActivity.goOrderDetailActivity(ac, dataList.get(groupPosition).getOrder_id(), "GXNewBaseActivity_From");
                }
            });
            tvGoodsName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsUtil.clickEvent("OrderListFragment", "OrderListItemOrder");
                    OrderDetailActivity.goOrderDetailActivity(ac, dataList.get(groupPosition).getOrder_id(), "GXNewBaseActivity_From");
                }
            });

            // Only the last goods line of an order shows the footer; for example, with 3 goods,
            // childPosition 2 passes because 2 + 1 == 3.
            if (childPosition + 1 == dataList.get(groupPosition).getExtend_order_goods().size()) {
                lineBottom.setVisibility(View.VISIBLE);
                tvTotalMoney.setText("Final Price:" + dataList.get(groupPosition).getCurrency() + " " + dataList.get(groupPosition).getOrder_amount());

                // A null or empty shipping fee is shown as "0.00" in the order's currency.
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getShipping_fee())) {
                    tvSendFee.setText("(including shipping fee " + dataList.get(groupPosition).getCurrency() + " " + dataList.get(groupPosition).getShipping_fee() + ")");
                } else {
                    tvSendFee.setText("(including shipping fee " + dataList.get(groupPosition).getCurrency() + " 0.00" + ")");
                }

                // Order state "0", "40" or "50" gives a red Buy Again button, "30" gives a red
                // Confirm button, and any other value, null included, gives a gray Cancel Order
                // button.
                if ("0".equals(dataList.get(groupPosition).getOrder_state()) || "40".equals(dataList.get(groupPosition).getOrder_state()) || "50".equals(dataList.get(groupPosition).getOrder_state())) {
                    btButton.setText("Buy Again");
                    btButton.setTextColor(Color.parseColor("#f1453d"));
                    btButton.setBackgroundResource(R.drawable.shape_btorderlist_red);
                    btButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The statistics event uses the goods line's order_id, while the
                            // request uses the group's order id.
                            StatisticsUtil.clickEvent("OrderListFragment", tempTAG + "BuyAgain", tempBean.getOrder_id(), 1.0F);
                            buyAgain(dataList.get(groupPosition).getOrder_id());
                        }
                    });
                } else {
                    if ("30".equals(dataList.get(groupPosition).getOrder_state())) {
                        btButton.setTextColor(Color.parseColor("#f1453d"));
                        btButton.setBackgroundResource(R.drawable.shape_btorderlist_red);
                        btButton.setText("Confirm");

                        btButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                StatisticsUtil.clickEvent("OrderListFragment", tempTAG + "Confirm", tempBean.getOrder_id(), 1.0F);
                                // Only the dialog's confirm button sends the request; tapping
                                // Confirm by itself just asks.
                                showReceiveGoodsDialog(dataList.get(groupPosition).getOrder_id());
                            }
                        });
                    } else {
                        btButton.setTextColor(Color.parseColor("#000000"));
                        btButton.setBackgroundResource(R.drawable.shape_btorderlist_gray);
                        btButton.setText("Cancel Order");
                        btButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                StatisticsUtil.clickEvent("OrderListFragment", tempTAG + "Cancel", tempBean.getOrder_id(), 1.0F);
                                showCancelOrderDialog(dataList.get(groupPosition).getOrder_id());

                            }
                        });
                    }
                }
            } else {
                lineBottom.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps are handled by the listeners set in getChildView.
        return false;
    }

    /**
     * Created with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that creates the adapter. Network callbacks post here instead of touching views. what
     * 1 carries toast text; 2 and 3 dismiss the cancel or confirm dialog and post the matching
     * event; 0 does nothing.
     */
    Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (null != msg.obj) {

                    }
                    break;

                case 1:
                    // Every sender of what 1 in this class sets obj to the network error string,
                    // so obj is non-null here.
                    GXToast.showToast(ac, msg.obj.toString());
                    break;

                case 2:
                    if (null != gxCancelOrderDialog) {
                        gxCancelOrderDialog.dismiss();
                    }
                    // The list itself is not changed here; refreshing is left to whoever receives
                    // the CANCEL event.
                    EventBus.getDefault().post(new OrderListTypeChangeEvent(OrderListTypeChangeEvent.OrderEventEnum.CANCEL));
                    break;
                case 3:
                    if (null != gxConfirmDeliveryDialog) {
                        gxConfirmDeliveryDialog.dismiss();
                    }
                    EventBus.getDefault().post(new OrderListTypeChangeEvent(OrderListTypeChangeEvent.OrderEventEnum.CONFIRM));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * On failure, the error toast goes through netHandler; on success, the activity calls run
     * directly inside the callback, not through netHandler.
     */
    public void buyAgain(String orderId) {
        HashMap<String, String> requestForm = new HashMap<>();
        // All three requests read the same "USERKEY" preference and send it as "key" together with
        // "order_id".
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("order_id", orderId);
        HttpNetwork.asyncPost(ApiUrl.getOrderBuyAgainUrl(), requestForm, new HttpCallback() {
                    @Override
                    public void onFailure(int code, Exception e) {
                        Message msg = netHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = ac.getString(R.string.notice_getinfofromnet_error);
                        netHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String body) {
                        // The other activities are closed first, and ac is finished last because
                        // it is the context that starts the home screen at item 3.
                        ShopApplicationLike.getInstance().finishAllActivityExcept(ac);
                        IntentControl.toHomeWithItem(ac, 3);
                        ac.finish();
                    }
                }

        );
    }

    /**
     * On success, sends what 2 with the "datas" part of the response parsed as an
     * OrderDetailsBean; on failure, sends what 1 with the error text.
     */
    public void sendCancelRequest(String OrderId) {
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("order_id", OrderId);
        HttpNetwork.asyncPost(ApiUrl.getCancelOrderUrl(), requestForm, new HttpCallback() {
                    @Override
                    public void onFailure(int code, Exception e) {
                        Message msg = netHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = ac.getString(R.string.notice_getinfofromnet_error);
                        netHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String body) {
                        Message msg = netHandler.obtainMessage();
                        msg.what = 2;
                        msg.obj = GXJsonUtils.getBeanFromJson(body, OrderDetailsBean.class, "datas");
                        netHandler.sendMessage(msg);
                    }
                }

        );
    }

    /**
     * Same flow as sendCancelRequest against the confirm-receive endpoint, except that success
     * sends what 3.
     */
    public void sendConfirmDeliveryRequest(String OrderId) {
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("order_id", OrderId);

        HttpNetwork.asyncPost(ApiUrl.getConfirmReceiveUrl(), requestForm, new HttpCallback() {
                    @Override
                    public void onFailure(int code, Exception e) {
                        Message msg = netHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = ac.getString(R.string.notice_getinfofromnet_error);
                        netHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String body) {
                        Message msg = netHandler.obtainMessage();
                        msg.what = 3;
                        msg.obj = GXJsonUtils.getBeanFromJson(body, OrderDetailsBean.class, "datas");
                        netHandler.sendMessage(msg);
                    }
                }

        );
    }

    /**
     * Builds a new dialog on each call and replaces the stored reference, so netHandler can only
     * dismiss the latest one; "Yes" sends the cancel request.
     */
    public void showCancelOrderDialog(final String orderId) {
        GXDialog.Builder builder = new GXDialog.Builder(ac);
        gxCancelOrderDialog = builder.create("Cancel order?", "Yes", "No", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCancelRequest(orderId);
            }
        });
        gxCancelOrderDialog.show();
    }

    /**
     * Builds a new dialog on each call and replaces the stored reference; "Confirm" sends the
     * confirm-receipt request, and a successful response dismisses the dialog through netHandler.
     */
    public void showReceiveGoodsDialog(final String orderId) {
        GXDialog.Builder builder = new GXDialog.Builder(ac);

        gxConfirmDeliveryDialog = builder.create("Received goods?", "Confirm", "Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendConfirmDeliveryRequest(orderId);
            }
        });
        gxConfirmDeliveryDialog.show();
    }

    public List<OrderStateListBeans.OrderGroupListBean.OrderListBean> getDataList() {
        return dataList;
    }

}
