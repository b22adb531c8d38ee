/*
 * Shows the signed-in user's profile (avatar, account name, gender) and lets the user change the
 * gender or upload a new avatar. The profile is fetched over HTTP, parsed into a UserInfo and
 * posted on EventBus. onMessageEvent is registered only between onStart and onStop, and it writes
 * the profile into the views on the main thread. A gender choice is shown at once and sent to the
 * server as "0", "1" or "2". An avatar comes from the camera or the gallery after a
 * storage-permission check and is uploaded on a background thread; a successful upload triggers a
 * fresh profile fetch through uploadHandler.
 */
package com.transsion.shopnc.fragment;

import com.transsion.shopnc.configs.IntConstant;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.groupview.TitleViewToHome;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.threads.NetRequestCallBack;
import com.transsion.shopnc.threads.UploadCropPhoto;
import com.transsion.shopnc.utils.GXPicCompressUtil;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoFragment extends BaseFragment {


    /**
     * Serves as the Logger tag and as the page name passed to StatisticsUtil.
     */
    private static final String TAG = "PersonalInfoFragment";
    @BindView(R.id.titleview_feedback)
    TitleViewToHome mTitleView;

    /**
     * Item 0 of the action sheet starts the camera path and item 1 the gallery path. Each path
     * first checks storage permission and may request it instead, resuming in
     * onRequestPermissionsResult. Any other position does nothing.
     */
    @OnClick(R.id.headImg)
    void selectAvatar() {
        Activity activity = getActivity();
        if (activity != null) {
            final AlertView alertView = new AlertView("Cancel", -1, new String[]{getString(R.string.take_phto), getString(R.string.select_album)}, activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0:
                            getPhotoFromCameraIsPermission();
                            break;
                        case 1:
                            getPhotoFromAlbumIsPermission();
                            break;
                    }
                }
            });
            alertView.show();
        }
    }

    /**
     * Opens the member center web page and records the click under TAG. onCreateView hides this
     * row unless Config.isGh is true.
     */
    @OnClick(R.id.membercenter)
    public void goMemberCenter() {
        IntentControl.toH5Activity(getActivity(), ApiUrl.getMemberCenterHtmlUrl());
        StatisticsUtil.clickEvent(TAG,"MemberStatus");
    }

    /**
     * The current gender is passed to AlertView as its second argument. It is -1 until a profile
     * with sex 0, 1 or 2 has arrived.
     */
    @OnClick(R.id.genderArea)
    void selectGender() {
        Activity activity = getActivity();
        if (activity != null) {
            final AlertView alertView = new AlertView("Cancel", gender, new String[]{getString(R.string.gender_confidential), getString(R.string.gender_male), getString(R.string.gender_female)}, activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Positions 0 to 2 are the same codes onMessageEvent reads from the server, so
                    // the position string itself is sent. For example, picking position 1 shows
                    // the male label and posts sex=1.
                    switch (position) {
                        case 0:
                            tvGender.setText(R.string.gender_confidential);
                            break;
                        case 1:
                            tvGender.setText(R.string.gender_male);
                            break;
                        case 2:
                            tvGender.setText(R.string.gender_female);
                            break;
                        // Any other position logs and returns before modifyUserInfo, so no request
                        // is sent.
                        default:
                            Log.e(TAG, "onItemClick: ");
                            return;
                    }
                    // The label changes before the server answers and is not restored if the
                    // request fails. The gender field is left alone until the next profile event.
                    modifyUserInfo(String.valueOf(position));
                }
            });
            alertView.show();
        }
    }


    @BindView(R.id.userHead)
    ImageView userHead;


    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.tvGender)
    TextView tvGender;

    @BindView(R.id.membercenter)
    View membercenter;

    public static PersonalInfoFragment newInstance() {
        Bundle args = new Bundle();
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_personal_info);
        // bind works on the inherited view, so it runs after setContentView. Every bound field,
        // mTitleView included, stays null until bind has run.
        ButterKnife.bind(this, view);
        initView();
        initData();
        initEvent();

        // The left icon acts as back, since its listener finishes the host activity. The
        // right-hand item is hidden and gets no listener.
        mTitleView.setAllText(R.mipmap.icon_arrar_left, "Personal information", null);
        mTitleView.setMoreVisible(false);
        mTitleView.setAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }, null);

        // membercenter stays visible only when Config.isGh is true for the application; otherwise
        // the row and its click target are gone.
        if (!Config.isGh(ShopApplicationLike.getInstance().getApplication())) {
            membercenter.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Refetches the profile each time the fragment becomes visible. The reply reaches the views
     * only while the fragment is registered with EventBus, which is between onStart and onStop.
     */
    @Override

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser){
            getUserInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // The profile is fetched once registered, so its reply can't come before the subscriber,
        // and again whenever the fragment becomes visible, so two requests may run back to back.
        getUserInfo();
    }

    /**
     * This unregister balances the register in onStart. EventBus rejects a second register of the
     * same subscriber, so without it the next onStart would throw.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the new sex code with the session key. A failure is only logged.
     */
    private void modifyUserInfo(String sex) {
        Map<String, String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);
        form.put("client", "android");
        form.put("sex", sex);
        HttpNetwork.asyncPost(ApiUrl.getUserModifyUrl(HttpNetwork.key), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Logger.d("modifyUserInfo failed");
            }

            @Override
            public void onSuccess(String body) {
                handleModifyUserInfoResponse(body);
            }
        });
    }

    /**
     * Requests the "profile" view of the current member. The reply is parsed and posted as an
     * event instead of being applied to the views directly, so the views are touched only on the
     * main thread, whatever thread runs the callback.
     */
    private void getUserInfo() {
        Map<String, String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);
        form.put("type", "profile");
        form.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getUserInfoUrl(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Logger.d("getUserInfo failed");
            }

            @Override
            public void onSuccess(String body) {
                handleGetUserInfoResponse(body);
            }
        });
    }

    /**
     * Holds the last gender code read from the server, 0, 1 or 2, or -1 before any profile with
     * one of those codes arrives. An unknown code leaves it unchanged.
     */
    private int gender = -1;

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
     * Applies a profile to the views on the main thread. The isAdded check keeps a late event from
     * reaching Glide.with while getActivity() has nothing to return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfo event) {
        if (!isAdded()) {
            return;
        }
        Glide.with(getActivity()).load(event.avatar).into(userHead);
        tvAccount.setText(event.name);
        // A known code sets both gender and the label. Any other non-null value shows the
        // confidential label but keeps the previous gender, and a null sex clears the label.
        if (event.sex != null) {
            switch (event.sex) {
                case "0":
                    gender = 0;
                    tvGender.setText(R.string.gender_confidential);
                    break;
                case "1":
                    gender = 1;
                    tvGender.setText(R.string.gender_male);
                    break;
                case "2":
                    gender = 2;
                    tvGender.setText(R.string.gender_female);
                    break;
                default:
                    tvGender.setText(R.string.gender_confidential);
                    break;

            }
        } else {
            tvGender.setText(null);
        }
    }

    /**
     * Logs the raw reply to a gender change. A malformed body, or a missing "datas" object that
     * makes the chain throw a NullPointerException, is caught and printed.
     */
    private void handleModifyUserInfoResponse(String response) {
        Logger.t(TAG).d(response);
        if (!TextUtils.isEmpty(response)) {
            try {

                new JSONObject(response).optJSONObject("datas").optString("sex");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a UserInfo from datas.member_info and posts it. If either object is missing,
     * optJSONObject returns null, the NullPointerException lands in the second catch, and nothing
     * is posted. A missing string key becomes an empty string through optString.
     */
    private void handleGetUserInfoResponse(String response) {
        Logger.t(TAG).d(response);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject member_info = new JSONObject(response).optJSONObject("datas").optJSONObject("member_info");
                UserInfo user = new UserInfo();
                user.name = member_info.optString("user_name");
                user.avatar = member_info.optString("avatar");
                user.sex = member_info.optString("sex");
                user.memberId = member_info.optString("member_id");

                EventBus.getDefault().post(user);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Carries a parsed profile from handleGetUserInfoResponse to onMessageEvent; EventBus routes
     * the event to subscribers by this type.
     */
    class UserInfo {
        String name;
        String avatar;
        String sex;
        String memberId;
        String point;
        String levelName;
    }

    /**
     * Starts the camera when storage write permission is held. Otherwise it requests the
     * permission with code 1005, so a grant resumes the camera path in onRequestPermissionsResult.
     */
    public void getPhotoFromCameraIsPermission() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getPhotoFromCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1005);
        }
    }

    /**
     * Launches the capture activity only if some app can handle it; if none can, the tap does
     * nothing. Code 2001 routes the result to the camera branch of onActivityResult.
     */
    public void getPhotoFromCamera() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 2001);
            }
        }
    }

    /**
     * Makes the same check as the camera path, but uses code 1006 so that a grant resumes the
     * gallery pick.
     */
    public void getPhotoFromAlbumIsPermission() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getPhotoFromAlbum();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1006);
        }
    }

    /**
     * Opens an image picker whose result arrives in onActivityResult under IntConstant.PICK_PHOTO.
     * Unlike the other launchers, it doesn't check for an attached activity.
     */
    public void getPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, IntConstant.PICK_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Activity activity = getActivity();
        // an interrupted permission request delivers an empty result array
        if (activity != null && grantResults.length > 0) {
            // The request code picks the path to resume: 1005 for the camera, 1006 for the
            // gallery. Only the first result is read because each request asks for a single
            // permission.
            if (1005 == requestCode) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhotoFromCamera();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED){
                    // The rationale check is false once the system will no longer prompt, for
                    // example after the user chose not to be asked again. In that case a toast
                    // points to the settings screen; a plain denial shows nothing.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //用户点击了禁止
                        GXToast.showToast(activity,"you have denied the permission, go to setting to open it");
                    }
                }

            } else if (1006 == requestCode) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhotoFromAlbum();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED){
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        GXToast.showToast(activity,"you have denied the permission, go to setting to open it");
                    }
                }
            }
        }
    }

    private GXPicCompressUtil gxPicOpeUtils = new GXPicCompressUtil();

    /**
     * Gets the upload outcome from the worker thread. 0 means success and refetches the profile so
     * the new avatar is shown; 1 means failure and is ignored. A Handler built without a Looper is
     * bound to the thread that constructs the fragment.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getUserInfo();
                    break;
                case 1:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            switch (requestCode) {
                // The capture intent gives no output location, so the camera returns a small
                // Bitmap in the "data" extra. That Bitmap is uploaded on a new thread, and the
                // callback's result is handed to uploadHandler rather than acted on from the
                // worker thread.
                case 2001:
                    if (resultCode == Activity.RESULT_OK) {
                        GXToast.showToast(activity, "Uploading");
                        Bundle extras = data.getExtras();
                        Bitmap imageBitmap = (Bitmap) extras.get("data");
                        UploadCropPhoto uploadCropPhoto = new UploadCropPhoto(imageBitmap
                                , new NetRequestCallBack() {
                            @Override
                            public void callResult(boolean result) {
                                if (result) {
                                    uploadHandler.sendEmptyMessage(0);
                                } else {
                                    uploadHandler.sendEmptyMessage(1);
                                }
                            }
                        });
                        Thread readThread = new Thread(uploadCropPhoto);
                        readThread.start();
                    }
                    break;
                // The picked content Uri is turned into a file path through the MediaStore DATA
                // column, and that path is uploaded the same way. Any failure here, such as a null
                // cursor or one with no rows, is caught and shown as a toast.
                case IntConstant.PICK_PHOTO:
                    if (resultCode == Activity.RESULT_OK) {
                        GXToast.showToast(activity, "Uploading");

                        try {
                            Uri originalUri = data.getData();
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = activity.managedQuery(originalUri, proj, null, null, null);
                            //获得用户选择的图片的索引值
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            //将光标移至开头 ，这个很重要，不小心很容易引起越界
                            cursor.moveToFirst();
                            //最后根据索引值获取图片路径
                            String path = cursor.getString(column_index);
                            UploadCropPhoto uploadCropPhoto = new UploadCropPhoto(path
                                    , new NetRequestCallBack() {
                                @Override
                                public void callResult(boolean result) {
                                    if (result) {
                                        uploadHandler.sendEmptyMessage(0);
                                    } else {
                                        uploadHandler.sendEmptyMessage(1);
                                    }
                                }
                            });

                            Thread readThread = new Thread(uploadCropPhoto);
                            readThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            GXToast.showToast(activity, "choice picture error");
                        }
                    }

                    break;
            }
            // super runs after the branches, and only while the fragment has an activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
