/*
 * Puts HelpCenterActivity's title bar, loading area and question RecyclerView into its fields and
 * sends taps on the article-centre view to articleCenter. Unbind nulls all three fields and
 * detaches that listener. The source view must already contain the inflated layout when the
 * constructor runs.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.groupview.TitleViewToHome;

/**
 * Binds the help centre's title bar, loading area and question list, and the article-centre click.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class HelpCenterActivity_ViewBinding implements Unbinder {
  private HelpCenterActivity target;

  /**
   * Kept only so that unbind can remove the listener; the activity itself holds no field for this
   * view.
   */
  private View articleCenterView;

  @UiThread
  public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
    // Binds against the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpCenterActivity_ViewBinding(final HelpCenterActivity target, View source) {
    this.target = target;

    View view;
    // The title bar is looked up under the id titleview_feedback, so the help-centre layout has to
    // declare that id.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview_feedback, "field 'mTitleView'", TitleViewToHome.class);
    // loadingArea is bound as a plain View with no type cast, so any kind of view under this id is
    // accepted.
    target.loadingArea = Utils.findRequiredView(source, R.id.loadingArea, "field 'loadingArea'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.articleCenter, "method 'articleCenter'");
    articleCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.articleCenter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpCenterActivity target = this.target;
    // Clearing target first means that a second unbind fails here rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.loadingArea = null;
    target.recyclerView = null;

    articleCenterView.setOnClickListener(null);
    articleCenterView = null;
  }
}
