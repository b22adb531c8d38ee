/*
 * A single settings row made of a name label and an optional divider, inflated from
 * groupview_setting. Every constructor runs inits first, so the views exist before the convenience
 * constructors apply the text, divider state and click listener; setText and setSettingClick
 * return this for chaining.
 */
package com.transsion.shopnc.groupview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.R;

public class SettingItemView extends LinearLayout {


    public Context mContext;
    public TextView tvSettingName;
    public View lineView;

    public SettingItemView(Context context) {
        super(context);
        inits(context);
    }

    public SettingItemView(Context context, String typeName, OnClickListener mListener) {
        super(context);
        inits(context);
        setText(typeName);
        setSettingClick(mListener);
    }

    public SettingItemView(Context context, boolean isShowLine, String typeName, OnClickListener mListener) {
        super(context);
        inits(context);
        setLineState(isShowLine);
        setText(typeName);
        setSettingClick(mListener);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes no space.
     */
    public void setLineState(boolean isShowLine){
        if (isShowLine){
            lineView.setVisibility(View.VISIBLE);
        }else {
            lineView.setVisibility(View.GONE);
        }
    }
    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inits(context);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits(context);
    }

    public void inits(Context context) {
        mContext=context;
        // The layout is inflated without a parent and then added as this view's only child.
        View rootView = View.inflate(mContext, R.layout.groupview_setting, null);
        tvSettingName = rootView.findViewById(R.id.tv_gvsetting_name);
        lineView=rootView.findViewById(R.id.line_settingitem);
        this.addView(rootView);
    }

    public SettingItemView setText(String typeName) {
        tvSettingName.setText(typeName);
        return this;
    }

    /**
     * A null listener leaves any earlier listener in place; the listener is set on the whole row,
     * not only the label.
     */
    public SettingItemView setSettingClick(OnClickListener clickListener) {
        if (clickListener!=null) {

            this.setOnClickListener(clickListener);
        }
        return this;
    }
}
