/*
 * Lets a signed-in user change the password. loadData builds two PasswordChangeItemView rows, one
 * for the old and one for the new password, and adds them to lineContain; the submit button stays
 * disabled until both rows hold text. On submit both values must pass checkPwd and must differ,
 * and then they are posted together with the stored user key. The network callback reports back
 * through netHandler. On success netHandler removes the stored key and password and finishes with
 * result code IntConstant.TO_LOGIN and an ISTOLOGIN extra.
 */
package com.transsion.shopnc.activity;

import com.transsion.shopnc.configs.IntConstant;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.groupview.PasswordChangeItemView;
import com.transsion.shopnc.groupview.TitleView;
import com.transsion.shopnc.mylistener.EditLengthCallBack;
import com.transsion.shopnc.mylistener.GXLoseFocuseCallBack;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXTextUtils;
import com.transsion.shopnc.utils.GXToast;

import java.util.HashMap;

/**
 * 更改密码界面
 */
public class ChangePasswordActivity extends GXNewBaseActivity {

	@BindView(R.id.titleview_changepass)
	TitleView mTitleView;

	@BindView(R.id.line_contain)
	LinearLayout lineContain;

	@BindView(R.id.bt_changepassword_submit)
	Button btConfirm;

	/**
	 * Built in loadData rather than bound by ButterKnife, so it stays null until loadData has run.
	 */
	PasswordChangeItemView oldPassworld;

	PasswordChangeItemView newPassworld;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.ChangePasswordActivity");
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getGXContentView() {
		return R.layout.ac_changepassword;
	}

	@Override
	public void initsViews() {
		ButterKnife.bind(this);
	}

