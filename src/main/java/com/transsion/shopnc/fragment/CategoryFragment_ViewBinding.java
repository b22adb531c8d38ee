package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  private View view2131624590;

  private View view2131624588;

  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", RecyclerView.class);
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.contentRv, "field 'contentRv'", RecyclerView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ViewGroup.class);
    target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.chatIndicator = Utils.findRequiredView(source, R.id.chatIndicator, "field 'chatIndicator'");
    view = Utils.findRequiredView(source, R.id.searchArea, "method 'goSearch'");
    view2131624590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "method 'goChat'");
    view2131624588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goChat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.contentRv = null;
    target.right = null;
    target.topBar = null;
    target.chatIndicator = null;

    view2131624590.setOnClickListener(null);
    view2131624590 = null;
    view2131624588.setOnClickListener(null);
    view2131624588 = null;
  }
}
