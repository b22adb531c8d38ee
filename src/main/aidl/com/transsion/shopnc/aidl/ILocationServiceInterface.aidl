package com.transsion.shopnc.aidl;

import com.transsion.shopnc.aidl.ILocationServiceListener;

interface ILocationServiceInterface {
    void registerListener(ILocationServiceListener listener);
    void location();
}
