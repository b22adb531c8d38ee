/*
 * Shows the user's favourite goods with image, price, name and promotion tag, and lets each one be
 * opened or removed. Removal runs in stages. The delete icon opens a confirmation dialog, and
 * "Yes" calls getCode with the row's position. getCode posts the delete request and, on a 200
 * code, sends the removed item to the Handler, which drops its row. A network failure sends
 * message 1 instead, which shows an error dialog.
 */
package com.transsion.shopnc.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.beans.Status;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.tag.TagUtil4FavoritePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectBaseQuickAdapter extends BaseQuickAdapter<Status, BaseViewHolder> {
    /**
     * Context of the image view in the most recently bound row. It is set in convert and used
     * later for dialogs and navigation, so it stays null until a row has been bound.
     */
    Context context;

    public CollectBaseQuickAdapter(int layoutResId, List<Status> item) {
        super(layoutResId, item);
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final Status item) {
        ImageView imageView = viewHolder.getView(R.id.iv_item);
        context = imageView.getContext();
        Glide.with(context).load(item.getGoods_image_url()).into(imageView);

        // When show_price is non-null, it replaces goods_price both for display and for the
        // positive-price check.
        String price = item.getGoods_price();
        if (item.getShow_price() != null) {
            price = item.getShow_price();
        }
        // A price that does not parse stays 0, so "", "N/A" or a null price all count as having no
        // price.
        double promotion_price = 0;
        try {
            promotion_price = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.setText(R.id.tvCurrency,item.getCurrency());
        // Zero, negative or unparseable prices show the "coming soon" text and take the currency
        // label out of the layout. For example, "0.00" hides the currency, while "199" shows the
        // currency and 199.
        if (promotion_price <= 0) {
            viewHolder.setText(R.id.tv_price, R.string.coming_soon);
            viewHolder.setGone(R.id.tvCurrency,false);
        } else {
            viewHolder.setText(R.id.tv_price, price);
            viewHolder.setVisible(R.id.tvCurrency,true);
        }
        viewHolder.setText(R.id.tv_name, item.getGoods_name());

        final ImageView deleteImg = viewHolder.getView(R.id.iv_delete);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is built from the shared context field, not from v.
                GXDialog.Builder builder = new GXDialog.Builder(context);
                GXDialog dialog = builder.create("Are you sure?", "Yes", "Cancel",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> form = new HashMap<>();
                                form.put("key", HttpNetwork.key);
                                form.put("fav_id", item.getFav_id());
                                form.put("goods_id", item.getGoods_id());
                                // The position is read at tap time, not at bind time, so rows
                                // shifted by earlier removals still send the request for the row
                                // that was tapped.
                                getCode(form, viewHolder.getPosition());
                            }
                        });
                dialog.show();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> form = new HashMap<>();
                form.put("key", HttpNetwork.key);
                form.put("fav_id", item.getFav_id());
                form.put("goods_id", item.getGoods_id());
                // Opens the product page with "FavoriteActivity" as the source label.
                GoodsDetailActivity.goGoodsDetailActivity(context, item.getGoods_id(), "FavoriteActivity");
            }
        });

        setTagForPromotion(viewHolder, item);
    }

    /**
     * Resets both tag views before choosing one by promotion type, because recycled rows may still
     * show the previous item's tag. A null promotion or an unrecognised type leaves the default
     * state.
     */
    private void setTagForPromotion(BaseViewHolder viewHolder, Status item) {
        TextView promotionTag = viewHolder.getView(R.id.promotionTag);
        TextView promotionRectTag = viewHolder.getView(R.id.promotionRectTag);
        TagUtil4FavoritePage tagUtil4FavoritePage = new TagUtil4FavoritePage();

        tagUtil4FavoritePage.defaultSet(promotionTag, promotionRectTag);
        if (item.getPromotion() != null) {
            String type = item.getPromotion().getType();
            if (type.equals("groupbuy")) {
                tagUtil4FavoritePage.setGroupBuy(promotionTag, promotionRectTag);
            } else if (type.equals("xianshi")) {
                // For the "xianshi" type, a missing down price or currency is passed as "", so
                // neither argument is null.
                String downPrice = item.getPromotion().getDown_price() == null ? "" : item.getPromotion().getDown_price();
                String currency = item.getCurrency() == null ? ""  : item.getCurrency();
                tagUtil4FavoritePage.setXianShi(promotionTag, promotionRectTag, downPrice, currency);
            } else if (type.equals("cashback")) {
                // The cashback amount, percent and currency are passed as they are and may be
                // null.
                String cashback_amount = item.getPromotion().getCashback_amount();
                String cashback_percent = item.getPromotion().getCashback_percent();
                String currency = item.getCurrency();
                tagUtil4FavoritePage.setCashBack(promotionTag, promotionRectTag, cashback_amount, cashback_percent, currency);
            } else if (type.equals("timing_cashback")) {
                tagUtil4FavoritePage.setTimingCashBack(promotionTag, promotionRectTag);
            } else if (type.equals("order_cashback")) {
                tagUtil4FavoritePage.setOrderCashBack(promotionTag, promotionRectTag);
            } else if (type.equals("bundling")) {
                tagUtil4FavoritePage.setBundling(promotionTag, promotionRectTag);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the Looper of the thread
     * that built the adapter. The network callbacks reach the list and the dialogs only through
     * it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://success
                    // obj is the row item sent by getCode. remove() drops the row that holds it
                    // now and notifies the list.
                    int position = mData.indexOf(msg.obj);
                    if (position >= 0) {
                        remove(position);
                    }
                    break;
                case 1://fail
                    // Only an OK button is shown, and its listener is empty.
                    GXDialog.Builder builder = new GXDialog.Builder(context);
                    GXDialog dialog = builder.create("Net is error, please try again", "OK", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                }
                            });
                    dialog.show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void getCode(Map<String, String> form, final int deleteItem_id) {
        // The item is read before the request starts, so the reply removes that item even if rows
        // move while the request is in flight.
        final Status deleteItem = mData.get(deleteItem_id);
        HttpNetwork.asyncPost(ApiUrl.getFavoriteDelUrl(), form, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // Any other code leaves the row in place and shows nothing. optInt returns 0
                    // when "code" is missing, so such a reply is also ignored.
                    if (json.optInt("code") == 200) {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        // The item itself is sent; handleMessage looks up its current position.
                        msg.obj = deleteItem;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // A reply body that is not JSON is only logged. No message is sent, so the row
                    // stays and no dialog appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, Exception e) {
                // Transport failures show the retry dialog, unlike a non-200 reply.
                handler.sendEmptyMessage(1);
            }
        });
    }

    public void refresh(List<Status> list) {
        // A copy is stored, so later changes to the caller's list do not alter the adapter's rows.
        // A null list becomes an empty one.
        mData = null == list ? new ArrayList<Status>()
                : new ArrayList<>(list);
        notifyDataSetChanged();
    }

}
