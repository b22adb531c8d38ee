/*
 * A view holder for an empty-list state with a title, content text and a button label. createView
 * looks up the three text views. bindView fills each one from an Empty model, using English
 * defaults when a field is blank.
 */
package com.transsion.shopnc.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.model.Empty;

import zuo.biao.library.base.BaseViewHolder;
import zuo.biao.library.util.StringUtil;

/**空布局
 */
public class EmptyView extends BaseViewHolder<Empty> {
    public TextView tvEmptyViewTitle;
    public TextView tvEmptyViewContent;
    public TextView tvEmptyViewButton;

    public EmptyView(Activity activity) {
        super(activity, R.layout.empty_view);
    }

    @Override
    public View createView() {
        // bindView writes to these fields, so createView must run before any bind.
        tvEmptyViewTitle = findView(R.id.tvEmptyViewTitle);
        tvEmptyViewContent = findView(R.id.tvEmptyViewContent);
        tvEmptyViewButton = findView(R.id.tvEmptyViewButton);
        return super.createView();
    }

    @Override
    public void bindView(Empty empty) {
        // A null model is swapped for a blank Empty. After the super call, the inherited data
        // field holds that object, so the lines below never dereference null.
        super.bindView(empty == null ? new Empty() : empty);
        tvEmptyViewTitle.setText(StringUtil.isEmpty(data.getTitle()) ? "No record" : StringUtil.get(data.getTitle()));
        tvEmptyViewContent.setText(StringUtil.isEmpty(data.getContent()) ? "Go and have a look" : StringUtil.get(data.getContent()));
        tvEmptyViewButton.setText(StringUtil.isEmpty(data.getButton()) ? "Have a look" : StringUtil.get(data.getButton()));
    }
}
