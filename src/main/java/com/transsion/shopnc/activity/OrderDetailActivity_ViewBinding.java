/*
 * Attaches the views of the order detail layout to OrderDetailActivity's fields, wires two of them
 * to its click handlers, and detaches everything again on unbind. The constructor looks up each
 * view by id, casts it to the field's type and stores it on the activity. It also keeps the two
 * clickable views in its own fields, so that unbind can later clear their listeners. Each instance
 * may be unbound once: unbind nulls the target and throws if called again.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.groupview.TitleViewToHome;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses the null value to detect a second unbind.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener set on this view.
   */
  private View linePhoneView;
  private View lineChatView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's whole window
   * can be found by id.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the source or the view has another
    // class; the quoted description goes into that error message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview_orderdetail, "field 'mTitleView'", TitleViewToHome.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_createtime, "field 'tvCreateTime'", TextView.class);
    target.tvReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_receivetime, "field 'tvReceiveTime'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_paytime, "field 'tvPayTime'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_number, "field 'tvNumber'", TextView.class);
    View view;
    // The view is found and cast in two steps because the same view also receives a listener, so
    // the description names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.line_orderdetail_phone, "field 'linePhone' and method 'onCallPhoneClick'");
    target.linePhone = Utils.castView(view, R.id.line_orderdetail_phone, "field 'linePhone'", LinearLayout.class);
    linePhoneView = view;
    // The debouncing listener drops a further click that arrives before it re-enables itself on
    // the main thread, so a fast double tap calls onCallPhoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallPhoneClick();
      }
    });
    target.tvOrderDetailExplain = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailExplain, "field 'tvOrderDetailExplain'", TextView.class);
    // Same two-step lookup and debounced listener as the phone row, routed to onChatClick.
    view = Utils.findRequiredView(source, R.id.line_orderdetail_chat, "field 'lineChat' and method 'onChatClick'");
    target.lineChat = Utils.castView(view, R.id.line_orderdetail_chat, "field 'lineChat'", LinearLayout.class);
    lineChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatClick();
      }
    });
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_payment, "field 'tvPayment'", TextView.class);
    target.tvBuyMsg = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_buymsg, "field 'tvBuyMsg'", TextView.class);
    target.tvInvoice = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_invoce, "field 'tvInvoice'", TextView.class);
    target.tvReceive = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_receiver, "field 'tvReceive'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_storename, "field 'tvStoreName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_state, "field 'tvState'", TextView.class);
    target.tvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_goodstitle, "field 'tvGoodsTitle'", TextView.class);
    target.tvGoodsTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_goodstotalprice, "field 'tvGoodsTotalPrice'", TextView.class);
    target.btInfo = Utils.findRequiredViewAsType(source, R.id.bt_button, "field 'btInfo'", Button.class);
    target.lineOpe = Utils.findRequiredViewAsType(source, R.id.line_orderdetails_ope, "field 'lineOpe'", LinearLayout.class);
    target.rlInvoice = Utils.findRequiredViewAsType(source, R.id.rl_orderdetails_invoce, "field 'rlInvoice'", RelativeLayout.class);
    target.lineInvoice = Utils.findRequiredViewAsType(source, R.id.line_orderdetails_invoce, "field 'lineInvoice'", LinearLayout.class);
    target.lineGoodsListContain = Utils.findRequiredViewAsType(source, R.id.line_orderdetail_goodslist, "field 'lineGoodsListContain'", LinearLayout.class);
    target.tvTotalOrigin = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_total, "field 'tvTotalOrigin'", TextView.class);
    target.tvHaveUsed = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_haveused, "field 'tvHaveUsed'", TextView.class);
    target.tvCashBackValue = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_cashbackvalue, "field 'tvCashBackValue'", TextView.class);
    target.rlTotal = Utils.findRequiredViewAsType(source, R.id.rl_goodsdetail_total, "field 'rlTotal'", RelativeLayout.class);
    target.rlHaveUsed = Utils.findRequiredViewAsType(source, R.id.rl_goodsdetail_haveused, "field 'rlHaveUsed'", RelativeLayout.class);
    target.rlDiscount = Utils.findRequiredViewAsType(source, R.id.rl_goodsdetail_discount, "field 'rlDiscount'", RelativeLayout.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_orderdetails_discount, "field 'tvDiscount'", TextView.class);
  }

  /**
   * Must run on the UI thread after the constructor; a second call fails rather than silently
   * doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before the work begins, so any later call sees
    // null and throws.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.tvCreateTime = null;
    target.tvReceiveTime = null;
    target.tvPayTime = null;
    target.tvNumber = null;
    target.linePhone = null;
    target.tvOrderDetailExplain = null;
    target.lineChat = null;
    target.tvPayment = null;
    target.tvBuyMsg = null;
    target.tvInvoice = null;
    target.tvReceive = null;
    target.tvStoreName = null;
    target.tvState = null;
    target.tvGoodsTitle = null;
    target.tvGoodsTotalPrice = null;
    target.btInfo = null;
    target.lineOpe = null;
    target.rlInvoice = null;
    target.lineInvoice = null;
    target.lineGoodsListContain = null;
    target.tvTotalOrigin = null;
    target.tvHaveUsed = null;
    target.tvCashBackValue = null;
    target.rlTotal = null;
    target.rlHaveUsed = null;
    target.rlDiscount = null;
    target.tvDiscount = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, from views
    // that may outlive this binding.
    linePhoneView.setOnClickListener(null);
    linePhoneView = null;
    lineChatView.setOnClickListener(null);
    lineChatView = null;
  }
}
