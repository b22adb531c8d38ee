/*
 * Binds ProductListActivity's views into its fields and wires its click methods. Each view is
 * looked up with a findRequired call, which throws if the id is missing from the layout. Every
 * view that gets a listener is also kept in a field here, so unbind can detach it later. unbind
 * clears the target's fields, removes those listeners and throws on a second call.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.transsion.shopnc.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  /**
   * Views carrying click listeners. Several, such as history, sales and back, have no matching
   * target field, so these are the only references unbind can use.
   */
  private View moreView;
  private View changeView;
  private View keywordView;
  private View historyView;
  private View salesView;
  private View backView;
  private View overallView;
  private View reselectView;
  private View filterView;

  /**
   * Binds against the activity window's decor view, so the whole content layout is searched.
   */
  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductListActivity_ViewBinding(final ProductListActivity target, View source) {
    this.target = target;

    View view;
    // ivMore is typed as a plain View, so no cast is needed, unlike ivChange below.
    view = Utils.findRequiredView(source, R.id.rl_productlist_more, "field 'ivMore' and method 'showMore'");
    target.ivMore = view;
    moreView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // double tap calls showMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_productlist_change, "field 'ivChange' and method 'changeOriStyle'");
    // castView throws if this id is not an ImageView.
    target.ivChange = Utils.castView(view, R.id.iv_productlist_change, "field 'ivChange'", ImageView.class);
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeOriStyle();
      }
    });
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_productlist, "field 'rvContent'", RecyclerView.class);
    target.rlContainTitle = Utils.findRequiredViewAsType(source, R.id.line_contain_title, "field 'rlContainTitle'", RelativeLayout.class);
    // tv_quicklist_phone, tv_quicklist_sales and tv_quicklist_filter are each bound twice: once
    // here as a field, and again below to attach clickOverAll, sale and showFilter.
    target.tvOverAll = Utils.findRequiredViewAsType(source, R.id.tv_quicklist_phone, "field 'tvOverAll'", TextView.class);
    target.saleTv = Utils.findRequiredViewAsType(source, R.id.tv_quicklist_sales, "field 'saleTv'", TextView.class);
    target.filterTv = Utils.findRequiredViewAsType(source, R.id.tv_quicklist_filter, "field 'filterTv'", TextView.class);
    target.gotop = Utils.findRequiredView(source, R.id.gotop, "field 'gotop'");
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // The search field is both a field and a click target; tapping it calls goToSearch.
    view = Utils.findRequiredView(source, R.id.et_product_search, "field 'etKeyword' and method 'goToSearch'");
    target.etKeyword = Utils.castView(view, R.id.et_product_search, "field 'etKeyword'", EditText.class);
    keywordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSearch();
      }
    });
    // From here on the bindings are click-only; the view is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_productlist_history, "method 'history'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.history();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quicklist_sales, "method 'sale'");
    salesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sale();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_productlist_back, "method 'callBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quicklist_phone, "method 'clickOverAll'");
    overallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOverAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quicklist_reselect, "method 'reselect'");
    reselectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reselect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quicklist_filter, "method 'showFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMore = null;
    target.ivChange = null;
    target.xRefreshView = null;
    target.rvContent = null;
    target.rlContainTitle = null;
    target.tvOverAll = null;
    target.saleTv = null;
    target.filterTv = null;
    target.gotop = null;
    target.emptyView = null;
    target.etKeyword = null;

    // These views cannot be null here, since the constructor either set every one or threw.
    moreView.setOnClickListener(null);
    moreView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    keywordView.setOnClickListener(null);
    keywordView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    salesView.setOnClickListener(null);
    salesView = null;
    backView.setOnClickListener(null);
    backView = null;
    overallView.setOnClickListener(null);
    overallView = null;
    reselectView.setOnClickListener(null);
    reselectView = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
