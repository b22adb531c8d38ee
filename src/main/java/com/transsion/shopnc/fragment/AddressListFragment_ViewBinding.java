/*
 * Wires an AddressListFragment to its inflated layout. The constructor looks up the title and list
 * views and stores them straight into the fragment's fields. It then attaches debounced click
 * listeners that call back() and goAddAddress(). The clicked views are kept here only so unbind
 * can detach their listeners. unbind must run exactly once, after which both fragment fields are
 * null.
 */
package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;

/**
 * Binds the address list's title and list, and the back and add-address clicks.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class AddressListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks this binding as spent.
   */
  private AddressListFragment target;

  private View topBackView;

  private View fabView;

  @UiThread
  public AddressListFragment_ViewBinding(final AddressListFragment target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // A DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap starts one call rather than two.
    view = Utils.findRequiredView(source, R.id.topBack, "method 'back'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'goAddAddress'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAddAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.recyclerView = null;

    // Listeners are detached before the references are dropped, so the views stop pointing at the
    // fragment through the anonymous classes.
    topBackView.setOnClickListener(null);
    topBackView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
