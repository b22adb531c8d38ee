/*
 * Search screen: a keyword box, a list of recent searches and a row of popular keywords fetched
 * from the server. The history is loaded from shared preferences as one comma-joined string, kept
 * newest first in searchHistoryList and written back in onStop. Typing, tapping a history row or
 * tapping a popular tag all call addSearchKey and then toProductListPage. The popular-keyword
 * request hands its result to netHandler, which shows either a toast or the tag row. removeDouble
 * drops empty and repeated entries whenever the list is displayed or saved.
 */
package com.transsion.shopnc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.beans.NetErrorBean;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXEmptyUtils;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.widget.GXListView;
import com.transsion.shopnc.widget.tagtextview.Evaluate;
import com.transsion.shopnc.widget.tagtextview.EvaluateAdapter;
import com.transsion.shopnc.widget.tagtextview.FlowTagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SearchActivity extends GXNewBaseActivity {

    private static final String TAG = "SearchActivity";

    @BindView(R.id.iv_search_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_search)
    GXListView lvSearch;
    @BindView(R.id.flowtag_search)
    FlowTagView mTagView;
    @BindView(R.id.line_history)
    LinearLayout lineHistory;
    @BindView(R.id.line_tagview)
    LinearLayout lineTagview;

    SearchHistoryAdapter historyAdapter;

    /**
     * Working history, newest first. addSearchKey may leave duplicates in it; they are dropped
     * only in the copies that are displayed or saved.
     */
    List<String> searchHistoryList;

    /**
     * Six, the same number of rows that getCount shows at most.
     */
    public final int maxHistoryNum = 6;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.SearchActivity");
        super.onCreate(bundle);
    }

    @Override
    public int getGXContentView() {
        return R.layout.ac_search;
    }

    @Override
    public void initsViews() {
        ButterKnife.bind(this);
        initsListView();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The popular keywords arrive asynchronously; the result reaches setData through
        // netHandler.
        getPopularSearchKey();
    }


    public void initsListView() {
        // getNewOrder can return a fixed-size list from Arrays.asList, and removeDouble copies it
        // into an ArrayList, so addSearchKey can later insert into this field.
        searchHistoryList = removeDouble(getNewOrder());
        historyAdapter = new SearchHistoryAdapter(searchHistoryList);
        lvSearch.setAdapter(historyAdapter);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (historyAdapter == null || historyAdapter.getDataList() == null) {
                    return;
                }
                // The position indexes the data list directly, because getCount only cuts rows off
                // the end.
                String newSearchKey = historyAdapter.getDataList().get(position);
                addSearchKey(newSearchKey);
                toProductListPage(newSearchKey);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isNeedReturn = false;
                // The keyboard's search key reuses the search icon's click, so clickSearch handles
                // both. Returning true consumes the action; any other action is left to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ivSearch.performClick();
                    isNeedReturn = true;
                }
                return isNeedReturn;
            }
        });
    }

    public void addSearchKey(String newSearchKey) {

        // Inserting at index 0 keeps the newest key first. Example: history [shoes, bag] and a
        // search for bag gives the field [bag, shoes, bag], while the adapter shows [bag, shoes].
        searchHistoryList.add(0, newSearchKey);
        historyAdapter.setNewData(removeDouble(searchHistoryList));
    }

    /**
     * Returns a new list and leaves the input untouched. It keeps the first occurrence of each
     * non-empty entry, in order, and trims what it adds. Example: [a, "", b, a] becomes [a, b].
     */
    public List<String> removeDouble(List<String> mList) {
        List<String> arr = new ArrayList<String>();
        for (Iterator iter = mList.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (!TextUtils.isEmpty((String) element) && !arr.contains(element))
                arr.add(((String) element).trim());
        }
        return arr;
    }


    @OnClick(R.id.iv_search_search)
    public void clickSearch() {
        // With an empty box the results page still opens, with an empty keyword, and nothing is
        // added to history.
        if (!GXEmptyUtils.editTextIsNull(etSearch)) {
            addSearchKey(etSearch.getText().toString().trim());
            toProductListPage(etSearch.getText().toString().trim());
        } else {
            toProductListPage("");
        }
    }


    /**
     * Shows the history rows, and through setNewData also controls whether the whole history block
     * is visible.
     */
    class SearchHistoryAdapter extends BaseAdapter {
        private List<String> tempList;

        public SearchHistoryAdapter(List<String> tempList) {
            setNewData(tempList);
        }

        public void setNewData(List<String> tempList) {
            // A null or empty list is replaced with a fresh empty one, so getCount and getView
            // never see null, and the history block is hidden.
            if (!GXEmptyUtils.isListEmpty(tempList)) {
                this.tempList = tempList;
                lineHistory.setVisibility(View.VISIBLE);
            } else {
                this.tempList = new ArrayList<String>();
                lineHistory.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        public List<String> getDataList() {
            return tempList;
        }

        @Override
        public int getCount() {

            // 限制显示的历史记录的条数.(最多显示6条记录)
            if (tempList.size() <= 6) {
                return tempList.size();
            } else {
                return 6;
            }
        }

        @Override
        public Object getItem(int position) {
            return tempList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; only its text is set again.
            View view = convertView;
            if (view == null) {
                view = View.inflate(SearchActivity.this, R.layout.item_search, null);
            }
            TextView tvSearch = view.findViewById(R.id.tv_itemsearch);
            tvSearch.setText(tempList.get(position));
            return view;
        }
    }


    @OnClick(R.id.iv_search_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_search_deleteall)
    public void clickDeleteAll() {
        // The empty list hides the history block, and onStop then deletes the saved entry instead
        // of writing one.
        searchHistoryList = new ArrayList<String>();
        historyAdapter.setNewData(removeDouble(searchHistoryList));
    }


    @Override
    protected void onStop() {
        // History is saved when the screen stops. An empty list removes the stored key; otherwise
        // the deduplicated list is stored as a single comma-joined string.
        if (GXEmptyUtils.isListEmpty(searchHistoryList)) {
            GXSharedPrefeUtils.removeSharedPreferencesString("SEARCHHISTORY");
        } else {
            GXSharedPrefeUtils.putSharedPreferencesString("SEARCHHISTORY", convertList(removeDouble(searchHistoryList)));
        }
        super.onStop();
    }

    /**
     * Joins the entries with commas and cuts off the trailing one, stopping at the first null
     * entry. Example: [bag, shoes] gives "bag,shoes," and then "bag,shoes". A null or empty list
     * gives "".
     */
    public String convertList(List<String> tempList) {
        String tempStr = "";
        for (int i = 0; tempList != null && i < tempList.size(); i++) {
            if (tempList.get(i) == null) {
                break;
            }
            tempStr += tempList.get(i) + ",";
        }
        return TextUtils.isEmpty(tempStr) ? "" : tempStr.substring(0, tempStr.length() - 1);
    }

    /**
     * Reverses convertList. A missing or empty stored value gives an empty ArrayList; otherwise
     * the pieces come back in their saved order, newest first.
     */
    public List<String> getNewOrder() {
        List<String> tempList = new ArrayList<String>();
        String tempStr = GXSharedPrefeUtils.getSharedPreferencesString("SEARCHHISTORY");
        if (!TextUtils.isEmpty(tempStr)) {
            tempList = Arrays.asList(tempStr.split(","));
        }
        return tempList;
    }

    /**
     * Each keyword becomes a tag whose two Evaluate arguments are both the keyword. The tag row is
     * shown only for a non-empty list, but the click listener is set either way; its bounds check
     * ignores any position that has no tag.
     */
    public void setData(List<String> mDataList) {
        final List<Evaluate> hotKeywordTags = new ArrayList<Evaluate>();
        if (!GXEmptyUtils.isListEmpty(mDataList)) {
            lineTagview.setVisibility(View.VISIBLE);
            for (String item : mDataList) {
                Evaluate itemEvaluate = new Evaluate(item, item);
                hotKeywordTags.add(itemEvaluate);
            }
            EvaluateAdapter hotKeywordAdapter = new EvaluateAdapter(mActivity);
            hotKeywordAdapter.setItems(hotKeywordTags);
            mTagView.setAdapter(hotKeywordAdapter);
        }
        mTagView.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                if (hotKeywordTags == null || hotKeywordTags.size() <= position || hotKeywordTags.get(position) == null) {
                    return;
                }
                // A tapped popular keyword goes into the history just like a typed one.
                addSearchKey(hotKeywordTags.get(position).getName());
                toProductListPage(hotKeywordTags.get(position).getName());
            }
        });
    }


    /**
     * 打开搜索结果页面
     *
     * @param keyword
     */
    public void toProductListPage(String keyword) {
        // When Config.isIndia() is true the native product list opens; otherwise the keyword is
        // turned into a web URL that opens in an H5 screen. Both paths log the same Search click
        // event with value 1.
        if (Config.isIndia()) {
            ProductListActivity.goProductListActivityByKeyword(mActivity, keyword);
        } else {
            String keywordUrl = ApiUrl.getKeywordHtmlUrl(keyword);
            IntentControl.toH5Activity(mActivity, keywordUrl);
        }
        StatisticsUtil.clickEvent("Search", "keyword", keyword, 1.0F);
    }


    /**
     * Created as a field, this handler is bound to the looper of the thread that builds the
     * activity, which is the main thread, so the network callbacks post here before touching
     * views. what 0 carries toast text and what 1 carries the keyword list.
     */
    Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    GXToast.showToast(mActivity, msg.obj.toString());
                    break;
                case 1:
                    // The cast relies on getPopularSearchKey always putting a List<String> into
                    // messages with what 1.
                    final List<String> mDataList = (List<String>) msg.obj;
                    setData(mDataList);
                    break;
            }
        }
    };

    public void getPopularSearchKey() {
        HttpNetwork.asyncGet(ApiUrl.getPopularSearchKeyUrl(), new HttpCallback() {

            @Override
            public void onFailure(int e, Exception ex) {
                Message msg = netHandler.obtainMessage();
                msg.what = 0;
                msg.obj = getString(R.string.notice_getinfofromnet_error);
                netHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                // Error responses carry an error bean under datas, whose text is toasted.
                // Otherwise the list key holds plain strings.
                if (GXJsonUtils.containErrorParams(response)) {
                    NetErrorBean errorBean = GXJsonUtils.getBeanFromJson(response, NetErrorBean.class, "datas");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = errorBean.getError();
                    netHandler.sendMessage(msg);
                } else {
                    List<String> tempBeans = GXJsonUtils.getListBeanFromJson(response, String.class, "list");
                    Message msg = netHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = tempBeans;
                    netHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Records a Firebase Performance timing mark before calling super.
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.SearchActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.SearchActivity");
        super.onStart();
    }
}
