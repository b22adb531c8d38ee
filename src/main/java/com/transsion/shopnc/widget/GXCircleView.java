/*
 * A badge text view with two modes, set through setNum. In the first it is a small plain red dot.
 * In the second it is a red badge with a count, shaped by how many digits the count has, and
 * hidden when the count is not positive. It edits its own layout params, so it must sit inside a
 * RelativeLayout.
 */
package com.transsion.shopnc.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.transsion.shopnc.R;
import com.transsion.shopnc.utils.GXUnitUtil;

public class GXCircleView extends AppCompatTextView {
    public GXCircleView(Context context)
    {
        super(context);
    }
    public GXCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GXCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNum(boolean isRedCircle,int nums)
    {
        // The cast throws ClassCastException if the parent is not a RelativeLayout.
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) getLayoutParams();
        if(isRedCircle)
        {
            // In dot mode nums is ignored. The dot is an 8dp square offset 1dp left and 6dp top,
            // with its text cleared.
            params.setMargins(GXUnitUtil.dip2px(getContext(),1),GXUnitUtil.dip2px(getContext(),6),0,0);
            int circleRadio=8;
            params.height=GXUnitUtil.dip2px(getContext(),circleRadio);
            params.width=GXUnitUtil.dip2px(getContext(),circleRadio);
            setText("");
            setBackgroundResource(R.drawable.shape_redcircle);
            setLayoutParams(params);
            setVisibility(View.VISIBLE);
        }
        else
        {
            if(nums>0)
            {
                params.height= LinearLayout.LayoutParams.WRAP_CONTENT;
                params.width= LinearLayout.LayoutParams.WRAP_CONTENT;
                params.setMargins(GXUnitUtil.dip2px(getContext(),15),GXUnitUtil.dip2px(getContext(),2),0,0);
                setText(""+nums);
                // Counts of two or more digits get a rectangular background with a fixed dp_15
                // height. For example, 12 gets the rectangle and 5 gets the round background.
                if(nums > 9)
                {
                    params.height=(int) getResources().getDimension(R.dimen.dp_15);
                    setBackgroundResource(R.drawable.shape_redcircle_rectange);
                    setLayoutParams(params);
                }
                else
                {
                    setBackgroundResource(R.drawable.shape_redcircle_num);
                }
                setVisibility(View.VISIBLE);
            }
            else
            {
                // A zero or negative count removes the badge from the layout entirely.
                setVisibility(View.GONE);
            }
        }
    }
}
