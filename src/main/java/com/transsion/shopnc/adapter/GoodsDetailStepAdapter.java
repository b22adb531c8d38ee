/*
 * Binds tiered price rows, each showing the step price behind its currency and the quantity range
 * it applies to.
 */
package com.transsion.shopnc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.GoodsDetail;

import java.util.List;

public class GoodsDetailStepAdapter extends BaseQuickAdapter<GoodsDetail.Step, BaseViewHolder> {

    public GoodsDetailStepAdapter(@Nullable List<GoodsDetail.Step> data) {
        super(R.layout.item_goods_detail_step, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsDetail.Step step) {
        baseViewHolder.setText(R.id.tvStepPrice, step.getCurrency() + step.getStep_price());
        // Example: lower bound 10 and upper bound 49 give "10~49".
        String stepStr = step.getStep_l_num() + "~" + step.getStep_h_num();
        // Only the exact string "999999999" counts as no upper limit; it replaces the range with
        // "≥" and the lower bound, for example "≥50".
        boolean noMaxLimit = "999999999".equals(step.getStep_h_num());
        if (noMaxLimit) stepStr = "\u2265" + step.getStep_l_num();
        baseViewHolder.setText(R.id.tvStep, stepStr);
    }
}
