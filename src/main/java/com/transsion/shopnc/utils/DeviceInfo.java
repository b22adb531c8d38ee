package com.transsion.shopnc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts for the web pages. "DeviceId" is the IMEI, or "" when it cannot be read (no
 * READ_PHONE_STATE permission, no telephony).
 */
public class DeviceInfo {
    @SuppressLint("MissingPermission")
    public static Map<String, Object> get(Context context) {
        Map<String, Object> map = new HashMap<>();
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getDeviceId() != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("DeviceId", deviceId);
        return map;
    }
}
