/*
 * Shows the address list in one of two modes, plain management or choose mode for picking an
 * address. It passes the mode flag and an optional preselected id into an AddressListFragment.
 * goSelectAddress opens the screen in choose mode. The activity listens on the default EventBus
 * for Address events and closes itself when a choose-mode event with operate code 3 arrives; it
 * registers in onCreate and unregisters in onDestroy.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.R;
import com.transsion.shopnc.fragment.AddressListFragment;
import com.transsion.shopnc.model.Address;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址管理
 */
public class AddressManageActivity extends GXNewBaseActivity {

    /**
     * Key for the choose flag, used both as the Intent extra and as the fragment argument, so the
     * fragment reads the same flag the caller set.
     */
    public static final String CHOOSE_MODE = "choose";
    public static final String CHOOSE_DEFAULT_ID = "chooseDefaultId";
    private String defaultId;
    private boolean isChoose = false;

    /**
     * Does nothing when mContext is null; a null or empty defaultId is left out of the Intent, so
     * initsViews reads it back as null.
     */
    public static void goSelectAddress(Activity mContext, String defaultId) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, AddressManageActivity.class);
            intent.putExtra(CHOOSE_MODE, true);
            if (!TextUtils.isEmpty(defaultId)) {
                intent.putExtra(CHOOSE_DEFAULT_ID, defaultId);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread, so finish runs there; events are ignored unless the screen was
     * opened in choose mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Address address) {
        if (isChoose && 3 == address.getOperate()) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.AddressManageActivity");
        super.onCreate(savedInstanceState);
        // setEnableEventBus gets false and this activity registers itself here; the isRegistered
        // check keeps register from being called twice on the same instance.
        setEnableEventBus(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getGXContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void initsViews() {

        Intent intent = getIntent();
        if (intent != null) {
            isChoose = intent.getBooleanExtra(CHOOSE_MODE, false);
            defaultId = intent.getStringExtra(CHOOSE_DEFAULT_ID);
        }

        Fragment fragment = new AddressListFragment();
        Bundle args = new Bundle();

        args.putBoolean(CHOOSE_MODE, isChoose);
        // Only a non-empty id is forwarded, so the fragment finds no CHOOSE_DEFAULT_ID argument at
        // all rather than an empty one.
        if (!TextUtils.isEmpty(defaultId)) {
            args.putString(CHOOSE_DEFAULT_ID, defaultId);
        }
        fragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentLayout, fragment);
        ft.commit();

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.AddressManageActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.AddressManageActivity");
        super.onStart();
    }
}
