/*
 * Shows the settings screen: current version and update status, cache size and clearing, and rows
 * that open help, DBR, password change and feedback screens. After the base activity inflates the
 * layout, initsViews binds the views, sets which regional rows are visible and starts a background
 * cache-size read. loadData then sets up the title bar and posts the installed version to the
 * update endpoint. The parsed reply is kept in updateBean and a message to updateDownloadHandler
 * refreshes the update row. Tapping that row uses the same updateBean to show the update dialog,
 * or to start installing an APK that was already downloaded.
 */
package com.transsion.shopnc.activity;

import com.transsion.shopnc.configs.IntConstant;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.CartCount;
import com.transsion.shopnc.beans.UpdateBean;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.groupview.TitleViewToHome;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.services.DownLoadService;
import com.transsion.shopnc.utils.Arith;
import com.transsion.shopnc.utils.FileUtil;
import com.transsion.shopnc.utils.GXDeviceUtil;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.LogUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;
import com.transsion.shopnc.widget.NewUpdateDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * @describe 设置
 */

public class SettingActivity extends GXNewBaseActivity {
    @BindView(R.id.titleview_feedback)
    TitleViewToHome mTitleView;

    @BindView(R.id.rl_help_center)
    View helpCenter;

    @BindView(R.id.line_help_center)
    View lineHelpCenter;

    @BindView(R.id.rl_setting_dbr)
    View rl_setting_dbr;

    @BindView(R.id.line_setting_dbr)
    View line_setting_dbr;

    @BindView(R.id.tv_current_version)
    TextView tvVersion;//当前版本

    @BindView(R.id.tv_current_updatenotice)
    TextView tvNotice;//新版发布

    @BindView(R.id.iv_setting_newversion)
    ImageView ivNotice;//new

    @BindView(R.id.iv_setting_version)
    ImageView ivArraw;//更新箭头

    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;

