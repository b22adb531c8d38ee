/*
 * Builds one configurable settings row from a SettingConfigBean, with up to three sections: a
 * title and hint row, a coloured notice bar with link text, and a banner image loaded with Glide,
 * plus a divider line. The constructor stores the bean first, then initsView inflates the layout,
 * wires a click handler per section and calls initsData to set each section's visibility, text and
 * colours from the bean. Each section's click passes its own bean URL to toSpecialUrl. That method
 * sends native-page URLs to the login screen or a HomeActivity tab, a few H5 pages to
 * WebViewActivity, and any other network URL to IntentControl's H5 screen. The context is cast to
 * Activity, or to HomeActivity for tab switching, when navigating.
 */
package com.transsion.shopnc.groupview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.WebViewActivity;
import com.transsion.shopnc.beans.SettingConfigBean;
import com.transsion.shopnc.configs.OriginalPageConfigs;
import com.transsion.shopnc.control.IntentControl;

/**
 * 描述 ：设置界面的自定义控件 可配置
 */

public class SettingConfigView extends LinearLayout {
    public Context mContext;
    public LinearLayout lineStyle2;
    public TextView tvNotice;
    public TextView tvNoticeLinkText;
    public LinearLayout lineStyle3;
    public ImageView ivBanner;
    public RelativeLayout rlStyle1;
    public SettingConfigBean configBean;
    public TextView tvTitle;
    public TextView tvHint;
    public View lineView;
    public View lineLine;

    public SettingConfigView(Context context, SettingConfigBean configBean) {
        super(context);
        // The bean must be assigned before initsView, because initsData reads it during inflation;
        // a null bean leaves every section as the layout defines it.
        this.configBean = configBean;
        initsView(context);
    }

    public void initsView(Context context) {
        mContext=context;
        // With a null parent the layout root's own layout_ attributes are not applied; the root is
        // attached later by addView with this LinearLayout's default params.
        View rootView = View.inflate(mContext, R.layout.groupview_settingconfig, null);
        //style 1
        rlStyle1 = rootView.findViewById(R.id.rl_item_settingconfig_style1);
        // The handlers read configBean when clicked, so they use whatever bean is in the field at
        // that moment.
        rlStyle1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toSpecialUrl(configBean.getUrl());
            }
        });
        //style 2
        lineStyle2 = rootView.findViewById(R.id.line_item_settingconfig_style2);
        lineStyle2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toSpecialUrl(configBean.getNotice_button_url());
            }
        });
        //style 3
        lineStyle3 = rootView.findViewById(R.id.line_item_settingconfig_style3);
        lineStyle3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toSpecialUrl(configBean.getBanner_url());
            }
        });

        tvTitle = rootView.findViewById(R.id.tv_item_settingconfig_title);
        tvHint = rootView.findViewById(R.id.iv_item_settingconfig_hint);
        tvNotice = rootView.findViewById(R.id.tv_item_settingconfig_noticetext);
        tvNoticeLinkText = rootView.findViewById(R.id.tv_item_settingconfig_noticelinktext);
        ivBanner = rootView.findViewById(R.id.iv_item_settingconfig_banner);
        lineLine = rootView.findViewById(R.id.line_item_settingconfig);

        // initsData needs every view field above already found, and runs before addView so the row
        // is configured before it joins this layout.
        initsData();
        this.addView(rootView);
    }

    /**
     * Only non-empty http or https URLs lead anywhere; an empty string or a relative path is
     * ignored with no feedback. Native-page URLs are checked first, then the substring matches,
     * and only then the generic H5 fallback.
     */
    public void toSpecialUrl(String mUrl) {
        if (!TextUtils.isEmpty(mUrl)&&URLUtil.isNetworkUrl(mUrl)) {
            Activity mActivity= (Activity) mContext;
            if (OriginalPageConfigs.isOriginalPage(mUrl)){
                // The page index is looked up again in the else branch; index 5 opens login and
                // finishes the current activity instead of switching tabs.
                if (5==OriginalPageConfigs.getOriginalPageIndex(mUrl)){
                    //本地页面索引为5时 跳转登录页并关闭当前页
                    if (mActivity!=null){
                        IntentControl.toLoginAc(mActivity);
                        mActivity.finish();
                    }
                }else {
                    switchMenuItem(OriginalPageConfigs.getOriginalPageIndex(mUrl));
                }
            }else if (mUrl.contains("replenish") || mUrl.contains("storeanalyze") || mUrl.contains("member_asset.html")) {
                //这些H5页面用WebViewActivity打开
                Intent intent = WebViewActivity.createIntent((Activity) mContext, mUrl, null, true, !mUrl.contains
                        ("member_asset.html"));
                mActivity.startActivity(intent);
            }else {
                IntentControl.toH5Activity((Activity) mContext, mUrl);
            }
        }
    }

    /**
     * Casts the context to HomeActivity and hands the index to its switchMenuItem.
     */
    public void switchMenuItem(int index) {
        HomeActivity mHomeActivity= (HomeActivity) mContext;
        if (mHomeActivity!=null){
            mHomeActivity.switchMenuItem(index);
        }
    }

    /**
     * The sections are handled independently, so any mix of title, notice and banner can be
     * visible together.
     */
    public void initsData() {
        if (configBean == null) {
            return;
        } else {
            if (configBean.isTitle_display()) {
                rlStyle1.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(configBean.getTitle())) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(configBean.getTitle());
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(configBean.getHint())) {
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText(configBean.getHint());
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            } else {
                rlStyle1.setVisibility(View.GONE);
            }

            if (configBean.isNotice_display()) {
                lineStyle2.setVisibility(View.VISIBLE);
                // Colours are parsed with Color.parseColor, which takes strings such as "#FF0000"
                // or "#80FF0000"; an empty value keeps the layout's colour.
                if (!TextUtils.isEmpty(configBean.getNotice_bg_color())) {
                    lineStyle2.setBackgroundColor(Color.parseColor(configBean.getNotice_bg_color()));
                }
                if (!TextUtils.isEmpty(configBean.getNotice_text())) {
                    tvNotice.setText(configBean.getNotice_text());
                    // The notice text colour is applied only when there is notice text to show.
                    if (!TextUtils.isEmpty(configBean.getNotice_text_color())) {
                        tvNotice.setTextColor(Color.parseColor(configBean.getNotice_text_color()));
                    }
                    tvNotice.setVisibility(View.VISIBLE);
                }else {
                    tvNotice.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(configBean.getNotice_link_text())) {
                    tvNoticeLinkText.setText(configBean.getNotice_link_text());
                    if (!TextUtils.isEmpty(configBean.getNotice_link_text_color())) {
                        tvNoticeLinkText.setTextColor(Color.parseColor(configBean.getNotice_link_text_color()));
                    }
                    tvNoticeLinkText.setVisibility(View.VISIBLE);
                }else {
                    tvNoticeLinkText.setVisibility(View.GONE);
                }
            } else {
                lineStyle2.setVisibility(View.GONE);
            }
            // The banner needs both the display flag and a non-empty URL; the same banner_url is
            // the image source and the click target.
            if (configBean.isBanner_display()&&!TextUtils.isEmpty(configBean.getBanner_url())) {
                try {
                    lineStyle3.setVisibility(View.VISIBLE);
                    Glide.with(ivBanner.getContext()).load(configBean.getBanner_url()).into(ivBanner);
                }catch (Exception e){
                }
            }else {
                lineStyle3.setVisibility(View.GONE);
            }
            if (configBean.isTitle_line()) {
                lineLine.setVisibility(VISIBLE);
            } else {
                lineLine.setVisibility(GONE);
            }
        }
    }
}
