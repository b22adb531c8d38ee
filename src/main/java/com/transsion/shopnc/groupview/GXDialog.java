/*
 * Provides a two-button confirmation dialog built from the dg_logout layout. Builder is nested, so
 * it can fill the dialog's private text views directly. create and createContrary differ only in
 * their argument order and in which button runs the caller's listener.
 */
package com.transsion.shopnc.groupview;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.transsion.shopnc.R;

public class GXDialog extends Dialog {


    private TextView tvTitle;
    private TextView tvOk;
    private TextView tvCancel;

    public GXDialog(@NonNull Context context) {
        super(context);
    }

    public GXDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Does nothing until a Builder method has assigned tvCancel. Afterwards it replaces the
     * listener the builder set, including the one in createContrary that runs the caller's action.
     */
    public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        if (tvCancel != null)
            tvCancel.setOnClickListener(cancelOnClickListener);
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public GXDialog create(String msg, String okStr, String cancelStr,
                               View.OnClickListener sureBtClick) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the R.style.Dialog theme and centres the window vertically before any content
            // is added.
            final GXDialog dialog = new GXDialog(context, R.style.Dialog);
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

            View layout = mLayoutInflater.inflate(R.layout.dg_logout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.tvTitle = layout.findViewById(R.id.tv_dia_title);
            dialog.tvTitle.setText(msg);
            dialog.tvOk = layout.findViewById(R.id.tv_dia_ok);
            dialog.tvOk.setText(okStr);
            dialog.tvCancel = layout.findViewById(R.id.tv_dia_cancel);
            dialog.tvCancel.setText(cancelStr);

            // Dismisses first and then runs the caller's action, so the action runs with the
            // dialog already closing.
            dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    sureBtClick.onClick(v);
                }
            });
            dialog.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() rather than dismiss(), so any cancel listener set on the dialog
                    // fires.
                    dialog.cancel();
                }
            });
            return dialog;
        }

        /**
         * The labels come in the order cancel, then ok. The caller's listener goes on the
         * cancel-labelled view and does not close the dialog itself, while the ok-labelled view
         * just cancels.
         */
        public GXDialog createContrary(String msg, String cancelStr, String okStr, View.OnClickListener sureBtClick) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final GXDialog dialog = new GXDialog(context, R.style.Dialog);
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

            View layout = mLayoutInflater.inflate(R.layout.dg_logout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.tvTitle = layout.findViewById(R.id.tv_dia_title);
            dialog.tvTitle.setText(msg);
            dialog.tvOk = layout.findViewById(R.id.tv_dia_ok);
            dialog.tvOk.setText(okStr);
            dialog.tvCancel = layout.findViewById(R.id.tv_dia_cancel);
            dialog.tvCancel.setText(cancelStr);

            dialog.tvCancel.setOnClickListener(sureBtClick);

            dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            return dialog;
        }
    }


}
