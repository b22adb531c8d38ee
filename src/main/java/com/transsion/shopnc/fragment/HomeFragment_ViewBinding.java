/*
 * Connects a HomeFragment to views in its root layout: the constructor assigns five view fields
 * and gives the search box and chat icon click listeners that call goSearch and goChat. unbind
 * nulls the same fields, removes both listeners, and throws if called again. The binding is
 * annotated for the UI thread and needs the layout already inflated.
 */
package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.transsion.shopnc.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View searchView;
  private View chatView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts, so it throws when the id is missing or the view has a
    // different type.
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.goods, "field 'mRecyclerView'", RecyclerView.class);
    target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.chatIndicator = Utils.findRequiredView(source, R.id.chatIndicator, "field 'chatIndicator'");
    target.gotop = Utils.findRequiredView(source, R.id.gotop, "field 'gotop'");
    // The local view is reused for each listener target; the copy kept in searchView lets unbind
    // reach this one later.
    view = Utils.findRequiredView(source, R.id.et_search, "method 'goSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat, "method 'goChat'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goChat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it holding its old view hierarchy after unbinding.
    target.xRefreshView = null;
    target.mRecyclerView = null;
    target.topBar = null;
    target.chatIndicator = null;
    target.gotop = null;

    // Each listener refers to target, so removing it drops that reference as well.
    searchView.setOnClickListener(null);
    searchView = null;
    chatView.setOnClickListener(null);
    chatView = null;
  }
}
