/*
 * Collects a shop registration form through custom edit rows built in code, checks it, and posts
 * it to the register endpoint. Each row reports text changes to checkIsAllNotNull, which enables
 * the register button only when every field is filled and the keep-state toggle is on. A row that
 * loses focus while non-empty runs its own check method. Pressing register runs all checks in a
 * fixed order and, if they pass, posts the form asynchronously. Network callbacks hand their
 * results to mHandler, which shows errors or stores the returned key and opens the home screen;
 * region values arrive from the area picker through onActivityResult.
 */
package com.transsion.shopnc.activity;

import com.transsion.shopnc.configs.FromActivityRequestCode;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.UserBean;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.groupview.NoIconEditItemView;
import com.transsion.shopnc.groupview.NormalEditItemView;
import com.transsion.shopnc.groupview.PasswordEditItemView;
import com.transsion.shopnc.groupview.TitleView;
import com.transsion.shopnc.mylistener.EditLengthCallBack;
import com.transsion.shopnc.mylistener.GXLoseFocuseCallBack;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXTextUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.widget.MyDialog;

import java.util.HashMap;

/**
 * 注册页面
 */
public class RegisterActivity extends GXNewBaseActivity implements View.OnClickListener{
	private TitleView				titleView;
	private TextView 				tvAgreement;
	private LinearLayout 			lineContent;
	private NormalEditItemView 		itemViewInvitation;
	private NoIconEditItemView 		itemViewRegion;
	private NormalEditItemView 		itemViewUsername;
	private PasswordEditItemView 	itemViewPassword;
	private PasswordEditItemView 	itemViewConfirm;
	private NormalEditItemView 		itemViewShopName;
	private NormalEditItemView 		itemViewShopOwner;
	private NormalEditItemView 		itemViewPhone;
	private NormalEditItemView 		itemViewEmail;
	private Button 					btRegist;
	private MyDialog 				waitDialog;
	private ImageView 				ivKeepState;
	
	/**
	 * Set to true by the register button so that check methods also report empty fields; the first
	 * check that reports a required-field message resets it to false, so at most one such message
	 * appears per press.
	 */
	private boolean isClickToCheckAll = false;
	/**
	 * Starts true and is flipped by the iv_state image; checkIsAllNotNull keeps the register
	 * button disabled while it is false.
	 */
	private boolean isChooseSaveLoginState=true;
	
	/**
	 * Filled only from the area picker's result in onActivityResult and sent with the registration
	 * form; they stay null until a region is picked.
	 */
	private String areaId;
	private String cityId;
	private String areaStr;
	
