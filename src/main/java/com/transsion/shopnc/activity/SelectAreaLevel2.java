/*
 * Shows the second level of a region picker: it reads a parent area code from the launching
 * intent, fetches that area's children over HTTP, and lists them. The network callback only stores
 * the parsed result and posts a message to netHandler, which then shows either the error page or a
 * fresh adapter. Tapping a row opens SelectAreaLevel3 for that child, and a result that comes back
 * from there is passed straight on to this screen's own caller before it closes.
 */
package com.transsion.shopnc.activity;

import com.transsion.shopnc.configs.FromActivityRequestCode;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.AreaAdapter;
import com.transsion.shopnc.beans.AreaBeans;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.groupview.TitleView;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXNetStateUtil;
import com.transsion.shopnc.utils.GXToast;

public class SelectAreaLevel2 extends GXNewBaseActivity {
    private TitleView titleView;
    private RecyclerView recyclerView;
    private AreaAdapter mAda;
    private Button btReload;
    private RelativeLayout rlError;

    /**
     * Parent code from the AREACODE extra; it goes into the request URL.
     */
    private String areaCode;
    /**
     * Label of the choices made so far, from AREADETAIL; each tap appends a space and the chosen
     * name.
     */
    private String areaDetail;
    /**
     * From isEditAddress, false when the extra is absent; it picks the keyed URL and is handed on
     * to the next level.
     */
    private boolean withKey;
    /**
     * Written by the HTTP success callback and read by netHandler only after message 0, so the
     * list and its click handler work on the same parsed data.
     */
    private AreaBeans areaBeans;

    @Override
    public void initsViews() {
        rlError = findViewById(R.id.rl_errorpage);
        titleView = findViewById(R.id.titleview_all);
        titleView.setAllText(R.mipmap.icon_arrar_left, getString(R.string.t_selectregion), null);
        titleView.setAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        }, null, null);
        recyclerView = findViewById(R.id.rv_selectarea);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btReload = findViewById(R.id.bt_errorpage_reload);
        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the network is reported available; otherwise a toast is shown
                // and the error page stays as it is.
                if (GXNetStateUtil.networkIsAvailable(mActivity))
                    loadData();
                else GXToast.showToast(mActivity, getString(R.string.notice_nonet_toast));
            }
        });

    }

    @Override
    public int getGXContentView() {
        return R.layout.activity_selectarea;
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();

        // Extras are read again on every call, so a retry from the reload button repeats the same
        // request.
        areaCode = intent.getStringExtra("AREACODE");
        areaDetail = intent.getStringExtra("AREADETAIL");
        withKey = intent.getBooleanExtra("isEditAddress", false);

        // With the edit flag set, the keyed address-list URL carrying HttpNetwork.key is used;
        // otherwise the plain area URL for the same code is used.
        HttpNetwork.asyncGet(withKey ? ApiUrl.getAddressAreaList(areaCode, HttpNetwork.key) : ApiUrl.getAreaUrl(areaCode), new HttpCallback() {
            @Override
            public void onFailure(int errorno, Exception e) {
                // Message 1 makes netHandler show the error page with its reload button.
                netHandler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(String t) {
                // Only the "datas" member of the response is parsed into AreaBeans before message
                // 0 is posted.
                areaBeans = GXJsonUtils.getBeanFromJson(t, AreaBeans.class, "datas");
                netHandler.sendEmptyMessage(0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the third level carries the final choice, so forwarding the same intent
        // under the same code and finishing lets the chain unwind to the screen that started this
        // level. With null data, as when the next screen closes without setting a result, this
        // screen stays open.
        if (requestCode == FromActivityRequestCode.fromSelectArea && data != null) {
            setResult(FromActivityRequestCode.fromSelectArea, data);
            mActivity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle hook reports its timestamp to the performance library before calling
        // super.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.SelectAreaLevel2");
        super.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.SelectAreaLevel2");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.SelectAreaLevel2");
        super.onStart();
    }


    /**
     * Created with the no-argument constructor, so it handles messages on the thread that builds
     * the activity, where the views can be changed.
     */
    public Handler netHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0:
                    rlError.setVisibility(View.GONE);
                    // A new adapter is built on each success, so a retry replaces the old list
                    // instead of adding to it.
                    mAda = new AreaAdapter(areaBeans.getArea_list());
                    mAda.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent mIntent = new Intent(mActivity, SelectAreaLevel3.class);
                            mIntent.putExtra("AREACODE", areaBeans.getArea_list().get(position).getArea_id());
                            // For example, a detail of "North" and a row named "Riverside" give
                            // "North Riverside".
                            mIntent.putExtra("AREADETAIL", areaDetail + " " + areaBeans.getArea_list().get(position).getArea_name());
                            mIntent.putExtra("isEditAddress", withKey);
                            // The fromSelectArea code passed here is the one onActivityResult
                            // checks for.
                            IntentControl.toSelectArea(mActivity, FromActivityRequestCode.fromSelectArea, mIntent);
                        }
                    });
                    recyclerView.setAdapter(mAda);
                    break;
                case 1:
                    rlError.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
