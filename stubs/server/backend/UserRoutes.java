/*
 * 后台替身的账号与用户数据接口 (login, register, SMS codes, profile, bindings, team, orders,
 * income, wallet, withdrawals, messages) of the backend stand-in. Everything reads and changes
 * State: a login issues tokens that later requests must carry, a withdrawal moves money, a claim
 * moves an order, a delete removes messages.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import static backend.ReplacementServer.*;
import static backend.State.d;
import static backend.State.i;
import static backend.State.s;

class UserRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private final State st;

    private UserRoutes(State st) {
        this.st = st;
    }

    static void register(ReplacementServer srv) {
        UserRoutes g = new UserRoutes(srv.state);
        State st = srv.state;
        // ---------------------------------------------------------- 登录、注册
        srv.route("api xfz.user.login", r -> {
            if (!r.get("userid").isEmpty()) {
                // 已登录用户（userid 即当前 uid）绑定第三方账号
                JsonObject u = r.user();
                String field = r.get("tag").equals("qq") ? "qqUnionid" : "wechatUnionid";
                JsonObject owner = State.find(st.users, field, r.get("unionid"));
                if (!s(u, "id").equals(r.get("userid")) || r.get("unionid").isEmpty()) {
                    return err(1, "绑定失败");
                } else if (owner != null && owner != u) {
                    return err(1, "该账号已绑定其他用户");
                }
                u.addProperty(field, r.get("unionid"));
                return err(200, "绑定成功");
            }
            if (r.get("type").equals("2")) {
                String field = r.get("user").equals("QQ") ? "qqUnionid" : "wechatUnionid";
                String unionid = r.first("unionid", "pwd");
                JsonObject u = unionid.isEmpty() ? null : State.find(st.users, field, unionid);
                return u == null ? err(-1, "该账号未绑定手机号") : g.login(u);
            }
            JsonObject u = st.userByLogin(r.get("user"));
            if (u == null || !s(u, "pwd").equals(r.get("pwd"))) {
                return err(1, "账号或密码错误");
            }
            return g.login(u);
        });
        srv.route("member /login_by_sign", r -> {
            String uid = st.signs.remove(r.get("sign"));
            if (uid == null) {
                return err(1, "登录签名无效");
            }
            String access = random(32);
            st.accessTokens.put(access, uid);
            return ok(obj("original", obj("access_token", access, "token_type", "bearer", "expires_in", 86400)));
        });
        srv.route("api xfz.user.quickRegister", r -> {
            String mobile = r.first("mobile", "phone");
            if (!g.codeOk(mobile, r.get("code"))) {
                return err(1, "验证码错误");
            }
            JsonObject u = State.find(st.users, "mobile", mobile);
            if (u == null) {
                return err(-20007, "该手机号还未注册");
            }
            String bindError = g.bindThirdParty(u, r);
            return bindError != null ? err(1, bindError) : g.login(u);
        });
        Handler register = r -> {
            String mobile = r.first("mobile", "phone");
            String[] problem = g.registerProblem(r);
            if (problem != null) {
                return err(1, problem[1]);
            } else if (!g.codeOk(mobile, r.get("code"))) {
                return err(1, "验证码错误");
            }
            int id = st.users.stream().mapToInt(x -> i(x, "id")).max().orElse(10000) + 1;
            JsonObject ref = g.referrer(r);
            JsonObject u = obj("id", String.valueOf(id), "ddusername", mobile, "pwd", r.first("pwd", "password").isEmpty()
                            ? random(8) : r.first("pwd", "password"), "mobile", mobile, "nickName", r.first("webname", "nickName").isEmpty()
                            ? mobile : r.first("webname", "nickName"), "alipay", "", "realname", "", "uidcode", "AK" + id,
                    "tjr", s(ref, "id"), "jg_username", mobile, "qq", r.get("qq"), "email", "", "vip", "0",
                    "regtime", State.now(), "lastlogintime", State.now(), "loginnum", "0", "relationAuth", "1",
                    "specialAuth", new JsonArray(), "wechatUnionid", "", "qqUnionid", "", "tracks", new JsonArray(),
                    "times", "0", "shoppingtimes", "0", "jd_times", "0", "pdd_times", "0");
            for (String k : new String[]{"money", "all_money", "total_money", "all_passive", "all_tixianing", "all_yitixian",
                    "money_in", "jifenbao_in", "yitixian", "tbyitixian", "jifenbao", "share", "tg"}) {
                u.addProperty(k, 0);
            }
            String bindError = g.bindThirdParty(u, r);
            if (bindError != null) {
                return err(1, bindError);
            }
            st.users.add(u);
            return g.login(u);
        };
        srv.route("api xfz.user.mobileRegister", register);
        srv.route("api xfz.user.qqRegister", register);
        srv.route("api xfz.user.checkRegisterInfo", r -> {
            // 不通过时 data 为出错项的参数名，应用据此在该项下显示原因
            String[] problem = g.registerProblem(r);
            return problem == null ? ok("可以注册") : obj("code", 1, "msg", problem[1], "data", problem[0]);
        });
        srv.route("api xfz.user.forgotPwdCode", r -> {
            // 手机号找回，或 QQ 号找回（验证码发到该 QQ 所绑定账号的手机）
            JsonObject u = r.get("qq").isEmpty() ? State.find(st.users, "mobile", r.first("mobile", "phone"))
                    : State.find(st.users, "qq", r.get("qq"));
            String mobile = s(u, "mobile");
            if (u == null) {
                return err(1, r.get("qq").isEmpty() ? "该手机号还未注册" : "该QQ号未绑定账号");
            } else if (!g.codeOk(mobile, r.get("code"))) {
                return err(1, "验证码错误");
            }
            String token = random(24);
            st.resetTokens.put(token, mobile);
            // name：该账号的手机号，重设密码时带回
            return ok(obj("token", token, "name", mobile, "uid", s(u, "id")));
        });
        srv.route("api xfz.user.forgotPassword", r -> {
            // 找回密码带验证码换来的 token；设置页修改密码带该用户的登录 token
            String mobile = st.resetTokens.get(r.get("token"));
            JsonObject u = mobile == null ? st.user(st.tokens.get(r.get("token"))) : State.find(st.users, "mobile", mobile);
            if (u == null || !s(u, "mobile").equals(r.first("mobile", "phone"))) {
                return err(1, "验证已过期，请重新获取验证码");
            } else if (r.get("pwd").isEmpty()) {
                return err(1, "密码不能为空");
            }
            st.resetTokens.remove(r.get("token"));
            u.addProperty("pwd", r.get("pwd"));
            return err(200, "密码修改成功");
        });

        // ---------------------------------------------------------- 短信验证码
        srv.route("api xfz.user.smsCode", r -> {
            // type 5：发到该 QQ 号所绑定账号的手机
            JsonObject byQq = r.get("qq").isEmpty() ? null : State.find(st.users, "qq", r.get("qq"));
            String phone = byQq != null ? s(byQq, "mobile") : r.first("phone", "mobile");
            if (!r.get("qq").isEmpty() && byQq == null) {
                return err(1, "该QQ号未绑定账号");
            } else if (!phone.matches("1\\d{10}")) {
                return err(1, "手机号格式不正确");
            }
            JsonObject owner = State.find(st.users, "mobile", phone);
            if (r.get("type").equals("3") && owner != null) {
                return err(1, "该手机号已被绑定");
            }
            g.sendCode(phone);
            return ok("验证码已发送");
        });
        srv.route("member /user_space/send_sms", r -> {
            String mobile = s(r.user(), "mobile");
            if (mobile.isEmpty() || mobile.equals("0")) {
                return err(1, "请先绑定手机号");
            }
            g.sendCode(mobile);
            return ok("验证码已发送至 " + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
        });
        srv.route("member /user_space/check_sms", r ->
                g.codeOk(s(r.user(), "mobile"), r.get("code")) ? ok("验证成功") : err(1, "验证码错误"));

        // ---------------------------------------------------------- 资料、绑定、授权
        srv.route("api xfz.user.getInfo", r -> ok(g.info(r.user())));
        srv.route("member /jg_register", r -> {
            JsonObject u = r.user();
            // IM 用户名只能是 4-128 位字母、数字和 _-.@，其他的回 is_chat_ok "2"
            String chatOk = s(u, "jg_username").matches("[A-Za-z0-9][A-Za-z0-9_.@-]{3,127}") ? "1" : "2";
            JsonObject o = obj("code", "200", "msg", "成功",
                    "data", obj("is_chat_ok", chatOk, "chat_user", s(u, "jg_username"), "is_exist", imExist(u, chatOk.equals("1"))));
            return o;
        });
        srv.route("api xfz.user.userInfo", r -> {
            JsonObject u = r.user();
            String type = r.get("type"), value = r.get("value");
            String field = type.equals("1") ? "pwd" : type.equals("2") ? "mobile" : type.equals("3") ? "alipay"
                    : type.equals("4") ? "email" : type.equals("5") ? "nickName" : type.equals("6") ? "qq"
                    : type.equals("10") ? "realname" : null;
            if (field == null) {
                return err(1, "不支持的修改类型");
            } else if (value.isEmpty()) {
                return err(1, "内容不能为空");
            } else if (field.equals("mobile")) {
                if (!g.codeOk(value, r.get("code"))) {
                    return err(1, "验证码错误");
                }
                JsonObject owner = State.find(st.users, "mobile", value);
                if (owner != null && owner != u) {
                    return err(1, "该手机号已被绑定");
                }
            }
            u.addProperty(field, value);
            return ok(field.equals("mobile") ? "手机号绑定成功" : "修改成功");
        });
        srv.route("api xfz.user.checkbind", r -> {
            JsonObject u = r.user();
            if (r.get("tag").equals("2")) {
                u.addProperty(r.get("web").equals("qq") ? "qqUnionid" : "wechatUnionid", "");
            }
            return ok(obj("qq", s(u, "qqUnionid").isEmpty() ? "1" : "2", "wechat", s(u, "wechatUnionid").isEmpty() ? "1" : "2"));
        });
        srv.route("api xfz.user.avatar", r -> {
            JsonObject u = r.user();
            u.addProperty("avatarToken", "upload-" + s(u, "id") + "-" + random(16));
            return ok(s(u, "avatarToken"));
        });
        srv.route("api xfz.search.addSpecial", r -> {
            JsonObject u = r.user();
            String tag = r.get("tag").equals("2") ? "2" : "1";
            u.addProperty("pendingAuth", tag);
            return ok("http://www.shop-portal.example/taoaccredit?tag=" + tag + "&uid=" + s(u, "id"));
        });
        srv.route("api xfz.search.getTaoReturn", r -> {
            JsonObject u = r.user();
            String tag = s(u, "pendingAuth");
            if (tag.isEmpty()) {
                return err(1, "授权未完成");
            }
            u.remove("pendingAuth");
            String account = "tb_" + s(u, "ddusername");
            if (tag.equals("2")) {
                u.addProperty("relationAuth", "2");
            }
            List<String> auth = strings(u, "specialAuth");
            if (!auth.contains(account)) {
                auth.add(account);
                u.add("specialAuth", GSON.toJsonTree(auth));
            }
            return ok(account);
        });
        srv.route("api xfz.content.saveLogintime", r -> {
            if (r.user != null) {
                r.user.addProperty("lastlogintime", State.now());
                r.user.addProperty("loginnum", String.valueOf(i(r.user, "loginnum") + 1));
            }
            return ok("");
        });

        // ---------------------------------------------------------- 分享、红包
        srv.route("api xfz.content.shareurl", r -> {
            JsonArray imgs = new JsonArray();
            filter(st.slides, x -> s(x, "type").equals("15")).forEach(x -> imgs.add(obj("shareimg", s(x, "shareimg"))));
            return ok(obj("url", registerLink(r.user()), "img", imgs));
        });
        srv.route("api xfz.share.jifenbao", r -> {
            JsonObject u = r.user();
            st.count("share." + r.get("type"));
            u.addProperty("shareTimes", i(u, "shareTimes") + 1);
            return ok("");
        });
        srv.route("api xfz.message.hg", r -> {
            JsonObject packet = st.settings.getAsJsonObject("redPacket").deepCopy();
            if (r.get("type").equals("1")) {
                r.user().addProperty("hgOpened", 1);
            }
            boolean show = r.user != null && i(r.user, "hgOpened") == 0 && i(packet, "onoff") == 1;
            packet.addProperty("onoff", show ? 1 : 0);
            return ok(packet);
        });

        // ---------------------------------------------------------- 团队
        Handler team = r -> {
            JsonObject u = r.user();
            List<JsonObject> rows = new ArrayList<>();
            String daishu = r.get("daishu");
            if (!daishu.equals("2")) {
                g.direct(u).forEach(m -> rows.add(g.teamRow(m, "1")));
            }
            if (!daishu.equals("1")) {
                g.indirect(u).forEach(m -> rows.add(g.teamRow(m, "2")));
            }
            if (r.has("q") || r.has("ddusername") || r.has("webname") || r.has("uidcode")) {
                return ok(g.searchTeam(rows, r));
            }
            String field = r.get("orderby").replaceFirst("^c\\.", "");
            List<JsonObject> all = newestFirst(rows, "regtime");
            if (!field.isEmpty()) {
                double scale = field.equals("total_money") ? 100 : 1;
                double lo = toDouble(r.get("start"), -Double.MAX_VALUE), hi = toDouble(r.get("end"), Double.MAX_VALUE);
                all = sorted(filter(all, x -> d(x, field) / scale >= lo && d(x, field) / scale <= hi), field, r.get("sortby").equals("asc"));
            }
            return ok(obj("haoyou", paginator(all, r, "http://member.shop-portal.example/app/v1/team")));
        };
        srv.route("member /team", team);
        srv.route("api xfz.friends.pyq", team);

        // ---------------------------------------------------------- 订单
        srv.route("api xfz.order.taoList", r -> {
            List<JsonObject> mine = g.orders(r.uid(), "tb");
            String month = State.now().substring(0, 7);
            Predicate<JsonObject> history = o -> s(o, "createTime").compareTo(month) < 0;
            if (r.has("totals")) {
                return ok(obj("all", String.valueOf(mine.size()), "wait", g.count(mine, "2", "3"), "finish", g.count(mine, "5"),
                        "invalid", g.count(mine, "4"), "history", String.valueOf(filter(mine, history).size())));
            }
            List<JsonObject> all;
            if (!r.get("order").isEmpty()) {
                all = filter(mine, o -> s(o, "orderId").contains(r.get("order")));
            } else if (r.has("date")) {
                String[] ym = r.get("date").split("_");
                String want = ym.length < 2 ? "" : String.format("%s-%02d", ym[0], toInt(ym[1], 0));
                all = filter(mine, o -> s(o, "createTime").startsWith(want));
            } else {
                all = filter(mine, g.status(r.get("status"), r.get("status2")));
            }
            return ok(obj("items", g.rows(pageOf(all, r))));
        });
        srv.route("api xfz.order.mallorderlist", r -> {
            String mall = r.get("mall");
            List<JsonObject> mine = filter(g.orders(r.uid(), "mall"), o -> mall.isEmpty() || mall.equals("-1") || s(o, "mall_id").equals(mall));
            List<JsonObject> all = !r.get("order").isEmpty() ? filter(mine, o -> s(o, "orderId").contains(r.get("order")))
                    : filter(mine, g.status(r.get("status"), r.get("status").equals("4") ? "-1" : r.get("status").equals("2") ? "3" : ""));
            JsonArray mallteam = new JsonArray();
            mallteam.add(obj("cid", "-1", "title", "全部商城"));
            st.malls.forEach(m -> mallteam.add(obj("cid", s(m, "ID"), "title", s(m, "title"))));
            return ok(obj("mallteam", mallteam, "count", obj("all", String.valueOf(mine.size()), "wait", g.count(mine, "2", "3"),
                    "finish", g.count(mine, "5"), "invalid", g.count(mine, "4", "-1")), "items", g.rows(pageOf(all, r))));
        });
        srv.route("api xfz.pdd.pddOrder", r -> {
            List<JsonObject> mine = g.orders(r.uid(), "pdd");
            List<JsonObject> all = !r.get("order").isEmpty() ? filter(mine, o -> s(o, "orderId").contains(r.get("order")))
                    : filter(mine, g.status(r.get("status"), ""));
            return ok(obj("total", obj("all", String.valueOf(mine.size()), "paid", g.count(mine, "0"), "group", g.count(mine, "1"),
                    "confirm_receipt", g.count(mine, "2"), "audit_success", g.count(mine, "3"), "audit_fail", g.count(mine, "4")),
                    "items", g.rows(pageOf(all, r))));
        });
        srv.route("api xfz.order.omitOrder2", r -> {
            JsonObject o = g.claimable(r);
            return o.has("code") ? o : ok(g.rows(list1(o)));
        });
        srv.route("api xfz.order.confirmTrade", r -> {
            JsonObject o = g.claimable(r);
            if (o.has("code")) {
                return o;
            }
            o.addProperty("uid", r.uid());
            return ok("认领成功，订单已加入您的订单列表");
        });
        srv.route("order /allOrder", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : newestFirst(g.orders(r.uid(), null), "createTime")) {
                boolean settled = s(o, "status").equals(s(o, "platform").equals("pdd") ? "3" : "5");
                rows.add(obj("order_sn", s(o, "orderId"), "source", s(o, "platform").equals("tb") ? "淘宝"
                                : s(o, "platform").equals("pdd") ? "拼多多" : s(o, "mallName"), "order_status", settled ? 1 : 0,
                        "order_pay_time", s(o, "createTime"), "order_verify_time", settled ? s(o, "createTime") : "",
                        "promotion_amount", num(d(o, "money"))));
            }
            return ok(paginator(rows, r, "http://order.shop-portal.example/app/v1/allOrder"));
        });

        // ---------------------------------------------------------- 收入、钱包、提现
        srv.route("api xfz.user.income", r -> {
            String tab = r.get("tab"), type = r.get("type");
            String[] ymd = r.get("date").split("-");
            String month = ymd.length < 2 ? "" : String.format("%s-%02d", ymd[0], toInt(ymd[1], 0));
            JsonArray rows = new JsonArray();
            double running = 0;
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject x : g.incomes(r.uid())) {
                running += d(x, "money");
                // 累计页（tab 1）不分奖励/收入：该页没有这个切换
                if ((type.isEmpty() || tab.equals("1") || s(x, "type").equals(type)) && (tab.isEmpty() || tab.equals("1") || s(x, "tab").equals(tab))
                        && s(x, "addTime").startsWith(month)) {
                    JsonObject row = pick(x, "addTime", "createTime=addTime", "shijian", "type", "source", "daishu", "haoyou", "islook");
                    row.addProperty("money", num(d(x, "money")));
                    row.addProperty("leave_je", num(running));
                    picked.add(0, row);
                }
            }
            pageOf(picked, r).forEach(rows::add);
            return ok(obj("details", rows));
        });
        srv.route("api xfz.user.monthly_income", r -> {
            Map<String, double[]> months = new TreeMap<>((a, b) -> b.compareTo(a));
            for (JsonObject x : g.incomes(r.uid())) {
                double[] sums = months.computeIfAbsent(s(x, "addTime").substring(0, 7), k -> new double[4]);
                sums[Math.max(0, Math.min(3, i(x, "tab") - 2))] += d(x, "money");
            }
            List<JsonObject> rows = new ArrayList<>();
            months.forEach((m, v) -> rows.add(obj("tag", "2", "date", m, "taobao", v[0], "mall", v[1], "pdd", v[2], "other", v[3],
                    "jifenbao", 0, "share", 0, "tg", 0, "money", 0)));
            return ok(array(pageOf(rows, r)));
        });
        srv.route("api xfz.user.incomeSummary", r -> {
            JsonObject o = new JsonObject();
            String[] names = {"tb", "mall", "pdd", "other"};
            for (int t = 0; t < 4; t++) {
                final String tab = String.valueOf(t + 2);
                List<JsonObject> l = filter(g.incomes(r.uid()), x -> s(x, "tab").equals(tab));
                o.addProperty(names[t] + "_all", num(l.stream().mapToDouble(x -> d(x, "money")).sum()));
                o.addProperty(names[t] + "_sharemoney", num(l.stream().filter(x -> s(x, "type").equals("1")).mapToDouble(x -> d(x, "money")).sum()));
                o.addProperty(names[t] + "_passive", num(l.stream().filter(x -> s(x, "type").equals("2")).mapToDouble(x -> d(x, "money")).sum()));
            }
            return ok(o);
        });
        srv.route("api xfz.user.tiXian", r -> {
            JsonObject u = r.user();
            double amount = d(u, "all_money");
            if (s(u, "alipay").isEmpty() || s(u, "realname").isEmpty()) {
                return err(1, "请先绑定支付宝和真实姓名");
            } else if (d(u, "money_in") > 0 || d(u, "all_tixianing") > 0) {
                return err(1, "已有提现正在处理中");
            } else if (amount <= 0) {
                return err(1, "可提现余额不足");
            }
            u.addProperty("all_money", 0);
            u.addProperty("money", Math.max(0, d(u, "money") - amount));
            u.addProperty("money_in", amount);
            u.addProperty("all_tixianing", d(u, "all_tixianing") + amount);
            st.withdrawals.add(obj("uid", s(u, "id"), "type", "2", "money", amount, "money2", num(amount), "addTime", State.now(),
                    "status", "0", "doTime", "", "why", "", "account", s(u, "alipay")));
            return err(200, "提取成功");
        });
        srv.route("api xfz.user.drawRecord", r -> {
            JsonArray rows = new JsonArray();
            pageOf(newestFirst(filter(st.withdrawals, w -> s(w, "uid").equals(r.uid())), "addTime"), r)
                    .forEach(w -> rows.add(pick(w, "type", "money", "money2", "addTime", "status", "doTime", "why", "account")));
            return ok(obj("records", rows));
        });

        // ---------------------------------------------------------- 消息
        srv.route("api xfz.message.msgList", r -> {
            String uid = r.uid(), type = r.get("type");
            List<JsonObject> mine = filter(st.messages, m -> s(m, "uid").equals(uid));
            if (type.equals("3")) {
                return ok(obj("if_see", mine.stream().anyMatch(m -> i(m, "see") == 0) ? "2" : "1", "tao_fanli", i(st.settings, "tao_fanli")));
            }
            if (type.equals("4")) {
                String del = r.get("delId");
                LinkedHashSet<String> ids = new LinkedHashSet<>(list(del.split(",")));
                int before = st.messages.size();
                st.messages.removeIf(m -> s(m, "uid").equals(uid)
                        && (del.startsWith("del_") ? s(m, "type").equals(del.substring(4)) : ids.contains(s(m, "msgid"))));
                return ok(obj("del", "已删除" + (before - st.messages.size()) + "条消息", "tao_fanli", i(st.settings, "tao_fanli")));
            }
            List<JsonObject> all = newestFirst(filter(mine, m -> s(m, "type").equals(type)), "addtime");
            JsonArray items = new JsonArray();
            for (JsonObject m : pageOf(all, r)) {
                JsonObject row = pick(m, "msgid", "title", "content", "addtime", "see", "operation", "ddusername", "url", "data");
                JsonObject x = st.goods(s(m, "data_id"));
                if (x != null) {
                    JsonObject goods = pick(x, "goods_title=title", "discount_price=price", "price_jian=quan_price", "fanli_je",
                            "quanhoujia", "nick", "laiyuan_type=laiyuan", "data_id", "sell", "img");
                    goods.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                    if (s(m, "url").isEmpty()) {
                        row.addProperty("url", s(x, "url"));
                    }
                }
                items.add(row);
                m.addProperty("see", 1);   // 看过即已读
            }
            return ok(obj("items", items, "total", all.size(), "tao_fanli", i(st.settings, "tao_fanli")));
        });
    }

    // ---------------------------------------------------------------- 会话与验证码

    /** 登录第一步：发 token（旧网关）和 la_sign（换 access_token 用） */
    private JsonObject login(JsonObject u) {
        String token = random(32), sign = random(24);
        st.tokens.put(token, s(u, "id"));
        st.signs.put(sign, s(u, "id"));
        u.addProperty("lastlogintime", State.now());
        u.addProperty("loginnum", String.valueOf(i(u, "loginnum") + 1));
        return ok(obj("la_sign", sign, "name", s(u, "ddusername"), "uid", s(u, "id"), "token", token,
                "ecode", s(u, "uidcode"), "is_exist", imExist(u, true)));
    }

    /** IM 账号是否已注册（"1"/"0"）：答了 "0" 后 app 随即注册，registers 时此后记为已注册（登录答复总是；jg_register 仅在可以聊天时） */
    private static String imExist(JsonObject u, boolean registers) {
        String exist = s(u, "jg_exist").equals("1") ? "1" : "0";
        if (registers) {
            u.addProperty("jg_exist", "1");
        }
        return exist;
    }

    private void sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(st.smsCodes.get(phone));
    }

    static String random(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    /** 注册时带来的第三方账号（web=qq|wechat, unionid） */
    private String bindThirdParty(JsonObject u, ReplacementServer.Req r) {
        if (r.get("unionid").isEmpty()) {
            return null;
        }
        String field = r.get("web").equals("qq") ? "qqUnionid" : "wechatUnionid";
        JsonObject owner = State.find(st.users, field, r.get("unionid"));
        if (owner != null && owner != u) {
            return "该第三方账号已绑定其他用户";
        }
        u.addProperty(field, r.get("unionid"));
        return null;
    }

    private JsonObject referrer(ReplacementServer.Req r) {
        String code = r.first("tjr", "referrer", "tuijianren", "ecode", "uidcode", "yqm");
        if (code.isEmpty()) {
            return null;
        }
        for (JsonObject u : st.users) {
            if (s(u, "uidcode").equalsIgnoreCase(code) || s(u, "ddusername").equals(code) || s(u, "mobile").equals(code)) {
                return u;
            }
        }
        return null;
    }

    /** 注册资料的问题：{出错项的参数名, 原因}，没有问题为 null */
    private String[] registerProblem(ReplacementServer.Req r) {
        String mobile = r.first("mobile", "phone");
        if (!r.first("tjr", "referrer", "tuijianren", "ecode", "uidcode", "yqm").isEmpty() && referrer(r) == null) {
            return new String[]{"tjr", "推荐人不存在"};
        } else if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return new String[]{"mobile", "手机号格式不正确"};
        } else if (!mobile.isEmpty() && State.find(st.users, "mobile", mobile) != null) {
            return new String[]{"mobile", "该手机号已注册"};
        }
        return null;
    }

    // ---------------------------------------------------------------- 用户资料与团队

    private JsonObject info(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String secret : new String[]{"pwd", "wechatUnionid", "qqUnionid", "tracks", "pendingAuth", "hgOpened", "avatarToken"}) {
            o.remove(secret);
        }
        List<JsonObject> team = direct(u);
        team.addAll(indirect(u));
        o.addProperty("haoyou", String.valueOf(team.size()));
        o.addProperty("valid_members", String.valueOf(filter(team, m -> i(m, "shoppingtimes") > 0).size()));
        JsonObject ref = st.user(s(u, "tjr"));
        o.addProperty("tjrname", s(ref, "ddusername"));
        o.addProperty("new_tjrname", s(ref, "nickName"));
        o.addProperty("jg_tjrname", s(ref, "jg_username"));
        o.addProperty("level", s(u, "vip"));
        JsonArray items = new JsonArray();
        if (ref != null) {
            JsonObject item = pick(ref, "id", "username=nickName", "ddusername", "regtime", "email", "qq", "realname",
                    "loginnum", "jg_username", "level=vip", "month=shoppingtimes");
            item.addProperty("shareman", s(st.user(s(ref, "tjr")), "ddusername"));
            item.addProperty("avatar", State.IMG + "avatar/" + s(ref, "id") + ".png");
            item.addProperty("daishu", "0");
            items.add(item);
        }
        o.add("items", items);
        return o;
    }

    private List<JsonObject> direct(JsonObject u) {
        return filter(st.users, m -> !s(u, "id").isEmpty() && s(m, "tjr").equals(s(u, "id")));
    }

    private List<JsonObject> indirect(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        direct(u).forEach(m -> out.addAll(direct(m)));
        return out;
    }

    /** 该成员某月（yyyy-MM）的收入：tab 2 淘宝 / 3 商城 / 4 拼多多，null 为这三项合计 */
    private double income(JsonObject u, String tab, String month) {
        return filter(st.incomes, x -> s(x, "uid").equals(s(u, "id")) && s(x, "addTime").startsWith(month)
                && (tab == null ? list("2", "3", "4").contains(s(x, "tab")) : s(x, "tab").equals(tab))).stream().mapToDouble(x -> d(x, "money")).sum();
    }

    /** 时间字段在该月（yyyy-MM）或更早 */
    private static Predicate<JsonObject> upTo(String field, String month) {
        return x -> s(x, field).compareTo(month) < 0 || s(x, field).startsWith(month);
    }

    /**
     * CircleOfFriendsInfo 行：金额单位为分。不带后缀的是本月、_1 上月、_2 前月（会员详情的三个标签），
     * 由该成员当月的订单和收入算出；total* 是累计
     */
    private JsonObject teamRow(JsonObject m, String daishu) {
        JsonObject o = pick(m, "id", "uid=id", "d_id=id", "t_id=tjr", "tjr", "qq", "email", "uidcode", "lastlogintime", "loginnum",
                "jg_username", "ddusername", "regtime", "webname=nickName",
                "totaltimes=times", "totalshoptimes=shoppingtimes", "jd_totaltimes=jd_times", "pdd_totaltimes=pdd_times");
        o.addProperty("daishu", daishu);
        o.addProperty("tuijianren", s(st.user(s(m, "tjr")), "ddusername"));
        List<JsonObject> team = direct(m);
        team.addAll(indirect(m));
        String[][] counts = {{"times", null}, {"shoppingtimes", "tb"}, {"jd_times", "mall"}, {"pdd_times", "pdd"}};
        for (int k = 0; k <= 2; k++) {
            String month = LocalDate.now().minusMonths(k).toString().substring(0, 7), sfx = k == 0 ? "" : "_" + k;
            for (String[] c : counts) {
                o.addProperty(c[0] + sfx, String.valueOf(filter(orders(s(m, "id"), c[1]), x -> s(x, "createTime").startsWith(month)).size()));
            }
            o.addProperty("total_money" + sfx, Math.round(income(m, null, month) * 100));
            o.addProperty("sharebonuses" + sfx, num(income(m, "2", month)));
            o.addProperty("jd_money" + sfx, Math.round(income(m, "3", month) * 100));
            o.addProperty("pdd_money" + sfx, Math.round(income(m, "4", month) * 100));
            // 好友数：当月加入的 / 到当月为止的团队成员；有效会员：当月下过单的 / 到当月为止下过单的
            List<JsonObject> joined = filter(team, upTo("regtime", month));
            o.addProperty("friends" + sfx, String.valueOf(filter(joined, x -> s(x, "regtime").startsWith(month)).size()));
            o.addProperty("friends_total" + sfx, String.valueOf(joined.size()));
            o.addProperty("members" + sfx, String.valueOf(filter(team, x -> orders(s(x, "id"), null).stream()
                    .anyMatch(od -> s(od, "createTime").startsWith(month))).size()));
            o.addProperty("members_total" + sfx, String.valueOf(filter(team, x -> orders(s(x, "id"), null).stream()
                    .anyMatch(upTo("createTime", month))).size()));
        }
        return o;
    }

    /** SeekXiaJiInfo：haoyou 按手机号、ddusername、webname（昵称）、uidcode 各一组；q 搜全部四组 */
    private JsonObject searchTeam(List<JsonObject> rows, ReplacementServer.Req r) {
        String q = r.get("q");
        JsonObject o = new JsonObject();
        String[][] groups = {{"haoyou", "mobile"}, {"ddusername", "ddusername"}, {"webname", "nickName"}, {"uidcode", "uidcode"}};
        for (String[] gp : groups) {
            String key = gp[0];
            boolean asked = r.has("q") || r.has(key);
            String text = r.has("q") ? q : r.get(key);
            List<JsonObject> hits = filter(rows, x -> asked && (text.isEmpty() ? key.equals("haoyou") || r.has(key)
                    : s(st.user(s(x, "id")), gp[1]).toLowerCase().contains(text.toLowerCase())));
            o.add(key, paginator(hits, r, "http://member.shop-portal.example/app/v1/team"));
        }
        // 按类型搜（没有 q）时应用从 haoyou 读结果和总数
        for (String[] gp : groups) {
            if (!r.has("q") && r.has(gp[0]) && !gp[0].equals("haoyou")) {
                o.add("haoyou", o.get(gp[0]));
                o.add(gp[0], paginator(new ArrayList<>(), r, "http://member.shop-portal.example/app/v1/team"));
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- 订单与收入

    private List<JsonObject> orders(String uid, String platform) {
        return newestFirst(filter(st.orders, o -> s(o, "uid").equals(uid) && (platform == null || s(o, "platform").equals(platform))), "createTime");
    }

    private Predicate<JsonObject> status(String status, String status2) {
        return o -> status.isEmpty() || status.equals("-1") || s(o, "status").equals(status) || s(o, "status").equals(status2);
    }

    private String count(List<JsonObject> orders, String... statuses) {
        List<String> want = list(statuses);
        return String.valueOf(filter(orders, o -> want.contains(s(o, "status"))).size());
    }

    /** 三种订单共用一行：各页面取自己要的字段 */
    private JsonArray rows(List<JsonObject> orders) {
        JsonArray out = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject x = st.goods(s(o, "data_id"));
            String title = s(o, "title").isEmpty() ? s(x, "title") : s(o, "title");
            String shop = x == null ? s(o, "mallName") : s(x, "nick");
            JsonObject row = pick(o, "orderId", "trade_id_former=orderId", "status", "createTime", "payTime=createTime",
                    "itemNum", "item_num=itemNum", "mallName", "mall_id", "notes");
            row.addProperty("title", title);
            row.addProperty("shop", shop);
            row.addProperty("shop_title", shop);
            row.addProperty("img", x == null ? State.IMG + "order/" + s(o, "orderId") + ".png" : s(x, "img"));
            row.addProperty("price", num(d(o, "price")));
            row.addProperty("real_pay_fee", num(d(o, "price")));
            row.addProperty("money", num(d(o, "money")));
            row.addProperty("fanli_je", num(d(o, "money")));
            out.add(row);
        }
        return out;
    }

    /** 找回订单：tag 0 淘宝 / 1 商城 / 2 拼多多；只有无主订单可认领。出错时返回带 code 的回答 */
    private JsonObject claimable(ReplacementServer.Req r) {
        String uid = r.uid();
        String platform = r.get("tag").equals("1") ? "mall" : r.get("tag").equals("2") ? "pdd" : "tb";
        JsonObject o = st.order(r.get("order_id"));
        if (o == null || !s(o, "platform").equals(platform)) {
            return err(1, "未找到该订单，请稍后再试");
        } else if (s(o, "uid").equals(uid)) {
            return err(1, "该订单已在您的订单中");
        } else if (!s(o, "uid").isEmpty()) {
            return err(1, "该订单已被其他用户认领");
        }
        return o;
    }

    /** 该用户的收入，按时间从早到晚 */
    private List<JsonObject> incomes(String uid) {
        List<JsonObject> l = newestFirst(filter(st.incomes, x -> s(x, "uid").equals(uid)), "addTime");
        java.util.Collections.reverse(l);
        return l;
    }

    private static List<JsonObject> list1(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        l.add(o);
        return l;
    }
}
