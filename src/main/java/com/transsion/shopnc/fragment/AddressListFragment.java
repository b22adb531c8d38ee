/*
 * Shows the user's delivery addresses in a list and reloads them from the server whenever the
 * fragment resumes or becomes visible. getAddressList sends the key from HttpNetwork, and
 * handleResponse turns the JSON reply into Address objects, checking the one whose id matches the
 * chooseDefaultId argument. The adapter and empty view are updated through the Handler created in
 * onCreate, so onCreate has to run before a load completes. Deleting goes through a confirm dialog
 * and then postDelAddress, which reloads the list whether the request succeeds or fails.
 */
package com.transsion.shopnc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.AddressEditActivity;
import com.transsion.shopnc.adapter.AddressListAdapter;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.model.Address;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListFragment extends BaseFragment {

    private static final String TAG = "AddressListFragment";
    @BindView(R.id.topTitle)
    TextView topTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Read from the "choose" argument in onCreate and passed to the adapter; stays false when no
     * arguments were given.
     */
    boolean chooseMode = false;
    AddressListAdapter adapter;
    /**
     * Created in onCreate on the thread running it; network callbacks post their UI work through
     * it so the adapter is changed on that thread.
     */
    private Handler handler;
    /**
     * Kept so onDestroyView can release the ButterKnife bindings; set to null after unbinding so a
     * second call does nothing.
     */
    private Unbinder unbinder;


    @OnClick(R.id.topBack)
    void back(){
        // getActivity returns null once the fragment is detached, and the finish is skipped then.
        Activity activity = getActivity();
        if(activity!=null){
            activity.finish();
        }
    }

    @OnClick(R.id.fab)
    void goAddAddress(){
        Activity activity = getActivity();
        if(activity!=null){
            Intent intent = new Intent(activity, AddressEditActivity.class);
            // Opens the edit screen with "addAddress" set to true; when the user comes back,
            // onResume reloads the list so a new address appears.
            intent.putExtra("addAddress",true);
            activity.startActivity(intent);
            StatisticsUtil.clickEvent(TAG,"toAddressEdit");
        }
    }

    /**
     * Id of the address to pre-check, from the "chooseDefaultId" argument; null when no arguments
     * were passed, and then no row is checked.
     */
    String defaultId;
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in AddressEditActivity show on return.
        getAddressList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            chooseMode = bundle.getBoolean("choose");
            defaultId = bundle.getString("chooseDefaultId");
        }

        handler = new Handler();

        // Starts with null data; rows arrive later through setNewData in handleResponse.
        adapter = new AddressListAdapter(this,null,chooseMode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // setContentView and the view field come from BaseFragment; ButterKnife binds against that
        // view, so it must be set first.
        setContentView(R.layout.fragment_address_list);

        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        initEvent();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(view.getContext())
                        .color(Color.parseColor("#dbdbdb"))
                        .size(1)
                        .margin(30,30)
                        .build());
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes a repeated call, or a call when onCreateView never ran, do nothing.
        if(unbinder!=null){
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 设置无地址时的提示图
     */
    private void setEmptyView(){
        Activity activity = getActivity();
        // Returns early when the fragment is detached or its views are not bound, for example when
        // a failed request answers after the screen was left.
        if(adapter==null||activity==null||recyclerView==null){
            return;
        }
        // Inflated with the RecyclerView's parent for layout params but not attached to it; the
        // adapter itself displays it when it has no rows.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_no_address,(ViewGroup) recyclerView.getParent(),false);
        emptyView.findViewById(R.id.newAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAddAddress();
            }
        });
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads again when shown to the user, for example when paged into view, in addition to the
        // load in onResume.
        if(isVisibleToUser) {
            getAddressList();
        }
    }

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
     * 获取收货地址数据
     */
    private void getAddressList(){
        Map<String, String> form = new HashMap<>();
        // Only the key is sent; the server answers with the whole address list.
        form.put("key", HttpNetwork.key);
        HttpNetwork.asyncPost(ApiUrl.getAddressUrl(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Logger.d("address list got no data");
                // The empty view is set through the handler so the adapter changes on the
                // handler's thread, not the callback's.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setEmptyView();
                    }
                });
            }

            @Override
            public void onSuccess(String body) {
                // The body is parsed inside the callback; only the adapter update is posted to the
                // handler.
                handleResponse(body);
            }
        });
    }

    /**
     * Holds the latest confirm dialog so its own listener can close it; each delAddress call
     * replaces it.
     */
    GXDialog mDialog;
    /**
     * 删除地址
     * @param id
     */
    public void delAddress(final String id) {

        GXDialog.Builder builder = new GXDialog.Builder(getActivity());
        // The listener given to create sends the delete for this id and then cancels the dialog
        // held in mDialog.
        mDialog = builder.create("Delete?", "Confirm", "Cancel",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postDelAddress(id);
                        if (mDialog != null) {
                            mDialog.cancel();

                        }
                    }
                });
        mDialog.show();
    }

    /**
     * 删除地址网络请求
     * @param id
     */
    public void postDelAddress(final String id) {
        Map<String, String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);
        // Sends the key together with the id of the address to remove.
        form.put("address_id", id);
        HttpNetwork.asyncPost(ApiUrl.getAddressDeleteUrl(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Logger.d("address delete got no data");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is reloaded after a failed delete as well, so the rows match
                        // what the server still holds.
                        getAddressList();
                    }
                });
            }

            @Override
            public void onSuccess(String body) {
                if(!TextUtils.isEmpty(body)){
                    try {
                        JSONObject json = new JSONObject(body);
                        json.optInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Reloads after any reply, whatever its code, so a deleted row disappears only
                // once the server's list no longer contains it.
                getAddressList();
            }
        });
    }

    /**
     * 处理地址数据
     * @param response
     */
    private void handleResponse(String response){
        Logger.t(TAG).d(response);
        if(!TextUtils.isEmpty(response)){
            try {
                JSONObject json = new JSONObject(response);
                JSONObject datas = json.optJSONObject("datas");
                // If "datas" or "address_list" is missing, a NullPointerException is thrown here.
                // The catch below sets the empty view; rows already shown stay, as on a failure.
                JSONArray addressList  = datas.optJSONArray("address_list");
                final int len = addressList.length();
                final ArrayList<Address> list = new ArrayList<>();
                for(int i=0;i<len;i++){
                    JSONObject obj = addressList.optJSONObject(i);
                    Address address = new Address();
                    address.setAddress_id(obj.optString("address_id"));
                    // Pre-checks the matching row: with defaultId "12", only the address whose
                    // address_id is "12" is checked.
                    if(defaultId!=null && defaultId.equals(address.getAddress_id())){
                        address.setChecked(true);
                    }
                    address.setAddress(obj.optString("address"));
                    address.setPhone(obj.optString("mob_phone"));
                    address.setReceiver(obj.optString("true_name"));
                    address.setArea_info(obj.optString("area_info"));
                    address.setIs_available(obj.optBoolean("is_available"));
                    address.setArea_info(obj.optString("area_info"));
                    address.setArea_id(obj.optString("area_id"));
                    address.setCity_id(obj.optString("city_id"));
                    String pincode = obj.optString("pincode");
                    // A pincode of "0" is shown as blank; any other value, an empty one included,
                    // is kept as it is.
                    if("0".equals(pincode)){
                        pincode = "";
                    }
                    address.setPincode(pincode);
                    address.setLandmark(obj.optString("landmark"));
                    // Only the string "1" marks the default address; "0", a missing key or any
                    // other value gives false.
                    address.setDefault("1".equals(obj.optString("is_default")));
                    list.add(address);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With zero rows the empty view is set before the empty list is handed
                        // over, so the placeholder shows instead of a blank list.
                        if(list.size()<1){
                            setEmptyView();
                        }
                        adapter.setNewData(list);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setEmptyView();
                    }
                });
            }

        }
    }

}
