// Stand-in server: the HTML detail pages the app shows in its web views (script calls go to window.android).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.State.i;
import static stubs.server.State.s;

class Pages {
    static void register(StubServer sv) {
        State st = sv.st;

        sv.on("/api/activity/show/*", 'H', false, q -> {
            JsonObject a = find(st.activities, q.arg(0));
            a.addProperty("views", i(a, "views") + 1);
            boolean over = i(a, "end") <= State.now();
            int joined = 0;
            for (String k : st.joins) if (k.startsWith(i(a, "id") + ":")) joined++;
            String mine = q.user != null && st.joins.contains(i(a, "id") + ":" + q.user.id) ? "（您已报名）" : "";
            return page(s(a, "title"), "<h3>" + esc(s(a, "title")) + "</h3>" + img(s(a, "photo"))
                    + "<p>地点：" + esc(s(a, "local")) + "<br>费用：" + esc(s(a, "price")) + "元<br>截止：" + State.time(i(a, "end"), "yyyy-MM-dd HH:mm")
                    + "<br>状态：" + (over ? "已结束" : "进行中") + "<br>浏览：" + i(a, "views") + "　赞：" + SocialApi.likes(st, 2, i(a, "id"))
                    + "　已报名：" + joined + "人" + mine + "</p><p>" + esc(s(a, "intro")) + "</p>" + comments(st, "act", i(a, "id")));
        });
        sv.on("/api/comm/show/*", 'H', false, q -> {
            JsonObject p = find(st.posts, q.arg(0));
            State.User u = st.users.get(i(p, "uid"));
            JsonObject c = State.byId(st.communities, i(p, "cid"));
            StringBuilder b = new StringBuilder("<p><b>" + esc(u.nickname) + "</b>　" + State.time(i(p, "dateline"), "yyyy-MM-dd HH:mm") + "</p>");
            b.append("<p>").append(esc(SocialApi.text(s(p, "content"))).replace("\n", "<br>")).append("</p>");
            for (String src : SocialApi.imgs(p)) b.append(img(src));
            b.append("<p>赞：").append(SocialApi.likes(st, 1, i(p, "id"))).append("</p>").append(comments(st, "post", i(p, "id")));
            return page(c == null ? "帖子详情" : s(c, "title"), b.toString());
        });
        sv.on("/api/villa/show/*", 'H', false, q -> {
            JsonObject v = find(st.villas, q.arg(0));
            StringBuilder b = new StringBuilder("<h3>" + esc(s(v, "title")) + "</h3>");
            for (JsonElement e : v.getAsJsonArray("imgs")) b.append(img(e.getAsString()));
            b.append("<p>户型：").append(esc(s(v, "house_type"))).append("<br>面积：").append(esc(s(v, "area"))).append("平米<br>")
                    .append(s(v, "kind").equals("rent") ? "租金：" : "售价：").append(s(v, "price").isEmpty() ? "面议" : esc(s(v, "price")))
                    .append("<br>地址：").append(esc(s(v, "address"))).append("</p><p>").append(esc(s(v, "intro"))).append("</p>");
            return page(s(v, "title"), b.toString());
        });
        sv.on("/api/serve/show/*", 'H', false, q -> {
            JsonObject x = find(st.services, q.arg(0));
            String price = s(x, "price"), freight = s(x, "freight");
            return page(s(x, "title"), "<h3>" + esc(s(x, "title")) + "</h3>" + img(s(x, "cover"))
                    + "<p>价格：" + (price.isEmpty() ? "面议" : "￥" + esc(price) + "/" + esc(s(x, "unit"))) + "<br>运费：￥" + esc(freight)
                    + "<br>" + esc(s(x, "remark")) + "<br>已有" + i(x, "sales") + "人下单</p><p>" + esc(s(x, "content")) + "</p>"
                    + "<script>function get_freight(){android.callFreight('" + esc(price) + "#" + esc(freight) + "');}</script>");
        });
        sv.on("/api/product/show/*", 'H', false, q -> {
            JsonObject p = find(st.products, q.arg(0));
            StringBuilder b = new StringBuilder("<h3>" + esc(s(p, "name")) + "</h3>" + img(s(p, "photo")) + "<p>" + esc(s(p, "remark")) + "</p><ul>");
            for (JsonObject spec : State.list(p, "PRM"))
                b.append("<li>").append(esc(s(spec, "size"))).append("　￥").append(esc(s(spec, "price"))).append("/").append(esc(s(spec, "unit"))).append("</li>");
            return page(s(p, "name"), b.append("</ul><p>运费：￥").append(esc(s(p, "freight"))).append("</p>").toString());
        });
        sv.on("/page/invite", 'H', false, q -> page(s(st.invite, "title"), "<h3>" + esc(s(st.invite, "title")) + "</h3>"
                + "<img src=\"" + esc(s(st.invite, "share_photo")) + "\"><p>" + esc(s(st.invite, "describe")) + "</p>"
                + "<button onclick=\"android.callShare('2')\">分享给微信好友</button> <button onclick=\"android.callShare('1')\">分享到朋友圈</button>"));
    }

    private static JsonObject find(java.util.List<JsonObject> l, int id) {
        JsonObject o = State.byId(l, id);
        if (o == null) throw new StubServer.Fail(404, "内容不存在");
        return o;
    }

    private static String comments(State st, String kind, int target) {
        StringBuilder b = new StringBuilder("<h4>评论</h4>");
        for (JsonObject c : SocialApi.thread(st, kind, target, 0)) {
            int n = SocialApi.thread(st, kind, 0, i(c, "id")).size();
            b.append("<div class=\"c\" onclick=\"android.callData('").append(i(c, "id")).append("')\"><b>")
                    .append(esc(st.users.get(i(c, "uid")).nickname)).append("</b>：").append(esc(s(c, "content")))
                    .append(" <small>").append(n).append("条回复</small></div>");
        }
        return b.toString();
    }

    private static String img(String src) {
        return "<img src=\"" + esc(src) + "\" onclick=\"android.callImgClick('" + esc(src) + "')\">";
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}img{width:100%;margin:6px 0}"
                + ".c{border-top:1px solid #eee;padding:8px 0}</style></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
