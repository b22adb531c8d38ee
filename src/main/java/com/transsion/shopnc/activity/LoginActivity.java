/*
 * Runs the sign-in screen. It builds the account and password rows, enables the login button only
 * while both hold text, and posts the credentials to the login endpoint. A reply with a non-empty
 * key stores the key and user id in HttpNetwork and shared preferences, fires a start-statistics
 * post, then sends the saved push token. Every branch of the token step ends by sending message 0
 * to mHandler, which opens home and finishes the activity. A layout listener on the root view
 * hides the bottom statement while the root is shorter than its first measured height.
 */
package com.transsion.shopnc.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.UserBean;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.groupview.NormalEditItemView;
import com.transsion.shopnc.groupview.PasswordEditItemView;
import com.transsion.shopnc.groupview.TitleView;
import com.transsion.shopnc.mylistener.EditLengthCallBack;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXDeviceUtil;
import com.transsion.shopnc.utils.GXInstallationUtils;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXPermissionUtil;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXTextUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.LogUtils;
import com.transsion.shopnc.utils.SupportVersion;
import com.transsion.shopnc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends GXNewBaseActivity implements View.OnClickListener {
    private LinearLayout lineContain;
    private LinearLayout lineStatement;
    private ImageView ivHead;
    private NormalEditItemView itemViewUserName;
    private PasswordEditItemView itemViewPassworld;
    private TitleView titleView;
    private RelativeLayout rootView;
    /**
     * isFirst and originHeight together record the root height from the first layout pass, which
     * later passes compare against.
     */
    private boolean isFirst = true;
    private int originHeight = 0;
    private TextView tvPhone;
    private TextView tvForgot;
    private Button btLogin;

    private UserBean userBean;

    /**
     * Password length watcher: every change in length re-evaluates whether the login button is
     * enabled.
     */
    private EditLengthCallBack mCallBack = new EditLengthCallBack() {
        @Override
        public void showLength(int length) {
            checkButtonState();
        }
    };

    /**
     * Any message, whatever its what value, hides the bottom statement; the null check guards a
     * message that arrives before lineStatement is found.
     */
    private Handler hiddenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != lineStatement) {
                lineStatement.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 0:进入主页, 1:显示错误信息
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reached after the push-token step, whether that upload succeeded, failed or
                    // was skipped because no token was stored.
                    IntentControl.toHome(mActivity);
                    mActivity.finish();
                    break;
                case 1:
                    // msg.obj carries the text to show and is converted with toString here.
                    GXToast.showToast(mActivity, msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Recorded before super.onCreate, so the start mark is taken ahead of whatever setup the
        // base class runs.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.LoginActivity");
        super.onCreate(savedInstanceState);
        LogUtils.i("sendPushIdAndUserIdToServerReq ", "123");
        reqPermission();
    }

    /**
     * Request code that tags the runtime permission request.
     */
    int PHONE_STATE_REQUEST = 10000;
    /**
     * Only when SupportVersion.M() holds, it collects the permissions still lacking and asks for
     * them in one call. For example, if phone state is granted and storage is not, a one-element
     * array is requested. If nothing is missing, no request is made.
     */
    private void reqPermission(){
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
    public int getGXContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void loadData() {
        // Blanks the shared session key, so requests made from this screen carry no earlier
        // session.
        clearLocalCookie();
    }

    public void clearLocalCookie() {
        HttpNetwork.key = "";
    }
    @Override
    public void initsViews() {
        rootView = findViewById(R.id.rl_login_root);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // The first callback fixes the baseline height; a later, smaller height, such
                    // as when the keyboard shrinks the window, hides the statement, and an equal
                    // or larger height shows it again.
                    if (isFirst) {
                        isFirst = false;
                        originHeight = rootView.getHeight();
                    } else {
                        if (rootView.getHeight() < originHeight) {
                            lineStatement.setVisibility(View.GONE);
                        } else {
                            lineStatement.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lineContain = findViewById(R.id.line_contain);
        lineStatement = findViewById(R.id.line_statement);
        ivHead = findViewById(R.id.iv_tophead);
        Utils.resizeView(ivHead, Utils.getScreenWidth(mActivity), 0.5f);

        // Both rows are created in code and appended to lineContain in order, account first and
        // password second.
        itemViewUserName = (NormalEditItemView) new NormalEditItemView(mActivity).setText(mActivity.getString(R.string.t_account)+"   ", mActivity.getString(R.string.h_account));
        lineContain.addView(itemViewUserName);
        itemViewPassworld = (PasswordEditItemView) new PasswordEditItemView(mActivity).setText(mActivity.getString(R.string.t_password), mActivity.getString(R.string.h_password));
        itemViewPassworld.setIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon flips the password row between hidden and visible text.
                itemViewPassworld.setCurrentTextIsHidden(!itemViewPassworld.getCurrentTextIsHidden());
            }
        });
        itemViewPassworld.setGXBottomLineVisible(true);
        lineContain.addView(itemViewPassworld);

        titleView = findViewById(R.id.titleview_all);
        titleView.setAllText(-1, getString(R.string.t_login), getString(R.string.t_join));
        // Only the right-hand title action gets a listener; it opens registration and finishes
        // this screen.
        titleView.setAllListener(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentControl.toRegist(mActivity);
                mActivity.finish();
            }
        });
        tvPhone = findViewById(R.id.tv_login_phone);
        // Picks the contact line by package-name substring, tested in this order; a package
        // matching none keeps the layout's own text.
        if (getPackageName().contains("com.transsion.shopnc")) {
            tvPhone.setText("Contact US @GHANA:+233 00 000 0000");
        } else if (getPackageName().contains("ug.transsion.shopnc")) {
            tvPhone.setText("Contact US @UGANDA:0700000000/0700000001");
        } else if (getPackageName().contains("in.egatee.b2r")) {
            tvPhone.setText("Contact US @INDIA:0000000000");
        }
        tvForgot = findViewById(R.id.tv_login_forgot);
        tvForgot.setOnClickListener(this);
        btLogin = findViewById(R.id.bt_login);
        btLogin.setOnClickListener(this);
        // The button starts grey and disabled; checkButtonState is the only code here that enables
        // it.
        btLogin.setBackgroundColor(mActivity.getResources().getColor(R.color.ceeeeee));
        btLogin.setEnabled(false);

        itemViewUserName.addTextLengthCallBack(new EditLengthCallBack() {
            @Override
            public void showLength(int length) {
                // Emptying the account field also empties the password, so the button drops back
                // to disabled.
                if (length == 0) {
                    if (null != itemViewPassworld) {
                        itemViewPassworld.setGXEditText("");
                    }
                }
                checkButtonState();
            }
        });
        itemViewUserName.getEditTextView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the statement. Losing focus re-checks the button, since
                // checkUserName always returns true.
                if (hasFocus) {
                    hiddenHandler.sendEmptyMessage(0);
                } else {
                    if (checkUserName()) {
                        checkButtonState();
                    }
                }
            }
        });
        itemViewUserName.getEditTextView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still process the touch for focus and cursor,
                // while the statement is hidden on press.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hiddenHandler.sendEmptyMessage(0);
                }
                return false;
            }
        });

        itemViewPassworld.addTextLengthCallBack(mCallBack);
        itemViewPassworld.getEditTextView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hiddenHandler.sendEmptyMessage(0);
                } else {
                    if (checkPwd()) {
                        checkButtonState();
                    }
                }
            }
        });
        itemViewPassworld.getEditTextView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hiddenHandler.sendEmptyMessage(0);
                }
                return false;
            }
        });
        // Restores the last account name. The password is restored only alongside a non-empty
        // name, and filling the fields fires their length callbacks, which re-run
        // checkButtonState.
        String userName = GXSharedPrefeUtils.getSharedPreferencesString("USERNAME");
        String userPassword = GXSharedPrefeUtils.getSharedPreferencesString("USERPASSWORD");
        if (!TextUtils.isEmpty(userName)) {
            itemViewUserName.setGXEditText(userName);
            itemViewUserName.setCursorPos();
            itemViewPassworld.setGXEditText(userPassword);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_about:
                IntentControl.toH5Activity(mActivity, ApiUrl.getAboutMeHtmlUrl());
                break;

            case R.id.bt_login:
                // checkUserName and checkPwd both return true, so any click on the enabled button
                // sends the request.
                if (checkUserName() && checkPwd()) {
                    getNetFromData(itemViewUserName.getEditText(), itemViewPassworld.getEditText());
                }
                break;
            case R.id.tv_login_forgot:
                IntentControl.toH5Activity(mActivity, ApiUrl.getFogotPasswordHtmlUrl());
                break;
        }
    }

    public void showBottomView(ViewGroup vg) {
        vg.setVisibility(View.VISIBLE);
    }

    /**
     * Posts username, password and client type. The result arrives through HttpCallback and is
     * reported via mHandler, which was created with the main looper at field initialisation.
     */
    public void getNetFromData(String userName, String password) {
        HashMap<String, String> requestForm = new HashMap<String, String>();
        requestForm.put("username", userName);
        requestForm.put("password", password);
        requestForm.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getLoginUrl(),
                requestForm,
                new HttpCallback() {
                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = getString(R.string.notice_getinfofromnet_error);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String body) {
                        // Reads a UserBean from the reply's "datas" object.
                        userBean = GXJsonUtils.getBeanFromJson(body, UserBean.class, "datas");
                        // A non-empty key means success. A bean without a key shows its error
                        // text. A null bean leads to no message at all.
                        if (null != userBean && !TextUtils.isEmpty(userBean.getKey())) {
                            HttpNetwork.key = userBean.getKey();
                            HttpNetwork.userid = userBean.getUserid();
                            GXSharedPrefeUtils.putSharedPreferencesString("USERKEY", userBean.getKey());
                            GXSharedPrefeUtils.putSharedPreferencesString("userid", userBean.getUserid());
                            GXSharedPrefeUtils.putSharedPreferencesString("USERNAME", itemViewUserName.getEditText());
                            GXSharedPrefeUtils.removeSharedPreferencesString("USERPASSWORD");
                            hiddenGXKeyBoard(itemViewPassworld);
                            // Runs after USERKEY is stored, so the statistics request includes the
                            // new key.
                            sendStaticsDataToServer(mActivity);
                            sendPushIdAndUserIdToServer(userBean.key, GXSharedPrefeUtils.getSharedPreferencesString("GOOGLEPUSHID"));
                        } else if (null != userBean) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = userBean.getError();
                            mHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }


    public void sendPushIdAndUserIdToServer(String userKey, String refreshedToken) {

        LogUtils.i("refreshedToken = ", "url = "+ApiUrl.getPushAndUserIdUrl());
        // With no stored push token, it goes home at once without a request.
        if(TextUtils.isEmpty(refreshedToken)){
            mHandler.sendEmptyMessage(0);
        }else{
        HashMap<String, String> requestForm = new HashMap<String, String>();
        // The push value is Base64 of "key=<key>&GToken=<token>". For key "abc" and token "t1",
        // "key=abc&GToken=t1" is encoded. Base64.DEFAULT appends a trailing newline.
        requestForm.put("push_value", new String(Base64.encode(("key=" + userKey + "&GToken=" + refreshedToken).getBytes(), Base64.DEFAULT)));
        requestForm.put("key", userKey);
        HttpNetwork.asyncPost(ApiUrl.getPushAndUserIdUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                // A failed upload still proceeds to home, so login never stalls on this step.
                mHandler.sendEmptyMessage(0);
                LogUtils.i("refreshedToken-upload --> ", "onFailure");
            }

            @Override
            public void onSuccess(String body) {
                mHandler.sendEmptyMessage(0);
                LogUtils.i("refreshedToken-upload --> ", "onSuccess");
            }
        });
        }
    }

    /**
     * Reports app version name, version code and a device value, with isstart set to "1". The key
     * is added only when one is stored. Both callbacks ignore the result.
     */
    public static void sendStaticsDataToServer(Context context) {
        HashMap<String, String> requestForm = new HashMap<String, String>();
        requestForm.put("versionname", GXDeviceUtil.getAppVersionName(context));
        requestForm.put("versioncode", GXDeviceUtil.getAppVersionCode(context)+"");
        requestForm.put("uv", GXInstallationUtils.getUniqueDeviceValue(context));
        if (!TextUtils.isEmpty(GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"))) {
            requestForm.put("key", GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"));
        }
        requestForm.put("isstart", "1");

        HttpNetwork.asyncPost(ApiUrl.getStatisticsUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
            }

            @Override
            public void onSuccess(String body) {
            }
        });
    }


    /**
     * Enabled with the accent colour only when both fields are non-empty; otherwise grey and
     * disabled.
     */
    public void checkButtonState() {
        String mUserName = itemViewUserName.getEditText();
        String mPassword = itemViewPassworld.getEditText();
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
            btLogin.setBackgroundColor(mActivity.getResources().getColor(R.color.ced5564));
            btLogin.setEnabled(true);
        } else {
            btLogin.setBackgroundColor(mActivity.getResources().getColor(R.color.ceeeeee));
            btLogin.setEnabled(false);
        }
    }

    /**
     * Always true, so the blur and click paths never reject a name.
     */
    public boolean checkUserName() {
        return true;
    }

    /**
     * The name passes when, after GXTextUtils.getTextWithRule, it has 6 to 20 characters and
     * passes isCharAndNumberAndSpaceAndLine. For example, "abc" fails on length.
     */
    public boolean checkUserNameNoToast() {
        boolean isValid = false;
        String mText = itemViewUserName.getEditText();
        if (!TextUtils.isEmpty(mText)) {
            mText = GXTextUtils.getTextWithRule(itemViewUserName.getEditText());
            if (mText.length() >= 6&&mText.length() <= 20 && GXTextUtils.isCharAndNumberAndSpaceAndLine(mText)) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * The password passes with at least 6 characters, no space and a true
     * isCharAndNumberNoSpaceAndLine result; there is no upper length limit.
     */
    public boolean checkPwdNoToast() {
        boolean isValid = false;
        String mText = itemViewPassworld.getEditText();
        if (!TextUtils.isEmpty(mText)) {
            if (!mText.contains(" ") && mText.length() >= 6 && GXTextUtils.isCharAndNumberNoSpaceAndLine(mText)) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Always true, like checkUserName.
     */
    public boolean checkPwd() {

        return true;

    }

    @Override
    protected void onResume() {
        // Resume-time trace mark, taken before the base class resumes.
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.LoginActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Start-time trace mark, taken before the base class starts.
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.LoginActivity");
        super.onStart();
    }
}
