/*
 * Hosts PersonalInfoFragment in a single container screen. getGXContentView names the container
 * layout, and initsViews puts a new fragment into its fragmentLayout view.
 */
package com.transsion.shopnc.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.R;
import com.transsion.shopnc.fragment.PersonalInfoFragment;

public class PersionalInfoActivity extends GXNewBaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Records the onCreate time for the performance trace before super runs.
		AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.PersionalInfoActivity");
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getGXContentView() {
		return R.layout.activity_fragment_container;
	}

	@Override
	public void initsViews() {
		Fragment fragment = PersonalInfoFragment.newInstance();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// replace removes any fragment already in fragmentLayout, so a repeat call leaves one
		// fragment instead of stacking them.
		ft.replace(R.id.fragmentLayout, fragment);
		// commit is queued, so the fragment is attached after this method returns, not during it.
		ft.commit();
	}
	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.PersionalInfoActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.PersionalInfoActivity");
		super.onStart();
	}
}
