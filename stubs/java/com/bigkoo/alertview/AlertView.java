// Stand-in for AlertView (com.bigkoo.alertview), the fork the app uses: an action sheet at the bottom
// of the screen listing the choices (the checked one marked) above a Cancel button. A tap on choice i
// reports i; Cancel reports -1. Built in code as a Dialog.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AlertView {

    public enum Style {
        ActionSheet
    }

    private static final int COLOR_TEXT = 0xff333333;
    private static final int COLOR_CHECKED = 0xffe50038;
    private static final int COLOR_CANCEL = 0xff007aff;

    private final Context context;
    private final String cancel;
    private final int checkedIndex;
    private final String[] items;
    private final OnItemClickListener onItemClickListener;
    private boolean cancelable = true;
    private Dialog dialog;

    /**
     * The style argument is not read, so every sheet is built as an action sheet here, while
     * AlertView also offers an Alert style.
     */
    public AlertView(String cancel, int checkedIndex, String[] items, Context context, Style style, OnItemClickListener onItemClickListener) {
        this.cancel = cancel;
        this.checkedIndex = checkedIndex;
        this.items = items == null ? new String[0] : items;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (isShowing()) return;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent());
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private void pick(int position) {
        dismiss();
        if (onItemClickListener != null) onItemClickListener.onItemClick(this, position);
    }

    private View buildContent() {
        int margin = dp(10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout choices = new LinearLayout(context);
        choices.setOrientation(LinearLayout.VERTICAL);
        choices.setBackground(rounded(Color.WHITE));
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(0xffdddddd);
                choices.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            boolean checked = i == checkedIndex;
            TextView row = row(checked ? "\u2713 " + items[i] : items[i], checked ? COLOR_CHECKED : COLOR_TEXT);
            row.setSelected(checked);
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(position);
                }
            });
            choices.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(choices);
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollLp.weight = 1;
        root.addView(scroll, scrollLp);

        if (cancel != null) {
            TextView cancelRow = row(cancel, COLOR_CANCEL);
            cancelRow.setBackground(pressable(Color.WHITE));
            cancelRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(-1);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            root.addView(cancelRow, lp);
        }
        return root;
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(dp(48));
        tv.setPadding(dp(12), dp(8), dp(12), dp(8));
        tv.setBackground(pressable(Color.TRANSPARENT));
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(8));
        return d;
    }

    private StateListDrawable pressable(int color) {
        StateListDrawable s = new StateListDrawable();
        s.addState(new int[]{android.R.attr.state_pressed}, rounded(0xffe0e0e0));
        s.addState(new int[0], color == Color.TRANSPARENT ? new ColorDrawable(Color.TRANSPARENT) : rounded(color));
        return s;
    }

    private int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
