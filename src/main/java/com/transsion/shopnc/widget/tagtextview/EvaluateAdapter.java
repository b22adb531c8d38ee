/*
 * Holds the chip list and turns each Evaluate into a single-line TextView whose colours and
 * background follow its chosen flag. FlowTagView asks it for views and listens for its change
 * notices, so a caller that flips chosen flags refreshes the chips by calling
 * notifyDataSetChanged.
 */
package com.transsion.shopnc.widget.tagtextview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.transsion.shopnc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the chip views of a {@link FlowTagView}; chosen chips are drawn highlighted (white text
 * on the orange frame), the others grey, like the "self owned" toggle beside them.
 */
public class EvaluateAdapter extends BaseAdapter {

    private Context context;
    private List<Evaluate> list = new ArrayList<>();

    public EvaluateAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Evaluate> items) {
        // Null becomes an empty list so getCount never fails; a non-null list is kept as the same
        // object, so getList hands back the caller's own list.
        this.list = items == null ? new ArrayList<Evaluate>() : items;
        notifyDataSetChanged();
    }

    public List<Evaluate> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Only a TextView can be reused; anything else is replaced by a new chip with the fixed
        // padding and text style.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            float density = context.getResources().getDisplayMetrics().density;
            // 12 dp sideways and 6 dp up and down; at density 3.0 that is 36 px and 18 px.
            int h = (int) (12 * density);
            int v = (int) (6 * density);
            tv.setPadding(h, v, h, v);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            // Size 13 in scaled pixels, the unit setTextSize uses by default.
            tv.setTextSize(13);
        }
        Evaluate evaluate = list.get(position);
        tv.setText(evaluate.getName());
        // The selected state mirrors the flag, so state-aware drawables can follow it as well.
        tv.setSelected(evaluate.isChoiced());
        if (evaluate.isChoiced()) {
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setBackgroundResource(R.drawable.bg_round_corner_line_orange);
        } else {
            tv.setTextColor(Color.parseColor("#9e9e9e"));
            tv.setBackgroundResource(R.drawable.bg_round_corner_line_gray);
        }
        return tv;
    }
}