	/**
	 * Created on the activity's thread, so network callbacks post here to show toasts and
	 * navigate. what 0 carries a message text to toast; what 1 carries the user key returned by a
	 * successful registration.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				GXToast.showToast(mActivity, msg.obj.toString());
				break;
			case 1:
				// An empty or missing key is treated as a failed registration and only a toast is
				// shown.
				if (msg.obj!=null&&!TextUtils.isEmpty(msg.obj.toString())) {
					// The key goes into the shared static HttpNetwork.key and into preferences
					// with the entered user name, while any stored password is removed, before
					// leaving for the home screen.
					HttpNetwork.key=msg.obj.toString();
					GXSharedPrefeUtils.putSharedPreferencesString("USERKEY",msg.obj.toString());
					GXSharedPrefeUtils.putSharedPreferencesString("USERNAME",itemViewUsername.getEditText());
					GXSharedPrefeUtils.removeSharedPreferencesString("USERPASSWORD");
					hiddenGXKeyBoard(itemViewPassword);
					GXToast.showToast(mActivity,"register success");
					IntentControl.toHome(mActivity);
					mActivity.finish();
				}else {
					GXToast.showToast(mActivity,"user key is not exit");
				}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public int getGXContentView() {
		return R.layout.activity_regitster;
	}
	@Override
	public void loadData() {
	}
	@Override
	public void initsViews() {
		waitDialog = new MyDialog(mActivity);
		titleView=findViewById(R.id.titleview_all);
		titleView.setAllText(-1, getString(R.string.t_regist),getString(R.string.t_login));
		// Only the third listener is supplied, so only that title action responds; it opens login
		// and closes this screen.
		titleView.setAllListener(null, null,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentControl.toLoginAc(mActivity);
				mActivity.finish();
			}
		});
		
		tvAgreement=findViewById(R.id.tv_useragree);
		tvAgreement.setOnClickListener(this);
		
		lineContent=findViewById(R.id.line_contain);
		itemViewInvitation=new NormalEditItemView(mActivity).setText(getString(R.string.t_invitationcode),getString(R.string.t_invitationcode_notice));
		itemViewInvitation.setLineInvisible();
		lineContent.addView(itemViewInvitation);
		
		itemViewRegion=new NoIconEditItemView(mActivity).setText(getString(R.string.t_region)+"                ",getString(R.string.t_region_notice));
		itemViewRegion.setEdittextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the region field opens the first-level area picker with AREACODE 0,
				// started with the fromSelectArea request code so onActivityResult can recognise
				// its reply.
				Intent mIntent = new Intent(mActivity,SelectAreaLevel1.class);
				mIntent.putExtra("AREACODE", 0);
				IntentControl.toSelectArea(mActivity, FromActivityRequestCode.fromSelectArea, mIntent);
			}
		});
		lineContent.addView(itemViewRegion);
		
		itemViewUsername=new NormalEditItemView(mActivity).setText(getString(R.string.t_username)+"         ",getString(R.string.t_username_notice));
		// The 20-character cap matches the upper bound that checkUserName enforces.
		itemViewUsername.setMaxLength(20);
		lineContent.addView(itemViewUsername);

		itemViewPassword=new PasswordEditItemView(mActivity).setText(getString(R.string.h_password)+"          ",getString(R.string.t_password_notice));
		itemViewPassword.setIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap inverts the current hidden state, switching the password between masked
				// and visible.
				itemViewPassword.setCurrentTextIsHidden(!itemViewPassword.getCurrentTextIsHidden());
			}
		});
		itemViewPassword.setMaxLength(20);
		lineContent.addView(itemViewPassword);

		itemViewConfirm=new PasswordEditItemView(mActivity).setText(getString(R.string.t_confirm)+"              ",getString(R.string.t_confirm_notice));
		itemViewConfirm.setIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemViewConfirm.setCurrentTextIsHidden(!itemViewConfirm.getCurrentTextIsHidden());
			}
		});
		lineContent.addView(itemViewConfirm);
		
		itemViewShopName=new NormalEditItemView(mActivity).setText(getString(R.string.t_shopname)+"       ",getString(R.string.t_shopname_notice));
		lineContent.addView(itemViewShopName);
		
		itemViewShopOwner=new NormalEditItemView(mActivity).setText(getString(R.string.t_shopowner)+"      ",getString(R.string.t_shopowner_notice));
		lineContent.addView(itemViewShopOwner);
		
		
		itemViewPhone=new NormalEditItemView(mActivity).setText(getString(R.string.t_phone)+"                 ",getString(R.string.t_phone_notice));
		itemViewPhone.setPhoneInputMode();
		// Input is capped at 10 characters and checkPhone accepts exactly 10, so a complete number
		// fills the field.
		itemViewPhone.setMaxLength(10);
		lineContent.addView(itemViewPhone);
		
		itemViewEmail=new NormalEditItemView(mActivity).setText(getString(R.string.t_email)+"                  ",getString(R.string.t_email_notice));
		itemViewEmail.setBottomLineVisible();
		lineContent.addView(itemViewEmail);
		
		btRegist=findViewById(R.id.bt_register);
		// The grey ceeeeee background marks the disabled state; checkIsAllNotNull switches it to
		// ced5564 when enabling.
		btRegist.setBackgroundColor(mActivity.getResources().getColor(R.color.ceeeeee));
		btRegist.setEnabled(false);
		btRegist.setOnClickListener(this);
		
		ivKeepState=findViewById(R.id.iv_state);
		ivKeepState.setOnClickListener(this);
		setAllFocusListener();
	}
	
	/**
	 * Shared by every text row; the reported length is ignored and the whole form is re-evaluated
	 * on any change.
	 */
	private EditLengthCallBack mCallBack=new EditLengthCallBack() {
		@Override
		public void showLength(int length) {
			checkIsAllNotNull();
		}
	};
	
