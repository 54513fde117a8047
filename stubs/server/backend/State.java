/*
 * 后台替身的内存状态 (state of the backend stand-in): seeded from the class path resource
 * /backend/data.json with Gson, changed by the requests. Public so that a test can read and set
 * what it needs (users, orders, messages, withdrawals, SMS codes, sessions, counters).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String IMG = "http://img.shop-portal.example/";

    public JsonObject settings;
    public List<JsonObject> categories, goods, slides, promotions, communityTabs, posts, bursts;
    public List<JsonObject> users, orders, incomes, withdrawals, messages, mallNav, malls;
    /** 手机号 → 最近发出的短信验证码 */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** 旧网关 token → uid；登录一步的 la_sign → uid；新接口 access_token → uid；找回密码 token → 手机号 */
    public final Map<String, String> tokens = new ConcurrentHashMap<>(), signs = new ConcurrentHashMap<>(),
            accessTokens = new ConcurrentHashMap<>(), resetTokens = new ConcurrentHashMap<>();
    /** 用户换上的头像：路径 → 图片 */
    public final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** 统计类接口的计数（"pddPoint.1"、"share.2"、"buylog.<pid>"……） */
    public final Map<String, Integer> counters = new ConcurrentHashMap<>();

    static State load() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            resolveDates(root);
            State st = new State();
            st.settings = root.getAsJsonObject("settings");
            st.categories = list(root, "categories");
            st.goods = list(root, "goods");
            st.slides = list(root, "slides");
            st.promotions = list(root, "promotions");
            st.communityTabs = list(root, "communityTabs");
            st.posts = list(root, "posts");
            st.bursts = list(root, "bursts");
            st.users = list(root, "users");
            st.orders = list(root, "orders");
            st.incomes = list(root, "incomes");
            st.withdrawals = list(root, "withdrawals");
            st.messages = list(root, "messages");
            st.mallNav = list(root, "mallNav");
            st.malls = list(root, "malls");
            st.goods.forEach(State::deriveGoods);
            st.categories.forEach(c -> c.addProperty("img", IMG + "cat/" + s(c, "catid") + ".png"));
            st.malls.forEach(m -> m.addProperty("img", IMG + "mall/" + s(m, "ID") + ".png"));
            return st;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load /backend/data.json", e);
        }
    }

    /** 图片、券后价、领券链接、商品链接都由商品号推出 */
    private static void deriveGoods(JsonObject g) {
        String id = s(g, "data_id");
        int laiyuan = i(g, "laiyuan");
        g.addProperty("img", IMG + "goods/" + id + ".png");
        JsonArray small = new JsonArray();
        for (int n = 1; n <= 3; n++) {
            small.add(IMG + "goods/" + id + "_" + n + ".png");
        }
        g.add("small_images", small);
        g.addProperty("quanhoujia", ReplacementServer.num(d(g, "price") - d(g, "quan_price")));
        g.addProperty("lq_url", d(g, "quan_price") > 0 ? "http://www.shop-portal.example/coupon/" + id : "");
        g.addProperty("url", laiyuan == 2 ? "https://item.m.jd.com/product/" + id + ".html"
                : laiyuan == 3 ? "http://www.shop-portal.example/pdd/" + id
                : "https://detail.tmall.com/item.htm?id=" + id);
        for (String k : new String[]{"tuijian", "isshare", "bankuai"}) {
            if (!g.has(k)) {
                g.addProperty(k, "0");
            }
        }
    }

    /** "@-3d" / "@-1m"：服务器启动前 3 天 / 1 个月（该月 10 日）的时间 */
    private static void resolveDates(JsonElement e) {
        Pattern p = Pattern.compile("@-(\\d+)([dm])");
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                Matcher m = v.isJsonPrimitive() ? p.matcher(v.getAsString()) : null;
                if (m != null && m.matches()) {
                    en.setValue(new JsonPrimitive(ago(Integer.parseInt(m.group(1)), m.group(2))));
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(State::resolveDates);
        }
    }

    private static String ago(int n, String unit) {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        return (unit.equals("d") ? now.minusDays(n) : now.minusMonths(n).withDayOfMonth(10).withHour(10)).format(TIME);
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    private static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> out = new ArrayList<>();
        root.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    // ------------------------------------------------------------------ lookups

    public JsonObject user(String uid) {
        return find(users, "id", uid);
    }

    /** 账号可以是用户名或手机号 */
    public JsonObject userByLogin(String login) {
        for (JsonObject u : users) {
            if (!login.isEmpty() && (s(u, "ddusername").equals(login) || s(u, "mobile").equals(login))) {
                return u;
            }
        }
        return null;
    }

    public JsonObject goods(String dataId) {
        return find(goods, "data_id", dataId);
    }

    public JsonObject order(String orderId) {
        return find(orders, "orderId", orderId);
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    void count(String key) {
        counters.merge(key, 1, Integer::sum);
    }

    // ------------------------------------------------------------------ field access

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        return ReplacementServer.toDouble(s(o, k), 0);
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }
}
