/*
 * Binds the title bar and the offer list of PackageOfferActivity into its fields, and clears them
 * on unbind.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.groupview.TitleViewToHome;

public class PackageOfferActivity_ViewBinding implements Unbinder {
  private PackageOfferActivity target;

  @UiThread
  public PackageOfferActivity_ViewBinding(PackageOfferActivity target) {
    // Binds against the activity window's decor view, so the whole content layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageOfferActivity_ViewBinding(PackageOfferActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TitleViewToHome.class);
    target.pkgOfferRv = Utils.findRequiredViewAsType(source, R.id.pkgOfferRv, "field 'pkgOfferRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageOfferActivity target = this.target;
    // A second unbind throws, because target has already been cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.pkgOfferRv = null;
  }
}
