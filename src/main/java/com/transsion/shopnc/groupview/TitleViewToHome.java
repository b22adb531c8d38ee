/*
 * A navigation title bar with an optional back arrow, a title, a right-hand text or "more" icon, a
 * red notice dot and a bottom line. At construction, XML attributes of the TitleViewToHome
 * styleable are read by index: title, left arrow shown (default false), right side shown (default
 * true) and right title. Without a left listener the more icon opens a GXNavigationPopwindow.
 * showRedCircle records the dot so the popup is told to show its items. The context is cast to
 * Activity when the popup opens.
 */
package com.transsion.shopnc.groupview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.utils.GXUnitUtil;
import com.transsion.shopnc.widget.GXNavigationPopwindow;

public class TitleViewToHome extends LinearLayout {

	public ImageView ivLeft;
	public TextView tvTitle;
	public ImageView ivNotice;
	public ImageView ivMore;
	private View titleRightArea;
	private TextView rightTitleTv;

	public View lineView;
	/**
	 * Set only by showRedCircle and never reset here; showPopwindow reads it.
	 */
	private boolean isShowNotice=false;//已显示小红点
	private Context mContext;

	public TitleViewToHome(Context context) {
		super(context);
		initView(context, null);
	}



    public TitleViewToHome(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);

	}

	public TitleViewToHome(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);

	}

	private void initView(Context context, AttributeSet attrs) {
		mContext=context;
		View rootView = View.inflate(mContext, R.layout.groupview_title_tohome, this);
		ivLeft = rootView.findViewById(R.id.iv_titleview_left);
		tvTitle = rootView.findViewById(R.id.tv_titleview_title);
		ivMore = rootView.findViewById(R.id.iv_more);
		ivNotice = rootView.findViewById(R.id.ivBaseNotice);
		lineView=rootView.findViewById(R.id.linelayout_contain);
		rightTitleTv = rootView.findViewById(R.id.rightTitleTv);
		titleRightArea = rootView.findViewById(R.id.titleRightArea);
		String mTitle = null;
		boolean isLeftArrowVisible = false;
		boolean isRightVisible = true;
		String rightTitle = null;
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleViewToHome);
			if (ta != null) {
				// Indexes 0 to 3 are positions in the styleable array, so they must follow the
				// attribute order of its declaration.
				mTitle = ta.getString(0);
				isLeftArrowVisible = ta.getBoolean(1, false);
				isRightVisible = ta.getBoolean(2, true);
				rightTitle = ta.getString(3);
				// Recycled once all four values are read, so the TypedArray is not touched after
				// this.
				ta.recycle();
			}

		}
		if(!TextUtils.isEmpty(rightTitle)) {
			rightTitleTv.setText(rightTitle);
			rightTitleTv.setVisibility(View.VISIBLE);
			ivMore.setVisibility(View.GONE);
		}
		if (mTitle != null) {
			tvTitle.setText(mTitle);
		}
		// Runs after the right-title block, so ivMore's final visibility is decided here by
		// isRightVisible.
		setMoreVisible(isRightVisible);
		if (isLeftArrowVisible) {
			ivLeft.setVisibility(VISIBLE);
			ivLeft.setImageResource(R.mipmap.icon_arrar_left);
		}

	}
	public void hiddenLineView(){
		lineView.setVisibility(GONE);
	}
	public void setTitleRightAreaVisible(boolean visible){
		titleRightArea.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * Takes a width in dp, converts it with GXUnitUtil.dip2px and writes it into the existing
	 * layout params; nothing happens if the area or its params are null.
	 */
	public void titleAreaWith(double i){
		if(null != titleRightArea){
			ViewGroup.LayoutParams layoutParams = titleRightArea.getLayoutParams();
			if(null != layoutParams){
				layoutParams.width = GXUnitUtil.dip2px(titleRightArea.getContext(), i);
			}
		}
	}

	public void setMoreVisible(boolean visible) {
		if (null != ivMore) {
			ivMore.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public TitleViewToHome setAllText(int leftIconResourceId, String title, String rightText) {
		setLeftIcon(leftIconResourceId);
		setTitleText(title);
		if (!TextUtils.isEmpty(rightText)) {

		}
		return this;
	}


	public void setLeftClickListner(OnClickListener iconClickListener) {
		ivLeft.setOnClickListener(iconClickListener);
	}

	public void setRightListener(OnClickListener onClickListener){
		if(null != rightTitleTv){
			rightTitleTv.setOnClickListener(onClickListener);
		}
	}


	/**
	 * The same listener serves the back icon and the more icon; when it is null the more icon
	 * opens the popup instead, and the back icon keeps any earlier listener.
	 */
	public TitleViewToHome setAllListener(OnClickListener listener,OnClickListener titleClickListener) {

		if (listener!= null) {
			ivLeft.setOnClickListener(listener);
		}
		if (titleClickListener!= null) {
			tvTitle.setOnClickListener(titleClickListener);
		}
		ivMore.setOnClickListener(listener==null?new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopwindow();
			}
		}:listener);

		return this;
	}

	private TitleViewToHome setLeftIcon(int resourceId) {
		if (resourceId > 0) {
			ivLeft.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(resourceId);
		}
		return this;
	}

	private TitleViewToHome setTitleText(String text) {
		if (!TextUtils.isEmpty(text)) {
			tvTitle.setText(text);
		}
		return this;
	}


	public TitleViewToHome showRedCircle(){
		ivNotice.setVisibility(View.VISIBLE);
		isShowNotice=true;
		return this;
	}

	public void showPopwindow() {
		// A new popup is built on each call, anchored below ivMore.
		GXNavigationPopwindow mPopwindow = new GXNavigationPopwindow((Activity) mContext);
		// Only true is ever passed; with no red dot shown, showPopItems is not called.
		if (isShowNotice){
			mPopwindow.showPopItems(true);
		}
		mPopwindow.showAsDropDown(ivMore);
	}

}
