/*
 * Lets the user add or edit a shipping address. save() checks the form, builds an Address and
 * sends it to the add or the edit endpoint, and handleEditAddressResponse() reads the reply to
 * show a server error or close the host activity. The factory methods store the data in the
 * arguments Bundle. onCreate() reads that Bundle into address, addressInfo, areaId and cityId, and
 * onCreateView() fills the fields from those objects. Region choice goes through SelectAreaLevel1,
 * whose result lands in onActivityResult() and replaces the area and city ids that save() later
 * sends. The static INDIA flag, set in onCreate(), decides whether pincode and landmark are shown,
 * checked and sent, and failure callbacks reach the UI through the shared static handler.
 */
package com.transsion.shopnc.fragment;

import com.transsion.shopnc.configs.FromActivityRequestCode;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.SelectAreaLevel1;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.model.Address;
import com.transsion.shopnc.model.OrderConfirmAddress;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditFragment extends BaseFragment {
    /**
     * Used both as the logger tag and as the screen name passed to StatisticsUtil click events.
     */
    private static final String TAG = "AddressEditFragment";
    /**
     * Only newInstance() sets this key; its value supplies the address_id and initial field values
     * in edit mode.
     */
    public static final String ARG_ADDRESS = "address";
    /**
     * Static, so every instance shares it; a no-argument Handler binds to the Looper of the thread
     * that first loads this class, and all posted Runnables run there.
     */
    private static Handler handler = new Handler();
    /**
     * When true, save() calls addAddress() and the title reads "Add New Shipping Address";
     * onCreate() treats a missing key as false.
     */
    public static final String ARG_NEW_ADDRESS = "addAddress";
    /**
     * Prefill source for add mode: only phone, receiver, region text and the area and city ids are
     * copied from it.
     */
    public static final String ARG_ADDRESS_INFO = "addressInfo";
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_region)
    TextView et_region;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.et_pincode)
    EditText et_pincode;
    @BindView(R.id.et_landmark)
    EditText et_landmark;
    @BindView(R.id.linePincode)
    View linePincode;
    @BindView(R.id.lineLandmark)
    View lineLandmark;
    @BindView(R.id.switchDefault)
    CheckBox switchDefault;
    @BindView(R.id.topTitle)
    TextView topTitle;
    /**
     * Region state: first seeded from address, then overridden by addressInfo, and replaced again
     * by onActivityResult() or getUserArea(); only areaId and cityId reach the saved Address.
     */
    private String areaStr;
    private String areaId;
    private String cityId;
    /**
     * Set only in getUserArea(): true only when the reply has no error and area_id, city_id and
     * area_info are all non-empty.
     */
    private boolean fixedAddress = false;
    private Address address;
    private Address addressInfo;
    /**
     * The Address last handed to addAddress(); handleEditAddressResponse() stamps the server's
     * address_id on it and posts it in add mode.
     */
    private Address addressAdded;
    boolean newAddress;
    /**
     * Created in save() after the request has been started and dismissed by the request callbacks;
     * it cannot be cancelled by the user.
     */
    ProgressDialogFragment progressDialogFragment;
    @BindView(R.id.pinCodeArea)
    View pinCodeArea;
    @BindView(R.id.landmarkArea)
    View landmarkArea;
    /**
     * Static, so the value computed by the most recently created instance applies to all
     * instances.
     */
    public static boolean INDIA = false;

    /**
     * The three init hooks are empty; onCreateView() calls them right after view binding.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Checks run in form order, and the first one that fails shows a toast and returns before any
     * request or dialog is created.
     */
    @OnClick(R.id.save)
    void save() {
        // A detached fragment has no activity, so a click then does nothing.
        Activity activity = getActivity();
        if (activity != null) {
            String receiver = etName.getText().toString();
            if (TextUtils.isEmpty(receiver)) {
                GXToast.showToast(activity, "Receiver is required!");
                return;
            }
            String phone = et_phone.getText().toString();
            // Length is checked before isNumeric, so "12345" is rejected for having 5 characters,
            // and both failures show the same message.
            if (TextUtils.isEmpty(phone) || phone.length() != 10) {
                GXToast.showToast(activity, "Please enter 10-digit mobile number!");
                return;
            } else {
                if (!Utils.isNumeric(phone)) {
                    GXToast.showToast(activity, "Please enter 10-digit mobile number!");
                    return;
                }
            }
            // Outside INDIA mode pincode and landmark stay null, and addAddress() and
            // editAddress() also skip them in that mode.
            String pincode = null;
            if (INDIA) {
                pincode = et_pincode.getText().toString();
                // The pincode must be exactly 6 characters and pass Utils.isNumeric.
                if (TextUtils.isEmpty(pincode) || pincode.length() != 6) {
                    GXToast.showToast(activity, "Please enter 6-digit pincode number!");
                    return;
                } else {
                    if (!Utils.isNumeric(pincode)) {
                        GXToast.showToast(activity, "Please enter 6-digit pincode number!");
                        return;
                    }
                }
            }

            // Checks the shown region text, not areaId or cityId.
            String area = et_region.getText().toString();
            if (TextUtils.isEmpty(area)) {
                GXToast.showToast(activity, "Region is required!");
                return;
            }
            String addressStr = et_address.getText().toString();
            if (TextUtils.isEmpty(addressStr)) {
                GXToast.showToast(activity, "Address is required!");
                return;
            }
            String landmark = null;
            if (INDIA) {
                landmark = et_landmark.getText().toString();
                if (TextUtils.isEmpty(landmark)) {
                    GXToast.showToast(activity, "Landmark is required!");
                    return;
                }
            }
            boolean defaultAddress = switchDefault.isChecked();
            // A fresh object is built; only the edit path copies address_id, so an add request
            // carries none.
            Address tmp = new Address();
            if (address != null) {
                tmp.setAddress_id(address.getAddress_id());
            }
            tmp.setReceiver(receiver);
            tmp.setPhone(phone);
            tmp.setAddress(addressStr);
            tmp.setArea_info(area);
            tmp.setDefault(defaultAddress);

            // Area and city ids come from the fragment fields, which onActivityResult() may have
            // replaced, not from address.
            tmp.setArea_id(areaId);
            tmp.setCity_id(cityId);
            tmp.setPincode(pincode);
            tmp.setLandmark(landmark);
            // The endpoint depends only on the newAddress flag, not on whether address is null.
            if (newAddress) {
                addAddress(tmp);
            } else {
                editAddress(tmp);
            }
            progressDialogFragment = new ProgressDialogFragment();
            progressDialogFragment.setCancelable(false);
            progressDialogFragment.show(getChildFragmentManager(), "progressDialogFragment");
            StatisticsUtil.clickEvent(TAG, "toSaveAddress");
        }
    }

    /**
     * The click is logged even when the fragment has no activity to finish.
     */
    @OnClick(R.id.back)
    void back() {
        Activity activity = getActivity();
        StatisticsUtil.clickEvent(TAG, "toBack");
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Opens SelectAreaLevel1 with AREACODE 0 and isEditAddress true; starting it from the fragment
     * routes the result to this fragment's onActivityResult() under fromSelectArea.
     */
    @OnClick(R.id.reginArea)
    void selectRegin() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent mIntent = new Intent(activity, SelectAreaLevel1.class);
            mIntent.putExtra("AREACODE", 0);
            mIntent.putExtra("isEditAddress", true);
            StatisticsUtil.clickEvent(TAG, "toSelectAreaLevel");
            startActivityForResult(mIntent, FromActivityRequestCode.fromSelectArea);
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * Edit-mode factory. With a null address the Bundle stays empty, so newAddress is false and
     * save() takes the edit path with no address_id.
     */
    public static AddressEditFragment newInstance(Address address) {
        Bundle args = new Bundle();
        if (address != null) {
            args.putParcelable(ARG_ADDRESS, address);
        }
        AddressEditFragment fragment = new AddressEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Add-mode factory: always sets ARG_NEW_ADDRESS, and addressInfo is optional prefill.
     */
    public static AddressEditFragment newAddInstance(Address address) {
        Bundle args = new Bundle();
        AddressEditFragment fragment = new AddressEditFragment();
        args.putBoolean(ARG_NEW_ADDRESS, true);
        if (address != null) {
            args.putParcelable(ARG_ADDRESS_INFO, address);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INDIA = Config.isIndia() && !Config.isGh(ShopApplicationLike.getInstance().getApplication());
        // Both factories always set a Bundle, even an empty one, so args is non-null for fragments
        // built through them.
        Bundle args = getArguments();
        address = args.getParcelable(ARG_ADDRESS);
        addressInfo = args.getParcelable(ARG_ADDRESS_INFO);
        if (address != null) {
            areaStr = address.getArea_info();
            areaId = address.getArea_id();
            cityId = address.getCity_id();
        }
        // Runs after the address block, so addressInfo's ids win when both are present.
        if (addressInfo != null) {
            areaId = addressInfo.getArea_id();
            cityId = addressInfo.getCity_id();
        }
        newAddress = args.getBoolean(ARG_NEW_ADDRESS, false);
        if (!newAddress && address != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_address_edit);
        // Binding must come before the init hooks and the field setup below, because every bound
        // field is null until then.
        ButterKnife.bind(this, this.view);
        initView();
        initData();
        initEvent();
        // Hides the pincode and landmark rows and their dividers, matching save(), which skips
        // those checks outside INDIA mode.
        if (!INDIA) {
            linePincode.setVisibility(View.GONE);
            lineLandmark.setVisibility(View.GONE);
            pinCodeArea.setVisibility(View.GONE);
            landmarkArea.setVisibility(View.GONE);
        }
        // Turning horizontal scrolling off lets the address text wrap onto several lines.
        et_address.setHorizontallyScrolling(false);
        // Each non-empty value is copied in and the cursor moved to its end with setSelection.
        if (address != null) {
            String addressDetail = address.getAddress();
            if (!TextUtils.isEmpty(addressDetail)) {
                et_address.setText(addressDetail);
                et_address.setSelection(addressDetail.length());
            }
            String phone = address.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                et_phone.setText(phone);
                et_phone.setSelection(phone.length());
            }
            String name = address.getReceiver();
            if (!TextUtils.isEmpty(name)) {
                etName.setText(name);
                etName.setSelection(name.length());
            }
            // The getArea_info() text set two lines below replaces this value.
            et_region.setText(address.getRegion());
            switchDefault.setChecked(address.isDefault());
            et_region.setText(address.getArea_info());
            // Pincode and landmark are filled even when their rows are hidden.
            et_pincode.setText(address.getPincode());
            et_landmark.setText(address.getLandmark());
        }
        // The add-mode prefill leaves the detailed address and the default switch untouched.
        if (newAddress) {
            topTitle.setText("Add New Shipping Address");
            if (addressInfo != null) {
                String phone = addressInfo.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    et_phone.setText(phone);
                    et_phone.setSelection(phone.length());
                }
                String name = addressInfo.getReceiver();
                if (!TextUtils.isEmpty(name)) {
                    etName.setText(name);
                    etName.setSelection(name.length());
                }
                String addressDetail = addressInfo.getArea_info();
                if (!TextUtils.isEmpty(addressDetail)) {
                    et_region.setText(addressDetail);
                }
            }
        } else {
            topTitle.setText("Edit Shipping Address");
        }
        return view;
    }

    /**
     * Fetches the user's area with the USERKEY stored in shared preferences; a failed request
     * changes nothing.
     */
    private void getUserArea() {
        String key = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        HttpNetwork.asyncGet(ApiUrl.getUserArea(key), new HttpCallback() {
            @Override
            public void onFailure(int code, Exception e) {
            }

            @Override
            public void onSuccess(String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject re = new JSONObject(content);
                        JSONObject data = re.optJSONObject("datas");
                        if (data != null) {
                            String error = data.optString("error");
                            // An empty error string counts as success; any error text returns with
                            // no state changed.
                            if (TextUtils.isEmpty(error)) {
                                fixedAddress = true;
                            } else {
                                return;
                            }
                            // A missing field clears fixedAddress but keeps the old value: a reply
                            // with area_id and area_info but no city_id leaves cityId as it was.
                            String areaIdCode = data.optString("area_id");
                            if (!TextUtils.isEmpty(areaIdCode)) {
                                areaId = areaIdCode;
                            } else {
                                fixedAddress = false;
                            }
                            String cityIdCode = data.optString("city_id");
                            if (!TextUtils.isEmpty(cityIdCode)) {
                                cityId = cityIdCode;
                            } else {
                                fixedAddress = false;
                            }
                            String area_info = data.optString("area_info");
                            if (!TextUtils.isEmpty(area_info)) {
                                areaStr = area_info;
                                // The text is set inside a Runnable posted to handler, and the
                                // null check covers views that have already been unbound.
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (et_region != null) {
                                                et_region.setText(areaStr);
                                            }
                                        }
                                    });
                                }
                            } else {
                                fixedAddress = false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Records the Address in addressAdded before the request so the response handler can attach
     * the new id to it.
     */
    private void addAddress(Address address) {
        Map<String, String> map = new HashMap<>();
        map.put("key", HttpNetwork.key);//用户已登录的key值
        if (address != null) {
            addressAdded = address;
            map.put("true_name", address.getReceiver());//收货人姓名
            map.put("mob_phone", address.getPhone());//收货人手机
            map.put("city_id", address.getCity_id());//市级地区id
            map.put("area_id", address.getArea_id());//县级地区id
            map.put("address", address.getAddress());//收货人能详细地址，不包含地区信息
            map.put("area_info", address.getArea_info());//完整地址信息 “广东 深圳市 宝安区”
            map.put("is_default", address.isDefault() ? "1" : "0");//是否作为默认收货地址 1:是 0:否
            if (INDIA) {
                map.put("pincode", address.getPincode());
                map.put("landmark", address.getLandmark());
            }
        }
        // Failure posts a toast and the dialog dismissal through handler; success dismisses the
        // dialog directly and passes the body on with newAddress true.
        HttpNetwork.asyncPost(ApiUrl.getAddressAddUrl(), map, new HttpCallback() {
            @Override
            public void onFailure(int code, Exception e) {
                Logger.d("address list got no data");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            GXToast.showToast(activity, "add address failed!");
                        }
                        if (progressDialogFragment != null) {
                            progressDialogFragment.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String content) {
                if (progressDialogFragment != null) {
                    progressDialogFragment.dismiss();
                }
                handleEditAddressResponse(content, true);
            }
        });
    }

    /**
     * Sends the same fields as addAddress() plus address_id, and leaves addressAdded unchanged.
     */
    private void editAddress(Address address) {
        Map<String, String> map = new HashMap<>();
        map.put("key", HttpNetwork.key);//用户已登录的key值
        if (address != null) {
            map.put("true_name", address.getReceiver());//收货人姓名
            map.put("mob_phone", address.getPhone());//收货人手机
            map.put("city_id", address.getCity_id());//市级地区id
            map.put("area_id", address.getArea_id());//县级地区id
            map.put("address", address.getAddress());//收货人能详细地址，不包含地区信息
            map.put("area_info", address.getArea_info());//完整地址信息 “广东 深圳市 宝安区”
            map.put("is_default", address.isDefault() ? "1" : "0");//是否作为默认收货地址 1:是 0:否
            map.put("address_id", address.getAddress_id());//地址id
            if (INDIA) {
                map.put("pincode", address.getPincode());
                map.put("landmark", address.getLandmark());
            }
        }
        HttpNetwork.asyncPost(ApiUrl.getAddressEditUrl(), map, new HttpCallback() {
            @Override
            public void onFailure(int code, Exception e) {
                Logger.d("address list got no data");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            GXToast.showToast(activity, "edit address failed!");
                        }
                        if (progressDialogFragment != null) {
                            progressDialogFragment.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String content) {
                if (progressDialogFragment != null) {
                    progressDialogFragment.dismiss();
                }
                handleEditAddressResponse(content, false);
            }
        });
    }

    /**
     * address_id is sent only when id is non-empty; only a failure gives feedback, as a toast
     * posted through handler.
     */
    private void getAddress(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("key", HttpNetwork.key);//用户已登录的key值
        if (!TextUtils.isEmpty(id)) {
            map.put("address_id", id);//地址id
        }
        HttpNetwork.asyncPost(ApiUrl.getAddressInfoUrl(), map, new HttpCallback() {
            @Override
            public void onFailure(int code, Exception e) {
                Logger.d("get address got no data");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            GXToast.showToast(activity, "get address failed!");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String content) {

            }
        });
    }

    /**
     * The newAddress parameter shadows the field. An empty body does nothing, so the activity
     * stays open; a server error text is toasted and also keeps it open.
     */
    private void handleEditAddressResponse(String content, final boolean newAddress) {
        Logger.t(TAG).d(content);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject re = new JSONObject(content);
                int code = re.optInt("code");
                JSONObject data = re.optJSONObject("datas");
                if (data != null) {
                    final String error = data.optString("error");
                    // An empty error string means success, and execution falls through to the id
                    // handling.
                    if (TextUtils.isEmpty(error)) {

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        return;
                    }
                    String addressId = data.optString("address_id");
                    // For example, a reply whose datas holds address_id "15" sets that id on
                    // addressAdded before it is posted.
                    if (!TextUtils.isEmpty(addressId) && addressAdded != null) {
                        addressAdded.setAddress_id(addressId);
                    }
                    // In add mode an OrderConfirmAddress marked OPERATE_NEW_ADDED is posted on the
                    // default EventBus, with the address attached when one was recorded.
                    if (newAddress) {
                        OrderConfirmAddress confirmAddress = new OrderConfirmAddress();
                        if (addressAdded != null) {
                            confirmAddress.setAddress(addressAdded);
                        }
                        confirmAddress.setOperate(OrderConfirmAddress.OPERATE_NEW_ADDED);
                        StatisticsUtil.clickEvent(TAG, "toOrderConfirmation");
                        EventBus.getDefault().post(confirmAddress);
                    }
                }
                // Also reached when the reply has no datas object, so the activity closes in that
                // case too.
                finishActivity();
            } catch (JSONException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            GXToast.showToast(activity, newAddress ? "add address failed!" : "edit address failed!");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the host activity if the fragment is still attached.
     */
    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned Intent for this request applies, and a
        // missing extra sets the field to null.
        if (requestCode == FromActivityRequestCode.fromSelectArea && data != null) {
            areaId = data.getStringExtra("AREAID");
            cityId = data.getStringExtra("CITYID");
            areaStr = data.getStringExtra("AREADETAIL");
            // address is updated too, though save() reads areaId and cityId from the fields.
            if (address != null) {
                address.setArea_id(areaId);
                address.setCity_id(cityId);
            }
            et_region.setText(areaStr);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
