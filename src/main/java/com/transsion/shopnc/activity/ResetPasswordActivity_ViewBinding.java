/*
 * Puts ResetPasswordActivity's title bar and both password boxes into its fields and sends submit
 * taps to resetPassword. Unbind nulls the fields and removes the listener. Binding needs the
 * inflated layout in the source view, and unbind may run only once.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.groupview.TitleView;

/**
 * Binds the reset-password title bar and both password boxes, and the submit click.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View submitBtView;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Binds against the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // This reuses the id titleview_changepass, so the reset layout must declare the same title-bar
    // id as the change-password screen.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview_changepass, "field 'mTitleView'", TitleView.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", EditText.class);
    // The field passwordConfirmEt is read from the id password2Et; renaming only one side breaks
    // the lookup.
    target.passwordConfirmEt = Utils.findRequiredViewAsType(source, R.id.password2Et, "field 'passwordConfirmEt'", EditText.class);
    // The submit button is looked up only for its click handler and is never stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.submitBt, "method 'resetPassword'");
    submitBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here, because target was already cleared.
    this.target = null;

    target.mTitleView = null;
    target.passwordEt = null;
    target.passwordConfirmEt = null;

    submitBtView.setOnClickListener(null);
    submitBtView = null;
  }
}
