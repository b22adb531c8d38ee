/*
 * Builds a store-registration form at runtime by inflating one labelled row per field into
 * editArea. Each field is checked with a warning toast when it loses focus, and all fields are
 * checked again, stopping at the first failure, when Register is tapped. Region and distributor
 * (DBR) choices come back through onActivityResult from SelectAreaLevel1 and DBRActivity, which
 * store areaId, cityId, areaStr and the distributor id list that register later sends. An optional
 * invitation code row is checked with the server as it is typed and again when a region is picked.
 * A successful register reply stores the user key and id in HttpNetwork and shared preferences,
 * then opens the home screen; the Action callback lets the host switch to login.
 */
package com.transsion.shopnc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.DBRActivity;
import com.transsion.shopnc.activity.SelectAreaLevel1;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.beans.UserBean;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXTextUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class RegisterFragment extends BaseFragment {

    /**
     * Log tag, used when the register reply cannot be parsed into a UserBean.
     */
    private static final String TAG = "RegisterFragment";

    /**
     * Request code for the region picker; onActivityResult matches it to read AREAID, CITYID and
     * AREADETAIL from the returned Intent.
     */
    public static final int REQ_ADDRESS = 10001;
    /**
     * Region id from the picker. It is null until a region is chosen, is passed to DBRActivity, is
     * sent as area_id, and is paired with the invitation code in checkRegisterInviteRegion.
     */
    private String areaId ;
    private String cityId;
    /**
     * Region text from the picker, shown in regionEt and sent to the server as area_info.
     */
    private String areaStr;
    /**
     * Ids of the chosen DBRs. The DBR picker result replaces this list, and each new region result
     * resets it to an empty list, so a DBR choice does not carry over to a new region. canRegister
     * refuses a null or empty list.
     */
    private ArrayList<String> distributor = new ArrayList<>();
    /**
     * Shows the chosen DBR names. Tapping it opens the DBR picker, and it is cleared whenever a
     * new region is picked.
     */
    @BindView(R.id.dbrs)
    TextView dbrTv;

    /**
     * Request code for DBRActivity; its result replaces distributor and the text of dbrTv.
     */
    public static final int REQ_DBR = 10002;
    /**
     * Host callback for switching to login. It may never be set, so every caller checks it for
     * null first.
     */
    private Action action = null;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;

    /**
     * Editors taken from the inflated rows in onCreateView. inviteEt stays null unless Config.isGh
     * is true for the context, and every use of it checks for that.
     */
    private EditText usernameEt;
    private EditText passwordEt;
    private EditText passwordConfirmEt;
    private EditText shopNameEt;
    private EditText shopOwnerEt;
    private EditText emailEt;
    private EditText phoneEt;
    private EditText regionEt;
    private EditText inviteEt;

    /**
     * Logs the click, then opens the agreement page in the H5 screen. Nothing opens if the
     * fragment has no activity.
     */
    @OnClick(R.id.tvUserAgreements)
    void showAgreement() {
        StatisticsUtil.clickEvent("RegisterFragment","UserAgreement");
        Activity activity = getActivity();
        if (activity != null){
            IntentControl.toH5Activity(activity, ApiUrl.getUserAgreementHtmlUrl());
        }
    }
    @OnClick(R.id.tvRegister)
    void onRegisterClick(){
        // Fields are read only after canRegister passes, so each required field has already been
        // checked here.
        StatisticsUtil.clickEvent("RegisterFragment","Register");
        if (canRegister()) {
            String username = usernameEt.getText().toString();
            String password = passwordEt.getText().toString();
            String shopOwner = shopOwnerEt.getText().toString();
            String shopName = shopNameEt.getText().toString();
            String email = emailEt.getText().toString();
            String phone = phoneEt.getText().toString();
            StringBuilder dbrSB = new StringBuilder();
            boolean first = true;
            // Joins the distributor ids with commas and no trailing separator; for example
            // ["12","40"] becomes "12,40", and a single id is sent unchanged.
            for (String s : distributor) {
                if (!first) dbrSB.append(',');
                dbrSB.append(s);
                first = false;
            }
            // the invitation code field only exists in some configurations
            String inviteCode = inviteEt != null ? inviteEt.getText().toString() : null;
            // An empty code becomes null, so register leaves invitation_code out of the form
            // entirely.
            if (TextUtils.isEmpty(inviteCode)){
                inviteCode = null;
            }
            // City and area ids come from the fields set by the region result, not from the text
            // shown in regionEt.
            register(username, password, cityId, areaId, areaStr, email, shopOwner, shopName, phone, inviteCode, dbrSB.toString());
        }
    }


    @OnClick(R.id.tvLogin)
    void onLoginClick() {
        // Only logs the click when no Action is set.
        StatisticsUtil.clickEvent("RegisterFragment","toLogin");
        if (action!=null){
            action.loin();
        }
    }

    @OnClick(R.id.dbrs)
    void dbrSelect() {
        StatisticsUtil.clickEvent("RegisterFragment","toSelectDBR");
        // Passes the current areaId, which is null before a region is picked, and the current id
        // list. The reply comes back under REQ_DBR.
        Intent intent = new Intent(getActivity(), DBRActivity.class);
        intent.putExtra("key_from", "from_register");
        intent.putExtra("areaId", areaId);
        if (distributor != null) {
            intent.putStringArrayListExtra("dbr", distributor);
        }
        startActivityForResult(intent, REQ_DBR);
    }

    /**
     * When the soft keyboard opens, the scroll view is moved to the top of registerTitle.
     */
    @BindView(R.id.registerTitle) View registerTitle;
    @BindView(R.id.sv) ScrollView sv;
    /**
     * Handle for the keyboard listener registered in onCreateView. onDestroyView releases and
     * nulls it, so the listener does not outlive the view.
     */
    private Unregistrar keyboardUnregistrar;

    /**
     * The three BaseFragment hooks are empty here; onCreateView still calls all of them before it
     * builds the field rows.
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
     * Set by the host before use; register and onLoginClick both call into it.
     */
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Creates the fragment with an empty argument Bundle; all state comes later from user input
     * and picker results.
     */
    public static RegisterFragment newInstance() {

        Bundle args = new Bundle();

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Receives each field row. Rows are added in the order they are built in onCreateView, which
     * sets their order on screen.
     */
    @BindView(R.id.editArea)
    LinearLayout editArea;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Replaces the editor's whole filter array with one length cap, so any filter set earlier is
     * dropped. A null editor is ignored.
     */
    private void setEditTextMaxLength(EditText editText, int length){
        if (editText!=null) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_register);

        // Binds the @BindView fields to the content view; editArea, dbrTv, sv and the others must
        // be bound before rows are added below.
        ButterKnife.bind(this,view);

        initView();
        initData();
        initEvent();

        // Each row comes from getItem, and its editor is found by the shared editText id. Username
        // is capped at 20 characters, the same maximum the focus check and canRegister enforce.
        View item = getItem(inflater,R.string.t_username,R.string.t_username_notice);
        usernameEt = item.findViewById(R.id.editText);
        setEditTextMaxLength(usernameEt,20);
        usernameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        editArea.addView(item);

        // Password rows pass true, so getItem masks the text and shows the Open/Close toggle
        // instead of the clear button.
        item = getItem(inflater,R.string.h_password,R.string.t_password_notice,true);
        passwordEt = item.findViewById(R.id.editText);
        setEditTextMaxLength(passwordEt,20);
        editArea.addView(item);

        item = getItem(inflater,R.string.t_confirm,R.string.t_confirm_notice,true);
        passwordConfirmEt = item.findViewById(R.id.editText);
        editArea.addView(item);

        item = getItem(inflater,R.string.t_shopname,R.string.t_shopname_notice);
        shopNameEt = item.findViewById(R.id.editText);
        editArea.addView(item);


        item = getItem(inflater,R.string.t_shopowner,R.string.t_shopowner_notice);
        shopOwnerEt = item.findViewById(R.id.editText);
        editArea.addView(item);

        // Uses the phone keyboard with a 10-character cap. Both checks require exactly 10
        // characters, so only numbers that are too short can fail.
        item = getItem(inflater,R.string.t_phone,R.string.t_phone_notice);
        phoneEt = item.findViewById(R.id.editText);
        phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        setEditTextMaxLength(phoneEt,10);
        editArea.addView(item);


        item = getItem(inflater,R.string.t_email,R.string.t_email_notice);
        emailEt = item.findViewById(R.id.editText);
        editArea.addView(item);

        // The invitation code row is added only when Config.isGh is true for this context.
        if (Config.isGh(inflater.getContext())){
            item = getItem(inflater, R.string.t_invitationcode, R.string.t_invitationcode_notice);//Invitation Code
            editArea.addView(item);
            inviteEt = item.findViewById(R.id.editText);
            // Capped at 7 characters because both server checks send a request only for codes of
            // exactly that length.
            setEditTextMaxLength(inviteEt,7);
            inviteEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit trims the text and passes it to checkInviteCode. For example,
                    // typing six characters sends nothing, the seventh sends one request, and each
                    // later edit that keeps the trimmed length at 7 sends another.
                    String inviteString = inviteEt.getText().toString();
                    inviteString = inviteString.trim();
                    checkInviteCode(inviteString);
                }
            });
        }

        item = getItem(inflater,R.string.t_region,R.string.t_region_notice);
        regionEt = item.findViewById(R.id.editText);//地址 点击进入地址选择





        // The region field works as a button. Tapping opens SelectAreaLevel1 with AREACODE 0, and
        // the choice comes back under REQ_ADDRESS. HttpNetwork.key is cleared first.
        regionEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity!=null){
                    HttpNetwork.key = "";
                    Intent mIntent = new Intent(activity, SelectAreaLevel1.class);
                    mIntent.putExtra("AREACODE", 0);
                    startActivityForResult(mIntent, REQ_ADDRESS);

                }
            }
        });


        // Making the field non-focusable means a tap reaches the click listener instead of
        // starting text entry, so the region can only be set from the picker result.
        regionEt.setFocusable(false);
        regionEt.setFocusableInTouchMode(false);
        editArea.addView(item);

        // Registered against the host activity. When the keyboard opens, the view scrolls so the
        // title sits at the top.
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(
                getActivity(),
                new KeyboardVisibilityEventListener() {
                    @Override public void onVisibilityChanged(boolean isOpen) {
                        if(isOpen) {
                            sv.scrollTo(0, registerTitle.getTop());
                        }
                    }
                });

        // The focus-loss checks only show a warning toast and never block input; canRegister
        // applies the same rules again before submitting. An empty field is skipped, so leaving a
        // blank field shows nothing.
        usernameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { //丢失焦点
                    String username = usernameEt.getText().toString();
                    if (!TextUtils.isEmpty(username)) {
                        // Length must be 6 to 20. For example, "abc" gets the minimum-length
                        // warning, while a 6-to-20 character name can still fail the
                        // GXTextUtils.isCharAndNumberAndSpaceAndLine check.
                        if (username.length() < 6) {
                            showToast(getString(R.string.notice_username_minlength));
                        } else if (username.length() > 20) {
                            showToast(getString(R.string.notice_username_maxlength));
                        } else if (!GXTextUtils.isCharAndNumberAndSpaceAndLine(username)) {
                            showToast("Username " + getString(R.string.notice_no_specialchar));
                        }
                    }
                }
            }
        });

        passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String password = passwordEt.getText().toString();
                    if (!TextUtils.isEmpty(password)) {
                        // Needs at least 6 characters, and is checked with the NoSpace variant of
                        // the character check, unlike the username and shop fields.
                        if (password.length() < 6) {
                            showToast(getString(R.string.notice_psw_minlength));
                        } else if (!GXTextUtils.isCharAndNumberNoSpaceAndLine(password)) {
                            showToast("Password " + getString(R.string.notice_no_specialchar));
                        }
                    }
                }
            }
        });

        passwordConfirmEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Compares against the password text at the moment focus leaves; a later
                    // change to the password is caught only by canRegister.
                    String passwordConfirm = passwordConfirmEt.getText().toString();
                    if (!TextUtils.isEmpty(passwordConfirm)) {
                        String pwd = passwordEt.getText().toString();
                        if (!passwordConfirm.equals(pwd)) {
                            showToast(getString(R.string.notice_pswconfirm_equalto));
                        }
                    }
                }
            }
        });

        shopNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Activity activity = getActivity();
                // Skipped when the fragment has no activity, because GXToast needs one.
                if (!hasFocus && activity != null) {
                    String mText = shopNameEt.getText().toString();
                    if (!TextUtils.isEmpty(mText)) {
                        if (!GXTextUtils.isCharAndNumberAndSpaceAndLine(mText)) {
                            GXToast.showToast(activity, "Shopname " + getString(R.string.notice_no_specialchar));
                        } else {
                            // After the character check passes, the text goes through
                            // GXTextUtils.getTextWithRule. A warning follows if the result is
                            // empty or holds only spaces.
                            mText = GXTextUtils.getTextWithRule(mText);
                            if (TextUtils.isEmpty(mText)) {
                                GXToast.showToast(activity, getString(R.string.notice_shopname_minlength));
                            } else if (TextUtils.isEmpty(mText.replace(" ", ""))) {
                                GXToast.showToast(activity, getString(R.string.notice_shopname_minlength));
                            }
                        }
                    }
                }
            }
        });

        shopOwnerEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Activity activity = getActivity();
                if (!hasFocus && activity != null) {
                    String mText = shopOwnerEt.getText().toString();
                    if (!TextUtils.isEmpty(mText)) {
                        // Same rules and order as the shop name, with the shop-owner messages.
                        if (!GXTextUtils.isCharAndNumberAndSpaceAndLine(mText)) {
                            GXToast.showToast(activity, "Shopowner " + getString(R.string.notice_no_specialchar));
                        } else {
                            mText = GXTextUtils.getTextWithRule(mText);
                            if (TextUtils.isEmpty(mText)) {
                                GXToast.showToast(activity, getString(R.string.notice_shopowne_minlength));
                            } else if (TextUtils.isEmpty(mText.replace(" ", ""))) {
                                GXToast.showToast(activity, getString(R.string.notice_shopowne_minlength));
                            }
                        }
                    }
                }
            }
        });

        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Activity activity = getActivity();
                if (!hasFocus && activity != null) {
                    String mText = phoneEt.getText().toString();
                    if (!TextUtils.isEmpty(mText)) {
                        // Requires exactly 10 characters; for example, a 9-digit number warns.
                        if (mText.length() != 10) {
                            GXToast.showToast(activity, getString(R.string.notice_phone_rule));
                        }
                    }
                }
            }
        });

        emailEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Activity activity = getActivity();
                if (!hasFocus && activity != null) {
                    String mText = emailEt.getText().toString();
                    if (!TextUtils.isEmpty(mText)) {
                        // Only non-empty text that fails GXTextUtils.isEmail warns.
                        if (!GXTextUtils.isEmail(mText)) {
                            GXToast.showToast(activity, getString(R.string.notice_email_rule));
                        }
                    }
                }
            }
        });

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched only by request code and a non-null Intent; resultCode is not
        // checked, so any returned data is used.
        if (requestCode == REQ_ADDRESS && data != null) {//选择区域回调
            areaId = data.getStringExtra("AREAID");
            // A new region gives an empty distributor list and clears dbrTv, so DBRs must be
            // chosen again for the new area.
            distributor = new ArrayList<>();
            cityId = data.getStringExtra("CITYID");
            areaStr = data.getStringExtra("AREADETAIL");
            regionEt.setText(areaStr);//选择区域
            dbrTv.setText("");
            // If an invitation code is already typed, it is checked again against the new region.
            // isAdded guards against a detached fragment.
            if (isAdded() && inviteEt != null) {
                String inviteCode = inviteEt.getText().toString();
                inviteCode = inviteCode.trim();
                if (!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(inviteCode)) {
                    checkRegisterInviteRegion(areaId,inviteCode);
                }
            }

        } else if (requestCode == REQ_DBR && data != null) {//选择dbr回调
            // Replaces the id list and the shown names with the picker's result.
            distributor = data.getStringArrayListExtra("result_dbr_id");
            dbrTv.setText(data.getStringExtra("result_dbr_name"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the keyboard listener before the view goes, so it no longer calls into the sv and
     * registerTitle views.
     */
    @Override
    public void onDestroyView() {
        if (keyboardUnregistrar != null) {
            keyboardUnregistrar.unregister();
            keyboardUnregistrar = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    private boolean canRegister() {
        // Checks fields in screen order and returns at the first failure, so only one toast shows
        // at a time. Focus moves to the field only when it is empty. The result is true only when
        // every field, the region text, a non-empty DBR list and the agreement box all pass.
        if (TextUtils.isEmpty(usernameEt.getText())) {
            showToast(getString(R.string.notice_username_require));
            usernameEt.requestFocus();
            return false;
        }
        String username = usernameEt.getText().toString();
        if (username.length() < 6) {
            showToast(getString(R.string.notice_username_minlength));
            return false;
        } else if (username.length() > 20) {
            showToast(getString(R.string.notice_username_maxlength));
            return false;
        }else if (!GXTextUtils.isCharAndNumberAndSpaceAndLine(username)){
            showToast("Username " + getString(R.string.notice_no_specialchar));
            return false;
        }

        if (TextUtils.isEmpty(passwordEt.getText())) {
            showToast(getString(R.string.notice_psw_required));
            passwordEt.requestFocus();
            return false;
        }
        String password = passwordEt.getText().toString();
        if (password.length() < 6) {
            showToast(getString(R.string.notice_psw_minlength));
            return false;
        } else if (!GXTextUtils.isCharAndNumberNoSpaceAndLine(password)){
            showToast("Password " + getString(R.string.notice_no_specialchar));
            return false;
        }

        if (TextUtils.isEmpty(passwordConfirmEt.getText())) {
            showToast(getString(R.string.t_confirm) +  " is empty");
            passwordConfirmEt.requestFocus();
            return false;
        }
        String pwdConfirm = passwordConfirmEt.getText().toString();
        // On a mismatch the confirm field is cleared and refocused, so the user types it again
        // from empty.
        if (!password.equals(pwdConfirm)) {
            showToast(getString(R.string.notice_pswconfirm_equalto));
            passwordConfirmEt.setText("");
            passwordConfirmEt.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(shopNameEt.getText())) {
            showToast(getString(R.string.notice_shopname_required));
            shopNameEt.requestFocus();
            return false;
        }
        String shopName = shopNameEt.getText().toString();
        if (!GXTextUtils.isCharAndNumberAndSpaceAndLine(shopName)){
            showToast("Shopname " + getString(R.string.notice_no_specialchar));
            return false;
        } else {
            // The cleaned text must still hold something other than spaces; for example, text that
            // is only spaces fails here.
            shopName = GXTextUtils.getTextWithRule(shopName);
            if (TextUtils.isEmpty(shopName)){
                showToast(getString(R.string.notice_shopname_minlength));
                return false;
            }else if (TextUtils.isEmpty(shopName.replace(" ",""))){
                showToast(getString(R.string.notice_shopname_minlength));
                return false;
            }
        }

        if (TextUtils.isEmpty(shopOwnerEt.getText())) {
            showToast(getString(R.string.notice_shopowne_minlength));
            shopOwnerEt.requestFocus();
            return false;
        }
        String shopOwner = shopOwnerEt.getText().toString();
        if (!GXTextUtils.isCharAndNumberAndSpaceAndLine(shopOwner)){
            showToast("Shopowner " + getString(R.string.notice_no_specialchar));
            return false;
        } else {
            shopOwner = GXTextUtils.getTextWithRule(shopOwner);
            if (TextUtils.isEmpty(shopOwner)){
                showToast(getString(R.string.notice_shopowne_minlength));
                return false;
            }else if (TextUtils.isEmpty(shopOwner.replace(" ",""))){
                showToast(getString(R.string.notice_shopowne_minlength));
                return false;
            }
        }

        if (TextUtils.isEmpty(phoneEt.getText())) {
            showToast(getString(R.string.notice_phone_required));
            phoneEt.requestFocus();
            return false;
        }
        String phone = phoneEt.getText().toString();
        // Exactly 10 characters; the 10-character input cap prevents longer input.
        if (phone.length()!=10) {
            showToast(getString(R.string.notice_phone_rule));
            return false;
        }

        if (TextUtils.isEmpty(emailEt.getText())) {
            showToast(getString(R.string.notice_email_required));
            emailEt.requestFocus();
            return false;
        }
        String email = emailEt.getText().toString();
        if (!GXTextUtils.isEmail(email)){
            showToast(getString(R.string.notice_email_rule));
            return false;
        }

        // The region is checked through the text shown in regionEt, which is set only from the
        // region picker result.
        if (TextUtils.isEmpty(regionEt.getText())) {
            showToast(getString(R.string.notice_region_required));
            return false;
        }

        // At least one DBR id is required; the list becomes empty again after each new region
        // pick.
        if (distributor == null || distributor.size() < 1) {
            showToast("Please select DBRs");
            return false;
        }

        if (!cbAgree.isChecked()) {
            showToast("Please agree to User Agreement");
            return false;
        }

        StringBuilder dbrSB = new StringBuilder();
        boolean first = true;
        for (String s : distributor) {
            if (!first) dbrSB.append(',');
            dbrSB.append(s);
            first = false;
        }

        return true;
    }

    /**
     * Builds an ordinary text row with a clear button and no password toggle.
     */
    private View getItem(LayoutInflater inflater, @StringRes int title, @StringRes int hint){
        return getItem(inflater,title,hint,false);
    }

    /**
     * Inflates one row with no parent, so the caller adds it to editArea itself. Password rows get
     * masked input and the text toggle, with the clear button hidden. Other rows show the clear
     * button only while the text is non-empty.
     */
    private View getItem(LayoutInflater inflater, @StringRes int title, @StringRes int hint, boolean password){
        View view = inflater.inflate(R.layout.layout_india_register_item,null,false);
        TextView titleTv = view.findViewById(R.id.section_title);
        titleTv.setText(title);
        final TextView pwdClose = view.findViewById(R.id.pwdClose);
        final EditText editText = view.findViewById(R.id.editText);

        final View emptied = view.findViewById(R.id.emptied);
        if (password){
            // The typeface is saved and set again because a password input type can switch the
            // editor to a monospace font.
            Typeface typeface = editText.getTypeface();
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTypeface(typeface);
            pwdClose.setVisibility(View.VISIBLE);
            emptied.setVisibility(View.GONE);

            pwdClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label holds the state: "Close" means the text is visible, so a tap masks
                    // it and sets the label to "Open"; any other label shows the text and sets it
                    // to "Close".
                    if ("Close".equals(pwdClose.getText())) {
                        Typeface typeface = editText.getTypeface();
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        editText.setTypeface(typeface);
                        pwdClose.setText("Open");
                    } else {
                        pwdClose.setText("Close");
                        Typeface typeface = editText.getTypeface();
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        editText.setTypeface(typeface);
                    }
                }
            });
        } else {
            pwdClose.setVisibility(View.GONE);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button appears as soon as the first character is typed and hides
                    // when the text becomes empty again.
                    if (s!=null&&s.length()>0) {
                        emptied.setVisibility(View.VISIBLE);
                    } else{
                        emptied.setVisibility(View.GONE);
                    }
                }
            });
        }

        editText.setHint(hint);

        // Attached to every row, but password rows keep the button hidden, so only text rows can
        // use it.
        emptied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        return view;
    }


    /**
     * 检查区域对应的邀请码是否有效
     * @param area_id            选择的region id
     * @param compare_value 输入的邀请码
     */
    private void checkRegisterInviteRegion(String area_id,String compare_value){
        // Sends reg_key "area" with the region id as value and the code as compare_value, only for
        // a code of exactly 7 characters. Any datas object in the reply has its error text shown;
        // a failed request shows nothing, and an unparsable body only prints a stack trace.
        if (!TextUtils.isEmpty(compare_value) && compare_value.length() == 7) {
            HashMap<String,String> requestForm = new HashMap<>();
            requestForm.put("reg_key","area");
            requestForm.put("value",area_id);
            requestForm.put("compare_value",compare_value);
            HttpNetwork.asyncPost(ApiUrl.checkRegister(), requestForm, new HttpCallback() {
                @Override
                public void onFailure(int errorCode, Exception e) {
                }

                @Override
                public void onSuccess(String body) {
                    try {
                        JSONObject json = new JSONObject(body);
                        json.optInt("code");
                        JSONObject datas = json.optJSONObject("datas");
                        if (datas!=null) {
                            String error = datas.optString("error");
                            showToast(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 检查输入邀请码是否有效
     * @param value 输入的邀请码
     */
    private void checkInviteCode(String value){
        // Sends reg_key "invitation_code" with the code itself, only when it is exactly 7
        // characters long. The reply is handled the same way as the region check: datas.error is
        // shown, and a failure is silent.
        if (!TextUtils.isEmpty(value) && value.length() == 7) {
            HashMap<String,String> requestForm = new HashMap<>();
            requestForm.put("reg_key","invitation_code");
            requestForm.put("value",value);
            HttpNetwork.asyncPost(ApiUrl.checkRegister(), requestForm, new HttpCallback() {
                @Override
                public void onFailure(int errorCode, Exception e) {
                }

                @Override
                public void onSuccess(String body) {
                    try {
                        JSONObject json = new JSONObject(body);
                        json.optInt("code");
                        JSONObject datas = json.optJSONObject("datas");
                        if (datas!=null) {
                            String error = datas.optString("error");
                            showToast(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 手机注册
     * @param username
     * @param password
     * @param cityId
     * @param areaId
     * @param areaInfo
     * @param email
     * @param shopOwner
     * @param shopName
     * @param phone
     * @param inviteCode
     * @param distributor
     */
    public void register(String username, String password,
                         String cityId, String areaId, String areaInfo,
                         String email, String shopOwner, String shopName,
                         String phone, String inviteCode, String distributor){
        // Posts the form to the register URL. password_confirm repeats password because
        // canRegister already required both to match. city_id and area_id are built by string
        // concatenation, so a null id is sent as the text "null".
        HashMap<String,String> requestForm = new HashMap<>();
        requestForm.put("username",username);
        requestForm.put("password",password);
        requestForm.put("password_confirm",password);
        requestForm.put("city_id",""+cityId);
        requestForm.put("area_id",""+areaId);
        requestForm.put("area_info",areaStr);//地址详情
        requestForm.put("email",email);
        requestForm.put("shop_owner",shopOwner);
        requestForm.put("shop_name",shopName);//商店名称
        requestForm.put("phone",phone);
        // Empty invitation code and distributor values are left out of the form rather than sent
        // as empty strings.
        if (!TextUtils.isEmpty(inviteCode)) requestForm.put("invitation_code",inviteCode);
        if (!TextUtils.isEmpty(distributor)) requestForm.put("distributor",distributor);
        requestForm.put("client","android");
        HttpNetwork.asyncPost(ApiUrl.getRegistUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                showToast("register failed");
            }

            @Override
            public void onSuccess(String body) {
                // The reply's datas object is parsed into a UserBean, and a null bean is only
                // logged. A non-empty error is shown as a toast and stops here. The exact text
                // "Please wait for verifying" also sends the host to login first.
                UserBean userBean = GXJsonUtils.getBeanFromJson(body,UserBean.class,"datas");
                if (userBean==null) {
                    Log.e(TAG,"onSuccess: " + body);
                    return;
                }
                if (!TextUtils.isEmpty(userBean.getError())) {
                    if ("Please wait for verifying".equals(userBean.getError())){
                        if (action != null){
                            action.loin();
                        }
                    }
                    showToast(userBean.getError());
                    return;
                }
                String key = userBean.getKey();
                // The user id is stored in HttpNetwork and preferences before the key is checked,
                // so it is saved even when the key turns out to be empty.
                HttpNetwork.userid = userBean.getUserid();
                GXSharedPrefeUtils.putSharedPreferencesString("userid", userBean.getUserid());

                Activity activity = getActivity();
                // With a key, the key and username are saved and any stored password is removed.
                // The keyboard is then hidden, the home screen opens and the host activity
                // finishes. Without a key, only a toast is shown.
                if (!TextUtils.isEmpty(key)){
                    HttpNetwork.key = key;
                    GXSharedPrefeUtils.putSharedPreferencesString("USERKEY", key);
                    GXSharedPrefeUtils.putSharedPreferencesString("USERNAME", username);
                    GXSharedPrefeUtils.removeSharedPreferencesString("USERPASSWORD");
                    showToast("register success");
                    if (activity != null) {
                        Utils.hideSoftInputFromWindow(activity,usernameEt);
                        IntentControl.toHome(activity);
                        activity.finish();
                    }
                } else {
                    showToast("user key is not exit");
                }

            }
        });
    }

    /**
     * Implemented by the host to switch to the login screen; called from the login link and when
     * registration is waiting for verification.
     */
    public interface Action{
        //跳login
        void loin( );
    }

}
