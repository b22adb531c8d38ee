/*
 * Serves location fixes over AIDL. The client registers a listener and then calls location(),
 * which needs fine or coarse permission. It reports the newest last known fix among the enabled
 * providers and asks GPS and network for one fresh update each. Every fix goes through report() to
 * the one registered listener as latitude and longitude. Unbinding clears the listener and cancels
 * pending updates, so any later fix is dropped.
 */
package com.transsion.shopnc.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;

import com.transsion.shopnc.aidl.ILocationServiceInterface;
import com.transsion.shopnc.aidl.ILocationServiceListener;

/**
 * Bound in the app's own process. location() reports the last known fix at once, if there is
 * one, and asks the providers for one fresh fix, which is reported when it comes.
 */
public class LocationService extends Service {
    /**
     * Only one listener is held; registerListener replaces the previous one, and with null nothing
     * is reported.
     */
    private ILocationServiceListener listener;
    private LocationManager locationManager;

    /**
     * The same listener object is used for every update request, so the one removeUpdates call in
     * onUnbind cancels them all.
     */
    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final ILocationServiceInterface.Stub binder = new ILocationServiceInterface.Stub() {
        @Override
        public void registerListener(ILocationServiceListener l) {
            listener = l;
        }

        @Override
        public void location() {
            requestLocation();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // If this returns null, requestLocation does nothing.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        listener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(updateListener);
        }
        // Returns Service's default result for onUnbind.
        return super.onUnbind(intent);
    }

    private void requestLocation() {
        // Either permission is enough. With neither, the call returns without reporting anything.
        if (locationManager == null
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // A SecurityException from the provider calls is printed; if it is thrown before the last
        // known fix is reported, nothing is reported.
        try {
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Picks the fix with the latest timestamp. Example: a network fix from 10 s ago
                // wins over a GPS fix from 5 minutes ago.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                report(best);
            }
            for (String provider : locationManager.getProviders(true)) {
                // Only GPS and network get a fresh request; other enabled providers are used only
                // for the last known fix. With both enabled, the listener can get two fresh fixes,
                // after the last known one.
                if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    // Updates are delivered on the main looper, so onLocationChanged runs on the
                    // main thread whichever thread called location().
                    locationManager.requestSingleUpdate(provider, updateListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void report(Location location) {
        // Copied into a local so that if onUnbind clears the field, the null check and the call
        // still use the same listener.
        ILocationServiceListener l = listener;
        if (l != null && location != null) {
            try {
                l.onLocationUpdated(location.getLatitude(), location.getLongitude());
            } catch (RemoteException e) {
                // The fix is dropped when the listener call fails.
                e.printStackTrace();
            }
        }
    }
}
