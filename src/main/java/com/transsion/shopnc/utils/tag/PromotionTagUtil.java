/*
 * Styles a promotion label (textView) and an optional secondary view for each kind of offer. Every
 * setter first calls defaultSet, which hides both views and resets the label colour to red. The
 * setter then shows the label with its own text, background and, for some offers, colour.
 * setGroupBuy is the exception: it shows only the secondary view and leaves the label invisible.
 * Subclasses change one offer by overriding its setter.
 */
package com.transsion.shopnc.utils.tag;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.transsion.shopnc.R;

public class PromotionTagUtil {
    public void setBundling(TextView textView, TextView view){
        defaultSet(textView, view);
        textView.setVisibility(View.VISIBLE);
        textView.setText("Package offer");
        textView.setTextColor(Color.parseColor("#54b1f2"));
        textView.setBackgroundResource(R.drawable.sharp_goods_pkg_offer_bg);
    }

    public void setOrderCashBack(TextView textView, TextView view){
        // The order cashback tag looks the same as the timed cashback tag, with the fixed
        // "CASHBACK" text.
        setTimingCashBack(textView,view);
    }

    public void setTimingCashBack(TextView textView, TextView view){
        defaultSet(textView, view);
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(R.drawable.sharp_goods_cashback_bg);
        textView.setText("CASHBACK");
    }

    public void setCashBack(TextView textView, TextView view, String cashback_amount, String cashback_percent, String currency){
        defaultSet(textView, view);
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(R.drawable.sharp_goods_cashback_bg);
        textView.setText("CASHBACK");
        // The percent check runs after the amount check, so when both are set the percent wins.
        // For example, amount "5.00" with percent "10.00%" shows "10.00% CASHBACK". The zero test
        // is an exact string match, so "0" still counts as an amount.
        if(cashback_amount!=null&&!cashback_amount.equals("0.00")){
            textView.setText(String.valueOf(cashback_amount+currency+" CASHBACK"));
        }
        if(cashback_percent!=null&&!cashback_percent.equals("0.00%")){
            textView.setText(String.valueOf(cashback_percent+" CASHBACK"));
        }
    }
    public void setXianShi(TextView textView, TextView view, String downPrice, String currency){
        defaultSet(textView, view);
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(R.drawable.sharp_goods_discount_bg);
        textView.setTextColor(Color.parseColor("#ffcd45"));
        // A null or empty price shows the bare word. Otherwise the price and currency are joined
        // with no space before two spaces and the word.
        if(TextUtils.isEmpty(downPrice)){
            textView.setText("DISCOUNT");
        }else{
            textView.setText(downPrice+currency+"  DISCOUNT");
        }



    }
    public void setGroupBuy(TextView textView, TextView view){
        defaultSet(textView, view);
        if(view!=null){
            view.setVisibility(View.VISIBLE);
        }
    }
    public void defaultSet(TextView textView, TextView view){
        // INVISIBLE keeps the label's space in the layout, while the secondary view is collapsed
        // with GONE.
        textView.setVisibility(View.INVISIBLE);
        if(view!=null){
            view.setVisibility(View.GONE);
        }
        textView.setTextColor(Color.parseColor("#f1453d"));
    }
}
