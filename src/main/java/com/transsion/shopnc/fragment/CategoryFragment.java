package com.transsion.shopnc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.MessageListActivity;
import com.transsion.shopnc.activity.ShopApplicationLike;
import com.transsion.shopnc.adapter.CategoryGoodsClassAdapter;
import com.transsion.shopnc.adapter.CategoryLeftAdapter;
import com.transsion.shopnc.adapter.CategoryRecommentAdapter;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.events.NoticeEvent;
import com.transsion.shopnc.model.CategoryGoodsClass;
import com.transsion.shopnc.model.CategoryGoodsClassItem;
import com.transsion.shopnc.model.CategoryGoodsClassItemDao;
import com.transsion.shopnc.model.CategoryGoodsSection;
import com.transsion.shopnc.model.CategoryRecommend;
import com.transsion.shopnc.model.GreenDaoHelper;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 分类页面</p>
 */
public class CategoryFragment extends BaseFragment {

    private final static String TAG = "CategoryFragment";

    @BindView(R.id.left)
    RecyclerView left;
    @BindView(R.id.contentRv)
    RecyclerView contentRv;
    @BindView(R.id.right)
    ViewGroup right;
    @BindView(R.id.topBar)
    View topBar;

    @BindView(R.id.chatIndicator)
    View chatIndicator;

    BaseQuickAdapter contentAdapter;

    private CategoryLeftAdapter leftAdapter;

    private Handler handler;

    @OnClick(R.id.searchArea)
    public void goSearch() {
        StatisticsUtil.clickEvent("CategoryFragment", "CategorySearch");
        IntentControl.toSearchActivity(getActivity());
    }

