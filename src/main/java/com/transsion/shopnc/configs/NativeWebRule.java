/*
 * Maps between native activities and H5 pages using a rule list loaded from a JSON config.
 * initFromLocal reads path.json, or pathUg.json on Uganda builds, and updateConfigFromServer posts
 * to the navigation config URL. Both go through parseRules, which builds rules only when the
 * config's version is greater than the last accepted one held in the static ruleVersion. Type 1
 * rules send a web URL to a native activity, and type 0 rules send an activity to its H5 page.
 * Every lookup walks the shared static ruleList in order and returns the first match.
 */
package com.transsion.shopnc.configs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生与H5 规则管理
 */
public class NativeWebRule {
    private static final String TAG = "NativeWebRule";

    /**
     * Replaced as a whole by initFromLocal and by the server callback; lookups iterate it in
     * order, so the first matching rule wins.
     */
    private static List<Rule> ruleList = new ArrayList<>();
    /**
     * Highest config version accepted so far. It starts at 0, so a config whose version is 0 or
     * missing (optInt gives 0) produces no rules.
     */
    private static int ruleVersion = 0; //记录版本
    /**
     * These page strings come from the config's "home" object and are overwritten on each accepted
     * version; optString gives an empty string for an absent key.
     */
    private static String home;
    private static String quickList;
    private static String categroy;
    private static String cart;
    private static String member;

