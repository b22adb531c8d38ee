/*
 * Connects SettingActivity's annotated fields and click methods to the views in its layout. The
 * constructor looks up each required view in the source view, assigns it to the target field, and
 * for the six clickable rows attaches a DebouncingOnClickListener that calls the matching activity
 * method. The clickable views are also kept in this object's own fields, so unbind can remove
 * their listeners after the activity's fields have been cleared. unbind can run only once.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.groupview.TitleViewToHome;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131624232;

  private View view2131624225;

  private View view2131624229;

  private View view2131624234;

  private View view2131624239;

  private View view2131624236;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so this must be called after the content view is set or
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview_feedback, "field 'mTitleView'", TitleViewToHome.class);
    // The help-center row is both a field and a click target, so the view is assigned to the
    // activity and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.rl_help_center, "field 'helpCenter' and method 'helpCenter'");
    target.helpCenter = view;
    view2131624232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpCenter();
      }
    });
    target.lineHelpCenter = Utils.findRequiredView(source, R.id.line_help_center, "field 'lineHelpCenter'");
    view = Utils.findRequiredView(source, R.id.rl_setting_dbr, "field 'rl_setting_dbr' and method 'dbr'");
    target.rl_setting_dbr = view;
    view2131624225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dbr();
      }
    });
    target.line_setting_dbr = Utils.findRequiredView(source, R.id.line_setting_dbr, "field 'line_setting_dbr'");
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvVersion'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_current_updatenotice, "field 'tvNotice'", TextView.class);
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.iv_setting_newversion, "field 'ivNotice'", ImageView.class);
    target.ivArraw = Utils.findRequiredViewAsType(source, R.id.iv_setting_version, "field 'ivArraw'", ImageView.class);
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    // The password, feedback, version and cache rows have no activity field; they are kept only
    // here so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.rl_setting_changepass, "method 'onChangePasswordClick'");
    view2131624229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_feedback, "method 'onFeedbackClick'");
    view2131624234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_version, "method 'onUpdateClick'");
    view2131624239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_cache, "method 'onClearCacheClick'");
    view2131624236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.helpCenter = null;
    target.lineHelpCenter = null;
    target.rl_setting_dbr = null;
    target.line_setting_dbr = null;
    target.tvVersion = null;
    target.tvNotice = null;
    target.ivNotice = null;
    target.ivArraw = null;
    target.tv_cache_size = null;

    // Listeners are removed so the views no longer hold the activity through their anonymous click
    // listeners.
    view2131624232.setOnClickListener(null);
    view2131624232 = null;
    view2131624225.setOnClickListener(null);
    view2131624225 = null;
    view2131624229.setOnClickListener(null);
    view2131624229 = null;
    view2131624234.setOnClickListener(null);
    view2131624234 = null;
    view2131624239.setOnClickListener(null);
    view2131624239 = null;
    view2131624236.setOnClickListener(null);
    view2131624236 = null;
  }
}
