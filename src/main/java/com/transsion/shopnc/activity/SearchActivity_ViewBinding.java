/*
 * Puts SearchActivity's search icon, search box, history list, tag view and their containers into
 * its fields. It also sends taps on the search icon, back button and clear-all text to
 * clickSearch, clickBack and clickDeleteAll. Unbind nulls every field and detaches all three
 * listeners. Views are found in the source view, so the layout must be inflated first, and unbind
 * may be called only once.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.widget.GXListView;
import com.transsion.shopnc.widget.tagtextview.FlowTagView;

/**
 * Binds the search box, history list and hot-word tags, and the search, back and clear-history clicks.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Each of the three clickable views is kept in its own field, so unbind can remove its listener
   * after the shared local variable has been overwritten.
   */
  private View ivSearchSearchView;

  private View ivSearchBackView;

  private View tvSearchDeleteallView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Binds against the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The search icon is both a field and a click target, so it is found once, then cast to
    // ImageView and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_search_search, "field 'ivSearch' and method 'clickSearch'");
    target.ivSearch = Utils.castView(view, R.id.iv_search_search, "field 'ivSearch'", ImageView.class);
    ivSearchSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    // These views are stored as fields only and get no listeners.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", GXListView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.flowtag_search, "field 'mTagView'", FlowTagView.class);
    target.lineHistory = Utils.findRequiredViewAsType(source, R.id.line_history, "field 'lineHistory'", LinearLayout.class);
    target.lineTagview = Utils.findRequiredViewAsType(source, R.id.line_tagview, "field 'lineTagview'", LinearLayout.class);
    // The local variable view is reused here; the earlier search icon survives only through
    // ivSearchSearchView.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'clickBack'");
    ivSearchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // The clear-history text is bound only for its click, which calls clickDeleteAll.
    view = Utils.findRequiredView(source, R.id.tv_search_deleteall, "method 'clickDeleteAll'");
    tvSearchDeleteallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeleteAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Because target is set to null just below, a second unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.etSearch = null;
    target.lvSearch = null;
    target.mTagView = null;
    target.lineHistory = null;
    target.lineTagview = null;

    // All three listeners are removed, so no tap reaches the activity after its fields are
    // cleared.
    ivSearchSearchView.setOnClickListener(null);
    ivSearchSearchView = null;
    ivSearchBackView.setOnClickListener(null);
    ivSearchBackView = null;
    tvSearchDeleteallView.setOnClickListener(null);
    tvSearchDeleteallView = null;
  }
}