    /**
     * 加载指定url
     */
    public static boolean processedByNative(Activity activity, String url) {

        // Finds the first type 1 rule whose wapUrl is a substring of the URL.
        Rule rule = jumpToNative(url);//根据url获取跳转的规则
        if (rule != null && activity != null) {
            Uri uri = null;
            // If parsing fails, uri stays null and the intent is sent without the query extra.
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            if (uri != null) {
                // The whole parsed Uri goes under NAME_WEB_URL_QUERY, so the target activity can
                // read the web page's query parameters.
                intent.putExtra(Configurable.NAME_WEB_URL_QUERY, uri);
            }
            // appUrl holds an activity class name, resolved inside this app's own package.
            intent.setClassName(activity.getPackageName(), rule.getAppUrl());
            // The activity starts only if the intent resolves; otherwise false is returned and the
            // URL is left unhandled.
            if (Utils.isIntentAvailable(activity, intent)) {
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * 根据规则拼接url
     */
    public static String toWebUrl(Rule rule, String... param) {
        if (rule != null) {
            // With wapAbsUrl set, wapUrl is used as is; otherwise it is appended to
            // ApiUrl.getHtmlUrl().
            String url = rule.isWapAbsUrl() ? rule.getWapUrl() : ApiUrl.getHtmlUrl() + rule.getWapUrl();
            if (param == null || param.length == 0) {
                return url;
            }
            List<String> parms = rule.getWapParam();
            // Values are paired with the rule's wapParam names by position, and more values than
            // names gives null. For example, wapParam [id, type] with param ("5") gives url?id=5.
            if (parms != null && parms.size() >= param.length) {
                int len = param.length;
                StringBuilder sb = new StringBuilder(url);
                sb.append("?");
                for (int i = 0; i < len; i++) {
                    sb.append(parms.get(i)).append("=").append(param[i]);
                    if (i != len - 1) {
                        sb.append("&");
                    }
                }
                return sb.toString();
            }
        }
        // Reached for a null rule, or when the rule has fewer parameter names than values.
        return null;
    }

    /**
     * 根据规则加载  相应H5
     */
    public static boolean processByWebView(Activity activity) {
        boolean handled = false;
        // Looks up a type 0 rule whose appUrl equals this activity's canonical class name.
        Rule rule = jumpToWeb(activity);
        String url = rule != null && activity != null ? rule.getWapUrl() : null;
        // Needs a non-empty wapUrl and an activity that implements Configurable, because the
        // activity builds the final URL itself.
        if (!TextUtils.isEmpty(url) && activity instanceof Configurable) {
            Configurable conf = (Configurable) activity;
            String toWebUrl = conf.toWebUrl(rule);
            // If the activity returns an empty URL, nothing opens and handled stays false.
            if (activity != null && !TextUtils.isEmpty(toWebUrl)) {
                IntentControl.toH5Activity(activity, toWebUrl);
                Log.e(TAG, "processByWebView: " + toWebUrl);
                handled = true;
            }
        }
        return handled;
    }

    //根据target url跳转native  为null时不跳转
    private static Rule jumpToNative(String targetUrl) {
        // A null or empty URL matches nothing. Because contains("") is true, a type 1 rule with an
        // empty wapUrl matches any URL.
        if (!TextUtils.isEmpty(targetUrl)) {
            for (Rule rule : ruleList) {
                if (rule.getType() == 1 && targetUrl.contains(rule.getWapUrl())) {//包含
                    return rule;
                }
            }
        }
        return null;
    }

    //根据 activity 获取规则
    public static Rule jumpToWeb(Activity activity) {
        if (activity != null) {
            for (Rule rule : ruleList) {
                // Unlike the Class overload, this one does not require a non-empty wapUrl;
                // processByWebView checks that afterwards.
                if (rule.getType() == 0 && rule.getAppUrl() != null && rule.getAppUrl().equals(activity.getClass().getCanonicalName())) {
                    return rule;
                }
            }
        }
        return null;
    }

    // 根据 activity 获取规则
    public static Rule jumpToWeb(Class<? extends Activity> cls) {
        if (cls != null) {
            for (Rule rule : ruleList) {
                // This overload skips rules with an empty wapUrl, so a match always has a web
                // path.
                if (rule.getType() == 0 && rule.getAppUrl() != null && rule.getAppUrl().equals(cls.getCanonicalName()) && !TextUtils.isEmpty(rule.getWapUrl())) {
                    return rule;
                }
            }
        }
        return null;
    }

    //从本地读取配置文件...
    private static String readDefaultConfig(Context mContext) {
        StringBuilder sb = new StringBuilder();
        BufferedReader inPut = null;
        if (mContext != null) {
            InputStream in = null;
            try {
                String path = "path.json";
                // Uganda builds read their own asset file; every other build reads path.json.
                if(Config.isUg(mContext))
                    path = "pathUg.json";

                in = mContext.getAssets().open(path);
                String mLine;
                inPut = new BufferedReader(new InputStreamReader(in));
                // Lines are joined without newlines, which leaves valid JSON valid because raw
                // newlines are only whitespace there.
                while ((mLine = inPut.readLine()) != null) {
                    sb.append(mLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both the reader and the stream are closed in finally, whether reading succeeded
                // or failed; the reader is still null if opening the asset threw.
                HttpNetwork.safeClose(inPut);
                HttpNetwork.safeClose(in);
            }
        }
        // With a null context or a read failure, returns whatever was read so far, which may be an
        // empty string.
        return sb.toString();
    }

    //解析配置文件(本地或服务器拉回)
    private static List<Rule> parseRules(String json) {
        List<Rule> tmpList = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Accepts "root" either at the top level or inside the first element of a "datas"
                // array.
                JSONObject root = jsonObject.optJSONObject("root");
                if (root == null) {
                    JSONArray datas = jsonObject.optJSONArray("datas");
                    if (datas != null && datas.length() > 0) {
                        JSONObject dataObj = datas.optJSONObject(0);
                        if (dataObj != null) {
                            root = dataObj.optJSONObject("root");
                        }
                    }
                }
                root.optString("version");
                // If no root was found, this dereference throws, the catch below handles it, and
                // an empty list is returned.
                int version = root.optInt("version");
                // Strictly greater only: a config with the same or a lower version yields an empty
                // list.
                if (ruleVersion < version) {
                    // The version is recorded before the rules are built, so a failure partway
                    // still advances it and returns only the rules parsed so far.
                    ruleVersion = version;
                    JSONObject home = root.optJSONObject("home");
                    if (home != null) {
                        NativeWebRule.home = home.optString("home");
                        NativeWebRule.quickList = home.optString("quickList");
                        NativeWebRule.categroy = home.optString("categroy");
                        NativeWebRule.cart = home.optString("cart");
                        NativeWebRule.member = home.optString("member");
                    }
                    final JSONArray rules = root.optJSONArray("rules");
                    if (rules != null) {
                        int len = rules.length();
                        for (int i = 0; i < len; i++) {
                            // A null entry here throws on the next line; the outer catch then
                            // stops the loop and keeps the rules already added.
                            JSONObject rule = (JSONObject) rules.optJSONObject(i);
                            Rule ruleBean = new Rule();
                            ruleBean.setName(rule.optString("name"));
                            ruleBean.setAppUrl(rule.optString("appUrl"));
                            ruleBean.setWapUrl(rule.optString("wapUrl"));
                            ruleBean.setWapAbsUrl(rule.optBoolean("wapAbsUrl", false));
                            int isUsingApp = rule.optInt("isUsingApp");
                            // Logged before setType runs, so the type shown here is always the
                            // default 0.
                            Log.e(TAG, "Rule: " + ruleBean.toString());

                            // isUsingApp becomes the rule type: 1 routes a web URL to an app
                            // activity, 0 routes an activity to H5.
                            ruleBean.setType(isUsingApp);
                            // When a query string is empty, its array stays a single null element,
                            // so the parameter list becomes [null].
                            String[] app = new String[1];
                            String[] wap = new String[1];
                            String appQueryString = rule.optString("appQueryString");
                            // A comma-separated string is split into names, e.g. "id,type" gives
                            // [id, type]; split drops trailing empty pieces.
                            if (!TextUtils.isEmpty(appQueryString) && appQueryString.contains(",")) {
                                app = appQueryString.split(",");
                            } else if (!TextUtils.isEmpty(appQueryString)) {
                                app = new String[]{appQueryString};
                            }
                            String wapQueryString = rule.optString("wapQueryString");
                            if (!TextUtils.isEmpty(wapQueryString) && wapQueryString.contains(",")) {
                                wap = wapQueryString.split(",");
                            } else if (!TextUtils.isEmpty(wapQueryString)) {
                                wap = new String[]{wapQueryString};
                            }
                            if (app != null && app.length > 0) {
                                ruleBean.setAppParam(Arrays.asList(app));
                            }
                            if (wap != null && wap.length > 0) {
                                ruleBean.setWapParam(Arrays.asList(wap));
                            }
                            Map<String, String> paramMap;
                            if (app != null && wap != null) {
                                paramMap = new HashMap();
                                String value;
                                String key;
                                int k;
                                // Type 1 maps each wap name to the app name at the same index, or
                                // "" if the app list is shorter. For example, wap [id, type] with
                                // app [goodsId] gives {id=goodsId, type=}.
                                if (isUsingApp == 1) {
                                    for (int j = 0; j < wap.length; ++j) {
                                        key = wap[j];
                                        value = "";
                                        if (j < app.length) {
                                            value = app[j];
                                        }
                                        paramMap.put(key, value);
                                    }
                                } else if (isUsingApp == 0) {
                                    for (k = 0; k < app.length; ++k) {
                                        key = app[k];
                                        value = "";
                                        if (k < wap.length) {
                                            value = wap[k];
                                        }
                                        paramMap.put(key, value);
                                    }
                                }
                                ruleBean.setParamMap(paramMap);
                            }
                            tmpList.add(ruleBean);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tmpList;
    }

    /**
     * 初始化本地解析后将值赋值给外部公共的ruleList
     **/
    public static void initFromLocal(Context context) {
        String json = readDefaultConfig(context);
        // Replaces the shared list with whatever parseRules returned.
        ruleList = parseRules(json);
    }

    /**
     * 初始化服务器解析后的值赋值给外部公共的ruleList
     **/
    public static void updateConfigFromServer(Context context) {
        String url = ApiUrl.getServerNavigationConfig();
        Map<String, String> preProcessor = new HashMap();
        if (context != null) {
            // The app's version code is sent as "versioncode" only when a context is given.
            preProcessor.put("versioncode", "" + Utils.getVersionCode(context));
        }
        HttpNetwork.asyncPost(url, preProcessor, new HttpCallback() {

            @Override
            public void onSuccess(String data) {
                // The list is replaced only when parsing yields rules, so a failed parse or a
                // version that is not newer keeps the current rules; onFailure changes nothing.
                List<Rule> newRule = parseRules(data);
                if (newRule != null && newRule.size() > 0)
                    NativeWebRule.ruleList = newRule;
            }

            @Override
            public void onFailure(int statusCode, Exception err) {
            }
        });
    }

    /**
     * Implemented by activities that have type 0 rules, so processByWebView can ask them to build
     * their H5 URL. The constant is the intent extra key under which processedByNative passes the
     * web Uri.
     */
    public static interface Configurable {

        public static final String NAME_WEB_URL_QUERY = "webUrlQueryString";

        public int getParameterCount();

        public int getParameterMaxCount();

        public int getParameterMinCount();

        public String toWebUrl(Rule rule);


    }

    /**
     * One mapping between a native activity class name and a web path, plus its parameter names.
     */
    public static class Rule {
        private String name;
        private String appUrl;//本地Activity类名
        private String wapUrl;//接口替换后缀
        /**
         * These start as empty lists, but parseRules replaces them with fixed-size lists from
         * Arrays.asList.
         */
        List<String> wapParam = new ArrayList<String>();
        List<String> appParam = new ArrayList<String>();
        Map<String, String> paramMap = new HashMap<String, String>();

        private int type;//类型 0 app-->H5 1 H5-->app
        private boolean wapAbsUrl;//wapUrl是否为绝对地址

        public boolean isWapAbsUrl() {
            return wapAbsUrl;
        }

        public void setWapAbsUrl(boolean wapAbsUrl) {
            this.wapAbsUrl = wapAbsUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<String> getWapParam() {
            return wapParam;
        }

        public void setWapParam(List<String> wapParam) {
            this.wapParam = wapParam;
        }

        public List<String> getAppParam() {
            return appParam;
        }

        public void setAppParam(List<String> appParam) {
            this.appParam = appParam;
        }

        public Map<String, String> getParamMap() {
            return paramMap;
        }

        public void setParamMap(Map<String, String> paramMap) {
            this.paramMap = paramMap;
        }

        @Override
        public String toString() {
            // Leaves out the parameter lists and wapAbsUrl.
            return "Rule{" +
                    "name='" + name + '\'' +
                    ", appUrl='" + appUrl + '\'' +
                    ", wapUrl='" + wapUrl + '\'' +
                    ", type=" + type +
                    ", paramMap=" + paramMap +
                    '}';
        }
    }

}
