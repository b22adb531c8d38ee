/*
 * Shows one of two DBR screens in the fragmentLayout container, chosen by the "key_from" extra:
 * DBRSelectFragment when it equals FROM_REGISTER, DBRMaintainFragment otherwise. Both fragments
 * receive the same origin string, area id and distributor id list read from the launching Intent.
 * The public constants are the key strings for these extras and for the result fields.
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
import com.transsion.shopnc.fragment.DBRMaintainFragment;
import com.transsion.shopnc.fragment.DBRSelectFragment;

import java.util.ArrayList;

/**
 * DBR 选择/维护界面
 */

public class DBRActivity extends GXNewBaseActivity {

    public static final String FROM_REGISTER = "from_register";
    private static final String TAG = "DBRActivity";
    /**
     * Extra key whose value picks the fragment; any value other than FROM_REGISTER, or none at
     * all, leads to the maintain screen.
     */
    public static final String KEY_FROM = "key_from";
    private String from;
    public static final String KEY_AREA_ID = "areaId";
    public static final String RESULT_DBR = "result_dbr_id";
    public static final String RESULT_DBR_NANE = "result_dbr_name";
	/**
	 * Extra key for a string list of distributor ids, which is passed to the chosen fragment as
	 * read.
	 */
	public static final String KEY_DBR_ID = "dbr";
    private String areaId;
	private ArrayList<String> distributor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.DBRActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getGXContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void initsViews() {

        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra(KEY_FROM);
            areaId = intent.getStringExtra(KEY_AREA_ID);
	        distributor = intent.getStringArrayListExtra(KEY_DBR_ID);
        }

        // equals is called on the constant, so a null from (no Intent or no extra) throws no
        // exception and leads to the maintain screen.
        if (FROM_REGISTER.equals(from)) {
            showSelectFragment();
        } else {
            showMaintainFragment();
        }

    }

    /**
     * replace removes any fragment already in fragmentLayout, so only one DBR screen is shown at a
     * time; showMaintainFragment does the same.
     */
    private void showSelectFragment() {
        Fragment fragment = DBRSelectFragment.newInstance(from, areaId, distributor);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentLayout, fragment);
        ft.commit();
    }

    private void showMaintainFragment() {
        Fragment fragment = DBRMaintainFragment.newInstance(from, areaId, distributor);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentLayout, fragment);
        ft.commit();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.DBRActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.DBRActivity");
        super.onStart();
    }
}
