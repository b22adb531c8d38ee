/*
 * Shows a store's phone numbers as a plain white list in a dialog with no title; picking a row
 * closes the dialog and starts a direct call to that number. Each Builder.create call builds one
 * new dialog and wires the list, adapter and click handler to it.
 */
package com.transsion.shopnc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.transsion.shopnc.adapter.PhoneListAdapter;

/**
 * Dialog listing several phone numbers of a store (item_phonelist rows); tapping one calls it.
 */
public class PhoneListDialog extends Dialog {

    public PhoneListDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The context must be an Activity, since it is cast for the adapter; phones[position] is
         * read on tap, so row positions must match the array indices the adapter shows.
         */
        public Dialog create(final String[] phones) {
            final PhoneListDialog dialog = new PhoneListDialog(context);
            // Must come before setContentView, because a window feature can't be requested once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            ListView listView = new ListView(context);
            listView.setBackgroundColor(Color.WHITE);
            listView.setAdapter(new PhoneListAdapter((Activity) context, phones));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissed before the call starts, so the list is gone when the user comes
                    // back.
                    dialog.dismiss();
                    Intent intent = new Intent();
                    // ACTION_CALL dials at once instead of opening the dialer, so the app needs
                    // the call-phone permission; a number 0241111111 becomes tel:0241111111.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phones[position]));
                    context.startActivity(intent);
                }
            });
            dialog.setContentView(listView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
