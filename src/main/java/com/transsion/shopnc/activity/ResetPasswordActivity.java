/*
 * Lets a user who has already verified an SMS code choose a new password and submit it to the
 * server. The launching intent supplies the username, phone and code. The submit button runs
 * checkInput, which validates both password fields, and findBySMS then posts all four values. On
 * success the other activities are closed and the login screen opens; on any failure the server's
 * error text or a generic message is toasted. Every toast goes through showToast, which moves to
 * the main thread because the HTTP callbacks may call it from elsewhere.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.groupview.TitleView;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXTextUtils;
import com.transsion.shopnc.utils.GXToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends GXNewBaseActivity {

    /**
     * Shown as the hint in both password fields, wrapped in small-font HTML by initsViews.
     */
    private final String passwordHint = "6-20 characters in length";

    @BindView(R.id.titleview_changepass)
    TitleView mTitleView;
    @BindView(R.id.passwordEt)
    EditText passwordEt;
    @BindView(R.id.password2Et)
    EditText passwordConfirmEt;

    /**
     * Values from the launching intent, sent unchanged with the reset request; getStringExtra
     * leaves a field null when its extra is absent.
     */
    private String username;
    private String phone;
    private String code;

    /**
     * Stores the three values under the same extras keys that onCreate reads back; a null activity
     * makes this a no-op.
     */
    public static void go2ResetPasswordActivity(Activity activity, String username, String phone, String code) {
        if (activity != null) {
            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            intent.putExtra("username", username);
            intent.putExtra("phone", phone);
            intent.putExtra("code", code);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // Each lifecycle hook records a Firebase Performance timing mark for this class before
        // calling super.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.ResetPasswordActivity");
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            username = intent.getStringExtra("username");
            phone = intent.getStringExtra("phone");
            code = intent.getStringExtra("code");
        }
    }

    @OnClick(R.id.submitBt)
    void resetPassword() {
        // Nothing is sent unless every check passes; only the first field is read, since
        // checkInput has already matched the confirmation to it.
        if (checkInput()) {
            String newPassword = passwordEt.getText().toString();
            findBySMS(username, phone, code, newPassword);
        }
    }

    @Override
    public int getGXContentView() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public void initsViews() {
        // Must run before the title and EditText fields are used below, because ButterKnife fills
        // them here.
        ButterKnife.bind(this);
        mTitleView.setAllText(R.mipmap.icon_arrar_left, "Reset Password", null);
        mTitleView.setAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        }, null, null);
        passwordEt.setHint(Html.fromHtml("<font><small>" + passwordHint + "</small></font>"));
        passwordConfirmEt.setHint(Html.fromHtml("<font><small>" + passwordHint + "</small></font>"));
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which shows one toast and
     * returns false: password empty, shorter than 6, rejected by GXTextUtils, confirmation empty,
     * then mismatch. Example: "abc123" with confirmation "abc124" passes the first four checks and
     * fails only the last.
     */
    private boolean checkInput() {
        boolean isOK = false;
        if (TextUtils.isEmpty(passwordEt.getText())) {
            showToast(getString(R.string.notice_psw_required));
            passwordEt.requestFocus();
        } else {
            String pwd = passwordEt.getText().toString();
            if (pwd.length() < 6) {
                showToast(getString(R.string.notice_psw_minlength));
            } else {
                if (!GXTextUtils.isCharAndNumberNoSpaceAndLine(pwd)) {
                    showToast("Password " + getString(R.string.notice_no_specialchar));
                } else {
                    if (TextUtils.isEmpty(passwordConfirmEt.getText())) {
                        showToast(getString(R.string.t_confirm) + " is empty");
                        passwordConfirmEt.requestFocus();
                    } else {
                        String pwdConfirm = passwordConfirmEt.getText().toString();
                        if (!pwd.equals(pwdConfirm)) {
                            showToast(getString(R.string.notice_pswconfirm_equalto));
                            // The mismatched confirmation is cleared so it has to be typed again
                            // rather than edited.
                            passwordConfirmEt.setText("");
                            passwordConfirmEt.requestFocus();
                        } else {
                            isOK = true;
                        }
                    }
                }
            }
        }
        return isOK;
    }

    // find password by sms code
    private void findBySMS(String username, String phone, String code, String newPassword) {
        String apiUrl = ApiUrl.getFindPasswordBySMS();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", newPassword);
        // The endpoint takes a confirmation as well; because checkInput has already compared the
        // two fields, the same value fills both keys.
        params.put("password_confirm", newPassword);
        HttpNetwork.asyncPost(apiUrl, params, new HttpCallback() {

            @Override
            public void onFailure(int e, Exception ex) {
                showToast("Reset password failed, please check your network and try again.");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject resJO = new JSONObject(response);
                    // optInt returns 0 when errno is missing or cannot be read as a number, so
                    // such a response also takes the success branch.
                    int errCode = resJO.optInt("errno");
                    if (errCode == 0) {
                        // reset success
                        showToast("Reset password successfully.");
                        // The application object is asked to finish the other activities while
                        // this one stays open long enough to start the login screen, and then this
                        // one finishes.
                        ShopApplicationLike.getInstance().finishAllActivityExcept(ResetPasswordActivity.this);
                        IntentControl.toLoginAc(ResetPasswordActivity.this);
                        finish();
                    } else {
                        // reset failed by server side
                        JSONObject dataJO = resJO.optJSONObject("datas");
                        // A missing datas object or an empty error string falls back to the
                        // generic failure message.
                        String error = dataJO != null ? dataJO.optString("error") : null;
                        if (!TextUtils.isEmpty(error)) {
                            showToast(error);
                        } else {
                            showToast("Reset password failed.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON gets the generic message; any other exception
                    // is only logged, with no toast.
                    showToast("Reset password failed.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showToast(final String content) {
        // The string is emitted on the io scheduler and delivered on the Android main thread, so a
        // network callback on any thread can call this safely.
        Observable.just(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String s) throws Exception {
                        GXToast.showToast(ResetPasswordActivity.this, s);

                    }
                });
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.ResetPasswordActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.ResetPasswordActivity");
        super.onStart();
    }
}
