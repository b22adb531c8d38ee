/*
 * Only the group-buy tag changes here. After the parent shows the secondary view, this also makes
 * the label visible and gives it a quick-sale image background.
 */
package com.transsion.shopnc.utils.tag;

import android.view.View;
import android.widget.TextView;

import com.transsion.shopnc.R;

public class TagUtil4FootPrint extends PromotionTagUtil {

    @Override
    public void setGroupBuy(TextView textView, TextView view) {
        super.setGroupBuy(textView, view);
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(R.mipmap.img_quicksale);
    }
}
