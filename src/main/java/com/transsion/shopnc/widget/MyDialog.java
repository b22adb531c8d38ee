/*
 * Builds a modal wait panel in code: a spinner above a short white message on a translucent dark
 * grey background. The layout is made in onCreate, so it exists once the dialog is first created
 * or shown, and the user cannot cancel the dialog.
 */
package com.transsion.shopnc.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.transsion.shopnc.bases.GXBaseDialog;

/**
 * Wait dialog (a spinner with a short text) shown while a request runs. Dialog.dismiss() may be
 * called from the network thread; the platform hands it to the dialog's own thread.
 */
public class MyDialog extends GXBaseDialog {

    public MyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is 20 dp in pixels; at density 2.0 that is 40 px on each side, and the message
        // gets half of it (20 px) above it to set it apart from the spinner.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.argb(0xcc, 0x42, 0x42, 0x42));

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvMessage = new TextView(context);
        tvMessage.setText("Please wait...");
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setPadding(0, padding / 2, 0, 0);
        layout.addView(tvMessage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Also stores the panel in the inherited rootView field before it becomes the content.
        rootView = layout;
        setContentView(layout);
        // The back key and taps outside do nothing, so the dialog stays until code calls
        // dismiss().
        setCancelable(false);
    }
}
