/*
 * Provides a labelled text row inflated from item_passwordedit_view into this LinearLayout. The
 * field cannot take focus, so it cannot be typed into. A tap reaches setEdittextClickListener, and
 * the text is filled through setEditText.
 */
package com.transsion.shopnc.groupview;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.mylistener.EditLengthCallBack;
import com.transsion.shopnc.mylistener.GXTextWatch;

public class NoIconEditItemView extends LinearLayout {
    private TextView tvDescribe;
    private EditText etContent;
    private LinearLayout lineLine;

    public NoIconEditItemView(Context context) {
        super(context);
        initsView(context);
    }

    public NoIconEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initsView(context);
    }

    public void initsView(Context context) {
        View rootView=View.inflate(context, R.layout.item_passwordedit_view,this);
        tvDescribe=rootView.findViewById(R.id.tv_describe);
        etContent=rootView.findViewById(R.id.et_content);
        // Not focusable but still enabled, so taps arrive as clicks without bringing up the
        // keyboard.
        etContent.setFocusable(false);
        etContent.setEnabled(true);
        setMutiLine(2);
        lineLine=rootView.findViewById(R.id.linelayout_contain);
    }

    public NoIconEditItemView setText(String describeStr, String hintText) {
        tvDescribe.setText(describeStr);
        etContent.setHint(hintText);
        return this;
    }

    public void setEdittextClickListener(View.OnClickListener onClick){
        etContent.setOnClickListener(onClick);
    }

    public String getEditText(){
        return etContent!=null?etContent.getText().toString():"";
    }

    public void setEditText(String text){
        if (etContent!=null){
            etContent.setText(text);
        }
    }

    /**
     * Only turns off single-line mode on the field.
     */
    public void setMutiLine(int maxLine){
        if (etContent!=null){
            etContent.setSingleLine(false);
        }
    }

    //监听文本改变的回调
    public void addTextLengthCallBack(final EditLengthCallBack callBack){
        // Each call adds another watcher, so calling this twice reports every change twice. Empty
        // or null text reports 0.
        etContent.addTextChangedListener(new GXTextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s!=null&&s.length()>0){
                    callBack.showLength(s.length());
                }else {
                    callBack.showLength(0);
                }
            }
        });
    }
}
