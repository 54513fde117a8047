/*
 * 后台替身的商品与内容接口 (goods, search, banners, community, links, malls, settings) of the
 * backend stand-in. Every list is filtered, sorted and paged from State.goods and the other
 * seeded lists; links are made from the goods and the caller.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static backend.ReplacementServer.*;
import static backend.State.d;
import static backend.State.i;
import static backend.State.s;

/**
 * register binds every handler to the State present at that call, so reset() has to call it again.
 * Goods lists all follow one chain. Predicates narrow State.goods: laiyuan 1, 2 or 3 picks a
 * platform, an empty or "0" cid matches all, and price bounds apply to quanhoujia. sortBy turns a
 * sort name into a field or falls back to "sort" descending, pageOf cuts the page, and pick shapes
 * each row, giving "" for missing fields. Lookups through seen() also move the goods id to the
 * front of the logged-in user's tracks. Promotion codes come from a hash of the goods id, plus the
 * user id on /taourl.
 */
class ShopRoutes {

    private final State st;

    private ShopRoutes(State st) {
        this.st = st;
    }

    static void register(ReplacementServer srv) {
        ShopRoutes g = new ShopRoutes(srv.state);
        State st = srv.state;
        // ---------------------------------------------------------- 设置、版本、活动
        srv.route("other /version", r -> ok(st.settings.get("version")));
        srv.route("other /geturl", r -> ok(g.settings("")));
        srv.route("api xfz.content.setUrl", r -> ok(g.settings("")));
        srv.route("other /setturl", r -> ok(g.settings(r.get("q"))));
        srv.route("other /huodong", r -> {
            // 新人提示只给未登录（新）用户
            JsonObject n = st.settings.getAsJsonObject("newUserNotice").deepCopy();
            n.addProperty("onoff", r.user == null ? i(n, "onoff") : 0);
            return ok(n);
        });
        srv.route("api xfz.content.downApp", r -> ok(s(st.settings, "download")));
        // 新版安装包（APK 即 zip），内含它的版本号
        JsonObject version = st.settings.getAsJsonObject("version");
        srv.route("www " + java.net.URI.create(s(version, "download")).getPath(), r -> {
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bos)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
                zip.write(s(version, "version").getBytes("UTF-8"));
            }
            return new Reply(200, "application/vnd.android.package-archive", bos.toByteArray());
        });
        srv.route("api xfz.tao.tmallmucket", r -> ok(s(st.settings, "tmallMarket")));
        srv.route("api xfz.tao.tmall", r -> ok(st.settings.get("tmall")));
        srv.route("api xfz.index.jxactive", r -> ok(obj("res", array(st.promotions))));
        srv.route("api xfz.search.hot", r -> ok(obj("list", g.slides("4"))));
        srv.route("other /banners", r -> {
            JsonObject data = obj("if_see", i(st.settings, "if_see"), "tkljump", i(st.settings, "tkljump"),
                    "yaoqingma", s(r.user, "uidcode"), "tanChuang", 0, "host", "", "slides", g.slides(r.get("type")));
            return ok(data);
        });

        // ---------------------------------------------------------- 商品列表
        srv.route("other /akbgoods", r -> {
            String code = r.get("code"), category = r.get("category");
            Predicate<JsonObject> p;
            if (!r.get("bankuai").isEmpty()) {
                p = x -> s(x, "bankuai").equals(r.get("bankuai"));
            } else if (r.get("tuijian").equals("1")) {
                p = x -> s(x, "tuijian").equals("1");
            } else if (code.equals("hot")) {
                p = x -> i(x, "hot") == 1 && (r.get("laiyuan").isEmpty() || s(x, "laiyuan").equals(r.get("laiyuan")));
            } else {
                p = byCode(code.isEmpty() ? category : code).and(byCid(r.get("cid")));
            }
            List<JsonObject> all = sortBy(filter(st.goods, p.and(priceRange(r.get("start"), r.get("end")))),
                    r.get("orderby"), r.get("sortby"));
            JsonArray items = new JsonArray();
            pageOf(all, r).forEach(x -> items.add(row2(x)));
            return ok(obj("current_page", r.pageNo(), "if_see", i(st.settings, "if_see"), "total", all.size(),
                    "items", items, "nav", g.nav(code.isEmpty() ? category : code)));
        });
        srv.route("api xfz.index.homepage", r -> {
            String code = r.get("type").equals("2") ? "jiu" : r.get("type").equals("4") ? "jd"
                    : r.get("type").equals("5") ? "pdd" : "quan";
            return g.commodityInfo(sortBy(filter(st.goods, byCode(code).and(byCid(r.get("cid")))), r.get("order"), "desc"), r, code);
        });
        srv.route("api xfz.index.cidGoods", r -> {
            String laiyuan = r.get("laiyuan_type");
            return g.commodityInfo(sortBy(filter(st.goods, byCid(r.get("cid"))
                    .and(x -> laiyuan.isEmpty() || laiyuan.equals("0") || s(x, "laiyuan").equals(laiyuan))), "", ""), r, null);
        });
        srv.route("api xfz.tao.taolike", r -> g.commodityInfo(sortBy(filter(st.goods,
                x -> i(x, "laiyuan") == 1 && s(x, "tuijian").equals("1")), "", ""), r, null));
        srv.route("api xfz.track.gettracks", r -> {
            List<JsonObject> seen = new ArrayList<>();
            strings(r.user(), "tracks").forEach(id -> {
                if (st.goods(id) != null) {
                    seen.add(st.goods(id));
                }
            });
            return g.commodityInfo(seen, r, null);
        });

        // ---------------------------------------------------------- 搜索
        srv.route("other /taosearch", r -> {
            if (g.forbidden(r.get("q"))) {
                return err(1, "关键词含敏感词");
            }
            String sort = r.get("sort");
            List<JsonObject> all = sortBy(filter(st.goods, platform(1).and(keyword(r.get("q")))
                            .and(priceRange(r.get("start_price"), r.get("end_price"))).and(coupon(r.get("has_coupon").equals("true")))),
                    sort.replaceFirst("_(asc|des)$", ""), sort.endsWith("_asc") ? "asc" : "desc");
            JsonArray list = new JsonArray();
            pageOf(all, r).forEach(x -> list.add(pick(x, "title", "coupon=quan_price", "price", "sale=sell",
                    "shopTitle=nick", "img", "shopid=data_id", "fanli_je")));
            return ok(obj("if_see", i(st.settings, "if_see"), "list", list));
        });
        srv.route("other /pddsearch", r -> {
            String t = r.get("sort_type");
            String field = t.equals("5") || t.equals("6") ? "sell" : t.equals("3") || t.equals("4") ? "price" : "";
            List<JsonObject> all = sortBy(filter(st.goods, platform(3).and(keyword(r.get("q")))
                            .and(priceRange(r.get("start_price"), r.get("end_price"))).and(coupon(r.get("with_coupon").equals("true")))),
                    field, t.equals("5") || t.equals("3") ? "asc" : "desc");
            JsonArray items = new JsonArray();
            pageOf(all, r).forEach(x -> items.add(pick(x, "title", "coupon=quan_price", "quanhoujia", "price", "sale=sell",
                    "shopTitle=nick", "img", "shopid=data_id", "fanli_je")));
            return ok(obj("items", items));
        });
        srv.route("other GET /jdsearch", r -> {
            List<JsonObject> all = sortBy(filter(st.goods, platform(2).and(keyword(r.get("q"))).and(coupon(r.get("isCoupon").equals("1")))),
                    r.get("sortName"), r.get("sort"));
            JsonArray rows = new JsonArray();
            pageOf(all, r).forEach(x -> rows.add(pick(x, "title", "data_id", "img", "nick", "lq_url", "fanli_je", "price",
                    "quan_price", "quanhoujia", "sell")));
            return ok(rows);
        });
        srv.route("api xfz.tao.forbidword", r -> {
            String kw = r.get("kw");
            for (String w : strings(st.settings, "forbidWords")) {
                kw = kw.replace(w, "");
            }
            return kw.trim().isEmpty() ? err(-20004, "该关键词无法搜索") : ok(kw.trim());
        });

        // ---------------------------------------------------------- 详情（登录用户的足迹也记在这里）
        srv.route("api xfz.tao.taoImg", r -> {
            JsonObject x = g.seen(r, r.get("pid"));
            return x == null ? err(1, "商品不存在或已下架") : ok(obj("img", g.images(x)));
        });
        srv.route("other /jdCarousel", r -> {
            JsonObject x = g.seen(r, r.get("sku"));
            return x == null ? err(1, "商品不存在或已下架") : ok(obj("item", g.images(x)));
        });
        // 京东详情图接口：code 1 + 图片地址；查无此商品时不给 code 1（应用提示暂无数据）
        srv.route("jd.open.apith.cn /union/getGoodsDetail", r -> {
            JsonObject x = st.goods(r.get("id"));
            return x == null ? obj("code", 0, "msg", "暂无数据", "data", list()) : obj("code", 1, "msg", "成功", "data", g.images(x));
        });
        // 淘宝联盟要联盟账号登录（登录服务不重建）：答未登录的访客，不发 _tb_token_，淘宝搜索于是走接口
        srv.route("pub.alimama.com /items/search.json", r -> obj("info", obj("ok", false, "message", "请先登录")));
        srv.route("api xfz.pdd.goodsinfo", r -> {
            JsonObject x = g.seen(r, r.get("pid"));
            if (x == null) {
                return err(1, "商品不存在或已下架");
            }
            JsonObject data = pick(x, "title", "fanli_je", "sell", "price_jian=quan_price", "discount_price=price", "quanhoujia");
            data.add("images", GSON.toJsonTree(g.images(x)));
            return ok(data);
        });
        srv.route("h5api /h5/mtop.taobao.detail.getdesc/6.0/", r -> {
            String id = s(new JsonParser().parse(r.get("data").isEmpty() ? "{}" : r.get("data")).getAsJsonObject(), "id");
            JsonArray pages = new JsonArray();
            if (st.goods(id) != null) {
                for (int n = 1; n <= 3; n++) {
                    pages.add("<img>//img.alicdn.com/imgextra/i1/" + id + "_" + n + ".jpg</img>");
                }
            }
            JsonObject body = obj("api", "mtop.taobao.detail.getdesc", "v", "6.0",
                    "ret", list("SUCCESS::调用成功"), "data", obj("wdescContent", obj("pages", pages)));
            String cb = r.get("callback").isEmpty() ? "mtopjsonp1" : r.get("callback");
            return Reply.text(200, "application/javascript; charset=utf-8", cb + "(" + GSON.toJson(body) + ")");
        });

        // ---------------------------------------------------------- 推广链接
        srv.route("other /taourl", r -> {
            JsonObject u = r.user();
            JsonObject x = st.goods(r.get("shopid"));
            if (x == null || i(x, "laiyuan") != 1) {
                return err(1, "商品不存在或已下架");
            }
            String tag = r.get("tag");
            if ((tag.equals("1") || tag.equals("2")) && strings(u, "specialAuth").isEmpty()) {
                u.addProperty("pendingAuth", "1");
                return err(-10004, "http://www.shop-portal.example/taoaccredit?tag=1&uid=" + s(u, "id"));
            }
            String kl = g.kl(s(x, "data_id") + s(u, "id"));
            // 分享页从链接的 ?kl=(…) 里取淘口令
            return ok(obj("url", "http://www.shop-portal.example/item/" + s(x, "data_id") + "?kl=(" + kl + ")&u=" + s(u, "id"),
                    "kl", kl, "shortkl", kl, "quan", s(x, "quan_price"), "tkljump", i(st.settings, "tkljump"),
                    "fanli_je", s(x, "fanli_je")));
        });
        srv.route("api xfz.tao.kling", r -> {
            JsonObject x = st.goods(r.get("pid"));
            if (x == null || i(x, "laiyuan") != 1) {
                return err(-1, "该商品暂无返利，可直接购买");
            }
            return ok(obj("url", "http://www.shop-portal.example/item/" + s(x, "data_id") + "?u=" + s(r.user, "id"),
                    "kl", g.kl(s(x, "data_id")), "tkljump", i(st.settings, "tkljump"), "fanli_je", s(x, "fanli_je")));
        });
        srv.route("other /jdurl", r -> {
            JsonObject x = st.goods(r.get("shopid").isEmpty() ? jdSku(r.get("url")) : r.get("shopid"));
            if (x == null || i(x, "laiyuan") != 2) {
                return err(-1, "该商品无返利");
            }
            return ok(obj("url", "http://www.shop-portal.example/jd/" + s(x, "data_id") + "?u=" + s(r.user, "id"),
                    "fanli_je", s(x, "fanli_je"), "kl", "", "tkljump", 0));
        });
        srv.route("other POST /jdsearch", r -> {
            JsonObject x = st.goods(jdSku(r.get("q")));
            if (x == null || i(x, "laiyuan") != 2) {
                return ok(obj("url", "http://www.shop-portal.example/jd/search?q=" + enc(r.get("q")), "tag", 0, "fanli_je", ""));
            }
            return ok(obj("url", "http://www.shop-portal.example/jd/" + s(x, "data_id") + "?u=" + s(r.user, "id"),
                    "tag", 1, "fanli_je", s(x, "fanli_je")));
        });
        srv.route("other /pddurl", r -> {
            JsonObject u = r.user();
            JsonObject x = st.goods(r.get("shopid"));
            if (x == null || i(x, "laiyuan") != 3) {
                return err(1, "商品不存在或已下架");
            }
            String id = s(x, "data_id");
            return ok(obj("short_url", "http://www.shop-portal.example/pdd/" + id + "?u=" + s(u, "id"),
                    "mobile_url", "duo_coupon_landing.html?goods_id=" + id + "&pid=" + s(u, "id")));
        });
        srv.route("api xfz.mall.yhd", r -> ok("http://www.shop-portal.example/yhd?url=" + enc(r.get("url"))));
        srv.route("www /goShoping.php", r -> {
            Matcher m = Pattern.compile("id=(\\d+)").matcher(r.get("url"));
            return obj("r", m.find() ? m.group(1) : "");
        });
        srv.route("api /share", r -> {
            JsonObject u = st.user(r.get("uid"));
            if (u == null) {
                return err(0, "用户不存在");
            }
            JsonObject o = err(1, "成功");
            o.addProperty("data", "http://www.shop-portal.example/qr?uid=" + s(u, "id"));
            return o;
        });
        // 邀请二维码：该用户的注册链接（同 xfz.content.shareurl）
        srv.route("www /qr", r -> {
            JsonObject u = st.user(r.get("uid"));
            if (u == null) {
                return new Reply(404, "text/plain", new byte[0]);
            }
            BitMatrix qr = new QRCodeWriter().encode(registerLink(u), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(qr.getWidth(), qr.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    img.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return new Reply(200, "image/png", png.toByteArray());
        });

        // ---------------------------------------------------------- 商城
        srv.route("api xfz.mall.mall_index", r -> {
            String cid = r.get("cid"), q = r.get("q");
            JsonArray malls = new JsonArray();
            filter(st.malls, m -> (cid.isEmpty() || cid.equals("0") || s(m, "cid").equals(cid)) && s(m, "title").contains(q))
                    .forEach(m -> malls.add(pick(m, "ID", "type", "title", "img")));
            return ok(obj("nav", array(st.mallNav), "malls", malls, "total", String.valueOf(malls.size())));
        });
        srv.route("api xfz.mall.view", r -> {
            JsonObject m = State.find(st.malls, "ID", r.get("id"));
            if (m == null) {
                return err(1, "商城不存在");
            }
            String jump = s(m, "jump");
            return ok(obj("jump", jump.isEmpty() ? "http://www.shop-portal.example/mall/" + s(m, "ID") : jump));
        });

        // ---------------------------------------------------------- 发现 / 爆款 / 社区
        srv.route("other /community", r -> {
            String tab = r.get("tab");
            if (tab.isEmpty()) {
                JsonObject o = ok(array(st.communityTabs));
                o.remove("msg");
                return o;
            }
            List<JsonObject> src = tab.equals("1") ? st.bursts : st.posts;
            if (r.get("share").equals("1")) {
                JsonObject post = State.find(src, "id", r.get("baokuanId"));
                if (post != null) {
                    post.addProperty("share_count", i(post, "share_count") + 1);
                }
            }
            String type = r.get("type");
            if (tab.equals("1")) {
                JsonArray rows = new JsonArray();
                pageOf(sorted(st.bursts, "id", false), r).forEach(b -> rows.add(g.burst(b)));
                JsonObject o = ok(rows);
                o.addProperty("ext", i(st.settings, "if_see"));
                return o;
            }
            List<JsonObject> all = filter(st.posts, x -> s(x, "tab").equals(tab)
                    && (type.isEmpty() || type.equals("-1") || s(x, "type").equals(type)));
            JsonArray rows = new JsonArray();
            pageOf(newestFirst(all, "publish_time"), r).forEach(x -> rows.add(g.post(x)));
            return ok(rows);
        });
        srv.route("api xfz.content.baokuan", r -> {
            String only = r.get("baokuan_id");
            List<JsonObject> all = filter(sorted(st.bursts, "id", false), b -> only.isEmpty() || s(b, "id").equals(only));
            JsonArray items = new JsonArray();
            pageOf(all, r).forEach(b -> {
                JsonArray goods = new JsonArray();
                strings(b, "goods").stream().map(st::goods).filter(x -> x != null).forEach(x -> goods.add(pick(x,
                        "laiyuan_type=laiyuan", "goods_title=title", "nick", "price_jian=quan_price", "url", "img", "sell",
                        "data_id", "fanli_je", "discount_price=price", "goodsContent=title")));
                items.add(obj("title", s(b, "publish_name"), "shareimg", g.burstImages(b).get(0), "addtime", s(b, "publish_time"),
                        "contents", s(b, "content"), "baokuan_id", s(b, "id"), "type", "0", "goodsInfo", goods));
            });
            return ok(obj("if_see", i(st.settings, "if_see"), "total", String.valueOf(all.size()), "items", items));
        });

        // ---------------------------------------------------------- 统计（只计数）
        srv.route("api xfz.content.pddPoint", r -> {
            st.count("pddPoint." + r.get("type"));
            return ok("");
        });
        srv.route("api xfz.track.buylog", r -> {
            st.count("buylog." + r.get("pid"));
            return ok("");
        });
    }

    // ---------------------------------------------------------------- 商品筛选、排序、形状

    static Predicate<JsonObject> platform(int laiyuan) {
        return x -> i(x, "laiyuan") == laiyuan;
    }

    /** quan 淘宝有券 / jiu 拼多多券后 9.9 以内（应用的 9块9 页用拼多多的分类和搜索） / jd / pdd / hot */
    static Predicate<JsonObject> byCode(String code) {
        switch (code) {
            case "quan":
                return platform(1).and(x -> d(x, "quan_price") > 0);
            case "jiu":
                return platform(3).and(x -> d(x, "quanhoujia") <= 9.9);
            case "jd":
                return platform(2);
            case "pdd":
                return platform(3);
            case "hot":
                return x -> i(x, "hot") == 1;
            default:
                return x -> true;
        }
    }

    static Predicate<JsonObject> byCid(String cid) {
        return x -> cid.isEmpty() || cid.equals("0") || s(x, "cid").equals(cid);
    }

    static Predicate<JsonObject> keyword(String q) {
        String k = q.toLowerCase(Locale.ROOT);
        return x -> (s(x, "title") + " " + s(x, "nick")).toLowerCase(Locale.ROOT).contains(k);
    }

    /** 价格区间按券后价，空表示不限 */
    static Predicate<JsonObject> priceRange(String lo, String hi) {
        double min = toDouble(lo, 0), max = toDouble(hi, Double.MAX_VALUE);
        return x -> d(x, "quanhoujia") >= min && d(x, "quanhoujia") <= max;
    }

    static Predicate<JsonObject> coupon(boolean only) {
        return x -> !only || d(x, "quan_price") > 0;
    }

    /** price → 券后价；sell / inOrderCount30Days / total_sales → 销量；quan_price → 券额；fanli_je → 返利；其它 → 默认权重 sort 降序 */
    static List<JsonObject> sortBy(List<JsonObject> list, String by, String dir) {
        String field;
        switch (by) {
            case "price":
                field = "quanhoujia";
                break;
            case "sell":
            case "inOrderCount30Days":
            case "total_sales":
                field = "sell";
                break;
            case "quan_price":
            case "fanli_je":
                field = by;
                break;
            default:
                return sorted(list, "sort", false);
        }
        return sorted(list, field, dir.equals("asc"));
    }

    /** CommodityInfo2.Data.items */
    static JsonObject row2(JsonObject x) {
        return pick(x, "data_id", "title", "sell", "quan_price", "lq_url", "fanli_je", "price", "img", "nick", "cid",
                "quanhoujia", "isshare", "tuijian", "laiyuan");
    }

    /** CommodityInfo.data.items */
    static JsonObject row(JsonObject x) {
        return pick(x, "data_id", "title", "img", "nick", "discount_price=price", "price_jian=quan_price", "quanhoujia",
                "sell", "fanli_je", "lq_url", "url", "laiyuan_type=laiyuan", "isshare");
    }

    private JsonObject commodityInfo(List<JsonObject> all, ReplacementServer.Req r, String navCode) {
        JsonArray items = new JsonArray();
        pageOf(all, r).forEach(x -> items.add(row(x)));
        return ok(obj("if_see", i(st.settings, "if_see"), "total", all.size(), "items", items,
                "nav", navCode == null ? new JsonArray() : nav(navCode)));
    }

    /** 有该类商品的分类（catid 0 = 全部） */
    private JsonArray nav(String code) {
        Predicate<JsonObject> p = byCode(code);
        return array(filter(st.categories, c -> s(c, "catid").equals("0")
                || st.goods.stream().anyMatch(p.and(byCid(s(c, "catid"))))));
    }

    private JsonObject settings(String q) {
        JsonObject o = pick(st.settings, "taobaourl", "fzurl", "end", "start", "website", "aboutM", "userAgreement",
                "haitaoqiang", "xsrm", "search_lm", "rate", "tao_fanli");
        o.addProperty("search", s(st.settings, "search") + enc(q));
        return o;
    }

    /** 轮播/推广位；选 6（淘宝商品）、9（拼多多商品）的位置从商品补全标题价格等 */
    private JsonArray slides(String type) {
        JsonArray out = new JsonArray();
        for (JsonObject sl : filter(st.slides, x -> s(x, "type").equals(type))) {
            JsonObject o = pick(sl, "android_package", "choose", "kl", "fanli_je", "shareimg", "url", "nick", "title",
                    "shopid", "list_id", "search", "sale", "img");
            o.addProperty("price", d(sl, "price"));
            o.addProperty("coupon", d(sl, "quan_price"));
            JsonObject x = st.goods(s(sl, "shopid"));
            if (x != null) {
                o.addProperty("title", s(x, "title"));
                o.addProperty("price", d(x, "price"));
                o.addProperty("coupon", d(x, "quan_price"));
                o.addProperty("sale", s(x, "sell"));
                o.addProperty("nick", s(x, "nick"));
                o.addProperty("fanli_je", s(x, "fanli_je"));
                o.addProperty("shareimg", s(x, "img"));
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject post(JsonObject x) {
        JsonObject o = pick(x, "id", "type", "content", "link", "share_count", "publish_time", "publish_name",
                "created_at=publish_time", "updated_at=publish_time", "imgs");
        o.addProperty("sort", i(x, "id"));
        o.addProperty("is_publish", 1);
        o.addProperty("admin_id", 1);
        o.addProperty("img_type", 1);
        o.addProperty("avatar", State.IMG + "avatar/" + s(x, "publish_name").hashCode() + ".png");
        JsonArray sizes = new JsonArray();
        strings(x, "imgs").forEach(u -> sizes.add(obj("url", u, "width", 800, "height", 800)));
        o.add("imgs_size", sizes);
        return o;
    }

    private List<String> burstImages(JsonObject b) {
        List<String> imgs = new ArrayList<>();
        // 与 goods 一一对应（应用按同一下标读图和商品），下架的商品用占位图
        strings(b, "goods").forEach(id -> imgs.add(st.goods(id) == null ? State.IMG + "goods/" + id + ".png" : s(st.goods(id), "img")));
        if (imgs.isEmpty()) {
            imgs.add(State.IMG + "burst/" + s(b, "id") + ".png");
        }
        return imgs;
    }

    /** FaddishGoodsInfo2.DataBean：商品从商品表取，下架（表中没有）的 status 为 1（应用按 1 显示"已抢光"、点按提示已下架） */
    private JsonObject burst(JsonObject b) {
        JsonObject o = pick(b, "id", "share_count", "content", "commits", "publish_time", "publish_name",
                "created_at=publish_time", "updated_at=publish_time");
        o.addProperty("share_user_id", 0);
        o.addProperty("is_publish", 1);
        o.addProperty("sort", i(b, "id"));
        o.addProperty("admin_id", 1);
        o.addProperty("avatar", State.IMG + "avatar/burst.png");
        o.add("imgs", GSON.toJsonTree(burstImages(b)));
        JsonArray goods = new JsonArray();
        int n = 0;
        for (String id : strings(b, "goods")) {
            JsonObject x = st.goods(id);
            JsonObject open = x == null ? obj("title", "", "data_id", id, "price", 0, "fanli_bl", 0, "fanli_je", 0, "nick", "",
                    "sell", 0, "img", "", "quan_price", 0, "quanhoujia", 0, "lq_url", "", "small_images", new JsonArray())
                    : pick(x, "title", "data_id", "price", "fanli_je", "nick", "sell", "img", "quan_price", "quanhoujia",
                    "lq_url", "small_images");
            if (x != null) {
                open.addProperty("fanli_bl", Double.parseDouble(num(d(x, "fanli_je") * 100 / Math.max(0.01, d(x, "quanhoujia")))));
            }
            goods.add(obj("id", i(b, "id") * 10 + ++n, "share_sales_id", i(b, "id"), "status", x == null ? 1 : 0,
                    "type", x == null ? 1 : i(x, "laiyuan"), "content", s(open, "title"), "data_id", id, "jump_type", 1,
                    "imgs", list(s(open, "img")), "created_at", s(b, "publish_time"), "updated_at", s(b, "publish_time"),
                    "open_data", open));
        }
        o.add("goods", goods);
        return o;
    }

    /** 详情图；登录用户打开详情时记入足迹（最近的在前） */
    private JsonObject seen(ReplacementServer.Req r, String id) {
        JsonObject x = st.goods(id);
        if (x != null && r.user != null) {
            List<String> tracks = strings(r.user, "tracks");
            tracks.remove(id);
            tracks.add(0, id);
            r.user.add("tracks", GSON.toJsonTree(tracks));
        }
        return x;
    }

    private List<String> images(JsonObject x) {
        List<String> out = list(s(x, "img"));
        out.addAll(strings(x, "small_images"));
        return out;
    }

    private boolean forbidden(String q) {
        return strings(st.settings, "forbidWords").stream().anyMatch(q::contains);
    }

    /** 淘口令：由商品号（和用户）算出的 11 位码 */
    private String kl(String seed) {
        String code = Long.toString(Math.abs((long) seed.hashCode() * 7919L), 36).toUpperCase(Locale.ROOT);
        return "￥" + (code + "BFBKL000000").substring(0, 11) + "￥";
    }

    static String jdSku(String text) {
        Matcher m = Pattern.compile("(?:product/|sku=|^)(\\d{5,})").matcher(text);
        return m.find() ? m.group(1) : "";
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
