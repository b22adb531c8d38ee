/*
 * Wires clicks on the pro_have_a_look view to FavoriteListFragment.ALook and removes that link on
 * unbind.
 */
package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;

public class FavoriteListFragment_ViewBinding implements Unbinder {
  private FavoriteListFragment target;

  private View proHaveALookView;

  @UiThread
  public FavoriteListFragment_ViewBinding(final FavoriteListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when source lacks the id; the text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.pro_have_a_look, "method 'ALook'");
    proHaveALookView = view;
    // The debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ALook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the view from holding the fragment.
    proHaveALookView.setOnClickListener(null);
    proHaveALookView = null;
  }
}
