/*
 * Wires a DBRSelectFragment to its layout. dbrRv is looked up and written into the fragment, and
 * the submit view gets a debounced listener that calls submit(). unbind clears the field and the
 * listener and leaves the binding spent, so calling it twice throws.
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
 * Binds the DBR list and the submit click.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class DBRSelectFragment_ViewBinding implements Unbinder {
  private DBRSelectFragment target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View submitView;

  @UiThread
  public DBRSelectFragment_ViewBinding(final DBRSelectFragment target, View source) {
    this.target = target;

    View view;
    target.dbrRv = Utils.findRequiredViewAsType(source, R.id.dbrRv, "field 'dbrRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DBRSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dbrRv = null;

    // Without this, the view's listener would keep a path to the fragment after unbind.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
