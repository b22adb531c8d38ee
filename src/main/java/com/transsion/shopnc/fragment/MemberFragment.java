/*
 * Shows the member account page: user name, avatar, level badge, favorites count, order-status
 * badges, fixed setting rows and server-supplied config rows. On creation it first fills the page
 * from the single cached UserInfoBean row in the local database, then fires two requests, one for
 * user info and one for setting configs. Their callbacks post numbered messages to netHandler,
 * which applies them on the handler's thread only while an activity is attached. Fresh user info
 * replaces the cached row, so the next start shows it at once. EventBus registration runs from
 * onStart to onStop, and notice events drive the red dot on the top menu icon.
 */
package com.transsion.shopnc.fragment;

import com.transsion.shopnc.configs.IntConstant;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.AddressManageActivity;
import com.transsion.shopnc.activity.BrowseListActivity;
import com.transsion.shopnc.activity.FavoriteActivity;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.OrderListActivity;
import com.transsion.shopnc.activity.PersionalInfoActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.beans.MemberInfoBean;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.beans.SettingConfigBean;
import com.transsion.shopnc.beans.SettingConfigBeans;
import com.transsion.shopnc.beans.UserInfoBean;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.NoticeEvent;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.groupview.SettingConfigView;
import com.transsion.shopnc.groupview.SettingItemView;
import com.transsion.shopnc.model.GreenDaoHelper;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.CustomGifHeader;
import com.transsion.shopnc.widget.GXCircleView;
import com.transsion.shopnc.widget.GXNavigationPopwindow;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.util.Log;

/**
 * 成员功能页面
 */

