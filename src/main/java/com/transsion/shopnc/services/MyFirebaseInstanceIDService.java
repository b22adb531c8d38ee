/*
 * On each InstanceID token refresh, saves the new token to shared preferences and, if a user key
 * is saved, posts the token to the push endpoint together with that key. The request form carries
 * the key and a Base64 form of "key=<user key>&GToken=<token>", and both success and failure
 * replies are ignored. sendRegistrationToServer has an empty body.
 */
package com.transsion.shopnc.services;

import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.LogUtils;

import java.util.HashMap;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onCreate() {
        LogUtils.e("tag","启动中");
        super.onCreate();
    }

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        LogUtils.e(TAG,"开始获取自己ID");
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        LogUtils.e(TAG, "Refreshed token: " + refreshedToken);
        // An empty or null token is neither stored nor sent.
        if (!TextUtils.isEmpty(refreshedToken)){
            GXSharedPrefeUtils.putSharedPreferencesString("GOOGLEPUSHID",refreshedToken);

            // Without a saved user key, only the token is stored.
            if (!TextUtils.isEmpty(GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"))){
                //当我得到自己的id后想后台发送我的id和key 编码后的post请求
                HashMap<String,String> requestForm = new HashMap<String,String>();
                byte[] bytesKey = ("key=" + GXSharedPrefeUtils.getSharedPreferencesString("USERKEY") + "&GToken=" + refreshedToken).getBytes();
                //进行base64编码处理
                String base64key = new String(Base64.encode(bytesKey, Base64.DEFAULT));
                requestForm.put("push_value", base64key);
                requestForm.put("key", GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"));
                // Both callbacks are empty, so a failed post is not retried here; the next token
                // refresh is the next chance to send.
                HttpNetwork.asyncPost(ApiUrl.getPushAndUserIdUrl(), requestForm, new HttpCallback() {
                    @Override
                    public void onFailure(int code, Exception e) {
                    }

                    @Override
                    public void onSuccess(String response) {
                    }
                });
            }
        }



        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}
