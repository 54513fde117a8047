/*
 * 后台替身 (stand-in for the app's backend, which can't be had): a small working replacement
 * written from the app's own calls. A plain JDK HttpServer on 127.0.0.1; the app reaches it
 * through the JVM's http.proxyHost/http.proxyPort, so every request arrives with an absolute URI
 * and a Host header. HTTPS to TLS_HOSTS comes through https.proxyHost/https.proxyPort: a CONNECT
 * listener ends TLS with a certificate that keytool makes at start (trusted through
 * javax.net.ssl.trustStore) and hands the request inside to the same routing. It routes by host
 * (member., order., other., api., www., img. shop-portal.example, h5api.m.taobao.com, TLS_HOSTS),
 * then by path or by the old gateway's `api:` header.
 * Its state lives in memory (State, seeded from /backend/data.json); every answer is computed
 * from the request and that state. Business errors are HTTP 200 with code/msg; endpoints that
 * need a user answer HTTP 401 without valid credentials (uid + token headers on the gateway,
 * Authorization: Bearer <access_token> on member/order/other).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Each HTTP exchange goes serve → parse → dispatch. parse lowercases the Host header without its
 * port and merges the query and any non-image body into one map, with body keys overwriting query
 * keys. dispatch maps the host to a route key, strips /app/v1 on member/order/other and resolves
 * the user. It then looks up "key METHOD path" before "key path", or "api <header>" on api at "/",
 * and runs the handler while holding the state lock. Unauthorized becomes 401, any other throwable
 * becomes 500, and non-Reply results become JSON 200. The TLS context is built lazily at the first
 * tunnel.
 */
