/*
 * Binds footer grid cells: each shows a BottomData image sized from half the screen width and
 * opens its link on tap. A tap first logs the click, then resolves the item's type and data into a
 * URL. If the URL names an original page and the host is a HomeActivity, the matching tab is
 * switched, and the category page also posts CategoryGoodsClass. Any other non-empty URL opens as
 * an H5 page through IntentControl.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.configs.OriginalPageConfigs;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.model.BottomData;
import com.transsion.shopnc.model.CategoryGoodsClass;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFootAdapter extends BaseQuickAdapter<BottomData, BaseViewHolder> {

    /**
     * Supplies the activity at tap time; when the fragment is detached it is null and the tap does
     * nothing.
     */
    private Fragment fragment;

    public HomeFootAdapter(Fragment fragment, List<BottomData> data) {
        super(R.layout.fragment_home_footer_item, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BottomData item) {

        ImageView imageView = helper.getView(R.id.iv);
        // Half the screen width with a 0.4 ratio, the same sizing as the home phone-type
        // rectangles.
        Utils.resizeView(imageView, Utils.getScreenWidth(mContext) / 2, 0.4f);

        Glide.with(imageView.getContext()).load(item.getImage()).into(imageView);
        helper.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    StatisticsUtil.clickEvent("HomeFragment", "link", item.getType() + "_" + item.getData(), 1);
                    // Unlike HomeAdapter, there is no "#" check and no shop-top mode here.
                    String url = ApiUrl.getUrlByType(item.getType(), item.getData());
                    // An empty URL means only the click statistic is recorded and nothing opens.
                    if (!TextUtils.isEmpty(url)) {
                        boolean handleNative = false;//h5页面操作跳转本生页面
                        if (OriginalPageConfigs.isOriginalPage(url)) {
                            int index = OriginalPageConfigs.getOriginalPageIndex(url);
                            if (index == OriginalPageConfigs.OririnalPageCategory) {
                                EventBus.getDefault().post(new CategoryGoodsClass());
                            }
                            // With a host other than HomeActivity, handleNative stays false, so
                            // even an original page URL opens as a web page.
                            if (activity != null && activity instanceof HomeActivity) {
                                HomeActivity mHomeActivity = (HomeActivity) activity;
                                mHomeActivity.switchMenuItem(index);
                                handleNative = true;
                            }
                        }
                        if (!handleNative) {
                            IntentControl.toH5Activity(activity, url);
                        }
                    }
                }
            }
        });
    }
}
