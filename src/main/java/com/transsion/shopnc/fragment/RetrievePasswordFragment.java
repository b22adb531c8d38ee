/*
 * Runs a password-recovery form with two modes: an email mode (account, email address and an image
 * captcha) and a phone mode (account, phone number and an SMS code). onCreateView binds the views,
 * picks the starting mode from Config.isGh, and adds focus listeners that run early checks and
 * show problems as toasts. In email mode getCode loads the captcha. readCookie and getCookie then
 * copy the captcha cookie into nchashCookie, and a background thread keeps reloading the captcha
 * until that value exists; OnSubmit sends everything to findByEmail. In phone mode getSms sends
 * the SMS and starts a countdown, and OnSubmit calls checkSmsCode, which opens
 * ResetPasswordActivity on success. The host returns to its login screen through the Action
 * callback.
 */
package com.transsion.shopnc.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.ResetPasswordActivity;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXTextUtils;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state shared by every request: the mode flag, the captcha key and its cookie, the SMS send
 * count and the click timestamps used for debouncing.
 */
public class RetrievePasswordFragment extends BaseFragment {

    private static final String TAG = "RetrievePasswordFrag";
    @BindView(R.id.bottomView)
    View bottomView;

    @BindView(R.id.etAccount)
    EditText etAccount;

    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindView(R.id.etEmail)
    EditText etEmail;

    @BindView(R.id.etCode)
    EditText etCode;

    @BindView(R.id.etSms)
    EditText etSms;

    @BindView(R.id.getSMS)
    TextView getSMS;

    @BindView(R.id.byEmail)
    TextView byEmail;

    @BindView(R.id.byPhone)
    TextView byPhone;

    @BindView(R.id.emailLine)
    View emailLine;

    @BindView(R.id.phoneLine)
    View phoneLine;

    @BindView(R.id.emailArea)
    View emailArea;

    @BindView(R.id.codeArea)
    View codeArea;

    @BindView(R.id.phoneArea)
    View phoneArea;

