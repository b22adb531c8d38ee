/*
 * Shows a browse history of goods: the adapter creates ViewHolder objects whose createView looks
 * up the row views, and their bindView fills name, currency, price, image and a promotion tag. The
 * adapter's own bindView also hides the divider on the last row. Item ids come from parsing each
 * goods id, so ids must be numeric strings. The promotion tag is reset to its default, then chosen
 * by the promotion type string.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.transsion.shopnc.R;
import com.transsion.shopnc.model.Browse;
import com.transsion.shopnc.utils.tag.TagUtil4FootPrint;

import zuo.biao.library.base.BaseAdapter;
import zuo.biao.library.base.BaseViewHolder;
import zuo.biao.library.util.StringUtil;

/**商品浏览记录
 */
public class BrowseAdapter extends BaseAdapter<Browse, BrowseAdapter.ViewHolder> {

	public BrowseAdapter(Activity context) {
		super(context);
	}

	@Override
	public ViewHolder createView(int position, ViewGroup parent) {
		return new ViewHolder(context);
	}

	@Override
	public long getItemId(int position) {
		// Long.parseLong throws NumberFormatException on a null or non-numeric id; e.g. "10234"
		// gives 10234.
		return  Long.parseLong(getItem(position).getGoods_id());
	}

	@Override
	public void bindView(int position, ViewHolder viewHolder) {
		super.bindView(position, viewHolder);
		// Only the last row hides its divider; e.g. with 3 items rows 0 and 1 show it and row 2
		// does not. INVISIBLE keeps the divider's space, so row heights stay equal.
		viewHolder.vBrowseItemDivider.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
	}


	/**Item的ViewHolder
	 */
	public static class ViewHolder extends BaseViewHolder<Browse> {
		public ImageView ivBrowseItemPicture;
		public TextView tvBrowseItemName;
		public TextView tvBrowseItemCurrency;
		public TextView tvBrowseItemPrice;
		public View vBrowseItemDivider;
		public TextView promotionTag;

		public ViewHolder(Activity context) {
			super(context, R.layout.item_browse);
		}

		@Override
		public View createView() {
			// The fields are filled once here and reused on every bind of this holder.
			ivBrowseItemPicture = findView(R.id.ivBrowseItemPicture);
			tvBrowseItemName = findView(R.id.tvBrowseItemName);
			tvBrowseItemCurrency = findView(R.id.tvBrowseItemCurrency);
			tvBrowseItemPrice = findView(R.id.tvBrowseItemPrice);
			vBrowseItemDivider = findView(R.id.vBrowseItemDivider);
			promotionTag = findView(R.id.promotionTag);

			return super.createView();
		}

		@Override
		public void bindView(Browse data) {
			super.bindView(data);
			tvBrowseItemName.setText(StringUtil.get(data.getGoods_name()));
			tvBrowseItemCurrency.setText(StringUtil.get(data.getCurrency()));
			// A price of zero or less shows the coming_soon string, e.g. "0.00"; "12.5" is
			// formatted by StringUtil.getPrice. parseDouble throws on a null or non-numeric price.
			tvBrowseItemPrice.setText(Double.parseDouble(data.getShow_price()) <=0?getString(R.string.coming_soon):StringUtil.getPrice(data.getShow_price()));

			Glide.with(context).load(data.getGoods_image_url()).into(ivBrowseItemPicture);
			setTagForPromotion(this, data);
		}

		/**设置促销标签
		 */
		private void setTagForPromotion(ViewHolder itemViewHolder, Browse goods) {
			TagUtil4FootPrint tagUtil4FootPrint = new TagUtil4FootPrint();
			// The tag is reset first because holders are recycled; without it, a row with no
			// promotion or an unlisted type would keep the previous row's tag.
			tagUtil4FootPrint.defaultSet(itemViewHolder.promotionTag,null);

			if (goods.getPromotion() != null) {
				String type = goods.getPromotion().getType();
				if (type.equals("groupbuy")) {//团购
					tagUtil4FootPrint.setGroupBuy(itemViewHolder.promotionTag,null);
				} else if (type.equals("xianshi")) {//限时折扣
					// For timed discounts a null down price or currency becomes an empty string;
					// the cashback branch passes its values as they are.
					String down_prict =goods.getPromotion().getDown_price()==null ? "" : goods.getPromotion().getDown_price();
					String currency = goods.getCurrency()== null ? "" : goods.getCurrency();
					tagUtil4FootPrint.setXianShi(itemViewHolder.promotionTag, null, down_prict, currency);
				} else if (type.equals("cashback")) {//返现
					String cashBackFixAmount = goods.getPromotion().getCashback_amount();
					String cashBackPercentage = goods.getPromotion().getCashback_percent();
					String currency = goods.getCurrency();
					tagUtil4FootPrint.setCashBack(itemViewHolder.promotionTag, null, cashBackFixAmount, cashBackPercentage, currency);
				} else if (type.equals("timing_cashback")) {//限时返现
					tagUtil4FootPrint.setTimingCashBack(itemViewHolder.promotionTag, null);
				} else if (type.equals("order_cashback")) {// 订单返现
					tagUtil4FootPrint.setOrderCashBack(itemViewHolder.promotionTag, null);
				} else if (type.equals("bundling")) {// bundling
					tagUtil4FootPrint.setBundling(itemViewHolder.promotionTag, null);
				}
			}
		}
	}

}
