/*
 * A notice list screen whose network callbacks pass their results to netHandler by message code,
 * so the list and dots are changed on the handler's thread. initsViews wires the title bar and
 * chat row and asks for the chat-unread flag. loadData fetches notices into noticeBeans, then
 * posts 0 on success or 1 on failure. The handler builds a fresh NoticesAdapter from noticeBeans,
 * and its item click reaches openNotice, which reads the same list by position. Tapping a notice
 * marks it read on the server and locally before routing by URL and type.
 */
package com.transsion.shopnc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.NoticesAdapter;
import com.transsion.shopnc.beans.CartCount;
import com.transsion.shopnc.beans.NoticeBeans;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;
import com.transsion.shopnc.groupview.TitleViewToHome;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXJsonUtils;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表界面
 */
@Deprecated
public class NotifyMsgActivity extends GXNewBaseActivity {

    private TitleViewToHome mTitleView;
    private RecyclerView recyclerView;
    /**
     * Written by the loadData callback and read by netHandler and openNotice; null until the first
     * successful load.
     */
    private NoticeBeans noticeBeans;
    private NoticesAdapter mAda;
    private RelativeLayout rlChat;
    private ImageView ivChatHasRead;

    @Override
    public int getGXContentView() {
        return R.layout.ac_notifymsg;
    }

