/*
 * Binds the order confirmation screen's views to fields of OrderConfirmationActivity and routes
 * taps on the submit button to submitOrder. The constructor looks up each required view, and
 * unbind later clears those fields and detaches the listener; unbind can run only once.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.groupview.TitleViewToHome;

public class OrderConfirmationActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and nulled by unbind, so null means the bindings are already cleared.
   */
  private OrderConfirmationActivity target;

  /**
   * Submit button, kept so unbind can remove its click listener.
   */
  private View view2131624371;

  @UiThread
  public OrderConfirmationActivity_ViewBinding(OrderConfirmationActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConfirmationActivity_ViewBinding(final OrderConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or the view has another type.
    target.mTitleView = Utils
        .findRequiredViewAsType(source, R.id.titleview_order_confirm, "field 'mTitleView'",
            TitleViewToHome.class);
    target.recyclerView = Utils
        .findRequiredViewAsType(source, R.id.orderConfirmGoodsRv, "field 'recyclerView'",
            RecyclerView.class);
    target.totalArea = Utils.findRequiredView(source, R.id.totalArea, "field 'totalArea'");
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.finalTv, "field 'finalTv'",
        TextView.class);
    target.orderFinalTv = Utils.findRequiredViewAsType(source, R.id.orderFinalTv, "field 'orderFinalTv'",
        TextView.class);
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.resultTv, "field 'resultTv'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.orderSubmitBtn, "method 'submitOrder'");
    view2131624371 = view;
    // The debouncing listener ignores repeated rapid taps, guarding against submitting the order
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConfirmationActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.recyclerView = null;
    target.totalArea = null;
    target.finalTv = null;
    target.orderFinalTv = null;
    target.resultTv = null;

    // Clearing the listener drops its reference to the activity.
    view2131624371.setOnClickListener(null);
    view2131624371 = null;
  }
}
