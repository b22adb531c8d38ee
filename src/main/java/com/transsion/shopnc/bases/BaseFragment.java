/*
 * Base class for the app's plain fragments. It tags launched Intents with a source page name,
 * keeps a visible-since timestamp, and offers a toast and a string lookup that tolerate a detached
 * fragment. The tab fragments listed in isHomeFragment report their own class name as the source,
 * while other fragments report their host activity's name. lastResumeTime is set when the fragment
 * becomes visible to the user and is reset to Long.MIN_VALUE when it is hidden or paused.
 */
package com.transsion.shopnc.bases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.transsion.shopnc.fragment.CategoryFragment;
import com.transsion.shopnc.fragment.HomeFragment;
import com.transsion.shopnc.fragment.MemberFragment;
import com.transsion.shopnc.fragment.QuickListFragment;
import com.transsion.shopnc.utils.GXToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseFragment extends zuo.biao.library.base.BaseFragment {
    private static final String TAG = "BaseFragment";
    /**
     * The four tab fragments, which name themselves as the source rather than their host activity.
     */
    private boolean isHomeFragment() {
        return this instanceof HomeFragment ||
                this instanceof QuickListFragment ||
                this instanceof CategoryFragment ||
                this instanceof MemberFragment;
    }

    @Override
    public void startActivity(Intent intent) {
        // from falls back to this fragment's own name when the fragment has no activity or is one
        // of the tab fragments. For example, a CategoryFragment yields its own class name, and any
        // other attached fragment yields its host activity's class name.
        if (intent != null) {
            String from = this.getClass().getName();
            Activity activity  = getActivity();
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
            Activity activity  = getActivity();
            if (activity != null && !isHomeFragment()) {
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
            // Resetting to the sentinel means a later onPause finds no open span for the time the
            // fragment was hidden.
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
        // onResume does not reopen the span; only a later setUserVisibleHint(true) sets
        // lastResumeTime again.
        lastResumeTime = Long.MIN_VALUE;
        super.onPause();
    }
    //统计end

    public void showToast(final String content) {
        // The toast is shown on the main thread whichever thread calls this. If the fragment has
        // lost its activity by the time it runs, nothing is shown.
        Observable.just(content)
                .subscribeOn(Schedulers.newThread())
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
    public String getGXString(int rc) {
        // Returns an empty string instead of resolving rc while the fragment is not attached to an
        // activity.
        if (getActivity() == null || !isAdded()) {
            return "";
        }
        return getActivity().getString(rc);
    }

}
