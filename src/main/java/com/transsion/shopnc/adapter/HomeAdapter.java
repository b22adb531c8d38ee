/*
 * Binds the home screen's mixed list: a banner header with chat and search entries, phone-type
 * image tiles, titled goods sections, a footer grid and single image links. The constructor maps
 * each HomeData view type to a layout, and convert casts the item to the model that matches its
 * view type. Taps go through handleLink, which turns a type and data pair into a URL and then
 * either switches a tab in HomeActivity or opens a web page. The adapter registers with EventBus
 * when built, so NoticeEvent can update the chat indicator, and the owner must call
 * unRegisterEventBus when done. Binding records goods section titles for getAnchor and keeps a
 * weak reference to the banner so setNewData can restart its autoplay.
 */
package com.transsion.shopnc.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.GlideImageLoader;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.MessageListActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.activity.WebViewActivity;
import com.transsion.shopnc.configs.OriginalPageConfigs;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.NoticeEvent;
import com.transsion.shopnc.model.CategoryGoodsClass;
import com.transsion.shopnc.model.HomeBanner;
import com.transsion.shopnc.model.HomeBannerSection;
import com.transsion.shopnc.model.HomeData;
import com.transsion.shopnc.model.HomeFootSection;
import com.transsion.shopnc.model.HomeGoodsSection;
import com.transsion.shopnc.model.HomeLinkItem;
import com.transsion.shopnc.model.PhoneData;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeData, BaseViewHolder> {

    /**
     * Supplies the activity at tap time; the click handlers check for a null activity, either
     * directly or inside handleLink.
     */
    private Fragment fragment;
    /**
     * Maps each goods section title to the layout position of its last bind. It is filled only as
     * rows bind and is emptied by setNewData.
     */
    private HashMap<String, Integer> anchor = new HashMap<>();
    /**
     * Held weakly so the adapter does not keep a discarded banner view alive; it always points at
     * the banner from the latest banner bind.
     */
    private WeakReference<Banner> weakReferenceBanner = null;
    /**
     * Chat indicator from the latest banner bind; it stays null until a banner row has been bound.
     */
    View bannerChatIndicator;

    public HomeAdapter(Fragment fragment, List data) {
        super(data);
        this.fragment = fragment;
        anchor.clear();
        addItemType(HomeData.BANNER, R.layout.fragment_home_banner_section);
        addItemType(HomeData.GOODS_TITLE, R.layout.fragment_home_goods_section);
        addItemType(HomeData.BOTTOM, R.layout.fragment_home_foot_section);
        addItemType(HomeData.LINK, R.layout.fragment_home_link_item);
        addItemType(HomeData.PHONE_TYPE, R.layout.fragment_home_phone_type_item);
        addItemType(HomeData.MODLE_B, R.layout.fragment_home_modle_b_item);
        // The subscription lasts until unRegisterEventBus is called.
        EventBus.getDefault().register(this);
    }

    public void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The map value is unboxed to int, so the key must be a title recorded by a goods section bind
     * since the last setNewData.
     */
    public int getAnchor(String key) {
        return anchor.get(key);
    }

    @Override
    public void setNewData(List<HomeData> data) {
        super.setNewData(data);
        // Positions from the old list no longer apply; they are recorded again as the new goods
        // sections bind.
        anchor.clear();
        if (weakReferenceBanner != null) {
            Banner banner = weakReferenceBanner.get();
            if (banner != null) {
                // The restart is posted to the banner's queue so it runs after the current work,
                // and the weak reference is read again because the view may be gone by then.
                banner.post(new Runnable() {
                    @Override
                    public void run() {
                        Banner banner = weakReferenceBanner.get();
                        if (banner != null) {
                            banner.stopAutoPlay();
                            banner.startAutoPlay();
                        }
                    }
                });
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent event) {
        // Before the first banner bind there is no view to update, so the event is only logged.
        if (bannerChatIndicator == null) {
            Log.e(TAG, "onNoticeEvent  chatIndicator == null >>  return;");
        } else {
            // Visibility follows the count in the application-wide stored event, not the event
            // passed in.
            bannerChatIndicator.setVisibility(ShopApplicationLike.getNoticeEvent().getMessageCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeData item) {
        // This position is what a titled goods section stores in the anchor map.
        int position = helper.getLayoutPosition();
        switch (helper.getItemViewType()) {
            case HomeData.BANNER:
                boolean noReadFlag = GXSharedPrefeUtils.getSharedPreferencesBoolean("key_home_chat_has_msg");
                helper.setVisible(R.id.bannerChatIndicator, noReadFlag);
                bannerChatIndicator = helper.getView(R.id.bannerChatIndicator);
                // On every bind, as in onNoticeEvent, the indicator shows when the stored message
                // count is above zero.
                bannerChatIndicator.setVisibility(ShopApplicationLike.getNoticeEvent().getMessageCount() > 0 ? View.VISIBLE : View.GONE);
                helper.getView(R.id.chatrl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once the fragment is detached, getActivity returns null and the tap is
                        // ignored.
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            StatisticsUtil.clickEvent("HomeFragment", "HomeChat");
                            fragment.getActivity().startActivity(MessageListActivity.createIntent(fragment.getActivity()));
                        }
                    }
                });
                helper.getView(R.id.search_bar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            StatisticsUtil.clickEvent("HomeFragment", "HomeSearch");
                            IntentControl.toSearchActivity(activity);
                        }
                    }
                });

                // Image URLs are added in list order, so banner index i in the click listener maps
                // back to list.get(i).
                HomeBannerSection homeBannerSection = (HomeBannerSection) item;
                final List<HomeBanner> list = homeBannerSection.getList();
                Banner banner = helper.getView(R.id.banner);
                banner.setImageLoader(new GlideImageLoader());
                List<String> images = new ArrayList<>(list.size());
                for (HomeBanner homeBanner : list) {
                    images.add(homeBanner.getImage());
                }
                banner.setImages(images);
                banner.setBannerStyle(0);

                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int i) {
                        HomeBanner homeBanner = list.get(i);

                        HomeBanner data = list.get(i);
                        // A URL that contains "activity" is opened through WebViewActivity with
                        // shopTop set, unless handleLink shows it as a native page.
                        String url = ApiUrl.getUrlByType(data.getType(), data.getData());
                        Activity activity = fragment.getActivity();
                        handleLink(activity, data.getType(), data.getData(), url.contains("activity"));
                        StatisticsUtil.clickEventOfBanner(homeBanner.getName(), url, homeBanner.getStart_time());
                    }
                });
                // Slides advance automatically every 3500 ms.
                banner.isAutoPlay(true);
                banner.setDelayTime(3500);
                banner.start();
                // Kept so that setNewData can restart autoplay on this banner.
                weakReferenceBanner = new WeakReference<>(banner);

                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // Passes the full screen width and a ratio of 375/1000, which is 0.375.
                    Utils.resizeView(banner, Utils.getScreenWidth(activity), 375 / 1000f);
                }

                break;
            // Both view types share this binding, and the item is cast to PhoneData in either
            // case.
            case HomeData.MODLE_B:
            case HomeData.PHONE_TYPE:

                final PhoneData phoneData = (PhoneData) item;
                ImageView ivPhoneType1 = helper.getView(R.id.ivPhoneType1);
                ImageView ivPhoneType2 = helper.getView(R.id.ivPhoneType2);
                ImageView ivPhoneType3 = helper.getView(R.id.ivPhoneType3);
                ImageView ivPhoneTypeBig = helper.getView(R.id.ivPhoneTypeBig);

                // Each of the two rectangles gets half the screen width with a 0.4 ratio; the big
                // square is not resized here.
                Utils.resizeView(ivPhoneType1, Utils.getScreenWidth(mContext) / 2, 0.4f);
                Utils.resizeView(ivPhoneType2, Utils.getScreenWidth(mContext) / 2, 0.4f);

                Glide.with(mContext).load(phoneData.getRectangle1_image()).into(ivPhoneType1);
                Glide.with(mContext).load(phoneData.getRectangle2_image()).into(ivPhoneType2);
                Glide.with(mContext).load(phoneData.getSquare_image()).into(ivPhoneTypeBig);

                // The third slot is hidden every time this row binds.
                ivPhoneType3.setVisibility(View.GONE);

                ivPhoneType1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No null check is made here; the click is still logged, and handleLink
                        // returns early when the activity is null.
                        Activity activity = fragment.getActivity();
                        StatisticsUtil.clickEvent("HomeFragment", "link", phoneData.getRectangle1_type() + "_" + phoneData.getRectangle1_data(), 1);
                        handleLink(activity, phoneData.getRectangle1_type(), phoneData.getRectangle1_data());
                    }
                });

                ivPhoneType2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = fragment.getActivity();
                        StatisticsUtil.clickEvent("HomeFragment", "link", phoneData.getRectangle2_type() + "_" + phoneData.getRectangle2_data(), 1);
                        handleLink(activity, phoneData.getRectangle2_type(), phoneData.getRectangle2_data());
                    }
                });

                ivPhoneTypeBig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = fragment.getActivity();
                        StatisticsUtil.clickEvent("HomeFragment", "link", phoneData.getSquare_type() + "_" + phoneData.getSquare_data(), 1);
                        handleLink(activity, phoneData.getSquare_type(), phoneData.getSquare_data());
                    }
                });

                break;
            case HomeData.GOODS_TITLE:
                HomeGoodsSection homeGoodsClass = (HomeGoodsSection) item;
                String title = homeGoodsClass.getTitle();
                if (TextUtils.isEmpty(title)) {
                    helper.setVisible(R.id.name, false);
                } else {
                    // Empty titles get no anchor, and a repeated title keeps the position of its
                    // latest bind.
                    anchor.put(title, position);

                    helper.setVisible(R.id.name, true);
                    helper.setText(R.id.name, title);
                }
                RecyclerView recyclerView = helper.getView(R.id.section_goods);
                HomeGoodsAdapter adapter;
                if ("goods1".equals(homeGoodsClass.getShowType()) || "goods2".equals(homeGoodsClass.getShowType())) {
                }
                // Every bind creates a new child adapter and a new two-column grid for the
                // section.
                adapter = new HomeGoodsAdapter(fragment, homeGoodsClass.getGoodsList());
                recyclerView.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 2));
                recyclerView.setAdapter(adapter);
                break;
            case HomeData.BOTTOM:
                HomeFootSection bottomData = (HomeFootSection) item;

                RecyclerView section_foot = helper.getView(R.id.section_foot);
                // As with goods sections, every bind builds a fresh footer adapter and two-column
                // grid.
                HomeFootAdapter footAdapter = new HomeFootAdapter(fragment, bottomData.getList());
                section_foot.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 2));
                section_foot.setAdapter(footAdapter);
                break;
            case HomeData.LINK:
                final HomeLinkItem link = (HomeLinkItem) item;

                ImageView img = helper.getView(R.id.img);
                helper.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtil.clickEvent("HomeFragment", "link", link.getType() + "_" + link.getData(), 1);
                        Activity activity = fragment.getActivity();
                        handleLink(activity, link.getType(), link.getData());
                    }
                });
                Glide.with(img.getContext()).load(link.getImage()).into(img);
                break;
        }
    }

    /**
     * Plain links never use the shop-top WebViewActivity mode.
     */
    private void handleLink(Activity activity, String type, String data) {
        handleLink(activity, type, data, false);
    }

    /**
     * Returns without doing anything for a null activity or an empty URL. An original page
     * switches the HomeActivity tab, and the category page also posts CategoryGoodsClass. If the
     * host is not a HomeActivity, the URL falls through to the web page path. A URL starting with
     * "#" never opens a page, and any other unhandled URL opens in WebViewActivity when shopTop is
     * set, or else through IntentControl.
     */
    private void handleLink(Activity activity, String type, String data, boolean shopTop) {
        if (activity == null) return;
        String url = ApiUrl.getUrlByType(type, data);
        if (!TextUtils.isEmpty(url)) {
            boolean handleNative = false;//h5页面操作跳转本生页面
            if (OriginalPageConfigs.isOriginalPage(url)) {
                int index = OriginalPageConfigs.getOriginalPageIndex(url);
                if (index == OriginalPageConfigs.OririnalPageCategory) {
                    EventBus.getDefault().post(new CategoryGoodsClass());
                }
                if (activity != null && activity instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) activity;
                    mHomeActivity.switchMenuItem(index);
                    handleNative = true;
                }
            }
            // A "#" URL has no page to open, so only the native handling above can apply to it.
            if (url.startsWith("#")) {

            } else {
                if (!handleNative) {
                    if (shopTop) {
                        activity.startActivity(WebViewActivity.createIntent(activity, url, null, shopTop, true));
                    } else {
                        IntentControl.toH5Activity(activity, url);
                    }
                }
            }
        }
    }
}
