/*
 * A no-title dialog for typing a quantity, with title, cancel, confirm, minus and plus views and a
 * count field. onCreate inflates the layout and finds each view into public fields. These fields
 * stay null until the dialog is created, so callers must set text or listeners only after that.
 */
package com.transsion.shopnc.widget.cart;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.transsion.shopnc.R;

public class NumberEditDialog extends Dialog {

    public TextView tvNumberEditDialogTitle,tvNumberEditDialogCancel,tvNumberEditDialogEnsure,tvNumberEditDialogRemove,tvNumberEditDialogAdd;
    public EditText etNumberEditDialogCount;
    public int data = 0;
    private int requestCode;
    public Context context;

    public NumberEditDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NumberEditDialog setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_number_edit, null);
        // The no-title feature must be requested before setContentView, which is why it comes
        // between inflating and setting the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        tvNumberEditDialogTitle =   view.findViewById(R.id.tv_addcartdg_title);
        tvNumberEditDialogCancel =  view.findViewById(R.id.tvNumberEditDialogCancel);
        tvNumberEditDialogEnsure =  view.findViewById(R.id.tvNumberEditDialogEnsure);
        etNumberEditDialogCount =   view.findViewById(R.id.etNumberEditDialogCount);
        tvNumberEditDialogRemove =  view.findViewById(R.id.tvNumberEditDialogRemove);
        tvNumberEditDialogAdd =     view.findViewById(R.id.tvNumberEditDialogAdd);

    }


}
