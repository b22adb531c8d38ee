/*
 * Inflates the fav_shop_isnull layout and binds it with ButterKnife, so a tap on the shop_ALook
 * view runs ALook. ALook calls finishAllActivityExcept with the host activity, opens the home
 * screen at item 0 through IntentControl, then finishes the host activity.
 */
package com.transsion.shopnc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.control.IntentControl;

/**
 * 收藏的店铺列表为空时的视图
 */

public class FavoriteShopFragment extends Fragment {

    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false leaves attaching to the fragment framework; attaching here as well would
        // add the view to container twice.
        view = inflater.inflate(R.layout.fav_shop_isnull, container, false);
        // Binding has to follow inflation because the click target is looked up inside view.
        ButterKnife.bind(this, view);

        return view;
    }

    public static FavoriteShopFragment createInstance() {
        return new FavoriteShopFragment();
    }

    @OnClick(R.id.shop_ALook)
    void ALook(){
        ShopApplicationLike.getInstance().finishAllActivityExcept(getActivity());
        IntentControl.toHomeWithItem(getActivity(), 0);
        getActivity().finish();
    }
}
