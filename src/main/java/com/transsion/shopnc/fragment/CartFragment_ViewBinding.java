/*
 * Wires a CartFragment to its layout. cartRv is looked up and assigned into the fragment, and the
 * view with id test gets a debounced listener that calls the fragment's test(). unbind nulls the
 * fragment field, detaches that listener and may run only once.
 */
package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;

/**
 * Binds the cart list and the reload click.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  private View testView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.cartRv = Utils.findRequiredViewAsType(source, R.id.cartRv, "field 'cartRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.test, "method 'test'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.test();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;

    target.cartRv = null;

    // Removing the listener stops the view from holding the fragment through the anonymous class.
    testView.setOnClickListener(null);
    testView = null;
  }
}
