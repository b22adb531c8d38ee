/*
 * Shows one cart goods line in a list: bindView fills the picture, notice, price, currency, name
 * with promotion icon and a promotion badge from a Cart.GoodsBean, reading groupPromotionType,
 * groupCount, isOnEdit and hasFocus, which the caller must set first. Outside package groups,
 * quantity is edited through a NumberEditView built once and kept in llGoodsViewCount. Its
 * quantity, focus and touch events are passed on to the outer listeners with this holder in place
 * of the inner one. Clicks toggle selection or open the goods detail screen, logging a statistics
 * event for each.
 */
package com.transsion.shopnc.widget.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GoodsDetailActivity;
import com.transsion.shopnc.fragment.CartListFragment;
import com.transsion.shopnc.model.Cart;
import com.transsion.shopnc.utils.GXDoubleUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.NumberEditView;

import zuo.biao.library.base.BaseViewHolder;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

public class GoodsView extends BaseViewHolder<Cart.GoodsBean> implements View.OnClickListener, NumberEditView.OnEditTextChangeListener{

    private static final String TAG = "GoodsView";

    public View rlGoodsViewPicture;
    public ImageView ivGoodsViewSelect,ivGoodsViewPicture;
    public TextView tvGoodsViewError,tvGoodsViewCurrency,tvGoodsViewPrice,tvGoodsViewName,tvGoodsViewCount,tvGoodsViewPromotion;
    public ViewGroup llGoodsViewCount;
    public View vGoodsViewDivider;
    public NumberEditView numberEditView;
    /**
     * groupPromotionType and groupCount are read during bindView, so they must be set before it;
     * type 4 is drawn as a package and type 5 gets the cashback icon on the name.
     */
    public int storePosition = 0,groupPosition = 0,groupCount = 0,groupPromotionType = 0;

    /**
     * True until the first setCount hands it to numberEditView, or until a quantity change
     * arrives, so the inner view is flagged as initial only once.
     */
    public boolean isInitData = true;
    public boolean isOnEdit = false;
    public boolean hasFocus = false;

    private OnCheckChangeListener onCheckChangeListener;
    private NumberEditView.OnEditTextChangeListener onEditTextChangeListener;
    private NumberEditView.OnEditFocusChangeTouchListener onFocusChangeListener;
    private NumberEditView.OnEditTouchListener onTouchListener;
    /**
     * Called after the selection icon is toggled in onClick; isChecked is the bean's new checked
     * state.
     */
    public interface OnCheckChangeListener<T>{
        void onCheckChange(BaseViewHolder bvh, ImageView ivSelect, boolean isChecked);
    }