    /**
     * Stays null until getUpdateInfo gets a parsable reply, so until then haveNewVersion is false
     * and tapping the update row does nothing.
     */
    UpdateBean updateBean;
    public Dialog updateDialog;
    GXDialog mDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Records the start time with Firebase Performance before the base onCreate runs, so the
        // base class's setup falls inside the measured interval.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.SettingActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getGXContentView() {
        return R.layout.ac_setting;
    }

    @Override
    public void initsViews() {
        // Binding must come before any field use below; the view fields are null until
        // SettingActivity_ViewBinding fills them.
        ButterKnife.bind(this);
        // Hands the title bar's notice icon to the base activity's ivBaseNotice field so the base
        // class can update the badge.
        ivBaseNotice = mTitleView.ivNotice;
        boolean isGhanaOrIndia = false;
        if (Config.isIndia() || Config.isGh(this)) {
            isGhanaOrIndia = true;
        }
        // The DBR row and its divider stay only in India or Ghana.
        if (isGhanaOrIndia) {
            helpCenter.setVisibility(View.GONE);
            lineHelpCenter.setVisibility(View.GONE);
        } else {
            rl_setting_dbr.setVisibility(View.GONE);
            line_setting_dbr.setVisibility(View.GONE);
        }

        // This check runs after the one above and sets the help-center row again, so in the end
        // that row shows only when Config.isGh is true, whatever the India check decided.
        if (!Config.isGh(this)) {
            helpCenter.setVisibility(View.GONE);
            lineHelpCenter.setVisibility(View.GONE);
        } else {
            helpCenter.setVisibility(View.VISIBLE);
            lineHelpCenter.setVisibility(View.VISIBLE);
        }
        updateCacheSize();
    }

    private void updateCacheSize(){
        // The string passed to just is not used; it only starts the chain so the size read in map
        // runs on a new thread, and the result is set on the main thread. Example: 2048 KB divides
        // to 2.0 and ends in "Mb", while 512 KB stays as a KB value rounded to one decimal.
        Observable.just("default").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                float mCacheSizekb = FileUtil.getSizeKB(mActivity.getCacheDir());
                String cachesize = "";
                if(mCacheSizekb >= 1024){//大于1mb
                    double mb = Arith.div(mCacheSizekb,1024.0);
                    cachesize = String.valueOf(Arith.round(mb,1) + "Mb");
                }else{
                    cachesize = String.valueOf(Arith.round(mCacheSizekb,1) + "kb");
                }
                return cachesize;
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        tv_cache_size.setText(s);
                    }
                });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Back arrow on the left, "Setting" title, and no right-side text.
        mTitleView.setAllText(R.mipmap.icon_arrar_left, "Setting", null);
        mTitleView.setAllListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // A tap on the title's more icon goes to onForwardClick; any other title-bar tap
                // that reaches this listener closes the screen.
                if (v.getId() == R.id.iv_more) {
                    onForwardClick(v);
                    return;
                }
                mActivity.finish();
            }
        }, null);

        tvVersion.setText(GXDeviceUtil.getAppVersionName(mActivity));
        getUpdateInfo();
    }

    /**
     * Types "1" and "2" both count as a new version; null, empty or any other type counts as up to
     * date.
     */
    public boolean haveNewVersion() {
        if (updateBean == null || TextUtils.isEmpty(updateBean.getType())) {
            return false;
        }

        if ("1".equals(updateBean.getType()) || "2".equals(updateBean.getType())) {
            return true;
        }
        return false;
    }

    //点击dbr转到dbr页面
    @OnClick(R.id.rl_setting_dbr)
    void dbr() {
        StatisticsUtil.clickEvent("SettingActivity", "SettingToDbr");
        Intent intent = new Intent(this, DBRActivity.class);
        startActivity(intent);
    }

    //帮助中心
    @OnClick(R.id.rl_help_center)
    void helpCenter(){
        StatisticsUtil.clickEvent("SettingActivity","SettingToHelpCenter");
        Intent intent = new Intent(this,HelpCenterActivity.class);
        startActivity(intent);
    }

    /**
     * 修改密码
     */
    @OnClick(R.id.rl_setting_changepass)
    public void onChangePasswordClick() {
        StatisticsUtil.clickEvent("SettingActivity", "SettingToChangePassword");
        IntentControl.toChangePassword(mActivity, IntConstant.TO_LOGIN);
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.rl_setting_feedback)
    public void onFeedbackClick() {
        StatisticsUtil.clickEvent("SettingActivity", "SettingToFeedback");
        IntentControl.toFeedback(mActivity);
    }

    /**
     * 版本更新
     */
    @OnClick(R.id.rl_setting_version)
    public void onUpdateClick() {
        StatisticsUtil.clickEvent("SettingActivity", "SettingToUpdate");
        // Does nothing if the update check has not returned yet or reported no new version.
        if (haveNewVersion()) {
            showUpdateDialog(updateBean);
        }
    }

    /**
     * 清除缓存
     */
    @OnClick(R.id.rl_setting_cache)
    public void onClearCacheClick() {
        StatisticsUtil.clickEvent("SettingActivity", "SettingToClearCache");
        GXDialog.Builder builder = new GXDialog.Builder(mActivity);
        // The size is read again after deletion so the label shows the size that remains. If
        // deletion throws, the exception is only printed and the dialog stays open.
        mDialog = builder.create("Clear cache?", "Confirm", "Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StatisticsUtil.clickEvent("SettingActivity", "SettingToClearCacheSure");
                    FileUtil.deleteByDay(mActivity.getCacheDir(), 0);
                    updateCacheSize();
                    GXToast.showToast(mActivity, "Cache cleanup succeeded");
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the password-change screen returns with ISTOLOGIN set, its result is passed on to
        // whoever started this screen and the screen closes, so the caller can move to login.
        if (requestCode == IntConstant.TO_LOGIN && data != null && data.getBooleanExtra("ISTOLOGIN",false)){
            setResult(requestCode, data);
            mActivity.finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * what 0 expects a CartCount in obj and shows the title's red dot when the count is above
     * zero; what 1 shows obj's text as a toast.
     */
    Handler netHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 读取successful
                    CartCount count = (CartCount) msg.obj;
                    if (count != null && count.getCart_count() > 0) {
                        mTitleView.showRedCircle();
                    }
                    break;
                case 1:
                    GXToast.showToast(mActivity, msg.obj.toString());
                    break;

            }
            super.handleMessage(msg);

        }

    };

    /**
     * If a matching APK has already been downloaded, is larger than 1 MB and some app can handle
     * its install intent, installation starts and no dialog is shown; in every other case the
     * update dialog opens.
     */
    public void showUpdateDialog(UpdateBean info) {//显示软件更新对话框
        NewUpdateDialog.Builder build = new NewUpdateDialog.Builder(mActivity);
        build.setMessage(info.getNotice());
        build.setDownloadUrl(info.getDownurl());
        // The builder gets the name without an extension, but the path lookup adds ".apk" first.
        // For example, versionname "3.1" gives a lookup of the prefix plus "3.1.apk".
        String apkName = "egatee" + info.getVersionname();
        build.setApkName(apkName);
        if (!TextUtils.isEmpty(apkName) && apkName != null) {
            if (!apkName.endsWith(".apk")) {
                apkName = apkName + ".apk";
            }
        }
        String path = DownLoadService.getApkPath(apkName);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            File file = new File(path);
            Intent intent = DownLoadService.getInstallIntent(file);
            if (intent != null) {
                // Files of 1 MB or less are not installed; the dialog is shown instead.
                if (file.length() > 1024 * 1024) {
                    if (Utils.isIntentAvailable(SettingActivity.this, intent)) {
                        startActivity(intent);
                        return;
                    }
                }
            }
        }
        // If DownLoadService is already running, the dialog is told a download is in progress.
        if (isServiceWork(this, DownLoadService.class.getName()))
            build.setUpdateState(true);
        else
            build.setUpdateState(false);
        if (info != null && "2".equals(info.getType())) {
            build.setMustUpdate(false);
        } else {
            build.setMustUpdate(false);
        }
        updateDialog = build.create();
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        updateDialog.show();
    }

    //获取软件更新信息
    public void getUpdateInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The endpoint gets both the version name and the version code as strings, so it can
        // decide what type of update to report.
        params.put("versionname", GXDeviceUtil.getAppVersionName(this));
        params.put("versioncode", GXDeviceUtil.getAppVersionCode(this) + "");
        LogUtils.i("SettingActivity-versionname", GXDeviceUtil.getAppVersionName(this));
        LogUtils.i("SettingActivity-versioncode", GXDeviceUtil.getAppVersionCode(this) + "");
        LogUtils.i("SettingActivity-url", ApiUrl.getNewUpdateUrl());
        HttpNetwork.asyncPost(ApiUrl.getNewUpdateUrl(), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("SettingActivity-getUpdateInfo", response);
                String key = "datas";
                // The reply is parsed from its "datas" field; if parsing gives null, the handler
                // is not notified and the update row keeps its layout state.
                updateBean = (UpdateBean) GXJsonUtils.getBeanFromJson(response, UpdateBean.class, key);
                if (updateBean != null) {
                    // A type "1" reply clears the application-wide isNoticeUpdate flag.
                    if ("1".equals(updateBean.getType()) && ShopApplicationLike.isNoticeUpdate) {
                        ShopApplicationLike.isNoticeUpdate = false;
                    }
                    // The UI refresh goes through a Handler because this callback is not known to
                    // run on the main thread.
                    updateDownloadHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(int code, Exception error) {
            }
        });
    }

    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        try {
            ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Only up to 40 running services are checked, so a matching service beyond that count
            // is not found. Any exception gives false.
            List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
            if (myList.size() <= 0) {
                return false;
            }
            for (int i = 0; i < myList.size(); i++) {
                String mName = myList.get(i).service.getClassName();
                if (mName.equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isWork = false;
        }
        return isWork;
    }

    //通过handler来刷新当前最新版本信息
    public Handler updateDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("tag", "hell");
                    ivArraw.setVisibility(View.VISIBLE);
                    if (haveNewVersion()) {
                        ivNotice.setVisibility(View.VISIBLE);
                        tvNotice.setText("Update version");
                    } else {
                        ivArraw.setVisibility(View.INVISIBLE);
                        ivNotice.setVisibility(View.GONE);
                        tvNotice.setText("Up to date");
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.SettingActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.SettingActivity");
        super.onStart();
    }
}
