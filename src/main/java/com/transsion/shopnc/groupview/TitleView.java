/*
 * A title bar with a left icon, a centre title and a right text, inflated straight into this view.
 * Callers fill it through setAllText and setAllListener. The private setters ignore empty input,
 * so layout defaults stay in place.
 */
package com.transsion.shopnc.groupview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.R;

public class TitleView extends LinearLayout {

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;

    public TitleView(Context context) {
        super(context);
        initsView(context);
    }


    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initsView(context);

    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initsView(context);

    }

    private void initsView(Context mContext) {
        // Inflating with this as root attaches the layout to this view and returns this, so no
        // addView is needed.
        View rootView= View.inflate(mContext,R.layout.groupview_title,this);
        ivLeft= rootView.findViewById(R.id.iv_titleview_left);
        tvTitle= rootView.findViewById(R.id.tv_titleview_title);
        tvRight= rootView.findViewById(R.id.tv_titleview_righttext);
    }

    /**
     * An empty rightText never reaches setRightText, so the right text keeps its current
     * visibility rather than being hidden.
     */
    public TitleView setAllText(int leftIconResourceId,String title,String rightText){
        setLeftIcon(leftIconResourceId);
        setTitleText(title);
        if (!TextUtils.isEmpty(rightText)){
            setRightText(rightText);
        }
        return this;
    }

    /**
     * Null listeners are skipped, which keeps any listener set earlier on that view.
     */
    public TitleView setAllListener(OnClickListener iconClickListener,OnClickListener titleClickListener,OnClickListener rightTextClickListener){

        if (iconClickListener!=null){
            ivLeft.setOnClickListener(iconClickListener);
        }
        if (titleClickListener!=null){
            tvTitle.setOnClickListener(titleClickListener);
        }
        if (rightTextClickListener!=null){
            tvRight.setOnClickListener(rightTextClickListener);
        }
        return this;
    }

    private TitleView setLeftIcon(int resourceId){
        // A resource id of 0 or below leaves the icon's visibility and image unchanged.
        if (resourceId>0) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(resourceId);
        }
        return this;
    }

    private TitleView setTitleText(String text){
        if (!TextUtils.isEmpty(text)) {
            tvTitle.setText(text);
        }
        return this;
    }




    private TitleView setRightText(String rightText){
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightText);
        }else {
            tvRight.setVisibility(View.GONE);
        }
        return this;
    }

}
