/*
 * Provides a labelled, editable text row inflated from item_passwordedit_view. A delete icon
 * appears while the field holds text and clears it on tap. Other methods tune the field's input,
 * length and cursor, and attach focus or length callbacks.
 */
package com.transsion.shopnc.groupview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.mylistener.EditLengthCallBack;
import com.transsion.shopnc.mylistener.GXLoseFocuseCallBack;
import com.transsion.shopnc.mylistener.GXTextWatch;

public class NormalEditItemView extends LinearLayout {
    private TextView tvDescribe;
    private EditText etContent;
    private ImageView ivDelete;
    private LinearLayout lineLine;
    private View lineBottom;

    public NormalEditItemView(Context context) {
        super(context);
        initsView(context);
    }

    public NormalEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initsView(context);
    }

    public void initsView(Context context) {
        View rootView = View.inflate(context, R.layout.item_passwordedit_view, this);
        lineBottom=rootView.findViewById(R.id.line_bottom);
        tvDescribe = rootView.findViewById(R.id.tv_describe);
        etContent = rootView.findViewById(R.id.et_content);
        // This watcher reads ivDelete, which is assigned a few lines below. That works only
        // because no text changes in between, so keep text-setting calls out of this gap.
        etContent.addTextChangedListener(new GXTextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null&&s.length()>0){
                    ivDelete.setVisibility(VISIBLE);
                }else {
                    ivDelete.setVisibility(GONE);
                }
                super.afterTextChanged(s);
            }
        });
        ivDelete = rootView.findViewById(R.id.iv_icon);
        lineLine = rootView.findViewById(R.id.linelayout_contain);
        setIconClickListener();
    }

    public NormalEditItemView setText(String describeStr, String hintText) {
        tvDescribe.setText(describeStr);
        etContent.setHint(hintText);
        return this;
    }

    public void setGXEditText(String text){
        if (etContent!=null){
            etContent.setText(text);
        }
    }

    public void setIconClickListener() {
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the watcher above, which hides the icon again.
                etContent.setText("");
            }
        });
    }

    public String getEditText(){
        return etContent!=null?etContent.getText().toString():"";
    }

    public EditText getEditTextView(){
        return etContent;
    }

    public void setInputType(int type) {
        // TextView.setInputType installs its own key listener, so calling it after
        // setPhoneInputMode replaces the digits-only listener.
        etContent.setInputType(type);
    }

    public void setLineInvisible(){
        lineLine.setVisibility(View.GONE);
    }

    //设置最底下的一个线
    public void setBottomLineVisible(){
        lineBottom.setVisibility(VISIBLE);
    }

    //监听editext焦点丢失
    public void setFocuseLostListener(final GXLoseFocuseCallBack mcallBack){
        if (etContent!=null){
            // An EditText holds only one focus listener, so this and setFocuseListener replace
            // each other. Only the one called last takes effect.
            etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus){//焦点丢失监听
                        if (mcallBack!=null){
                            mcallBack.loseFocuse();
                        }
                    }
                }
            });
        }
    }

    //监听editext获取焦点
    public void setFocuseListener(final GXLoseFocuseCallBack mcallBack){
        if (etContent!=null){
            etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs the callback's loseFocuse method when focus is gained.
                    if (hasFocus){//已获取焦点
                       if (mcallBack!=null){
                           mcallBack.loseFocuse();
                       }
                    }
                }
            });
        }
    }

    public void setPhoneInputMode(){
        if (etContent!=null){
            // Accepts only the digits 0 to 9 and '-'.
            etContent.setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
        }
    }

    //设置光标在文本末尾
    public void setCursorPos(){
        if (etContent!=null){
            etContent.setSelection(etContent.getText().toString().length());
        }
    }

    public void setMaxLength(int length){
        if (etContent!=null){
            // Replaces every existing input filter with this single length cap. Text already
            // longer than the cap is not trimmed by this call.
            InputFilter[] filters={new InputFilter.LengthFilter(length)};
            etContent.setFilters(filters);
        }
    }

    //监听文本改变的回调
    public void addTextLengthCallBack(final EditLengthCallBack callBack){
        // Like the watcher in initsView, this one is added alongside it rather than replacing it,
        // and it reports 0 for null or empty text.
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
