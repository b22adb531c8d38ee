/*
 * Splash screen that reports the app start and the saved user location to the server, then after
 * about one second sends the user to the home screen or the login screen, depending on whether a
 * user key is stored. loadData starts the two uploads, which do not block navigation, and then a
 * worker thread sleeps and messages mHandler, which makes the routing decision on the UI thread
 * and finishes this activity. The same worker thread then refreshes the native/web rule config.
 * onResume records a first-run event and a version-update event with the Piwik tracker, using
 * flags kept in shared preferences. The lifecycle overrides also stamp Firebase Performance
 * app-start trace times.
 */
package com.transsion.shopnc.activity;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.LocationBean;
import com.transsion.shopnc.configs.NativeWebRule;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXDeviceUtil;
import com.transsion.shopnc.utils.GXInstallationUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class SplashActivity extends GXNewBaseActivity {
    /**
     * Public key for the intent extra that carries which fragment to select, as a string index.
     */
    public static String INTENT_TO_FRAGMENT = "selectFragment";

    @Override
    public int getGXContentView() {
        return R.layout.activity_splash;
    }

    @Override
    public void initsViews() {
    }

    /**
     * Both uploads are asynchronous posts, so they are only started here and the one-second delay
     * below does not wait for their replies.
     */
    @Override
    public void loadData() {
        super.loadData();

        sendLocationToServer();
        sendStaticsDataToServer();

        // The sleep runs on a separate thread so the splash layout stays responsive during the
        // delay; routing is handed back to the UI thread through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.currentThread().sleep(1000);
                    // The message code 0 carries no meaning, because handleMessage does not look
                    // at msg.what and any message triggers routing.
                    mHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The config update runs on this worker thread after the delay, whether or not the
                // try block finished.
                NativeWebRule.updateConfigFromServer(getApplication());
            }
        }).start();
    }

    private void setupShortCuts() {
        if (Build.VERSION.SDK_INT >= 25) {
            Matrix matrix = new Matrix();
            matrix.postScale(0.6551724F, 0.6703297F);

            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            List<ShortcutInfo> infoList = new ArrayList<>();

            Intent homeIntent = new Intent(SplashActivity.this, HomeActivity.class);
            homeIntent.setAction(Intent.ACTION_VIEW);
            homeIntent.putExtra(INTENT_TO_FRAGMENT,"0");
            Bitmap homeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.home);
            final ShortcutInfo homeShortcut = new ShortcutInfo.Builder(this, "1")
                    .setShortLabel("Home")
                    .setLongLabel("Home")
                    .setIcon(Icon.createWithBitmap(homeIcon))
                    .setIntent(homeIntent)
                    .build();

            Intent quickListIntent = new Intent(SplashActivity.this, HomeActivity.class);
            quickListIntent.setAction(Intent.ACTION_VIEW);
            quickListIntent.putExtra(INTENT_TO_FRAGMENT,"1");
            Bitmap quickListIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.quotation);
            final ShortcutInfo quickListShortcut = new ShortcutInfo.Builder(this, "2")
                    .setShortLabel("Quick List")
                    .setLongLabel("Quick List")
                    .setIcon(Icon.createWithBitmap(quickListIcon))
                    .setIntent(quickListIntent)
                    .build();

            Intent categoryIntent = new Intent(SplashActivity.this, HomeActivity.class);
            categoryIntent.setAction(Intent.ACTION_VIEW);
            categoryIntent.putExtra(INTENT_TO_FRAGMENT,"2");
            Bitmap categoryIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.category);
            final ShortcutInfo categoryShortcut = new ShortcutInfo.Builder(this, "3")
                    .setShortLabel("Categories")
                    .setLongLabel("Categories")
                    .setIcon(Icon.createWithBitmap(categoryIcon))
                    .setIntent(categoryIntent)
                    .build();

            Intent cartIntent = new Intent(SplashActivity.this, HomeActivity.class);
            cartIntent.setAction(Intent.ACTION_VIEW);
            cartIntent.putExtra(INTENT_TO_FRAGMENT,"3");
            Bitmap cartIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.cart);
            final ShortcutInfo cartShortcut = new ShortcutInfo.Builder(this, "4")
                    .setShortLabel("Cart")
                    .setLongLabel("Cart")
                    .setIcon(Icon.createWithBitmap(cartIcon))
                    .setIntent(cartIntent)
                    .build();

            Intent memberIntent = new Intent(SplashActivity.this, HomeActivity.class);
            memberIntent.setAction(Intent.ACTION_VIEW);
            memberIntent.putExtra(INTENT_TO_FRAGMENT,"4");
            final ShortcutInfo memberShortcut = new ShortcutInfo.Builder(this, "5")
                    .setShortLabel("Member")
                    .setLongLabel("Member")
                    .setIcon(Icon.createWithResource(this, R.drawable.tab_menu_memeber))
                    .setIntent(memberIntent)
                    .build();

            infoList.add(cartShortcut);
            infoList.add(categoryShortcut);
            infoList.add(quickListShortcut);
            infoList.add(homeShortcut);

            shortcutManager.setDynamicShortcuts(infoList);
        }
    }

    /**
     * This field is created when the activity is constructed on the main thread, so the Handler is
     * bound to that thread's looper and handleMessage can start activities and call finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The user id is copied into HttpNetwork whenever it is stored, independently of the
            // key. Only the key decides the route: for example, a stored uid "42" with an empty
            // key still sets userid but opens the login screen.
            String key = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
            String uid = GXSharedPrefeUtils.getSharedPreferencesString("userid");
            if (!TextUtils.isEmpty(uid))
                HttpNetwork.userid = uid;
            if (!TextUtils.isEmpty(key)) {
                HttpNetwork.key = key;
                IntentControl.toHome(mActivity);
            } else {
                IntentControl.toLoginAc(mActivity);
            }
            // Finishing the splash means that pressing back on the next screen leaves the app
            // instead of returning here.
            mActivity.finish();
            super.handleMessage(msg);
        }
    };

    /**
     * 统计进入设备信息
     *
     */
    public void sendStaticsDataToServer() {
        // The form holds the version name, the numeric version code as a string, and a unique
        // device value; "isstart" is always "1" for this start report.
        HashMap<String, String> requestForm = new HashMap<String, String>();
        requestForm.put("versionname", GXDeviceUtil.getAppVersionName(mActivity));
        requestForm.put("versioncode", "" + GXDeviceUtil.getAppVersionCode(mActivity));
        requestForm.put("uv", GXInstallationUtils.getUniqueDeviceValue(mActivity));
        // The user key is only added when the user is logged in, so anonymous starts are reported
        // without a key.
        if (!TextUtils.isEmpty(GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"))) {
            requestForm.put("key", GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"));
        }
        requestForm.put("isstart", "1");

        // Fire-and-forget: both callbacks are empty, so the reply and any failure are ignored.
        HttpNetwork.asyncPost(ApiUrl.getStatisticsUrl(), requestForm, new HttpCallback() {
            @Override
            public void onSuccess(String body) {

            }

            @Override
            public void onFailure(int errorCode, Exception e) {

            }
        });
    }

    /**
     * 统计启动
     *
     */
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.SplashActivity");
        // The default true makes a missing preference count as a first run. The flag is cleared
        // before the event is sent, so the FirstRun event is tracked only once per install.
        if (GXSharedPrefeUtils.getSharedPreferencesBoolean("firstRun", true)) {
            GXSharedPrefeUtils.putSharedPreferencesBoolean("firstRun", false);
            TrackHelper.track().event("Activity", "FirstRun").with(getTracker());
        }

        // -1 means no version code has been saved yet. The ">= 1" check skips fresh installs:
        // saved 12 and current 13 sends an update event from 12.0 to 13.0, while saved -1 sends
        // nothing.
        int versionCodeSave = GXSharedPrefeUtils.getSharedPreferencesInt(
                "versionCode", -1);
        int vCode = Utils.getVersionCode(this);

        if (versionCodeSave >= 1 && vCode != versionCodeSave) {
            TrackHelper.track().event("Activity", "update")
                    .name("from").value(1.0f * versionCodeSave)
                    .name("to").value(1.0f * vCode)
                    .with(getTracker());
        }
        // The current code is saved on every resume, so the next comparison is made against this
        // run's version.
        GXSharedPrefeUtils.putSharedPreferencesInt("versionCode", vCode);

        super.onResume();
    }

    /**
     * 发送用户位置信息到服务器
     */
    public void sendLocationToServer() {
        // The location is a LocationBean object cached under "USERLOCATION". Nothing is sent
        // unless both a user key and a cached location exist.
        LocationBean mLocactionValues = (LocationBean) GXSharedPrefeUtils.getObject(mActivity, "USERLOCATION");
        String mUserKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        //这里不为空才去传,如果不登录,USERKEY为空则不发送位置信息
        if (TextUtils.isEmpty(mUserKey))
            return;
        if (mLocactionValues == null)
            return;
        if (TextUtils.isEmpty(mUserKey))
            return;
        // Each getter's value goes into the form as it is, together with the user key.
        HashMap<String, String> requestForm = new HashMap<String, String>();
        requestForm.put("key", mUserKey);
        requestForm.put("longitude", mLocactionValues.getLongitude());
        requestForm.put("latitude", mLocactionValues.getLatitude());
        requestForm.put("admin_area", mLocactionValues.getAdmin_area());
        requestForm.put("country_name", mLocactionValues.getCountry_name());
        requestForm.put("feature_name", mLocactionValues.getFeature_name());
        requestForm.put("locality", mLocactionValues.getLocality());
        requestForm.put("sub_admin_area", mLocactionValues.getSub_admin_area());
        // Fire-and-forget like the statistics post; the callbacks ignore both success and failure.
        HttpNetwork.asyncPost(ApiUrl.getPositionUrl(), requestForm, new HttpCallback() {

            @Override
            public void onFailure(int errorCode, Exception e) {
            }

            @Override
            public void onSuccess(String body) {

            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override records its timestamp before calling super, so the trace
        // includes the base class's work.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.SplashActivity");
        super.onCreate(savedInstanceState);
    }
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.SplashActivity");
        super.onStart();
    }

}