public class ReplacementServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** 应用直连的 HTTPS 主机：京东详情图接口，淘宝联盟 */
    static final String[] TLS_HOSTS = {"jd.open.apith.cn", "pub.alimama.com"};
    private static final String STORE_PASSWORD = "replacement";

    /** 内存中的全部数据（用户、商品、订单、消息、提现……），测试可直接读写 */
    public State state;
    private final HttpServer server;
    private final ServerSocket tunnel;
    private final File keyStore;
    private SSLContext tls;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** 需要登录却没有有效凭证 → HTTP 401（应用视为“登录过期”） */
    static class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    /** 非 JSON 的回答（图片、JSONP、网页） */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 一次请求：主机键、方法、路径、参数（query + form）、请求头和解析出的用户 */
    public static class Req {
        public String host, method, path;
        public Map<String, String> p = new LinkedHashMap<>();
        public Headers headers;
        /** 凭证有效时的当前用户，否则 null */
        public JsonObject user;
        public byte[] body;

        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** 第一个非空参数 */
        public String first(String... keys) {
            for (String k : keys) {
                if (!get(k).isEmpty()) {
                    return get(k);
                }
            }
            return "";
        }

        public boolean has(String k) {
            return p.containsKey(k);
        }

        /** 需要登录的接口调用它 */
        public JsonObject user() {
            if (user == null) {
                throw new Unauthorized();
            }
            return user;
        }

        public String uid() {
            return State.s(user(), "id");
        }

        int pageNo() {
            return Math.max(1, toInt(first("page", "page_no", "toPage"), 1));
        }

        int pageSize() {
            return Math.max(1, toInt(first("pageSize", "limit", "page_size", "pagesize"), 10));
        }
    }

    private ReplacementServer(int port) throws Exception {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
        keyStore = selfSignedKeyStore();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::acceptTunnels);
    }

    /** keytool 在临时目录里做一张 TLS_HOSTS 的自签证书（PKCS12） */
    private static File selfSignedKeyStore() throws IOException {
        File store = new File(Files.createTempDirectory("replacement-tls").toFile(), "hosts.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "hosts",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + TLS_HOSTS[0],
                "-ext", "SAN=dns:" + String.join(",dns:", TLS_HOSTS), "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).inheritIO().start();
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return store;
    }

    /** 第一条隧道时才做：那时 Robolectric 已装上应用所用的 TLS 提供者（Conscrypt），两端用同一个 */
    private synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            try (InputStream in = new FileInputStream(keyStore)) {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(in, STORE_PASSWORD.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, STORE_PASSWORD.toCharArray());
                tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** 回到 data.json 的初始数据（测试类之间用；端口不变） */
    public void reset() {
        state = State.load();
        routes.clear();
        ShopRoutes.register(this);
        UserRoutes.register(this);
    }

    public static ReplacementServer start() {
        return start(0);
    }

    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    /** 让本 JVM 的 HTTP 请求（OkHttp、图片加载器）都走本服务器，HTTPS 走它的 CONNECT 隧道并信任它的证书 */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** 最近一次发给该手机号的短信验证码（也打印在 System.out） */
    public String lastSmsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ReplacementServer listening on 127.0.0.1:" + s.getPort());
    }

    /** key: "host /path", "host METHOD /path" or "api xfz.module.action" */
    void route(String key, Handler h) {
        routes.put(key, h);
    }

    // ------------------------------------------------------------------ HTTP

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket s = tunnel.accept();
                executor.execute(() -> openTunnel(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** CONNECT host:443 → 200；在此结束 TLS，解开的字节原样转给本服务器，它按 Host 头路由 */
    private void openTunnel(Socket raw) {
        try {
            InputStream in = raw.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int c = in.read();
                if (c < 0) {
                    throw new IOException("tunnel closed before CONNECT");
                }
                head.append((char) c);
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket inner = (SSLSocket) tls().getSocketFactory().createSocket(raw, null, raw.getPort(), true);
            inner.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), getPort());
            executor.execute(() -> pipe(plain, inner));
            pipe(inner, plain);
        } catch (IOException e) {
            try {
                raw.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 一个方向的字节；一方结束就关掉两端 */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            readAllInto(a.getInputStream(), b.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(parse(ex));
        } catch (Unauthorized u) {
            reply = json(401, err(401, "登录过期，请重新登录"));
        } catch (Throwable t) {
            t.printStackTrace();
            reply = json(500, err(500, String.valueOf(t)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        r.headers = ex.getRequestHeaders();
        String host = r.headers.getFirst("Host");
        if (host == null) {
            host = uri.getHost() == null ? "" : uri.getHost();
        }
        r.host = host.replaceFirst(":\\d+$", "").toLowerCase();
        r.method = ex.getRequestMethod();
        r.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        parseForm(uri.getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        r.body = body;
        if (body.length > 0 && !String.valueOf(r.headers.getFirst("Content-Type")).startsWith("image/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private Reply dispatch(Req r) throws Exception {
        String host = r.host;
        String key;
        boolean newApi = false;
        if (host.equals("h5api.m.taobao.com")) {
            key = "h5api";
        } else if (Arrays.asList(TLS_HOSTS).contains(host)) {
            key = host;
        } else if (host.equals("avatar.example") || host.equals("img.shop-portal.example")) {
            return r.method.equals("PUT") ? saveAvatar(r) : image(r.path);
        } else if (host.endsWith(".shop-portal.example")) {
            key = host.substring(0, host.indexOf('.'));
            newApi = key.equals("member") || key.equals("order") || key.equals("other");
        } else {
            return json(404, err(404, "unknown host " + host));
        }
        if (newApi && r.path.startsWith("/app/v1/")) {
            r.path = r.path.substring("/app/v1".length());
        }
        r.user = credentials(r, newApi);
        Handler h;
        String api = r.headers.getFirst("api");
        if (key.equals("api") && api != null && r.path.equals("/")) {
            h = routes.get("api " + api);
        } else {
            h = routes.get(key + " " + r.method + " " + r.path);
            if (h == null) {
                h = routes.get(key + " " + r.path);
            }
        }
        if (h == null) {
            System.out.println("[backend] no route: " + r.method + " " + host + r.path + (api == null ? "" : " api=" + api));
            return key.equals("www") ? page(r.path) : json(404, err(404, "no such endpoint"));
        }
        Object out;
        synchronized (state) {
            out = h.handle(r);
        }
        if (out instanceof Reply) {
            return (Reply) out;
        }
        return json(200, out);
    }

    /** 新接口看 Authorization: Bearer，旧网关看 uid + token；无效或缺失则为匿名 */
    private JsonObject credentials(Req r, boolean newApi) {
        String uid;
        if (newApi) {
            String auth = r.headers.getFirst("Authorization");
            uid = auth == null ? null : state.accessTokens.get(auth.replaceFirst("^Bearer\\s+", ""));
        } else {
            String token = r.headers.getFirst("token");
            uid = token == null ? null : state.tokens.get(token);
            if (uid != null && !uid.equals(r.headers.getFirst("uid"))) {
                uid = null;
            }
        }
        return uid == null ? null : state.user(uid);
    }

    private static Reply json(int status, Object o) {
        return Reply.text(status, "application/json; charset=utf-8", GSON.toJson(o));
    }

    /** www.shop-portal.example 上的落地页（活动、商品链接、授权页） */
    private static Reply page(String path) {
        String body = "<html><body><h3>" + path + "</h3>"
                + (path.startsWith("/taoaccredit")
                ? "<a href=\"https://other.rebate-shop.example/taoaccredit?done=1\">授权</a>" : "")
                + "</body></html>";
        return Reply.text(200, "text/html; charset=utf-8", body);
    }

    /** 换头像：UpToken 须是 xfz.user.avatar 发给某用户的凭证（只用一次），图片存在该路径下 */
    private Reply saveAvatar(Req r) {
        synchronized (state) {
            JsonObject u = State.find(state.users, "avatarToken", String.valueOf(r.headers.getFirst("UpToken")));
            if (u == null || r.body.length == 0) {
                return json(401, err(401, "上传凭证无效"));
            }
            u.remove("avatarToken");
            state.avatars.put(r.path, r.body);
            return json(200, ok(r.path));
        }
    }

    /** 占位图：64x64 纯色 PNG，颜色由路径决定，让列表里的图片彼此可分 */
    private synchronized Reply image(String path) throws IOException {
        if (path.endsWith(".mp4")) {
            return json(404, err(404, "no video"));
        }
        byte[] png = state.avatars.containsKey(path) ? state.avatars.get(path) : images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            png = bos.toByteArray();
            images.put(path, png);
        }
        return new Reply(200, "image/png", png);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        readAllInto(in, bos);
        return bos.toByteArray();
    }

    private static void readAllInto(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // ------------------------------------------------------------------ helpers for the routes

    static JsonObject ok(Object data) {
        JsonObject o = err(200, "成功");
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return o;
    }

    static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** obj("k1", v1, "k2", v2 ...) */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    /** 按 "out=in" 或 "name" 取字段；缺失的字段给 ""（应用会把不少字段原样回传，不能为 null） */
    static JsonObject pick(JsonObject src, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            int eq = n.indexOf('=');
            String out = eq < 0 ? n : n.substring(0, eq);
            JsonElement v = src.get(eq < 0 ? n : n.substring(eq + 1));
            o.add(out, v == null || v.isJsonNull() ? GSON.toJsonTree("") : v.deepCopy());
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    /** 当前页（page/page_no + pageSize/limit/page_size/pagesize） */
    static <T> List<T> pageOf(List<T> all, Req r) {
        int size = r.pageSize();
        int from = Math.min(all.size(), (r.pageNo() - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Laravel 分页器的形状（ShareAwardInfo、CircleOfFriendsInfo.HaoyouBean） */
    static JsonObject paginator(List<JsonObject> all, Req r, String url) {
        int size = r.pageSize(), page = r.pageNo();
        int last = Math.max(1, (all.size() + size - 1) / size);
        List<JsonObject> rows = pageOf(all, r);
        int from = (page - 1) * size;
        JsonObject o = obj("current_page", page, "data", array(rows), "first_page_url", url + "?page=1",
                "from", from + 1, "last_page", last, "last_page_url", url + "?page=" + last,
                "path", url, "per_page", String.valueOf(size), "to", from + rows.size(), "total", all.size());
        if (page < last) {
            o.addProperty("next_page_url", url + "?page=" + (page + 1));
        }
        if (page > 1) {
            o.addProperty("prev_page_url", url + "?page=" + (page - 1));
        }
        return o;
    }

    static List<JsonObject> sorted(List<JsonObject> list, String field, boolean asc) {
        List<JsonObject> out = new ArrayList<>(list);
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> State.d(o, field));
        out.sort(asc ? c : c.reversed());
        return out;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list, String timeField) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((JsonObject o) -> State.s(o, timeField)).reversed());
        return out;
    }

    /** 该用户的邀请注册链接（分享链接和邀请二维码都是它） */
    static String registerLink(JsonObject u) {
        return "http://www.shop-portal.example/register?code=" + State.s(u, "uidcode");
    }

    /** 金额/数字 → 数字字符串（应用会 parseDouble / new BigDecimal） */
    static String num(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static double toDouble(String s, double dflt) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        }
        return out;
    }

    static List<String> list(String... items) {
        List<String> out = new ArrayList<>();
        Collections.addAll(out, items);
        return out;
    }
}
