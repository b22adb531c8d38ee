/*
 * Shows a dialog for adding a package offer (one main item plus add-on items) to the cart at a
 * chosen quantity. onCreate inflates the layout, findAllViews binds the views and pre-fills the
 * quantity with the package minimum, and initsData fills the labels and wires the buttons. Confirm
 * posts the quantity through getAddCartStatus, and the network callbacks report back only by
 * sending codes 1 to 3 to mHandler. mHandler then toasts, closes the dialog, or shows a notice and
 * clamps the quantity, with code 4 hiding that notice later.
 */
package com.transsion.shopnc.groupview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.beans.GoodsDetailQuicklist;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;

public class AddCartPackageOfferDialog extends Dialog {

    public Context mContext;

    public TextView tvMinNum;
    public LinearLayout lineMinNum;
    public TextView tvTitle;
    public TextView tvSubTitle;
    public TextView tvStock;
    public TextView tvUnitPrice;
    public TextView tvNotice;

    public TextView tvCancel;
    public TextView tvConfirm;
    public EditText etNum;
    public TextView tvReduce;
    public TextView tvAdd;

    public GoodsDetailQuicklist goodsDetail;
    public String gcName;

    public AddCartPackageOfferDialog(Context context, GoodsDetailQuicklist goodsDetail,String gcName) {
        super(context);
        mContext=context;
        this.goodsDetail=goodsDetail;
        this.gcName=gcName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView=LayoutInflater.from(mContext)
                .inflate(R.layout.dg_addcart_packageoffer,null);
        // A window feature must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        findAllViews(rootView);
        initsData();
    }

    public void findAllViews(View rootView){
        lineMinNum=rootView.findViewById(R.id.line_addcartdg_minnum);
        tvMinNum=rootView.findViewById(R.id.tv_addcartdg_minnum);
        tvTitle=rootView.findViewById(R.id.tv_addcartdg_title);
        tvSubTitle=rootView.findViewById(R.id.tv_addcartdg_subtitle);
        tvReduce=rootView.findViewById(R.id.tv_addcartdg_reduce);
        etNum=rootView.findViewById(R.id.et_addcartdg_num);

        GoodsDetailQuicklist.PackageOferGoods packageOferGoods=goodsDetail.getPackageOferGoods();
        if (packageOferGoods!=null){
            // The quantity starts at the package minimum, so the first confirm sends an amount the
            // server will accept.
            etNum.setText(""+packageOferGoods.getMin_limit());
        }
        if (!TextUtils.isEmpty(etNum.getText().toString())){
            // Moves the cursor to the end of the pre-filled number so typing adds to it rather
            // than in front of it.
            etNum.setSelection(etNum.getText().toString().length());
        }
        tvAdd=rootView.findViewById(R.id.tv_addcartdg_add);
        tvStock=rootView.findViewById(R.id.tv_addcartdg_stock);
        tvUnitPrice=rootView.findViewById(R.id.tv_addcartdg_unitprice);
        tvCancel=rootView.findViewById(R.id.tv_addcartdg_cancel);
        tvConfirm=rootView.findViewById(R.id.tv_addcartdg_confirm);
        tvNotice=rootView.findViewById(R.id.tv_addcartdg_notice);
    }