    /**设置选中状态变化监听器
     * @param onCheckChangeListener
     * @return
     */
    public GoodsView setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
        return this;
    }
    /**
     * 设置数量变化监听器
     * @param onEditTextChangeListener
     * @return
     */
    public GoodsView setOnEditTextChangeListener(NumberEditView.OnEditTextChangeListener onEditTextChangeListener) {
        this.onEditTextChangeListener = onEditTextChangeListener;
        return this;
    }

    /**
     * 设置焦点变化监听器
     * @param onFocusChangeListener
     * @return
     */
    public GoodsView setOnFocusChangeListener(NumberEditView.OnEditFocusChangeTouchListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
        return this;
    }

    /**
     * 设置触摸监听器
     * @param onTouchListener
     * @return
     */
    public GoodsView setOnTouchListener(NumberEditView.OnEditTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        return this;
    }

    public GoodsView(Activity context) {
        super(context, R.layout.goods_view);
    }

    /**
     * The three views found with this as a second argument are the ones onClick handles: select
     * icon, picture and name.
     */
    @Override
    public View createView() {
        ivGoodsViewSelect   = findView(R.id.ivGoodsViewSelect, this);
        rlGoodsViewPicture  = findView(R.id.rlGoodsViewPicture);
        ivGoodsViewPicture  = findView(R.id.ivGoodsViewPicture, this);
        tvGoodsViewError    = findView(R.id.tvGoodsViewError);
        tvGoodsViewName     = findView(R.id.tvGoodsViewName, this);
        tvGoodsViewPromotion= findView(R.id.tvGoodsViewPromotion);
        tvGoodsViewCurrency = findView(R.id.tvGoodsViewCurrency);
        tvGoodsViewPrice    = findView(R.id.tvGoodsViewPrice);
        tvGoodsViewCount    = findView(R.id.tvGoodsViewCount);
        llGoodsViewCount    = findView(R.id.llGoodsViewCount);
        vGoodsViewDivider   = findView(R.id.vGoodsViewDivider);
        return super.createView();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindView(Cart.GoodsBean goodsBean) {
        // A null bean is replaced by an empty one so the data reads below never meet null.
        super.bindView(goodsBean = goodsBean == null ? new Cart.GoodsBean():goodsBean);
        itemView.setBackgroundResource(data.is_valid()?R.color.white:R.color.cf3f3f3);

        Glide.with(context).load(data.getGoods_image_url()).into(ivGoodsViewPicture);
        tvGoodsViewError.setText(StringUtil.get(data.getNotice()));
        tvGoodsViewError.setVisibility(data.is_valid() ? View.GONE :View.VISIBLE);

        // A package line hides the select icon (INVISIBLE keeps its space) and the quantity
        // editor, and shows a fixed count instead.
        boolean isPackage = groupPromotionType == 4;
        ivGoodsViewSelect.setVisibility(isPackage ? View.INVISIBLE:View.VISIBLE);
        llGoodsViewCount.setVisibility(isPackage ? View.GONE:View.VISIBLE);

        if (isPackage){
            // For example, bl_num 2 and groupCount 3 give "2 pcs x3".
            tvGoodsViewCount.setText(data.getBl_num() + " pcs x" + groupCount);
            tvGoodsViewCount.setTextColor(getColor(data.is_valid() ?R.color.c424242 :R.color.cc9c9c9));
        }else {
            // The ticked icon needs the bean to be checked and either valid or in edit mode, so a
            // checked invalid item looks unticked outside edit mode.
            ivGoodsViewSelect.setImageResource(data.isChecked() && (isOnEdit || data.is_valid()) ? R.mipmap.cart_choose : R.mipmap.cart_nochoose);
            setCount();
        }

        tvGoodsViewError.setVisibility(data.is_valid() ? View.GONE : View.VISIBLE);
        tvGoodsViewError.setText(StringUtil.get(data.getNotice()));

        // Currency and price are both hidden when show_price is zero or less; the price text is
        // empty unless goods_state is 1.
        tvGoodsViewCurrency.setVisibility(data.getShow_price()>0 ? View.VISIBLE :View.GONE);
        tvGoodsViewCurrency.setText(StringUtil.get(data.getCurrency()));
        tvGoodsViewCurrency.setTextColor(getColor(data.is_valid()? R.color.c9e9e9e : R.color.cc9c9c9));

        tvGoodsViewPrice.setVisibility(data.getShow_price()>0 ? View.VISIBLE :View.GONE);
        tvGoodsViewPrice.setText(data.getGoods_state() != 1 ? "" : StringUtil.getPrice(data.getShow_price()));
        tvGoodsViewPrice.setTextColor(getColor(data.is_valid() ? R.color.red : R.color.cc9c9c9));

        setPromotion();
    }

    public void setCount(){
        // The editor is created and wired only on the first bind; a reused holder keeps the same
        // instance and only rebinds values below.
        if (numberEditView == null){
            numberEditView = new NumberEditView(context);
            numberEditView.setOnEditTextChangeListener(this);
            // These wrappers replace the inner holder with GoodsView.this, so outer listeners can
            // tell which cart line fired.
            numberEditView.setOnFocusChangeListener(new NumberEditView.OnEditFocusChangeTouchListener() {
                @Override
                public void onEditFocusChange(BaseViewHolder bvh, EditText et, boolean hasFocus) {
                    if (onFocusChangeListener != null){
                        onFocusChangeListener.onEditFocusChange(GoodsView.this, et, hasFocus);
                    }
                }
            });
            numberEditView.setOnTouchListener(new NumberEditView.OnEditTouchListener() {
                @Override
                public boolean onEditTouch(BaseViewHolder bvh, EditText et, MotionEvent event) {
                    return onTouchListener == null ? false : onTouchListener.onEditTouch(GoodsView.this, et , event);
                }
            });
            llGoodsViewCount.removeAllViews();
            llGoodsViewCount.addView(numberEditView.createView());
        }
        if (isInitData){
            isInitData = false;
            numberEditView.isInitData = true;
        }
        // Limits, stock and focus are assigned before bindView so the editor sees them while
        // drawing the quantity.
        numberEditView.parentId = data.getGoods_id();
        numberEditView.min = data.getBuy_min_limit();
        numberEditView.max = data.getUpper_limit();
        numberEditView.stock = data.getGoods_storage();
        numberEditView.hasFocus = hasFocus;
        // Invalid goods get a disabled editor.
        numberEditView.setEnabled(data.is_valid());
        numberEditView.bindView(data.getGoods_num());
    }

    private void setPromotion() {
        // The quantity must reach lower_limit; an upper_limit of zero or less means no cap. For
        // example, with 3 items and lower limit 2, an upper limit of 0 passes but an upper limit
        // of 2 fails.
        boolean canEnjoy = data.getGoods_num() >= data.getLower_limit() && (data.getUpper_limit() <= 0 || data.getGoods_num() <= data.getUpper_limit());

        String promotion = StringUtil.get(data.getPromotion());
        tvGoodsViewName.setTextColor(getColor(data.is_valid() ?R.color.c424242 :R.color.cc9c9c9));
        // The name is cleared first so the icon can be appended in front of it; if no case appends
        // anything, the empty check below falls back to the plain name.
        tvGoodsViewName.setText("");
        if (canEnjoy){
            switch (groupPromotionType){
                case 4:
                    // In a package, only the master item gets the package icon.
                    if (data.isIs_master()){
                        tvGoodsViewName.append(StringUtil.getSpannedString(context,data.getGoods_name(),R.mipmap.package_offer));
                    }
                    break;
                case 5:
                    tvGoodsViewName.append(StringUtil.getSpannedString(context,data.getGoods_name(),R.mipmap.cashback_tag));
                    break;
                default:
                    // The timing cashback icon also needs goods_state 1, while groupbuy does not.
                    if (data.getGoods_state() == 1 && "timing_cashback".equals(promotion)){
                        tvGoodsViewName.append(StringUtil.getSpannedString(context,data.getGoods_name(),R.mipmap.cashback_tag));
                    }else if ("groupbuy".equals(promotion)){
                        tvGoodsViewName.append(StringUtil.getSpannedString(context, data.getGoods_name(), R.mipmap.quick_sale));
                    }
                    break;
            }
        }
        if (StringUtil.isEmpty(tvGoodsViewName)){
            tvGoodsViewName.setText(StringUtil.get(data.getGoods_name()));
        }

        // The badge starts hidden on every bind, so a reused holder never keeps an earlier badge;
        // only normal groups (type 0) can show one.
        tvGoodsViewPromotion.setVisibility(View.GONE);
        if (!canEnjoy){
            return;
        }
        switch (groupPromotionType){
            case 0://普通
                if ("cashback".equals(promotion) && data.getGoods_num() >= data.getLower_limit() ){
                    setTimingCashback(data.getPromotion_info().getCashback_type());
                }else if ("xianshi".equals(promotion) && data.getGoods_num() >= data.getLower_limit()){
                    tvGoodsViewPromotion.setVisibility(View.VISIBLE);
                    tvGoodsViewPromotion.setBackgroundResource(R.drawable.sharp_goods_dicount_bg);
                    tvGoodsViewPromotion.setTextColor(getColor(R.color.yellow));
                    // Shows the price drop with the currency and " DISCOUNT" on the discount
                    // background.
                    tvGoodsViewPromotion.setText(StringUtil.getPrice(data.getPromotion_info().getDown_price()) + data.getCurrency()  + " DISCOUNT");
                }
                break;
            default:
                break;
        }

    }

    /**
     * type 1 shows a fixed amount and type 2 shows a percentage; any other type leaves the badge
     * hidden.
     */
    private void setTimingCashback(int type){
        tvGoodsViewPromotion.setVisibility(View.VISIBLE);
        tvGoodsViewPromotion.setBackgroundResource(R.drawable.sharp_goods_cashback_nobg);
        tvGoodsViewPromotion.setTextColor(getColor(R.color.category_light));
        switch (type){
            case 1:
                tvGoodsViewPromotion.setText(StringUtil.getPrice(data.getGoods_promotion_amount()) + data.getCurrency() + " CASHBACK");
                break;
            case 2:
                // The percent is a fraction, so 0.05 becomes 5 before formatting, and "%
                // CASHBACK" is appended.
                tvGoodsViewPromotion.setText(GXDoubleUtils.parseDoubleToStr(data.getGoods_promotion_percent() * 100d,2) + "%  CASHBACK");
                break;
            default:
                tvGoodsViewPromotion.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Logs a select or cancel-select click under the cart screen; edit is "Edit" in edit mode or
     * empty, giving for example "CartEditSelect" or "CartCancelSelect".
     */
    public void staticCode(boolean isSelect,String goods_id,String edit){
        if (isSelect){
            StatisticsUtil.clickEvent("CartListFragment","Cart" + edit + "Select",goods_id,1);
        }else {
            StatisticsUtil.clickEvent("CartListFragment","Cart" + edit + "CancelSelect",goods_id,1);
        }
    }


    @Override
    public void onClick(View v) {
        if (data == null) {
            Log.e(TAG,"onClick  data == null >> return;");
            return;
        }
        switch (v.getId()) {
            case R.id.ivGoodsViewSelect://只针对非组合类型
                // Invalid goods can be toggled only in edit mode. The event is logged with the
                // state the click is about to set, then the bean is flipped and listeners are
                // told.
                if (data.is_valid() || isOnEdit) {
                    staticCode(!data.isChecked(),data.getGoods_id()+"",isOnEdit?"Edit":"");
                    data.setChecked(!data.isChecked());
                    if (onCheckChangeListener != null){
                        onCheckChangeListener.onCheckChange(GoodsView.this, ivGoodsViewSelect, data.isChecked());
                    }
                }
                break;
            case R.id.ivGoodsViewPicture:
            case R.id.tvGoodsViewName:
                // Only goods with state 1 open the detail screen; the logged event name tells
                // picture from name clicks.
                if (data.getGoods_state() == 1) {
                    StatisticsUtil.clickEvent("CartListFragment",v.getId()==R.id.ivGoodsViewPicture?"CartToGoodsDetailPic":"CartToGoodsDetailName",data.getGoods_id()+"",1);
                    GoodsDetailActivity.goGoodsDetailActivity(context, data.getGoods_id() + "", CartListFragment.class.getName());
                }
                break;
        }
    }


    @Override
    public void onEditTextChange(BaseViewHolder bvh, TextView et, int num) {
        // A user edit ends the initial phase, so the next setCount does not flag the editor as
        // initial again.
        isInitData = false;
        if (onEditTextChangeListener != null){
            onEditTextChangeListener.onEditTextChange(GoodsView.this, et, num);
        }
    }


}
