/*
 * STAND-IN for the shop app's own server (the host behind ApiUrl.docUrl and ApiUrl.htmlUrl), which
 * can't be had. A small in-memory replacement: it answers the app's
 * /mobile/index.php?act=..&op=.. calls from state seeded out of stubs/server/data.json, serves the
 * images it names (generated PNGs), the captcha, the update APK and plain H5 pages, and offers
 * /admin/.. routes and public methods for what lies outside the app (shipping, SMS and mail outbox,
 * reviews). Not the app's code.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * All shop state lives in these maps, these lists and the parsed seed, and only in memory. Nothing
 * is written back to data.json, so each start begins again from the seed. Every order, cart
 * change, login key, upload and new member is lost when the process ends, whereas the shop's own
 * server keeps them across restarts.
 */
public class ShopServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject seed;
    private final Random rnd = new Random();
    private long seq = 1000;
    private String base;
    private final String currency;

    private final Map<String, JSONObject> goods = new LinkedHashMap<>(), cats = new LinkedHashMap<>(), areas = new LinkedHashMap<>(),
            brands = new LinkedHashMap<>(), stores = new LinkedHashMap<>(), bundles = new LinkedHashMap<>(),
            dbrs = new LinkedHashMap<>(), users = new LinkedHashMap<>(), specValues = new HashMap<>();
    /**
     * Keys are random 32-character hex strings that newKey issues at login or registration, and
     * they are held only here. A restart therefore invalidates every key the app has saved.
     * dropKeys removes all of one member's keys after a password change or reset.
     */
    private final Map<String, String> keys = new HashMap<>();                 // login key -> member_id
    private final List<JSONObject> orders = new ArrayList<>(), messages = new ArrayList<>(), records = new ArrayList<>();
    /**
     * A captcha entry is made by seccode/makecodekey, or when its image is first drawn, and it has
     * no expiry. Only a successful send_reset_email removes it. captchaCode and /admin/captcha
     * read the code back, so a test can pass the check without reading the picture.
     */
    private final Map<String, String[]> captchas = new HashMap<>();           // codekey -> {code, cookie value}
    /**
     * The third element is an expiry in epoch seconds, set 600 seconds after the code is sent.
     * smsCheck refuses the code once that time has passed, or when the stored username differs
     * from the account being checked.
     */
    private final Map<String, String[]> smsCodes = new HashMap<>();           // phone -> {code, username, expiry}
    private final Map<String, String> lastSms = new HashMap<>(), lastMail = new HashMap<>();
    private final List<String> outbox = new ArrayList<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>(), pngs = new HashMap<>();
    private byte[] apk;

    // ------------------------------------------------------------------ life cycle

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port, readData());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(Integer.getInteger("shop.port", 8080));
        System.out.println("Shop server stand-in at " + s.baseUrl() + " (API " + s.baseUrl()
                + "/mobile/index.php, account demo / demo123, admin routes under /admin/)");
    }

    static String readData() throws IOException {
        List<Path> tries = new ArrayList<>();
        if (System.getProperty("shopserver.data") != null) tries.add(Paths.get(System.getProperty("shopserver.data")));
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) tries.add(d.resolve("stubs/server/data.json"));
        for (Path p : tries) if (Files.isRegularFile(p)) return new String(Files.readAllBytes(p), UTF_8);
        for (String r : new String[]{"/stubs/server/data.json", "/data.json"}) {
            try (InputStream in = ShopServer.class.getResourceAsStream(r)) {
                if (in != null) return new String(in.readAllBytes(), UTF_8);
            }
        }
        throw new FileNotFoundException("stubs/server/data.json");
    }

    private ShopServer(int port, String json) throws IOException {
        System.setProperty("java.awt.headless", "true");
        seed = JSON.parseObject(json, Feature.OrderedField);
        currency = seed.getString("currency");
        tree(seed.getJSONArray("areas"), areas, "0", 1);
        tree(seed.getJSONArray("categories"), cats, "0", 1);
        for (JSONObject b : list(seed, "brands")) brands.put(b.getString("id"), b);
        for (JSONObject s : list(seed, "stores")) stores.put(s.getString("id"), s);
        for (JSONObject b : list(seed, "bundles")) bundles.put(b.getString("id"), b);
        for (JSONObject d : list(seed, "distributors")) dbrs.put(d.getString("id"), d);
        for (Map.Entry<String, Object> e : seed.getJSONObject("specs").entrySet()) {
            for (Map.Entry<String, Object> v : ((JSONObject) e.getValue()).getJSONObject("values").entrySet())
                specValues.put(v.getKey(), o("spec", e.getKey(), "name", v.getValue()));
        }
        for (JSONObject g : list(seed, "goods")) {
            if (!g.containsKey("state")) g.put("state", 1);
            goods.put(g.getString("id"), g);
        }
        for (JSONObject u : list(seed, "users")) {
            for (String k : new String[]{"favorites", "browse", "read", "hidden", "distributors", "pending_distributors", "addresses", "invoices"})
                if (!u.containsKey(k)) u.put(k, new JSONArray());
            JSONArray cart = new JSONArray();
            for (JSONObject c : list(u, "cart")) cart.add(line(c.getString("goods_id"), c.getString("bl_id"), c.getIntValue("qty")));
            u.put("cart", cart);
            u.put("wallet", u.getDoubleValue("wallet"));
            users.put(u.getString("member_id"), u);
        }
        messages.addAll(list(seed, "messages"));
        for (JSONObject msg : messages) msg.putIfAbsent("time", now());
        // The server binds only the loopback address, so it answers requests from this machine
        // alone. Port 0 lets the system choose a free port, which port() and baseUrl() then
        // report.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The threads are daemon threads, so a test JVM can exit without calling stop(). The pool
        // hands out one thread per concurrent exchange, but handle still runs the work one request
        // at a time under its lock.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        base = baseUrl();
    }

    private void tree(JSONArray a, Map<String, JSONObject> into, String parent, int level) {
        if (a == null) return;
        for (int i = 0; i < a.size(); i++) {
            JSONObject n = a.getJSONObject(i);
            n.put("parent", parent);
            n.put("level", level);
            into.put(n.getString("id"), n);
            tree(n.getJSONArray("children"), into, n.getString("id"), level + 1);
        }
    }

    // ------------------------------------------------------------------ test hooks (also under /admin/)

    /** Seller side: ships an order (state 20 -> 30). Returns null or the reason it can't. */
    public synchronized String ship(String orderId) {
        JSONObject od = order(orderId);
        if (od == null) return "Order not found";
        if (od.getIntValue("state") != 20) return "Order is not awaiting shipment";
        // Shipping here only moves the state, stamps the time and posts a message. No carrier or
        // tracking number is involved, and an order ships only when a test calls this method or
        // /admin/ship.
        od.put("state", 30);
        od.put("shipping_time", now());
        JSONObject u = users.get(od.getString("member_id"));
        u.put("order_send_message", true);
        addMessage(u.getString("member_id"), "Order " + od.getString("order_sn") + " shipped", "Your order is on its way.", 2, "", orderUrl(od));
        return null;
    }

    /** Pays a deposit order (state 10 -> 20), as the payment side would. */
    public synchronized String pay(String orderId) {
        JSONObject od = order(orderId);
        if (od == null) return "Order not found";
        if (od.getIntValue("state") != 10) return "Order is not unpaid";
        // No payment is taken or checked. A deposit order in state 10 becomes paid just by this
        // call or by /admin/pay, with payment_time set to the current time.
        od.put("state", 20);
        od.put("payment_time", now());
        users.get(od.getString("member_id")).put("order_unship_message", true);
        return null;
    }

    /** The last SMS code "sent" to a phone, or null. */
    public synchronized String lastSms(String phone) {
        return lastSms.get(phone);
    }

    /** The last mail "sent" to an address (the reset mail carries the new password), or null. */
    public synchronized String lastMail(String email) {
        return lastMail.get(email);
    }

    /** The code a captcha image shows, or null. */
    public synchronized String captchaCode(String codekey) {
        String[] c = captchas.get(codekey);
        return c == null ? null : c[0];
    }

    /** Everything the server would have sent by SMS or mail, oldest first. */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** Approves a registration that waits for review. */
    public synchronized boolean approveUser(String username) {
        JSONObject u = byName(username);
        if (u == null) return false;
        // This stands in for the shop's manual review. When the seed sets register_review, new
        // registrations stay unverified and cannot log in until a test approves them here or
        // through /admin/approve_user.
        u.put("verified", true);
        return true;
    }

    /** Approves or rejects the member's pending distributor request; a rejection leaves its reason. */
    public synchronized boolean reviewDistributors(String username, boolean approve, String reason) {
        JSONObject u = byName(username);
        if (u == null || u.getJSONArray("pending_distributors").isEmpty()) return false;
        if (approve) {
            u.put("distributors", u.getJSONArray("pending_distributors"));
            u.put("dbr_message", "");
        } else {
            u.put("dbr_message", reason == null || reason.isEmpty() ? "Your distributor request was rejected" : reason);
        }
        u.put("pending_distributors", new JSONArray());
        return true;
    }

    /** Adds a message for one member (member_id) or for everyone (empty); returns its msg_id. */
    public synchronized String addMessage(String memberId, String title, String text, int type, String param, String url) {
        String id = id();
        messages.add(o("msg_id", id, "member_id", memberId == null ? "" : memberId, "msg_type", url != null && !url.isEmpty() && type == 0 ? 4 : 1,
                "p_type", 1, "type", type, "url", url == null ? "" : url, "param", param == null ? "" : param, "title", title, "text", text, "time", now()));
        return id;
    }

    /** Sets the newest app release that checkVersion reports; builds below forceBelow must update. */
    public synchronized void setLatestVersion(int versionCode, String versionName, int forceBelow) {
        JSONObject v = seed.getJSONObject("version");
        v.put("versioncode", versionCode);
        v.put("versionname", versionName);
        v.put("force_below", forceBelow);
        // Clearing the cached package makes the next /apk/ download build a new one, so its README
        // carries the version name just set.
        apk = null;
    }

    /** Replaces the H5/native address rules that version/intercept_url_rule answers; returns the ones before. */
    public synchronized JSONObject setUrlRules(JSONObject rules) {
        return (JSONObject) seed.put("url_rules", rules);
    }

    /** Feedback, statistics, location and push-token posts stored so far. */
    public synchronized List<JSONObject> records() {
        return new ArrayList<>(records);
    }

    private JSONObject admin(String op, Map<String, String> p) {
        String r;
        switch (op) {
            case "ship": r = ship(p.get("order_id")); break;
            case "pay": r = pay(p.get("order_id")); break;
            case "sms": return ok(o("phone", p.get("phone"), "code", lastSms(p.get("phone"))));
            case "mail": return ok(o("email", p.get("email"), "mail", lastMail(p.get("email"))));
            case "captcha": return ok(o("k", p.get("k"), "code", captchaCode(p.get("k"))));
            case "outbox": return ok(outbox());
            case "records": return ok(records());
            case "approve_user": r = approveUser(p.get("username")) ? null : "No such user"; break;
            case "distributors":
                r = reviewDistributors(p.get("username"), !"0".equals(p.get("ok")), p.get("message")) ? null : "No pending request"; break;
            case "message":
                return ok(o("msg_id", addMessage(p.get("member_id"), p.getOrDefault("title", "Notice"), p.getOrDefault("text", ""),
                        integer(p.get("type"), 0), p.get("param"), p.get("url"))));
            case "version":
                setLatestVersion(integer(p.get("versioncode"), 1), p.getOrDefault("versionname", "1.0"), integer(p.get("force_below"), 0));
                r = null; break;
            default: r = "Unknown admin route";
        }
        return r == null ? ok(o("result", "ok")) : err(r);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static class Fail extends RuntimeException {
        JSONObject reply;

        Fail(String m) {
            super(m);
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            form(ex.getRequestURI().getRawQuery(), p);
            if (!ct.contains("multipart")) {
                String b = new String(body, UTF_8).trim();
                if (b.startsWith("{")) {
                    for (Map.Entry<String, Object> e : JSON.parseObject(b).entrySet()) put(p, e.getKey(), String.valueOf(e.getValue()));
                } else form(b, p);
            }
            if (!p.containsKey("key")) put(p, "key", cookie(ex, "key"));
            String host = ex.getRequestHeaders().getFirst("Host");
            // Every route runs inside this lock, so the maps need no other synchronisation. The
            // public test hooks are synchronized on the same object, so they never interleave with
            // a request, and requests are handled one at a time despite the thread pool.
            synchronized (this) {
                base = host != null ? "http://" + host : baseUrl();
                if (path.startsWith("/img/")) image(ex, path.substring(5));
                else if (path.startsWith("/apk/")) apk(ex);
                else if (path.startsWith("/admin/")) json(ex, admin(path.substring(7), p));
                else if (!path.endsWith("/index.php")) page(ex, path, p);
                else if ("seccode".equals(p.get("act")) && "makecode".equals(p.get("op"))) captchaImage(ex, p);
                else json(ex, api(p, body, ct));
            }
        } catch (Exception e) {
            // Any unexpected exception is printed and still answered as a JSON error body with
            // code 400 but HTTP status 200. The app therefore sees an ordinary failed reply rather
            // than a broken connection.
            e.printStackTrace();
            try {
                json(ex, err("Server error: " + e));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) put(into, dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static void put(Map<String, String> p, String k, String v) {
        if (v != null && !v.isEmpty() && !"null".equals(v) && !"undefined".equals(v)) p.put(k, v);
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String c : h.split(";")) {
                int i = c.indexOf('=');
                if (i > 0 && c.substring(0, i).trim().equals(name)) return dec(c.substring(i + 1).trim());
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void json(HttpExchange ex, JSONObject r) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", r.toJSONString().getBytes(UTF_8));
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static List<JSONObject> list(JSONObject o, String k) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o == null ? null : o.getJSONArray(k);
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static JSONObject reply(int code, Object datas) {
        JSONObject r = o("code", code, "errno", code == 200 ? 0 : 1);
        r.put("datas", datas);
        return r;
    }

    static JSONObject ok(Object datas) {
        return reply(200, datas);
    }

    static JSONObject more(Object datas, boolean more) {
        JSONObject r = ok(datas);
        r.put("hasmore", more);
        return r;
    }

    static JSONObject err(String msg) {
        JSONObject r = reply(400, o("error", msg));
        r.put("hasmore", false);
        return r;
    }

    static Fail fail(String m) {
        return new Fail(m);
    }

    static String m(double v) {
        return String.format(Locale.US, "%.2f", v + 0.0);
    }

    static String pct(double fraction) {
        return m(fraction * 100) + "%";
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int integer(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String need(Map<String, String> p, String k, String msg) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw fail(msg);
        return v.trim();
    }

    private String id() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long sec) {
        return sec == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(sec * 1000));
    }

    private String rand(int n, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return b.toString();
    }

    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private String abs(String u) {
        return u == null || u.isEmpty() || u.startsWith("http") ? u : base + (u.startsWith("/") ? "" : "/") + u;
    }

    // ------------------------------------------------------------------ lookups

    private JSONObject byName(String name) {
        for (JSONObject u : users.values()) if (u.getString("username").equalsIgnoreCase(String.valueOf(name))) return u;
        return null;
    }

    private JSONObject userByKey(String key) {
        String id = key == null ? null : keys.get(key);
        return id == null ? null : users.get(id);
    }

    private JSONObject me(Map<String, String> p) {
        JSONObject u = userByKey(p.get("key"));
        if (u == null) throw fail("Please login");
        return u;
    }

    private String newKey(JSONObject u) {
        String k = rand(32, "0123456789abcdef");
        keys.put(k, u.getString("member_id"));
        return k;
    }

    private void dropKeys(JSONObject u) {
        keys.values().removeIf(id -> id.equals(u.getString("member_id")));
    }

    private JSONObject order(String id) {
        for (JSONObject od : orders) if (od.getString("order_id").equals(id)) return od;
        return null;
    }

    private static String orderUrl(JSONObject od) {
        return "/tmpl/member/order_detail.html?order_id=" + od.getString("order_id");
    }

    private JSONObject myOrder(JSONObject u, String id) {
        JSONObject od = order(id);
        if (od == null || !od.getString("member_id").equals(u.getString("member_id"))) throw fail("Order not found");
        return od;
    }

    private static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) for (Object x : a) l.add(String.valueOf(x));
        return l;
    }

    private List<String> ancestry(Map<String, JSONObject> tree, String id) {
        List<String> l = new ArrayList<>();
        for (JSONObject n = id == null ? null : tree.get(id); n != null; n = tree.get(n.getString("parent"))) l.add(n.getString("id"));
        return l;
    }

    private List<JSONObject> children(Map<String, JSONObject> tree, String parent) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : tree.values()) if (n.getString("parent").equals(parent)) l.add(n);
        return l;
    }

    private String areaText(String id) {
        List<String> a = ancestry(areas, id);
        Collections.reverse(a);
        StringBuilder b = new StringBuilder();
        for (String x : a) b.append(b.length() > 0 ? " " : "").append(areas.get(x).getString("name"));
        return b.toString();
    }

    private List<JSONObject> dbrsFor(String areaId) {
        List<String> anc = ancestry(areas, areaId);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : dbrs.values()) {
            if (areaId == null) l.add(d);
            else for (String a : strings(d.getJSONArray("areas"))) if (anc.contains(a)) { l.add(d); break; }
        }
        return l;
    }

    // ------------------------------------------------------------------ goods and prices

    private JSONObject promo(JSONObject g) {
        return g.getJSONObject("promo");
    }

    private String ptype(JSONObject g) {
        JSONObject pr = promo(g);
        return pr == null ? "" : pr.getString("type");
    }

    private boolean onSale(JSONObject g) {
        return g != null && g.getIntValue("state") == 1;
    }

    private boolean sells(JSONObject u, JSONObject g) {
        JSONArray d = g.getJSONArray("dbr");
        if (d == null) return true;
        if (u != null) for (String x : strings(u.getJSONArray("distributors"))) if (d.contains(x)) return true;
        return false;
    }

    private double unit(JSONObject g, int qty) {
        double price = g.getDoubleValue("price"), u = price;
        JSONArray steps = g.getJSONArray("steps");
        if (steps != null) for (int i = 0; i < steps.size(); i++) {
            JSONArray s = steps.getJSONArray(i);
            if (qty >= s.getIntValue(0) && qty <= s.getIntValue(1)) u = s.getDoubleValue(2);
        }
        JSONObject pr = promo(g);
        if (pr != null && pr.containsKey("down") && qty >= Math.max(1, pr.getIntValue("lower")))
            u = Math.min(u, price - pr.getDoubleValue("down"));
        return u;
    }

    private double sellPrice(JSONObject g) {
        return unit(g, Math.max(1, g.getIntValue("lowest")));
    }

    private double cashback(JSONObject g, int qty, double total) {
        JSONObject pr = promo(g);
        if (pr == null) return 0;
        if ("1".equals(pr.getString("cb_type"))) return pr.getDoubleValue("cb_amount") * qty;
        if ("2".equals(pr.getString("cb_type"))) return pr.getDoubleValue("cb_percent") * total;
        double best = 0;
        for (JSONObject t : list(pr, "tiers")) if (total >= t.getDoubleValue("require")) best = t.getDoubleValue("amount") + t.getDoubleValue("percent") * total;
        return best;
    }

    private JSONObject promoInfo(JSONObject g, boolean percentText) {
        JSONObject pr = promo(g);
        if (pr == null) pr = new JSONObject();
        double pc = pr.getDoubleValue("cb_percent");
        return o("promotion_id", pr.isEmpty() ? "" : "p" + g.getString("id"), "promotion_name", pr.getString("title"),
                "down_price", pr.containsKey("down") ? m(pr.getDoubleValue("down")) : "",
                "cashback_type", pr.getString("cb_type") == null ? "" : pr.getString("cb_type"),
                "cashback_amount", m(pr.getDoubleValue("cb_amount")), "cashback_percent", percentText ? pct(pc) : String.valueOf(pc),
                "lower_limit", Math.max(1, pr.getIntValue("lower")));
    }

    private JSONObject masterBundle(JSONObject g) {
        for (JSONObject b : bundles.values()) if (b.getString("master").equals(g.getString("id"))) return b;
        return null;
    }

    private String goodsType(String promotion) {
        switch (promotion) {
            case "cashback": return "6";
            case "timing_cashback": return "8";
            case "order_cashback": return "9";
            case "xianshi": return "3";
            case "flash_sale": return "7";
            case "groupbuy": return "2";
            default: return "1";
        }
    }

    private String gcName(JSONObject g) {
        JSONObject c = cats.get(g.getString("gc"));
        return c == null ? "" : c.getString("name");
    }

    private double blOrigin(JSONObject b) {
        double s = 0;
        for (Object x : b.getJSONArray("items")) {
            JSONArray it = (JSONArray) x;
            s += goods.get(it.getString(0)).getDoubleValue("price") * it.getIntValue(1);
        }
        return s;
    }

    /** The pieces in the member's cart, as the app counts them for its badge. */
    private int pieces(JSONObject u) {
        int n = 0;
        for (JSONObject l : list(u, "cart")) n += l.getIntValue("qty");
        return n;
    }

    /** A package's purchase limit; where the data names none, its stock. */
    private int blMax(JSONObject b) {
        return b.getIntValue("max") > 0 ? b.getIntValue("max") : b.getIntValue("stock");
    }

    private JSONArray blGoods(JSONObject b, boolean bools) {
        JSONArray a = new JSONArray();
        for (Object x : b.getJSONArray("items")) {
            JSONArray it = (JSONArray) x;
            JSONObject g = goods.get(it.getString(0));
            boolean master = g.getString("id").equals(b.getString("master"));
            a.add(o("goods_id", g.getString("id"), "bl_goods_id", b.getString("id") + g.getString("id"), "goods_name", g.getString("name"),
                    "goods_image", img("g" + g.getString("id")), "goods_image_url", img("g" + g.getString("id")), "bl_num", it.getIntValue(1),
                    "bl_goods_price", g.getDoubleValue("price"), "show_price", m(g.getDoubleValue("price")), "goods_price", m(g.getDoubleValue("price")),
                    "is_master", bools ? (Object) master : (master ? "1" : "0"), "currency", currency, "goods_state", g.getIntValue("state")));
        }
        return a;
    }

    /** Why a line (goods or package, quantity) can't be bought now, or null. */
    private String problem(JSONObject u, JSONObject g, JSONObject bl, int qty) {
        if (bl != null) {
            if (qty < Math.max(1, bl.getIntValue("min"))) return "Minimum " + Math.max(1, bl.getIntValue("min")) + " packages";
            if (bl.getIntValue("max") > 0 && qty > bl.getIntValue("max")) return "Maximum " + bl.getIntValue("max") + " packages";
            if (bl.getIntValue("stock") <= 0) return "Out of stock";
            if (qty > bl.getIntValue("stock")) return "Only " + bl.getIntValue("stock") + " packages left";
            for (Object x : bl.getJSONArray("items")) if (!onSale(goods.get(((JSONArray) x).getString(0)))) return "Off the shelf";
            return null;
        }
        if (!onSale(g)) return "Off the shelf";
        if (!sells(u, g)) return "Not sold by your DBR";
        if (g.getIntValue("stock") <= 0) return "Out of stock";
        if (qty < Math.max(1, g.getIntValue("lowest"))) return "Minimum quantity is " + g.getIntValue("lowest");
        if (g.getIntValue("upper") > 0 && qty > g.getIntValue("upper")) return "Maximum quantity is " + g.getIntValue("upper");
        if (qty > g.getIntValue("stock")) return "Only " + g.getIntValue("stock") + " left in stock";
        return null;
    }

    private JSONObject line(String goodsId, String blId, int qty) {
        JSONObject l = o("cart_id", id(), "qty", qty, "checked", true, "time", now());
        if (blId != null) l.put("bl_id", blId);
        else l.put("goods_id", goodsId);
        return l;
    }

    /** Adds to the member's cart, merging with a line for the same goods or package. */
    private void addToCart(JSONObject u, String goodsId, String blId, int qty, boolean check) {
        JSONObject existing = null;
        for (JSONObject l : list(u, "cart"))
            if (blId != null ? blId.equals(l.getString("bl_id")) : goodsId.equals(l.getString("goods_id"))) existing = l;
        int total = qty + (existing == null ? 0 : existing.getIntValue("qty"));
        if (check) {
            String problem = problem(u, goods.get(goodsId), blId == null ? null : bundles.get(blId), total);
            if (problem != null) throw fail(problem);
        }
        if (existing != null) existing.put("qty", total);
        else u.getJSONArray("cart").add(line(goodsId, blId, qty));
    }

    // ------------------------------------------------------------------ API

    private JSONObject api(Map<String, String> p, byte[] body, String ct) {
        String act = p.getOrDefault("act", ""), op = p.getOrDefault("op", "");
        try {
            return call(act, op, p, body, ct);
        } catch (Fail f) {
            if (f.reply != null) return f.reply;
            if (op.equals("cart_edit_quantity")) return reply(400, o("error", o("msg", f.getMessage())));
            return err(f.getMessage());
        }
    }

    private JSONObject call(String act, String op, Map<String, String> p, byte[] body, String ct) {
        JSONObject u;
        switch (act + "/" + op) {
            // ---- login, registration
            case "login/": case "login/index": {
                String name = need(p, "username", "Please enter your account"), pw = need(p, "password", "Please enter your password");
                u = byName(name);
                if (u == null) for (JSONObject x : users.values()) if (name.equals(x.getString("phone")) || name.equalsIgnoreCase(x.getString("email"))) u = x;
                if (u == null || !pw.equals(u.getString("password"))) throw fail("Wrong account or password");
                if (!u.getBooleanValue("verified")) throw fail("Please wait for verifying");
                return ok(o("username", u.getString("username"), "userid", u.getString("member_id"), "key", newKey(u)));
            }
            case "login/register": return register(p);
            case "login/check_register": {
                String regKey = p.getOrDefault("reg_key", ""), v = p.get("value");
                if (regKey.equals("invitation_code") || regKey.equals("area")) {
                    String code = regKey.equals("area") ? p.get("compare_value") : v;
                    JSONObject c = invitation(code);
                    if (c == null) throw fail("Invitation code is invalid");
                    if (regKey.equals("area") && !codeCovers(c, v)) throw fail("Invitation code is not valid for this area");
                } else if (regKey.equals("username") && byName(v) != null) throw fail("The username is already taken");
                else if (regKey.equals("email") || regKey.equals("phone")) {
                    for (JSONObject x : users.values()) if (String.valueOf(v).equalsIgnoreCase(x.getString(regKey))) throw fail("The " + regKey + " is already registered");
                }
                return reply(200, 1);
            }
            // ---- captcha, password recovery
            case "seccode/makecodekey": {
                String k = rand(16, ALNUM);
                // The code is four digits. The second value is the cookie that the captcha image
                // sets, and captchaImage draws its picture from this same entry.
                captchas.put(k, new String[]{rand(4, "0123456789"), rand(12, ALNUM)});
                return ok(o("codekey", k));
            }
            case "member_password_find/check_username":
                if (byName(p.get("username")) == null) throw fail("Account does not exist");
                return ok(o("result", "ok"));
            case "member_password_find/check_email":
                accountEmail(p);
                return ok(o("result", "ok"));
            case "member_password_find/send_reset_email": {
                String[] c = captchas.get(need(p, "nchash", "Please refresh the captcha"));
                if (c == null) throw fail("The captcha has expired, please refresh it");
                if (!c[0].equalsIgnoreCase(p.getOrDefault("captcha", "").trim())) throw fail("Wrong captcha");
                // The cookie value is compared only when the app sends nchashCookie; without it,
                // the typed code alone decides.
                if (p.containsKey("nchashCookie") && !c[1].equals(p.get("nchashCookie"))) throw fail("Wrong captcha, please refresh it");
                u = accountEmail(p);
                captchas.remove(p.get("nchash"));
                String pw = rand(8, ALNUM);
                u.put("password", pw);
                dropKeys(u);
                // No mail leaves this process, whereas the shop's own server sends it to the
                // member's address. The reset mail, which carries the new 8-character password, is
                // kept in lastMail and the outbox and printed to standard output.
                String mail = "To " + u.getString("email") + ": your new password for " + u.getString("username") + " is " + pw;
                lastMail.put(u.getString("email"), mail);
                outbox.add("MAIL " + mail);
                System.out.println("[shop stand-in] " + mail);
                return ok(o("result", "ok"));
            }
            case "member_password_find/send_verify_code_sms": {
                u = accountPhone(p);
                // No SMS is sent. The six-digit code goes to lastSms, the outbox and standard
                // output, and a test reads it with lastSms or /admin/sms.
                String code = rand(6, "0123456789"), phone = u.getString("phone");
                smsCodes.put(phone, new String[]{code, u.getString("username"), String.valueOf(now() + 600)});
                lastSms.put(phone, code);
                outbox.add("SMS " + phone + " " + code);
                System.out.println("[shop stand-in] SMS to " + phone + ": code " + code);
                return ok(o("result", "ok"));
            }
            case "member_password_find/check_sms_verify_code":
                smsCheck(p);
                return ok(o("result", "ok"));
            case "member_password_find/sms_reset_password": {
                u = smsCheck(p);
                String pw = need(p, "password", "Please enter a new password");
                if (pw.length() < 6) throw fail("The password needs at least 6 characters");
                if (p.containsKey("password_confirm") && !pw.equals(p.get("password_confirm"))) throw fail("The passwords do not match");
                u.put("password", pw);
                smsCodes.remove(u.getString("phone"));
                dropKeys(u);
                return ok(o("result", "ok"));
            }
            // ---- account
            case "member_account/edit_password": {
                u = me(p);
                if (!u.getString("password").equals(p.get("old_password"))) throw fail("The old password is wrong");
                String pw = need(p, "new_password", "Please enter a new password");
                if (pw.length() < 6) throw fail("The password needs at least 6 characters");
                u.put("password", pw);
                dropKeys(u);
                return ok(o("result", "ok"));
            }
            case "member_account/modify_profile":
                u = me(p);
                if (p.get("sex") != null && p.get("sex").matches("[012]")) u.put("sex", p.get("sex"));
                return ok(o("sex", u.getString("sex")));
            case "member_account/upload_avatar": {
                u = me(p);
                byte[] image = multipartFile(body, ct);
                if (image == null) throw fail("Please choose an image");
                String name = "avatar-" + u.getString("member_id") + "-" + id();
                // The upload is kept in memory under a fresh name and is lost on restart. image()
                // serves it back as image/png, whatever format was sent.
                uploads.put(name, image);
                u.put("avatar", img(name));
                return ok(o("avatar", u.getString("avatar")));
            }
            // ---- member centre, distributors
            case "member_index/": case "member_index/index": return ok(o("member_info", memberInfo(me(p))));
            case "member_index/settingconfig": {
                me(p);
                JSONArray a = new JSONArray();
                for (JSONObject s : list(seed, "settingconfigs")) {
                    JSONObject c = (JSONObject) s.clone();
                    for (String k : new String[]{"url", "notice_button_url"}) c.put(k, abs(c.getString(k)));
                    for (String k : new String[]{"icon", "banner_url"}) if (!c.getString(k).isEmpty()) c.put(k, img(c.getString(k)));
                    a.add(c);
                }
                return ok(o("settingconfigs", a));
            }
            case "member_index/distributors": {
                u = me(p);
                JSONObject map = new JSONObject(true);
                for (JSONObject d : dbrsFor(u.getString("area_id")))
                    map.put(d.getString("id"), o("distributor_id", d.getString("id"), "distributor_name", d.getString("name"),
                            "is_select", u.getJSONArray("distributors").contains(d.getString("id"))));
                return ok(o("distributors", map));
            }
            case "member_index/set_distributors": {
                u = me(p);
                JSONArray ids = dbrIds(need(p, "distributors", "Please choose at least one DBR"), u.getString("area_id"));
                u.put("pending_distributors", ids);
                u.put("dbr_message", "");
                return ok(o("result", "We have received your application, please wait for the review"));
            }
            case "member_index/get_failed_distributors":
                return ok(o("message", String.valueOf(me(p).getOrDefault("dbr_message", ""))));
            case "member_index/member_area":
                u = me(p);
                return ok(o("area_id", u.getString("area_id"), "city_id", u.getString("city_id"), "area_info", u.getString("area_info")));
            case "distributor/distributor_list": {
                JSONArray a = new JSONArray();
                for (JSONObject d : dbrsFor(p.get("area_id"))) a.add(o("distributor_id", d.getString("id"), "distributor_name", d.getString("name")));
                return ok(a);
            }
            case "member_feedback/feedback_add": {
                u = me(p);
                records.add(o("kind", "feedback", "member_id", u.getString("member_id"), "feedback", need(p, "feedback", "Please enter your feedback"), "time", now()));
                return ok(o("result", "Thank you for your feedback"));
            }
            // ---- home, search, categories, brands
            case "home/": case "home/index": return ok(home());
            case "home/message_list": {
                u = userByKey(p.get("key"));
                int cart = u == null ? 0 : pieces(u), unread = u == null ? 0 : unread(u), flags = 0;
                if (u != null) for (String f : new String[]{"unship", "send", "cancel"}) if (u.getBooleanValue("order_" + f + "_message")) flags++;
                return ok(o("all_unread", o("count", unread + cart), "message_unread_count", o("count", unread), "cart", o("cart_count", cart),
                        "chat_count", o("count", 0), "member_message", o("count", flags)));
            }
            case "index/search_key_list": {
                List<String> words = strings(seed.getJSONArray("search_keys"));
                for (String w : searches.keySet()) if (!words.contains(w)) words.add(w);
                words.sort(Comparator.comparingInt(w -> -searches.getOrDefault(w, 0)));
                JSONArray a = new JSONArray();
                a.addAll(words.subList(0, Math.min(10, words.size())));
                JSONObject r = ok(o("list", a));
                r.put("list", a);
                return r;
            }
            case "goods_class/": case "goods_class/index": case "seller_quote/goods_classes": {
                JSONArray a = new JSONArray();
                for (JSONObject c : children(cats, "0")) a.add(o("gc_id", c.getString("id"), "gc_name", c.getString("name"), "image", img("cat" + c.getString("id"))));
                return ok(o("class_list", a));
            }
            case "goods_class/get_child_all": {
                JSONArray a = new JSONArray();
                for (JSONObject c : children(cats, need(p, "gc_id", "Please choose a category"))) {
                    JSONArray ch = new JSONArray();
                    for (JSONObject c3 : children(cats, c.getString("id"))) ch.add(o("gc_id", c3.getString("id"), "gc_name", c3.getString("name"), "image", img("cat" + c3.getString("id"))));
                    a.add(o("gc_id", c.getString("id"), "gc_name", c.getString("name"), "child", ch));
                }
                return ok(o("class_list", a));
            }
            case "brand/recommend_list": case "goods/recommend_brands": case "seller_quote/brands": {
                boolean quick = op.equals("brands");
                u = userByKey(p.get("key"));
                Set<String> have = new HashSet<>();
                for (JSONObject g : goods.values()) if (onSale(g) && sells(u, g)) have.add(g.getString("brand"));
                JSONArray a = new JSONArray();
                for (JSONObject b : brands.values())
                    if (quick ? have.contains(b.getString("id")) : b.getBooleanValue("recommend"))
                        a.add(o("brand_id", b.getString("id"), "brand_name", b.getString("name"), "brand_pic", img("brand" + b.getString("id"))));
                return ok(o("brand_list", a));
            }
            // ---- goods
            case "goods/goods_detail": return goodsDetail(p);
            case "goods/goods_list": return goodsList(p);
            case "goods/goods_bundling": {
                String gid = need(p, "goods_id", "Goods not found");
                JSONObject map = new JSONObject(true);
                for (JSONObject b : bundles.values()) {
                    boolean member = false;
                    for (Object x : b.getJSONArray("items")) member |= ((JSONArray) x).getString(0).equals(gid);
                    if (member) map.put(b.getString("id"), o("bl_id", b.getString("id"), "bl_name", b.getString("name"), "bl_price", m(b.getDoubleValue("price")),
                            "goods_id", b.getString("master"), "origin_price", m(blOrigin(b)), "stock", b.getIntValue("stock"),
                            "min_limit", String.valueOf(Math.max(1, b.getIntValue("min"))), "max_limit", String.valueOf(blMax(b)),
                            "bundling_goods_list", blGoods(b, false)));
                }
                return ok(o("currency", currency, "bundling_list", map));
            }
            case "seller_quote/goods_list": return quickList(p);
            // ---- cart
            case "member_cart/cart_add": {
                u = me(p);
                String bl = p.get("bl_id");
                if (bl != null) {
                    JSONObject b = bundles.get(bl);
                    if (b == null) throw fail("Package not found");
                    addToCart(u, null, bl, integer(p.get("quantity"), Math.max(1, b.getIntValue("min"))), true);
                } else {
                    String gid = need(p, "goods_id", "Goods not found");
                    if (!goods.containsKey(gid)) throw fail("Goods not found");
                    int q = integer(p.get("quantity"), 0);
                    if (q <= 0) throw fail("Please enter a quantity");
                    addToCart(u, gid, null, q, true);
                }
                return ok("Added to cart");
            }
            case "member_cart/cart_list": return cartList(me(p), p);
            case "member_cart/cart_edit_quantity": {
                u = me(p);
                JSONObject l = cartLine(u, p.get("cart_id"));
                int q = integer(p.get("quantity"), 0);
                if (q <= 0) throw fail("Please enter a quantity");
                String problem = problem(u, goods.get(l.getString("goods_id")), l.containsKey("bl_id") ? bundles.get(l.getString("bl_id")) : null, q);
                if (problem != null) throw fail(problem);
                l.put("qty", q);
                return ok(o("quantity", q));
            }
            case "member_cart/cart_del": {
                u = me(p);
                List<String> ids = java.util.Arrays.asList(need(p, "cart_id", "Please choose goods").split(","));
                u.getJSONArray("cart").removeIf(x -> ids.contains(((JSONObject) x).getString("cart_id")));
                return ok(o("result", "ok"));
            }
            case "member_cart/cart_count": return ok(o("cart_count", pieces(me(p))));
            case "member_cart/cart_again_add": {
                u = me(p);
                JSONObject od = myOrder(u, p.get("order_id"));
                int added = 0;
                for (JSONObject row : list(od, "goods")) {
                    String bl = row.getString("bl_id");
                    boolean isBl = !"0".equals(bl);
                    if (isBl ? !bundles.containsKey(bl) : !onSale(goods.get(row.getString("goods_id")))) continue;
                    try {
                        addToCart(u, row.getString("goods_id"), isBl ? bl : null, row.getIntValue("num"), true);
                        added++;
                    } catch (Fail f) {
                        // skipped: no longer buyable in that quantity
                    }
                }
                return ok(o("result", added + " lines added to cart"));
            }
            // ---- checkout, orders
            case "member_buy/buy_step1": return buyStep1(me(p), p);
            case "member_buy/buy_step2": return buyStep2(me(p), p);
            case "member_order/order_list": return orderList(me(p), p);
            case "member_order/order_info": {
                u = me(p);
                return ok(o("order_info", orderInfo(myOrder(u, p.get("order_id")))));
            }
            case "member_order/order_cancel": {
                u = me(p);
                JSONObject od = myOrder(u, p.get("order_id"));
                int state = od.getIntValue("state");
                if (state != 10 && state != 20) throw fail("This order can no longer be cancelled");
                od.put("state", 0);
                od.put("cancel_time", now());
                for (JSONObject row : list(od, "goods")) {
                    if (!"0".equals(row.getString("bl_id"))) {
                        JSONObject b = bundles.get(row.getString("bl_id"));
                        if (b != null) b.put("stock", b.getIntValue("stock") + row.getIntValue("num"));
                    } else {
                        JSONObject g = goods.get(row.getString("goods_id"));
                        g.put("stock", g.getIntValue("stock") + row.getIntValue("num"));
                        g.put("salenum", g.getIntValue("salenum") - row.getIntValue("num"));
                    }
                }
                u.put("wallet", u.getDoubleValue("wallet") + od.getDoubleValue("wallet"));
                u.put("order_cancel_message", true);
                addMessage(u.getString("member_id"), "Order " + od.getString("order_sn") + " cancelled", "Your order was cancelled.", 2, "", orderUrl(od));
                return ok(o("result", "ok"));
            }
            case "member_order/order_receive": {
                u = me(p);
                JSONObject od = myOrder(u, p.get("order_id"));
                if (od.getIntValue("state") != 30) throw fail("This order has not been shipped");
                od.put("state", 40);
                od.put("finnshed_time", now());
                od.put("if_evaluation", true);
                return ok(o("result", "ok"));
            }
            // ---- addresses, areas
            case "member_address/address_list": {
                u = me(p);
                JSONArray a = new JSONArray();
                for (JSONObject ad : list(u, "addresses")) {
                    JSONObject c = (JSONObject) ad.clone();
                    c.put("is_available", areas.containsKey(ad.getString("area_id")));
                    if ("1".equals(ad.getString("is_default"))) a.add(0, c);
                    else a.add(c);
                }
                return ok(o("address_list", a));
            }
            case "member_address/address_add": case "member_address/address_edit": {
                u = me(p);
                JSONObject ad = op.equals("address_add") ? o("address_id", id()) : address(u, p.get("address_id"));
                String area = need(p, "area_id", "Please choose a region");
                if (!areas.containsKey(area) || areas.get(area).getIntValue("level") != 3) throw fail("Please choose a region");
                String phone = need(p, "mob_phone", "Please enter a phone number");
                if (!phone.matches("\\d{7,15}")) throw fail("Please enter a valid phone number");
                ad.put("true_name", need(p, "true_name", "Please enter the consignee"));
                ad.put("mob_phone", phone);
                ad.put("area_id", area);
                ad.put("city_id", areas.get(area).getString("parent"));
                ad.put("area_info", p.getOrDefault("area_info", areaText(area)));
                ad.put("address", need(p, "address", "Please enter the address"));
                ad.put("pincode", p.getOrDefault("pincode", "0"));
                ad.put("landmark", p.getOrDefault("landmark", ""));
                JSONArray all = u.getJSONArray("addresses");
                if (op.equals("address_add")) all.add(ad);
                boolean def = "1".equals(p.get("is_default")) || all.size() == 1;
                if (def) for (JSONObject x : list(u, "addresses")) x.put("is_default", "0");
                if (def || !ad.containsKey("is_default")) ad.put("is_default", def ? "1" : "0");
                return ok(o("address_id", ad.getString("address_id")));
            }
            case "member_address/address_del": {
                u = me(p);
                JSONObject ad = address(u, p.get("address_id"));
                JSONArray all = u.getJSONArray("addresses");
                all.remove(ad);
                if ("1".equals(ad.getString("is_default")) && !all.isEmpty()) all.getJSONObject(0).put("is_default", "1");
                return ok(o("result", "ok"));
            }
            case "member_address/address_info": return ok(o("address_info", address(me(p), p.get("address_id"))));
            case "area/area_list": {
                JSONArray a = new JSONArray();
                for (JSONObject n : children(areas, p.getOrDefault("area_id", "0"))) a.add(o("area_id", n.getString("id"), "area_name", n.getString("name")));
                return ok(o("area_list", a));
            }
            // ---- favourites, history
            case "member_favorites/favorites_add": {
                u = me(p);
                String gid = p.containsKey("goods_id") ? p.get("goods_id") : p.get("fav_id");
                if (!goods.containsKey(String.valueOf(gid))) throw fail("Goods not found");
                if (!u.getJSONArray("favorites").contains(gid)) u.getJSONArray("favorites").add(0, gid);
                return ok(o("result", "ok"));
            }
            case "member_favorites/favorites_del": {
                u = me(p);
                String fid = p.containsKey("fav_id") ? p.get("fav_id") : p.get("goods_id");
                if (!u.getJSONArray("favorites").remove(fid)) throw fail("Not in your favorites");
                return ok(o("result", "ok"));
            }
            case "member_favorites/favorites_list": case "member_goodsbrowse/browse_list": {
                u = me(p);
                boolean fav = act.equals("member_favorites");
                JSONArray a = new JSONArray();
                for (String gid : strings(u.getJSONArray(fav ? "favorites" : "browse"))) {
                    JSONObject g = goods.get(gid);
                    JSONObject it = o("fav_id", gid, "goods_id", gid, "goods_name", g.getString("name"), "goods_image_url", img("g" + gid),
                            "goods_price", m(g.getDoubleValue("price")), "show_price", m(onSale(g) ? sellPrice(g) : 0), "currency", currency);
                    if (promo(g) != null) {
                        JSONObject pi = promoInfo(g, true);
                        it.put("promotion", o("type", ptype(g), "down_price", pi.get("down_price"), "cashback_amount", pi.get("cashback_amount"),
                                "cashback_percent", pi.get("cashback_percent")));
                    }
                    a.add(it);
                }
                int size = Math.max(1, integer(p.get("page"), 10)), page = Math.max(1, integer(p.get("curpage"), 1));
                JSONArray shown = new JSONArray(new ArrayList<>(a.subList(Math.min(a.size(), (page - 1) * size), Math.min(a.size(), page * size))));
                return more(o(fav ? "favorites_list" : "goodsbrowse_list", shown), page * size < a.size());
            }
            case "member_goodsbrowse/browse_clearall":
                me(p).put("browse", new JSONArray());
                return ok(o("result", "ok"));
            // ---- messages
            case "member_chat/get_message_list": {
                u = me(p);
                JSONArray a = new JSONArray();
                for (JSONObject msg : visible(u)) {
                    a.add(o("msg_id", msg.getString("msg_id"), "msg_type", msg.getIntValue("msg_type"), "p_type", msg.getIntValue("p_type"),
                            "type", msg.getIntValue("type"), "url", abs(msg.getString("url")), "param", msg.getString("param"), "title", msg.getString("title"),
                            "text", msg.getString("text"), "add_time", time(msg.getLongValue("time")), "isRead", read(u, msg) ? "1" : "0"));
                }
                return more(o("isRead", 1, "notices", a), false);
            }
            case "member_chat/read_google_msg": {
                u = userByKey(p.get("key"));
                JSONObject msg = message(p.get("msg_id"));
                if (u != null) {
                    if (!u.getJSONArray("read").contains(msg.getString("msg_id"))) u.getJSONArray("read").add(msg.getString("msg_id"));
                } else msg.put("read_all", true);
                return ok(o("result", "ok"));
            }
            case "member_chat/del_message": {
                u = userByKey(p.get("key"));
                JSONObject msg = message(p.get("msg_id"));
                if (u != null) u.getJSONArray("hidden").add(msg.getString("msg_id"));
                else messages.remove(msg);
                return ok(o("result", "ok"));
            }
            case "member_chat/get_unread_list":
                me(p);
                return ok(o("noReadFlag", false, "store_pre_sales", o("num", stores.values().iterator().next().getString("chat"))));
            case "member_message/read_message": {
                u = me(p);
                String t = p.getOrDefault("type", "");
                if (!t.matches("order_(unship|send|cancel)")) throw fail("Unknown message type");
                u.put(t + "_message", false);
                return ok(o("result", "ok"));
            }
            case "member_message/get_google_reg_id": {
                u = me(p);
                // push_value is Base64 of form-encoded text; for example, text "GToken=abc" stores
                // the token "abc". The token is only recorded, and this server never sends a push
                // notification.
                String decoded = new String(Base64.getMimeDecoder().decode(need(p, "push_value", "No token")), UTF_8).trim();
                Map<String, String> q = new HashMap<>();
                form(decoded, q);
                u.put("push_token", need(q, "GToken", "No token"));
                records.add(o("kind", "push_token", "member_id", u.getString("member_id"), "token", u.getString("push_token"), "time", now()));
                return ok(o("result", "ok"));
            }
            // ---- location, statistics, version
            case "member_location/get_location": {
                u = me(p);
                // The location is only stored on the member and in records, for tests to read;
                // nothing here acts on it.
                JSONObject loc = o("kind", "location", "member_id", u.getString("member_id"), "time", now());
                for (String k : new String[]{"longitude", "latitude", "admin_area", "country_name", "feature_name", "locality", "sub_admin_area"}) loc.put(k, p.get(k));
                u.put("location", loc);
                records.add(loc);
                return ok(o("result", "ok"));
            }
            case "statistical_data/apkData": case "statistical_data/pageStatistics": case "statistical_data/updateRemainTime": {
                u = userByKey(p.get("key"));
                JSONObject rec = o("kind", op, "member_id", u == null ? "" : u.getString("member_id"), "time", now());
                for (Map.Entry<String, String> e : p.entrySet()) if (!e.getKey().matches("act|op|key")) rec.put(e.getKey(), e.getValue());
                records.add(rec);
                return ok(o("result", "ok"));
            }
            case "version/checkVersion": {
                JSONObject v = seed.getJSONObject("version");
                int have = integer(p.get("versioncode"), 0);
                String type = have >= v.getIntValue("versioncode") ? "0" : have < v.getIntValue("force_below") ? "2" : "1";
                // downurl always points at this server's /apk/ route, named after versionname (for
                // version "2.1", ".../apk/app-2.1.apk"). The file there is the placeholder package
                // built in apk().
                return ok(o("type", type, "notice", v.getString("notice"), "versionname", v.getString("versionname"),
                        "versioncode", v.getString("versioncode"), "downurl", base + "/apk/app-" + v.getString("versionname") + ".apk"));
            }
            case "version/intercept_url_rule":
                return ok(new JSONArray(Collections.singletonList(o("root", seed.containsKey("url_rules") ? seed.getJSONObject("url_rules")
                        : o("version", 0, "rules", new JSONArray())))));
            // ---- invoices
            case "member_invoice/invoice_list": return ok(o("invoice_list", me(p).getJSONArray("invoices")));
            case "member_invoice/invoice_content_list": return ok(o("invoice_content_list", seed.getJSONArray("invoice_contents")));
            case "member_invoice/invoice_add": {
                u = me(p);
                JSONObject inv = o("inv_id", id(), "inv_title", need(p, "inv_title", "Please enter the invoice title"),
                        "inv_content", need(p, "inv_content", "Please choose the invoice content"), "is_default", u.getJSONArray("invoices").isEmpty());
                u.getJSONArray("invoices").add(inv);
                return ok(o("inv_id", inv.getString("inv_id")));
            }
            case "member_invoice/invoice_del": {
                u = me(p);
                if (!u.getJSONArray("invoices").remove(invoice(u, p.get("inv_id")))) throw fail("Invoice not found");
                return ok(o("result", "ok"));
            }
            default:
                throw fail("Unknown request: act=" + act + " op=" + op);
        }
    }

    // ------------------------------------------------------------------ registration and recovery helpers

    private JSONObject invitation(String code) {
        for (JSONObject c : list(seed, "invitation_codes")) if (c.getString("code").equalsIgnoreCase(String.valueOf(code))) return c;
        return null;
    }

    private boolean codeCovers(JSONObject code, String areaId) {
        List<String> anc = ancestry(areas, areaId);
        for (String a : strings(code.getJSONArray("areas"))) if (anc.contains(a)) return true;
        return false;
    }

    private JSONArray dbrIds(String csv, String areaId) {
        JSONArray ids = new JSONArray();
        for (String d : csv.split(",")) {
            d = d.trim();
            if (d.isEmpty()) continue;
            if (!dbrs.containsKey(d)) throw fail("Unknown DBR " + d);
            if (!ids.contains(d)) ids.add(d);
        }
        if (ids.isEmpty()) throw fail("Please choose at least one DBR");
        return ids;
    }

    private JSONObject register(Map<String, String> p) {
        String name = need(p, "username", "Please enter a username");
        if (!name.matches("[A-Za-z0-9 _]{6,20}")) throw fail("The username needs 6-20 letters, digits, spaces or _");
        if (byName(name) != null) throw fail("The username is already taken");
        String pw = need(p, "password", "Please enter a password");
        if (pw.length() < 6) throw fail("The password needs at least 6 characters");
        if (p.containsKey("password_confirm") && !pw.equals(p.get("password_confirm"))) throw fail("The passwords do not match");
        String email = need(p, "email", "Please enter your e-mail"), phone = need(p, "phone", "Please enter your phone number");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("Please enter a valid e-mail");
        if (!phone.matches("\\d{10}")) throw fail("The phone number needs 10 digits");
        for (JSONObject x : users.values()) {
            if (email.equalsIgnoreCase(x.getString("email"))) throw fail("The e-mail is already registered");
            if (phone.equals(x.getString("phone"))) throw fail("The phone number is already registered");
        }
        String area = need(p, "area_id", "Please choose your region");
        if (!areas.containsKey(area) || areas.get(area).getIntValue("level") != 3) throw fail("Please choose your region");
        String code = p.get("invitation_code");
        if (code != null && (invitation(code) == null || !codeCovers(invitation(code), area))) throw fail("Invitation code is invalid");
        JSONArray ids = p.containsKey("distributor") ? dbrIds(p.get("distributor"), area) : new JSONArray();
        JSONObject u = o("member_id", id(), "username", name, "password", pw, "email", email, "phone", phone,
                "shop_name", need(p, "shop_name", "Please enter the shop name"), "shop_owner", need(p, "shop_owner", "Please enter the shop owner"),
                "area_id", area, "city_id", areas.get(area).getString("parent"), "area_info", p.getOrDefault("area_info", areaText(area)),
                "invitation_code", code, "distributors", ids, "verified", !seed.getBooleanValue("register_review"), "sex", "0",
                "level_name", "V0", "point", "0", "wallet", 0.0, "registered", now());
        for (String k : new String[]{"favorites", "browse", "read", "hidden", "pending_distributors", "addresses", "invoices", "cart"}) u.put(k, new JSONArray());
        users.put(u.getString("member_id"), u);
        if (!u.getBooleanValue("verified")) throw fail("Please wait for verifying");
        return ok(o("username", name, "userid", u.getString("member_id"), "key", newKey(u)));
    }

    private JSONObject accountEmail(Map<String, String> p) {
        JSONObject u = byName(p.get("username"));
        if (u == null) throw fail("Account does not exist");
        if (!u.getString("email").equalsIgnoreCase(p.getOrDefault("email", "").trim())) throw fail("The e-mail does not match this account");
        return u;
    }

    private JSONObject accountPhone(Map<String, String> p) {
        JSONObject u = byName(p.get("username"));
        if (u == null) throw fail("Account does not exist");
        if (!u.getString("phone").equals(p.getOrDefault("phone", "").trim())) throw fail("The phone number does not match this account");
        return u;
    }

    private JSONObject smsCheck(Map<String, String> p) {
        JSONObject u = accountPhone(p);
        String[] c = smsCodes.get(u.getString("phone"));
        if (c == null || Long.parseLong(c[2]) < now() || !c[1].equals(u.getString("username"))) throw fail("Please request a new code");
        if (!c[0].equals(p.getOrDefault("code", "").trim())) throw fail("Wrong verification code");
        return u;
    }

    // ------------------------------------------------------------------ member helpers

    private JSONObject memberInfo(JSONObject u) {
        int[] count = new int[5];
        for (JSONObject od : orders) {
            if (!od.getString("member_id").equals(u.getString("member_id"))) continue;
            int state = od.getIntValue("state");
            if (state == 10) count[0]++;
            else if (state == 20) count[1]++;
            else if (state == 30) count[2]++;
            else if (state == 40) count[3]++;
            else count[4]++;
        }
        return o("member_id", u.getString("member_id"), "user_name", u.getString("username"),
                "avatar", u.containsKey("avatar") ? u.getString("avatar") : img("avatar-default"), "level_name", u.getString("level_name"),
                "point", u.getString("point"), "sex", u.getString("sex"), "email", u.getString("email"), "phone", u.getString("phone"),
                "shop_name", u.getString("shop_name"), "available_predeposit", m(u.getDoubleValue("wallet")),
                "favorites_goods", String.valueOf(u.getJSONArray("favorites").size()), "favorites_store", "0",
                "order_unpaid_count", count[0], "order_unship_count", count[1], "order_send_count", count[2],
                "order_complete_count", count[3], "order_cancel_count", count[4],
                "order_unship_message", u.getBooleanValue("order_unship_message"), "order_send_message", u.getBooleanValue("order_send_message"),
                "order_cancel_message", u.getBooleanValue("order_cancel_message"));
    }

    private JSONObject address(JSONObject u, String id) {
        for (JSONObject ad : list(u, "addresses")) if (ad.getString("address_id").equals(id)) return ad;
        throw fail("Address not found");
    }

    private JSONObject invoice(JSONObject u, String id) {
        for (JSONObject inv : list(u, "invoices")) if (inv.getString("inv_id").equals(id)) return inv;
        return null;
    }

    private List<JSONObject> visible(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject msg : messages) {
            String to = msg.getString("member_id");
            if ((to == null || to.isEmpty() || to.equals(u.getString("member_id"))) && !u.getJSONArray("hidden").contains(msg.getString("msg_id")))
                l.add(0, msg);
        }
        return l;
    }

    private boolean read(JSONObject u, JSONObject msg) {
        return msg.getBooleanValue("read_all") || u.getJSONArray("read").contains(msg.getString("msg_id"));
    }

    private int unread(JSONObject u) {
        int n = 0;
        for (JSONObject msg : visible(u)) if (!read(u, msg)) n++;
        return n;
    }

    private JSONObject message(String id) {
        for (JSONObject msg : messages) if (msg.getString("msg_id").equals(id)) return msg;
        throw fail("Message not found");
    }

    private JSONObject cartLine(JSONObject u, String id) {
        for (JSONObject l : list(u, "cart")) if (l.getString("cart_id").equals(id)) return l;
        throw fail("Cart item not found");
    }

    // ------------------------------------------------------------------ home and goods

    private JSONArray home() {
        JSONObject h = seed.getJSONObject("home");
        JSONArray out = new JSONArray();
        JSONArray banners = new JSONArray();
        for (JSONObject b : list(h, "banners"))
            banners.add(o("image", img(b.getString("image")), "type", b.getString("type"),
                    "data", "url".equals(b.getString("type")) ? abs(b.getString("data")) : b.getString("data"), "name", b.getString("name"),
                    "start_time", String.valueOf(now() / 86400 * 86400 - 86400), "show", true));
        out.add(o("adv_list", o("item", banners)));
        List<JSONObject> sale = new ArrayList<>();
        for (JSONObject g : goods.values()) if (onSale(g)) sale.add(g);
        List<JSONObject> newest = new ArrayList<>(sale);
        newest.sort(Comparator.comparingInt(g -> -Integer.parseInt(g.getString("id"))));
        out.add(o("goods_new", o("title", "New arrivals", "item", homeGoods(newest))));
        JSONObject h1 = (JSONObject) h.getJSONObject("home1").clone();
        h1.put("image", img(h1.getString("image")));
        out.add(o("home1", h1));
        JSONObject h2 = (JSONObject) h.getJSONObject("home2").clone();
        for (String k : new String[]{"rectangle1", "rectangle2", "square"}) {
            h2.put(k + "_image", img(h2.getString(k + "_image")));
            if ("url".equals(h2.getString(k + "_type"))) h2.put(k + "_data", abs(h2.getString(k + "_data")));
        }
        out.add(o("home2", h2));
        List<JSONObject> best = new ArrayList<>(sale);
        best.sort(Comparator.comparingInt(g -> -g.getIntValue("salenum")));
        out.add(o("goods_hot", o("title", "Best sellers", "item", homeGoods(best))));
        JSONArray tiles = new JSONArray();
        for (JSONObject b : brands.values()) tiles.add(o("image", img("brand" + b.getString("id")), "type", "keyword", "data", b.getString("name")));
        out.add(o("home3", o("title", "Brands", "item", tiles)));
        return out;
    }

    private JSONArray homeGoods(List<JSONObject> gs) {
        JSONArray a = new JSONArray();
        for (JSONObject g : gs.subList(0, Math.min(6, gs.size()))) {
            JSONObject pi = promoInfo(g, false);
            a.add(o("goods_id", g.getString("id"), "goods_name", g.getString("name"), "goods_image", img("g" + g.getString("id")), "currency", currency,
                    "goods_price", m(g.getDoubleValue("price")), "goods_promotion_price", m(sellPrice(g)), "promotion", ptype(g),
                    "down_price", pi.get("down_price"), "goods_cashback_amount", "1".equals(pi.get("cashback_type")) ? pi.get("cashback_amount") : "",
                    "goods_cashback_percent", "2".equals(pi.get("cashback_type")) ? pi.get("cashback_percent") : "0"));
        }
        return a;
    }

    private JSONObject goodsDetail(Map<String, String> p) {
        JSONObject g = goods.get(p.get("goods_id"));
        if (g == null) return o("code", 400, "errno", 1, "error", "Goods not found");
        String gid = g.getString("id");
        JSONObject u = userByKey(p.get("key"));
        g.put("views", g.getIntValue("views") + 1);
        if (u != null) {
            JSONArray br = u.getJSONArray("browse");
            br.remove(gid);
            br.add(0, gid);
            while (br.size() > 50) br.remove(50);
        }
        JSONObject d = new JSONObject(true);
        d.put("goods_image", img("g" + gid) + "," + img("g" + gid + "-2") + "," + img("g" + gid + "-3"));
        d.put("is_favorate", u != null && u.getJSONArray("favorites").contains(gid));
        // variants: the goods of the same group, keyed by their spec value ids
        JSONObject specList = new JSONObject(true), specName = new JSONObject(true), specValue = new JSONObject(true), own = new JSONObject(true);
        String group = g.getString("group");
        for (JSONObject x : goods.values()) {
            if (group == null ? x != g : !group.equals(x.getString("group"))) continue;
            List<String> vals = strings(x.getJSONArray("spec"));
            if (vals.isEmpty()) continue;
            specList.put(String.join("|", vals), x.getString("id"));
            for (String v : vals) {
                JSONObject sv = specValues.get(v);
                String sid = sv.getString("spec");
                specName.put(sid, seed.getJSONObject("specs").getJSONObject(sid).getString("name"));
                if (!specValue.containsKey(sid)) specValue.put(sid, new JSONObject(true));
                specValue.getJSONObject(sid).put(v, sv.getString("name"));
                if (x == g) own.put(v, sv.getString("name"));
            }
        }
        d.put("spec_list", specList);
        JSONObject pr = promo(g);
        if (pr != null && pr.containsKey("tiers")) {
            JSONArray step = new JSONArray();
            for (JSONObject t : list(pr, "tiers")) step.add(o("amount", t.getDoubleValue("amount"), "percent", t.getDoubleValue("percent"), "require", t.getDoubleValue("require")));
            d.put("promotion", o("start_date", time(now() - 86400 * 3), "end_date", time(now() + 86400 * 30), "title", pr.getString("title"),
                    "promotion_type", pr.getString("type"), "step", step));
        }
        JSONObject pi = promoInfo(g, false);
        JSONArray steps = new JSONArray();
        if (g.getJSONArray("steps") != null) for (Object x : g.getJSONArray("steps")) {
            JSONArray s = (JSONArray) x;
            steps.add(o("step_price", m(s.getDoubleValue(2)), "step_l_num", s.getString(0), "step_h_num", s.getString(1)));
        }
        JSONObject info = o("goods_id", gid, "goods_name", g.getString("name"), "goods_jingle", g.getString("jingle"),
                "goods_price", m(g.getDoubleValue("price")), "goods_promotion_price", m(onSale(g) ? sellPrice(g) : 0),
                "goods_marketprice", m(g.getDoubleValue("market")), "goods_costprice", m(g.getDoubleValue("cost")), "currency", currency,
                "goods_salenum", g.getString("salenum"), "evaluation_count", String.valueOf(list(g, "reviews").size()), "gc_name", gcName(g),
                "goods_verify", "1", "goods_state", g.getString("state"), "promotion_type", ptype(g),
                "lowestnum", Math.max(1, g.getIntValue("lowest")), "upper_limit", g.getIntValue("upper"), "goods_storage", g.getIntValue("stock"),
                "cashback_type", pi.get("cashback_type"), "cashback_amount", pi.get("cashback_amount"), "cashback_percent", pi.get("cashback_percent"),
                "lower_limit", pi.get("lower_limit"), "down_price", pi.get("down_price"), "goods_step_price", steps, "goods_spec", own, "spec_name", specName, "spec_value", specValue);
        if (pr != null && pr.containsKey("down"))
            info.put("promotion", o("type", pr.getString("type"), "lower_limit", Math.max(1, pr.getIntValue("lower")), "down_price", m(pr.getDoubleValue("down")),
                    "show_origin_price", true, "show_price", m(g.getDoubleValue("price") - pr.getDoubleValue("down"))));
        else if (pr != null)
            info.put("promotion", o("type", pr.getString("type"), "lower_limit", 1, "down_price", "", "show_origin_price", false, "show_price", m(sellPrice(g))));
        d.put("goods_info", info);
        JSONObject store = stores.get(g.getString("store"));
        JSONArray cr = store.getJSONArray("credit");
        d.put("store_info", o("store_id", store.getString("id"), "store_name", store.getString("name"), "store_presales", o("num", store.getString("chat")),
                "store_credit", o("store_desccredit", o("credit", cr.getString(0)), "store_servicecredit", o("credit", cr.getString(1)),
                        "store_deliverycredit", o("credit", cr.getString(2)))));
        JSONArray rec = new JSONArray();
        for (JSONObject x : goods.values())
            if (x != g && onSale(x) && x.getString("gc").substring(0, 1).equals(g.getString("gc").substring(0, 1)) && rec.size() < 4)
                rec.add(o("goods_id", x.getString("id"), "goods_name", x.getString("name"), "goods_promotion_price", m(sellPrice(x)), "goods_image_url", img("g" + x.getString("id"))));
        d.put("goods_commend_list", rec);
        d.put("goods_hair_info", o("if_store", g.getIntValue("stock") > 0, "is_sell", sells(u, g)));
        JSONObject b = masterBundle(g);
        if (b != null) d.put("bundling", o("bl_id", b.getString("id"), "bl_price", m(b.getDoubleValue("price")), "master_goods_id", gid,
                "stock", b.getIntValue("stock"), "min_limit", String.valueOf(Math.max(1, b.getIntValue("min"))), "bundling_goods_list", blGoods(b, false)));
        return ok(d);
    }

    private List<JSONObject> search(JSONObject u, String keyword, String gc, String gc2, String brand) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : goods.values()) {
            if (!onSale(g) || !sells(u, g)) continue;
            if (keyword != null && !(g.getString("name") + " " + g.getString("jingle") + " " + brands.get(g.getString("brand")).getString("name"))
                    .toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT).trim())) continue;
            List<String> anc = ancestry(cats, g.getString("gc"));
            if (gc != null && !anc.contains(gc)) continue;
            if (gc2 != null && !anc.contains(gc2)) continue;
            if (brand != null && !brand.equals(g.getString("brand"))) continue;
            l.add(g);
        }
        if (keyword != null && !keyword.trim().isEmpty()) searches.merge(keyword.trim().toLowerCase(Locale.ROOT), 1, Integer::sum);
        return l;
    }

    private JSONObject goodsList(Map<String, String> p) {
        List<JSONObject> l = search(null, p.get("keyword"), p.get("gc_id"), p.get("gc_id_2"), p.get("b_id"));
        l.removeIf(g -> ("1".equals(p.get("groupbuy")) && !ptype(g).equals("groupbuy")) || ("1".equals(p.get("xianshi")) && !ptype(g).equals("xianshi"))
                || ("1".equals(p.get("gift")) && !g.getBooleanValue("gift")) || ("1".equals(p.get("virtual")) && !g.getBooleanValue("virtual"))
                || ("1".equals(p.get("own_shop")) && !stores.get(g.getString("store")).getBooleanValue("own"))
                || (p.containsKey("price_from") && sellPrice(g) < num(p.get("price_from")))
                || (p.containsKey("price_to") && sellPrice(g) > num(p.get("price_to"))));
        String col = p.getOrDefault("order_column", "");
        Comparator<JSONObject> c = col.equals("1") ? Comparator.comparingInt(g -> g.getIntValue("salenum"))
                : col.equals("2") ? Comparator.comparingInt(g -> g.getIntValue("views")) : col.equals("3") ? Comparator.comparingDouble(this::sellPrice) : null;
        if (c != null) l.sort("1".equals(p.get("order")) ? c : c.reversed());
        int size = Math.max(1, integer(p.get("page"), 10)), page = Math.max(1, integer(p.get("curpage"), 1));
        JSONArray a = new JSONArray();
        for (JSONObject g : l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size))) {
            String t = ptype(g);
            if (t.isEmpty() && masterBundle(g) != null) t = "bundling";
            JSONObject pi = promoInfo(g, true);
            if ("1".equals(pi.get("cashback_type"))) pi.put("cashback_amount", pi.get("cashback_amount") + " " + currency);
            a.add(o("goods_id", g.getString("id"), "goods_name", g.getString("name"), "goods_image_url", img("g" + g.getString("id")),
                    "goods_price", m(sellPrice(g)), "goods_marketprice", m(g.getDoubleValue("market")), "currency", currency, "promotion", t,
                    "group_flag", "groupbuy".equals(t), "goods_salenum", g.getString("salenum"), "promotion_info", pi));
        }
        return more(o("goods_list", a), page * size < l.size());
    }

    private JSONObject quickList(Map<String, String> p) {
        JSONObject u = userByKey(p.get("key"));
        String gc = p.get("gc_id"), brand = p.get("brand_id");
        List<JSONObject> l = search(u, p.get("searchName"), gc, null, brand);
        int size = 10, page = Math.max(1, integer(p.get("curpage"), 1)), pages = (l.size() + size - 1) / size;
        JSONArray a = new JSONArray();
        for (JSONObject g : l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size))) {
            JSONArray steps = new JSONArray();
            if (g.getJSONArray("steps") != null) for (Object x : g.getJSONArray("steps")) {
                JSONArray s = (JSONArray) x;
                steps.add(o("step_price", s.getDoubleValue(2), "step_l_num", s.getIntValue(0), "step_h_num", s.getLongValue(1) >= 999999999 ? 999999999 : s.getIntValue(1) + 1));
            }
            JSONObject pi = promoInfo(g, false), pr = promo(g);
            a.add(o("goods_id", g.getString("id"), "goods_name", g.getString("name"), "goods_image_url", img("g" + g.getString("id")),
                    "goods_price", m(g.getDoubleValue("price")), "goods_promotion_price", m(sellPrice(g)), "goods_storage", g.getIntValue("stock"),
                    "currency", currency, "lowest_num", Math.max(1, g.getIntValue("lowest")), "upper_limit", g.getIntValue("upper"),
                    "promotion_lowest_num", pr == null ? Math.max(1, g.getIntValue("lowest")) : Math.max(Math.max(1, g.getIntValue("lowest")), pr.getIntValue("lower")),
                    "promotion", ptype(g), "cashback_type", pi.get("cashback_type"), "cashback_amount", pi.get("cashback_amount"),
                    "cashback_percent", pr == null ? 0 : pr.getDoubleValue("cb_percent"), "promotion_info", o("down_price", pi.get("down_price")),
                    "step_price_flag", !steps.isEmpty(), "step_price", steps));
        }
        JSONArray bl = new JSONArray();
        if (page == 1) for (JSONObject b : bundles.values()) {
            JSONObject master = goods.get(b.getString("master"));
            if (!l.contains(master)) continue;
            JSONArray items = new JSONArray();
            for (Object x : blGoods(b, false)) {
                JSONObject it = (JSONObject) x;
                items.add(o("bl_goods_id", it.get("bl_goods_id"), "goods_id", it.get("goods_id"), "goods_name", it.get("goods_name"),
                        "goods_image", it.get("goods_image"), "bl_goods_price", it.get("bl_goods_price"), "bl_num", it.get("bl_num")));
            }
            bl.add(o("bl_id", b.getString("id"), "bl_name", b.getString("name"), "bl_price", m(b.getDoubleValue("price")), "origin_price", m(blOrigin(b)),
                    "min_limit", Math.max(1, b.getIntValue("min")), "max_limit", blMax(b), "stock", b.getIntValue("stock"),
                    "master_goods_id", master.getString("id"), "master_goods_name", master.getString("name"), "bundling_goods_list", items));
        }
        JSONObject d = o("curpage", page, "totalPage", pages, "total", l.size(), "currency", currency,
                "selectedGoodsClassName", gc != null && cats.containsKey(gc) ? cats.get(gc).getString("name") : "All categories",
                "selectedGoodsClass", gc == null ? "" : gc, "selectedBrand", brand == null ? "" : brand, "goods_list", a, "bundling_list", bl);
        // the promotion of the first listed goods that has one heads the list, with how many listed goods share its kind
        for (JSONObject g : l) {
            JSONObject pr = promo(g);
            if (pr == null || pr.getString("title") == null) continue;
            int n = 0;
            for (JSONObject x : l) if (ptype(x).equals(ptype(g))) n++;
            d.put("promotion", o("type", ptype(g), "title", pr.getString("title"), "sub_title", n + (n == 1 ? " product" : " products") + " on offer",
                    "explain", "Offer ends " + time(now() + 86400 * 30)));
            break;
        }
        return ok(d);
    }

    // ------------------------------------------------------------------ cart and checkout

    /** One cart or checkout row, as the cart and order-confirmation screens read it. */
    private JSONObject row(JSONObject u, JSONObject cartLine, JSONObject g, JSONObject b, int qty) {
        JSONObject r;
        String problem = problem(u, g, b, qty);
        long created = cartLine == null ? now() : cartLine.getLongValue("time");
        if (b != null) {
            JSONObject master = goods.get(b.getString("master"));
            r = o("goods_id", master.getString("id"), "bl_id", b.getString("id"), "goods_name", b.getString("name") + " (" + master.getString("name") + ")",
                    "goods_image_url", img("g" + master.getString("id")), "gc_name", gcName(master), "goods_num", qty,
                    "goods_price", b.getDoubleValue("price"), "show_price", b.getDoubleValue("price"), "goods_promotion_price", b.getDoubleValue("price"),
                    "goods_origin_price", blOrigin(b), "goods_original_price", blOrigin(b), "goods_state", 1, "goods_storage", b.getIntValue("stock"),
                    "lower_limit", Math.max(1, b.getIntValue("min")), "upper_limit", b.getIntValue("max"), "buy_min_limit", Math.max(1, b.getIntValue("min")),
                    "state", true, "promotion", "bundling", "bl_goods_list", blGoods(b, true),
                    "promotion_info", o("cashback_type", "", "cashback_amount", "0.00", "cashback_percent", "0", "down_price", "", "lower_limit", 1));
        } else {
            double unit = unit(g, qty);
            r = o("goods_id", g.getString("id"), "goods_name", g.getString("name"), "goods_image_url", img("g" + g.getString("id")), "gc_name", gcName(g),
                    "goods_num", qty, "goods_price", unit, "show_price", onSale(g) ? unit : 0, "goods_promotion_price", unit,
                    "goods_origin_price", g.getDoubleValue("price"), "goods_original_price", g.getDoubleValue("price"),
                    "goods_state", g.getIntValue("state"), "goods_storage", g.getIntValue("stock"), "lower_limit", Math.max(1, g.getIntValue("lowest")),
                    "upper_limit", g.getIntValue("upper"), "buy_min_limit", Math.max(1, g.getIntValue("lowest")), "promotion", ptype(g),
                    "promotion_info", promoInfo(g, false), "goods_promotion_amount", promo(g) == null ? 0 : promo(g).getDoubleValue("cb_amount"),
                    "goods_promotion_percent", promo(g) == null ? 0 : promo(g).getDoubleValue("cb_percent"));
        }
        if (cartLine != null) r.put("cart_id", cartLine.getString("cart_id"));
        r.put("currency", currency);
        r.put("create_time", created);
        r.put("is_valid", problem == null);
        r.put("notice", problem == null ? "" : problem);
        r.put("checked", cartLine == null || cartLine.getBooleanValue("checked"));
        return r;
    }

    private double rowTotal(JSONObject r) {
        return r.getDoubleValue("goods_price") * r.getIntValue("goods_num");
    }

    private double rowOrigin(JSONObject r) {
        return r.getDoubleValue("goods_origin_price") * r.getIntValue("goods_num");
    }

    private double rowCashback(JSONObject r) {
        if (r.containsKey("bl_id")) return 0;
        return cashback(goods.get(r.getString("goods_id")), r.getIntValue("goods_num"), rowTotal(r));
    }

    /** The store's promotion group for a row whose goods has an order cash-back with tiers, or null. */
    private JSONObject collection(JSONObject st, JSONObject r) {
        JSONObject pr = r.containsKey("bl_id") ? null : promo(goods.get(r.getString("goods_id")));
        if (pr == null || pr.getJSONArray("tiers") == null) return null;
        String pid = "p" + r.getString("goods_id");
        for (JSONObject c : list(st, "collections")) if (pid.equals(c.getJSONObject("promotion_info").getString("promotion_id"))) return c;
        JSONObject c = o("goods_list", new JSONArray(), "last_append_time", 0L, "tiers", pr.getJSONArray("tiers"),
                "promotion_info", o("promotion_id", pid, "promotion", pr.getString("title"), "amount_type", "1"));
        st.getJSONArray("collections").add(c);
        return c;
    }

    /** Adds a row to its promotion group (or the plain list); counted rows add to the group's amount. */
    private void group(JSONObject st, JSONObject r, String plain, boolean counts) {
        JSONObject c = collection(st, r);
        if (c == null) {
            st.getJSONArray(plain).add(r);
            return;
        }
        c.getJSONArray("goods_list").add(r);
        c.put("last_append_time", Math.max(c.getLongValue("last_append_time"), r.getLongValue("create_time")));
        if (counts) {
            c.put("amount", c.getDoubleValue("amount") + rowTotal(r));
            c.put("count", c.getIntValue("count") + r.getIntValue("goods_num"));
        }
    }

    /** Fills each promotion group's tier state from the amount of its counted goods. */
    private void tiers(JSONObject st) {
        for (JSONObject c : list(st, "collections")) {
            JSONArray tiers = (JSONArray) c.remove("tiers");
            double amount = c.containsKey("amount") ? ((Number) c.remove("amount")).doubleValue() : 0;
            Object count = c.remove("count");
            int cur = -1;
            JSONArray step = new JSONArray();
            for (int i = 0; i < tiers.size(); i++) {
                JSONObject t = tiers.getJSONObject(i);
                if (amount >= t.getDoubleValue("require")) cur = i;
                step.add(o("require", m(t.getDoubleValue("require")), "amount", m(t.getDoubleValue("amount")), "percent", t.getDoubleValue("percent")));
            }
            JSONObject now = cur < 0 ? null : tiers.getJSONObject(cur), next = cur + 1 < tiers.size() ? tiers.getJSONObject(cur + 1) : null;
            JSONObject pi = c.getJSONObject("promotion_info");
            pi.put("current_step", cur);
            pi.put("step", step);
            pi.put("collection_amount", m(amount));
            pi.put("collection_origin_amount", m(amount));
            pi.put("collection_goods_count", count == null ? 0 : count);
            pi.put("current_require", now == null ? "" : m(now.getDoubleValue("require")));
            pi.put("current_favor", now == null ? "" : m(now.getDoubleValue("amount")));
            pi.put("current_promotion_amount", m(now == null ? 0 : now.getDoubleValue("amount") + now.getDoubleValue("percent") * amount));
            pi.put("next_require", next == null ? "" : m(next.getDoubleValue("require")));
            pi.put("next_favor", next == null ? "" : m(next.getDoubleValue("amount")));
            pi.put("next_promotion_amount", m(next == null ? 0 : next.getDoubleValue("amount") + next.getDoubleValue("percent") * next.getDoubleValue("require")));
            pi.put("buy_again_amount", m(next == null ? 0 : next.getDoubleValue("require") - amount));
            pi.put("last_append_time", c.getLongValue("last_append_time"));
        }
    }

    private String storeOf(JSONObject r) {
        return goods.get(r.getString("goods_id")).getString("store");
    }

    private JSONObject cartList(JSONObject u, Map<String, String> p) {
        String chk = p.get("checked_cart_ids");
        if (chk != null) {
            List<String> ids = java.util.Arrays.asList(chk.split(","));
            for (JSONObject l : list(u, "cart")) l.put("checked", ids.contains(l.getString("cart_id")));
        }
        Map<String, JSONObject> byStore = new LinkedHashMap<>();
        double sum = 0, origin = 0;
        int valid = 0;
        List<JSONObject> lines = list(u, "cart");
        Collections.reverse(lines);
        for (JSONObject l : lines) {
            JSONObject r = row(u, l, goods.get(l.getString("goods_id")), l.containsKey("bl_id") ? bundles.get(l.getString("bl_id")) : null, l.getIntValue("qty"));
            String sid = storeOf(r);
            JSONObject st = byStore.computeIfAbsent(sid, k -> o("store_id", k, "store_name", stores.get(k).getString("name"), "currency", currency,
                    "store_cashback_amount", 0.0, "store_discount_amount", 0.0, "goods", new JSONArray(), "collections", new JSONArray()));
            group(st, r, "goods", r.getBooleanValue("is_valid") && r.getBooleanValue("checked"));
            if (r.getBooleanValue("is_valid")) valid++;
            if (r.getBooleanValue("is_valid") && r.getBooleanValue("checked")) {
                sum += rowTotal(r);
                origin += rowOrigin(r);
                st.put("store_cashback_amount", st.getDoubleValue("store_cashback_amount") + rowCashback(r));
                st.put("store_discount_amount", st.getDoubleValue("store_discount_amount") + rowOrigin(r) - rowTotal(r));
            }
        }
        for (JSONObject st : byStore.values()) tiers(st);
        JSONObject d = o("currency", currency, "sum", sum, "origin_price", origin, "total_discount_amount", origin - sum, "final_price", sum,
                "available_goods_count", valid, "cart_list", new JSONArray(new ArrayList<>(byStore.values())));
        return more(d, false);
    }

    /** The rows a checkout names: "cart_id|qty,.." of cart lines (ifcart=1) or "goods_id|qty" (buy now). */
    private List<JSONObject> checkoutRows(JSONObject u, Map<String, String> p) {
        boolean cart = "1".equals(p.get("ifcart"));
        List<JSONObject> rows = new ArrayList<>();
        for (String part : need(p, "cart_id", "Please choose goods").split(",")) {
            if (part.trim().isEmpty()) continue;
            String[] iq = part.trim().split("\\|");
            if (cart) {
                JSONObject l = cartLine(u, iq[0]);
                int q = iq.length > 1 ? integer(iq[1], l.getIntValue("qty")) : l.getIntValue("qty");
                rows.add(row(u, l, goods.get(l.getString("goods_id")), l.containsKey("bl_id") ? bundles.get(l.getString("bl_id")) : null, q));
            } else {
                JSONObject g = goods.get(iq[0]);
                if (g == null) throw fail("Goods not found");
                rows.add(row(u, null, g, null, iq.length > 1 ? integer(iq[1], 1) : 1));
            }
        }
        if (rows.isEmpty()) throw fail("Please choose goods");
        return rows;
    }

    private JSONObject buyStep1(JSONObject u, Map<String, String> p) {
        List<JSONObject> rows = checkoutRows(u, p);
        for (JSONObject r : rows) if (!r.getBooleanValue("is_valid")) throw fail(r.getString("goods_name") + ": " + r.getString("notice"));
        JSONObject storeList = new JSONObject(true), freight = new JSONObject(true);
        double origin = 0, total = 0, cashback = 0, ship = 0;
        for (JSONObject r : rows) {
            String sid = storeOf(r);
            JSONObject st = storeList.getJSONObject(sid);
            if (st == null) {
                storeList.put(sid, st = o("store_id", sid, "store_name", stores.get(sid).getString("name"), "store_goods_total", 0.0,
                        "total_cashback_amount", 0.0, "total_discount_amount", 0.0, "store_origin_price", 0.0, "goods_list", new JSONArray(), "collections", new JSONArray()));
                double f = stores.get(sid).getDoubleValue("freight");
                freight.put(sid, m(f));
                ship += f;
            }
            JSONObject gr = (JSONObject) r.clone();
            gr.put("cart_id", r.containsKey("cart_id") ? r.getString("cart_id") : r.getString("goods_id"));
            for (String k : new String[]{"goods_price", "show_price", "goods_promotion_price", "goods_origin_price", "goods_original_price"}) gr.put(k, m(r.getDoubleValue(k)));
            group(st, gr, "goods_list", true);
            st.put("store_goods_total", st.getDoubleValue("store_goods_total") + rowTotal(r));
            st.put("store_origin_price", st.getDoubleValue("store_origin_price") + rowOrigin(r));
            st.put("total_discount_amount", st.getDoubleValue("total_discount_amount") + rowOrigin(r) - rowTotal(r));
            st.put("total_cashback_amount", st.getDoubleValue("total_cashback_amount") + rowCashback(r));
            origin += rowOrigin(r);
            total += rowTotal(r);
            cashback += rowCashback(r);
        }
        JSONObject d = new JSONObject(true);
        JSONObject ad = null;
        for (JSONObject x : list(u, "addresses")) if (ad == null || "1".equals(x.getString("is_default"))) ad = x;
        if (ad != null) d.put("address_info", o("address_id", ad.getString("address_id"), "true_name", ad.getString("true_name"), "mob_phone", ad.getString("mob_phone"),
                "area_info", ad.getString("area_info"), "address", ad.getString("address"), "pincode", ad.getString("pincode"), "landmark", ad.getString("landmark")));
        d.put("default_info", o("true_name", u.getString("shop_owner"), "mob_phone", u.getString("phone"), "area_id", u.getString("area_id"),
                "city_id", u.getString("city_id"), "area_info", u.getString("area_info")));
        d.put("member_wallet", m(u.getDoubleValue("wallet")));
        d.put("order_original_amount", m(origin + ship));
        d.put("order_discount_amount", m(origin - total));
        d.put("order_cashback_amount", m(cashback));
        d.put("order_shipping_fee", m(ship));
        d.put("order_amount", m(total + ship));
        d.put("currency", currency);
        d.put("vat_hash", rand(16, ALNUM));
        d.put("freight_hash", rand(16, ALNUM));
        d.put("address_api", o("offpay_hash", rand(16, ALNUM), "offpay_hash_batch", rand(16, ALNUM), "allow_offpay", "1", "allow_deposit", "1", "content", freight));
        for (JSONObject inv : list(u, "invoices"))
            if (inv.getBooleanValue("is_default")) d.put("inv_info", o("inv_id", inv.getString("inv_id"), "inv_title", inv.getString("inv_title"), "content", inv.getString("inv_content")));
        for (String sid : storeList.keySet()) tiers(storeList.getJSONObject(sid));
        d.put("store_cart_list", storeList);
        d.put("ifshow_offpay", true);
        return ok(d);
    }

    private JSONObject buyStep2(JSONObject u, Map<String, String> p) {
        List<JSONObject> rows = checkoutRows(u, p);
        JSONArray shortGoods = new JSONArray(), shortBls = new JSONArray();
        for (JSONObject r : rows) {
            if (r.getBooleanValue("is_valid")) continue;
            if (r.containsKey("bl_id")) shortBls.add(r.getString("bl_id"));
            else shortGoods.add(r.getString("goods_id"));
        }
        if (!shortGoods.isEmpty() || !shortBls.isEmpty()) {
            Fail f = fail("Some goods can't be bought now");
            f.reply = err("Some goods are out of stock or can't be bought now");
            f.reply.put("goods", shortGoods);
            f.reply.put("bls", shortBls);
            throw f;
        }
        if (!p.containsKey("address_id")) throw fail("Please add a shipping address");
        JSONObject ad = address(u, p.get("address_id"));
        if (!areas.containsKey(ad.getString("area_id"))) throw fail("This address is no longer served");
        // Any pay_name other than "deposit" is treated as cash on delivery, and that order starts
        // in state 20 (to be shipped). A deposit order starts at state 10 and stays there until
        // pay() is called, since no payment service is contacted.
        String pay = "deposit".equals(p.get("pay_name")) ? "deposit" : "offline";
        JSONObject inv = invoice(u, p.get("invoice_id"));
        Map<String, String> notes = new HashMap<>();
        for (String part : p.getOrDefault("pay_message", "").split(",")) {
            int i = part.indexOf('|');
            if (i > 0) notes.put(part.substring(0, i), part.substring(i + 1));
        }
        double wallet = Math.max(0, Math.min(num(p.getOrDefault("use_wallet", "0")), u.getDoubleValue("wallet")));
        Map<String, List<JSONObject>> byStore = new LinkedHashMap<>();
        for (JSONObject r : rows) byStore.computeIfAbsent(storeOf(r), k -> new ArrayList<>()).add(r);
        // pay_sn is the current time in milliseconds plus three random digits, and it is shared by
        // all orders of one checkout. Each order_sn drops the first two characters of pay_sn and
        // appends the count of orders so far, so two stores in one checkout get different numbers.
        String paySn = String.valueOf(System.currentTimeMillis()) + rand(3, "0123456789");
        JSONArray out = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> e : byStore.entrySet()) {
            JSONObject st = stores.get(e.getKey());
            double origin = 0, total = 0, cb = 0, ship = st.getDoubleValue("freight");
            JSONArray gl = new JSONArray(), outGoods = new JSONArray();
            for (JSONObject r : e.getValue()) {
                origin += rowOrigin(r);
                total += rowTotal(r);
                cb += rowCashback(r);
                int n = r.getIntValue("goods_num");
                if (r.containsKey("bl_id")) {
                    JSONObject b = bundles.get(r.getString("bl_id"));
                    b.put("stock", b.getIntValue("stock") - n);
                } else {
                    JSONObject g = goods.get(r.getString("goods_id"));
                    g.put("stock", g.getIntValue("stock") - n);
                    g.put("salenum", g.getIntValue("salenum") + n);
                }
                gl.add(o("goods_id", r.getString("goods_id"), "goods_name", r.getString("goods_name"), "gc_name", r.getString("gc_name"),
                        "image", r.getString("goods_image_url"), "num", n, "price", r.getDoubleValue("goods_price"), "type",
                        r.containsKey("bl_id") ? "4" : goodsType(r.getString("promotion")), "bl_id", r.containsKey("bl_id") ? r.getString("bl_id") : "0",
                        "bl_goods", r.getJSONArray("bl_goods_list")));
                outGoods.add(o("goods_id", r.getString("goods_id"), "goods_name", r.getString("goods_name"), "gc_name", r.getString("gc_name"),
                        "goods_price", r.getDoubleValue("goods_price"), "goods_num", n));
                if (r.containsKey("cart_id")) u.getJSONArray("cart").removeIf(x -> ((JSONObject) x).getString("cart_id").equals(r.getString("cart_id")));
            }
            // Wallet money is applied store by store, in map order. With 50 to use and store
            // totals of 30 and 40, the first order uses 30 and the second uses 20. The member's
            // wallet falls by those amounts with no payment step.
            double used = Math.min(wallet, total + ship);
            wallet -= used;
            u.put("wallet", u.getDoubleValue("wallet") - used);
            JSONObject od = o("order_id", id(), "order_sn", paySn.substring(2) + orders.size(), "pay_sn", paySn, "member_id", u.getString("member_id"),
                    "store_id", st.getString("id"), "store_name", st.getString("name"), "store_phone", st.getString("phone"),
                    "state", "offline".equals(pay) ? 20 : 10, "add_time", now(), "payment_time", 0L, "finnshed_time", 0L,
                    "payment_code", pay, "payment_name", "offline".equals(pay) ? "COD" : "Deposit", "order_message", notes.getOrDefault(st.getString("id"), ""),
                    "reciver_name", ad.getString("true_name"), "reciver_phone", ad.getString("mob_phone"),
                    "reciver_addr", ad.getString("area_info") + " " + ad.getString("address"),
                    "invoice", inv == null ? "" : inv.getString("inv_title") + " " + inv.getString("inv_content"), "if_evaluation", false,
                    "origin", origin, "discount", origin - total, "cashback", cb, "shipping", ship, "wallet", used, "amount", total + ship - used, "goods", gl);
            od.put("latitude", p.getOrDefault("latitude", ""));
            od.put("longitude", p.getOrDefault("longitude", ""));
            orders.add(od);
            if (od.getIntValue("state") == 20) u.put("order_unship_message", true);
            addMessage(u.getString("member_id"), "Order " + od.getString("order_sn") + " placed", "Thank you for your order.", 2, "", orderUrl(od));
            out.add(o("order_id", od.getString("order_id"), "order_sn", od.getString("order_sn"), "pay_sn", paySn, "payment_code", pay,
                    "order_amount", od.getDoubleValue("amount"), "shipping_fee", ship, "tax", 0, "discount", origin - total, "origin_price", origin, "goods_list", outGoods));
        }
        JSONObject r = ok(out.size() == 1 ? out.get(0) : out);
        r.put("goods", new JSONArray());
        r.put("bls", new JSONArray());
        return r;
    }

    private static final Map<String, Integer> STATES = Map.of("state_unpaid", 10, "state_pay", 20, "state_send", 30, "state_complete", 40, "state_cancel", 0);

    private String stateDesc(int s) {
        switch (s) {
            case 10: return "Unpaid";
            case 20: return "To be shipped";
            case 30: return "Shipped";
            case 40: return "Completed";
            default: return "Cancelled";
        }
    }

    private JSONArray orderGoods(JSONObject od, boolean detail) {
        JSONArray a = new JSONArray();
        for (JSONObject g : list(od, "goods")) {
            JSONObject x = o("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"), "goods_num", g.getString("num"),
                    "goods_price", m(g.getDoubleValue("price")), "goods_show_price", m(g.getDoubleValue("price")), "currency", currency,
                    "goods_type", g.getString("type"), "bl_id", g.getString("bl_id"));
            x.put(detail ? "image_url" : "goods_image_url", g.getString("image"));
            if (!"0".equals(g.getString("bl_id"))) {
                JSONArray bl = new JSONArray();
                for (JSONObject m : list(g, "bl_goods"))
                    bl.add(o("goods_id", m.get("goods_id"), "goods_name", m.get("goods_name"), "goods_image", m.get("goods_image"),
                            "bl_num", m.get("bl_num"), "show_price", m.get("show_price"), "is_master", m.getBooleanValue("is_master") ? "1" : "0"));
                x.put("bl_goods_list", bl);
            }
            a.add(x);
        }
        return a;
    }

    private JSONObject orderList(JSONObject u, Map<String, String> p) {
        Integer want = STATES.get(p.getOrDefault("state_type", "state_all"));
        String q = p.containsKey("order_key") ? p.get("order_key").toLowerCase(Locale.ROOT) : null;
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject od = orders.get(i);
            if (!od.getString("member_id").equals(u.getString("member_id"))) continue;
            int st = od.getIntValue("state");
            if (want != null && (want == 0 ? st != 0 && st != 50 : st != want)) continue;
            if (q != null && !od.toJSONString().toLowerCase(Locale.ROOT).contains(q)) continue;
            groups.computeIfAbsent(od.getString("pay_sn"), k -> new JSONArray()).add(o("order_id", od.getString("order_id"),
                    "order_sn", od.getString("order_sn"), "pay_sn", od.getString("pay_sn"), "store_name", od.getString("store_name"),
                    "state_desc", stateDesc(st), "currency", currency, "order_amount", m(od.getDoubleValue("amount")),
                    "shipping_fee", m(od.getDoubleValue("shipping")), "order_state", String.valueOf(st), "add_time", time(od.getLongValue("add_time")),
                    "extend_order_goods", orderGoods(od, false)));
        }
        List<JSONArray> all = new ArrayList<>(groups.values());
        int size = 10, page = Math.max(1, integer(p.get("curpage"), 1));
        JSONArray a = new JSONArray();
        for (JSONArray g : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) a.add(o("order_list", g));
        return more(o("order_group_list", a), page * size < all.size());
    }

    private JSONObject orderInfo(JSONObject od) {
        int st = od.getIntValue("state");
        return o("order_id", od.getString("order_id"), "order_sn", od.getString("order_sn"), "add_time", time(od.getLongValue("add_time")),
                "payment_time", time(od.getLongValue("payment_time")), "shipping_time", time(od.getLongValue("shipping_time")),
                "finnshed_time", time(od.getLongValue("finnshed_time")), "payment_name", od.getString("payment_name"),
                "order_message", od.getString("order_message"), "reciver_name", od.getString("reciver_name"), "reciver_phone", od.getString("reciver_phone"),
                "reciver_addr", od.getString("reciver_addr"), "store_name", od.getString("store_name"), "store_phone", od.getString("store_phone"),
                "state_desc", stateDesc(st), "order_state", String.valueOf(st), "currency", currency,
                "order_amount", m(od.getDoubleValue("amount")), "order_origin_amount", m(od.getDoubleValue("origin")),
                "shipping_fee", m(od.getDoubleValue("shipping")), "pay_wallet_amount", m(od.getDoubleValue("wallet")),
                "order_discount_amount", m(od.getDoubleValue("discount")), "order_cashback_amount", m(od.getDoubleValue("cashback")),
                "invoice", od.getString("invoice"), "latitude", od.getString("latitude"), "longitude", od.getString("longitude"),
                "if_evaluation", st == 40 && od.getBooleanValue("if_evaluation"),
                "store_presales", o("num", stores.get(od.getString("store_id")).getString("chat")), "goods_list", orderGoods(od, true));
    }

    // ------------------------------------------------------------------ images, captcha, APK

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    /** Draws the digits of text with a 3x5 bitmap font; other characters leave a gap. */
    private static void digits(Graphics2D g, String text, int x, int y, int scale, Random jitter) {
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                int dy = jitter == null ? 0 : jitter.nextInt(scale * 2) - scale;
                String bits = DIGITS[c - '0'];
                for (int i = 0; i < 15; i++) if (bits.charAt(i) == '1') g.fillRect(x + (i % 3) * scale, y + dy + (i / 3) * scale, scale, scale);
            }
            x += 4 * scale;
        }
    }

    private static byte[] png(BufferedImage im) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(im, "png", bos);
        return bos.toByteArray();
    }

    private void image(HttpExchange ex, String file) throws IOException {
        String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
        if (uploads.containsKey(name)) {
            send(ex, 200, "image/png", uploads.get(name));
            return;
        }
        byte[] b = pngs.get(name);
        if (b == null) {
            // Images are generated 160x160 PNGs, not stored pictures. The colour comes from the
            // name's hash and the digits of the name are drawn on it, so a name always gives the
            // same image, cached in pngs after the first request.
            BufferedImage im = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            // The trailing "-n" is removed before hashing. The extra gallery images of one goods
            // ("g12-2", "g12-3") therefore share the colour of "g12" while showing different
            // digits.
            int h = name.replaceAll("-\\d+$", "").hashCode();
            Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f + ((h >> 16) & 0xff) / 1024f, 0.75f);
            g.setColor(c);
            g.fillRect(0, 0, 160, 160);
            g.setColor(Color.WHITE);
            digits(g, name.replaceAll("[^0-9-]", "").replace('-', ' ').trim(), 12, 60, 8, null);
            g.dispose();
            pngs.put(name, b = png(im));
        }
        ex.getResponseHeaders().set("Cache-Control", "max-age=3600");
        send(ex, 200, "image/png", b);
    }

    private void captchaImage(HttpExchange ex, Map<String, String> p) throws IOException {
        String k = p.get("k");
        if (k == null) k = rand(16, ALNUM);
        // The same k always gives the same code. The noise lines and the digit jitter come from a
        // Random seeded with k's hash, so reloading one key draws the identical picture.
        String[] c = captchas.computeIfAbsent(k, x -> new String[]{rand(4, "0123456789"), rand(12, ALNUM)});
        BufferedImage im = new BufferedImage(130, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 130, 48);
        Random r = new Random(k.hashCode());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(r.nextInt(0xFFFFFF)).brighter());
            g.drawLine(r.nextInt(130), r.nextInt(48), r.nextInt(130), r.nextInt(48));
        }
        g.setColor(new Color(0x1F3A93));
        digits(g, c[0], 12, 12, 5, r);
        g.dispose();
        // The cookie name joins "seccode" and the key, so each captcha key has its own cookie. Its
        // value is the second element of the captcha entry, which send_reset_email compares with
        // nchashCookie.
        ex.getResponseHeaders().add("Set-Cookie", "seccode" + k + "=" + c[1] + "; Path=/");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        send(ex, 200, "image/png", png(im));
    }

    private void apk(HttpExchange ex) throws IOException {
        if (apk == null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bos)) {
                // The package is a zip holding a README and 1200 KiB of random padding, not an
                // installable app. The padding is seeded with 7, so every build has the same bytes
                // and size, which lets download progress and resumed ranges be tested.
                z.putNextEntry(new ZipEntry("README.txt"));
                z.write(("Stand-in update package, version " + seed.getJSONObject("version").getString("versionname") + "\n").getBytes(UTF_8));
                z.putNextEntry(new ZipEntry("assets/padding.bin"));
                byte[] pad = new byte[1200 * 1024];
                new Random(7).nextBytes(pad);
                z.write(pad);
            }
            apk = bos.toByteArray();
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = apk.length - 1;
        // Only a single "bytes=from-to" range is read. "bytes=100-" sends from byte 100 to the
        // end, and "bytes=0-99" sends 100 bytes. Any Range header, even one in another form, gets
        // status 206, and an unreadable form leaves the bounds at the whole file.
        if (range != null && range.startsWith("bytes=")) {
            String[] fr = range.substring(6).split("-", -1);
            from = Math.min(integer(fr[0], 0), apk.length);
            if (fr.length > 1 && !fr[1].isEmpty()) to = Math.min(integer(fr[1], to), apk.length - 1);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int status = 200;
        if (range != null) {
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        // When from is past to, for example a start equal to the file length, the slice is empty
        // and send() answers with no body.
        send(ex, status, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(apk, from, Math.max(from, to + 1)));
    }

    private static byte[] multipartFile(byte[] body, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return null;
        byte[] boundary = ("\r\n--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim()).getBytes(UTF_8);
        String s = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int part = s.indexOf("filename=");
        if (part < 0) part = s.indexOf("Content-Type: image");
        if (part < 0) return null;
        int start = s.indexOf("\r\n\r\n", part);
        int end = s.indexOf(new String(boundary, java.nio.charset.StandardCharsets.ISO_8859_1), start);
        if (start < 0 || end < 0) return null;
        return java.util.Arrays.copyOfRange(body, start + 4, end);
    }

    // ------------------------------------------------------------------ H5 pages

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * H5 pages are minimal HTML built here from the seed and the live state. Only the listed paths
     * carry content; any other path gets a page titled after its file name with one fixed line of
     * text.
     */
    private void page(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        StringBuilder b = new StringBuilder();
        String title;
        JSONObject g = goods.get(String.valueOf(p.get("goods_id")));
        JSONObject u = userByKey(p.get("key"));
        JSONObject pages = seed.getJSONObject("pages");
        if (path.endsWith("/product_info_double.html") && g != null) {
            title = g.getString("name");
            b.append("<img src=\"").append(img("g" + g.getString("id"))).append("\" width=\"160\"><p>").append(esc(g.getString("desc"))).append("</p>");
        } else if (path.endsWith("/product_eval_list_double.html") && g != null) {
            title = "Reviews";
            for (JSONObject r : list(g, "reviews"))
                b.append("<p><b>").append(esc(r.getString("user"))).append("</b> ").append("*****".substring(0, Math.max(1, Math.min(5, r.getIntValue("score")))))
                        .append("<br>").append(esc(r.getString("text"))).append("</p>");
            if (list(g, "reviews").isEmpty()) b.append("<p>No reviews yet.</p>");
        } else if (path.endsWith("/member/document.html")) {
            title = "User agreement";
            b.append("<p>").append(esc(pages.getString("document"))).append("</p>");
        } else if (path.endsWith("/member/about.html")) {
            title = "About";
            b.append("<p>").append(esc(pages.getString("about"))).append("</p>");
        } else if (path.endsWith("/article_list.html")) {
            title = "Help center";
            for (JSONObject a : list(pages, "articles")) b.append("<h3>").append(esc(a.getString("title"))).append("</h3><p>").append(esc(a.getString("text"))).append("</p>");
        } else if (path.endsWith("/member/member_evaluation.html")) {
            title = "Customer reviews";
            JSONObject od = order(p.get("order_id"));
            if (u == null || od == null || !od.getString("member_id").equals(u.getString("member_id"))) b.append("<p>Please login.</p>");
            else if (p.containsKey("comment") && od.getIntValue("state") == 40 && od.getBooleanValue("if_evaluation")) {
                for (JSONObject row : list(od, "goods")) {
                    JSONObject rg = goods.get(row.getString("goods_id"));
                    if (!rg.containsKey("reviews")) rg.put("reviews", new JSONArray());
                    rg.getJSONArray("reviews").add(o("user", u.getString("username"), "score", Math.max(1, Math.min(5, integer(p.get("score"), 5))), "text", p.get("comment")));
                }
                od.put("if_evaluation", false);
                b.append("<p>Thank you for your review.</p>");
            } else if (od.getIntValue("state") == 40 && od.getBooleanValue("if_evaluation")) {
                b.append("<p>Order ").append(od.getString("order_sn")).append("</p><form method=\"post\"><input type=\"hidden\" name=\"order_id\" value=\"")
                        .append(esc(od.getString("order_id"))).append("\">Score <select name=\"score\"><option>5</option><option>4</option><option>3</option>")
                        .append("<option>2</option><option>1</option></select><br><textarea name=\"comment\"></textarea><br><button>Submit</button></form>");
            } else b.append("<p>This order has no review to give.</p>");
        } else if (path.endsWith("/member/membership.html")) {
            title = "Member centre";
            b.append(u == null ? "<p>Please login.</p>" : "<p>" + esc(u.getString("username")) + ": level " + esc(u.getString("level_name")) + ", "
                    + esc(u.getString("point")) + " points, wallet " + m(u.getDoubleValue("wallet")) + " " + currency + "</p>");
        } else if (path.startsWith("/wap/e")) {
            title = "Message";
            JSONObject all = new JSONObject();
            for (JSONObject msg : messages) all.put(msg.getString("msg_id"), "<h3>" + esc(msg.getString("title")) + "</h3><p>" + esc(msg.getString("text")) + "</p>");
            // All messages are embedded in the page, and a script shows the one named by msg_id in
            // the URL fragment. "</" is escaped so that message text does not end the script
            // element early.
            b.append("<div id=\"m\"></div><script>var all=").append(all.toJSONString().replace("</", "<\\/"))
                    .append(";var id=(location.hash.match(/msg_id=(\\d+)/)||[])[1];document.getElementById('m').innerHTML=all[id]||'<p>Message not found.</p>';</script>");
        } else {
            title = path.replaceAll(".*/", "").replace(".html", "").replace('_', ' ');
            b.append("<p>This page is served by the stand-in server.</p>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body style=\"font-family:sans-serif;padding:12px\"><h2>" + esc(title) + "</h2>" + b + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }
}
