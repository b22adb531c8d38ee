/*
 * Hosts the address form: it reads the address data and an add-or-edit flag from the launching
 * Intent, builds an AddressEditFragment for the matching mode and puts it into the fragmentLayout
 * container of the layout returned by getGXContentView.
 */
package com.transsion.shopnc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.R;
import com.transsion.shopnc.fragment.AddressEditFragment;
import com.transsion.shopnc.model.Address;

/**
 * 修改地址界面
 */

public class AddressEditActivity extends GXNewBaseActivity {

    /**
     * Address to edit, from the "address" extra; it is used only when the add flag is false.
     */
    private Address address;
    /**
     * Data for a new address, from the "addressInfo" extra; it is used only when the add flag is
     * true.
     */
    private Address addressInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Records this activity's create time for Firebase Performance start-up tracing before the
        // base onCreate runs.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.AddressEditActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getGXContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void initsViews() {

        Intent intent = getIntent();
        boolean isAddAddress = false;
        if (intent != null) {
            address = intent.getParcelableExtra("address");
            addressInfo = intent.getParcelableExtra("addressInfo");
            isAddAddress = intent.getBooleanExtra("addAddress", false);
        }

        Fragment fragment;

        // With no Intent or no "addAddress" extra the flag stays false, so the edit path runs even
        // when address is null.
        if (isAddAddress) {
            fragment = AddressEditFragment.newAddInstance(addressInfo);
        } else {
            fragment = AddressEditFragment.newInstance(address);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentLayout, fragment);
        ft.commit();

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.AddressEditActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.AddressEditActivity");
        super.onStart();
    }
}
