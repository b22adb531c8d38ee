/*
 * Wakeful broadcast receiver whose onReceive has an empty body, so every broadcast it receives is
 * dropped without any action.
 */
package com.transsion.shopnc.receives;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }


}
