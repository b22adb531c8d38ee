package com.transsion.shopnc.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Modal spinner shown while a request runs (AddressEditFragment while an address is saved).
 * dismiss() may be called from a network callback thread; it is carried over to the main thread.
 */
public class ProgressDialogFragment extends DialogFragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (getFragmentManager() == null) {
            return;
        }
        // The request may finish after the host saved its state; the dialog is removed anyway.
        if (isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }
}
