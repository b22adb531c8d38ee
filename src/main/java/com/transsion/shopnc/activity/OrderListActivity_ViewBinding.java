/*
 * Puts OrderListActivity's tab strip, ViewPager, search box and title bar into its fields. No
 * clicks are bound, so unbind only sets those four fields back to null. Lookups run against the
 * source view, which must already hold the inflated layout.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.groupview.ColumnHorizontalScrollView;
import com.transsion.shopnc.groupview.TitleViewToHome;

/**
 * Binds the order list's tab strip, pager, search box and title bar.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // Binds against the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is not final here, because no listener captures it.
   */
  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
    this.target = target;

    // Each call both finds and casts the view; a view of another class under this id throws
    // instead of being stored.
    target.titleScrollView = Utils.findRequiredViewAsType(source, R.id.title_scrollview, "field 'titleScrollView'", ColumnHorizontalScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_orderdetail_title, "field 'viewPager'", ViewPager.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_quicklist_search, "field 'etSearch'", EditText.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview_orderlist, "field 'mTitleView'", TitleViewToHome.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListActivity target = this.target;
    // Calling unbind again throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleScrollView = null;
    target.viewPager = null;
    target.etSearch = null;
    target.mTitleView = null;
  }
}
