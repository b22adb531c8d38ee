/*
 * Hosts the login, registration and password-retrieval screens as fragments swapped into one
 * container, starting on login. Each fragment gets an Action callback that calls back into the
 * activity to switch screens. isLoginFrag tracks whether login is showing, so back returns to
 * login from the other screens and leaves the activity only from login. Missing phone-state and
 * storage permissions are requested on create.
 */
package com.transsion.shopnc.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.fragment.LoginFragment;
import com.transsion.shopnc.fragment.RegisterFragment;
import com.transsion.shopnc.fragment.RetrievePasswordFragment;
import com.transsion.shopnc.utils.AndroidBug5497Workaround;
import com.transsion.shopnc.utils.GXPermissionUtil;
import com.transsion.shopnc.utils.SupportVersion;

import java.util.ArrayList;

public class LoginRegisterActivity extends GXNewBaseActivity {
    private static final String TAG = "LoginRegisterActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.LoginRegisterActivity");
        super.onCreate(savedInstanceState);
        reqPermission();

        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * On API levels where SupportVersion.M() holds, it requests only the permissions still
     * lacking, in one call; with none lacking, nothing is requested.
     */
    private void reqPermission(){
        int PHONE_STATE_REQUEST = 10000;
        if(SupportVersion.M()){
            final String[] permissions = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ArrayList<String> pList = new ArrayList<>();
            for (String permission : permissions) {
                if (GXPermissionUtil.lacksPermission(this, permission)) {
                    pList.add(permission);
                }
            }

            if (pList.size() > 0) {
                String[] reqPer = new String[pList.size()];
                pList.toArray(reqPer);
                ActivityCompat.requestPermissions(this, reqPer, PHONE_STATE_REQUEST);
            }
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.LoginRegisterActivity");
        super.onResume();
    }

    @Override
    public int getGXContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void initsViews() {
        showLoginFragment();
    }


    private void showLoginFragment() {
        LoginFragment loginFragment = LoginFragment.newInstance();
        loginFragment.setAction(new LoginFragment.Action() {
            @Override
            public void join() {
                showRegisterFragment();
            }

            @Override
            public void forgotPassword() {
                // The in-app retrieval fragment is used when Config.isIndia() or Config.isGh()
                // holds; otherwise the forgot-password web page opens.
                boolean useRetrieveFragment = Config.isIndia() || Config.isGh(LoginRegisterActivity.this);
                if (useRetrieveFragment) {
                    showRetrievePasswordFragment();
                } else {
                    IntentControl.toH5Activity(LoginRegisterActivity.this, ApiUrl.getFogotPasswordHtmlUrl());
                }
            }
        });
        changeFragment(loginFragment);
        // Set right after committing the swap, which onBackPressed relies on to decide where back
        // goes.
        isLoginFrag = true;
    }

    private void showRegisterFragment() {
        RegisterFragment regFragment = RegisterFragment.newInstance();
        regFragment.setAction(new RegisterFragment.Action() {
            @Override
            public void loin() {
                showLoginFragment();
            }
        });
        changeFragment(regFragment);
        isLoginFrag = false;
    }

    private void changeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Replaces the container's fragment without adding to the back stack, so back presses go
        // to onBackPressed rather than popping fragments.
        ft.replace(R.id.fragmentLayout, fragment);
        ft.commit();
    }

    private void showRetrievePasswordFragment() {
        RetrievePasswordFragment fragment = new RetrievePasswordFragment();
        fragment.setAction(new RetrievePasswordFragment.Action() {
            @Override
            public void loin() {
                showLoginFragment();
            }
        });
        changeFragment(fragment);
        isLoginFrag = false;
    }

    /**
     * True while login is showing; each show method updates it.
     */
    private boolean isLoginFrag = true;

    @Override
    public void onBackPressed() {
        // From registration or retrieval, back rebuilds a new login fragment instead of closing
        // the activity.
        if (!isLoginFrag) {
            showLoginFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.LoginRegisterActivity");
        super.onStart();
    }
}