	@Override
	public void loadData() {
		super.loadData();
		mTitleView.setAllText(R.mipmap.icon_arrar_left, "Password", null);
		mTitleView.setAllListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		}, null, null);

		oldPassworld = new PasswordChangeItemView(mActivity).setText("Old Password  ", "6-20 characters in length");
		oldPassworld.setGXEdittextColor(-1);
		oldPassworld.setGXLineVisibole(false);
		oldPassworld.setIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				oldPassworld.setCurrentTextIsHidden(!oldPassworld.getCurrentTextIsHidden());
			}
		});
		// The old-password row hides its eye icon, so only the new-password row offers the
		// show/hide toggle.
		oldPassworld.setIconVisible(false);
		oldPassworld.setEdittextGravity(5);
		oldPassworld.setMaxLength(20);
		oldPassworld.addTextLengthCallBack(mCallBack);
		oldPassworld.resetIconClickImage(R.mipmap.mopeneyes);
		// When focus is lost, a non-empty field is checked at once, so a problem shows as a toast
		// before submit; an empty field is skipped without a message.
		oldPassworld.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(oldPassworld.getEditText())) {
					checkPwd(oldPassworld);
				}
			}
		});
		lineContain.addView(oldPassworld);

		newPassworld = new PasswordChangeItemView(mActivity).setText("New Password", "6-20 characters in length");
		newPassworld.setGXEdittextColor(-1);
		newPassworld.setMaxLength(20);
		newPassworld.setIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				newPassworld.setCurrentTextIsHidden(!newPassworld.getCurrentTextIsHidden());
			}
		});
		newPassworld.setEdittextGravity(5);
		newPassworld.resetIconClickImage(R.mipmap.mopeneyes);
		// Triggers the toggle once at start-up, which flips the new password's initial hidden
		// state.
		newPassworld.performIconClick();
		newPassworld.addTextLengthCallBack(mCallBack);
		newPassworld.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(newPassworld.getEditText())) {
					checkPwd(newPassworld);
				}
			}
		});
		lineContain.addView(newPassworld);
		// The button starts grey and disabled; mCallBack turns it on once both fields hold text.
		btConfirm.setBackgroundColor(mActivity.getResources().getColor(R.color.cdbdbdb));
		btConfirm.setEnabled(false);

	}

	/**
	 * Called on every length change in either row; it ignores the length and rechecks both fields.
	 * As a field initialiser it already exists when loadData registers it.
	 */
	private EditLengthCallBack mCallBack = new EditLengthCallBack() {
		@Override
		public void showLength(int length) {
			checkIsAllNotNull();
		}
	};

	@OnClick(R.id.bt_changepassword_submit)
	public void onSubmitClick() {
		if (!TextUtils.isEmpty(oldPassworld.getEditText()) && !TextUtils.isEmpty(newPassworld.getEditText())) {
			// The checks short-circuit, so an invalid old password stops here with a single toast
			// and the new one is not checked; e.g. old "abc123" and new "abc123" pass both checks
			// but are then rejected as equal.
			if (checkPwd(oldPassworld) && checkPwd(newPassworld)) {
				if (oldPassworld.getEditText().equals(newPassworld.getEditText())) {
					GXToast.showToast(mActivity, "two password should not the same");
				} else {
					getNetFromData(oldPassworld.getEditText(), newPassworld.getEditText());
				}
			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: a space, then
	 * fewer than 6 characters, then the GXTextUtils character rule. Empty text returns false with
	 * no toast. The 20-character limit comes from setMaxLength, not from here; e.g. "abc 12" fails
	 * on the space and "abc1" on length.
	 */
	public boolean checkPwd(PasswordChangeItemView itemView) {
		String mText = itemView.getEditText();
		boolean isCheckPass = false;
		if (!TextUtils.isEmpty(mText)) {
			if (mText.contains(" ")) {
				GXToast.showToast(mActivity, getString(R.string.notice_no_pwd_space));
			} else if (mText.length() < 6) {
                GXToast.showToast(mActivity, getString(R.string.notice_psw_minlength));
            } else if (!GXTextUtils.isCharAndNumberNoSpaceAndLine(mText)) {
                GXToast.showToast(mActivity, "Password " + getString(R.string.notice_no_specialchar));
            } else {
                isCheckPass = true;
            }
        }
		return isCheckPass;
	}

	public void checkIsAllNotNull() {
		if (!TextUtils.isEmpty(oldPassworld.getEditText()) && !TextUtils.isEmpty(newPassworld.getEditText())) {
			btConfirm.setBackgroundColor(mActivity.getResources().getColor(R.color.cf1453d));
			btConfirm.setEnabled(true);
		} else {
			btConfirm.setBackgroundColor(mActivity.getResources().getColor(R.color.cdbdbdb));
			btConfirm.setEnabled(false);
		}
	}

	public void getNetFromData(String oldPass, String newPass) {
		HashMap<String, String> requestForm = new HashMap<>();
		String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
		requestForm.put("key", userKey);
		requestForm.put("old_password", oldPass);
		requestForm.put("new_password", newPass);
		requestForm.put("client", "android");
		// Both outcomes become messages for netHandler: what 0 for success, and what 1 with the
		// text to toast. A body with error fields takes its text from the error bean under
		// "datas".
		HttpNetwork.asyncPost(ApiUrl.getChangePasswordUrl(), requestForm, new HttpCallback() {
			@Override
			public void onFailure(int errorCode, Exception e) {
				Message msg = netHandler.obtainMessage();
				msg.what = 1;
				msg.obj = getString(R.string.notice_getinfofromnet_error);
				netHandler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String body) {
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

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread, so the toasts and finish below run there.
	 */
	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					GXToast.showToast(mActivity, "Change Successful");
					// Both stored credentials are removed, so the old key and password are not
					// reused after the change.
					GXSharedPrefeUtils.removeSharedPreferencesString("USERKEY");
					GXSharedPrefeUtils.removeSharedPreferencesString("USERPASSWORD");
					Intent mIntent = new Intent();
					mIntent.putExtra("ISTOLOGIN", true);
					setResult(IntConstant.TO_LOGIN, mIntent);
					mActivity.finish();
					break;
				case 1:
					GXToast.showToast(mActivity, msg.obj.toString());
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.ChangePasswordActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.ChangePasswordActivity");
		super.onStart();
	}
}
