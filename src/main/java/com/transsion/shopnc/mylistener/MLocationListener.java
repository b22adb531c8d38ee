/*
 * Collects the device location from the GPS and network providers of the system LocationManager,
 * with a separate LocationListener for each. It stores a reverse-geocoded LocationBean under the
 * key USERLOCATION. startGpsLocation and startBaseLocation register the listeners, and each fix is
 * geocoded and saved on a new thread. A counter shared by both listeners stops all updates after
 * the sixth fix. removeGoogleLocationListener can also be called directly, and it only unregisters
 * the listeners held in the two fields.
 */
package com.transsion.shopnc.mylistener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.transsion.shopnc.beans.LocationBean;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 获取位置信息回调
 */

public class MLocationListener {

    /**
     * Serves as the Context for the permission checks, the Geocoder and the saved preference; a
     * null Activity leaves locationMangaer null.
     */
    private Activity mActivity;
    private final String TAG = "tag";

    public MLocationListener(Activity mActivity) {
        this.mActivity = mActivity;
        if (mActivity != null) {
            locationMangaer = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    // GPS定位
    private LocationManager locationMangaer = null;
    private LocationListener locationListenerGps = null;
    private LocationListener locationListenerNet = null;

    public void removeGoogleLocationListener() {
        // On API 23 and up this returns early only when both the coarse and the fine permission
        // are denied; with either one granted it goes on. Below API 23 no check runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The null checks let this run before either start method has been called, or after only
        // one of them.
        if (locationMangaer != null && locationListenerGps != null) {
            locationMangaer.removeUpdates(locationListenerGps);
        }
        if (locationMangaer != null && locationListenerNet != null) {
            locationMangaer.removeUpdates(locationListenerNet);
        }
    }

    /**
     * Shared by both listeners, so GPS and network fixes count together. Fixes 1 to 5 raise it to
     * 5, and the sixth sees 5 > 4 and removes both listeners. It is never reset, so after a
     * restart the first fix removes them again.
     */
    private int fixCount = 0;

    public void startGpsLocation() {
        // Each call makes a new listener and replaces the field; only the listener held here is
        // removed later.
        locationListenerGps = new MyLocationListener();
        //判断是否拥有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e(TAG, "没有GPS访问权限");
        } else {
            try {
                // Asks for updates at most every 60 * 1000 = 60000 ms and 500 m of movement. The
                // catch covers any failure of the request, including a null manager.
                locationMangaer.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        60 * 1000, 500, locationListenerGps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startBaseLocation() {
        // Same scheme as startGpsLocation, but it checks only the coarse permission and uses the
        // network provider.
        locationListenerNet = new MyLocationListener();
        //判断是否拥有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e(TAG, "没有网络基站定位访问权限");
        } else {
            try {
                locationMangaer.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        60 * 1000, 500, locationListenerNet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(final Location loc) {
            Logger.e("Location Longitude: " + loc.getLongitude() + ",Latitude: " + loc.getLatitude());
            // getFromLocation can block on network I/O, so the lookup and the save run off the
            // looper thread that delivers the updates.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Uses the default locale, so place names come back in the device language; at
                    // most one address is requested below.
                    Geocoder gcd = new Geocoder(mActivity, Locale.getDefault());
                    LocationBean mLocactionValues = new LocationBean();
                    mLocactionValues.setLongitude(String.valueOf(loc.getLongitude()));
                    mLocactionValues.setLatitude(String.valueOf(loc.getLatitude()));
                    // If the lookup throws IOException or finds nothing, the bean keeps only the
                    // coordinates set above.
                    try {
                        List<Address> addresses = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            mLocactionValues.setAdmin_area(addresses.get(0).getAdminArea());
                            mLocactionValues.setCountry_name(addresses.get(0).getCountryName());
                            mLocactionValues.setFeature_name(addresses.get(0).getFeatureName());
                            mLocactionValues.setLocality(addresses.get(0).getLocality());
                            mLocactionValues.setSub_admin_area(addresses.get(0).getSubAdminArea());
                            Logger.e("Location" + mLocactionValues.toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(String.valueOf(loc.getLongitude()))
                            && !TextUtils.isEmpty(String.valueOf(loc.getAltitude())))
                        GXSharedPrefeUtils.putObject(mActivity, "USERLOCATION", mLocactionValues);
                }
            }).start();
            // 收到多次定位后停止监听
            if (fixCount > 4) {
                // Runs inside the callback itself and removes the GPS and network listeners
                // together.
                removeGoogleLocationListener();
            } else
                fixCount++;
        }

        /**
         * Provider on/off and status events are ignored; counting and saving happen only in
         * onLocationChanged.
         */
        @Override
        public void onProviderDisabled(String provider) {
            // Provider被disable时触发此函数，比如GPS被关闭
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Provider被enable时触发此函数，比如GPS被打开
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        }
    }
}
