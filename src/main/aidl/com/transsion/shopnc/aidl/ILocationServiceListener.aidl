package com.transsion.shopnc.aidl;

interface ILocationServiceListener {
    void onLocationUpdated(double latitude, double longitude);
}
