/*
 * Connects a RetrievePasswordFragment to the views under a root view and routes their clicks back
 * into it. The constructor looks up each required view by id, stores it in the fragment's fields
 * (cast to the declared widget type where one is given), and attaches debounced click listeners
 * that call the fragment's handler methods. Every view that gets a listener is also kept in a
 * field here, so unbind can later detach it. Unbind is meant to run once after construction; a
 * second call throws IllegalStateException.
 */
package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;

public class RetrievePasswordFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private RetrievePasswordFragment target;

  /**
   * These six fields hold the views that received click listeners, filled in this order: submit,
   * getCode, getSMS, login, byPhone, byEmail; unbind needs them to remove those listeners.
   */
  private View view2131624642;

  private View view2131624665;

  private View view2131624669;

  private View view2131624623;

  private View view2131624647;

  private View view2131624644;

  @UiThread
  public RetrievePasswordFragment_ViewBinding(final RetrievePasswordFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if the id is absent from
    // source, so a layout missing any of these views fails here at bind time.
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.phoneArea = Utils.findRequiredView(source, R.id.phoneArea, "field 'phoneArea'");
    target.emailArea = Utils.findRequiredView(source, R.id.emailArea, "field 'emailArea'");
    target.codeArea = Utils.findRequiredView(source, R.id.codeArea, "field 'codeArea'");
    target.smsArea = Utils.findRequiredView(source, R.id.smsArea, "field 'smsArea'");
    target.byPhone = Utils.findRequiredViewAsType(source, R.id.byPhone, "field 'byPhone'", TextView.class);
    target.byEmail = Utils.findRequiredViewAsType(source, R.id.byEmail, "field 'byEmail'", TextView.class);
    target.phoneLine = Utils.findRequiredView(source, R.id.phoneLine, "field 'phoneLine'");
    target.emailLine = Utils.findRequiredView(source, R.id.emailLine, "field 'emailLine'");
    // Submit is both a field and a click target, so the one found view is cast for the field and
    // then reused for the listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131624642 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run OnSubmit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSubmit();
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etSms = Utils.findRequiredViewAsType(source, R.id.etSms, "field 'etSms'", EditText.class);
    // ivCode is only stored as a field and gets no listener.
    view = Utils.findRequiredView(source, R.id.ivCode, "field 'ivCode'");
    target.ivCode = Utils.castView(view, R.id.ivCode, "field 'ivCode'", ImageView.class);
    // getCode is wired only as a click handler; the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.getCode, "method 'getCode'");
    view2131624665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    view = Utils.findRequiredView(source, R.id.getSMS, "field 'getSMS' and method 'getSms'");
    target.getSMS = Utils.castView(view, R.id.getSMS, "field 'getSMS'", TextView.class);
    view2131624669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    view2131624623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // byPhone was already stored as a field above; it is looked up again here only to attach the
    // OnByPhone listener, and byEmail below gets the same treatment.
    view = Utils.findRequiredView(source, R.id.byPhone, "method 'OnByPhone'");
    view2131624647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnByPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.byEmail, "method 'OnByEmail'");
    view2131624644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnByEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field cleared before anything else, so any later
    // call hits the already-cleared check.
    RetrievePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv = null;
    target.phoneArea = null;
    target.emailArea = null;
    target.codeArea = null;
    target.smsArea = null;
    target.byPhone = null;
    target.byEmail = null;
    target.phoneLine = null;
    target.emailLine = null;
    target.submit = null;
    target.etAccount = null;
    target.etEmail = null;
    target.etPhone = null;
    target.etCode = null;
    target.etSms = null;
    target.ivCode = null;
    target.bottomView = null;
    target.getSMS = null;

    // Removing the listeners matters because each anonymous listener holds a reference to the
    // fragment; leaving them attached would keep the fragment reachable through its old views.
    view2131624642.setOnClickListener(null);
    view2131624642 = null;
    view2131624665.setOnClickListener(null);
    view2131624665 = null;
    view2131624669.setOnClickListener(null);
    view2131624669 = null;
    view2131624623.setOnClickListener(null);
    view2131624623 = null;
    view2131624647.setOnClickListener(null);
    view2131624647 = null;
    view2131624644.setOnClickListener(null);
    view2131624644 = null;
  }
}
