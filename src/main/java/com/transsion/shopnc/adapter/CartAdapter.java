/*
 * Drives an expandable cart list where each group is a Cart and its children are GoodsBean
 * entries. Groups of view type 0 get a CartHeaderView that getGroupView builds and reuses itself;
 * other types go through the base adapter with a CartStoreView. A quantity edit records the store,
 * group and child index of the edited view, so the view at that spot is bound with hasFocus true,
 * then builds a small Cart or GoodsBean with the new count and hands it to onUploadListener; a
 * check change uploads null with isCheck true. isInitData is true after refresh and while
 * scrolling, false after an edit or notifyChange, and is copied into every bound view.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.transsion.shopnc.model.Cart;
import com.transsion.shopnc.widget.NumberEditView;
import com.transsion.shopnc.widget.cart.CartHeaderView;
import com.transsion.shopnc.widget.cart.CartStoreView;
import com.transsion.shopnc.widget.cart.GoodsView;

import java.util.List;

import zuo.biao.library.base.BaseExpandableAdapter;
import zuo.biao.library.base.BaseViewHolder;

/**购物车
 */
public class CartAdapter extends BaseExpandableAdapter<Cart,
		Cart.GoodsBean,
		CartStoreView,
		GoodsView>
		implements NumberEditView.OnEditTextChangeListener, AbsListView.OnScrollListener, GoodsView.OnCheckChangeListener {

	private OnRefreshListener onRefreshListener;

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	private OnUploadListener onUploadListener;

	/**
	 * The field holds the raw type, so onUpload receives a Cart, a GoodsBean or null.
	 */
	public interface OnUploadListener<T> {
		void onUpload(T data, boolean isCheck);
	}

	public void setOnUploadListener(OnUploadListener onUploadListener) {
		this.onUploadListener = onUploadListener;
	}

	/**
	 * Position of the last edited view, -1 when none; indexChild stays -1 when a header was
	 * edited.
	 */
	private int indexStore = -1;
	private int indexGroup = -1;
	private int indexChild = -1;
	public boolean isInitData = true;
	public boolean isOnEdit = false;
	public String currency = "";

	public CartAdapter(Activity context) {
		super(context);
	}

	public boolean isOnEdit() {
		return isOnEdit;
	}

	public void setIsOnEdit(boolean isOnEdit) {
		// Only a real change redraws the list.
		if (this.isOnEdit != isOnEdit) {
			this.isOnEdit = isOnEdit;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		int type = getGroupType(groupPosition);
		if (type != 0) {
			return super.getGroupView(groupPosition, isExpanded, convertView, parent);
		}
		//类型0为套装头部, 单独创建和复用
		CartHeaderView cv = convertView == null ? null : (CartHeaderView) convertView.getTag();
		if (cv == null) {
			cv = new CartHeaderView(context);
			convertView = cv.createView(type);
			cv.setOnEditTextChangeListener(this);
			cv.setOnCheckChangeListener(this);
			convertView.setTag(cv);
		}
		Cart data = getGroup(groupPosition);
		cv.storePosition = data.getStorePosition();
		cv.isInitData = isInitData;
		cv.isOnEdit = isOnEdit;
		// A header gets focus only when store and group match and the last edit was a header; e.g.
		// after editing the header at store 1, group 3, the indexes are 1, 3, -1.
		cv.hasFocus = indexStore == cv.storePosition && indexGroup == groupPosition && indexChild < 0 ? true : false;
		cv.currency = currency;
		cv.bindView(data, groupPosition, type);
		return convertView;
	}
	@Override
	public CartStoreView createGroupView(int groupPosition, int viewType, boolean isExpanded, ViewGroup parent) {
		CartStoreView cv = new CartStoreView(context);
		cv.setOnCheckChangeListener(this);
		return cv;
	}

	@Override
	public GoodsView createChildView(int groupPosition, int childPosition, int viewType, boolean isLastChild, ViewGroup parent) {
		GoodsView cv = new GoodsView(context);
		cv.setOnEditTextChangeListener(this);
		cv.setOnCheckChangeListener(this);
		return cv;
	}


	@Override
	public void bindGroupView(int groupPosition, int type, boolean isExpanded, @NonNull CartStoreView cv) {
		// Set before super so the base bind already sees the edit mode.
		cv.isOnEdit = isOnEdit;
		super.bindGroupView(groupPosition, type, isExpanded, cv);
	}

	@Override
	public void bindChildView(final int groupPosition, int childPosition, int type, boolean isLastChild, @NonNull GoodsView cv) {
		//子元素求值
		Cart data = getGroup(groupPosition);
		cv.storePosition = data.getStorePosition();
		cv.groupPosition = groupPosition;
		cv.groupCount = data.getCount();
		cv.groupPromotionType = data.getPromotionType();
		cv.isInitData = isInitData;
		cv.isOnEdit = isOnEdit;
		// All three indexes must match; after a header edit indexChild is -1, so no child matches.
		cv.hasFocus = indexStore == cv.storePosition && indexGroup == groupPosition && indexChild == childPosition ? true : false;
		// The fields are assigned before super.bindChildView so they are in place when the base
		// class binds the view.
		super.bindChildView(groupPosition, childPosition, type, isLastChild, cv);
	}


	private List<Cart> resetStoreCache(int storePosition) {
		Cart data = list.get(storePosition);
		data.resetCache(!isOnEdit());
		list.set(storePosition, data);
		return list;
	}

	@Override
	public void onCheckChange(BaseViewHolder bvh, ImageView iv, boolean isChecked) {
		if (onUploadListener != null) {
			onUploadListener.onUpload(null, true);
		}
	}



	@Override
	public void onEditTextChange(BaseViewHolder bvh, TextView et, int tag) {
		// Cleared so views bound after this edit get isInitData false.
		isInitData = false;
		Object data = null;
		if (bvh instanceof CartHeaderView) {
			CartHeaderView chv = (CartHeaderView) bvh;
			indexStore = chv.storePosition;
			indexGroup = chv.position;
			indexChild = -1;
			// Header edits upload a new Cart of view type 0 and promotion type 4 whose count is
			// the new quantity tag, copying ids, price, name and goods from the header's data.
			data = new Cart()
					.setViewType(0)
					.setPromotionType(4)
					.setBl_id(chv.getData().getBl_id())
					.setCart_id(chv.getData().getCart_id())
					.setGoods_id(chv.getData().getGoods_id())
					.setCount(tag)
					.setGoods_price(chv.getData().getGoods_price())
					.setGc_name(chv.getData().getGc_name())
					.setGoods(((Cart)chv.getData()).getGoods());
		} else if (bvh instanceof GoodsView) {
			GoodsView gv = (GoodsView) bvh;
			indexStore = gv.storePosition;
			indexGroup = gv.groupPosition;
			indexChild = gv.position;

			// Child edits upload a GoodsBean whose goods_num is the new quantity tag.
			data = new Cart.GoodsBean().setCart_id(gv.getData().getCart_id())
					.setGoods_id(gv.getData().getGoods_id())
					.setGoods_price(gv.getData().getGoods_price())
					.setGoods_num(tag)
					.setGoods_name(gv.getData().getGoods_name())
					.setGc_name(gv.getData().getGc_name());
		}
		if (onUploadListener != null) {
			onUploadListener.onUpload(data, false);
		}
	}



	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// True while the list moves, false once it stops.
		isInitData = state != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {

	}
	public void notifyChange() {
		isInitData = false;
		notifyDataSetChanged();
		if (onRefreshListener != null) {
			// The refresh listener is called with null in place of a refresh layout.
			onRefreshListener.onRefresh(null);
		}
	}
	@Override
	public synchronized void refresh(List<Cart> list) {
		// Data from refresh counts as initial again.
		isInitData = true;
		super.refresh(list);
	}
	//操作ExpandableListView<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	public int getGroupCount(int groupPosition) {
		return getGroup(groupPosition).getCount();
	}

	@Override
	public int getGroupTypeCount() {
		// getGroupType must return 0 or 1, since list recycling expects types below this count.
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return getGroup(groupPosition).getViewType();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are positions, so they change when groups are added or removed.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Uses BaseExpandableListAdapter's packing of group and child ids into one long.
		return getCombinedChildId(groupPosition, childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Cart.GoodsBean> list = getGroup(groupPosition).getGoods();
		// A null goods list counts as no children.
		return list == null ? 0 : list.size();
	}

	@Override
	public Cart.GoodsBean getChild(int groupPosition, int childPosiion) {
		return getGroup(groupPosition).getGoods().get(childPosiion);
	}


}
