/*
 * Screen that shows the app's own icon, name and "V"-prefixed version name under a title bar whose
 * left arrow closes the screen. It also has an update check, getUpdateInfo: it posts the current
 * version to the server, and when the reply's type is "1" or "2" it hands the download URL to
 * DownLoadService through goUpdate. Google Play installs skip that check. The views are injected
 * by ButterKnife in initsViews.
 */
package com.transsion.shopnc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.UpdateBean;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.groupview.TitleView;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.services.DownLoadService;
import com.transsion.shopnc.utils.GXDeviceUtil;
import com.transsion.shopnc.utils.GXJsonUtils;

import java.util.HashMap;

// 版本信息
public class VersionInfoActivity extends GXNewBaseActivity
{
    /**
     * These fields are assigned by ButterKnife.bind and are null until initsViews has run.
     */
    @BindView(R.id.titleview_versioninfo)
    TitleView mTitleView;

    @BindView(R.id.iv_versioninfo)
    ImageView iv;
    @BindView(R.id.tv_versioninfo_name)
    TextView tvName;
    @BindView(R.id.tv_versioninfo_versioname)
    TextView tvVersionName;

    UpdateBean updateBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.VersionInfoActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getGXContentView()
    {
        return R.layout.ac_versioninfo;
    }

    @Override
    public void initsViews()
    {
        // loadData dereferences every bound view, so this binding has to happen before it.
        ButterKnife.bind(this);
    }

    @Override
    public void loadData()
    {
        super.loadData();
        // The left arrow icon is the only action set; the null arguments leave the other title
        // slots and listeners unset.
        mTitleView.setAllText(R.mipmap.icon_arrar_left, "Version infomation", null);
        mTitleView.setAllListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mActivity.finish();
            }
        }, null, null);
        iv.setImageDrawable(GXDeviceUtil.getIconDrawable(mActivity));
        tvName.setText(GXDeviceUtil.getAppName(mActivity));
        // Produces, for example, "V2.3.1" from a version name of "2.3.1".
        tvVersionName.setText("V" + GXDeviceUtil.getAppVersionName(mActivity));
    }

    /**
     * A null or empty URL is ignored; otherwise the URL is passed to DownLoadService under the
     * extra "Url".
     */
    private void goUpdate(String Url)
    {
        if (TextUtils.isEmpty(Url))
            return;
        Intent intent = new Intent(mActivity, DownLoadService.class);
        intent.putExtra("Url", Url);
        mActivity.startService(intent);
    }


    public void getUpdateInfo()
    {
        // 不能从谷歌市场更新
        if (Config.isGooglePlay(this)) return;
        // The version code is sent as its decimal string, the same form used by the splash
        // statistics.
        HashMap<String, String> requestForm = new HashMap<>();
        requestForm.put("versionname", GXDeviceUtil.getAppVersionName(this));
        requestForm.put("versioncode", "" + GXDeviceUtil.getAppVersionCode(this));

        HttpNetwork.asyncPost(ApiUrl.getNewUpdateUrl(), requestForm, new HttpCallback()
        {
            @Override
            public void onSuccess(String body)
            {
                // The bean is read from the "datas" object of the reply and kept in the field; a
                // null result ends the handler.
                updateBean = GXJsonUtils.getBeanFromJson(body,
                        UpdateBean.class, "datas");
                if (updateBean == null) return;

                // Types "1" and "2" both start the download immediately; any other type, or a
                // missing one, does nothing.
                if ("2".equals(updateBean.getType())
                        || "1".equals(updateBean.getType()))
                {
                    goUpdate(updateBean.getDownurl());
                }
            }

            @Override
            public void onFailure(int errorCode, Exception e)
            {

            }
        });

    }

    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.VersionInfoActivity");
        super.onResume();
    }
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.VersionInfoActivity");
        super.onStart();
    }
}
