/*
 * A bottom pop-up screen that shows an optional title, subtitle and reminder above a list of item
 * strings, all taken from intent extras. createIntent builds a suitable intent. onCreate sets the
 * layout, then calls initView, initData and initEvent in that order. The screen closes itself at
 * once if there are no items to show.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.R;

import java.util.ArrayList;
import java.util.Arrays;

import zuo.biao.library.base.BaseBottomWindow;
import zuo.biao.library.util.StringUtil;

/**带标题的底部弹出菜单
 */
public class PromotionWindow extends BaseBottomWindow implements View.OnClickListener {
    private static final String TAG = "PromotionWindow";

    /**
     * items may be null; initData then tries a string ArrayList stored under the same
     * "INTENT_ITEMS" key.
     */
    public static Intent createIntent(Context context,String title,String subTitle,String remind,String[] items){
        return new Intent(context,PromotionWindow.class)
                .putExtra("INTENT_TITLE",title)
                .putExtra(INTENT_SUBTITLE,subTitle)
                .putExtra(INTENT_REMIND,remind)
                .putExtra("INTENT_ITEMS",items);
    }

    @Override
    public Activity getActivity() { return this; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.PromotionWindow");
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.promotion_window);

        // Order matters: initData writes into the views that initView looks up.
        initView();
        initData();
        initEvent();
    }

    private ListView lvPromotionWindow;
    private TextView tvPromotionWindowRemind;
    private TextView tvPromotionWindowDate;
    private ArrayAdapter<String> adapter;

    private String title;
    private String subtitle;
    private String remind;
    private ArrayList<String> nameList;

    public static final String INTENT_SUBTITLE = "INTENT_SUBTITLE";//Intent[] EXTRA字段
    public static final String INTENT_REMIND = "INTENT_REMIND";//Intent[] EXTRA字段

    @Override
    public void initView() {//必须调用
        super.initView();

        lvPromotionWindow = findViewById(R.id.lvPromotionWindow);
        tvPromotionWindowRemind = findViewById(R.id.tvPromotionWindowRemind);
        tvPromotionWindowDate = findViewById(R.id.tvPromotionWindowDate);
    }

    @Override
    public void initData() {//必须调用
        super.initData();

        // Assigns the inherited intent field before the extras are read.
        intent = getIntent();
        title = intent.getStringExtra("INTENT_TITLE");
        // Each of the title, subtitle and reminder views is hidden when StringUtil.isEmpty reports
        // its extra empty, and shown otherwise.
        if (StringUtil.isEmpty(title)) {
            tvBaseTitle.setVisibility(View.GONE);
        }else{
            tvBaseTitle.setVisibility(View.VISIBLE);
            tvBaseTitle.setText(StringUtil.getCurrentString());
        }
        subtitle = intent.getStringExtra(INTENT_SUBTITLE);
        if (StringUtil.isEmpty(subtitle)) {
            tvPromotionWindowDate.setVisibility(View.GONE);
        }else{
            tvPromotionWindowDate.setVisibility(View.VISIBLE);
            tvPromotionWindowDate.setText(StringUtil.getCurrentString());
        }
        remind = intent.getStringExtra(INTENT_REMIND);
        if (StringUtil.isEmpty(remind)) {
            tvPromotionWindowRemind.setVisibility(View.GONE);
        }else{
            tvPromotionWindowRemind.setVisibility(View.VISIBLE);
            tvPromotionWindowRemind.setText(StringUtil.getCurrentString());
        }

        // Example: items {"A","B"} gives a two-entry list; a null or zero-length array falls back
        // to the ArrayList extra.
        String[] items = intent.getStringArrayExtra("INTENT_ITEMS");
        if (items != null && items.length > 0) {
            nameList = new ArrayList<String>(Arrays.asList(items));
        }else{
            nameList = intent.getStringArrayListExtra("INTENT_ITEMS");
        }

        // With no items, the screen finishes, and the return skips creating the adapter.
        if (nameList == null || nameList.size() <= 0) {
            Log.e(TAG, "init   nameList == null || nameList.size() <= 0 >> finish();return;");
            finish();
            return;
        }

        // Each name is shown in the tvBottomMenuItem view of one bottom_menu_item row.
        adapter = new ArrayAdapter<String>(this, R.layout.bottom_menu_item, R.id.tvBottomMenuItem, nameList);
        lvPromotionWindow.setAdapter(adapter);
    }

    /**
     * Left empty, so this window returns no result to its caller.
     */
    @Override
    protected void setResult() {

    }

    @Override
    public void initEvent() {//必须调用
        super.initEvent();
    }

    /**
     * Only the close icon is handled; clicks on any other id do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPromotionWindowClose:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.PromotionWindow");
        
        super.onResume();

    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.PromotionWindow");
        super.onStart();
    }
}
