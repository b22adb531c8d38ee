/*
 * A popup navigation menu. The constructor inflates the layout, routes seven entries to onClick
 * and keeps two notice dots. Each click logs a statistics event named after the title and the
 * clicked view's tag, then navigates and dismisses the popup. Home-tab targets go through toHome.
 * It switches the tab in place when already on HomeActivity. Otherwise it finishes the other
 * activities, opens home on that tab and finishes the current one.
 */
package com.transsion.shopnc.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.MessageListActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.utils.StatisticsUtil;

import zuo.biao.library.util.StringUtil;

public class GXNavigationPopwindow extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private View contentView;
    private String title = null;
    /**
     * Index 0 is the cart dot and index 1 is the message dot. showPopItem and both showPopItems
     * overloads depend on this order.
     */
    private View[] ivNotices;

    public GXNavigationPopwindow(Activity context) {
        super(context);
        this.mActivity = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_navigate, null);
        findAllViews(contentView);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup gets a transparent ColorDrawable background and is set to close on outside
        // touches.
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
        //点击外部可消失
        this.setOutsideTouchable(true);
    }

    private View findView(@IdRes int resId) {
        return contentView.findViewById(resId);
    }

    private void findAllViews(View view) {
        findView(R.id.line_pop_home).setOnClickListener(this);
        findView(R.id.line_pop_search).setOnClickListener(this);
        findView(R.id.line_pop_quicklist).setOnClickListener(this);
        findView(R.id.line_pop_category).setOnClickListener(this);
        findView(R.id.line_pop_message).setOnClickListener(this);
        findView(R.id.line_pop_cart).setOnClickListener(this);
        findView(R.id.line_pop_member).setOnClickListener(this);
        // The parameter is the same contentView that findView searches.
        ivNotices = new View[]{view.findViewById(R.id.iv_pop_rccart), view.findViewById(R.id.iv_pop_rcmessage)};
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // The fallback title is stored in the field, so later clicks reuse it. Without an activity
        // the title becomes "PopMenu".
        if (StringUtil.isEmpty(title)) {
            title = mActivity != null ? mActivity.getClass().getSimpleName() : "PopMenu";
        }
        // Each entry's tag must be a String or null, or this cast throws ClassCastException.
        StatisticsUtil.clickEvent(title, (String) v.getTag());
        // Tab positions passed to toHome are home 0, quick list 1, category 2, cart 3 and member
        // 4. Search and message open their screens directly.
        switch (v.getId()) {
            case R.id.line_pop_home:
                toHome(0);
                break;
            case R.id.line_pop_search:
                IntentControl.toSearchActivity(mActivity);
                break;
            case R.id.line_pop_quicklist:
                toHome(1);
                break;
            case R.id.line_pop_category:
                toHome(2);
                break;
            case R.id.line_pop_message:
                // Skips starting a second message list when the popup is already shown over one.
                if (!(mActivity instanceof MessageListActivity)) {
                    mActivity.startActivity(MessageListActivity.createIntent(mActivity));
                }
                break;
            case R.id.line_pop_cart:
                toHome(3);
                break;
            case R.id.line_pop_member:
                toHome(4);
                break;
        }
        // Runs after every branch, including the message entry when nothing was started.
        dismiss();
    }

    private void toHome(int position) {
        if (mActivity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) mActivity;
            homeActivity.switchMenuItem(position);
        }else {
            // The order matters: finish everything but the current activity, start home on the
            // tab, then finish the current one. This leaves home as the remaining screen.
            ShopApplicationLike.getInstance().finishAllActivityExcept(mActivity);
            IntentControl.toHomeWithItem(mActivity,position);
            mActivity.finish();
        }
    }

    /**
     * 是否显示购物车红点
     *
     * @param bool
     */
    public void showPopItems(boolean bool) {
        // A call with a single boolean binds to this fixed-arity overload rather than the varargs
        // one. It toggles only the cart dot.
        showPopItem(bool, 0);
    }

    public void showPopItem(boolean bool, int index) {
        // Any index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
        ivNotices[index].setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    /**
     * [true:显示购物车红点 false:不显示购物车红点,true:显示消息红点 false:不显示消息红点]
     *
     * @param array
     */
    public void showPopItems(boolean... array) {
        // A null array becomes all false, which hides both dots.
        if (array == null) {
            array = new boolean[ivNotices.length];
        }
        // The loop covers the shorter of the two lengths. For example, (true, false, true) shows
        // the cart dot, hides the message dot and ignores the third value.
        int loopCount = array.length <= ivNotices.length ? array.length : ivNotices.length;
        for (int i = 0; i < loopCount; i++) {
            showPopItem(array[i], i);
        }
    }

}
