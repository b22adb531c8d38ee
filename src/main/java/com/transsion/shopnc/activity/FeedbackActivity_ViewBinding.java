/*
 * Puts FeedbackActivity's feedback box and title bar into its fields and sends submit clicks to
 * onSubmitClick; unbind clears both fields and the listener. The lookups search the given source
 * view, so that view must already hold the inflated layout.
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
 * Binds the feedback text box and title bar, and the submit click.
 * Every view is required, so a layout without one of these ids throws while binding.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * The submit button has no field in the activity, so this reference is the only way unbind can
   * reach it to detach the listener.
   */
  private View btSubmitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Binds against the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview_feedback, "field 'mTitleView'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onSubmitClick'");
    btSubmitView = view;
    // The listener is debounced, so quick repeated taps do not start several submits one after
    // another.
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
    FeedbackActivity target = this.target;
    // A repeated unbind throws here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.mTitleView = null;

    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
