/*
 * Wires a DBRMaintainFragment to its layout. The title bar and list are looked up and written into
 * the fragment's mTitleView and dbrRv, and the submit view gets a debounced listener that calls
 * submit(). findRequiredViewAsType also checks each view's class, so an id that points at a
 * different widget type fails here rather than later in the fragment.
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
import com.transsion.shopnc.groupview.TitleView;

/**
 * Binds the DBR maintenance title bar and list, and the submit click.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class DBRMaintainFragment_ViewBinding implements Unbinder {
  private DBRMaintainFragment target;

  private View submitView;

  @UiThread
  public DBRMaintainFragment_ViewBinding(final DBRMaintainFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TitleView.class);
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
    DBRMaintainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind may run only once; from here on, a second call throws at the check above.
    this.target = null;

    target.mTitleView = null;
    target.dbrRv = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
