/*
 * Attaches PersonalInfoFragment's four view fields and three click handlers to the views of its
 * layout, and detaches them again in unbind.
 */
package com.transsion.shopnc.fragment;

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

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  private PersonalInfoFragment target;

  /**
   * These click targets are kept so unbind can remove the listeners the constructor sets.
   */
  private View view2131624631;

  private View view2131624624;

  private View view2131624628;

  @UiThread
  public PersonalInfoFragment_ViewBinding(final PersonalInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong class; the
    // quoted text names the field in that error.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.userHead, "field 'userHead'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview_feedback, "field 'mTitleView'", TitleViewToHome.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    // membercenter is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.membercenter, "field 'membercenter' and method 'goMemberCenter'");
    target.membercenter = view;
    view2131624631 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the click to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMemberCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.headImg, "method 'selectAvatar'");
    view2131624624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.genderArea, "method 'selectGender'");
    view2131624628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGender();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoFragment target = this.target;
    // A second unbind throws because target is already cleared. After that check, the fragment's
    // fields are nulled and the listeners removed, so neither side keeps the other's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.mTitleView = null;
    target.tvAccount = null;
    target.tvGender = null;
    target.membercenter = null;

    view2131624631.setOnClickListener(null);
    view2131624631 = null;
    view2131624624.setOnClickListener(null);
    view2131624624 = null;
    view2131624628.setOnClickListener(null);
    view2131624628 = null;
  }
}
