/*
 * Drives the left-hand list of top-level categories and stores the selected row in selectPos. Each
 * bind styles its row from that index. The selected row gets a red title, an untinted icon and a
 * light side line; every other row is grey. A tap logs a "Category_1" event, posts the tapped
 * CategoryGoodsClass on the default EventBus, records that row as selected and rebinds all rows,
 * so the old highlight is cleared.
 */
package com.transsion.shopnc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.R;
import com.transsion.shopnc.model.CategoryGoodsClass;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CategoryLeftAdapter extends BaseQuickAdapter<CategoryGoodsClass, BaseViewHolder> {
    /**
     * Layout position of the selected row. It starts at 0, so the first category is shown as
     * selected.
     */
    private int selectPos = 0;

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * This only stores the index. The caller must refresh the list before any row restyles.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public CategoryLeftAdapter(List<CategoryGoodsClass> data) {
        super(R.layout.layout_category_left_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryGoodsClass item) {
        final int pos = helper.getLayoutPosition();
        helper.setText(R.id.title, Html.fromHtml(item.getGc_name()));
        helper.getView(R.id.categoryView).setSelected(selectPos == pos);

        ImageView imageView = helper.getView(R.id.imageView);
        // Row 0 always shows the bundled image resource and ignores the item's image URL.
        if (pos == 0) {
            Context context = imageView.getContext();
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(R.mipmap.degault);
            if (selectPos == pos) {
                requestBuilder.into(imageView);
                imageView.clearColorFilter();
            } else {
                requestBuilder.into(imageView);
                imageView.setColorFilter(Color.parseColor("#9e9e9e"), PorterDuff.Mode.SRC_IN);
            }
        } else {
            String url = item.getImage();
            Context context = imageView.getContext();
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(TextUtils.isEmpty(url) ? "http://m.shop.example/images/degault.png" : url);
            if (selectPos == pos) {
                requestBuilder.into(imageView);
                imageView.clearColorFilter();
            } else {
                requestBuilder.into(imageView);
                // SRC_IN paints every opaque pixel of the icon in the grey, which gives a flat
                // grey icon. Selected rows clear the filter because a recycled view may still
                // carry it.
                imageView.setColorFilter(Color.parseColor("#9e9e9e"), PorterDuff.Mode.SRC_IN);
            }
        }
        helper.getView(R.id.categoryView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Float> kv = new HashMap<>();
                kv.put(item.getGc_id(), 1f);
                float id = 1f;
                try {
                    id = Float.parseFloat(item.getGc_id());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                kv.put(item.getGc_name(), id);
                StatisticsUtil.clickEvent("CategoryFragment", "Category_1", item.getGc_name(), id);
                // The whole item is the event, so subscribers receive the category's id and name
                // together.
                EventBus.getDefault().post(item);
                // pos is the position captured at bind time. For example, tapping row 3 while row
                // 0 is selected sets selectPos to 3, and the full rebind greys row 0 and
                // highlights row 3.
                selectPos = pos;
                notifyDataSetChanged();
            }
        });
        helper.setTextColor(R.id.title, Color.parseColor(selectPos == pos ? "#e95c63" : "#9e9e9e"));
        View sideLine = helper.getView(R.id.sideLine);
        // The side line is optional in the row layout, so a layout without it skips the colouring.
        if (null != sideLine){
            int color = mContext.getResources().getColor(pos == selectPos ? R.color.category_light : R.color.white);
            sideLine.setBackgroundColor(color);
        }
    }
}
