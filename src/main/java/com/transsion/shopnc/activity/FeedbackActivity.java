/*
 * Lets the user type feedback and submit it to the feedback endpoint. The base activity inflates
 * ac_feedback, then calls initsViews, which binds the views with ButterKnife, and then loadData,
 * which sets up the title bar. loadData relies on that binding having happened first. Submitting
 * posts the text with the user key stored in shared preferences. The network callbacks hand their
 * result to netHandler, which shows a toast and, on success, closes the screen.
 */
package com.transsion.shopnc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.groupview.TitleView;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;

import java.util.HashMap;

public class FeedbackActivity extends GXNewBaseActivity {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.titleview_feedback)
    TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.FeedbackActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getGXContentView() {
        return R.layout.ac_feedback;
    }

    @Override
    public void initsViews() {
        ButterKnife.bind(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Shows a left arrow icon with the text Feedback. Its click listener finishes the
        // activity, and the other two listener slots are left null.
        mTitleView.setAllText(R.mipmap.icon_arrar_left, "Feedback", null);
        mTitleView.setAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        }, null, null);
    }

    @OnClick(R.id.bt_submit)
    public void onSubmitClick() {
        // The null check covers a call before binding. An empty field shows the notice_fill_in
        // toast instead of sending a request.
        if (etFeedback != null) {
            if (etFeedback.length() > 0) {
                getNetFromData(etFeedback.getText().toString());
            } else {
                GXToast.showToast(mActivity, getString(R.string.notice_fill_in));
            }
        }
    }

    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * messages are handled there. what 0 means success: it shows a toast and finishes. what 1
     * carries the text to show in msg.obj and keeps the screen open so the user can retry.
     */
    Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    GXToast.showToast(mActivity, "Submited Successful");
                    mActivity.finish();
                    break;
                case 1:
                    GXToast.showToast(mActivity, msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts key, feedback and client=android as a form. Both callbacks only build messages for
     * netHandler and never touch views, so UI work happens on the handler's thread whatever thread
     * the callback uses.
     */
    public void getNetFromData(String feedbackInfo) {
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("feedback", feedbackInfo);
        requestForm.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getFeedbackUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Message msg = netHandler.obtainMessage();
                msg.what = 1;
                // A failure shows the generic notice_getinfofromnet_error text; errorCode and the
                // exception are not passed on.
                msg.obj = getString(R.string.notice_getinfofromnet_error);
                netHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String body) {
                // A body flagged by containErrorParams is parsed from its datas object into a
                // NetErrorBean, and its error text is sent as what 1. Any other body counts as
                // success and sends what 0.
                if (GXJsonUtils.containErrorParams(body)) {
                    NetErrorBean feedBackBean = GXJsonUtils.getBeanFromJson(body, NetErrorBean.class, "datas");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = feedBackBean.getError();
                    netHandler.sendMessage(msg);
                } else {
                    netHandler.sendEmptyMessage(0);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.FeedbackActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.FeedbackActivity");
        super.onStart();
    }
}