public class MemberFragment extends BaseFragment implements View.OnClickListener , SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used both as the log tag and as the category name for every StatisticsUtil click event sent
     * from this page.
     */
    private static final String TAG = "MemberFragment";
    private XRefreshView xRefreshView;
    private ImageView ivSettingMore, ivVip, ivBaseNotice;
    private TextView tvName, tvFavoProCount;
    private ImageView ivHead;
    // 用于">0"显示红色圆圈
    private GXCircleView ccUnshiped, ccReceived, ccCanceled;
    private RelativeLayout rlUnpay, rlAll;
    private LinearLayout containView, lineConfig;
    /*底部消息红点的显示与否*/
    private boolean shouldShowMemberRedCircle = false;
    /**
     * Per-item red-dot flags for the navigation pop window, written in showNotice; it stays null
     * until the first showNotice runnable has run.
     */
    private boolean[] noticeShows;
    /**
     * Written by the user-info network callback and read by netHandler and resetUserInfo; it holds
     * whatever was cached or fetched last.
     */
    UserInfoBean mUserBean;

    /**
     * Message codes: 0 redraws user info, 1 shows a toast, 3 stops the pull refresh, 4 stops it
     * and shows a toast, and 6 stops it and rebuilds the config rows from a
     * List<SettingConfigBean>. Any message that arrives after the fragment has lost its activity
     * is dropped without effect.
     */
    private Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                switch (msg.what) {
                    case 0: {
                        if (mUserBean != null) {
                            resetUserInfo();
                        }
                    }
                    break;
                    case 1: {
                        // msg.obj carries the text to show, and toString is called on it directly.
                        GXToast.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                    case 3: {
                        xRefreshView.stopRefresh();
                    }
                    break;
                    case 4: {
                        xRefreshView.stopRefresh();
                        GXToast.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                    case 6: {
                        xRefreshView.stopRefresh();
                        List<SettingConfigBean> mList = (List<SettingConfigBean>) msg.obj;
                        showSettingConfigView(mList);
                    }
                    break;
                }
                // Reached only while an activity is attached, because it sits inside the same null
                // check as the switch.
                super.handleMessage(msg);
            }
        }
    };


    /**
     * The order of the three init calls matters: initData and initEvent use the views that
     * initView looks up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fra_member);
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        xRefreshView = findView(R.id.xrefreshview);
        ivSettingMore = findView(R.id.iv_setting_more);
        tvName = findView(R.id.tv_member_username);
        tvFavoProCount = findView(R.id.tv_member_favorpro);
        ivHead = findView(R.id.iv_member_head);
        ivBaseNotice = findView(R.id.iv_setting_notice);
        ivVip = findView(R.id.iv_member_vip);
        rlAll = findView(R.id.rl_member_all);
        rlUnpay = findView(R.id.rl_member_unpay);
        // Exactly one of the two order tiles is shown: the unpaid tile when isShowUnpay() is true,
        // otherwise the all-orders tile.
        if (ShopApplicationLike.isShowUnpay()) {
            rlUnpay.setVisibility(View.VISIBLE);
            rlAll.setVisibility(View.GONE);
        } else {
            rlUnpay.setVisibility(View.GONE);
            rlAll.setVisibility(View.VISIBLE);
        }
        ccUnshiped = findView(R.id.redcicle_mem_unshiped);
        ccReceived = findView(R.id.redcicle_mem_unreceive);
        ccCanceled = findView(R.id.redcicle_mem_cancel);
        containView = findView(R.id.line_contain);
        lineConfig = findView(R.id.line_config);
        // 其它权限
        containView.addView(new SettingItemView(context, getGXString(R.string.setting_spaddress), new View.OnClickListener() {       // 收货地址
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddressManageActivity.class));
            }
        }));
        containView.addView(new SettingItemView(context, getGXString(R.string.setting), new View.OnClickListener() {        // 账户设置
            @Override
            public void onClick(View v) {
                IntentControl.toSetting(getActivity(), IntConstant.TO_LOGIN);
            }
        }));
        // The false argument is passed through to SettingItemView for the log-off row only; the
        // other two rows use the shorter constructor.
        containView.addView(new SettingItemView(context, false, getGXString(R.string.setting_logoff), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GXDialog.Builder builder = new GXDialog.Builder(getActivity());
                // Only the Yes button does any work: it removes the stored USERKEY, blanks
                // HttpNetwork.key so later requests go out without it, opens the login screen and
                // finishes the host activity.
                builder.create("Log off", "Yes", "No", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 清除apikey
                        GXSharedPrefeUtils.removeSharedPreferencesString("USERKEY");
                        HttpNetwork.key = "";
                        IntentControl.toLoginAc(getActivity());
                        getActivity().finish();
                        StatisticsUtil.clickEvent(TAG, "MemberLogYes");
                    }
                }).show();
                // Recorded as soon as the dialog is shown, so MemberLogoff counts every attempt
                // while MemberLogYes counts only the confirmed ones.
                StatisticsUtil.clickEvent(TAG, "MemberLogoff");
            }
        }));

    }

    /**
     * Passes the last flags computed by showNotice to the pop window, anchored below the
     * more-settings icon.
     */
    private void showPopwindow() {
        GXNavigationPopwindow mPopwindow = new GXNavigationPopwindow(getActivity());
        mPopwindow.showPopItems(this.noticeShows);
        mPopwindow.showAsDropDown(ivSettingMore);
    }

    /**
     * 接收红点事件，按购物车和消息数量刷新红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent event) {
        // The event argument is ignored and the latest counts are read from ShopApplicationLike,
        // which is why onStart can call this with null. With nothing stored, the counts of a
        // freshly constructed NoticeEvent are used instead.
        NoticeEvent event1 = ShopApplicationLike.getNoticeEvent();
        if (event1 == null) {
            event1 = new NoticeEvent();
        }
        // The vararg array has two items, cart first and message second. For example, all 0, cart
        // 2, messages 0 gives showNotice(false, true, false), so the dot is shown.
        showNotice(event1.getAllCount() > 0, event1.getCartCount() > 0, event1.getMessageCount() > 0);
    }

    public boolean[] getNoticeShows() {
        return noticeShows;
    }

    /**
     * showMenu 或 shows 中任一为 true 时显示红点
     */
    protected void showNotice(final boolean showMenu, final boolean... shows) {
        // Runs on the UI thread. It also stops the pull refresh, so a notice event ends a refresh
        // that is still in progress.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                xRefreshView.stopRefresh();
                if (ivBaseNotice == null) {
                    Log.e(TAG, "showNotice  ivBaseNotice == null >> return;");
                    return;
                }
                noticeShows = shows;
                // shows is null only when a caller passes null explicitly; two false flags are
                // then used so the pop window still gets an array.
                if (noticeShows == null) {
                    noticeShows = new boolean[2];
                }
                // The dot is shown when showMenu is true or any flag in the array is true. For
                // example, (false, false, true) shows it and (false, false, false) hides it.
                boolean showBaseRedCircle = showMenu;
                if (showBaseRedCircle == false) {
                    for (int i = 0; i < noticeShows.length; i++) {
                        if (noticeShows[i] == true) {
                            showBaseRedCircle = true;
                            break;
                        }
                    }
                }
                ivBaseNotice.setVisibility(showBaseRedCircle ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Maps the level names V0 to V6 to their badge images. An empty name or any other value, such
     * as "V7", hides the badge.
     */
    public void showLevel(String currentLevel) {
        if (!TextUtils.isEmpty(currentLevel)) {
            ivVip.setVisibility(View.VISIBLE);
            switch (currentLevel) {
                case "V0": {
                    ivVip.setImageResource(R.mipmap.lv_v0);
                }
                break;
                case "V1": {
                    ivVip.setImageResource(R.mipmap.lv_v1);
                }
                break;
                case "V2": {
                    ivVip.setImageResource(R.mipmap.lv_v2);
                }
                break;
                case "V3": {
                    ivVip.setImageResource(R.mipmap.lv_v3);
                }
                break;
                case "V4": {
                    ivVip.setImageResource(R.mipmap.lv_v4);
                }
                break;
                case "V5": {
                    ivVip.setImageResource(R.mipmap.lv_v5);
                }
                break;
                case "V6": {
                    ivVip.setImageResource(R.mipmap.lv_v6);
                }
                break;
                default: {
                    ivVip.setVisibility(View.GONE);
                }
                break;
            }
        } else {
            ivVip.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container first, so a repeated response replaces the rows instead of adding them
     * a second time. A null or empty list hides the container.
     */
    public synchronized void showSettingConfigView(List<SettingConfigBean> tempList) {
        lineConfig.removeAllViews();
        if (tempList != null && tempList.size() > 0) {
            lineConfig.setVisibility(View.VISIBLE);
            for (int i = 0; i < tempList.size(); i++) {
                lineConfig.addView(new SettingConfigView(getActivity(), tempList.get(i)));
            }
        } else {
            lineConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Each time the fragment becomes visible to the user, both requests are sent again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getNetFromData();
        }
    }

    /**
     * The cache is read before the requests go out, so the page shows the stored user while they
     * are pending.
     */
    @Override
    public void initData() {
        initsData();
        getNetFromData();
    }

    public void initsData() {
        // Only the first row is used; saveData keeps the table to a single row.
        List<UserInfoBean> tempList = GreenDaoHelper.getDaoSession().getUserInfoBeanDao().loadAll();
        if (tempList != null && tempList.size() > 0) {
            mUserBean = tempList.get(0);
            resetUserInfo();
        }
    }

    /**
     * The two requests run independently. Only the setting-config reply posts codes 3, 4 or 6,
     * which stop the pull refresh; a failed user-info request posts code 1, which shows a toast
     * but does not stop it.
     */
    public void getNetFromData() {
        getNetUserInfo();
        getSettingConfig();
    }

    /**
     * Returns early if the host activity is gone or finishing. Each order badge follows one rule:
     * the boolean message flag wins and shows a dot and turns on the bottom-bar member dot;
     * otherwise a positive count shows the number; otherwise the badge is hidden. For example,
     * unship flag false with count 3 gives setNum(false, 3) and no bottom dot.
     */
    public void resetUserInfo() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Reset on every call so the bottom-bar dot goes away once no message flag is set any
        // more.
        shouldShowMemberRedCircle = false;
        UserInfoBean memberInfo = mUserBean;
        if (memberInfo != null) {
            tvName.setText(memberInfo.getUser_name() + "");
            tvFavoProCount.setText(memberInfo.getFavorites_goods() + "");
            showLevel(memberInfo.getLevel_name());
            // An empty avatar leaves whatever image ivHead already shows; Glide crops a non-empty
            // one to a circle.
            if (!TextUtils.isEmpty(memberInfo.getAvatar())) {
                Glide.with(activity)
                        .load(memberInfo.getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivHead);
            }
            // 待发货 boolean->红点 int->圆圈数字
            if (memberInfo.getOrder_unship_message()) {
                ccUnshiped.setNum(true, 1);
                shouldShowMemberRedCircle = true;
            } else if (memberInfo.getOrder_unship_count() > 0) {
                ccUnshiped.setNum(false, memberInfo.getOrder_unship_count());
            } else {
                ccUnshiped.setVisibility(View.GONE);
            }
            // 待收货 boolean->红点 int->圆圈数字
            if (memberInfo.getOrder_send_message()) {
                ccReceived.setNum(true, 1);
                shouldShowMemberRedCircle = true;
            } else if (memberInfo.getOrder_send_count() > 0) {
                ccReceived.setNum(false, memberInfo.getOrder_send_count());
            } else {
                ccReceived.setVisibility(View.GONE);
            }
            // 已取消
            if (memberInfo.getOrder_cancel_message()) {
                ccCanceled.setNum(true, 1);
                shouldShowMemberRedCircle = true;
            } else {
                ccCanceled.setVisibility(View.GONE);
            }
        }

        ((HomeActivity) getActivity()).showBottomMemberRedCircle(shouldShowMemberRedCircle);
    }

    /**
     * The user key goes both into the URL builder and into the form field "key". An error body
     * shows its message through code 4. Every reply first posts code 3, so the refresh stops even
     * when the body has no settingconfigs.
     */
    public void getSettingConfig() {
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getMemberSettingUrl(userKey), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                // Posts code 4 only while attached, so the refresh stop and the error toast both
                // depend on an activity being present.
                if (getActivity() != null) {
                    Message msg = netHandler.obtainMessage();
                    msg.what = 4;
                    msg.obj = getGXString(R.string.notice_getinfofromnet_error);
                    netHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(String body) {
                netHandler.sendEmptyMessage(3);
                if (GXJsonUtils.containErrorParams(body)) {
                    NetErrorBean feedBackBean = GXJsonUtils.getBeanFromJson(body, NetErrorBean.class, "datas");
                    if (feedBackBean != null) {
                        Message msg = netHandler.obtainMessage();
                        msg.what = 4;
                        msg.obj = feedBackBean.getError();
                        netHandler.sendMessage(msg);
                    }
                } else {
                    // If the body has no settingconfigs, no code 6 is sent and lineConfig keeps
                    // the rows from the previous reply.
                    SettingConfigBeans mConfigBeans = GXJsonUtils.getBeanFromJson(body, SettingConfigBeans.class, "datas");
                    if (mConfigBeans != null) {
                        if (mConfigBeans.settingconfigs != null) {
                            Message msg = netHandler.obtainMessage();
                            msg.what = 6;
                            msg.obj = mConfigBeans.settingconfigs;
                            netHandler.sendMessage(msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * On success the parsed member info replaces mUserBean on the callback thread, is saved to the
     * database, and is then posted as code 0 for redrawing. An error body or a failure posts code
     * 1 with a toast message instead.
     */
    public void getNetUserInfo() {
        HashMap<String, String> requestForm = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        requestForm.put("key", userKey);
        requestForm.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getUserInfoUrl(), requestForm, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                if (getActivity() != null) {
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = getGXString(R.string.notice_getinfofromnet_error);
                    netHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(String body) {
                if (GXJsonUtils.containErrorParams(body)) {
                    NetErrorBean errorBean = GXJsonUtils.getBeanFromJson(body, NetErrorBean.class, "datas");
                    if (errorBean != null) {
                        Message msg = netHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = errorBean.getError();
                        netHandler.sendMessage(msg);
                    }
                } else {
                    MemberInfoBean memberInfoBean = GXJsonUtils.getBeanFromJson(body, MemberInfoBean.class, "datas");
                    if (memberInfoBean != null) {
                        // Assigned before saveData because saveData reads the field rather than
                        // taking an argument.
                        mUserBean = memberInfoBean.getMember_info();
                        saveData();
                        Message msg = netHandler.obtainMessage();
                        msg.what = 0;
                        msg.obj = mUserBean;
                        netHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Deleting all rows before inserting keeps exactly one row, which is the one initsData reads
     * at the next start; a null bean leaves the cache untouched.
     */
    public void saveData() {
        if (mUserBean != null) {
            GreenDaoHelper.getDaoSession().getUserInfoBeanDao().deleteAll();
            GreenDaoHelper.getDaoSession().getUserInfoBeanDao().insert(mUserBean);
        }
    }

    /**
     * The avatar, name, level, profile and edit views all reach the same profile screen through
     * onClick; the other views route to settings, the pop window, favorites, history or order
     * lists.
     */
    @Override
    public void initEvent() {
        ivHead.setOnClickListener(this);
        findView(R.id.tv_member_username).setOnClickListener(this);
        findView(R.id.tv_member_lv).setOnClickListener(this);
        findView(R.id.tv_member_profile).setOnClickListener(this);
        findView(R.id.ivEditName).setOnClickListener(this);
        findView(R.id.line_mem_favor).setOnClickListener(this);
        findView(R.id.line_mem_visithistory).setOnClickListener(this);
        findView(R.id.rl_setting_navagate).setOnClickListener(this);
        findView(R.id.iv_setting_setting).setOnClickListener(this);
        findView(R.id.line_mem_allorder).setOnClickListener(this);
        findView(R.id.line_mem_itemall).setOnClickListener(this);
        findView(R.id.line_mem_itemunpay).setOnClickListener(this);
        findView(R.id.line_mem_itemunship).setOnClickListener(this);
        findView(R.id.line_mem_itemunreceive).setOnClickListener(this);
        findView(R.id.line_mem_itemcomplete).setOnClickListener(this);
        findView(R.id.line_mem_itemcanceled).setOnClickListener(this);

        // The hint of the custom header is hidden; only its pulling view is scaled while the user
        // drags.
        final CustomGifHeader header = new CustomGifHeader(xRefreshView.getContext());
        header.setHintVisible(false);
        xRefreshView.setPullProgressListener(new XRefreshView.PullProgressListener() {
            @Override
            public void onPull(float progress) {
                View pulling = header.findViewById(R.id.pulling);
                // Progress between -0.01 and 1.01 is applied as the scale. For example, 0.5 draws
                // the view at half size, while 1.2 is ignored and the view keeps its last scale.
                if (pulling != null && progress < 1.01 && progress >= -0.01) {
                    pulling.setVisibility(View.VISIBLE);
                    pulling.setScaleX(progress);
                    pulling.setScaleY(progress);
                }
            }
        });
        xRefreshView.setCustomHeaderView(header);
        // The header stays pinned for 500 ms after a refresh, its travel is capped at 100, and
        // automatic load-more is turned off.
        xRefreshView.setPinnedTime(500);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setHeadMoveLargestDistence(100);
        // Of these callbacks only the no-argument onRefresh does anything: it resends both
        // requests.
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getNetFromData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * The SwipeRefreshLayout.OnRefreshListener callback, which resends both requests the same way
     * as the XRefreshView listener.
     */
    @Override
    public void onRefresh() {
        getNetFromData();
    }

    /**
     * After registering, it calls onNoticeEvent(null) right away so the dot matches the stored
     * counts before any new event arrives.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
        onNoticeEvent(null);
    }

    /**
     * Together with initData and setUserVisibleHint, this means one opening of the page can send
     * the two requests more than once.
     */
    @Override
    public void onResume() {
        super.onResume();
        getNetFromData();
    }

    /**
     * Unregistration pairs with the registration in onStart; onDestroy calls unregister again.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The five profile cases have no break between them, so a click falls through to the end. For
     * example, tapping the user name records MemberUserName, MemberLevel, MemberProfile,
     * MemberEdit and MemberHead, then opens the profile screen; tapping the avatar records only
     * MemberHead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting_setting:   //设置
                IntentControl.toSetting(getActivity(), IntConstant.TO_LOGIN);
                StatisticsUtil.clickEvent(TAG, "MemberSetting");
                break;
            case R.id.rl_setting_navagate:
                showPopwindow();
                break;
            case R.id.tv_member_username:
                StatisticsUtil.clickEvent(TAG, "MemberUserName");
            case R.id.tv_member_lv:
                StatisticsUtil.clickEvent(TAG, "MemberLevel");
            case R.id.tv_member_profile:
                StatisticsUtil.clickEvent(TAG, "MemberProfile");
            case R.id.ivEditName:
                StatisticsUtil.clickEvent(TAG, "MemberEdit");
            case R.id.iv_member_head: {//修改资料
                startActivity(new Intent(getActivity(), PersionalInfoActivity.class));
                StatisticsUtil.clickEvent(TAG, "MemberHead");
            }
            break;
            case R.id.line_mem_favor:   //收藏
                // With Config.isUg true, favorites open as a single H5 page and no click event is
                // recorded. Otherwise a two-tab FavoriteActivity opens with product and shop
                // favorite URLs, and MemberFavor is recorded.
                if (Config.isUg(getContext())) {
                    IntentControl.toH5Activity(getActivity(), ApiUrl.getFavoritesHtmlUrl());
                } else {
                    startActivity(FavoriteActivity.createIntent(getActivity(), new String[]{"Favorite products", "Favorite shops"},
                            new String[]{ApiUrl.getFavoritesHtmlUrl(), ApiUrl.getFavoriteShopUrl()}));
                    StatisticsUtil.clickEvent(TAG, "MemberFavor");
                }
                break;
            case R.id.line_mem_visithistory: {   //浏览历史
                // With Config.isIndia true, history opens the native BrowseListActivity; otherwise
                // the H5 history page opens. The event is recorded in both cases.
                if (Config.isIndia()) {
                    startActivity(BrowseListActivity.createIntent(getActivity()));
                } else {
                    IntentControl.toH5Activity(getActivity(), ApiUrl.getVisitHistoryUrl());
                }
                StatisticsUtil.clickEvent(TAG, "MemberVisitHistory");
            }
            break;
            case R.id.line_mem_allorder: {
                // With Config.isIndia true, each order tile opens the native OrderListActivity
                // with its own status string, here "100"; otherwise the matching H5 order page
                // opens.
                if (Config.isIndia()) {
                    OrderListActivity.goOrderListActivity(getActivity(), "100", MemberFragment.class.getSimpleName());
                } else {
                    IntentControl.toH5Activity(getActivity(), ApiUrl.getAllOrderHtmlUrl());
                }
                StatisticsUtil.clickEvent(TAG, "MemberAllOrder");
            }
            break;
            case R.id.line_mem_itemall: {
                // 我的全部
                if (Config.isIndia()) {
                    OrderListActivity.goOrderListActivity(getActivity(), "100", MemberFragment.class.getSimpleName());
                } else {
                    // Before the H5 page opens, all WebView web storage data is cleared. The
                    // all-orders row above and the unpaid tile below open their pages without
                    // clearing it.
                    WebStorage.getInstance().deleteAllData();
                    IntentControl.toH5Activity(getActivity(), ApiUrl.getAllOrderHtmlUrl());
                }
                StatisticsUtil.clickEvent(TAG, "MemberItemAllOrder");
            }
            break;
            case R.id.line_mem_itemunship: {
                // 待发货
                if (Config.isIndia()) {
                    OrderListActivity.goOrderListActivity(getActivity(), "20", MemberFragment.class.getSimpleName());
                } else {
                    WebStorage.getInstance().deleteAllData();
                    IntentControl.toH5Activity(getActivity(), ApiUrl.getUnshippedOrderHtmlUrl());
                }
                StatisticsUtil.clickEvent(TAG, "MemberItemUnshipOrder");
            }
            break;
            case R.id.line_mem_itemunreceive: {
                // 待收货
                if (Config.isIndia()) {
                    OrderListActivity.goOrderListActivity(getActivity(), "30", MemberFragment.class.getSimpleName());
                } else {
                    WebStorage.getInstance().deleteAllData();
                    IntentControl.toH5Activity(getActivity(), ApiUrl.getUnreceivedOrderHtmlUrl());
                }
                StatisticsUtil.clickEvent(TAG, "MemberItemUnreceiveOrder");
            }
            break;
            case R.id.line_mem_itemunpay: {
                // 待支付
                if (Config.isIndia()) {
                    OrderListActivity.goOrderListActivity(getActivity(), "50", MemberFragment.class.getSimpleName());
                } else {
                    IntentControl.toH5Activity(getActivity(), ApiUrl.getUnpayOrderHtmlUrl());
                }
                StatisticsUtil.clickEvent(TAG, "MemberItemUnpayOrder");
            }
            break;
            case R.id.line_mem_itemcomplete: {
                // 完成
                if (Config.isIndia()) {
                    OrderListActivity.goOrderListActivity(getActivity(), "40", MemberFragment.class.getSimpleName());
                } else {
                    WebStorage.getInstance().deleteAllData();
                    IntentControl.toH5Activity(getActivity(), ApiUrl.getAllCompleteOrderHtmlUrl());
                }
                StatisticsUtil.clickEvent(TAG, "MemberItemCompleteOrder");
            }
            break;
            case R.id.line_mem_itemcanceled: {
                // 已取消
                if (Config.isIndia()) {
                    // The cancelled tile passes "0" to OrderListActivity; the other tiles pass
                    // "100", "20", "30", "50" and "40".
                    OrderListActivity.goOrderListActivity(getActivity(), "0", MemberFragment.class.getSimpleName());
                } else {
                    WebStorage.getInstance().deleteAllData();
                    IntentControl.toH5Activity(getActivity(), ApiUrl.getAllCanceledOrderHtmlUrl());
                }
                StatisticsUtil.clickEvent(TAG, "MemberItemCancelOrder");
            }
            break;
            default:
                break;
        }

    }
}