    public void initsData(){
        if (goodsDetail!=null){
            // The "MiniNum:" row only appears when the minimum is above 1. For example, min_limit
            // 3 gives "MiniNum:3" with the 8-character label greyed and the number in the default
            // color.
            if (mContext!=null&&goodsDetail!=null&&
                    goodsDetail.getPackageOferGoods()!=null&&
                    goodsDetail.getPackageOferGoods().getMin_limit()>1){
                lineMinNum.setVisibility(View.VISIBLE);
                String miniNumStr="MiniNum:"+goodsDetail.getPackageOferGoods().getMin_limit();
                SpannableString spannableString=new SpannableString(miniNumStr);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9e9e9e")),0,"MiniNum:".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvMinNum.setText(spannableString);
            }else {
                lineMinNum.setVisibility(View.GONE);
            }

            GoodsDetailQuicklist.PackageOferGoods packageOferGoods=goodsDetail.getPackageOferGoods();
            if (packageOferGoods!=null&&packageOferGoods.getGoodsItems()!=null){
                boolean isChoiceSubGoods=false;
                // Any item whose id matches the master id sets the title as "count*name", and a
                // later match would overwrite it. Only the first non-master item sets the
                // subtitle, because the flag turns true after the first one. For example, items
                // [1*A (master), 2*B, 1*C] give the title "1*A" and the subtitle "+2*B".
                for (int k=0;k<packageOferGoods.getGoodsItems().size();k++){
                    if (packageOferGoods.getMaster_goods_id().equals(packageOferGoods.getGoodsItems().get(k).getGoodsId())){
                            //主商品
                            tvTitle.setText(packageOferGoods.getGoodsItems().get(k).getGoodsNum()+"*"
                                    +packageOferGoods.getGoodsItems().get(k).getGoodsName());
                    }else {
                        if (!isChoiceSubGoods){
                            tvSubTitle.setText("+"+packageOferGoods.getGoodsItems().get(k).getGoodsNum()+
                                    "*"+packageOferGoods.getGoodsItems().get(k).getGoodsName());
                            if (!isChoiceSubGoods){
                                isChoiceSubGoods=true;
                            }else {
                                isChoiceSubGoods=false;
                            }
                        }

                    }
                }

                // The subtitle is shown whenever the package has more than one item. With a single
                // item, its text is left unset and hidden.
                if (packageOferGoods.getGoodsItems().size()>1){//一主多辅
                    tvSubTitle.setVisibility(View.VISIBLE);
                }else {//一主
                    tvSubTitle.setVisibility(View.GONE);
                }
                tvStock.setText(""+packageOferGoods.getStock());
                tvUnitPrice.setText(""+packageOferGoods.getBl_price());
            }

            tvReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.clickEvent("QuickListFragment","quicklistItemReduce",
                            goodsDetail.getGoods_id(),1);
                    //购买数量减少一个（最少为1）
                    if (getIntValue(etNum.getText().toString())>1){
                        etNum.setText(""+(getIntValue(etNum.getText().toString())-1));
                        if (!TextUtils.isEmpty(etNum.getText().toString())){
                            etNum.setSelection(etNum.getText().toString().length());
                        }
                    }
                }
            });

            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.clickEvent("QuickListFragment","quicklistItemAdd",
                            goodsDetail.getGoods_id(),1);
                    // Unparseable text counts as 0, so "abc" becomes 1. There is no upper bound
                    // here; the server's limit is applied through handler case 3.
                    etNum.setText(""+(getIntValue(etNum.getText().toString())+1));
                    if (!TextUtils.isEmpty(etNum.getText().toString())){
                        etNum.setSelection(etNum.getText().toString().length());
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.clickEvent("QuickListFragment","quicklistItemCancel",
                            goodsDetail.getGoods_id(),1);
                    //取消按钮，关闭dialog
                    dismiss();
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.clickEvent("QuickListFragment","quicklistItemConfirm",
                            goodsDetail.getGoods_id(),1);
                    //确定按钮，购买当前商品
                    String requestValue="1";
                    // An empty field sends "1" and also shows "1", so the screen matches what was
                    // requested.
                    if (etNum.getText()!=null&&!TextUtils.isEmpty(etNum.getText().toString())){
                        requestValue=etNum.getText().toString();
                    }else {
                        //Edittext数据为空时显示默认值1
                        etNum.setText("1");
                    }
                    // The package's poId is passed as the first argument, which getAddCartStatus
                    // sends as bl_id.
                    getAddCartStatus(packageOferGoods.getPoId(),requestValue);
                }
            });
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the dialog. The HTTP callbacks touch views only by posting here. Codes: 1 network failure
     * toast, 2 added, 3 server error text, 4 hide the notice.
     */
    public Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://网络错误
                    GXToast.showToast(mContext,msg.obj.toString());
                    break;

                case 2://加入购物车成功
                    dismiss();
                    GXToast.showToast(mContext,"add cart success！");
                    //更新购物车数据，请求网络接口
                    try {
                        ((HomeActivity)mContext).getNetCartNum();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 3://业务接口返回的错误信息
                    tvNotice.setText(msg.obj.toString());
                    tvNotice.setVisibility(View.VISIBLE);
                    //如果购买数量不对，修改一下购买数量
                    try {
                        if (etNum!=null&&etNum.getText()!=null&&
                                etNum.getText().length()>0){
                            GoodsDetailQuicklist.PackageOferGoods packageOferGoods=goodsDetail.getPackageOferGoods();
                            // Clamps the entered amount into [min_limit, min(max_limit, stock)].
                            // For example, min 5, max 20 and stock 12 turn 3 into 5 and 15 into
                            // 12. A non-numeric field throws, and the catch leaves it unchanged.
                            int buyNum=Integer.parseInt(etNum.getText().toString());
                            if (buyNum<packageOferGoods.getMin_limit()){
                                etNum.setText(""+packageOferGoods.getMin_limit());
                            }else {
                                int maxBuy;
                                if (packageOferGoods.getMax_limit()>packageOferGoods.getStock()){
                                    maxBuy=packageOferGoods.getStock();
                                }else {
                                    maxBuy=packageOferGoods.getMax_limit();
                                }
                                if (buyNum>maxBuy){
                                    etNum.setText(""+maxBuy);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Removing any pending hide first restarts the 5-second timer, so each new
                    // error stays visible for the full 5 seconds.
                    mHandler.removeMessages(4);
                    mHandler.sendEmptyMessageDelayed(4,5000);
                    break;

                case 4://隐藏错误提示
                    tvNotice.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns 0 for null, empty or non-numeric text, or for numbers outside the int range, instead
     * of throwing.
     */
    public int getIntValue(String numInfo){
        int value=0;
        try {
            value=Integer.parseInt(numInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The user key is read from shared preferences on each call. The result is only reported to
     * mHandler: 1 on transport failure, 3 with the "datas" error text when the body contains error
     * parameters, and 2 otherwise.
     */
    public void getAddCartStatus(String goods_id,String quantity){
        HashMap<String,String> requestForm=new HashMap<>();
        String userKey= GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key",userKey);
        requestForm.put("bl_id",goods_id);
        requestForm.put("quantity",quantity);
        requestForm.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getQuickListAddCartUrl(), requestForm,
                new HttpCallback() {
                    @Override
                    public void onFailure(int statecode, Exception e) {
                        Message msg=mHandler.obtainMessage();
                        msg.what=1;
                        msg.obj=mContext.getString(R.string.notice_getinfofromnet_error);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String body) {
                        if (GXJsonUtils.containErrorParams(body)){
                            NetErrorBean errorBean=GXJsonUtils.getBeanFromJson(body,NetErrorBean.class,"datas");
                            Message msg=mHandler.obtainMessage();
                            msg.what=3;
                            msg.obj=errorBean.getError();
                            mHandler.sendMessage(msg);
                        }else {
                            //加入购物车成功
                            Message msg=mHandler.obtainMessage();
                            msg.what=2;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

}
