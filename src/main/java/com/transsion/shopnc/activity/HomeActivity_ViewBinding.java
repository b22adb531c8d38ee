/*
 * Connects HomeActivity's fields to views in its layout and routes clicks on the five bottom-bar
 * tabs and the cover view to the activity's handler methods. The constructor looks up each view,
 * stores it in the activity, and keeps its own reference so unbind can later remove the click
 * listener. unbind reverses this and can be called only once.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as cleared.
   */
  private HomeActivity target;

  /**
   * Kept so unbind can detach listeners after the activity's own fields are nulled.
   */
  private View viewLineHome;
  private View viewLineQuotation;
  private View viewLineCategory;
  private View viewLineCart;
  private View viewLineMember;
  private View viewHomeCover;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing or, for typed lookups, of the wrong type;
    // the description string names the field in that error.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);

    View view = Utils.findRequiredView(source, R.id.line_home, "field 'line_home' and method 'onHomeClick'");
    target.line_home = view;
    viewLineHome = view;
    // ButterKnife's DebouncingOnClickListener drops extra clicks that arrive before the current
    // click is handled, so a fast double tap on a tab calls onHomeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.line_quotation, "field 'line_quotation' and method 'onQuickListClick'");
    target.line_quotation = view;
    viewLineQuotation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickListClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.line_category, "field 'line_category' and method 'onCategoryClick'");
    target.line_category = view;
    viewLineCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.line_cart, "field 'line_cart' and method 'onCartClick'");
    target.line_cart = view;
    viewLineCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCartClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.line_member, "field 'line_member' and method 'onMemberClick'");
    target.line_member = view;
    viewLineMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMemberClick();
      }
    });
    target.lineBottom = Utils.findRequiredViewAsType(source, R.id.line_bottombar, "field 'lineBottom'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.view_home_cover, "field 'coverView' and method 'showCover'");
    target.coverView = view;
    viewHomeCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCover();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws, because target is nulled right below before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.line_home = null;
    target.line_quotation = null;
    target.line_category = null;
    target.line_cart = null;
    target.line_member = null;
    target.lineBottom = null;
    target.coverView = null;

    // Removing the listeners drops their references to the activity, so a view that outlives the
    // activity does not keep it in memory.
    viewLineHome.setOnClickListener(null);
    viewLineHome = null;
    viewLineQuotation.setOnClickListener(null);
    viewLineQuotation = null;
    viewLineCategory.setOnClickListener(null);
    viewLineCategory = null;
    viewLineCart.setOnClickListener(null);
    viewLineCart = null;
    viewLineMember.setOnClickListener(null);
    viewLineMember = null;
    viewHomeCover.setOnClickListener(null);
    viewHomeCover = null;
  }
}
