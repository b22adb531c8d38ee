/*
 * Shows the user's notice messages in a paged list and sends a tapped message to a goods page, a
 * native screen, a home tab or a web page. Page loads, single deletes and clears all return
 * through onHttpResponse, which tells them apart by request code: list loads use zero or negative
 * codes, and other operations use the positive constants. Each page load also sets the new-chat
 * dot. A long press opens a delete dialog, and a successful delete reloads the list. Tapping a row
 * marks it read locally and on the server, then routes it first by msg_type and then by type.
 */
package com.transsion.shopnc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.adapter.MessageAdapter;
import com.transsion.shopnc.bases.BaseHttpRecyclerActivity;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.fragment.HomeH5BrowseFragment;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.model.Message;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

/**
 * 消息列表界面
 */
public class MessageListActivity extends BaseHttpRecyclerActivity<Message, MessageAdapter> implements View.OnClickListener {
    private static final String TAG = "MessageListActivity";
    /**
     * Request codes for calls other than list loads; they must stay positive, because
     * onHttpResponse treats any code of zero or below as a page load.
     */
    private static final int HTTP_CLEAR = 1;
    private static final int HTTP_DELETE = 2;
    /**
     * New-chat dot: hidden at start, shown only when a page load reports datas.isRead other than
     * 1, and hidden again when the chat row is tapped.
     */
    private View ivMessageListChatNew;

    public static Intent createIntent(Context context) {
        return new Intent(context, MessageListActivity.class);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle step records its start-trace timestamp before calling the superclass.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.MessageListActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
        initData();
        initEvent();
        onRefresh();
    }

    @Override
    public void initView() {
        super.initView();
        ivMessageListChatNew = findViewById(R.id.ivMessageListChatNew);
        ivMessageListChatNew.setVisibility(View.GONE);
    }
    @Override
    public void setList(final List<Message> list) {
        setList(new AdapterCallBack<MessageAdapter>() {

            @Override
            public MessageAdapter createAdapter() {
                adapter = new MessageAdapter(context);
                adapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        StatisticsUtil.clickEvent("MemberFragment", "onItemLongClick", id + "", 1f);
                        // The long-pressed row id is later sent as msg_id, so it must be the
                        // message id; returning true reports the long press as consumed.
                        showDeleteDialog(id);
                        return true;
                    }
                });
                return adapter;
            }

