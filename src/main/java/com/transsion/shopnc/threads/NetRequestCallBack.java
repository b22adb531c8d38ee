package com.transsion.shopnc.threads;

/**
 * Result of a background request such as the avatar upload; called on the worker thread.
 */
public interface NetRequestCallBack {
    void callResult(boolean ok);
}
