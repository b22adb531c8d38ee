/*
 * Base class for the app's recycler-list HTTP fragments. It tags launched Intents with a source
 * name and tracks a visible-since timestamp. Unlike the other fragment bases it has no home-tab
 * exception: whenever the fragment is attached, the source is the host activity's class name, and
 * only a detached fragment names itself. lastResumeTime is set when the fragment becomes visible
 * and is reset to Long.MIN_VALUE when it is hidden or paused.
 */
package com.transsion.shopnc.bases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import zuo.biao.library.util.Log;

public abstract class BaseHttpRecyclerFragment<T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>>
		extends zuo.biao.library.base.BaseHttpRecyclerFragment<T, A> {
	private static final String TAG = "BaseHttpRecyclerFragment";
    @Override
    public void startActivity(Intent intent) {
        // Example: a subclass shown inside any activity yields that activity's class name, and the
        // fragment's own name is used only when getActivity() returns null.
        if (intent != null) {
            String from = this.getClass().getName();
            Activity activity = getActivity();
            if (activity != null) {
                from = activity.getClass().getName();
            }
            intent.putExtra(BaseActivity.INTENT_FROM, from);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            String from = this.getClass().getName();
            Activity activity = getActivity();
            if (activity != null) {
                from = activity.getClass().getName();
            }
            intent.putExtra(BaseActivity.INTENT_FROM, from);
        }
        super.startActivityForResult(intent, requestCode);
    }
    //统计start
    long lastResumeTime;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.e(TAG, getClass().getName() + " setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser) {
            lastResumeTime = System.currentTimeMillis();
        } else {
            Activity activity  = getActivity();
            if (lastResumeTime != Long.MIN_VALUE && activity != null) {
                long duration =  (System.currentTimeMillis() - lastResumeTime) / 1000;
            }
            // The sentinel means a later onPause ignores the hidden period.
            lastResumeTime = Long.MIN_VALUE;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.e(TAG, getClass().getName() + " onResume: " + lastResumeTime);
		super.onResume();
    }

    @Override
    public void onPause() {
        Log.e(TAG, getClass().getName() + " onPause: " + lastResumeTime);
        Activity activity = getActivity();
        if (lastResumeTime != Long.MIN_VALUE && activity != null) {
            long duration =  (System.currentTimeMillis() - lastResumeTime) / 1000;
        }
        // onResume does not restart timing; only a later setUserVisibleHint(true) does.
        lastResumeTime = Long.MIN_VALUE;
		super.onPause();
    }
    //统计end
}
