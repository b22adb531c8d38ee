/*
 * Builds a labelled password field with an eye icon, a divider line and a bottom line, all
 * inflated straight into this LinearLayout. Callers set the label and hint with setText and can
 * cap the length, listen for focus loss or text length, and recolor or hide parts. The masking
 * state lives in isHiddenText and is applied only by setCurrentTextIsHidden, which also picks the
 * icon. A click on the icon does nothing to that state by itself, so the listener passed to
 * setIconClickListener has to call setCurrentTextIsHidden to switch it.
 */
package com.transsion.shopnc.groupview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.mylistener.EditLengthCallBack;
import com.transsion.shopnc.mylistener.GXLoseFocuseCallBack;
import com.transsion.shopnc.mylistener.GXTextWatch;

public class PasswordChangeItemView extends LinearLayout {

    private TextView tvDescribe;
    private EditText etContent;
    private ImageView ivIcon;
    /**
     * Going by the code, true means the text is shown as typed (HideReturnsTransformationMethod)
     * and false means it is masked (PasswordTransformationMethod), so the field starts masked.
     */
    private boolean isHiddenText = false;
    private LinearLayout lineLine;
    private RelativeLayout rlContainer;
    private View bottomView;
    //保存当前所选的图片
    private int chosedIconImg = -1;

    public PasswordChangeItemView(Context context) {
        super(context);
        initsView(context);
    }

    public PasswordChangeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initsView(context);
    }

    public void initsView(Context context) {
        // Passing this as the root attaches the layout directly to this view, so no addView call
        // is needed.
        View rootView = View.inflate(context, R.layout.item_passwordchange_view, this);
        tvDescribe = rootView.findViewById(R.id.tv_describe);
        etContent = rootView.findViewById(R.id.et_content);
        ivIcon = rootView.findViewById(R.id.iv_icon);
        lineLine = rootView.findViewById(R.id.linelayout_contain);
        rlContainer = rootView.findViewById(R.id.rl_container);
        bottomView = rootView.findViewById(R.id.line_bottom);
    }

    public PasswordChangeItemView setText(String describeStr, String hintText) {
        tvDescribe.setText(describeStr);
        etContent.setHint(hintText);
        return this;
    }

    public void setIconVisible(boolean isVisible) {
        if (isVisible) {
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 模拟执行一次ivIcon的点击事件，如果用户没有单独去设置ivIcon的点击事件这里手动去触发点击事件
     * 的监听
     */
    public void performIconClick() {
        ivIcon.performClick();
    }

    /***
     * 设置监听事件
     */
    public void setIconClickListener(OnClickListener onClick) {
        // Re-applies the current state so that the icon image and the masking match before the
        // icon becomes clickable. A null listener leaves any earlier listener and the icon's
        // visibility as they were.
        setCurrentTextIsHidden(isHiddenText);
        if (onClick != null) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setOnClickListener(onClick);
        }
    }

    /**
     * 获取当前文本隐藏状态
     *
     * @return trur 当前隐藏，false 当前显示
     */
    public boolean getCurrentTextIsHidden() {
        return isHiddenText;
    }


    /**
     * 设置其是否可见：可见下设置我们真实的输入（显示），不可见下为(隐藏)
     */
    public void setCurrentTextIsHidden(boolean currentTextState) {

        isHiddenText = currentTextState;
        if (isHiddenText) {
            if (chosedIconImg != -1) {
                ivIcon.setImageResource(chosedIconImg);
            } else {
                ivIcon.setImageResource(R.mipmap.img_eyes_hover);
            }
            etContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivIcon.setImageResource(R.mipmap.img_eyes_no);
            etContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text. For "abc" the selection is set to 3.
        etContent.setSelection((etContent.getText() == null) ? 0 : etContent.getText().toString().length());
    }

    /**
     * 重新设置点击当前的切换图片
     *
     * @param imgResId
     */
    public void resetIconClickImage(int imgResId) {
        // Only takes effect at the next setCurrentTextIsHidden(true), because the icon is not
        // redrawn here.
        this.chosedIconImg = imgResId;
    }

    public void setGXEditText(String text) {
        if (etContent != null) {
            etContent.setText(text);
        }
    }

    public String getEditText() {
        if (etContent != null) {
            return etContent.getText().toString();
        }
        return "";
    }

    public void setMaxLength(int maxLength) {
        if (etContent != null) {
            // Replaces every input filter on the field with a single length cap.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setEdittextGravity(int mGravity) {
        etContent.setGravity(mGravity);
    }

    public void setLineInvisible() {
        lineLine.setVisibility(GONE);
    }

    public void setFocuseLostListener(final GXLoseFocuseCallBack mcallBack) {
        if (etContent != null) {
            // A view holds one focus listener, so each call replaces the one set before. The
            // callback runs only when focus is lost.
            etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && mcallBack != null) {
                        mcallBack.loseFocuse();
                    }
                }
            });
        }
    }

    public void addTextLengthCallBack(final EditLengthCallBack callBack) {
        // Listeners pile up, so each call adds another one. Empty or null text reports 0, and
        // otherwise the current length is reported, for example 5 for "hello".
        etContent.addTextChangedListener(new GXTextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    callBack.showLength(s.length());
                } else {
                    callBack.showLength(0);
                }
            }
        });
    }

    public void setGXEdittextColor(int color) {
        if (rlContainer != null) {
            rlContainer.setBackgroundColor(color);
        }
    }

    public void setGXLineVisibole(boolean visibole) {
        if (lineLine != null) {
            if (visibole) {
                lineLine.setVisibility(VISIBLE);
            } else {
                lineLine.setVisibility(GONE);
            }
        }
    }

    public void setGXBottomLineVisible(boolean visible) {
        if (bottomView != null) {
            if (visible) {
                bottomView.setVisibility(VISIBLE);
            } else {
                bottomView.setVisibility(GONE);
            }
        }
    }
}