            @Override
            public void refreshAdapter() {
                adapter.refresh(list);
            }
        });
    }
    private void showDeleteDialog(final long id) {
        GXDialog.Builder builder = new GXDialog.Builder(getActivity());
        GXDialog alertDialog = builder.create("Are you sure to delete it?", "Delete", "Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.clickEvent("MemberFragment", "MemberLogYes");
                Map<String, String> params = new HashMap<>();
                params.put("msg_id", id + "");
                // The reply comes back to this activity's onHttpResponse under HTTP_DELETE;
                // nothing is removed locally until the server answers with code 200.
                HttpManager.post(ApiUrl.getMessageDeleteUrl(), params, HTTP_DELETE, MessageListActivity.this);
            }
        });
        alertDialog.show();
    }
    /**
     * Routes by type. Type 1 opens the goods page for param (a native screen in the India build,
     * an H5 page elsewhere). Types 6 to 8 go to the home quick list carrying that type. Types 2 to
     * 5 and every other value open url through goToH5Page. A null item is logged and ignored.
     */
    public void openMessage(Message item) {
        if (item == null) {
            Log.e(TAG, "openMessage item == null >> return;");
            return;
        }

        String url = item.getUrl();
        int type = item.getType();
        switch (type) {
            case 1:
                // 印度版本内部跳转
                if(Config.isIndia()){
                    GoodsDetailActivity.goGoodsDetailActivity(context, item.getParam(),"MessageActivity");
                }else {
                    IntentControl.toH5Activity(context, ApiUrl.getGoodsDetailHtmlUrl(item.getParam()));
                }
                break;
            case 2:
                goToH5Page(url);
                break;
            case 3:
                goToH5Page(url);
                break;
            case 4:
                goToH5Page(url);
                break;
            case 5:
                goToH5Page(url);
                break;
            case 6:
                goToQuickList(6, item.getParam(), url);
                break;
            case 7:
                goToQuickList(7, item.getParam(), url);
                break;
            case 8:
                goToQuickList(8, item.getParam(), url);
                break;
            default:
                goToH5Page(url);
                break;
        }

    }

    /**
     * Does nothing when param is empty; otherwise FLAG_ACTIVITY_CLEAR_TOP closes whatever sits
     * above an existing HomeActivity, which receives param, url, type, the fixed msg_id "100" and
     * the strIsFromMsg flag.
     */
    public void goToQuickList(int type, String param, String url) {
        if (!TextUtils.isEmpty(param)) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("msg_id", "100");
            intent.putExtra("strIsFromMsg", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("param", param);
            intent.putExtra("url", url);
            intent.putExtra("type", type);
            startActivity(intent);
        }

    }

    /**
     * In the India build, a URL recognised as a product list, search or history page opens the
     * matching native screen and returns. For a product list the query string is passed on, so a
     * query of a=1&b=2 reaches ProductListActivity as that string.
     */
    public void goToH5Page(String url) {
        if (Config.isIndia()&& !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // 商品列表   跳转到对应的activity，不使用h5
            if (HomeH5BrowseFragment.isProductList(uri)) {
                String param = uri.getQuery();
                ProductListActivity.goProductListActivity(this, param, from);
                return;
            }else if (HomeH5BrowseFragment.isSearchUrl(uri)) {
                IntentControl.toSearchActivity(this);
                return;
            }else if (HomeH5BrowseFragment.isHistory(uri)) {
                startActivity(BrowseListActivity.createIntent(this));
                return;
            }
        }

        // Every other non-empty URL, including unrecognised ones in the India build, loads in
        // H5BrowseActivity; an empty or null URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, H5BrowseActivity.class);
            intent.putExtra("LOADURL", url);
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void getListAsync(int page) {
        // The request code is the negated page number, so page 0 gives 0 and page 3 gives -3; this
        // keeps every list load at zero or below, apart from HTTP_CLEAR and HTTP_DELETE. The
        // params map is null, so the user key travels only in the URL that getNoticeMsg builds.
        HttpManager.get(ApiUrl.getNoticeMsg(HttpNetwork.key), null, -page, this);
    }

    @Override
    public List<Message> parseArray(String json) {
        return JSON.parseArray(json, Message.class);
    }

    /**
     * Fire-and-forget read receipt: the saved USERKEY is added as key only when one exists, and
     * both callbacks are empty, so a failed request leaves the server unread while the row already
     * shows read.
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
    public void initEvent() {
        super.initEvent();
        findViewById(R.id.rlMessageListChat).setOnClickListener(this);
    }

    @Override
    public void onForwardClick(View v) {
        super.onForwardClick(v);
        StatisticsUtil.clickEvent("MessageListActivity", "more");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlMessageListChat:
                // Clears chat-unread state everywhere it is kept: the dot, a notice event with
                // chat count 0 for other listeners, and the saved flag. When Config.isGh holds,
                // only a Coming Soon toast appears; otherwise the chat page opens for the saved
                // key_home_chat_fid.
                ivMessageListChatNew.setVisibility(View.GONE);
                EventBus.getDefault().post(ShopApplicationLike.getNoticeEvent().setChatCount(0));
                GXSharedPrefeUtils.putSharedPreferencesBoolean("key_home_chat_has_msg", false);
                String tid = GXSharedPrefeUtils.getSharedPreferencesString("key_home_chat_fid");
                if (Config.isGh(this)) {
                    GXToast.showToast(this, "Coming Soon");
                } else {
                    IntentControl.toH5Activity(context, ApiUrl.getChatHtmlUrl(tid));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "adapter.onItemChildClick  id = " + id);

        // The row is marked read locally and redrawn at once, without waiting for the reply to
        // sendHasRead.
        Message item = adapter.getItem(position);
        sendHasRead(item.getMsg_id() + "");
        item.setIsRead("1");
        adapter.notifyDataSetChanged();

        StatisticsUtil.clickEvent("MessageListActivity", "Message", id + "", 1f);
        // Branches on getMsg_type(), which is a separate field from the getType() that openMessage
        // switches on.
        switch (item.getMsg_type()) {
            case 4:// 跳转到H5活动页
                // p_type 1 opens the message's own url in WebViewActivity; any other p_type opens
                // the message detail page built from docUrl and msg_id.
                if (item.getP_type() == 1) {
                    toActivity(WebViewActivity.createIntent(context, item.getUrl(),"MessageListActivity"));
                } else {// 其它
                    toActivity(WebViewActivity.createIntent(context,
                            ApiUrl.docUrl +"/wap/e/#/msgdetail?msg_id=" + item.getMsg_id(),"MessageListActivity"));
                }
                break;
            default:// 以上case中没有处理的(包括不知道的)都跳到缺省页
                openMessage(item);
                break;
        }

    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        try {
            // Every read below tolerates a null object, so an empty reply takes the fallback
            // values.
            JSONObject object = JSON.parseObject(resultJson);
            if (requestCode <= 0) {// 异步加载数据回调
                // With no parsed body, hasmore defaults to true and datas to null, so unread is
                // false and the base handler receives a null notices string. For example, datas
                // with isRead 0 shows the chat dot, and isRead 1 hides it; a missing isRead reads
                // as 0 and shows the dot.
                isHaveMore = object == null ? true : object.getBooleanValue("hasmore");
                final JSONObject datas = object == null ? null : object.getJSONObject("datas");
                final boolean unread = datas == null ? false : (datas.getIntValue("isRead") != 1);
                // The dot is changed on the UI thread, since this callback may run on another
                // thread.
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivMessageListChatNew.setVisibility(unread ? View.VISIBLE : View.GONE);
                    }
                });
                // Only the notices array string is passed up, not the whole reply.
                super.onHttpResponse(requestCode, datas == null ? null : datas.getString("notices"), e);
            } else {// 其它操作回调
                // A missing body counts as code 0 and so falls to the failure toast.
                int code = object == null ? 0 : object.getIntValue("code");
                switch (requestCode) {
                    case HTTP_CLEAR:// 清空消息列表
                        if (code == 200) {
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast picks the List overload of setList over the
                                    // AdapterCallBack one, which a bare null would leave
                                    // ambiguous.
                                    setList((List<Message>) null);
                                }
                            });
                        } else {
                            showShortToast(R.string.clear_failed);
                        }
                        break;
                    case HTTP_DELETE:// 删除单条消息记录
                        if (code == 200) {
                            // A successful delete reloads the list rather than removing the row
                            // locally.
                            onRefresh();
                        } else {
                            showShortToast(R.string.delete_failed);
                        }
                        break;
                }
            }
        } catch (Exception e1) {
            // Any failure while parsing or handling the reply is only logged, and no toast is
            // shown.
            Log.d(TAG, "onHttpResponse  } catch (Exception e1) {\n" + e1.getMessage());
        }
    }
    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.MessageListActivity");
        super.onResume();
    }
    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.MessageListActivity");
        super.onStart();
    }
}
