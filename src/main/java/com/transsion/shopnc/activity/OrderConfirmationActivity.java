/*
 * Shows an order confirmation list for one product or a set of cart items, and turns it into
 * orders through two server calls. onCreate reads the goods from intent extras or a web-style Uri
 * into cartStr. buyStep1 then posts cartStr, and parseOrder turns the reply into address, payment,
 * invoice, per-store goods and optional e-wallet rows for OrderConfirmMultiAdapter, storing the
 * hashes, amounts and ids that refreshPrice and buyStep2 read later. EventBus events from those
 * rows change the address, invoice, payment type or wallet amount in place. On submit, buyStep2
 * posts the collected values, marks short-stock goods, tracks each created order and opens the
 * order list.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.OrderConfirmMultiAdapter;
import com.transsion.shopnc.aidl.ILocationServiceInterface;
import com.transsion.shopnc.aidl.ILocationServiceListener;
import com.transsion.shopnc.beans.LocationBean;
import com.transsion.shopnc.configs.NativeWebRule;
import com.transsion.shopnc.fragment.InvoiceManagementFragment;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.groupview.TitleViewToHome;
import com.transsion.shopnc.model.Address;
import com.transsion.shopnc.model.Invoice;
import com.transsion.shopnc.model.OrderConfirmAddress;
import com.transsion.shopnc.model.OrderConfirmEwallet;
import com.transsion.shopnc.model.OrderConfirmGoodsGroup;
import com.transsion.shopnc.model.OrderConfirmInvoice;
import com.transsion.shopnc.model.OrderConfirmPayment;
import com.transsion.shopnc.model.OrderConfirmationGoods;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.services.LocationService;
import com.transsion.shopnc.utils.Arith;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.extra.EcommerceItems;
import org.piwik.sdk.extra.TrackHelper;

/**
 * Implements NativeWebRule.Configurable so the screen can report a web URL for its current goods
 * through toWebUrl and fixed parameter counts.
 */
public class OrderConfirmationActivity extends GXNewBaseActivity implements NativeWebRule.Configurable {
	private static final  String TAG = "OrderConfirmation";

	public static final String NAME_GOODS_ID = "goods_id";
	public static final String NAME_GOODS_NUM = "goods_num";
	public static final String NAME_GOODS_CART_STR = "cart_id";
	/**
	 * A goods string joins items with "," and splits each item into id and count with "|". For
	 * example, "12|3,15|1" means goods 12 with count 3 and goods 15 with count 1.
	 */
	public static final String splitGoodsNum = ",";
	public static final String splitGoodsChar = "|";
	/**
	 * Piwik e-commerce items collected while the goods lists are parsed. buyStep1 clears them
	 * before each parse, so a refetch does not add the same goods twice.
	 */
	private final EcommerceItems ecommerceItems = new EcommerceItems();

	/**
	 * Starts a direct purchase of one product. onCreate puts the id and count into idNumMap and
	 * then rebuilds cartStr from that map, so isCart stays false.
	 */
	public static void goOrderConfirm(Activity mActivity, String goodsId, int goodsNum) {
		Intent orderConfirmationIntent = new Intent(mActivity, OrderConfirmationActivity.class);
		orderConfirmationIntent.putExtra(NAME_GOODS_ID, goodsId);
		orderConfirmationIntent.putExtra(NAME_GOODS_NUM, goodsNum);
		if (mActivity != null) {
			mActivity.startActivity(orderConfirmationIntent);
		}
	}

	/**
	 * Starts a checkout of cart items. Because the cart_id extra is present, onCreate sets isCart
	 * and parses the string into idNumMap.
	 */
	public static void goOrderConfirm(Activity mActivity, String cartStr) {
		Intent orderConfirmationIntent = new Intent(mActivity, OrderConfirmationActivity.class);
		orderConfirmationIntent.putExtra(NAME_GOODS_CART_STR, cartStr);
		if (mActivity != null) {
			mActivity.startActivity(orderConfirmationIntent);
		}
	}
	@BindView(R.id.titleview_order_confirm)
	TitleViewToHome mTitleView;
	@BindView(R.id.orderConfirmGoodsRv)
	RecyclerView recyclerView;
	@BindView(R.id.totalArea)
	View totalArea;
	@BindView(R.id.finalTv)
	TextView finalTv;
	@BindView(R.id.resultTv)
	TextView resultTv;
	@BindView(R.id.orderFinalTv)
	TextView orderFinalTv;
	private OrderConfirmMultiAdapter adapter;
	/**
	 * True only for cart checkouts. It adds ifcart=1 to both server calls and makes toWebUrl
	 * choose the cart URL.
	 */
	private boolean isCart = false;
	private String goodsId;
	private int goodsNum;
	/**
	 * Value sent as cart_id to both buy steps, in the "id|count,id|count" form. It is null until
	 * onCreate fills it.
	 */
	private String cartStr = null;

	private Address defaultAddress;
	/**
	 * The wallet balance as raw text from buy step 1. refreshPrice and the wallet row treat an
	 * empty value as having no wallet.
	 */
	private String ewallet;
	private double member_wallet;
	private double order_amount;
	private double order_discount_amount;
	private double order_cashback_amount;
	private double order_original_amount;
	/**
	 * Wallet amount the user currently applies. It starts as the smaller of balance and order
	 * amount, and each OrderConfirmEwallet event replaces it.
	 */
	private double walletUserInput;
	/**
	 * Result of the last refreshPrice run, computed from order_original_amount. It is shown in
	 * orderFinalTv.
	 */
	private double finalPrice;
	private String currency;
	private String if_promotion;

	/**
	 * The three hashes come from the buy step 1 reply and are sent back unchanged in buy step 2.
	 */
	private String vat_hash;
	private String offpay_hash;
	private String offpay_hash_batch;
	private boolean allowOffpay;
	private boolean allowDeposit;
	private String payMessage;
	/**
	 * Invoice sent with the order. It is set from inv_info in the reply or from an Invoice event
	 * with operate 3 or 4.
	 */
	private String invoice_id;
	private GXDialog addressDialog;

	/**
	 * Row objects kept so the event handlers can change them and call notifyDataSetChanged.
	 * parseOrder creates them, so they are null until the first buy step 1 reply has been parsed.
	 */
	private OrderConfirmAddress orderConfirmAddress;
	private OrderConfirmInvoice orderInvoice;
	private OrderConfirmPayment orderPayment;
	private ServiceConnection serviceConnection;
	/**
	 * Coordinates reported by the bound LocationService. buyStep2 uses them only when the saved
	 * user location lacks latitude or longitude.
	 */
	private String longitudeStr;
	private String latitudeStr;

