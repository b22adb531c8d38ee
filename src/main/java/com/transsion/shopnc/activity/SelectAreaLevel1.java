/*
 * First step of a multi-screen area picker. It loads the top-level areas into a RecyclerView and
 * opens SelectAreaLevel2 for the area the user taps. The HTTP callbacks only store the parsed bean
 * and post a message; netHandler then either builds the adapter or shows an error page with a
 * reload button. When the next level returns a selection, onActivityResult passes it back to this
 * screen's caller and closes this screen. The isEditAddress extra chooses the keyed endpoint and
 * is forwarded to the next level.
 */
package com.transsion.shopnc.activity;

import com.transsion.shopnc.configs.FromActivityRequestCode;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.HashMap;
import java.util.Map;

public class SelectAreaLevel1 extends GXNewBaseActivity {
    /**
     * Read from the intent, but the requests below always ask for parent 0, the top level.
     */
    private int areaCode;

    public static final String IS_EDIT_ADDRESS = "isEditAddress";

    /**
     * Set from the isEditAddress extra. It chooses the keyed area URL in the else branch and is
     * passed on to level 2.
     */
    private boolean withKey = false;
    /**
     * Starts true and is not reassigned in this class, so loadData takes its first branch.
     */
    private boolean fromAddress = true;


    private AreaBeans areaBeans;
    private TitleView titleView;
    private RecyclerView recyclerView;
    private AreaAdapter mAda;
    private RelativeLayout rlError;
    private Button btReload;

    @Override
    public int getGXContentView() {
        return R.layout.activity_selectarea;
    }

    @Override
    public void loadData() {

        if (fromAddress) {
            Map<String, String> mMap = new HashMap<String, String>();
            mMap.put("area_id", "0");
            mMap.put("key", HttpNetwork.key);
            // Parent id 0 requests the top-level areas from the keyed address endpoint. Results go
            // to netHandler: 0 after parsing, 1 on failure.
            HttpNetwork.asyncGet(ApiUrl.getAddressAreaList("0", HttpNetwork.key), new HttpCallback() {

                @Override
                public void onFailure(int e, Exception ex) {
                    netHandler.sendEmptyMessage(1);
                }

                @Override
                public void onSuccess(String response) {
                    areaBeans = GXJsonUtils.getBeanFromJson(response, AreaBeans.class, "datas");
                    netHandler.sendEmptyMessage(0);
                }
            });
        } else {
            // Without a key, the plain area URL is used for the same top level.
            String apiUrl = "";
            if (withKey) {
                apiUrl = ApiUrl.getAddressAreaList("0", HttpNetwork.key);
            } else {
                apiUrl = ApiUrl.getAreaUrl("0");
            }
            HttpNetwork.asyncGet(apiUrl, new HttpCallback() {

                        @Override
                        public void onFailure(int e, Exception ex) {
                            netHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onSuccess(String response) {
                            areaBeans = GXJsonUtils.getBeanFromJson(response, AreaBeans.class, "datas");
                            netHandler.sendEmptyMessage(0);
                        }
                    }
            );
        }
    }

    public Handler netHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // On success the error page is hidden. A null bean, for example from an
                    // unparseable body, leaves the list unchanged.
                    rlError.setVisibility(View.GONE);
                    if (areaBeans != null) {
                        mAda = new AreaAdapter(areaBeans.getArea_list());
                        mAda.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Each pick opens level 2 with the chosen id and name and the same
                                // isEditAddress flag, started for a result with the fromSelectArea
                                // request code.
                                Intent mIntent = new Intent(mActivity, SelectAreaLevel2.class);
                                mIntent.putExtra("AREACODE", areaBeans.getArea_list().get(position).getArea_id());
                                mIntent.putExtra("isEditAddress", withKey);
                                mIntent.putExtra("AREADETAIL", areaBeans.getArea_list().get(position).getArea_name());
                                IntentControl.toSelectArea(mActivity, FromActivityRequestCode.fromSelectArea, mIntent);
                            }
                        });
                        recyclerView.setAdapter(mAda);
                    }
                    break;
                case 1:
                    // The error page carries the reload button wired up in initsViews.
                    rlError.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void initsViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // When the extras are missing, the defaults are area 0 and not editing.
            areaCode = intent.getIntExtra("areaCode", 0);
            withKey = intent.getBooleanExtra("isEditAddress", false);
        }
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
                // Reload retries only when a network is available; otherwise it just shows a
                // no-network toast.
                if (GXNetStateUtil.networkIsAvailable(mActivity)) {
                    loadData();
                } else {
                    GXToast.showToast(mActivity, getString(R.string.notice_nonet_toast));
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When level 2 returns data, the same Intent is passed back to this screen's caller, with
        // fromSelectArea as the result code, and this screen closes. The selection therefore
        // unwinds back through this level.
        if (requestCode == FromActivityRequestCode.fromSelectArea && data != null) {
            setResult(FromActivityRequestCode.fromSelectArea, data);
            mActivity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Records a Firebase Performance timing mark before calling super.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.SelectAreaLevel1");
        super.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.SelectAreaLevel1");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.SelectAreaLevel1");
        super.onStart();
    }
}
