/*
 * Wires the shop_ALook view in a FavoriteShopFragment layout to its ALook method, and unbind
 * removes that listener again. The constructor keeps the view so unbind can reach it, and unbind
 * may run only once per binding.
 */
package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;

public class FavoriteShopFragment_ViewBinding implements Unbinder {
  private FavoriteShopFragment target;

  private View shopALookView;

  @UiThread
  public FavoriteShopFragment_ViewBinding(final FavoriteShopFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the string only names the member in that error.
    view = Utils.findRequiredView(source, R.id.shop_ALook, "method 'ALook'");
    shopALookView = view;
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
    FavoriteShopFragment target = this.target;
    // Because target is cleared next, a second unbind fails here instead of touching released
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    shopALookView.setOnClickListener(null);
    shopALookView = null;


  }
}
