/*
 * Binds no views: it only copies a string resource into QuickListFragment.netError, which leaves
 * unbind with nothing to release.
 */
package com.transsion.shopnc.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.transsion.shopnc.R;

public class QuickListFragment_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public QuickListFragment_ViewBinding(QuickListFragment target, View source) {
    // Takes the Context from the view and delegates to the Context form.
    this(target, source.getContext());
  }

  @UiThread
  public QuickListFragment_ViewBinding(QuickListFragment target, Context context) {
    target.netError = context.getResources().getString(R.string.notice_getinfofromnet_error);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
