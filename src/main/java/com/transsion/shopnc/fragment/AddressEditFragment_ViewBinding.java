/*
 * Connects AddressEditFragment to its layout through ButterKnife. The constructor looks up each
 * required view by id, assigns it to the matching target field, and wires the save, back and
 * region views to save(), back() and selectRegin(). unbind() undoes this by clearing the target,
 * every view field and the three click listeners, and it may run only once.
 */
package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;

public class AddressEditFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind is detected.
   */
  private AddressEditFragment target;

  /**
   * The three click views are kept only so unbind() can detach their listeners.
   */
  private View view2131624537;

  private View view2131624267;

  private View view2131624547;

  @UiThread
  public AddressEditFragment_ViewBinding(final AddressEditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or of the wrong type, and the quoted text
    // names the field in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_region = Utils.findRequiredViewAsType(source, R.id.et_region, "field 'et_region'", TextView.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.et_pincode = Utils.findRequiredViewAsType(source, R.id.et_pincode, "field 'et_pincode'", EditText.class);
    target.et_landmark = Utils.findRequiredViewAsType(source, R.id.et_landmark, "field 'et_landmark'", EditText.class);
    target.linePincode = Utils.findRequiredView(source, R.id.linePincode, "field 'linePincode'");
    target.lineLandmark = Utils.findRequiredView(source, R.id.lineLandmark, "field 'lineLandmark'");
    target.switchDefault = Utils.findRequiredViewAsType(source, R.id.switchDefault, "field 'switchDefault'", CheckBox.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TextView.class);
    target.pinCodeArea = Utils.findRequiredView(source, R.id.pinCodeArea, "field 'pinCodeArea'");
    target.landmarkArea = Utils.findRequiredView(source, R.id.landmarkArea, "field 'landmarkArea'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap on save issues one request.
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    view2131624537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131624267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.reginArea, "method 'selectRegin'");
    view2131624547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRegin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditFragment target = this.target;
    // A second call throws IllegalStateException instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views once the bindings are
    // released.
    target.etName = null;
    target.et_phone = null;
    target.et_region = null;
    target.et_address = null;
    target.et_pincode = null;
    target.et_landmark = null;
    target.linePincode = null;
    target.lineLandmark = null;
    target.switchDefault = null;
    target.topTitle = null;
    target.pinCodeArea = null;
    target.landmarkArea = null;

    // Each listener is detached before its view reference is dropped, so a held view can no longer
    // call into the fragment.
    view2131624537.setOnClickListener(null);
    view2131624537 = null;
    view2131624267.setOnClickListener(null);
    view2131624267 = null;
    view2131624547.setOnClickListener(null);
    view2131624547 = null;
  }
}
