/*
 * Shows the last level of the region picker: it fetches the children of the area code passed in
 * the intent and lists them. As in the second level, the HTTP callback stores the parsed AreaBeans
 * and posts a message that netHandler turns into either the error page or a new list. Tapping a
 * row ends the picker here by setting a result with the chosen id, the parent code and the full
 * label, then finishing, so the calling screen receives the selection.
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
import com.transsion.shopnc.groupview.TitleView;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXNetStateUtil;
import com.transsion.shopnc.utils.GXToast;

public class SelectAreaLevel3 extends GXNewBaseActivity {
    private TitleView titleView;
    private RecyclerView recyclerView;
    private Button btReload;
    private RelativeLayout rlError;
    private AreaAdapter mAda;

    /**
     * Parent code from AREACODE; it is used in the request and also returned as CITYID.
     */
    private String areaCode;
    /**
     * Label built by the earlier levels; the chosen name is appended to it once more on a tap.
     */
    private String areaDetail;
    /**
     * From isEditAddress, false when absent; here it only selects which URL is requested.
     */
    private boolean withKey;
    /**
     * Set by the success callback and read only once netHandler handles message 0.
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
                // A retry runs only when the network is reported available; otherwise a toast is
                // shown.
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

        // Extras are read again on each call, so a reload repeats the same request.
        areaCode = intent.getStringExtra("AREACODE");
        areaDetail = intent.getStringExtra("AREADETAIL");
        withKey = intent.getBooleanExtra("isEditAddress", false);

        // The keyed address-list URL is used when editing an address, and the plain area URL
        // otherwise.
        HttpNetwork.asyncGet(withKey ? ApiUrl.getAddressAreaList(areaCode, HttpNetwork.key) : ApiUrl.getAreaUrl(areaCode), new HttpCallback() {
            @Override
            public void onFailure(int errorno, Exception e) {
                // Message 1 shows the error page so the user can retry.
                netHandler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(String t) {
                // Only the "datas" member is parsed before message 0 is posted.
                areaBeans = GXJsonUtils.getBeanFromJson(t, AreaBeans.class, "datas");
                netHandler.sendEmptyMessage(0);
            }
        });

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Lifecycle timestamps go to the performance library before super runs.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.SelectAreaLevel3");
        super.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.SelectAreaLevel3");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.SelectAreaLevel3");
        super.onStart();
    }


    /**
     * Built with the no-argument constructor, so messages run on the thread that creates the
     * activity, where the views can be changed.
     */
    public Handler netHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0:
                    rlError.setVisibility(View.GONE);
                    // Each success builds a fresh adapter, so a retry replaces the previous rows.
                    mAda = new AreaAdapter(areaBeans.getArea_list());
                    mAda.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent mIntent = new Intent();
                            // AREAID is the picked row's id, while CITYID is the code this screen
                            // was opened with.
                            mIntent.putExtra("AREAID", areaBeans.getArea_list().get(position).getArea_id());
                            mIntent.putExtra("CITYID", areaCode);
                            mIntent.putExtra("AREADETAIL", areaDetail + " " + areaBeans.getArea_list().get(position).getArea_name());
                            // SelectAreaLevel2 forwards this non-null data unchanged to its own
                            // caller under the same fromSelectArea code.
                            setResult(FromActivityRequestCode.fromSelectArea, mIntent);

                            // Finishing right after setResult delivers the selection to the
                            // caller.
                            mActivity.finish();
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
