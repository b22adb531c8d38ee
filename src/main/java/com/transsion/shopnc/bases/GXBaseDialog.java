/*
 * Base dialog whose two constructors both end up using the gxbaseWaitDialog style, and which
 * cannot be closed by touching outside it.
 */
package com.transsion.shopnc.bases;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.transsion.shopnc.R;

public abstract class GXBaseDialog extends Dialog {

    public GXBaseDialog(Context context) {
        this(context, R.style.gxbaseWaitDialog);
        mContext = context;
    }

    private GXBaseDialog(Context context, int style) {
        super(context, R.style.gxbaseWaitDialog);
    }

    protected View rootView;
    protected Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so outside touches never cancel the dialog.
        setCanceledOnTouchOutside(false);
    }
}
