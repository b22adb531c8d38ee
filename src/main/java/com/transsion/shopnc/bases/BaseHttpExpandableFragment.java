/*
 * Base class for the app's expandable-list HTTP fragments. It adds the same source tagging,
 * visible-since timestamp and toast helper as BaseFragment. Only CartListFragment counts as a home
 * fragment here, so it names itself as the source of the Intents it launches, while other
 * subclasses name their host activity. lastResumeTime opens when the fragment becomes visible and
 * closes to Long.MIN_VALUE when the fragment is hidden or paused.
 */
package com.transsion.shopnc.bases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ExpandableListAdapter;

import com.transsion.shopnc.fragment.CartListFragment;
import com.transsion.shopnc.utils.GXToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import zuo.biao.library.util.Log;

public abstract class BaseHttpExpandableFragment<T,
        A extends ExpandableListAdapter> extends zuo.biao.library.base.BaseHttpExpandableFragment<T, A> {
    private static final String TAG = "BaseHttpExpandableFragment";

    /**
     * CartListFragment is treated as a home tab, so it reports its own class name.
     */
    private boolean isHomeFragment() {
        return this instanceof CartListFragment;
    }
    @Override
    public void startActivity(Intent intent) {
        // A detached fragment also falls back to its own name, and a null Intent is passed on
        // unchanged.
        if (intent != null) {
            String from = this.getClass().getName();
            Activity activity = getActivity();
            if (activity != null && !isHomeFragment()) {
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
            if (activity != null && !isHomeFragment()) {
                from = activity.getClass().getName();
            }
            intent.putExtra(BaseActivity.INTENT_FROM, from);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Visible-since time; Long.MIN_VALUE means no span is open.
     */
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
            // Closing the span here means a following onPause sees only the sentinel.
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
        // Only setUserVisibleHint(true) reopens the span; onResume leaves it untouched.
        lastResumeTime = Long.MIN_VALUE;
        super.onPause();
    }
    public void showToast(final String content) {
        // The string is emitted on the io scheduler and the toast is shown on the main thread.
        // Nothing is shown if the activity is gone by then.
        Observable.just(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        Activity t = getActivity();
                        if (t != null) {
                            GXToast.showToast(t, string);
                        }
                    }
                });
    }
}
