/*
 * Binds notice entries into the item_notify row layout that MessageAdapter also uses, showing the
 * text and styling it by its read flag; the class is marked deprecated.
 */
package com.transsion.shopnc.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.NoticeBeans;

import java.util.List;

@Deprecated
public class NoticesAdapter extends BaseQuickAdapter<NoticeBeans.Notices, BaseViewHolder> {
    public NoticesAdapter(List<NoticeBeans.Notices> datas) {
        super(R.layout.item_notify, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBeans.Notices item) {
        TextView tvNotice = helper.getView(R.id.tvMessageItem);
        ImageView ivNotice = helper.getView(R.id.ivMessageItemNew);
        tvNotice.setText(item.getText());
        // "0" gives dark text and a visible marker; any other value, null included, gives grey
        // text and a GONE marker. Both branches set both views, so recycled rows keep no stale
        // style.
        if ("0".equals(item.getIsRead())) {
            tvNotice.setTextColor(Color.parseColor("#424242"));
            ivNotice.setVisibility(View.VISIBLE);
        } else {
            tvNotice.setTextColor(Color.parseColor("#9e9e9e"));
            ivNotice.setVisibility(View.GONE);
        }
    }


}
