/*
 * Fills the fragment's netError string from the notice_getinfofromnet_error resource; the
 * deprecated constructor takes that context from the given view, and unbind has nothing to
 * release.
 */
package com.transsion.shopnc.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.transsion.shopnc.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  @UiThread
  @Deprecated
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, Context context) {
    target.netError = context.getResources().getString(R.string.notice_getinfofromnet_error);
  }

  @CallSuper
  @Override
  public void unbind() {
  }
}
