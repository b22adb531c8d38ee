/*
 * Connects ChangePasswordActivity to its layout. The constructor looks up each view by id in the
 * source view, stores it in the activity's fields and sends submit-button clicks to onSubmitClick;
 * unbind undoes this. The layout must already be set on the activity before binding, because every
 * lookup searches that view tree.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.groupview.TitleView;

/**
 * Binds the change-password screen's title bar, field container and submit button, and the submit click.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same button it was set on.
   */
  private View btChangepasswordSubmitView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Binds against the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview_changepass, "field 'mTitleView'", TitleView.class);
    target.lineContain = Utils.findRequiredViewAsType(source, R.id.line_contain, "field 'lineContain'", LinearLayout.class);
    // One lookup serves both the btConfirm field and the click handler, so the description names
    // both uses for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.bt_changepassword_submit, "field 'btConfirm' and method 'onSubmitClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_changepassword_submit, "field 'btConfirm'", Button.class);
    btChangepasswordSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.lineContain = null;
    target.btConfirm = null;

    // The listener is removed as well, so later taps no longer reach an activity whose fields are
    // null.
    btChangepasswordSubmitView.setOnClickListener(null);
    btChangepasswordSubmitView = null;
  }
}