    @OnClick(R.id.chat)
    public void goChat() {
        StatisticsUtil.clickEvent("CategoryFragment", "CategoryChat");
        startActivity(MessageListActivity.createIntent(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CategoryGoodsClass event) {
        final String gcId = event.getGc_id();
        if (TextUtils.isEmpty(gcId)) {
            if (leftAdapter != null) {
                leftAdapter.setSelectPos(0);
                leftAdapter.notifyDataSetChanged();
            }
            getRecommendList();
        } else {
            HttpNetwork.asyncGet(ApiUrl.getCategoryGoodsClassContent(gcId), new HttpCallback() {
                @Override
                public void onFailure(int errorCode, Exception e) {
                    final List<MultiItemEntity> sections = new ArrayList<>();
                    List<CategoryGoodsSection> tmp = new ArrayList<>();
                    CategoryGoodsClassItemDao dao = GreenDaoHelper.getDaoSession().getCategoryGoodsClassItemDao();
                    List<CategoryGoodsClassItem> oldList = dao.queryBuilder().where(CategoryGoodsClassItemDao.Properties.CategoryId.eq(gcId)).build().list();
                    List<CategoryGoodsClassItem> oldAll = dao.loadAll();
                    if (oldList != null) {
                        for (CategoryGoodsClassItem categoryGoodsClassItem : oldList) {
                            if (categoryGoodsClassItem.getLevel() == 0) {
                                CategoryGoodsSection en = new CategoryGoodsSection(categoryGoodsClassItem);
                                tmp.add(en);
                            }
                        }
                        for (CategoryGoodsSection section : tmp) {
                            List<CategoryGoodsClassItem> childs = new ArrayList<>();
                            for (CategoryGoodsClassItem item : oldAll) {
                                if (item.getLevel() == 1 && item.getParent_gc_id().equals(section.getGc_id())) {
                                    childs.add(item);
                                }
                            }
                            section.setList(childs);
                        }
                        sections.addAll(tmp);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                contentRv.setLayoutManager(new LinearLayoutManager(activity));
                                if (contentAdapter != null && contentAdapter instanceof CategoryGoodsClassAdapter) {
                                    contentAdapter.setNewData(sections);
                                } else {
                                    contentAdapter = new CategoryGoodsClassAdapter(CategoryFragment.this, sections);
                                }
                                contentRv.setAdapter(contentAdapter);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(String body) {
                    final List<MultiItemEntity> sections = new ArrayList<>();
                    List<CategoryGoodsSection> tmp = new ArrayList<>();
                    List<CategoryGoodsClassItem> list = parseGoodsClassList(body, gcId);
                    if (list != null) {
                        for (CategoryGoodsClassItem categoryGoodsClassItem : list) {
                            if (categoryGoodsClassItem.getLevel() == 0) {
                                CategoryGoodsSection en = new CategoryGoodsSection(categoryGoodsClassItem);
                                tmp.add(en);
                            }
                        }
                        for (CategoryGoodsSection section : tmp) {
                            List<CategoryGoodsClassItem> childs = new ArrayList<>();
                            for (CategoryGoodsClassItem item : list) {
                                if (item.getLevel() == 1 && item.getParent_gc_id().equals(section.getGc_id())) {
                                    childs.add(item);
                                }
                            }
                            section.setList(childs);
                        }
                        sections.addAll(tmp);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                contentRv.setLayoutManager(new LinearLayoutManager(activity));
                                if (contentAdapter != null && contentAdapter instanceof CategoryGoodsClassAdapter) {
                                    contentAdapter.setNewData(sections);
                                } else {
                                    contentAdapter = new CategoryGoodsClassAdapter(CategoryFragment.this, sections);
                                }
                                contentRv.setAdapter(contentAdapter);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftAdapter = new CategoryLeftAdapter(null);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(final NoticeEvent event) {
        //chat红点
        if (chatIndicator == null) {
            Log.e(TAG, "onNoticeEvent  chatIndicator == null >>  return;");
        } else {
            chatIndicator.setVisibility(ShopApplicationLike.getNoticeEvent().getMessageCount() > 0 ? View.VISIBLE : View.GONE);

        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final List<CategoryGoodsClass> data = GreenDaoHelper.getDaoSession().getCategoryGoodsClassDao().loadAll();
        leftAdapter.setNewData(data);
        left.setAdapter(leftAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            getMemberChat();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void getRecommendList() {
        String url = ApiUrl.getRecommendList();
        if (Config.isIndia() || Config.isGh(getActivity())) {
            String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
            url = ApiUrl.getRecommendList(userKey);
        }


        HttpNetwork.asyncGet(url, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                final List<CategoryRecommend> list = GreenDaoHelper.getDaoSession().getCategoryRecommendDao().loadAll();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (contentAdapter != null && contentAdapter instanceof CategoryRecommentAdapter) {
                            contentAdapter.setNewData(list);
                        } else {
                            contentAdapter = new CategoryRecommentAdapter(CategoryFragment.this, list);
                        }
                        Activity activity = getActivity();
                        if (activity != null) {
                            contentRv.setLayoutManager(new GridLayoutManager(activity, 3));
                            contentRv.setAdapter(contentAdapter);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String body) {
                final List<CategoryRecommend> list = parseRecommendList(body);

                // An unreadable reply shows the stored brands, as a failed request does.
                if (list == null) {
                    onFailure(-1, null);
                    return;
                }
                GreenDaoHelper.getDaoSession().getCategoryRecommendDao().deleteAll();
                GreenDaoHelper.getDaoSession().getCategoryRecommendDao().insertInTx(list);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (contentAdapter != null && contentAdapter instanceof CategoryRecommentAdapter) {
                            contentAdapter.setNewData(list);
                        } else {
                            contentAdapter = new CategoryRecommentAdapter(CategoryFragment.this, list);
                        }
                        Activity activity = getActivity();
                        if (activity != null) {
                            contentRv.setLayoutManager(new GridLayoutManager(activity, 3));
                            contentRv.setAdapter(contentAdapter);
                        }
                    }
                });

            }
        });
    }

    private void getMemberChat() {
        String url = ApiUrl.getMemberChatUrl();
        Map<String, String> form = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        form.put("key", userKey);
        form.put("recent", "1");
        form.put("client", "android");
        HttpNetwork.asyncPost(url, form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {

            }

            @Override
            public void onSuccess(String body) {
                //chat红点
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    JSONObject result = jsonObject.optJSONObject("datas");
                    if (result != null) {
                        boolean noReadFlag = result.optBoolean("noReadFlag");
                        GXSharedPrefeUtils.putSharedPreferencesBoolean("key_home_chat_has_msg", noReadFlag);
                        JSONObject store_pre_sales = result.optJSONObject("store_pre_sales");
                        if (store_pre_sales != null) {
                            String fid = store_pre_sales.optString("num");
                            GXSharedPrefeUtils.putSharedPreferencesString("key_home_chat_fid", fid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        String url = ApiUrl.getCategoryGoodsClass();
        if (Config.isIndia() || Config.isGh(null)) {
            String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
            url = ApiUrl.getCategoryGoodsClass2(userKey);
        }
        HttpNetwork.asyncGet(url, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Log.d(TAG, "onFailure: ");
            }

            @Override
            public void onSuccess(String body) {
                final List<CategoryGoodsClass> list = new ArrayList<>();
                CategoryGoodsClass brands = new CategoryGoodsClass();
                brands.setGc_name("Brands");
                List<CategoryGoodsClass> parsed = parseGoodsClass(body);
                if (parsed == null) {
                    return;
                }
                list.add(brands);
                list.addAll(parsed);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        leftAdapter.setNewData(list);
                        leftAdapter.notifyDataSetChanged();
                    }
                });

                GreenDaoHelper.getDaoSession().getCategoryGoodsClassDao().deleteAll();
                GreenDaoHelper.getDaoSession().getCategoryGoodsClassDao().insertInTx(list);

            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentView(R.layout.fragment_category);
        ButterKnife.bind(this, view);

        initView();
        initData();
        initEvent();

        Activity activity = getActivity();
        left.setLayoutManager(new LinearLayoutManager(activity));
        contentRv.setLayoutManager(new GridLayoutManager(activity, 3));

        getRecommendList();
        return view;
    }

    private List<CategoryGoodsClassItem> parseGoodsClassList(String response, String id) {
        List<CategoryGoodsClassItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject1 = jsonObject.optJSONObject("datas");
                JSONArray class_list = jsonObject1.optJSONArray("class_list");
                final int len = class_list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = class_list.optJSONObject(i);
                    final String gc_id = obj.optString("gc_id");
                    CategoryGoodsClassItem cgli = new CategoryGoodsClassItem();
                    cgli.setLevel(0);
                    cgli.setGc_id(gc_id);
                    cgli.setCategoryId(id);
                    cgli.setGc_name(obj.optString("gc_name"));
                    list.add(cgli);
                    JSONArray child = obj.optJSONArray("child");
                    final int cl = child != null ? child.length() : 0;
                    for (int j = 0; j < cl; j++) {
                        JSONObject childJson = child.optJSONObject(j);
                        CategoryGoodsClassItem childItem = new CategoryGoodsClassItem();
                        childItem.setLevel(1);
                        childItem.setParent_gc_id(gc_id);
                        childItem.setGc_id(childJson.optString("gc_id"));
                        childItem.setCategoryId(id);
                        childItem.setGc_name(childJson.optString("gc_name"));
                        list.add(childItem);
                    }
                }
                CategoryGoodsClassItemDao dao = GreenDaoHelper.getDaoSession().getCategoryGoodsClassItemDao();
                List<CategoryGoodsClassItem> oldList = dao.queryBuilder().where(CategoryGoodsClassItemDao.Properties.CategoryId.eq(id)).build().list();
                if (oldList != null) {
                    dao.deleteInTx(oldList);
                    oldList.clear();
                }
                dao.insertInTx(list);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    private List<CategoryRecommend> parseRecommendList(String response) {
        List<CategoryRecommend> list = new ArrayList<>();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject1 = jsonObject.optJSONObject("datas");
                JSONArray class_list = jsonObject1.optJSONArray("brand_list");
                final int len = class_list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = class_list.optJSONObject(i);
                    CategoryRecommend cr = new CategoryRecommend();
                    cr.setBrand_id(obj.optString("brand_id"));
                    cr.setBrand_name(obj.optString("brand_name"));
                    cr.setBrand_pic(obj.optString("brand_pic"));
                    list.add(cr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return list;
    }

    private List<CategoryGoodsClass> parseGoodsClass(String response) {
        List<CategoryGoodsClass> list = new ArrayList<>();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject1 = jsonObject.optJSONObject("datas");
                JSONArray class_list = jsonObject1.optJSONArray("class_list");
                final int len = class_list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = class_list.optJSONObject(i);
                    CategoryGoodsClass cgc = new CategoryGoodsClass();
                    cgc.setGc_id(obj.optString("gc_id"));
                    cgc.setImage(obj.optString("image"));
                    cgc.setGc_name(obj.optString("gc_name"));
                    list.add(cgc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return list;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