    @BindView(R.id.smsArea)
    View smsArea;

    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.ivCode)
    ImageView ivCode;

    /**
     * Decides which branch OnSubmit takes. OnByEmail sets it to true and OnByPhone sets it to
     * false; onCreateView always calls one of them, so the initial value is replaced right away.
     */
    private boolean findByEmail = true;

    /**
     * Counts successful SMS sends: countDown adds one each time. getSms refuses to send once the
     * count is above 3. Starting from 0, sends at counts 0, 1, 2 and 3 go through, and after the
     * fourth success the next click only shows the contact message.
     */
    private int countDownTimes = 0;

    /**
     * Holds the most recent SMS countdown so that onDestroy can cancel it. Each countDown call
     * replaces the reference with a new timer.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.sv)
    ScrollView sv;

    /**
     * Host callback used by login and by a successful email reset. It may be null, and every call
     * site checks for that first.
     */
    private Action action = null;
    /**
     * Captcha key from the seccode endpoint. It builds the captcha image URL and the cookie name
     * that getCookie searches for, and it is sent to the server as "nchash".
     */
    private String nchash;
    /**
     * Value of the captcha cookie. It stays null until readCookie finds a usable value;
     * findByEmail sends it only when it is non-null. While it is empty, the polling thread started
     * in OnByEmail keeps running.
     */
    private String nchashCookie;

    /**
     * These three hooks are empty, but onCreateView still calls initView, initData and initEvent
     * in that order after binding the views.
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

    /**
     * The host should register here before the user can tap login or send a reset email; without a
     * callback, both actions end after their toast or statistics call.
     */
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Overwrites nchashCookie only with a non-empty value other than "deleted". A lookup that
     * finds nothing, or finds that marker, therefore leaves an earlier captured value in place.
     */
    private void readCookie() {
        String cookie = getCookie();
        if (!TextUtils.isEmpty(cookie) && !"deleted".equals(cookie)) {
            nchashCookie = cookie;
        }
    }

    private String cookieKey;

    /**
     * Reads the cookies stored for the captcha image URL and prefers one whose name contains
     * "seccode" plus the current key. For example, with nchash "ab12" a cookie named "seccodeab12"
     * wins. It also recomputes cookieKey and returns "" when the list is null or nothing matches.
     */
    private String getCookie() {
        List<Cookie> cookies = HttpNetwork.getCookies(ApiUrl.getCodeImageUrl(nchash));
        cookieKey = "seccode" + nchash;
        String ret = "";
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie != null && cookie.name() != null && cookie.name().contains(cookieKey)) {
                    ret = cookie.value();
                    Log.e(TAG, "nchashCookie:" + ret);
                    break;
                }
            }
            // fall back to any captcha cookie when none matches the current hash
            if (TextUtils.isEmpty(ret)) {
                for (Cookie cookie : cookies) {
                    if (cookie != null && cookie.name() != null && cookie.name().contains("seccode")) {
                        ret = cookie.value();
                        Log.e(TAG, "nchashCookie 2: " + ret);
                        break;
                    }
                }
            }
        }

        Log.e(TAG, "getCookie: " + ret);
        return ret;
    }

    /**
     * Records the click, then passes control to the host's login screen.
     */
    @OnClick(R.id.login)
    void login() {
        StatisticsUtil.clickEvent("RetrievePasswordFragment", "toLogin");
        if (action != null) action.loin();
    }

    /**
     * Loads or reloads the captcha image into ivCode, fetching a new key first when it has to.
     */
    @OnClick(R.id.getCode)
    void getCode() {
        StatisticsUtil.clickEvent(TAG, "getImageCode");
        cookieKey = "seccode" + nchash;
        // A new key is requested when none is held yet, or when the fragment is not attached.
        // Otherwise the else branch reloads the image for the existing key.
        if (TextUtils.isEmpty(nchash) || !isAdded()) {
            HttpNetwork.asyncGet(ApiUrl.getSeccode(), new HttpCallback() {
                @Override
                public void onSuccess(String body) {
                    try {
                        JSONObject object = new JSONObject(body);
                        // If the response has no "datas" object, nothing changes; if it has no
                        // "codekey", nchash becomes empty and the image is not loaded.
                        JSONObject datas = object.optJSONObject("datas");
                        if (datas != null) {
                            nchash = datas.optString("codekey");
                            // Checked again inside the asynchronous callback because the fragment
                            // may have been detached while the request ran.
                            if (isAdded() && !TextUtils.isEmpty(nchash)) {
                                // Posting through ivCode runs the Glide load on the view's thread
                                // instead of the thread that delivered the callback.
                                ivCode.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(RetrievePasswordFragment.this)
                                                .load(ApiUrl.getCodeImageUrl(nchash))
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        // Returning false lets Glide handle the failure in
                                                        // its normal way; no cookie is read in this case.
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        // Cookies for the image URL are read only after the
                                                        // image has loaded. Returning false then lets Glide
                                                        // put the drawable into ivCode as usual.
                                                        readCookie();
                                                        return false;
                                                    }
                                                }).into(ivCode);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network failures are ignored, so nchash and the shown image stay as they were.
                @Override
                public void onFailure(int n, Exception e) {
                }
            });
        } else {
            // Reuses the current key. readCookie runs right after the load starts, so it reads
            // whatever cookie is already stored for that URL at that moment.
            Glide.with(RetrievePasswordFragment.this).load(ApiUrl.getCodeImageUrl(nchash)).into(ivCode);
            readCookie();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. In email mode it
     * needs the account, a valid email and a captcha; in phone mode it needs the account, a
     * 10-character phone and an SMS code.
     */
    @OnClick(R.id.submit)
    void OnSubmit() {
        String account = etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast("Please input account");
            return;
        }

        if (findByEmail) {
            StatisticsUtil.clickEvent(TAG, "SendEmail");
            if (TextUtils.isEmpty(etEmail.getText())) {
                showToast(getString(R.string.notice_email_required));
            } else {
                String email = etEmail.getText().toString();

                if (!GXTextUtils.isEmail(email)) {
                    showToast(getString(R.string.notice_email_rule));
                } else {
                    if (TextUtils.isEmpty(etCode.getText())) {
                        showToast("please input the code");

                    } else {
                        String code = etCode.getText().toString();
                        // Refreshes nchashCookie just before sending, so a cookie captured since
                        // the last image load is included.
                        readCookie();

                        // Drops repeated submits within 800 ms, and only accepted clicks update
                        // the timestamp. For example, with clicks at t=1000 and t=1500, the second
                        // is dropped (500 < 800); a click at t=1900 passes (900 ≥ 800).
                        if (System.currentTimeMillis() - lastSubmitClick >= 800) {
                            lastSubmitClick = System.currentTimeMillis();
                            // nchashCookie can still be null here; findByEmail then leaves that
                            // parameter out.
                            findByEmail(account, email, nchash, code, nchashCookie);
                        }
                    }
                }
            }
        } else {
            StatisticsUtil.clickEvent(TAG, "Next");
            if (TextUtils.isEmpty(etPhone.getText())) {
                showToast(getString(R.string.notice_phone_required));
            } else {
                String phone = etPhone.getText().toString();

                // Only the length is checked: the phone must have exactly 10 characters.
                if (phone.length() != 10) {
                    showToast(getString(R.string.notice_phone_rule));
                } else {
                    if (TextUtils.isEmpty(etSms.getText())) {
                        showToast("please input the SMS code");
                    } else {
                        String sms = etSms.getText().toString();
                        // A correct code leads checkSmsCode to open ResetPasswordActivity; a wrong
                        // one shows the server's error.
                        checkSmsCode(account, phone, sms);
                    }
                }
            }
        }
    }

    /**
     * Switches to phone mode. It shows the phone and SMS areas, hides the email and captcha areas,
     * moves the underline to the phone tab, swaps the tab colours and relabels the submit button.
     */
    @OnClick(R.id.byPhone)
    void OnByPhone() {
        StatisticsUtil.clickEvent("RetrievePasswordFrag", "ByPhone");
        findByEmail = false;
        phoneArea.setVisibility(View.VISIBLE);
        emailArea.setVisibility(View.GONE);
        smsArea.setVisibility(View.VISIBLE);
        codeArea.setVisibility(View.GONE);

        phoneLine.setVisibility(View.VISIBLE);
        emailLine.setVisibility(View.INVISIBLE);


        byPhone.setTextColor(getResources().getColor(R.color.category_light));
        byEmail.setTextColor(getResources().getColor(R.color.category_type));
        submit.setText("Next");
    }

    /**
     * Switches to email mode. Besides the visibility and colour changes that mirror OnByPhone, it
     * loads a captcha right away and starts the cookie polling thread.
     */
    @OnClick(R.id.byEmail)
    void OnByEmail() {
        StatisticsUtil.clickEvent(TAG, "ByEmail");
        findByEmail = true;
        phoneArea.setVisibility(View.GONE);
        emailArea.setVisibility(View.VISIBLE);
        smsArea.setVisibility(View.GONE);
        codeArea.setVisibility(View.VISIBLE);

        phoneLine.setVisibility(View.INVISIBLE);
        emailLine.setVisibility(View.VISIBLE);

        byPhone.setTextColor(getResources().getColor(R.color.category_type));
        byEmail.setTextColor(getResources().getColor(R.color.category_light));
        submit.setText("Send\nEmail");
        getCode();

        final Activity activity = getActivity();
        // The Handler is tied to the calling thread's looper. OnByEmail runs from a click or from
        // onCreateView, so the getCode calls that the worker thread posts through it run on the UI
        // thread.
        final Handler handler = new Handler();
        // At most one polling thread runs at a time. With no activity attached, no thread is
        // started.
        if (activity != null && (cookieThread == null || !cookieThread.isAlive())) {
            // keep reloading the captcha until its cookie has been captured
            cookieThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop ends once nchashCookie is non-empty or the thread is
                    // interrupted. Each pass posts getCode 5 ms later and then
                    // sleeps 1 s, so the captcha reloads about once a second until readCookie
                    // captures a value.
                    while (TextUtils.isEmpty(nchashCookie) && !Thread.currentThread().isInterrupted()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCode();
                            }
                        }, 5);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt during the sleep ends the thread at once; onDestroy
                            // sends that interrupt.
                            return;
                        }
                    }
                }
            });
            cookieThread.start();
        }
    }

    /**
     * Both timestamps start at 0, so the first click always passes the 800 ms check.
     */
    private long lastSmsClick = 0;
    private long lastSubmitClick = 0;
    /**
     * Stored so that OnByEmail can avoid starting a second poller and onDestroy can interrupt it.
     */
    private Thread cookieThread;
    /**
     * Keeps the keyboard listener registration so that onDestroyView can remove it.
     */
    private Unregistrar keyboardUnregistrar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives each newly created fragment a fresh SMS allowance for the limit checked in getSms.
        countDownTimes = 0;
    }

    @OnClick(R.id.getSMS)
    void getSms() {
        if (getSMS.isEnabled()) {
            String account = etAccount.getText().toString();
            if (TextUtils.isEmpty(account)) {
                showToast("Please input account");
                return;
            }

            if (TextUtils.isEmpty(etPhone.getText())) {
                showToast(getString(R.string.notice_phone_required));
            } else {
                String phone = etPhone.getText().toString();

                if (phone.length() != 10) {
                    showToast(getString(R.string.notice_phone_rule));
                } else {
                    // Once more than three countdowns have started, no further SMS requests are
                    // sent from this fragment instance.
                    if (countDownTimes > 3) {
                        showToast("If still not received SMS, please contact system administrator");
                    } else {
                        if (System.currentTimeMillis() - lastSmsClick >= 800) {
                            lastSmsClick = System.currentTimeMillis();
                            sendSms(account, phone);
                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_retrieve_password);
        ButterKnife.bind(this, view);
        initView();
        initData();
        initEvent();
        // When Config.isGh is true, only email recovery is offered and the phone tab is hidden.
        // Otherwise the form starts in phone mode and no captcha is loaded until the user picks
        // email.
        if (Config.isGh(getActivity())) {
            OnByEmail();
            byPhone.setVisibility(View.GONE);
        } else OnByPhone();
        // Whenever the soft keyboard opens, the scroll view scrolls down to bottomView so the
        // lower fields and the button stay in view.
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen)
                    sv.scrollTo(0, bottomView.getTop());
            }
        });

        // The focus listeners only give early feedback through toasts; they never block OnSubmit,
        // which checks its own fields again.
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String account = etAccount.getText().toString();
                    if (!TextUtils.isEmpty(account))
                        checkAccount(account);
                }
            }
        });

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String account = etAccount.getText().toString();
                    if (!TextUtils.isEmpty(account))
                        checkAccount(account);
                }
            }
        });

        // The email is checked on the server only when both the account and the email have text.
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String account = etAccount.getText().toString();
                    String email = etEmail.getText().toString();
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(email))
                        checkEmail(account, email);
                }
            }
        });

        // checkPhone makes only the local length check; no request is sent.
        etSms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String phone = etPhone.getText().toString();
                    if (!TextUtils.isEmpty(phone))
                        checkPhone(phone);
                }
            }
        });

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Posts the account, email, captcha text, captcha key and, if captured, the captcha cookie
     * value. If errno is 0, it shows a success toast and returns to login on the UI thread.
     * Otherwise it shows the server's "datas.error" text when that text is present.
     */
    private void findByEmail(String account, String email, String nchash, String code, String user_nchash) {
        String url = ApiUrl.getFindPassword();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("email", email);
        params.put("captcha", code);
        params.put("nchash", nchash);
        // When nchashCookie was never captured, the request carries no "nchashCookie" field at
        // all.
        if (user_nchash != null) params.put("nchashCookie", user_nchash);

        HttpNetwork.asyncPost(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject object = new JSONObject(body);
                    int code = object.optInt("errno");
                    if (code == 0) {
                        showToast("the new password has been sent to your email,please login soon");
                        // The host callback is handed to the activity's UI thread, whatever thread
                        // delivered this response.
                        Activity a = getActivity();
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (action != null) action.loin();
                            }
                        });
                    } else {
                        JSONObject datas = object.optJSONObject("datas");
                        if (datas != null) {
                            String error = datas.optString("error");
                            if (!TextUtils.isEmpty(error)) showToast(error);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored without a message.
            @Override
            public void onFailure(int n, Exception e) {
            }
        });
    }


    /**
     * Checks the username locally before asking the server. It must be 6 to 20 characters and pass
     * the GXTextUtils character check; for example, "abc" (3 characters) gets the minimum-length
     * toast and no request is sent.
     */
    private void checkAccount(String account) {
        if (account.length() < 6) {
            showToast(getString(R.string.notice_username_minlength));
        } else if (account.length() > 20) {
            showToast(getString(R.string.notice_username_maxlength));
        } else if (!GXTextUtils.isCharAndNumberAndSpaceAndLine(account)) {
            showToast("Username " + getString(R.string.notice_no_specialchar));
        } else {
            String url = ApiUrl.getCheckAccount();
            HashMap<String, String> params = new HashMap<>();
            params.put("username", account);

            HttpNetwork.asyncPost(url, params, new HttpCallback() {
                @Override
                public void onSuccess(String body) {
                    try {
                        JSONObject object = new JSONObject(body);
                        int code = object.optInt("errno");
                        if (code != 0) {
                            // If the error response has no "datas" object, the resulting exception
                            // is caught by the general catch below and no message appears.
                            String message = object.optJSONObject("datas").optString("error");
                            if (!TextUtils.isEmpty(message))
                                showToast(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int n, Exception e) {
                }
            });
        }
    }

    /**
     * Checks the email format locally first; only a well-formed address is sent with the account
     * to the server, and only a non-zero errno produces a toast.
     */
    private void checkEmail(String account, String email) {
        if (!GXTextUtils.isEmail(email)) {
            showToast(getString(R.string.notice_email_rule));
        } else {
            String url = ApiUrl.getCheckEmail();
            HashMap<String, String> params = new HashMap<>();
            params.put("username", account);
            params.put("email", email);

            HttpNetwork.asyncPost(url, params, new HttpCallback() {
                @Override
                public void onSuccess(String body) {
                    try {
                        JSONObject object = new JSONObject(body);
                        int code = object.optInt("errno");
                        if (code != 0) {
                            JSONObject data = object.optJSONObject("datas");
                            String message = data.optString("error");
                            if (!TextUtils.isEmpty(message))
                                showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int n, Exception e) {
                }
            });
        }
    }

    /**
     * Shows the phone-format toast when the number is not exactly 10 characters long.
     */
    private void checkPhone(String phone) {
        if (phone.length() != 10) showToast(getString(R.string.notice_phone_rule));

    }

    /**
     * Removes the keyboard listener before the view is torn down, so the callback does not reach
     * sv or bottomView after they are unbound.
     */
    @Override
    public void onDestroyView() {
        if (keyboardUnregistrar != null) {
            keyboardUnregistrar.unregister();
            keyboardUnregistrar = null;
        }
        super.onDestroyView();
    }

    /**
     * Cancelling the timer stops further ticks to getSMS. The interrupt ends the polling loop at
     * its next check or sleep.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
        if (cookieThread != null) cookieThread.interrupt();
    }

    /**
     * Creates the timer on the activity's UI thread, so the CountDownTimer and its button updates
     * run there. The timer runs for 60 s and ticks every 10 ms; the label shows whole seconds, so
     * 45,990 ms remaining shows as "45s".
     */
    private void countDown() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counted before the timer starts; this is the value getSms compares against
                    // 3.
                    countDownTimes++;
                    countDownTimer = new CountDownTimer(60_000, 10) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            getSMS.setText("Get SMS Code (" + millisUntilFinished / 1000 + "s)");
                            getSMS.setEnabled(false);
                            getSMS.setTextColor(getResources().getColor(R.color.category_type));
                        }

                        @Override
                        public void onFinish() {
                            getSMS.setText("Send Again");
                            getSMS.setEnabled(true);
                            getSMS.setTextColor(getResources().getColor(R.color.category_light));
                        }
                    };

                    countDownTimer.start();
                }
            });
        }
    }

    /**
     * Asks the server to send a recovery SMS for the account and phone. If errno is 0, it shows a
     * toast and starts the countdown; otherwise it shows the server's error text when there is
     * one.
     */
    private void sendSms(String account, String phone) {
        String url = ApiUrl.getFindPasswordSendSms();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("phone", phone);

        HttpNetwork.asyncPost(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject object = new JSONObject(body);
                    object.optString("datas");
                    int code = object.optInt("errno");
                    if (code == 0) {
                        showToast("The SMS Code had sent to your phone. Please check it.");
                        countDown();
                    } else {
                        JSONObject datas = object.optJSONObject("datas");
                        if (datas != null) {
                            String error = datas.optString("error");
                            if (!TextUtils.isEmpty(error)) {
                                showToast(error);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int n, Exception e) {
            }
        });
    }

    /**
     * Sends the account, phone and entered SMS code to the server. If errno is 0, it opens
     * ResetPasswordActivity with the same three values; otherwise it shows the server's error text
     * when there is one.
     */
    private void checkSmsCode(String account, String phone, String sms) {
        String url = ApiUrl.getFindPasswordCheckSms();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("phone", phone);
        params.put("code", sms);

        HttpNetwork.asyncPost(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                Log.e(TAG, "check SMS: " + body);
                try {
                    JSONObject object = new JSONObject(body);
                    object.optString("datas");
                    int code = object.optInt("errno");
                    if (code == 0) {
                        StatisticsUtil.clickEvent("RetrievePasswordFrag", "ResetPasswordActivity");
                        ResetPasswordActivity.go2ResetPasswordActivity(getActivity(), account, phone, sms);
                    } else {
                        JSONObject datas = object.optJSONObject("datas");
                        if (datas != null) {
                            String error = datas.optString("error");
                            if (!TextUtils.isEmpty(error)) {
                                showToast(error);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int n, Exception e) {
            }
        });
    }

    /**
     * The single callback the host provides to go back to its login screen. It is called from the
     * login click and after a successful email reset.
     */
    public interface Action {
        void loin();
    }
}
