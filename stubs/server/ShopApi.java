// Stand-in server: service categories, services, banners, shop products, orders, villas, start-up data and sharing.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.State.d;
import static stubs.server.State.fmt;
import static stubs.server.State.i;
import static stubs.server.State.s;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.out;

class ShopApi {
    private static final String[] INTERVIEW = {"1-3个月", "4-6个月", "7-12个月", "12个月以上"};
    private static final String[] PERIODIC = {"一周两次", "一周多次", "两周一次"};

    static void register(StubServer sv) {
        State st = sv.st;

        sv.on("/api/serve/cate", 'C', false, q -> {
            JsonArray a = new JsonArray();
            int order = 0;
            for (JsonObject c : st.categories) {
                JsonObject o = cate(st, c, 0, ++order);
                JsonArray ch = new JsonArray();
                int n = 0;
                for (JsonObject x : State.list(c, "childrens")) ch.add(cate(st, x, i(c, "id"), ++n));
                o.add("childrens", ch);
                a.add(o);
            }
            return a;
        });
        sv.on("/api/serve/list/*", 'M', false, q -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : st.services)
                if (i(x, "cate_id") == q.arg(0))
                    a.add(State.pick(x, "id", "title", "cover", "photo", "price", "unit", "remark", "sales", "cate_id", "is_ptime"));
            return a;
        });
        sv.on("/api/recommend/hot/*", 'M', false, q -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : st.banners) {
                if (!s(b, "loc").equals(q.args.get(0))) continue;
                JsonObject o = State.pick(b, "banner", "type", "pid", "title");
                o.addProperty("extend", State.GSON.toJson(extend(st, i(b, "type"), i(b, "pid"))));
                a.add(o);
            }
            return a;
        });
        sv.on("/api/product/list", 'M', false, q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : st.products) l.add(State.pick(p, "id", "name", "photo", "freight", "remark", "PRM"));
            return State.page(l, q.page());
        });

        sv.on("/api/order/create", 'M', true, q -> create(st, q));
        sv.on("/api/order/list/*", 'M', true, q -> {
            int sta = q.arg(0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.orders) {
                int os = i(o, "order_status");
                if (i(o, "uid") == q.user.id && (sta == 0 || sta == 1 && os == 0 || sta == 2 && os >= 1 && os <= 5 || sta == 3 && os == 8))
                    l.add(o);
            }
            return State.page(l, q.page());
        });
        sv.on("/api/order/cancel", 'C', true, q -> {
            JsonObject o = null;
            for (JsonObject x : st.orders) if (i(x, "id") == q.i("order_id") && i(x, "uid") == q.user.id) o = x;
            if (o == null) throw fail("订单不存在");
            if (i(o, "order_status") != 0) throw fail("订单当前状态不能取消");
            o.addProperty("order_status", -1);
            if (i(o, "pay_status") == 1 && d(o, "amount") > 0) {
                q.user.money = State.round(q.user.money + d(o, "amount"));
                st.record(q.user, "订单退款", d(o, "amount"));
            }
            JsonObject c = State.byId(q.user.coupons, i(o, "coupon_id"));
            if (c != null) c.addProperty("used", false);
            st.msg(q.user, "订单" + s(o, "order_no") + "已取消。");
            return "订单已取消";
        });

        sv.on("/api/villa/rent", 'M', false, q -> villas(st, "rent"));
        sv.on("/api/villa/sell", 'M', false, q -> villas(st, "sell"));
        sv.on("/api/villa/contact", 'F', false, q -> {
            if (State.byId(st.villas, q.i("villa_id")) == null) throw fail("房源不存在");
            if (q.s("contact_way").isEmpty()) throw fail("请填写联系电话");
            JsonObject l = new JsonObject();
            l.addProperty("villa_id", q.i("villa_id"));
            l.addProperty("contact_way", q.s("contact_way"));
            l.addProperty("type", q.s("type"));
            st.leads.add(l);
            return "提交成功";
        });

        sv.on("/api/ad/list", 'M', false, q -> {
            JsonArray a = new JsonArray();
            for (JsonObject ad : st.ads) {
                JsonObject o = State.pick(ad, "img", "show_time");
                o.addProperty("url", q.base + s(ad, "url"));
                a.add(o);
            }
            return a;
        });
        sv.on("/api/app/checkupgrade", 'C', false, q -> {
            JsonObject o = State.pick(st.version, "code", "version", "intro");
            o.addProperty("download", q.base + "/app/o2o.apk");
            return o;
        });
        sv.on("/api/member/alert_activity", 'C', false, q -> {
            JsonObject o = State.pick(st.invite, "share_photo");
            o.addProperty("detail_url", q.base + "/page/invite");
            return o;
        });
        sv.on("/api/member/n_share", 'C', false, q -> share(st, q));
    }

    private static JsonObject cate(State st, JsonObject c, int parent, int order) {
        JsonObject o = State.pick(c, "id", "title", "icon", "banner", "type");
        o.addProperty("dateline", st.t0);
        o.addProperty("orderby", order);
        o.addProperty("parent_id", parent);
        o.addProperty("shop_id", 0);
        int n = 0, first = 0;
        for (JsonObject x : st.services) {
            if (i(x, "cate_id") != i(c, "id")) continue;
            if (n++ == 0) first = i(x, "id");
        }
        o.addProperty("serve_count", n);
        if (parent != 0) o.addProperty("serve_id", first);
        return o;
    }

    private static JsonObject extend(State st, int type, int pid) {
        JsonObject e = new JsonObject();
        if (type == 1) {
            JsonObject sv = State.byId(st.services, pid);
            e.addProperty("cate_id", sv == null ? "0" : s(sv, "cate_id"));
        } else if (type == 2) {
            JsonObject p = State.byId(st.products, pid);
            if (p != null) {
                JsonArray prm = new JsonArray();
                for (JsonObject x : State.list(p, "PRM")) {
                    JsonObject y = x.deepCopy();
                    y.addProperty("id", s(x, "id"));
                    prm.add(y);
                }
                e.add("PRM", prm);
                e.add("freight", p.get("freight"));
                e.add("photo", p.get("photo"));
                e.add("remark", p.get("remark"));
            }
        } else if (type == 4 && pid != 0) {
            JsonObject v = State.byId(st.villas, pid);
            e.addProperty("type", v != null && s(v, "kind").equals("rent") ? 0 : 1);
        }
        return e;
    }

    private static JsonArray villas(State st, String kind) {
        JsonArray a = new JsonArray();
        for (JsonObject v : st.villas)
            if (s(v, "kind").equals(kind)) a.add(State.pick(v, "id", "title", "cover", "house_type", "area", "price"));
        return a;
    }

    private static JsonObject item(int id, String name, String photo, double price, int num, double amount, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("product_id", id);
        o.addProperty("product_name", name);
        o.addProperty("product_photo", photo);
        o.addProperty("product_price", fmt(price));
        o.addProperty("product_number", String.valueOf(num));
        o.addProperty("amount", fmt(amount));
        o.addProperty("remark", remark);
        return o;
    }

    /** Prices every entry of `products` from the seed, then applies coupon and freight. */
    private static StubServer.Out create(State st, StubServer.Req q) {
        State.User u = q.user;
        JsonObject addr = st.addr(u, q.i("addr_id"));
        boolean online = q.s("online_pay").equals("1"), shop = q.s("type").equals("1");
        JsonArray items = new JsonArray();
        double money = 0, freight = 0;
        int cate = q.i("cate_id"), serveType = 0;
        for (String it : q.s("products").split(",")) {
            if (it.trim().isEmpty()) continue;
            String[] f = it.trim().split(":");
            JsonObject line;
            if (shop) {
                JsonObject p = State.byId(st.products, StubServer.num(f[0]));
                JsonObject spec = p == null || f.length < 3 ? null : State.byId(State.list(p, "PRM"), StubServer.num(f[2]));
                int n = f.length < 2 ? 0 : StubServer.num(f[1]);
                if (spec == null) throw fail("商品不存在");
                if (n <= 0) throw fail("请选择商品数量");
                line = item(i(p, "id"), s(p, "name") + " " + s(spec, "size"), s(spec, "img"), d(spec, "price"), n, d(spec, "price") * n, s(spec, "size") + "/" + s(spec, "unit"));
                freight = Math.max(freight, d(p, "freight"));
            } else {
                JsonObject sv = State.byId(st.services, StubServer.num(f[0]));
                if (sv == null) throw fail("服务不存在");
                JsonObject c = st.category(i(sv, "cate_id"));
                int ct = c == null ? 0 : i(c, "type");
                String v = f.length > 1 ? f[1] : "";
                double price = d(sv, "price");
                cate = i(sv, "cate_id");
                serveType = ct;
                if (ct == 5 && online) {
                    double h = v.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(v) : 0;
                    if (h <= 0) throw fail("请选择服务时长");
                    line = item(i(sv, "id"), s(sv, "title"), s(sv, "photo"), price, 1, price * h, "服务时长" + v + "小时");
                } else if (ct == 4 || ct == 5) {
                    String[] labels = ct == 4 ? INTERVIEW : PERIODIC;
                    int n = StubServer.num(v);
                    if (n < 1 || n > labels.length) throw fail("请选择服务选项");
                    line = item(i(sv, "id"), s(sv, "title"), s(sv, "photo"), 0, n, 0, labels[n - 1]);
                } else {
                    int n = StubServer.num(v);
                    if (n <= 0) throw fail("请选择数量");
                    line = item(i(sv, "id"), s(sv, "title"), s(sv, "photo"), price, n, price * n, s(sv, "remark"));
                }
                freight = Math.max(freight, d(sv, "freight"));
                sv.addProperty("sales", i(sv, "sales") + 1);
            }
            money += d(line, "amount");
            items.add(line);
        }
        if (items.size() == 0) throw fail("请选择商品");
        double total = money;
        JsonObject coupon = null;
        if (!online) freight = 0;
        else if (!q.s("coupon_id").isEmpty()) {
            coupon = State.byId(u.coupons, q.i("coupon_id"));
            if (coupon == null || State.b(coupon, "used") || i(coupon, "ltime") < State.now()) throw fail("优惠券不可用");
            total = i(coupon, "type") == 6 ? money * d(coupon, "discount") / 10 : Math.max(0, money - d(coupon, "discount"));
            coupon.addProperty("used", true);
        }
        double amount = State.round(total + freight);
        JsonObject o = new JsonObject();
        int id = st.next(), now = State.now();
        o.addProperty("id", id);
        o.addProperty("order_no", State.time(now, "yyyyMMdd") + id);
        o.addProperty("uid", u.id);
        o.addProperty("title", s(items.get(0).getAsJsonObject(), "product_name"));
        o.addProperty("order_status", 0);
        o.addProperty("pay_status", online && amount == 0 ? 1 : 0);
        o.addProperty("online_pay", online ? 1 : 0);
        o.addProperty("type", shop ? 1 : 0);
        o.addProperty("serve_type", serveType);
        o.addProperty("cate_id", cate);
        o.addProperty("amount", fmt(amount));
        o.addProperty("money", State.round(money));
        o.addProperty("freight", fmt(freight));
        o.addProperty("dateline", now);
        o.addProperty("pei_time", q.s("pei_time"));
        o.addProperty("note", q.s("note"));
        o.addProperty("coupon_id", coupon == null ? 0 : i(coupon, "id"));
        JsonObject ai = new JsonObject();
        ai.addProperty("contact", s(addr, "contact"));
        ai.addProperty("mobile", s(addr, "mobile"));
        ai.addProperty("house", s(addr, "house") + s(addr, "addr"));
        o.add("addr_info", ai);
        o.add("product_info", items);
        st.orders.add(0, o);
        st.msg(u, "您的订单" + s(o, "order_no") + "已提交。");

        JsonObject r = State.pick(o, "id", "online_pay", "amount", "dateline", "freight", "order_status");
        JsonArray pi = new JsonArray();
        for (int n = 0; n < items.size(); n++) {
            JsonObject x = State.pick(items.get(n).getAsJsonObject(), "product_id", "product_price", "amount");
            x.addProperty("product_number", StubServer.num(s(items.get(n).getAsJsonObject(), "product_number")));
            pi.add(x);
        }
        r.add("product_info", pi);
        return out("下单成功", r);
    }

    private static JsonObject share(State st, StubServer.Req q) {
        int type = q.i("type"), id = q.i("product_id");
        String title, photo, desc, path;
        JsonObject x;
        if (type == 0) {
            title = s(st.invite, "title");
            photo = s(st.invite, "share_photo");
            desc = s(st.invite, "describe");
            path = "/page/invite" + (q.user == null ? "" : "?uid=" + q.user.id);
        } else if (type == 1 && (x = State.byId(st.services, id)) != null) {
            title = s(x, "title");
            photo = s(x, "cover");
            desc = s(x, "remark");
            path = "/api/serve/show/" + id;
        } else if (type == 2 && (x = State.byId(st.products, id)) != null) {
            title = s(x, "name");
            photo = s(x, "photo");
            desc = s(x, "remark");
            path = "/api/product/show/" + id;
        } else if (type == 3 && (x = State.byId(st.activities, id)) != null) {
            title = s(x, "title");
            photo = s(x, "photo");
            desc = s(x, "intro");
            path = "/api/activity/show/" + id;
        } else if (type == 4 && (x = State.byId(st.villas, id)) != null) {
            title = s(x, "title");
            photo = s(x, "cover");
            desc = s(x, "intro");
            path = "/api/villa/show/" + id;
        } else {
            throw fail("分享内容不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("share_title", title);
        o.addProperty("share_url", q.base + path);
        o.addProperty("share_photo", q.base + photo);
        o.addProperty("share_describe", desc);
        return o;
    }
}
