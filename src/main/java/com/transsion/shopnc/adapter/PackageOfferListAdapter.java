/*
 * Shows each package offer as a card with its bundle price, its struck-through original price, a
 * stock-dependent add-to-cart or sold-out state, and a nested vertical list of the package's
 * goods. Tapping add to cart posts the PackageOffer object itself on EventBus for a subscriber to
 * handle.
 */
package com.transsion.shopnc.adapter;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PackageOfferListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public PackageOfferListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_pkg_offer);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
        // The adapter position numbers the cards from 1; position 0 shows "PACKAGE 1".
        int pos = helper.getAdapterPosition();
        final GoodsDetail.PackageOffer packageOffer = (GoodsDetail.PackageOffer) multiItemEntity;
        helper.setText(R.id.pkgOfferMoney, packageOffer.getCurrency());
        helper.setText(R.id.pkgOfferMoney2, packageOffer.getBl_price() + "");
        TextView tv = helper.getView(R.id.pkgOfferMoneyOld);
        // setFlags replaces the paint's flags with strike-through alone.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv.setText(packageOffer.getCurrency() + " " + packageOffer.getOrigin_price());
        // The minimum purchase count defaults to 1 and stays 1 when min_limit is empty or
        // unparsable; values below 1, such as "0", are raised to 1. For example, with min_limit
        // "5" and stock 3, the offer is sold out.
        int limitCount = 1;
        if (!TextUtils.isEmpty(packageOffer.getMin_limit())) {
            try {
                limitCount = Integer.parseInt(packageOffer.getMin_limit());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        limitCount = Math.max(limitCount, 1);
        final boolean isSoldOut;
        if (packageOffer.getStock() < limitCount) {
            isSoldOut = true;
            helper.setVisible(R.id.pkgNoStock, true);
            helper.setGone(R.id.pkgAddToCart, false);
        } else {
            isSoldOut = false;
            helper.setVisible(R.id.pkgAddToCart, true);
            helper.setGone(R.id.pkgNoStock, false);
        }
        helper.setText(R.id.pkgTv, "PACKAGE " + (pos + 1));
        RecyclerView pkgRv = helper.getView(R.id.pkgRv);
        // The nested list gets a new layout manager and a new PackageOfferVerticalAdapter on every
        // bind, fed with a fresh copy of getPkgList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(pkgRv.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pkgRv.setLayoutManager(linearLayoutManager);
        List<MultiItemEntity> data = new ArrayList<>();
        data.addAll(packageOffer.getPkgList());
        PackageOfferVerticalAdapter pkgAdapter = new PackageOfferVerticalAdapter(data);
        pkgRv.setAdapter(pkgAdapter);
        helper.getView(R.id.pkgAddToCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSoldOut is captured at bind time, so a sold-out offer posts nothing even if
                // the hidden button were tapped.
                if (!isSoldOut) {
                    EventBus.getDefault().post(packageOffer);
                }
            }
        });

    }
}
