/*
 * Attaches RegisterFragment's five view fields and four click handlers to the views of its layout.
 * The fields are filled first, then each click target is looked up, given a debouncing listener
 * and stored so unbind can remove that listener.
 */
package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * These are the click targets whose listeners unbind clears; the fragment's own fields don't
   * cover all of them.
   */
  private View view2131624393;

  private View view2131624637;

  private View view2131624623;

  private View view2131624633;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    // registerTitle is bound as a plain View with no class check, unlike the other fields.
    target.registerTitle = Utils.findRequiredView(source, R.id.registerTitle, "field 'registerTitle'");
    target.editArea = Utils.findRequiredViewAsType(source, R.id.editArea, "field 'editArea'", LinearLayout.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
    // R.id.dbrs is looked up again below as the dbrSelect click target, so this same TextView is
    // both a field and a click target.
    target.dbrTv = Utils.findRequiredViewAsType(source, R.id.dbrs, "field 'dbrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvUserAgreements, "method 'showAgreement'");
    view2131624393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'onRegisterClick'");
    view2131624637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'onLoginClick'");
    view2131624623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbrs, "method 'dbrSelect'");
    view2131624633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dbrSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // Calling unbind twice throws. The fields are nulled before the four stored views lose their
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv = null;
    target.registerTitle = null;
    target.editArea = null;
    target.cbAgree = null;
    target.dbrTv = null;

    view2131624393.setOnClickListener(null);
    view2131624393 = null;
    view2131624637.setOnClickListener(null);
    view2131624637 = null;
    view2131624623.setOnClickListener(null);
    view2131624623 = null;
    view2131624633.setOnClickListener(null);
    view2131624633 = null;
  }
}