	@OnClick(R.id.orderSubmitBtn)
	void submitOrder() {
		// addressId is empty when the last reply had no address_info. Submitting then only shows
		// the add-address dialog instead of placing the order.
		if (TextUtils.isEmpty(addressId)) {
			showAddAddressDialogIfNeed();
		} else {
			buyStep2();
		}
	}

	/**
	 * Position last picked in the payment sheet. It preselects that entry the next time the sheet
	 * opens.
	 */
	private int defaultPayIndex = 0;
	/**
	 * Payment code posted as pay_name. It stays "offline" unless the sheet or the deposit-only
	 * case in parseOrder changes it.
	 */
	private String pay_name = "offline";
	/**
	 * Maps each label shown in the payment sheet to its payment code. Insertion order is kept, so
	 * sheet positions match the iteration order.
	 */
	private Map<String, String> payTypeList = new LinkedHashMap<>();

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Invoice event) {//作为bus的一个接受者
		if (event != null) {
			switch (event.getOperate()) {
				case 1:
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.content_invoice, InvoiceManagementFragment.newFragment(event.getId()));
					// The back-stack entry lets onBackPressed close the invoice fragment before it
					// closes the activity. commitAllowingStateLoss does not throw if the activity
					// state is already saved.
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
					break;
				case 3:
				case 4:
					invoice_id = event.getId();
					orderInvoice.setInvoice(event);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					recyclerView.smoothScrollToPosition(0);
					break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final OrderConfirmPayment event) {//作为bus的一个接受者
		// Labels are copied in payTypeList order, so a sheet position maps straight back to its
		// label and from there to the payment code. The event only triggers the sheet.
		Set<String> names = payTypeList.keySet();
		int i = 0;
		final String[] nameArray = new String[names.size()];
		for (String name : names) {
			nameArray[i++] = name;
		}

		AlertView alertView = new AlertView("Cancel", defaultPayIndex, nameArray, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				String select = null;
				// A cancel or an out-of-range position leaves select null, so payment and row stay
				// as they were, but the click is still logged.
				if (position < nameArray.length && position > -1) {
					select = nameArray[position];
					defaultPayIndex = position;
				}
				if (!TextUtils.isEmpty(select)) {
					pay_name = payTypeList.get(select);
					orderPayment.setName(select);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				StatisticsUtil.clickEvent(TAG, "toSelectOrderPayment");
			}
		});
		alertView.setCancelable(true);
		alertView.show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final OrderConfirmAddress event) {//作为bus的一个接受者
		// OPERATE_SHOW_SELECT_LIST opens the address manager with the current address id marked.
		// OPERATE_NEW_ADDED refetches buy step 1 only while no address is known, so the reply
		// brings the new address and fresh hashes.
		switch (event.getOperate()) {
			case OrderConfirmAddress.OPERATE_SHOW_SELECT_LIST: {
				Address addressView = event.getAddress();
				String selectedAddressId = addressView == null ? null : addressView.getAddress_id();
				AddressManageActivity.goSelectAddress(this, selectedAddressId);
				StatisticsUtil.clickEvent(TAG, "toAddressManage");
				break;
			}
			case OrderConfirmAddress.OPERATE_NEW_ADDED:
				if (TextUtils.isEmpty(addressId)) {
					StatisticsUtil.clickEvent(TAG, "toAddNewAddress");
					buyStep1();
				}
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Address event) {//作为bus的一个接受者
		// A picked address replaces addressId and the address row directly. No new buy step 1 call
		// is made here, so the hashes from the earlier reply are the ones sent on submit.
		addressId = event.getAddress_id();
		orderConfirmAddress.setAddress(event);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		recyclerView.smoothScrollToPosition(0);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(OrderConfirmEwallet event) {//作为bus的一个接受者
		if (event != null) {
			// The entered wallet amount replaces walletUserInput, and refreshPrice recomputes the
			// totals shown at the bottom.
			walletUserInput = event.getOrder_amount();
			refreshPrice();
		}
	}


	@Override
	public int getGXContentView() {
		return R.layout.activity_order_confirm;
	}

	@Override
	public void initsViews() {
		ButterKnife.bind(this);
		// The goods rows are stacked vertically in one list; the adapter itself is set later, once
		// buy step 1 answers.
		LinearLayoutManager lineManager = new LinearLayoutManager(this);
		lineManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(lineManager);
	}

	/**
	 * Goods id to count, kept in insertion order. It is filled from cart strings and the
	 * single-goods extras, and a repeated id overwrites its count.
	 */
	private final LinkedHashMap<String, String> idNumMap = new LinkedHashMap<>();

	private void cartStr2Map(String cartStrParams) {
		// Only strings that contain a comma are parsed here. For example, "12|3,15|1" adds 12→3
		// and 15→1, while a single item such as "12|3" leaves the map unchanged.
		if (!TextUtils.isEmpty(cartStrParams) && cartStrParams.contains(splitGoodsNum)) {
			String[] cartArray = cartStrParams.split(splitGoodsNum);
			if (cartArray != null) {
				for (int i = 0; i < cartArray.length; i++) {
					String item = cartArray[i];
					addGoodsIdNum(item);
				}
			} else if (cartStrParams.contains(splitGoodsChar)) {
				addGoodsIdNum(cartStrParams);
			}
		}
	}

	/**
	 * Id is the text before the first "|" and count the text after the last "|". For example, "
	 * 12|3 " gives 12→3 and "12|x|3" also gives 12→3. An item without "|", or with an empty side,
	 * is skipped.
	 */
	private void addGoodsIdNum(String item) {
		if (!TextUtils.isEmpty(item)) {
			item = item.trim();
			if (item.contains(splitGoodsChar)) {
				String gId = item.substring(0, item.indexOf(splitGoodsChar));
				String gNum = item.substring(item.lastIndexOf(splitGoodsChar) + 1, item.length());
				if (gId != null) {
					gId = gId.trim();
				}
				if (gNum != null) {
					gNum = gNum.trim();
				}
				if (!TextUtils.isEmpty(gId) && !TextUtils.isEmpty(gNum)) {
					if (idNumMap != null) {
						idNumMap.put(gId, gNum);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		//stack of fragments are kept in FragmentManager
		//pop one fragment
		int i = getSupportFragmentManager().getBackStackEntryCount();
		if (i > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.OrderConfirmationActivity");
		super.onCreate(savedInstanceState);
		// The base class's EventBus handling is turned off and registration is done here. The
		// isRegistered check avoids the exception EventBus throws on a second register. onDestroy
		// unregisters.
		setEnableEventBus(false);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		mTitleView.setTitleRightAreaVisible(false);
		Intent intent = getIntent();
		Uri webUrlQueryString = null;
		if (intent != null) {
			// A web-style Uri passed as "webUrlQueryString" can carry ifcart, if_promotion,
			// cart_id, goods_id and buynum. These are read before the explicit extras, so the
			// extras win.
			if (intent.hasExtra("webUrlQueryString")) {
				Parcelable parcelable = intent.getParcelableExtra("webUrlQueryString");
				if (parcelable != null && parcelable instanceof Uri) {
					webUrlQueryString = (Uri) parcelable;
				}
			}

			if (webUrlQueryString != null) {
				String ifcart = webUrlQueryString.getQueryParameter("ifcart");
				String promotionTmp = webUrlQueryString.getQueryParameter("if_promotion");
				if (!TextUtils.isEmpty(promotionTmp)) {
					if_promotion = promotionTmp;
				}

				cartStr = webUrlQueryString.getQueryParameter("cart_id");
				cartStr2Map(cartStr);
				// The Uri's cart_id is parsed even when ifcart is not "1"; only ifcart=1 makes the
				// order a cart checkout.
				if ("1".equals(ifcart)) {
					isCart = true;
				}

				if (!isCart) {
					goodsId = webUrlQueryString.getQueryParameter("goods_id");
					String goodsNumStr = webUrlQueryString.getQueryParameter("buynum");
					// A missing or non-numeric buynum makes parseInt throw. The exception is
					// caught and goodsNum keeps its previous value, 0 on first creation.
					try {
						goodsNum = Integer.parseInt(goodsNumStr);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (intent.hasExtra(NAME_GOODS_ID)) {
				goodsId = intent.getStringExtra(NAME_GOODS_ID);
			}
			if (intent.hasExtra(NAME_GOODS_NUM)) {
				goodsNum = intent.getIntExtra(NAME_GOODS_NUM, 0);
			}
			// The single product joins the map with its count as text. For example, goods "88"
			// with count 2 adds "88"→"2".
			if (!TextUtils.isEmpty(goodsId)) {
				idNumMap.put(goodsId, String.valueOf(goodsNum));
			}

			String tmpStr = intent.getStringExtra(NAME_GOODS_CART_STR);
			// A cart_id extra takes priority: it sets isCart and adds its items to the map, and
			// cartStr stays exactly as passed.
			if (!TextUtils.isEmpty(tmpStr)) {
				cartStr = tmpStr;
				isCart = true;
				cartStr2Map(cartStr);
			} else if (idNumMap != null && idNumMap.size() > 0){
				Set<String> keys = idNumMap.keySet();
				StringBuilder sb = new StringBuilder();
				for (String key : keys) {
					sb.append(key).append(splitGoodsChar).append(idNumMap.get(key));
					sb.append(splitGoodsNum);
				}
				if (sb.length() > 1) {
					cartStr = sb.substring(0, sb.length() - 1);
				} else {
					cartStr = sb.toString();
				}
			}
		}

		// The first fetch runs only after cartStr, isCart and if_promotion are settled, since
		// buyStep1 sends them.
		buyStep1();
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.OrderConfirmationActivity");
		super.onResume();
		// The location service is bound on every resume with a new connection and unbound in
		// onPause. Only the latest coordinates are kept, as strings, for the buy step 2 fallback.
		Intent intent = new Intent(this, LocationService.class);
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				final ILocationServiceInterface iLocationServiceInterface = ILocationServiceInterface.Stub.asInterface(service);
				try {
					iLocationServiceInterface.registerListener(new ILocationServiceListener() {
						@Override
						public void onLocationUpdated(double latitude, double longitude) throws RemoteException {
							latitudeStr = String.valueOf(latitude);
							longitudeStr = String.valueOf(longitude);
							Log.e("OrderConfirmation", "onLocationUpdated: " + latitude + "," + longitude);
						}

						@Override
						public IBinder asBinder() {
							return null;
						}
					});
					// After the listener is registered, location() is called on the service.
					// Remote and other failures are only printed and leave the coordinates unset.
					iLocationServiceInterface.location();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {


			}
		};
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// serviceConnection is set on every resume, so after the first resume this unbinds the
		// connection that the latest onResume bound.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void loadData() {
		super.loadData();

		// Sets the left arrow and the title; no right-hand text is passed.
		mTitleView.setAllText(R.mipmap.icon_arrar_left, "Order Confirmation", null);

		mTitleView.setAllListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The iv_more view forwards through onForwardClick. Any other clickable title view
				// closes the activity.
				if (v.getId() == R.id.iv_more) {
					onForwardClick(v);
				} else {
					mActivity.finish();
				}
			}
		}, null);
	}

	/**
	 * Rows are added in a fixed order: address, payment, invoice, one group per store, then the
	 * e-wallet when there is a balance. It also sets the hashes, amounts, currency, pay types and
	 * default address that other methods read.
	 */
	private void parseOrder(List<MultiItemEntity> groupList, JSONObject data) {
		String freight_hash = data.optString("freight_hash");
		JSONObject address_info = data.optJSONObject("address_info");
		// With address_info present, addressId and the address row are filled. Without it,
		// addressId becomes null and the row is left empty, so the add-address dialog appears.
		if (address_info != null) {
			String address_id = address_info.optString("address_id");
			addressId = address_id;
			String true_name = address_info.optString("true_name");
			String mob_phone = address_info.optString("mob_phone");
			String area_info = address_info.optString("area_info");
			String address = address_info.optString("address");
			String pincode = address_info.optString("pincode");
			String landmark = address_info.optString("landmark");

			orderConfirmAddress = new OrderConfirmAddress();

			Address tmpAddressView = new Address();
			tmpAddressView.setAddress_id(address_id);
			tmpAddressView.setReceiver(true_name);
			tmpAddressView.setPhone(mob_phone);
			tmpAddressView.setArea_info(area_info);
			tmpAddressView.setAddress(address);
			tmpAddressView.setPincode(pincode);
			tmpAddressView.setLandmark(landmark);

			orderConfirmAddress.setAddress(tmpAddressView);
			groupList.add(orderConfirmAddress);
		} else {
			addressId = null;
			orderConfirmAddress = new OrderConfirmAddress();
			groupList.add(orderConfirmAddress);
		}

		orderInvoice = new OrderConfirmInvoice();
		orderPayment = new OrderConfirmPayment();

		groupList.add(orderPayment);
		groupList.add(orderInvoice);

		// optDouble gives NaN for a missing or non-numeric key. NaN fails the member_wallet > 0
		// check below, so no wallet row is added in that case.
		ewallet = data.optString("member_wallet");
		member_wallet = data.optDouble("member_wallet");
		// The wallet amount the user chooses starts at the full balance, or at the amount to pay
		// when that is less. An OrderConfirmEwallet event later replaces it and reprices the order.
		walletUserInput = Math.min(member_wallet, data.optDouble("order_amount"));

		// Each amount is kept as text for display through Utils.as2point and as a double for the
		// arithmetic in refreshPrice.
		order_amountStr = data.optString("order_amount");
		order_amount = data.optDouble("order_amount");
		order_discount_amountStr = data.optString("order_discount_amount");
		order_discount_amount = data.optDouble("order_discount_amount");
		order_cashback_amountStr = data.optString("order_cashback_amount");
		order_cashback_amount = data.optDouble("order_cashback_amount");
		order_original_amountStr = data.optString("order_original_amount");
		order_original_amount = data.optDouble("order_original_amount");

		JSONObject address_api = data.optJSONObject("address_api");
		JSONObject content;
		Map<String, String> freightMap = new HashMap<>();
		if (address_api != null) {
			offpay_hash = address_api.optString("offpay_hash");
			offpay_hash_batch = address_api.optString("offpay_hash_batch");
			String allow_offpay = address_api.optString("allow_offpay");
			String allow_deposit = address_api.optString("allow_deposit");

			// A flag counts only when it is exactly "1". COD maps to "offline" and Deposit to
			// "deposit", and re-adding a label on a later reply overwrites its entry instead of
			// duplicating it.
			allowOffpay = "1".equals(allow_offpay);
			allowDeposit = "1".equals(allow_deposit);

			if (allowOffpay) {
				payTypeList.put("COD", "offline");
			}
			if (allowDeposit) {
				payTypeList.put("Deposit", "deposit");
			}


			// With only deposit allowed, the row and pay_name switch to deposit. With only COD,
			// just the label is set, since pay_name already defaults to "offline". With both
			// allowed, no label is preset.
			if (allowDeposit && !allowOffpay) {
				orderPayment.setName("Deposit");
				pay_name = "deposit";
			}

			if (!allowDeposit && allowOffpay) {
				orderPayment.setName("COD");
			}

			// content maps a store key to its freight text. Keys or values that are empty are
			// dropped, and each store group later looks up its freight by its own key.
			content = address_api.optJSONObject("content");
			if (content != null) {
				Iterator<String> iter = content.keys();
				while (iter != null && iter.hasNext()) {
					String key = iter.next();
					String value = content.optString(key);
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						freightMap.put(key, value);
					}
				}
			}
		}

		JSONObject store_final_total_list = data.optJSONObject("store_final_total_list");

		JSONObject default_info = data.optJSONObject("default_info");
		if (default_info != null) {
			defaultAddress = new Address();
			String true_name = default_info.optString("true_name");
			String mob_phone = default_info.optString("mob_phone");
			String area_id = default_info.optString("area_id");
			String city_id = default_info.optString("city_id");
			String area_info = default_info.optString("area_info");
			defaultAddress.setReceiver(true_name);
			defaultAddress.setPhone(mob_phone);
			defaultAddress.setArea_id(area_id);
			defaultAddress.setCity_id(city_id);
			defaultAddress.setArea_info(area_info);
		}

		currency = data.optString("currency");

		JSONObject promotion = data.optJSONObject("promotion");
		if (promotion != null) {
			String type = promotion.optString("type");
			String title = promotion.optString("title");
			String sub_title = promotion.optString("sub_title");
			String explain = promotion.optString("explain");
		}

		boolean ifshow_offpay = data.optBoolean("ifshow_offpay");
		vat_hash = data.optString("vat_hash");

		// A preset invoice from the reply becomes the chosen invoice: its id is sent on submit and
		// its title and content fill the invoice row.
		JSONObject inv_info = data.optJSONObject("inv_info");
		if (inv_info != null) {

			String inv_id = inv_info.optString("inv_id");
			invoice_id = inv_id;

			Invoice invoice = new Invoice();
			invoice.setId(inv_id);

			String inv_content = inv_info.optString("inv_content");
			String inv_title = inv_info.optString("inv_title");
			String content1 = inv_info.optString("content");
			invoice.setTitle(inv_title);
			invoice.setContent(content1);
			if (orderInvoice != null) {
				orderInvoice.setInvoice(invoice);
			}
		}

		// Each key of store_cart_list is one store. Within a group, goods from collections come
		// first and goods from the plain goods_list after them.
		JSONObject store_cart_list = data.optJSONObject("store_cart_list");
		if (store_cart_list != null) {
			Iterator<String> iter = store_cart_list.keys();
			while (iter != null && iter.hasNext()) {
				String key = iter.next();
				JSONObject value = store_cart_list.optJSONObject(key);

				if (value != null) {
					OrderConfirmGoodsGroup groupItem = new OrderConfirmGoodsGroup();
					groupItem.setKey(key);
					List<OrderConfirmationGoods> orderConfirmationGoodsList = new ArrayList<>();
					//处理活动信息 - start
					JSONArray collections = value.optJSONArray("collections");

					// Each collection may carry promotion_info. parseGoodsList attaches it only to
					// the collection's first goods, so it appears once per collection.
					if (collections != null) {
						int len = collections.length();
						for (int i = 0; i < len; i++) {
							JSONObject collItem = collections.optJSONObject(i);

							OrderConfirmationGoods.CollectionsPromotionInfo collectionsPromotionInfo = null;

							JSONObject promotion_info_coll = collItem.optJSONObject("promotion_info");
							if (promotion_info_coll != null) {
								collectionsPromotionInfo = new OrderConfirmationGoods.CollectionsPromotionInfo();
								String amount_type = promotion_info_coll.optString("amount_type");
								String current_favor = promotion_info_coll.optString("current_favor");
								collectionsPromotionInfo.setCurrent_favor(current_favor);
								collectionsPromotionInfo.setPromotion_id(promotion_info_coll.optString("promotion_id"));
								collectionsPromotionInfo.setPromotion(promotion_info_coll.optString("promotion"));
								collectionsPromotionInfo.setAmount_type(amount_type);
								collectionsPromotionInfo.setBuy_again_amount(promotion_info_coll.optString("buy_again_amount"));
								collectionsPromotionInfo.setCollection_amount(promotion_info_coll.optString("collection_amount"));
								collectionsPromotionInfo.setCollection_origin_amount(promotion_info_coll.optString("collection_origin_amount"));
								collectionsPromotionInfo.setCollection_goods_count(promotion_info_coll.optInt("collection_goods_count"));
								collectionsPromotionInfo.setCurrent_require(promotion_info_coll.optString("current_require"));
								collectionsPromotionInfo.setCurrent_step(promotion_info_coll.optInt("current_step"));
								collectionsPromotionInfo.setCurrent_promotion_amount(promotion_info_coll.optString("current_promotion_amount"));
								collectionsPromotionInfo.setNext_favor(promotion_info_coll.optString("next_favor"));
								collectionsPromotionInfo.setNext_require(promotion_info_coll.optString("next_require"));
								collectionsPromotionInfo.setNext_promotion_amount(promotion_info_coll.optString("next_promotion_amount"));
								collectionsPromotionInfo.setLast_append_time(promotion_info_coll.optString("last_append_time"));
							}
							JSONArray collectionsGoodsList = collItem.optJSONArray("goods_list");
							if (collectionsGoodsList != null) {
								List<OrderConfirmationGoods> tmpOrderConfirmationGoodsList = parseGoodsList(collectionsGoodsList, groupItem, true, collectionsPromotionInfo);
								orderConfirmationGoodsList.addAll(tmpOrderConfirmationGoodsList);
							}
						}
					}
					//处理活动信息 - end

					JSONArray goods_list = value.optJSONArray("goods_list");
					if (goods_list != null) {
						List<OrderConfirmationGoods> tmpOrderConfirmationGoodsList = parseGoodsList(goods_list, groupItem, false, null);
						orderConfirmationGoodsList.addAll(tmpOrderConfirmationGoodsList);
					}

					groupItem.setList(orderConfirmationGoodsList);

					String store_name = value.optString("store_name");
					double store_goods_total = value.optDouble("store_goods_total");
					double total_cashback_amount = value.optDouble("total_cashback_amount");
					double total_discount_amount = value.optDouble("total_discount_amount");
					double store_origin_price = value.optDouble("store_origin_price");

					// A store with no freight entry gets null here.
					groupItem.setFreight(freightMap.get(groupItem.getKey()));

					groupItem.setStore_name(store_name);
					groupItem.setStore_goods_total(store_goods_total);
					groupItem.setTotal_cashback_amount(total_cashback_amount);
					groupItem.setTotal_discount_amount(total_discount_amount);
					groupItem.setStore_origin_price(store_origin_price);

					groupList.add(groupItem);
				}
			}
		}

		// The wallet row exists only when the balance text is non-empty and above zero. If
		// walletUserInput is below the balance, the row shows it through Utils.as2point; otherwise
		// it shows the raw balance text. The same value is set as the starting amount and as
		// MaxUse.
		if (!TextUtils.isEmpty(ewallet) && member_wallet > 0) {
			OrderConfirmEwallet orderConfirmEwallet = new OrderConfirmEwallet();
			orderConfirmEwallet.setEwallet(walletUserInput < member_wallet ? Utils.as2point(walletUserInput) : ewallet);
			orderConfirmEwallet.setOrder_amount(walletUserInput);
			orderConfirmEwallet.setMaxUse(walletUserInput);
			orderConfirmEwallet.setCurrency(currency);
			groupList.add(orderConfirmEwallet);
		}

	}

	/**
	 * Builds one goods row per array entry, with its bundle members placed right after it, and
	 * adds a Piwik item for each row. Only the entry at index 0 receives the collection promotion
	 * info, and the last entry is flagged through setLastCollection.
	 */
	private List<OrderConfirmationGoods> parseGoodsList(JSONArray goods_list, OrderConfirmGoodsGroup groupItem, boolean isCollection, OrderConfirmationGoods.CollectionsPromotionInfo collectionsPromotionInfo) {

		List<OrderConfirmationGoods> orderConfirmationGoodsList = new ArrayList<>();

		if (goods_list != null) {
			int len1 = goods_list.length();
			for (int i1 = 0; i1 < len1; i1++) {

				JSONObject goods = goods_list.optJSONObject(i1);
				boolean lastGoods = i1 == len1 - 1;
				OrderConfirmationGoods goodsItem = new OrderConfirmationGoods();

				goodsItem.setCollection(isCollection);
				goodsItem.setLastCollection(lastGoods);
				goodsItem.setUnderStock(false);
				String gc_id = goods.optString("gc_id");

				goodsItem.setGoods_id(goods.optString("goods_id"));
				goodsItem.setGoods_name(goods.optString("goods_name"));
				goodsItem.setCart_id(goods.optString("cart_id"));
				String currency = goods.optString("currency");
				goodsItem.setCurrency(currency);
				// The group's currency is overwritten by each goods, so the group keeps the
				// currency of the last goods parsed.
				groupItem.setCurrency(currency);
				goodsItem.setGoods_image_url(goods.optString("goods_image_url"));
				String goods_num = goods.optString("goods_num");
				// The count is kept as text for display and as an int for the tracked quantity;
				// optInt gives 0 when the value is missing or non-numeric.
				int goodsNum = goods.optInt("goods_num");
				goodsItem.setGoods_num(goods_num);

				goodsItem.setGoods_price(goods.optString("goods_price"));
				goodsItem.setShow_price(goods.optString("show_price"));

				double showPrice = goods.optDouble("show_price");
				int showPriceCent = 0;
				try {
					// The result of Arith.mul(showPrice, 100) is cast to int, so any fraction is
					// dropped. If the call throws, the tracked price stays 0.
					showPriceCent = (int) Arith.mul(showPrice, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}


				goodsItem.setGoods_promotion_price(goods.optString("goods_promotion_price"));
				goodsItem.setGoods_original_price(goods.optString("goods_original_price"));
				goodsItem.setCreate_time(goods.optLong("create_time"));
				String promotion = goods.optString("promotion");
				goodsItem.setPromotion(promotion);

				JSONObject promotion_info = goods.optJSONObject("promotion_info");
				if (promotion_info != null) {

					OrderConfirmationGoods.PromotionInfo promotionInfo = new OrderConfirmationGoods.PromotionInfo();
					String promotion_id = promotion_info.optString("promotion_id");
					promotionInfo.setPromotion_id(promotion_id);
					promotionInfo.setPromotion_name(promotion_info.optString("promotion_name"));
					promotionInfo.setCashback_amount(promotion_info.optString("cashback_amount"));
					promotionInfo.setCashback_percent(promotion_info.optString("cashback_percent"));
					promotionInfo.setLower_limit(promotion_info.optString("lower_limit"));
					promotionInfo.setCashback_type(promotion_info.optString("cashback_type"));
					promotionInfo.setDown_price(promotion_info.optString("down_price"));

					goodsItem.setPromotionInfo(promotionInfo);
				}

				// For the plain goods_list the promotion info argument is null, so the first goods
				// simply gets null.
				if (i1 == 0) {
					//每个弹层只有第一个显示
					goodsItem.setCollectionsInfo(collectionsPromotionInfo);
				}

				EcommerceItems.Item item0 = new EcommerceItems.Item(goodsItem.getGoods_id()).
						name(goodsItem.getGoods_name()).
						category("").
						price(showPriceCent).
						quantity(goodsNum);
				ecommerceItems.addItem(item0);

				orderConfirmationGoodsList.add(goodsItem);

				// A bundle's master entry rewrites the outer goods: its name, image and package
				// price, and the price of the tracked item0. Every other entry becomes an extra
				// row after the outer goods, carrying the outer goods_num and tracked with the
				// outer count.
				JSONArray bl_goods_list = goods.optJSONArray("bl_goods_list");

				if (bl_goods_list != null) {
					int len2 = bl_goods_list.length();
					ArrayList<OrderConfirmationGoods> bundListTmp = new ArrayList<>();
					for (int i2 = 0; i2 < len2; i2++) {
						JSONObject blGoods = bl_goods_list.optJSONObject(i2);
						String show_price = blGoods.optString("show_price");

						double pkgShowPrice = blGoods.optDouble("show_price");
						int pkgShowPriceCent = 0;

						try {
							pkgShowPriceCent = (int) Arith.mul(pkgShowPrice, 100);
						} catch (Exception e) {
							e.printStackTrace();
						}

						String goods_name = blGoods.optString("goods_name");
						String bl_num = blGoods.optString("bl_num");
						String is_master = blGoods.optString("is_master");
						String goods_image = blGoods.optString("goods_image");
						String currencyBl = blGoods.optString("currency");
						String goodsId = blGoods.optString("goods_id");

						if ("1".equals(is_master)) {
							goodsItem.setGoods_name(goods_name);
							goodsItem.setPkgShow_price(show_price);
							item0.price(pkgShowPriceCent);
							goodsItem.setBl_num(bl_num);
							goodsItem.setPackageOffer(true);
							goodsItem.setIs_master(true);
							goodsItem.setGoods_image_url(goods_image);
							goodsItem.setLastPackageOffer(i2 == len2 - 1);
							// optString returns the text "null" for a JSON null, so that text is
							// treated like a missing currency and replaced by the bundle's
							// currency.
							if (goodsItem.getCurrency() == null || "null".equals(goodsItem.getCurrency())) {
								goodsItem.setCurrency(currencyBl);
							}
						} else {
							OrderConfirmationGoods goodsItemTmp = new OrderConfirmationGoods();
							goodsItemTmp.setUnderStock(false);
							goodsItemTmp.setGoods_name(goods_name);
							goodsItemTmp.setShow_price(show_price);
							goodsItemTmp.setPkgShow_price(show_price);
							goodsItemTmp.setBl_num(bl_num);
							goodsItemTmp.setPackageOffer(true);
							goodsItemTmp.setIs_master(false);
							goodsItemTmp.setGoods_id(goodsId);
							goodsItemTmp.setGoods_image_url(goods_image);
							goodsItemTmp.setGoods_num(goods_num);
							if (goodsItemTmp.getCurrency() == null || "null".equals(goodsItemTmp.getCurrency())) {
								goodsItemTmp.setCurrency(currencyBl);
							}
							goodsItemTmp.setLastPackageOffer(i2 == len2 - 1);

							EcommerceItems.Item item1 = new EcommerceItems.Item(goodsItemTmp.getGoods_id()).
									name(goodsItemTmp.getGoods_name()).
									category("").
									price(pkgShowPriceCent).
									quantity(goodsNum);
							ecommerceItems.addItem(item1);
							bundListTmp.add(goodsItemTmp);
						}
					}
					orderConfirmationGoodsList.addAll(bundListTmp);
				}
			}
		}

		return orderConfirmationGoodsList;
	}

	private String order_amountStr;
	private String order_cashback_amountStr;
	private String order_original_amountStr;
	private String order_discount_amountStr;

	/**
	 * Reads the current rows for the wallet amount and per-store messages, then posts the order
	 * with every value gathered from buy step 1 and the later events. When the adapter is still
	 * null, payMessage keeps its previous value and use_wallet stays empty.
	 */
	private void buyStep2() {
		String use_wallet = "";
		if (adapter != null) {
			List<MultiItemEntity> list = adapter.getData();
			if (list == null) {
				return;
			}

			StringBuilder sbMsg = new StringBuilder();
			for (MultiItemEntity multiItemEntity : list) {
				if (multiItemEntity instanceof OrderConfirmEwallet) {
					OrderConfirmEwallet ewallet = (OrderConfirmEwallet) multiItemEntity;
					// use_wallet is the wallet row's text as currently set. The parse into
					// walletValue does not change what is posted.
					use_wallet = ewallet.getEwallet();
					double walletValue = 0;
					if (!TextUtils.isEmpty(use_wallet)) {
						StatisticsUtil.clickEvent(TAG, "use_wallet");
						try {
							walletValue = Double.parseDouble(use_wallet);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					continue;
				}
				if (multiItemEntity instanceof OrderConfirmAddress) {
					OrderConfirmAddress address = (OrderConfirmAddress) multiItemEntity;
					continue;
				}
				if (multiItemEntity instanceof OrderConfirmPayment) {
					OrderConfirmPayment payment = (OrderConfirmPayment) multiItemEntity;
					continue;
				}
				if (multiItemEntity instanceof OrderConfirmInvoice) {
					OrderConfirmInvoice invoice = (OrderConfirmInvoice) multiItemEntity;
					continue;
				}
				if (multiItemEntity instanceof OrderConfirmGoodsGroup) {
					OrderConfirmGoodsGroup goodsGroup = (OrderConfirmGoodsGroup) multiItemEntity;
					// Each store adds "key|message,". For example, store 5 with "Leave at door"
					// and store 9 with no message give "5|Leave at door,9|,", and the trailing
					// comma stays.
					sbMsg.append(goodsGroup.getKey()).append("|").append(goodsGroup.getMsg() == null ? "" : goodsGroup.getMsg()).append(",");
				}
			}
			payMessage = sbMsg.toString();
		}

		String voucher = "";

		String url = ApiUrl.getBuyStep2();
		Map<String, String> params = new HashMap<>();
		String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
		params.put("key", userKey);
		if (isCart) {
			params.put("ifcart", "1");
		}
		params.put("cart_id", cartStr);
		params.put("address_id", addressId);
		params.put("vat_hash", vat_hash);
		params.put("offpay_hash", offpay_hash);
		params.put("offpay_hash_batch", offpay_hash_batch);
		params.put("pay_name", pay_name);
		params.put("invoice_id", invoice_id);
		params.put("voucher", voucher);
		// These values are always sent fixed: no voucher, no pd or rcb payment, and empty
		// password, fcode and rpt.
		params.put("pd_pay", "0");
		params.put("password", "");
		params.put("fcode", "");
		params.put("rcb_pay", "0");
		params.put("rpt", "");
		params.put("pay_message", payMessage);
		// Buy step 2 always sends if_promotion and uses "" when it is absent, while buy step 1
		// leaves the key out.
		if (!TextUtils.isEmpty(if_promotion)) {
			params.put("if_promotion", if_promotion);
		} else {
			params.put("if_promotion", "");
		}
		params.put("use_wallet", use_wallet);
		// Coordinates default to empty strings. They are replaced only when a saved USERLOCATION
		// object exists; if that object lacks either value and the service reported both, the
		// service values are used.
		params.put("latitude", "");
		params.put("longitude", "");
		try {
			LocationBean mLocactionValues = (LocationBean) GXSharedPrefeUtils.getObject(mActivity, "USERLOCATION");
			if (mLocactionValues != null) {
				String latitude = mLocactionValues.getLatitude();
				String longitude = mLocactionValues.getLongitude();
				if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
					if (!TextUtils.isEmpty(latitudeStr) && !TextUtils.isEmpty(longitudeStr)) {
						latitude = latitudeStr;
						longitude = longitudeStr;
					}
				}
				params.put("latitude", latitude);
				params.put("longitude", longitude);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpNetwork.asyncPost(url, params, new HttpCallback() {
			@Override
			public void onSuccess(String bodyJson) {
				try {
					JSONObject json = new JSONObject(bodyJson);
					// "datas" may be one object or an array of objects, one per order. Both shapes
					// are gathered into dataList, so the loop below handles either.
					JSONObject data = json.optJSONObject("datas");
					JSONArray dataTmp = json.optJSONArray("datas");
					List<JSONObject> dataList = new ArrayList<>();
					if (dataTmp != null) {
						int len = dataTmp.length();
						for (int i = 0; i < len; i++) {
							dataList.add(dataTmp.optJSONObject(i));
						}
					}
					if (data != null) {
						dataList.add(data);
					}


					// "goods" lists goods ids that are short of stock. Matching rows in every
					// store group are flagged, and the list is redrawn on the UI thread only if
					// some row changed.
					JSONArray underStockArray = json.optJSONArray("goods");
					if (underStockArray != null && underStockArray.length() > 0) {
						int underLen = underStockArray.length();
						Set<String> underStockList = new HashSet<>(underLen);

						for (int i = 0; i < underLen; i++) {
							String underGoodsId = underStockArray.optString(i);
							underStockList.add(underGoodsId);
						}

						if (adapter != null) {
							List<MultiItemEntity> list = adapter.getData();
							boolean changed = false;
							if (list != null) {
								for (MultiItemEntity multiItemEntity : list) {
									if (multiItemEntity instanceof OrderConfirmGoodsGroup) {
										OrderConfirmGoodsGroup group = (OrderConfirmGoodsGroup) multiItemEntity;
										List<OrderConfirmationGoods> goodsList = group.getList();
										if (goodsList != null) {
											for (OrderConfirmationGoods orderConfirmationGoods : goodsList) {
												if (underStockList.contains(orderConfirmationGoods.getGoods_id())) {
													orderConfirmationGoods.setUnderStock(true);
													changed = true;
												}
											}
										}
									}
								}
							}

							if (changed) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!isFinishing()) {
											adapter.notifyDataSetChanged();
										}
									}
								});
							}
						}
					}

					underStockArray = json.optJSONArray("bls");
					if (underStockArray != null && underStockArray.length() > 0) {
						int underLen = underStockArray.length();
						List<String> underStockBlList = new ArrayList<>(underLen);

						for (int i = 0; i < underLen; i++) {
							String underGoodsId = underStockArray.optString(i);
							underStockBlList.add(underGoodsId);
						}
					}


					boolean needFinish = false;
					// For each returned order: build its tracking items, toast its error if
					// present, and, when an order number exists, track the order and open the
					// order list.
					for (final JSONObject jsonObject : dataList) {
						if (jsonObject != null) {
							final EcommerceItems ecommerce = new EcommerceItems();
							final String order_sn = jsonObject.optString("order_sn");
							final double orderAmount = jsonObject.optDouble("order_amount");
							final double shipping_fee = jsonObject.optDouble("shipping_fee");
							final double tax = jsonObject.optDouble("tax");
							final double discount = jsonObject.optDouble("discount");
							final double origin_price = jsonObject.optDouble("origin_price");
							JSONArray goods_list = jsonObject.optJSONArray("goods_list");
							if (goods_list != null) {
								int glen = goods_list.length();
								for (int i = 0; i < glen; i++) {
									JSONObject goods = goods_list.optJSONObject(i);
									String goodsId = goods.optString("goods_id");
									String goodsName = goods.optString("goods_name");
									String gc_id = goods.optString("gc_name");
									double price = goods.optDouble("goods_price");
									int goods_num = goods.optInt("goods_num");
									int showPriceCent = 0;
									try {
										showPriceCent = (int) Arith.mul(price, 100);
									} catch (Exception e) {
										e.printStackTrace();
									}

									EcommerceItems.Item item0 = new EcommerceItems.Item(goodsId).
											name(goodsName).
											category(gc_id).
											price(showPriceCent).
											quantity(goods_num);
									ecommerce.addItem(item0);
								}
							}

							// A per-order error is shown as a toast and does not stop the
							// remaining orders from being handled.
							final String error = jsonObject.optString("error");
							if (!TextUtils.isEmpty(error)) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!isFinishing()) {
											Toast.makeText(OrderConfirmationActivity.this, error, Toast.LENGTH_SHORT).show();
										}
									}
								});
							}


							if (!TextUtils.isEmpty(order_sn)) {
								String payment_code = jsonObject.optString("payment_code");
								// A missing payment code, or the text "null", only produces a
								// toast. Tracking and navigation to the order list still happen.
								if (TextUtils.isEmpty(payment_code) || "null".equals(payment_code)) {
									showToast("Not found the order required to be paid");
								}

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Each amount is converted to cents with Arith.mul, and a
										// failing conversion leaves that figure at 0. origin_price
										// becomes the order's grand total for Piwik and
										// order_amount its subtotal.
										double originPriceCents = 0;
										try {
											originPriceCents = Arith.mul(origin_price, 100);
										} catch (Exception e) {
											e.printStackTrace();
										}
										double subTotalCents = 0;
										try {
											subTotalCents = Arith.mul(orderAmount, 100);
										} catch (Exception e) {
											e.printStackTrace();
										}
										double taxCents = 0;
										try {
											taxCents = Arith.mul(tax, 100);
										} catch (Exception e) {
											e.printStackTrace();
										}
										double shippingCents = 0;
										try {
											shippingCents = Arith.mul(shipping_fee, 100);
										} catch (Exception e) {
											e.printStackTrace();
										}
										double discountCents = 0;
										try {
											discountCents = Arith.mul(discount, 100);
										} catch (Exception e) {
											e.printStackTrace();
										}
										TrackHelper.track()
												.order(order_sn, (int) originPriceCents)
												.subTotal((int) subTotalCents)
												.tax((int) taxCents)
												.shipping((int) shippingCents)
												.discount((int) discountCents)
												.items(ecommerce)
												.with(ShopApplicationLike.getInstance().getTracker());
										StatisticsUtil.clickEvent(TAG, "toOrderList");
										OrderListActivity.goOrderListActivity(OrderConfirmationActivity.this, "100", OrderListActivity.class.getSimpleName());
									}
								});

								needFinish = true;
							}
						}
					}

					// The screen closes only if at least one order number came back. When every
					// order failed, the user stays on this screen to change the order and submit
					// again.
					if (needFinish) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, Exception e) {
				// A network failure only shows a toast and changes no state, so submitting again
				// resends the same values.
				showToast(getString(R.string.notice_getinfofromnet_error));
			}
		});

	}

	private String addressId;

	/**
	 * Fetches the order preview for cartStr and rebuilds every row from scratch. It runs from
	 * onCreate and again when the first address is added.
	 */
	private void buyStep1() {
		String url = ApiUrl.getBuyStep1();
		Map<String, String> params = new HashMap<>();
		String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
		params.put("key", userKey);
		if (isCart) {
			params.put("ifcart", "1");
		}
		params.put("cart_id", cartStr);
		if (!TextUtils.isEmpty(if_promotion)) {
			params.put("if_promotion", if_promotion);
		}

		HttpNetwork.asyncPost(url, params, new HttpCallback() {
			@Override
			public void onSuccess(String bodyJson) {
				final List<MultiItemEntity> groupList = new ArrayList<>();
				try {
					JSONObject jsonObject = new JSONObject(bodyJson);
					JSONObject data = jsonObject.optJSONObject("datas");
					if (data != null) {
						String error = data.optString("error");
						// A server error in the preview is shown and the activity closes, because
						// there is nothing to confirm.
						if (!TextUtils.isEmpty(error)) {
							showToastMiddle(error);
							OrderConfirmationActivity.this.finish();
							return;
						}

						ecommerceItems.clear();
						parseOrder(groupList, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// This UI step runs even when parsing failed or "datas" was missing. In that case
				// the list shows only the rows added before the failure, and refreshPrice uses
				// whatever amounts were stored earlier.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog check relies on the addressId that parseOrder just set from
						// address_info.
						showAddAddressDialogIfNeed();

						// A new adapter replaces any earlier one, and the row fields held by the
						// event handlers now point at rows in this list.
						adapter = new OrderConfirmMultiAdapter(groupList);

						recyclerView.setAdapter(adapter);
						adapter.notifyDataSetChanged();

						refreshPrice();
						recyclerView.smoothScrollToPosition(0);

					}
				});


			}

			@Override
			public void onFailure(int code, Exception e) {
				showToast(getString(R.string.notice_getinfofromnet_error));
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is dismissed when the activity stops so its window is not left attached. It
		// is shown again by the next buy step 1 reply or submit while no address is known.
		if (addressDialog != null && addressDialog.isShowing()) {
			addressDialog.dismiss();
		}
	}

	/**
	 * Asks for a first address while addressId is empty. Confirm opens AddressEditActivity in add
	 * mode, prefilled with default_info from the reply (null if there was none). Cancel closes the
	 * whole activity, and the dialog cannot be dismissed any other way.
	 */
	private void showAddAddressDialogIfNeed() {
		if (TextUtils.isEmpty(addressId)) {
			GXDialog.Builder builder = new GXDialog.Builder(this);
			addressDialog = builder.create("Please add new address",
					"Confirm",
					"Cancel",
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent addressEditIntent = new Intent(OrderConfirmationActivity.this, AddressEditActivity.class);
							addressEditIntent.putExtra("addAddress", true);
							addressEditIntent.putExtra("addressInfo", defaultAddress);
							StatisticsUtil.clickEvent(TAG, "toAddressEdit");
							startActivity(addressEditIntent);
						}
					});
			addressDialog.setCancelOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			addressDialog.setCancelable(false);
			addressDialog.show();
		}
	}

	/**
	 * Chooses the summary line and final price from two conditions: a wallet amount above zero and
	 * a discount above zero. With original 100, wallet 20 and discount 10, both apply: reduce is
	 * Arith.add(20, 10) and finalPrice is Arith.sub(100, reduce). With one of them, only that
	 * amount is subtracted. With neither, finalPrice is the original amount.
	 */
	private void refreshPrice() {
		boolean hasWallet = false;
		boolean hasDiscount = false;

		if (!TextUtils.isEmpty(ewallet)) {
			// NaN or zero wallet input counts as no wallet.
			if (walletUserInput > 0) {
				hasWallet = true;
			}
		}

		if (order_discount_amount > 0) {
			hasDiscount = true;
		}

		boolean onlyShowTotalAmount = (!hasWallet && !hasDiscount);
		boolean showReduce = hasWallet && hasDiscount;
		finalPrice = order_original_amount;

		StringBuilder sb = new StringBuilder();
		// The total shown is the original amount string formatted by Utils.as2point, with the
		// currency added right after it.
		sb.append("Total: ").append(Utils.as2point(order_original_amountStr)).append(currency).append("  ");
		if (showReduce) {
			double reduce = Arith.add(walletUserInput, order_discount_amount);
			finalPrice = Arith.sub(order_original_amount, reduce);
			sb.append(Utils.as2point(reduce)).append(currency).append(" Reduce").append("  ");
		} else {
			if (hasWallet) {
				sb.append(Utils.as2point(walletUserInput)).append(currency).append(" Have used").append("  ");
				finalPrice = Arith.sub(order_original_amount, walletUserInput);
			}

			if (hasDiscount) {
				sb.append(Utils.as2point(order_discount_amountStr)).append(currency).append(" DISCOUNT");
				finalPrice = Arith.sub(order_original_amount, order_discount_amount);
			}
		}

		// The summary text is set even when hidden, so the view always holds the latest line.
		if (onlyShowTotalAmount) {
			resultTv.setVisibility(View.GONE);
			resultTv.setText(sb.toString());
		} else {
			resultTv.setVisibility(View.VISIBLE);
			resultTv.setText(sb.toString());
		}

		// The label switches to "Final Price" whenever a wallet amount or discount applies.
		finalTv.setText((onlyShowTotalAmount ? "Total amount: " : "Final Price: ") + currency);
		orderFinalTv.setText(Utils.as2point(finalPrice));
	}

	@Override
	public int getParameterMinCount() {
		return 1;
	}

	@Override
	public int getParameterMaxCount() {
		return 2;
	}

	@Override
	public int getParameterCount() {
		return 2;
	}

	@Override
	public String toWebUrl(NativeWebRule.Rule rule) {
		if (isCart) {
			if (!TextUtils.isEmpty(cartStr)) {
				return ApiUrl.getCartConfirmHtmlUrl(cartStr);
			}
		} else {
			if (!TextUtils.isEmpty(goodsId) && goodsNum > 0) {
				return ApiUrl.getBuyConfirmUrl(goodsId, String.valueOf(goodsNum));
			}
		}

		return null;
	}

	@Override
	protected void onStart() {
		// The start time is recorded before super.onStart, in the same way onCreate and onResume
		// record theirs.
		AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.OrderConfirmationActivity");
		super.onStart();
	}
}
