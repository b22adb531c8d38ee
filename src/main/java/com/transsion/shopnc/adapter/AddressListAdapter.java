/*
 * Binds Address items to rows of a quick-adapter list in one of two modes fixed at construction.
 * Unavailable addresses get grey text and a light grey background. In normal mode each row shows
 * delete and edit icons: delete calls back into the owning fragment with the address id, edit
 * opens AddressEditActivity with the address. In choose mode a checkbox replaces the icons, and
 * checking it sets operate to 3 on the address and posts it on the default EventBus.
 */
package com.transsion.shopnc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.AddressEditActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.fragment.AddressListFragment;
import com.transsion.shopnc.model.Address;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressListAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {

    private AddressListFragment fragment;
    /**
     * Fixed by the constructor; picks, for every row, between the checkbox and the delete/edit
     * icons.
     */
    private boolean chooseMode=false;
    public AddressListAdapter(AddressListFragment fragment, List<Address> data, boolean chooseMode) {
        super(R.layout.fragment_address_list_item, data);
        this.fragment = fragment;
        this.chooseMode=chooseMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        final Address address=item;
        boolean available=address.is_available();
        helper.setText(R.id.receiver, address.getReceiver());
        helper.setTextColor(R.id.receiver,available?Color.parseColor("#424242"):Color.parseColor("#9e9e9e"));
        helper.setText(R.id.phone, address.getPhone());
        helper.setTextColor(R.id.phone,available?Color.parseColor("#424242"):Color.parseColor("#9e9e9e"));
        StringBuilder sb=new StringBuilder();
        // A null area info becomes blank, so the text still starts with a space before the street
        // address.
        sb.append(address.getArea_info()==null?"":address.getArea_info()).append(" ").append(address.getAddress());
        // Pincode and landmark are added only when Config.isIndia() is true and Config.isGh(...)
        // is false.
        boolean isTranssion=Config.isIndia()&&!Config.isGh(ShopApplicationLike.getInstance().getApplication());
        if(isTranssion){
            String postCode=address.getPincode();
            // A pincode of "0" counts as none; e.g. "Area St" with pincode "110001" and landmark
            // "Near park" reads "Area St ,110001 ,Near park", while pincode "0" drops that part.
            if("0".equals(postCode)){
                postCode="";
            }
            if(!TextUtils.isEmpty(postCode)){
                sb.append(" ,").append(postCode);
            }
            String landMark=address.getLandmark();
            if(!TextUtils.isEmpty(landMark)){
                sb.append(" ,").append(landMark);
            }
        }
        helper.setText(R.id.address,sb);
        helper.setTextColor(R.id.address,available?Color.parseColor("#424242"):Color.parseColor("#9e9e9e"));
        helper.getView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fragment the delete tap does nothing.
                if(fragment!=null){
                    fragment.delAddress(address.getAddress_id());
                }
            }
        });
        helper.setVisible(R.id.defaultTag,address.isDefault());
        // The tag row is shown for the default address and removed from layout (GONE) for all
        // others.
        if(address.isDefault()){
            helper.setVisible(R.id.tagll,address.isDefault());
        }else{
            helper.setGone(R.id.tagll,address.isDefault());
        }

        if(chooseMode){
            // The listener is cleared before setChecked because a recycled holder keeps the
            // previous row's listener, which would otherwise fire and post that row's address.
            helper.setOnCheckedChangeListener(R.id.addressCb,null);
            helper.setVisible(R.id.addressCb,true);
            helper.setGone(R.id.ivDelete,false);
            helper.setGone(R.id.ivEdit,false);
            helper.setChecked(R.id.addressCb,address.isChecked());
            helper.setOnCheckedChangeListener(R.id.addressCb, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only checking posts; unchecking does nothing. operate is set on the shared
                    // Address object before posting.
                    if(isChecked){
                        address.setOperate(3);
                        EventBus.getDefault().post(address);
                    }
                }
            });
        }else{
            // setGone with false removes the checkbox from layout in normal mode.
            helper.setGone(R.id.addressCb,false);
            helper.setVisible(R.id.ivDelete,true);
            helper.setVisible(R.id.ivEdit,true);
        }


        // The edit listener is set in both modes; in choose mode the icon is already hidden above.
        helper.getView(R.id.ivEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent=new Intent(context, AddressEditActivity.class);
                intent.putExtra("address",address);
                context.startActivity(intent);
            }
        });

        if(!chooseMode){
            // In normal mode edit stays visible only for available addresses, while delete stays
            // visible for every row.
            helper.setVisible(R.id.ivEdit,available);
        }

        helper.setBackgroundColor(R.id.address_item,available?Color.WHITE:Color.parseColor("#f9f9f9"));
    }
}
