/*
 * Builds a login form at runtime, checks that both fields are filled, and posts the credentials.
 * On a reply with a key, it stores the session and moves to the home screen. onCreateView inflates
 * two input rows through getItem and wires one watcher that enables the button only when both
 * fields hold text. It also prefills the form from saved preferences. The callback of login saves
 * the key, user id and user name, reports statistics, and sends the push token before calling
 * toHome. UI work started from callbacks goes through mHandler on the main looper.
 */
package com.transsion.shopnc.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.LoginActivity;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.beans.UserBean;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.mylistener.GXTextWatch;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.LogUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;

import java.util.HashMap;

/**
 * Login form of LoginRegisterActivity; the same flow as LoginActivity. "Join" and "Forgot
 * password" are handed to the host through {@link Action}.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";

    /**
     * Host callback for join and forgot password; while it is null, those two clicks are only
     * counted.
     */
    private Action action = null;

    private EditText usernameEt;
    private EditText passwordEt;
    private TextView tvLogin;

    /**
     * Moves view and activity work from network callbacks onto the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The arguments bundle is empty; the fragment needs no inputs.
     */
    public static LoginFragment newInstance() {

        Bundle args = new Bundle();

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Left empty; onCreateView builds the views itself after the three init calls.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_login);

        initView();
        initData();
        initEvent();

        // A fresh login starts without the previous user's key.
        HttpNetwork.key = "";

        // Rows are added in order, so the account row sits above the password row.
        LinearLayout editArea = view.findViewById(R.id.loginEditArea);
        View item = getItem(inflater, R.string.t_account, R.string.h_account, false);
        usernameEt = item.findViewById(R.id.editText);
        // Caps input at 20 characters; setFilters replaces any filters the layout had set.
        usernameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editArea.addView(item);

        item = getItem(inflater, R.string.t_password, R.string.h_password, true);
        passwordEt = item.findViewById(R.id.editText);
        passwordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editArea.addView(item);

        tvLogin = view.findViewById(R.id.tvLoginSubmit);
        tvLogin.setOnClickListener(this);
        view.findViewById(R.id.tvLoginJoin).setOnClickListener(this);
        view.findViewById(R.id.tvLoginForgot).setOnClickListener(this);

        // One watcher serves both fields and re-evaluates the button on each edit.
        TextWatcher watcher = new GXTextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                checkButtonState();
            }
        };
        usernameEt.addTextChangedListener(watcher);
        passwordEt.addTextChangedListener(watcher);

        // The saved name and password prefill the form; the password is filled only when a saved
        // name exists.
        String userName = GXSharedPrefeUtils.getSharedPreferencesString("USERNAME");
        String userPassword = GXSharedPrefeUtils.getSharedPreferencesString("USERPASSWORD");
        if (!TextUtils.isEmpty(userName)) {
            usernameEt.setText(userName);
            // Places the cursor after the prefilled name.
            usernameEt.setSelection(usernameEt.getText().length());
            passwordEt.setText(userPassword);
        }
        // Needed when nothing was prefilled, because the watcher has not run yet at that point.
        checkButtonState();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLoginSubmit:
                StatisticsUtil.clickEvent(TAG, "Login");
                // canLogin names the missing field and focuses it; the button is normally disabled
                // in that case already.
                if (canLogin()) {
                    // The raw text is sent without trimming.
                    login(usernameEt.getText().toString(), passwordEt.getText().toString());
                }
                break;
            case R.id.tvLoginJoin:
                StatisticsUtil.clickEvent(TAG, "toRegister");
                if (action != null) {
                    action.join();
                }
                break;
            case R.id.tvLoginForgot:
                StatisticsUtil.clickEvent(TAG, "forgotPassword");
                if (action != null) {
                    action.forgotPassword();
                }
                break;
        }
    }

    private void checkButtonState() {
        // Example: a name with an empty password gives enabled false, the ceeeeee background and
        // grey text.
        boolean enabled = !TextUtils.isEmpty(usernameEt.getText()) && !TextUtils.isEmpty(passwordEt.getText());
        tvLogin.setEnabled(enabled);
        tvLogin.setBackgroundColor(getResources().getColor(enabled ? R.color.ced5564 : R.color.ceeeeee));
        tvLogin.setTextColor(enabled ? Color.WHITE : Color.parseColor("#9e9e9e"));
    }

    private boolean canLogin() {
        if (TextUtils.isEmpty(usernameEt.getText())) {
            showToast(getString(R.string.notice_username_require));
            usernameEt.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(passwordEt.getText())) {
            showToast(getString(R.string.notice_psw_required));
            passwordEt.requestFocus();
            return false;
        }
        return true;
    }

    public void login(final String username, final String password) {
        HashMap<String, String> requestForm = new HashMap<>();
        requestForm.put("username", username);
        requestForm.put("password", password);
        requestForm.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getLoginUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                showToast(getGXString(R.string.notice_getinfofromnet_error));
            }

            @Override
            public void onSuccess(String body) {
                // Reads the datas object of the reply into a UserBean; if that gives null, the
                // body is only logged and the user sees no message.
                UserBean userBean = GXJsonUtils.getBeanFromJson(body, UserBean.class, "datas");
                if (userBean == null) {
                    LogUtils.i(TAG, "onSuccess: " + body);
                    return;
                }
                // No key means the login failed. The server's error text is shown, or the generic
                // network message if that text is blank.
                if (TextUtils.isEmpty(userBean.getKey())) {
                    String error = userBean.getError();
                    showToast(TextUtils.isEmpty(error) ? getGXString(R.string.notice_getinfofromnet_error) : error);
                    return;
                }
                // The global key and user id are set first, so requests made after this point
                // carry the new session.
                HttpNetwork.key = userBean.getKey();
                HttpNetwork.userid = userBean.getUserid();
                GXSharedPrefeUtils.putSharedPreferencesString("USERKEY", userBean.getKey());
                GXSharedPrefeUtils.putSharedPreferencesString("userid", userBean.getUserid());
                GXSharedPrefeUtils.putSharedPreferencesString("USERNAME", username);
                // The saved password is removed after a successful login; only the name is kept
                // for prefilling.
                GXSharedPrefeUtils.removeSharedPreferencesString("USERPASSWORD");
                final Activity activity = getActivity();
                // If the fragment has already left its activity, the flow stops here, after the
                // session has been saved.
                if (activity == null) {
                    return;
                }
                // Hiding the keyboard touches views, so it is posted to the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.hideSoftInputFromWindow(activity, passwordEt);
                    }
                });
                LoginActivity.sendStaticsDataToServer(activity);
                // The push token is read from preferences at this moment; an empty token skips the
                // push call.
                sendPushIdAndUserIdToServer(activity, userBean.getKey(),
                        GXSharedPrefeUtils.getSharedPreferencesString("GOOGLEPUSHID"));
            }
        });
    }

    /**
     * Sends the push token with the new key (when there is one), then goes home.
     */
    private void sendPushIdAndUserIdToServer(final Activity activity, String userKey, String refreshedToken) {
        if (TextUtils.isEmpty(refreshedToken)) {
            toHome(activity);
            return;
        }
        HashMap<String, String> requestForm = new HashMap<>();
        // push_value is Base64 of key=<key>&GToken=<token>, encoded with the platform default
        // charset. Base64.DEFAULT also wraps the output with line breaks. The key is also sent in
        // plain form.
        requestForm.put("push_value", new String(Base64.encode(("key=" + userKey + "&GToken=" + refreshedToken).getBytes(), Base64.DEFAULT)));
        requestForm.put("key", userKey);
        HttpNetwork.asyncPost(ApiUrl.getPushAndUserIdUrl(), requestForm, new HttpCallback() {
            // Home is reached whether the push call fails or succeeds, so login waits on one reply
            // at most.
            @Override
            public void onFailure(int errorCode, Exception e) {
                toHome(activity);
            }

            @Override
            public void onSuccess(String body) {
                toHome(activity);
            }
        });
    }

    private void toHome(final Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the activity is already finishing, a late callback opens nothing.
                if (!activity.isFinishing()) {
                    IntentControl.toHome(activity);
                    // Finishing the login screen removes it from the task, so Back from home does
                    // not return to it.
                    activity.finish();
                }
            }
        });
    }

    /**
     * Inflates one labelled input row. Password rows get a show/hide toggle and a hidden clear
     * button. Other rows show the clear button only while they hold text.
     */
    private View getItem(LayoutInflater inflater, @StringRes int title, @StringRes int hint, boolean password) {
        // Inflated without a parent; the caller adds it to editArea.
        View view = inflater.inflate(R.layout.layout_india_register_item, null, false);
        TextView titleTv = view.findViewById(R.id.section_title);
        titleTv.setText(title);
        final TextView pwdClose = view.findViewById(R.id.pwdClose);
        final EditText editText = view.findViewById(R.id.editText);
        final View emptied = view.findViewById(R.id.emptied);
        if (password) {
            // Setting a password input type can change the typeface, so the old typeface is saved
            // and restored.
            Typeface typeface = editText.getTypeface();
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTypeface(typeface);
            pwdClose.setVisibility(View.VISIBLE);
            emptied.setVisibility(View.GONE);
            pwdClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Typeface typeface = editText.getTypeface();
                    // Example: if the label is Close, the text is masked and the label becomes
                    // Open; any other label shows the text and sets the label to Close.
                    if ("Close".equals(pwdClose.getText())) {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        pwdClose.setText("Open");
                    } else {
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        pwdClose.setText("Close");
                    }
                    editText.setTypeface(typeface);
                    // Keeps the cursor at the end, since changing the transformation can move it.
                    editText.setSelection(editText.getText().length());
                }
            });
        } else {
            pwdClose.setVisibility(View.GONE);
            editText.addTextChangedListener(new GXTextWatch() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button shows only while the field is not empty.
                    emptied.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
        editText.setHint(hint);
        // Set on every row; on a password row the button is hidden, so the listener has no visible
        // effect there.
        emptied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        return view;
    }

    /**
     * Implemented by the host and set through setAction; only onClick calls it.
     */
    public interface Action {
        //跳注册
        void join();

        //忘记密码
        void forgotPassword();
    }
}
