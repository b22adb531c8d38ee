/*
 * Shows the user's orders as swipeable tabs, with a scrolling title strip tied to a ViewPager
 * whose pages are OrderListFragment instances, one per order state.
 * ShopApplicationLike.isShowUnpay() decides whether an extra "Unpaid" tab exists, which sets the
 * labels, the page count (6 or 5) and which state-key array getSubTitleName reads.
 * goOrderListActivity passes an order-type code that setChoicePage turns into the starting tab.
 * Text from the search box is kept in searchName for pages created later and is also posted as an
 * OrderListSearchEvent on the default EventBus. initsViews must bind the views before loadData
 * uses them.
 */
package com.transsion.shopnc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.CartCount;
import com.transsion.shopnc.events.OrderListSearchEvent;
import com.transsion.shopnc.fragment.OrderListFragment;
import com.transsion.shopnc.groupview.ColumnHorizontalScrollView;
import com.transsion.shopnc.groupview.TitleViewToHome;
import com.transsion.shopnc.utils.GXToast;

import org.greenrobot.eventbus.EventBus;

public class OrderListActivity extends GXNewBaseActivity {

    /**
     * Intent extra key for the order-type code that setChoicePage reads.
     */
    public static final String NAME_ORDER_TYPE = "ORDER_TYPE";

    // 用以部分方法的区分判断，不提供给外面访问，每次使用都会去读取判断
    private final String[] strValue = { "state_all", "state_pay", "state_send", "state_complete", "state_cancel" };

    /**
     * Indexed by tab position when the unpaid tab is shown; its six entries line up with the six
     * labels set in setScrollTitleView.
     */
    public static final String[] strValueIndia = { "state_all", "state_pay", "state_send", "state_unpaid",
            "state_complete", "state_cancel" };

    @BindView(R.id.title_scrollview)
    ColumnHorizontalScrollView titleScrollView;
    @BindView(R.id.vp_orderdetail_title)
    ViewPager viewPager;
    @BindView(R.id.et_quicklist_search)
    EditText etSearch;
    @BindView(R.id.titleview_orderlist)
    TitleViewToHome mTitleView;
    /**
     * Starts empty and holds the last submitted search text, handed to each fragment when the
     * adapter creates it.
     */
    private String searchName = "";

    /**
     * Page count returned by the adapter; setScrollTitleView sets it to match the number of
     * labels.
     */
    public int titleLength;

    /**
     * Does nothing when context is null; an empty or null from is replaced by the caller's class
     * name.
     */
    public static void goOrderListActivity(Context context, String orderType, String from) {
        if (null != context) {
            Intent intent = new Intent(context, OrderListActivity.class);
            intent.putExtra(NAME_ORDER_TYPE, orderType);
            intent.putExtra("GXNewBaseActivity_From", TextUtils.isEmpty(from) ? context.getClass().getName() : from);
            context.startActivity(intent);
        }
    }

    @Override
    public int getGXContentView() {
        return R.layout.ac_orderlist;
    }

    @Override
    public void initsViews() {
        ButterKnife.bind(this);
        this.ivBaseNotice = mTitleView.ivNotice;
    }

    @Override
    public void loadData() {
        super.loadData();
        mTitleView.setAllText(R.mipmap.icon_arrar_left, "", null);
        // A tap on the iv_more icon goes to onForwardClick; a tap on any other view given this
        // listener closes the activity.
        mTitleView.setAllListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_more) {
                    onForwardClick(v);
                } else {
                    mActivity.finish();
                }
            }
        }, null);
        mTitleView.hiddenLineView();
        setScrollTitleView();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Runs for any editor action, not just search. Returning false leaves the event
            // unconsumed, so the keyboard's default handling still happens.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                String searchText = etSearch.getText().toString();
                searchName = searchText;

                OrderListSearchEvent orderEvent = new OrderListSearchEvent();
                orderEvent.setSearchName(searchText);
                EventBus.getDefault().post(orderEvent);
                return false;
            }
        });
    }

    /**
     * 新建一个标题栏,自动加载选中的项
     */
    public void setScrollTitleView() {
        // Must give the same answer here as in getSubTitleName and setChoicePage, or the labels,
        // the page count and the state keys will not line up.
        if (ShopApplicationLike.isShowUnpay()) {
            titleScrollView.setTitle("All", "Unshipped", "Unreceived", "Unpaid", "Completed", "Canceled");
            titleLength = 6;
        } else {
            titleScrollView.setTitle("All", "Unshipped", "Unreceived", "Completed", "Canceled");
            titleLength = 5;
        }
        // 初始化Viewpager
        viewPager.setOffscreenPageLimit(5);// 将要缓冲的屏数量
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titleLength;
            }

            @Override
            public Fragment getItem(int position) {
                // Pages are created lazily, so a page first built after a search gets the current
                // searchName; pages that already exist learn of a search only through the event.
                return OrderListFragment.createInstance(getSubTitleName(position), searchName);
            }
        });

        titleScrollView.setspace(40);
        titleScrollView.setViewPager(viewPager);
        // "100" is the fallback code, selecting the All tab when the intent has no order type.
        String orderType = "100";
        if (getIntent() != null) {
            String extraType = getIntent().getStringExtra(NAME_ORDER_TYPE);
            if (extraType != null) {
                orderType = extraType;
            }
        }
        setChoicePage(orderType);
    }

    /**
     * pos must be in 0..titleLength-1; indexing past the chosen array throws.
     */
    public String getSubTitleName(int pos) {
        return ShopApplicationLike.isShowUnpay() ? strValueIndia[pos] : strValue[pos];
    }

    // 设置外面传入的页面
    public void setChoicePage(String orderType) {
        // Maps order codes to tab positions. For example, "40" with the unpaid tab shown selects
        // position 4 (Completed), and without it position 3. "0" picks the last tab, Canceled.
        // "50" selects Unpaid only when that tab exists and otherwise changes nothing; unknown
        // codes also leave the position alone.
        switch (orderType) {
        case "0":
            if (ShopApplicationLike.isShowUnpay()) {
                titleScrollView.setPosition(5);
            } else {
                titleScrollView.setPosition(4);
            }
            autoScrollTitle();
            break;
        case "20":
            titleScrollView.setPosition(1);
            break;
        case "40":
            if (ShopApplicationLike.isShowUnpay()) {
                titleScrollView.setPosition(4);
            } else {
                titleScrollView.setPosition(3);
            }
            autoScrollTitle();
            break;
        case "30":
            titleScrollView.setPosition(2);
            break;
        case "50":
            if (ShopApplicationLike.isShowUnpay()) {
                titleScrollView.setPosition(3);
            }
            break;
        case "100":
            titleScrollView.setPosition(0);
            break;
        default:
            break;
        }
    }

    public void autoScrollTitle() {
        // Scrolls the strip 200 pixels right so that a selected tab near the end stays in view.
        titleScrollView.scrollTo(200, 0);
    }

    /**
     * Built with no Looper argument, so it posts to the thread that creates the activity. Message
     * 0 carries a CartCount and shows the red dot only for a positive count; message 1 shows
     * msg.obj's text as a toast, so obj must not be null.
     */
    Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                CartCount cartCount = (CartCount) msg.obj;
                if (cartCount != null && cartCount.getCart_count() > 0) {
                    mTitleView.showRedCircle();
                }
                break;
            case 1:
                GXToast.showToast(mActivity, msg.obj.toString());
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override records its timestamp with AppStartTrace before running the base
        // class's code.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.OrderListActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.OrderListActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.OrderListActivity");
        super.onStart();
    }
}