    @Override
    public void initsViews() {
        mTitleView = findViewById(R.id.titleview_all);
        mTitleView.setAllText(R.mipmap.icon_arrar_left, getString(R.string.t_Message),null);
        // iv_more goes to onForwardClick; any other view given to this listener closes the screen.
        mTitleView.setAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.iv_more){
                    onForwardClick(v);
                }else{
                    mActivity.finish();
                }
            }
        }, null);
        // Passes the title bar's notice icon into the base class field ivBaseNotice.
        ivBaseNotice = mTitleView.ivNotice;
        ivChatHasRead=findViewById(R.id.iv_notice_redcircle);
        recyclerView = findViewById(R.id.rv_allmsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rlChat = findViewById(R.id.rl_chat);
        rlChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears chat-unread state in the dot, in other listeners through a notice event
                // with count 0, and in the saved flag, then opens chat.
                ivChatHasRead.setVisibility(View.GONE);
                EventBus.getDefault().post(ShopApplicationLike.getNoticeEvent().setChatCount(0));
                GXSharedPrefeUtils.putSharedPreferencesBoolean("key_home_chat_has_msg", false);
                goToChat();
            }
        });
        // Runs after the views are found, since its reply may set ivChatHasRead through
        // netHandler.
        getChatNum();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Both outcomes go through netHandler: 0 once noticeBeans is set from the datas field, 1
        // for the reload toast.
        HttpNetwork.asyncGet(ApiUrl.getNoticeMsg(HttpNetwork.key), new HttpCallback() {
            @Override
            public void onFailure(int requestCode, Exception e) {
                netHandler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(String body) {
                noticeBeans = GXJsonUtils.getBeanFromJson(body, NoticeBeans.class, "datas");
                netHandler.sendEmptyMessage(0);
            }
        });
    }
    /**
     * Posts the saved USERKEY (sent even when empty), recent=1 and client=android to the chat
     * endpoint. If the reply has a datas object, its noReadFlag (false when absent) goes to
     * netHandler as message 3 and is saved as key_home_chat_has_msg. Without datas nothing
     * changes, and parse errors are only printed.
     */
    private void getChatNum(){
        Map<String,String> form = new HashMap<>();
        String userKey = GXSharedPrefeUtils.getSharedPreferencesString("USERKEY");
        form.put("key", userKey);
        form.put("recent", "1");
        form.put("client", "android");
        HttpNetwork.asyncPost(ApiUrl.getMemberChatUrl(), form, new HttpCallback() {
            @Override
            public void onFailure(int requestCode, Exception e) {

            }

            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject object = new JSONObject(body);

                    JSONObject datas =object.optJSONObject("datas");
                    if (datas != null) {
                        boolean noReadFlag = datas.optBoolean("noReadFlag");
                        Message msg = netHandler.obtainMessage();
                        msg.what = 3;
                        msg.obj = noReadFlag;
                        netHandler.sendMessage(msg);
                        GXSharedPrefeUtils.putSharedPreferencesBoolean("key_home_chat_has_msg", noReadFlag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * When Config.isGh holds, only a Coming Soon toast appears; otherwise the chat H5 page opens
     * for the fid saved under key_home_chat_fid.
     */
    public void goToChat() {
        if (Config.isGh(this)) {
            GXToast.showToast(this, "Coming Soon");
        } else {
            String tid = GXSharedPrefeUtils.getSharedPreferencesString("key_home_chat_fid");
            IntentControl.toH5Activity(this, ApiUrl.getChatHtmlUrl(tid));
        }
    }
    /**
     * Returns quietly when no notices are loaded or the entry at that position is null. In the
     * India build the URL is checked first, so a product-list, search or history URL opens its
     * native screen whatever the type. Otherwise type 1 opens the goods page for param, 6 to 8
     * open the home quick list, and 2 to 5 and any other type open the H5 page.
     */
    public void openNotice(int poition) {
        if (noticeBeans == null || noticeBeans.getNotices() == null || noticeBeans.getNotices().get(poition) == null)
            return;

        NoticeBeans.Notices item = noticeBeans.getNotices().get(poition);
        String url = item.getUrl();
        if (Config.isIndia()&& !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // 商品列表   跳转到对应的activity，不使用h5
            if (HomeH5BrowseFragment.isProductList(uri)) {
                // The URL's query string, such as a=1&b=2, is passed on as the product list's
                // parameters.
                String param = uri.getQuery();
                ProductListActivity.goProductListActivity(mActivity, param, from);
                return;
            }else if (HomeH5BrowseFragment.isSearchUrl(uri)) {
                IntentControl.toSearchActivity(mActivity);
                return;
            }else if (HomeH5BrowseFragment.isHistory(uri)) {
                mActivity.startActivity(BrowseListActivity.createIntent(mActivity));
                return;
            }
        }

        switch (item.getType()) {
            case 1:
                // 印度版本内部跳转
                if(Config.isIndia()){
                    GoodsDetailActivity.goGoodsDetailActivity(mActivity, item.getParam(),"MessageActivity");
                }else {
                    IntentControl.toH5Activity(mActivity, ApiUrl.getGoodsDetailHtmlUrl(item.getParam()));
                }
                break;
            case 2:
                goToH5Page(item.getUrl());
                break;
            case 3:
                goToH5Page(item.getUrl());
                break;
            case 4:
                goToH5Page(item.getUrl());
                break;
            case 5:
                goToH5Page(item.getUrl());
                break;
            case 6:
                goToQuickList(6, item.getParam(), item.getUrl());
                break;
            case 7:
                goToQuickList(7, item.getParam(), item.getUrl());
                break;
            case 8:
                goToQuickList(8, item.getParam(), item.getUrl());
                break;
            default:// 以上case中没有处理的(包括不知道的)都跳到缺省页
                goToH5Page(item.getUrl());
                break;
        }

    }

    /**
     * 跳转到对应的首页
     */
    public void goToQuickList(int type, String param, String url) {
        // An empty param opens nothing. FLAG_ACTIVITY_CLEAR_TOP closes whatever sits above an
        // existing HomeActivity, which receives param, url, type and msg_id "100"; unlike the
        // message list screen, no strIsFromMsg extra is set.
        if (!TextUtils.isEmpty(param)) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("msg_id", "100");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("param", param);
            intent.putExtra("url", url);
            intent.putExtra("type", type);
            startActivity(intent);
        }

    }

    /**
     * No native URL routing here; openNotice does that before calling this.
     */
    public void goToH5Page(String url) {
        // An empty or null URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, H5BrowseActivity.class);
            intent.putExtra("LOADURL", url);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Fire-and-forget read receipt: USERKEY is added as key only when saved, and both callbacks
     * are empty, so a failed request goes unnoticed while the row already shows read.
     */
    public static void sendHasRead(String msg_id) {
        HashMap<String, String> requestForm = new HashMap<String, String>();
        requestForm.put("msg_id", msg_id);
        if (!TextUtils.isEmpty(GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"))) {
            requestForm.put("key", GXSharedPrefeUtils.getSharedPreferencesString("USERKEY"));
        }
        HttpNetwork.asyncPost(ApiUrl.getHasReadedUrl(), requestForm, new HttpCallback() {

            @Override
            public void onFailure(int requestCode, Exception e) {
            }

            @Override
            public void onSuccess(String body) {

            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle step records its start-trace timestamp before calling the superclass.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.NotifyMsgActivity");
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.NotifyMsgActivity");
        super.onResume();
    }
    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.NotifyMsgActivity");
        super.onStart();
    }
    /**
     * Built along with the activity, so its messages run on the thread that created the activity.
     * Codes: 0 notices loaded, 1 load failed, 2 cart count, 3 chat-unread flag.
     */
    public Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (noticeBeans != null) {
                        // A new adapter is built on every successful load and replaces the
                        // previous one.
                        mAda = new NoticesAdapter(noticeBeans.getNotices());
                        mAda.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Marks the notice read locally and redraws before routing,
                                // without waiting for the server.
                                NoticeBeans.Notices item = noticeBeans.getNotices().get(position);
                                sendHasRead(item.getMsg_id());
                                item.setIsRead("1");
                                mAda.notifyDataSetChanged();
                                openNotice(position);
                            }
                        });
                        recyclerView.setAdapter(mAda);
                    }
                    break;
                case 1:
                    GXToast.showToast(mActivity, getString(R.string.t_net_reload));
                    break;
                case 2:
                    CartCount cartCount = (CartCount) msg.obj;
                    // The red circle is only shown here and never hidden, so a count of 0 leaves
                    // any earlier circle in place.
                    if (cartCount != null && cartCount.getCart_count() > 0) {
                        mTitleView.showRedCircle();
                    }
                    break;
                case 3:
                    // msg.obj is the Boolean boxed by getChatNum; true shows the chat dot and
                    // false hides it.
                    boolean hasChatMsg = (boolean) msg.obj;
                    if (hasChatMsg) {
                        ivChatHasRead.setVisibility(View.VISIBLE);
                    }else {
                        ivChatHasRead.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