	/**
	 * Attaches the shared length callback and a focus-loss check to eight rows. The region row is
	 * left out because its text is set by the picker, and onActivityResult re-checks the button
	 * itself. A focus-loss check runs only for non-empty text, so leaving an empty field shows no
	 * message.
	 */
	private void setAllFocusListener(){
		itemViewInvitation.addTextLengthCallBack(mCallBack);
		itemViewInvitation.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(itemViewInvitation.getEditText())) {
					checkInvitationCode();
				}
			}
		});
		itemViewUsername.addTextLengthCallBack(mCallBack);
		itemViewUsername.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(itemViewUsername.getEditText())) {
					checkUserName();
				}
			}
		});
		
		itemViewPassword.addTextLengthCallBack(mCallBack);
		itemViewPassword.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(itemViewPassword.getEditText())) {
					checkPwd();
				}
			}
		});
		
		itemViewConfirm.addTextLengthCallBack(mCallBack);
		itemViewConfirm.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(itemViewConfirm.getEditText())) {
					checkPwdConfirm();
				}
			}
		});
		
		itemViewShopName.addTextLengthCallBack(mCallBack);
		itemViewShopName.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(itemViewShopName.getEditText())) {
					checkShopName();
				}
			}
		});
		
		itemViewShopOwner.addTextLengthCallBack(mCallBack);
		itemViewShopOwner.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(itemViewShopOwner.getEditText())) {
					checkShopOwner();
				}
			}
		});
		
		itemViewPhone.addTextLengthCallBack(mCallBack);
		itemViewPhone.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(itemViewPhone.getEditText())) {
					checkPhone();
				}
			}
		});
		
		itemViewEmail.addTextLengthCallBack(mCallBack);
		itemViewEmail.setFocuseLostListener(new GXLoseFocuseCallBack() {
			@Override
			public void loseFocuse() {
				if (!TextUtils.isEmpty(itemViewEmail.getEditText())) {
					checkEmail();
				}
			}
		});
	}
	
	/**
	 * The iv_state image flips its icon and the keep-state flag, then re-evaluates the button. The
	 * agreement text opens the agreement page. Register runs the full validation first and shows
	 * the wait dialog and sends the request only if every check passes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_state:
			if (isChooseSaveLoginState) {
				ivKeepState.setImageResource(R.mipmap.img_nochoose);
			}else {
				ivKeepState.setImageResource(R.mipmap.img_choosed);
			}
			isChooseSaveLoginState=!isChooseSaveLoginState;
			checkIsAllNotNull();
			break;
		case R.id.tv_useragree:
			IntentControl.toH5Activity(mActivity, ApiUrl.getUserAgreementHtmlUrl());
			break;
		case R.id.bt_register:
			// Set before validating so that an empty field produces its required message instead
			// of failing silently.
			isClickToCheckAll = true;
			if (checkIsInputRight()) {
				waitDialog.show();
				getDataFromNet();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the form from the current row texts plus the picked region values and a fixed client
	 * value of android, then posts it asynchronously. Each outcome dismisses the wait dialog and
	 * is passed to mHandler as a message, so toasts and navigation happen on the activity's
	 * thread.
	 */
	public void getDataFromNet() {
		HashMap<String, String> requestForm=new HashMap<>();
		requestForm.put("username", itemViewUsername.getEditText());
		requestForm.put("password", itemViewPassword.getEditText());
		requestForm.put("password_confirm", itemViewPassword.getEditText());
		requestForm.put("city_id",cityId+"");
		requestForm.put("area_id",areaId+"");
		requestForm.put("area_info", areaStr);
		requestForm.put("email", itemViewEmail.getEditText());
		requestForm.put("shop_owner", itemViewShopOwner.getEditText());
		requestForm.put("shop_name", itemViewShopName.getEditText());
		requestForm.put("phone", itemViewPhone.getEditText());
		requestForm.put("invitation_code", itemViewInvitation.getEditText());
		requestForm.put("client", "android");
		HttpNetwork.asyncPost(ApiUrl.getRegistUrl(), requestForm, new HttpCallback() {
			@Override
			public void onFailure(int errorCode, Exception e) {
				waitDialog.dismiss();
				Message msg=mHandler.obtainMessage();
				msg.obj=getString(R.string.notice_getinfofromnet_error);
				msg.what=0;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onSuccess(String body) {
				waitDialog.dismiss();
				// The response's datas object is read into a UserBean; a non-empty error field
				// means the server refused the registration and its text is shown.
				UserBean userBean = GXJsonUtils.getBeanFromJson(body, UserBean.class, "datas");
				if (!TextUtils.isEmpty(userBean.getError())) {
					Message msg=mHandler.obtainMessage();
					msg.obj=userBean.getError();
					msg.what=0;
					mHandler.sendMessage(msg);
				}else {
					Message msg2 =mHandler.obtainMessage();
					msg2.obj=userBean.getKey();
					// On success the user id goes into HttpNetwork.userid and into preferences
					// before the key is handed to the handler.
					HttpNetwork.userid=userBean.getUserid();
					GXSharedPrefeUtils.putSharedPreferencesString("userid",userBean.getUserid());
					msg2.what=1;
					mHandler.sendMessage(msg2);
				}
			}
		});
	}
	/**
	 * 控制按钮是否可点击
	 */
	private void checkIsAllNotNull() {
		// All nine text rows must be non-empty and the keep-state toggle on; for example, filling
		// everything except email leaves the button grey and disabled.
		if (!TextUtils.isEmpty(itemViewInvitation.getEditText())
				&&!TextUtils.isEmpty(itemViewRegion.getEditText())
				&&!TextUtils.isEmpty(itemViewUsername.getEditText())
				&&!TextUtils.isEmpty(itemViewPassword.getEditText())
				&&!TextUtils.isEmpty(itemViewConfirm.getEditText())
				&&!TextUtils.isEmpty(itemViewShopName.getEditText())
				&&!TextUtils.isEmpty(itemViewShopOwner.getEditText())
				&&!TextUtils.isEmpty(itemViewPhone.getEditText())
				&&!TextUtils.isEmpty(itemViewEmail.getEditText())
				&&isChooseSaveLoginState) {
			btRegist.setBackgroundColor(mActivity.getResources().getColor(R.color.ced5564));
			btRegist.setEnabled(true);
		}else {
			btRegist.setBackgroundColor(mActivity.getResources().getColor(R.color.ceeeeee));
			btRegist.setEnabled(false);
		}
	}
	/**
	 * 检查输入信息是否合法[若要检测所有输入信息，请为isClickToCheckAll变量赋值为true]
	 */
	private boolean checkIsInputRight() {
		// The checks run left to right and && stops at the first false, so only the first failing
		// field shows a message. For example, with a 9-digit phone and an empty email, only the
		// phone rule message appears and checkEmail is never called.
		if (checkInvitationCode()&&checkRegion()&&checkUserName()&&
			checkPwd()&&checkPwdConfirm()&&checkShopName()&&checkShopOwner()&&checkPhone()&&checkEmail()) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Returns true only for non-empty text that passes GXTextUtils.isEmail; invalid text shows the
	 * rule message, and empty text shows the required message only during a register press.
	 */
	public boolean checkEmail() {
		String mText = itemViewEmail.getEditText();
		if (!TextUtils.isEmpty(mText)) {
			if (!GXTextUtils.isEmail(mText)) {
				GXToast.showToast(mActivity, getString(R.string.notice_email_rule));
			}else {
				return true;
			}
		}else {
			if (isClickToCheckAll) {
				GXToast.showToast(mActivity, getString(R.string.notice_email_required));
				isClickToCheckAll=false;
			}
		}
		return false;
	}
	
	/**
	 * Accepts exactly 10 characters; for example, a 9-digit entry shows the phone rule message and
	 * returns false.
	 */
	public boolean checkPhone() {
		String mText = itemViewPhone.getEditText();
		if (!TextUtils.isEmpty(mText)) {
			if (mText.length() != 10) {
				GXToast.showToast(mActivity, getString(R.string.notice_phone_rule));
			}else {
				return true;
			}
		}else {
			if (isClickToCheckAll) {
				GXToast.showToast(mActivity, getString(R.string.notice_phone_required));
				isClickToCheckAll=false;
			}
		}
		return false;
	}
	/**
	 * The raw text must pass the character check first; it is then passed through getTextWithRule,
	 * and a result that is empty or made only of spaces is rejected with the min-length message.
	 */
	public boolean checkShopOwner() {
		String mText = itemViewShopOwner.getEditText();
		if (!TextUtils.isEmpty(mText)) {
			if (!GXTextUtils.isCharAndNumberAndSpaceAndLine(mText)) {
				GXToast.showToast(mActivity, "Shopowner "+getString(R.string.notice_no_specialchar));
			}else {
				mText=GXTextUtils.getTextWithRule(itemViewShopOwner.getEditText());
				if (TextUtils.isEmpty(mText)) {
					GXToast.showToast(mActivity, getString(R.string.notice_shopowne_minlength));
				}else if(TextUtils.isEmpty(mText.replace(" ",""))){
					GXToast.showToast(mActivity, getString(R.string.notice_shopowne_minlength));
				}else{
					return true;
				}
			}
		}else {
			if (isClickToCheckAll) {
				GXToast.showToast(mActivity, getString(R.string.notice_shopowner_required));
				isClickToCheckAll=false;
			}
		}
		return false;
	}
	/**
	 * Follows the same steps as checkShopOwner: character check on the raw text, then the
	 * getTextWithRule result must contain something other than spaces.
	 */
	public boolean checkShopName() {
		String mText = itemViewShopName.getEditText();
		if (!TextUtils.isEmpty(mText)) {
			if (!GXTextUtils.isCharAndNumberAndSpaceAndLine(mText)) {
				GXToast.showToast(mActivity, "Shopname "+getString(R.string.notice_no_specialchar));
			}else {
				mText=GXTextUtils.getTextWithRule(itemViewShopName.getEditText());
				if (TextUtils.isEmpty(mText)) {
					GXToast.showToast(mActivity, getString(R.string.notice_shopname_minlength));
				}else if(TextUtils.isEmpty(mText.replace(" ",""))){
					GXToast.showToast(mActivity, getString(R.string.notice_shopname_minlength));
				}else {
					return true;
				}
			}
		}else {
			if (isClickToCheckAll) {
				GXToast.showToast(mActivity, getString(R.string.notice_shopname_required));
				isClickToCheckAll=false;
			}
		}
		return false;
	}
	/**
	 * Compares the confirmation with the password text using exact, case-sensitive equality; any
	 * difference shows the mismatch message.
	 */
	public boolean checkPwdConfirm() {
		String mText = itemViewConfirm.getEditText();
		if (!TextUtils.isEmpty(mText)) {
			if (!mText.equals(itemViewPassword.getEditText())) {
				GXToast.showToast(mActivity, getString(R.string.notice_pswconfirm_equalto));
			}else {
				return true;
			}
		}else {
			if (isClickToCheckAll) {
				GXToast.showToast(mActivity, getString(R.string.notice_pswconfirm_required));
				isClickToCheckAll=false;
			}
		}
		return false;
	}
	
	/**
	 * The rules are checked in order, so "ab c" reports the space message rather than the length
	 * message. Text with no spaces needs at least 6 characters and must pass
	 * isCharAndNumberNoSpaceAndLine.
	 */
	public boolean checkPwd() {
		String mText = itemViewPassword.getEditText();
		if (!TextUtils.isEmpty(mText)) {
			if (mText.contains(" ")) {
				GXToast.showToast(mActivity, getString(R.string.notice_no_pwd_space));
			}else if(mText.length()<6){
				GXToast.showToast(mActivity, getString(R.string.notice_psw_minlength));
			}else if(!GXTextUtils.isCharAndNumberNoSpaceAndLine(mText)){
				GXToast.showToast(mActivity, "Password "+getString(R.string.notice_no_specialchar));
			}else {
				return true;
			}
		}else {
			if (isClickToCheckAll) {
				GXToast.showToast(mActivity, getString(R.string.notice_psw_required));
				isClickToCheckAll=false;
			}
		}
		return false;
	}
	
	/**
	 * Lengths are measured on the getTextWithRule result, not the raw input, and must be from 6 to
	 * 20 inclusive; the character check is also applied to that result.
	 */
	public boolean checkUserName() {
		String mText = itemViewUsername.getEditText();
		if (!TextUtils.isEmpty(mText)) {
			mText=GXTextUtils.getTextWithRule(itemViewUsername.getEditText());
			if(mText.length()<6){
				GXToast.showToast(mActivity, getString(R.string.notice_username_minlength));
			}else  if(mText.length()>20){
				GXToast.showToast(mActivity, getString(R.string.notice_username_maxlength));
			}else if(!GXTextUtils.isCharAndNumberAndSpaceAndLine(mText)){
				GXToast.showToast(mActivity, "Username "+getString(R.string.notice_no_specialchar));
			}else {
				return true;
			}
		}else {
			if (isClickToCheckAll) {
				GXToast.showToast(mActivity, getString(R.string.notice_username_require));
				isClickToCheckAll=false;
			}
		}
		return false;
	}
	/**
	 * Only requires non-empty text; the text comes from the picker's AREADETAIL in
	 * onActivityResult.
	 */
	public boolean checkRegion() {
		String mText = itemViewRegion.getEditText();
		if (!TextUtils.isEmpty(mText)) {
			return true;
		}else {
			if (isClickToCheckAll) {
				GXToast.showToast(mActivity, getString(R.string.notice_region_required));
				isClickToCheckAll=false;
			}
			return false;
		}
	}
	
	/**
	 * Any non-empty invitation code that is not exactly 7 characters long is rejected with a fixed
	 * message.
	 */
	public boolean checkInvitationCode() {
		String mText = itemViewInvitation.getEditText();
		if (!TextUtils.isEmpty(mText)) {
			if (mText.length()!=7) {
				GXToast.showToast(mActivity, "Wrong invitation code");
			}else {
				return true;
			}
		}else {
			if (isClickToCheckAll) {
				GXToast.showToast(mActivity, getString(R.string.notice_invitationcode_required));
				isClickToCheckAll=false;
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any reply to the area request that carries data is accepted. The three extras are stored
		// for the form, the detail is shown in the region row, and the button is re-evaluated
		// because the region row has no length callback.
		if(requestCode==FromActivityRequestCode.fromSelectArea&&null!=data){
			areaId = data.getStringExtra("AREAID");
			cityId = data.getStringExtra("CITYID");
			areaStr = data.getStringExtra("AREADETAIL");
			itemViewRegion.setEditText(areaStr);
			checkIsAllNotNull();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the login screen and closes this one; the event is still passed to the
		// superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			IntentControl.toLoginAc(mActivity);
			mActivity.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		// Each lifecycle override records its timestamp with AppStartTrace under this activity's
		// class name before calling the superclass.
		AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.RegisterActivity");
		super.onCreate(bundle);
	}
	
	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.RegisterActivity");
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.RegisterActivity");
		super.onStart();
	}
	
}
