/*
 * Shows one order's details and lets the user cancel it, confirm receipt, leave a review, call the
 * store or open chat. loadData reads the order id from the launching intent and starts an
 * asynchronous details request. Each network callback packs its outcome into a Message for
 * netHandler, keyed by what: 0 details, 1 error text, 2 cancelled, 3 delivery confirmed. The
 * handler stores the parsed bean in orderDetailsBean and calls resetData, which fills the bound
 * views, rebuilds the goods list and sets the action button for the order state. Cancel and
 * confirm each go from button to dialog to POST to handler, which posts an EventBus event and
 * fetches the details again.
 */
package com.transsion.shopnc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.CartCount;
import com.transsion.shopnc.beans.OrderDetailsBean;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.OrderListTypeChangeEvent;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.groupview.OrderDetailItemView;
import com.transsion.shopnc.groupview.OrderDetailPackageItem;
import com.transsion.shopnc.groupview.OrderDetailPackageTitleView;
import com.transsion.shopnc.groupview.TitleViewToHome;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXDoubleUtils;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.PhoneListDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.util.StringUtil;

/**
 * 订单详情
 */
public class OrderDetailActivity extends GXNewBaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in initsViews and stay null until then, so
     * resetData and the click handlers depend on that binding having run.
     */
    @BindView(R.id.titleview_orderdetail)
    TitleViewToHome mTitleView;

    @BindView(R.id.tv_orderdetails_storename)
    TextView tvStoreName;

    @BindView(R.id.tv_orderdetail_number)
    TextView tvNumber;

    @BindView(R.id.tv_orderdetail_createtime)
    TextView tvCreateTime;

    @BindView(R.id.tv_orderdetail_paytime)
    TextView tvPayTime;

    @BindView(R.id.tv_orderdetail_receivetime)
    TextView tvReceiveTime;

    @BindView(R.id.tv_orderdetails_receiver)
    TextView tvReceive;

    @BindView(R.id.tv_orderdetails_payment)
    TextView tvPayment;

    @BindView(R.id.tv_orderdetails_state)
    TextView tvState;

    @BindView(R.id.tv_orderdetails_goodstitle)
    TextView tvGoodsTitle;

    @BindView(R.id.tv_orderdetails_goodstotalprice)
    TextView tvGoodsTotalPrice;

    @BindView(R.id.tv_orderdetails_cashbackvalue)
    TextView tvCashBackValue;

    @BindView(R.id.line_orderdetail_goodslist)
    LinearLayout lineGoodsListContain;

    @BindView(R.id.tv_orderdetails_total)
    TextView tvTotalOrigin;

    @BindView(R.id.tv_orderdetails_haveused)
    TextView tvHaveUsed;

    @BindView(R.id.tv_orderdetails_discount)
    TextView tvDiscount;

    @BindView(R.id.tv_orderdetails_invoce)
    TextView tvInvoice;

    @BindView(R.id.tv_orderdetails_buymsg)
    TextView tvBuyMsg;

    @BindView(R.id.line_orderdetail_phone)
    LinearLayout linePhone;

    @BindView(R.id.line_orderdetail_chat)
    LinearLayout lineChat;

    @BindView(R.id.bt_button)
    Button btInfo;


    @BindView(R.id.rl_goodsdetail_total)
    RelativeLayout rlTotal;

    @BindView(R.id.rl_goodsdetail_haveused)
    RelativeLayout rlHaveUsed;

    @BindView(R.id.rl_goodsdetail_discount)
    RelativeLayout rlDiscount;

    @BindView(R.id.rl_orderdetails_invoce)
    RelativeLayout rlInvoice;

    @BindView(R.id.line_orderdetails_ope)
    LinearLayout lineOpe;
    @BindView(R.id.line_orderdetails_invoce)
    LinearLayout lineInvoice;

    @BindView(R.id.tvOrderDetailExplain)
    TextView tvOrderDetailExplain;

    /**
     * Read from the launching intent in loadData; it builds the details URL and labels each of the
     * three statistics click events.
     */
    public String orderId;

    /**
     * Passed to requestPermissions for CALL_PHONE and matched in onRequestPermissionsResult so the
     * pending call can resume.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Intent extra key shared by goOrderDetailActivity, which writes the order id, and loadData,
     * which reads it.
     */
    public static final String NAME_ORDER_ID = "ORDER_ID";

    /**
     * Kept so netHandler can dismiss the dialog once the cancel or confirm POST succeeds; each
     * show call builds a fresh dialog and overwrites the reference.
     */
    private GXDialog gxCancelOrderDialog;
    private GXDialog gxConfirmDeliveryDialog;


    /**
     * Store phone from the last loaded details. It stays empty until resetData runs, so the phone
     * row does nothing before the first successful load, and it may hold several numbers joined by
     * "/".
     */
    public String mobile = "";

    /**
     * Starts this screen for an order, and a null context does nothing. An empty from falls back
     * to the caller's class name, so a call with from null stores the calling activity's fully
     * qualified name under the GXNewBaseActivity_From extra.
     */
    public static void goOrderDetailActivity(Context context, String orderId,String from){
        if(null != context){
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra(NAME_ORDER_ID, orderId);
            intent.putExtra("GXNewBaseActivity_From", TextUtils.isEmpty(from)?context.getClass().getName():from);
            context.startActivity(intent);
        }
    }

    @Override
    public int getGXContentView() {
        return R.layout.ac_orderdetail;
    }

    @Override
    public void initsViews() {
        // Binding must come first: it injects every @BindView field and wires the @OnClick phone
        // and chat handlers. The note view starts hidden and is shown only when resetData finds
        // promotion text.
        ButterKnife.bind(this);
        tvOrderDetailExplain.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without an order id nothing is fetched and the title bar is left unset, so the screen
        // stays empty.
        orderId = getIntent().getStringExtra(NAME_ORDER_ID);

        if (!TextUtils.isEmpty(orderId)) {

            mTitleView.setAllText(R.mipmap.icon_arrar_left, "Order Details", null);
            // The title bar's single listener tells its children apart by view id: the more icon
            // forwards to onForwardClick, and any other view closes the screen.
            mTitleView.setAllListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if(v.getId()==R.id.iv_more){
                            onForwardClick(v);
                        }else {
                            mActivity.finish();
                        }

                }
            }, null);

            ivBaseNotice = mTitleView.ivNotice;

            sendGetOrderDetailsUrl();
        }

    }

    /**
     * Copies orderDetailsBean into the views. Order info and promotion are looked up with null
     * checks, so a bean without order info leaves every view as it was; when order info exists the
     * method ends by rebuilding the goods rows and then the action button.
     */
    public void resetData() {

        OrderDetailsBean.OrderInfoBean orderInfoBean = null;
        OrderDetailsBean.Promotion promotion_bean=null;
        if (null != orderDetailsBean) {
            orderInfoBean = orderDetailsBean.getOrder_info();
            if(null != orderInfoBean){
                promotion_bean=orderInfoBean.getPromotion();
            }
        }
        if(null != promotion_bean){
            String content=promotion_bean.getExplain();
            // Visibility is decided on the raw text, while the shown text is trimmed and prefixed
            // with Note:.
            tvOrderDetailExplain.setVisibility(StringUtil.isEmpty(content)? View.GONE : View.VISIBLE);
            tvOrderDetailExplain.setText("Note:" + StringUtil.trim(content));
        }
        if (null != orderInfoBean) {

            tvCreateTime.setText("Created: " + orderInfoBean.getAdd_time());
            tvNumber.setText("Order No: " + orderInfoBean.getOrder_sn ());
            tvPayment.setText("Payment: " + orderInfoBean.getPayment_name());
            tvBuyMsg.setText("Buyer messsages: " + orderInfoBean.getOrder_message());
            tvReceive.setText("Receiver: " + orderInfoBean.getReciver_name() + orderInfoBean.getReciver_phone() + "\nAddress: " + orderInfoBean.getReciver_addr());
            tvStoreName.setText(orderInfoBean.getStore_name());
            tvState.setText(orderInfoBean.getState_desc());
            tvGoodsTitle.setText(orderInfoBean.getStore_name());

            String noteInclude = "(including shipping fee) ";

            // Amount and currency are joined with no separator, and only the first
            // noteInclude.length() characters, the 25 of the shipping note, are grayed. For amount
            // 12.50 and currency USD the view reads (including shipping fee) 12.50USD with gray
            // over characters 0 to 24.
            String pay_Text = noteInclude + orderInfoBean.getOrder_amount() + orderInfoBean.getCurrency();
            SpannableString spannableString = new SpannableString(pay_Text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9e9e9e")), 0, noteInclude.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvGoodsTotalPrice.setText(spannableString);

            mobile = orderInfoBean.getStore_phone();
            // The three amount checks below run independently and only switch rows on. An order
            // with both a wallet payment and a discount shows the total once, written identically
            // by both branches; a wallet payment also reveals the cashback label, whose text is
            // set only when the cashback amount is positive.
            if (GXDoubleUtils.getDoubleValue(orderInfoBean.getPay_wallet_amount()) > 0) {
                rlTotal.setVisibility(View.VISIBLE);////Items及总金额
                rlHaveUsed.setVisibility(View.VISIBLE);////已用返现
                tvCashBackValue.setVisibility(View.VISIBLE);////(CASHBACK: $FEE)

                tvTotalOrigin.setText(orderInfoBean.getOrder_origin_amount() + orderInfoBean.getCurrency());
                tvHaveUsed.setText(orderInfoBean.getPay_wallet_amount() + orderInfoBean.getCurrency());
            }

            if (GXDoubleUtils.getDoubleValue(orderInfoBean.getOrder_discount_amount()) > 0) {
                rlTotal.setVisibility(View.VISIBLE);////Items及总金额
                tvTotalOrigin.setText(orderInfoBean.getOrder_origin_amount() + orderInfoBean.getCurrency());

                rlDiscount.setVisibility(View.VISIBLE);////节省金额
                tvDiscount.setText(orderInfoBean.getOrder_discount_amount() + orderInfoBean.getCurrency());//优惠金额，实际上就是“节省金额”
            }


            if (GXDoubleUtils.getDoubleValue(orderInfoBean.getOrder_cashback_amount()) > 0) {
                tvCashBackValue.setVisibility(View.VISIBLE);////(CASHBACK: $FEE)
                tvCashBackValue.setText("(CASHBACK:" + orderInfoBean.getOrder_cashback_amount() + orderInfoBean.getCurrency() + ")");
            }
            // Receive and pay times are shown only for a non-empty server value and hidden
            // otherwise, so a refetch after a state change can reveal them.
            if (!TextUtils.isEmpty(orderInfoBean.getFinnshed_time())) {
                tvReceiveTime.setVisibility(View.VISIBLE);
                tvReceiveTime.setText("Received: " + orderInfoBean.getFinnshed_time());

            } else {
                tvReceiveTime.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderInfoBean.getPayment_time())) {
                tvPayTime.setVisibility(View.VISIBLE);
                tvPayTime.setText("Paid: " + orderInfoBean.getPayment_time());

            } else {
                tvPayTime.setVisibility(View.GONE);
            }


            if (TextUtils.isEmpty(orderInfoBean.getInvoice())) {
                rlInvoice.setVisibility(View.GONE);////发票
                lineInvoice.setVisibility(View.GONE);
            } else {
                rlInvoice.setVisibility(View.VISIBLE);////发票
                lineInvoice.setVisibility(View.VISIBLE);
                // Html.fromHtml turns the invoice markup into a Spanned, and string concatenation
                // calls its toString, so the view shows the plain text without tags or styling.
                tvInvoice.setText("Invoice: " + Html.fromHtml(orderInfoBean.getInvoice()));
            }

            resetGoodsShow(orderInfoBean);
            resetButtonText(orderInfoBean.getOrder_state());
        }

    }

    /**
     * Configures the single action button from the order state code. Each branch that shows the
     * button replaces its click listener; a state matching none of the codes, including null,
     * leaves the button row and its listener as they were.
     */
    public void resetButtonText(String orderSate) {
        if ("0".equals(orderSate) || "50".equals(orderSate)) {//order cancel or delete
            lineOpe.setVisibility(View.GONE);
        } else if ("40".equals(orderSate)) {//order finish
            // A finished order offers a review only when the server flag isIf_evaluation is true;
            // otherwise the button row is hidden.
            if (null != orderDetailsBean && null != orderDetailsBean.getOrder_info() && orderDetailsBean.getOrder_info().isIf_evaluation()) {
                lineOpe.setVisibility(View.VISIBLE);

                btInfo.setTextColor(Color.parseColor("#f1453d"));
                btInfo.setText("Customer reviews");
                btInfo.setBackgroundResource(R.drawable.shape_btorderlist_red);

                btInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtil.clickEvent("OrderDetailActivity", "OrderDetailCustomeReview", orderId, 1);

                        IntentControl.toH5Activity(OrderDetailActivity.this, ApiUrl.getDiscussGoodsHtmlUrl(orderDetailsBean.getOrder_info().getOrder_id()));
                    }
                });
            } else {
                lineOpe.setVisibility(View.GONE);
            }

        } else if ("30".equals(orderSate)) {//order to receive goods
            lineOpe.setVisibility(View.VISIBLE);

            btInfo.setTextColor(Color.parseColor("#f1453d"));
            btInfo.setText("Confirm delivery");
            btInfo.setBackgroundResource(R.drawable.shape_btorderlist_red);

            btInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.clickEvent("OrderDetailActivity", "OrderDetailConfirmDelivery", orderId, 1);

                    // Tapping only opens a confirmation dialog; the POST is sent from the dialog's
                    // listener.
                    showReceiveGoodsDialog();
                }
            });
        } else if ("20".equals(orderSate) || "10".equals(orderSate)) {//order wait shipped and to payed
            lineOpe.setVisibility(View.VISIBLE);

            btInfo.setTextColor(Color.parseColor("#000000"));
            btInfo.setText("Cancel order");
            btInfo.setBackgroundResource(R.drawable.shape_btorderlist_gray);

            btInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This statistics event is recorded when the cancel button is tapped.
                    StatisticsUtil.clickEvent("OrderDetailActivity", "OrderDetailCancelOrder", orderId, 1);

                    // As with confirm delivery, the cancel request waits for the dialog's
                    // listener.
                    showCancelOrderDialog();
                }
            });
        }

    }

    /**
     * Rebuilds the goods rows from scratch; removeAllViews keeps a refetch from duplicating rows.
     * A good with a non-empty bl_id other than "0" is a bundle and yields a title row plus one
     * package row per entry in its bl_goods_list, passed by index; any other good yields one item
     * row. Example: a two-good bundle followed by one plain good gives 1 + 2 + 1 = 4 children.
     */
    public void resetGoodsShow(OrderDetailsBean.OrderInfoBean orderInfoBean) {
        lineGoodsListContain.removeAllViews();

        if (null != orderInfoBean && null != orderInfoBean.getGoods_list() && orderInfoBean.getGoods_list().size() > 0) {

            for (int i = 0; i < orderInfoBean.getGoods_list().size(); i++) {

                String blId = orderInfoBean.getGoods_list().get(i).getBl_id();

                if (!TextUtils.isEmpty(blId) && !"0".equals(blId)) {////当blId大于0时，是优惠bundle组合
                    OrderDetailsBean.OrderInfoBean.GoodsListBean itemOrderInfo = orderInfoBean.getGoods_list().get(i);

                    lineGoodsListContain.addView(new OrderDetailPackageTitleView(this, orderInfoBean.getGoods_list().get(i)));

                    for (int j = 0; j < itemOrderInfo.getBl_goods_list().size(); j++) {

                        lineGoodsListContain.addView(new OrderDetailPackageItem(this, orderInfoBean.getGoods_list().get(i), j));
                    }
                } else {
                    lineGoodsListContain.addView(new OrderDetailItemView(this, orderInfoBean.getGoods_list().get(i)));
                }

            }
        }
    }

    /**
     * Posts the user key from shared preferences and the order id from the loaded bean, so
     * orderDetailsBean must already be set; in this class it is called from the cancel dialog,
     * whose button exists only after a load. Success sends what 2, whose handler ignores the
     * parsed body and fetches again; failure sends what 1 with the generic network error text.
     */
    public void sendCancelRequest() {
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");

        requestForm.put("key", userKey);
        requestForm.put("order_id", orderDetailsBean.getOrder_info().getOrder_id());

        HttpNetwork.asyncPost(ApiUrl.getCancelOrderUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, Exception error) {
                Message msg = netHandler.obtainMessage();
                msg.what = 1;
                msg.obj = getString(R.string.notice_getinfofromnet_error);
                netHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String result) {
                Message msg = netHandler.obtainMessage();
                msg.what = 2;
                msg.obj = GXJsonUtils.getBeanFromJson(result, OrderDetailsBean.class, "datas");
                netHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Same shape as sendCancelRequest against the confirm-receipt URL, with success reported as
     * what 3.
     */
    public void sendConfirmDeliveryRequest() {
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("order_id", orderDetailsBean.getOrder_info().getOrder_id());

        HttpNetwork.asyncPost(ApiUrl.getConfirmReceiveUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, Exception error) {
                Message msg = netHandler.obtainMessage();
                msg.what = 1;
                msg.obj = getString(R.string.notice_getinfofromnet_error);
                netHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String result) {
                Message msg = netHandler.obtainMessage();
                msg.what = 3;
                msg.obj = GXJsonUtils.getBeanFromJson(result, OrderDetailsBean.class, "datas");
                netHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches details with the key held in HttpNetwork.key rather than the preference read by the
     * POSTs. Success sends what 0 carrying the bean parsed from the datas field; failure sends
     * what 1.
     */
    public void sendGetOrderDetailsUrl() {
        HttpNetwork.asyncGet(ApiUrl.getOrderDetailsUrl(HttpNetwork.key, orderId), new HttpCallback() {
            @Override
            public void onFailure(int statusCode, Exception error) {
                Message msg = netHandler.obtainMessage();
                msg.what = 1;
                msg.obj = getString(R.string.notice_getinfofromnet_error);
                netHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String result) {
                Message msg = netHandler.obtainMessage();
                msg.what = 0;
                msg.obj = GXJsonUtils.getBeanFromJson(result, OrderDetailsBean.class, "datas");
                netHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Does nothing until a store phone is known. From API 23 the CALL_PHONE permission is checked
     * at run time: if it is missing it is requested and the call resumes in
     * onRequestPermissionsResult; otherwise, and on older versions, the number is used at once.
     */
    @OnClick({R.id.line_orderdetail_phone})
    public void onCallPhoneClick() {
        if (!TextUtils.isEmpty(mobile)) {
            if (Build.VERSION.SDK_INT >= 23) {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                } else {
                    callDirectly(this.mobile);
                }
            } else {
                callDirectly(this.mobile);
            }
        }
    }

    // Several numbers separated by "/" are offered in a list to pick from
    private void callDirectly(String tempMobile) {

        if (!TextUtils.isEmpty(tempMobile)) {

            // For "111/222" the split gives two entries, each offered in the list.
            if (tempMobile.contains("/")) {
                showCallPhoneList(tempMobile.split("/"));
            } else {
                callSomeonePhone(tempMobile);
            }

        }
    }

    public void showCallPhoneList(String[] phoneList) {
        PhoneListDialog.Builder phoneListBuild = new PhoneListDialog.Builder(this);
        phoneListBuild.create(phoneList).show();
    }

    /**
     * ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
     * permission; the number is appended to tel: as it is.
     */
    public void callSomeonePhone(String phoneNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNo));
        startActivity(intent);
    }

    @OnClick({R.id.line_orderdetail_chat})
    public void onChatClick() {
        // When Config.isGh is true chat only shows a toast; otherwise the id saved under
        // key_home_chat_fid is turned into a chat URL and opened.
        if (Config.isGh(this)) {
            GXToast.showToast(this, "Coming Soon");
        } else {
            String tid = GXSharedPrefeUtils.getSharedPreferencesString("key_home_chat_fid");
            IntentControl.toH5Activity(this, ApiUrl.getChatHtmlUrl(tid));
        }
    }

    /**
     * Only the call permission request is handled here. The number is read again from mobile when
     * permission arrives, and a denial shows a short toast; other request codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDirectly(this.mobile);
                } else {//授权被禁止

                    Toast.makeText(this, "CALL_PHONE Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Builds a new dialog on every call and keeps it in gxCancelOrderDialog so case 2 of
     * netHandler can dismiss it; the listener passed here sends the cancel request.
     */
    public void showCancelOrderDialog() {
        GXDialog.Builder builder = new GXDialog.Builder(this);
        gxCancelOrderDialog = builder.create("Cancel order?", "Yes", "No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCancelRequest();
            }
        });

        gxCancelOrderDialog.show();
    }

    /**
     * Same pattern as showCancelOrderDialog, keeping the dialog for case 3 to dismiss.
     */
    public void showReceiveGoodsDialog() {
        GXDialog.Builder builder = new GXDialog.Builder(this);
        gxConfirmDeliveryDialog = builder.create("Received goods?", "Confirm", "Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendConfirmDeliveryRequest();
            }
        });

        gxConfirmDeliveryDialog.show();
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the activity, the main
     * thread, so each callback's Message is handled where the views can be touched.
     */
    Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:////订单列表信息
                    // Replaces the held bean and redraws the views only for a non-null bean, so a
                    // failed parse leaves the old screen and bean in place.
                    OrderDetailsBean loadedBean = (OrderDetailsBean) msg.obj;
                    if (null != loadedBean) {
                        orderDetailsBean = loadedBean;
                        resetData();
                    }

                    break;
                case 1:////异常提示
                    // obj is the string-resource text put there by the failing callback.
                    GXToast.showToast(OrderDetailActivity.this, msg.obj.toString());
                    break;
                case 2:////确认退单
                    if (null != gxCancelOrderDialog) {
                        gxCancelOrderDialog.dismiss();
                    }
                    // The event tells subscribers that an order was cancelled; the refetch then
                    // redraws state, times and the button for the new state.
                    EventBus.getDefault().post(new OrderListTypeChangeEvent(OrderListTypeChangeEvent.OrderEventEnum.CANCEL));

                    sendGetOrderDetailsUrl();
                    break;

                case 3://////确认收货
                    if (null != gxConfirmDeliveryDialog) {
                        gxConfirmDeliveryDialog.dismiss();
                    }
                    // Same sequence as case 2, posting the confirm event instead.
                    EventBus.getDefault().post(new OrderListTypeChangeEvent(OrderListTypeChangeEvent.OrderEventEnum.CONFIRM));

                    sendGetOrderDetailsUrl();
                    break;
                case 5://////获取购物车数量
                    CartCount cartCount = (CartCount) msg.obj;
                    // The red dot is shown only for a positive count; zero or a null object
                    // changes nothing.
                    if (null != cartCount && cartCount.getCart_count() > 0) {
                        mTitleView.showRedCircle();
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);

        }
    };


    /**
     * Last successfully parsed details; null until the first load, and read by resetData, the
     * review listener and both POST requests.
     */
    public OrderDetailsBean orderDetailsBean;

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override records a timestamp with Firebase Performance's AppStartTrace
        // under this class name before the superclass method runs.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.OrderDetailActivity");
        super.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.OrderDetailActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.OrderDetailActivity");
        super.onStart();
    }


}
