/*
 * Drives the order-confirmation screen with five item types: store groups, address, payment,
 * invoice and ewallet entry. Each store group builds a nested RecyclerView of OrderConfirmAdapter
 * for its goods. User input is written back into the bound model objects. Taps and ewallet edits
 * post those objects on the default EventBus for a subscriber to handle. Each EditText's
 * TextWatcher is stored in a tag keyed by that view's id, so removeTaggedWatcher can detach the
 * watcher of a previous bind before a recycled view is rebound.
 */
package com.transsion.shopnc.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.transsion.shopnc.R;
import com.transsion.shopnc.model.Address;
import com.transsion.shopnc.model.Invoice;
import com.transsion.shopnc.model.OrderConfirmAddress;
import com.transsion.shopnc.model.OrderConfirmEwallet;
import com.transsion.shopnc.model.OrderConfirmGoodsGroup;
import com.transsion.shopnc.model.OrderConfirmInvoice;
import com.transsion.shopnc.model.OrderConfirmPayment;
import com.transsion.shopnc.model.OrderConfirmationGoods;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderConfirmMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These type numbers must match the getItemType values of the entities. convert switches on
     * the holder's view type and casts the item to the model for that type.
     */
    public OrderConfirmMultiAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_order_confirm_group);
        addItemType(1, R.layout.activity_order_confirm_address);
        addItemType(2, R.layout.activity_order_confirm_payment);
        addItemType(3, R.layout.activity_order_confirm_invoice);
        addItemType(4, R.layout.activity_order_confirm_use_ewallet);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        helper.getLayoutPosition();
        helper.getAdapterPosition();
        switch (helper.getItemViewType()) {
            case 0:
                final OrderConfirmGoodsGroup section = (OrderConfirmGoodsGroup) item;
                helper.setText(R.id.tv_order_confirm_shopname, section.getStore_name());

                // An empty freight shows "Shipping:0.00". A null or literal "null" currency
                // becomes empty, so freight "12.5" with currency "X" gives "Shipping:12.5X".
                String freight = section.getFreight();
                if (TextUtils.isEmpty(freight)) {
                    String currenty = section.getCurrency();
                    if (currenty == null || "null".equals(currenty)) {
                        currenty = "";
                    }
                    helper.setText(R.id.shipping, "Shipping:0.00" + currenty);
                } else {
                    String currency = section.getCurrency();
                    if (currency == null || "null".equals(currency)) {
                        currency = "";
                    }
                    helper.setText(R.id.shipping, "Shipping:" + section.getFreight() + currency);
                }


                final EditText msgEt = helper.getView(R.id.msgEt);

                // This runs before adding the new watcher; otherwise a recycled EditText would
                // keep writing messages into the section it showed before.
                removeTaggedWatcher(msgEt);
                TextWatcher msgWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Each edit stores the whole current text as the section message and logs
                        // a statistics event.
                        section.setMsg(editable.toString());
                        StatisticsUtil.clickEvent("OrderConfirmation", "addMessage");
                    }
                };
                msgEt.addTextChangedListener(msgWatcher);
                // The tag key equals this view's own id, which is the key removeTaggedWatcher
                // reads.
                msgEt.setTag(R.id.msgEt, msgWatcher);

                // The header lists cashback, then discount, each only when above zero, and it is
                // shown only when at least one of them is positive.
                double cashback = section.getTotal_cashback_amount();
                double discount = section.getTotal_discount_amount();
                StringBuffer sb = new StringBuffer("Total: ");
                if (cashback > 0) {
                    sb.append(Utils.as2point(cashback) + section.getCurrency() + " CashBack");
                    sb.append("  ");
                }

                if (discount > 0) {
                    sb.append(Utils.as2point(discount) + section.getCurrency() + " DISCOUNT");
                }

                if (cashback > 0 || discount > 0) {
                    helper.setGone(R.id.tvShopHead, true);
                } else {
                    helper.setGone(R.id.tvShopHead, false);
                }
                helper.setText(R.id.tvShopHead, sb.toString());

                // A fresh inner adapter is built on every bind from a copy of the goods list. A
                // null goods list would fail at addAll.
                RecyclerView recyclerView = helper.getView(R.id.sectionRv);
                List<OrderConfirmationGoods> goodsList = section.getList();


                List<MultiItemEntity> list = new ArrayList<>();
                list.addAll(goodsList);
                OrderConfirmAdapter itemAdapter = new OrderConfirmAdapter(list);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(itemAdapter);
                break;
            case 1:

                final OrderConfirmAddress orderConfirmAddress = (OrderConfirmAddress) item;
                Address address = orderConfirmAddress.getAddress();
                // A null address leaves the text views with whatever they already held.
                if (null != address) {
                    helper.setText(R.id.order_confirm_name_phone, address.getReceiver() + " " + address.getPhone());
                    String area_info = address.getArea_info();
                    String addr = area_info + " " + address.getAddress() + " " + address.getPincode() + " " + address.getLandmark();
                    helper.setText(R.id.order_confirm_address, addr);
                }
                helper.getView(R.id.orderAddress).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap marks the address item to show the selection list and posts that
                        // same object.
                        orderConfirmAddress.setOperate(OrderConfirmAddress.OPERATE_SHOW_SELECT_LIST);
                        EventBus.getDefault().post(orderConfirmAddress);
                    }
                });
                break;
            case 2:

                final OrderConfirmPayment payment = (OrderConfirmPayment) item;
                String pname = payment.getName();
                // An empty payment name leaves the content text unchanged.
                if (!TextUtils.isEmpty(pname)) {
                    helper.setText(R.id.content, payment.getName());
                }
                helper.getView(R.id.payment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(payment);
                    }
                });
                break;
            case 3:

                final OrderConfirmInvoice orderConfirmInvoice = (OrderConfirmInvoice) item;
                View invoice_lt = helper.getView(R.id.invoice);
                final Invoice invoice = orderConfirmInvoice.getInvoice();
                // With no invoice, or an operate value of 4, the row reads "No need for invoice";
                // otherwise title and content are joined and parsed as HTML.
                if (invoice == null || 4 == invoice.getOperate()) {
                    helper.setText(R.id.content, "No need for invoice");
                } else {
                    helper.setText(R.id.content, Html.fromHtml(invoice.getTitle() + " " + invoice.getContent()));
                }

                invoice_lt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new Invoice is used only when none is bound. Otherwise the bound
                        // invoice itself gets operate 1 before it is posted.
                        Invoice invoice1 = invoice;
                        if (invoice1 == null) {
                            invoice1 = new Invoice();
                        }
                        invoice1.setOperate(1);
                        EventBus.getDefault().post(invoice1);
                    }
                });
                break;
            case 4:
                final OrderConfirmEwallet wallet = (OrderConfirmEwallet) item;
                // The old watcher is removed before setText and the new one added afterwards, so
                // restoring the saved amount fires neither watcher and posts nothing.
                removeTaggedWatcher((EditText) helper.getView(R.id.walletEt));
                helper.setText(R.id.walletEt, wallet.getEwallet());
                helper.setText(R.id.walletCurrentTv, wallet.getCurrency());
                EditText walletEt = helper.getView(R.id.walletEt);
                final View errorTip = helper.getView(R.id.errorTip);
                TextWatcher walletWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String str = editable.toString();
                        errorTip.setVisibility(View.INVISIBLE);
                        // At most two decimal places are allowed
                        if (str != null && str.contains(".")) {
                            // For example, "1.234" has length 5 and the dot at 1, so 4 > 3 shows
                            // the error and nothing is stored or posted. "1.23" gives 3 and
                            // passes.
                            int p = str.indexOf(".");
                            if (str.length() - p > 3) {
                                errorTip.setVisibility(View.VISIBLE);
                                return;
                            }

                        }

                        // Unparseable text keeps the value 0, and empty text skips the checks and
                        // stores 0.
                        double value = 0;
                        if (!TextUtils.isEmpty(str)) {
                            try {
                                value = Double.parseDouble(str);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (value < 0) {
                                errorTip.setVisibility(View.VISIBLE);
                                value = 0;
                                // Calling setText inside afterTextChanged re-enters this watcher
                                // with "0", which stores and posts 0 before this outer call
                                // finishes.
                                walletEt.setText("0");
                                wallet.setEwallet("0");
                            }

                            // For example, with maxUse 50, typing 80 rewrites the field to "50.0".
                            // That text passes the two-decimal check when the watcher re-enters.
                            if (value > wallet.getMaxUse()) {
                                value = wallet.getMaxUse();
                                walletEt.setText(value + "");
                                wallet.setEwallet(value + "");
                            }
                        }
                        // The value is stored as a number and as its double string, so a typed
                        // "12" is kept as "12.0" before the wallet is posted.
                        wallet.setOrder_amount(value);
                        wallet.setEwallet(value + "");
                        EventBus.getDefault().post(wallet);
                    }
                };
                walletEt.addTextChangedListener(walletWatcher);
                walletEt.setTag(R.id.walletEt, walletWatcher);
                break;
        }


    }

    /**
     * Reads the tag stored under the view's own id, which matches the keys used by setTag for
     * msgEt and walletEt. A missing tag or one that is not a TextWatcher is ignored.
     */
    private static void removeTaggedWatcher(EditText editText) {
        Object old = editText.getTag(editText.getId());
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
    }
}
