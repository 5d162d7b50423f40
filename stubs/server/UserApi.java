// Stand-in server: accounts, wallet, coupons, payments, addresses and visitor passes.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static stubs.server.State.d;
import static stubs.server.State.fmt;
import static stubs.server.State.i;
import static stubs.server.State.s;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.out;

class UserApi {
    static void register(StubServer sv) {
        State st = sv.st;

        sv.on("/api/n_send_sms", 'F', false, q -> {
            String mobile = q.s("mobile"), type = q.s("type");
            if (mobile.isEmpty() || !mobile.equals(st.decrypt(q.s("secret_key")))) throw fail("非法请求");
            if (!Arrays.asList("register", "change_pwd", "pay_pwd").contains(type)) throw fail("验证码类型错误");
            boolean known = st.byMobile(mobile) != null;
            if (type.equals("register") && known) throw fail("该手机号已注册");
            if (!type.equals("register") && !known) throw fail("该手机号未注册");
            String code = String.format(Locale.US, "%06d", st.rnd.nextInt(1000000));
            st.sms.put(mobile + "|" + type, code);
            st.lastSms.put(mobile, code);
            System.out.println("SMS to " + mobile + " (" + type + "): " + code);
            return "验证码已发送";
        });
        sv.on("/api/register", 'C', false, q -> {
            String mobile = q.s("mobile");
            if (st.byMobile(mobile) != null) throw fail("该手机号已注册");
            if (q.s("passwd").length() < 6) throw fail("密码不能少于6位");
            st.checkCode(mobile, "register", q.s("sms_code"));
            st.newUser(mobile, q.s("passwd"));
            return "注册成功";
        });
        sv.on("/api/login", 'C', false, q -> {
            State.User u = st.byMobile(q.s("mobile"));
            if (u == null || !u.passwd.equals(q.s("passwd"))) throw fail("手机号或密码错误");
            String token = Long.toHexString(st.rnd.nextLong()) + Long.toHexString(System.nanoTime());
            st.tokens.put(token, u);
            JsonObject d = new JsonObject();
            d.addProperty("token", token);
            d.add("user", st.info(u));
            return out("登录成功", d);
        });
        sv.on("/api/member/forgot_pwd", 'F', false, q -> {
            State.User u = st.byMobile(q.s("mobile"));
            if (u == null) throw fail("该手机号未注册");
            if (q.s("passwd").length() < 6) throw fail("密码不能少于6位");
            st.checkCode(u.mobile, "change_pwd", q.s("sms_code"));
            u.passwd = q.s("passwd");
            return "密码修改成功";
        });
        sv.on("/api/member/set_paypasswd", 'F', false, q -> {
            State.User u = st.byMobile(q.s("mobile"));
            if (u == null) throw fail("该手机号未注册");
            if (!q.s("paypasswd").matches("\\d{6}")) throw fail("支付密码只能为6位数字");
            st.checkCode(u.mobile, "pay_pwd", q.s("sms_code"));
            u.paypasswd = q.s("paypasswd");
            return "支付密码设置成功";
        });
        sv.on("/api/user/info", 'M', true, q -> st.info(q.user));
        sv.on("/api/user/nickname", 'F', true, q -> {
            if (q.s("nickname").isEmpty()) throw fail("昵称不能为空");
            q.user.nickname = q.s("nickname");
            return "修改成功";
        });
        sv.on("/api/user/face", 'M', true, q -> {
            if (q.file("face") == null) throw fail("请选择头像");
            q.user.face = st.save("face", q.file("face"));
            return out("头像已更新", st.info(q.user));
        });
        sv.on("/api/feedback", 'F', true, q -> {
            if (q.s("content").isEmpty()) throw fail("请输入反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("uid", q.user.id);
            f.addProperty("content", q.s("content"));
            st.feedback.add(f);
            return "感谢您的反馈";
        });
        sv.on("/api/member/msg", 'M', true, q -> State.page(q.user.msgs, q.page()));
        sv.on("/api/member/empty_msg", 'F', true, q -> {
            q.user.msgs.clear();
            return "消息已清空";
        });
        sv.on("/api/pushRst", 'F', true, q -> {
            q.user.cid = q.s("cid");
            return "ok";
        });

        // wallet
        sv.on("/api/member/money", 'M', true, q -> State.page(q.user.records, q.page()));
        sv.on("/api/member/cash", 'C', true, q -> {
            JsonObject card = null;
            for (JsonObject g : st.giftcards) if (s(g, "code").equals(q.s("code"))) card = g;
            if (card == null) throw fail("礼品卡无效");
            if (!st.usedCards.add(s(card, "code"))) throw fail("该礼品卡已被使用");
            double m = d(card, "money");
            q.user.money += m;
            st.record(q.user, "礼品卡兑换", m);
            JsonObject d = new JsonObject();
            d.addProperty("money", m);
            return out("兑换成功", d);
        });
        sv.on("/api/member/n_coupon/", 'M', true, q -> State.page(coupons(q.user, 0), q.page()));
        sv.on("/api/member/coupon/*", 'M', true, q -> State.page(coupons(q.user, q.arg(0)), q.page()));

        // payments
        sv.on("/api/payment/order", 'P', true, q -> {
            JsonObject o = null;
            for (JsonObject x : st.orders) if (i(x, "id") == q.i("order_id") && i(x, "uid") == q.user.id) o = x;
            if (o == null) throw fail("订单不存在");
            if (i(o, "order_status") == -1) throw fail("订单已取消");
            if (i(o, "pay_status") == 1) throw fail("订单已支付");
            return pay(st, q.user, q.s("code"), i(o, "id"), d(o, "amount"), s(o, "title"));
        });
        sv.on("/api/payment/recharge", 'P', true, q -> {
            if (q.s("code").equals("money")) throw fail("不支持的支付方式");
            if (!q.s("amount").matches("^(0|[1-9]\\d*)(\\.\\d{0,2})?$") || Double.parseDouble(q.s("amount")) <= 0)
                throw fail("请输入正确的金额");
            return pay(st, q.user, q.s("code"), 0, Double.parseDouble(q.s("amount")), "余额充值");
        });
        sv.on("/api/payment/money", 'C', true, q -> {
            JsonObject t = trade(st, q.s("trade_no"));
            if (t == null || i(t, "uid") != q.user.id || !s(t, "code").equals("money")) throw fail("交易不存在");
            State.User u = q.user;
            if (u.paypasswd.isEmpty()) throw fail("请先设置支付密码");
            if (!u.paypasswd.equals(q.s("paypasswd"))) throw fail("支付密码错误");
            double amt = d(t, "amount");
            if (u.money + 1e-9 < amt) throw fail("余额不足");
            u.money = State.round(u.money - amt);
            st.record(u, "订单支付", -amt);
            complete(st, s(t, "trade_no"));
            return "支付成功";
        });
        sv.on("/api/payment/notify", 'F', false, q -> {
            if (complete(st, q.s("trade_no").isEmpty() ? null : q.s("trade_no")) == null) throw fail("交易不存在");
            return "ok";
        });

        // addresses
        sv.on("/api/my_addr/list", 'M', true, q -> list(q.user.addrs));
        sv.on("/api/my_addr/add", 'M', true, q -> saveAddr(st, q, new JsonObject()));
        sv.on("/api/my_addr/edit", 'M', true, q -> {
            JsonObject a = State.byId(q.user.addrs, q.i("id"));
            if (a == null) throw fail("地址不存在");
            return saveAddr(st, q, a);
        });
        sv.on("/api/my_addr/del/*", 'F', true, q -> {
            if (!q.user.addrs.remove(State.byId(q.user.addrs, q.arg(0)))) throw fail("地址不存在");
            return "删除成功";
        });

        // visitor passes
        sv.on("/api/qrcode/n_addr_list", 'M', true, q -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : st.communities) {
                if (!resident(q.user, i(c, "id"))) continue;
                for (JsonObject door : State.list(c, "doors")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i(door, "id"));
                    o.addProperty("aline", s(c, "title"));
                    o.addProperty("adetail", s(door, "adetail"));
                    String last = st.passes.get(q.user.id + ":" + i(door, "id"));
                    o.addProperty("last_time", last == null ? "暂无" : last);
                    a.add(o);
                }
            }
            return a;
        });
        sv.on("/api/qrcode/n_create", 'F', true, q -> {
            JsonObject door = null, comm = null;
            for (JsonObject c : st.communities) {
                JsonObject x = State.byId(State.list(c, "doors"), q.i("aid"));
                if (x != null) {
                    door = x;
                    comm = c;
                }
            }
            if (door == null) throw fail("门禁不存在");
            if (!resident(q.user, i(comm, "id"))) throw fail("您不是该小区住户");
            int type = q.i("type");
            if (type != 1 && type != 2) throw fail("请选择通行方式");
            boolean control = type == 2 && State.b(door, "control");
            int left = 0;
            if (control) {
                String key = q.user.id + ":" + i(door, "id") + ":" + State.time(State.now(), "yyyyMMdd");
                int used = st.carUses.containsKey(key) ? st.carUses.get(key) : 0;
                if (used >= i(door, "car_limit")) throw fail("今日车辆通行次数已用完");
                st.carUses.put(key, used + 1);
                left = i(door, "car_limit") - used - 1;
            }
            String code = String.format(Locale.US, "%08d", st.rnd.nextInt(100000000));
            String path = "/up/qr/" + code + ".png";
            st.files.put(path, State.qr("O2O-PASS:" + code + ":" + i(door, "id") + ":" + type));
            String last = State.time(State.now() + 7200, "yyyy-MM-dd HH:mm");
            st.passes.put(q.user.id + ":" + i(door, "id"), last);
            JsonObject d = new JsonObject();
            d.addProperty("qr_file", path);
            d.addProperty("last_time", last);
            d.addProperty("is_control", control);
            d.addProperty("numbers", left);
            return out("ok", d);
        });
    }

    static boolean resident(State.User u, int commId) {
        for (JsonObject a : u.addrs) if (i(a, "comm_id") == commId) return true;
        return false;
    }

    private static JsonArray list(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** status 0 usable, 1 used, 2 expired. */
    private static List<JsonObject> coupons(State.User u, int status) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : u.coupons) {
            int st = State.b(c, "used") ? 1 : i(c, "ltime") < State.now() ? 2 : 0;
            if (st == status) l.add(State.pick(c, "id", "title", "ltime", "discount", "type", "type_name"));
        }
        return l;
    }

    private static JsonObject saveAddr(State st, StubServer.Req q, JsonObject a) {
        if (q.s("contact").isEmpty() || q.s("mobile").isEmpty() || q.s("addr").isEmpty()) throw fail("请填写完整的地址信息");
        JsonObject comm = State.byId(st.communities, q.i("comm_id"));
        if (comm == null) throw fail("请选择小区");
        String def = q.s("is_default");
        if (!a.has("id")) {
            a.addProperty("id", st.next());
            q.user.addrs.add(0, a);
        }
        a.addProperty("contact", q.s("contact"));
        a.addProperty("mobile", q.s("mobile"));
        a.addProperty("house", q.s("house").isEmpty() ? s(comm, "title") : q.s("house"));
        a.addProperty("addr", q.s("addr"));
        a.addProperty("comm_id", i(comm, "id"));
        if (def.equals("1")) for (JsonObject o : q.user.addrs) o.addProperty("is_default", 0);
        a.addProperty("is_default", def.equals("1") ? 1 : 0);
        JsonObject r = a.deepCopy();
        r.addProperty("is_default", def.equals("1") ? "1" : "0");
        return r;
    }

    private static JsonObject trade(State st, String no) {
        for (JsonObject t : st.trades) if (s(t, "trade_no").equals(no)) return t;
        return null;
    }

    /** Opens a trade; answers what the app's pay screens parse for that channel. */
    private static StubServer.Out pay(State st, State.User u, String code, int orderId, double amount, String subject) throws Exception {
        if (!Arrays.asList("money", "alipay", "wxpay").contains(code)) throw fail("不支持的支付方式");
        String no = "T" + State.time(State.now(), "yyyyMMddHHmmss") + st.next();
        JsonObject t = new JsonObject();
        t.addProperty("trade_no", no);
        t.addProperty("uid", u.id);
        t.addProperty("order_id", orderId);
        t.addProperty("amount", fmt(amount));
        t.addProperty("code", code);
        t.addProperty("paid", false);
        st.trades.add(t);
        if (code.equals("money")) {
            JsonObject d = new JsonObject();
            d.addProperty("set_paypwd", u.paypasswd.isEmpty() ? 0 : 1);
            d.addProperty("trade_no", no);
            return out("ok", d);
        }
        if (code.equals("alipay")) {
            // The order string here puts out_trade_no, total_amount and subject at the top level
            // and signs it with an MD5 hex digest, with no sign_type. Alipay's app-pay order
            // string instead carries these fields inside a biz_content JSON, alongside timestamp,
            // version and sign_type, and is signed with the merchant's RSA or RSA2 private key.
            String order = "app_id=2017000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no
                    + "&total_amount=" + fmt(amount) + "&subject=" + URLEncoder.encode(subject, "UTF-8");
            return out("ok", new JsonPrimitive(order + "&sign=" + md5(order)));
        }
        JsonObject d = new JsonObject();
        d.addProperty("appid", "wx0000000000000000");
        d.addProperty("partnerid", "1900000000");
        d.addProperty("prepayid", "wx" + no);
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("noncestr", Long.toHexString(st.rnd.nextLong()));
        d.addProperty("timestamp", State.now());
        // The sign here is the uppercase MD5 of the sorted parameters alone. WeChat Pay appends
        // "&key=" and the merchant's API key before hashing, so this stub's sign would not match
        // one computed as WeChat Pay does.
        d.addProperty("sign", md5("appid=" + s(d, "appid") + "&noncestr=" + s(d, "noncestr") + "&package=Sign=WXPay&partnerid="
                + s(d, "partnerid") + "&prepayid=" + s(d, "prepayid") + "&timestamp=" + s(d, "timestamp")).toUpperCase(Locale.ROOT));
        return out("ok", d);
    }

    /** Marks a trade paid: a recharge adds money, an order becomes paid. Returns its number or null. */
    static String complete(State st, String no) {
        JsonObject t = null;
        for (JsonObject x : st.trades) if (!State.b(x, "paid") && (no == null ? !s(x, "code").equals("money") : s(x, "trade_no").equals(no))) t = x;
        if (t == null) return null;
        t.addProperty("paid", true);
        State.User u = st.users.get(i(t, "uid"));
        if (i(t, "order_id") == 0) {
            u.money = State.round(u.money + d(t, "amount"));
            st.record(u, "余额充值", d(t, "amount"));
            st.msg(u, "充值成功，到账" + s(t, "amount") + "元。");
        } else {
            for (JsonObject o : st.orders) {
                if (i(o, "id") != i(t, "order_id")) continue;
                o.addProperty("pay_status", 1);
                st.msg(u, "订单" + s(o, "order_no") + "支付成功。");
            }
        }
        return s(t, "trade_no");
    }

    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
