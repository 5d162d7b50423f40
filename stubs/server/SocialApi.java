// Stand-in server: communities, posts, activities, comments, likes, uploads and voice requests.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.State.i;
import static stubs.server.State.s;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.out;

class SocialApi {
    static void register(StubServer sv) {
        State st = sv.st;

        sv.on("/api/comm/all", 'M', false, q -> comms(st, null));
        sv.on("/api/comm/my_comm", 'M', true, q -> comms(st, q.user));
        sv.on("/api/comm/add_comm", 'F', true, q -> {
            if (State.byId(st.communities, q.i("cid")) == null) throw fail("社区不存在");
            q.user.comms.add(q.i("cid"));
            return "加入成功";
        });
        sv.on("/api/comm/del_comm/*", 'M', true, q -> {
            if (!q.user.comms.remove(q.arg(0))) throw fail("您未加入该社区");
            return "已移除";
        });
        sv.on("/api/comm/posts_list/*", 'M', false, q -> {
            if (State.byId(st.communities, q.arg(0)) == null) throw fail("社区不存在");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : st.posts) if (i(p, "cid") == q.arg(0)) l.add(post(st, p, q.user));
            return State.page(l, q.page());
        });
        sv.on("/api/comm/send_posts", 'F', true, q -> {
            if (!q.user.comms.contains(q.i("cid"))) throw fail("请先加入该社区");
            List<String> imgs = new ArrayList<>();
            Matcher m = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(q.s("content"));
            while (m.find()) imgs.add(m.group(1).trim().replaceFirst("^https?://[^/]+", ""));
            if (text(q.s("content")).isEmpty() && imgs.isEmpty()) throw fail("请输入内容");
            JsonObject p = new JsonObject();
            p.addProperty("id", st.next());
            p.addProperty("cid", q.i("cid"));
            p.addProperty("uid", q.user.id);
            p.addProperty("content", q.s("content"));
            p.add("imgs", State.strings(imgs));
            p.addProperty("dateline", State.now());
            st.posts.add(0, p);
            return "发布成功";
        });
        sv.on("/api/comm/comm", 'F', true, q -> comment(st, q, "post", q.i("pos_id"), State.byId(st.posts, q.i("pos_id"))));
        sv.on("/api/comm/report", 'F', true, q -> {
            if (State.byId(st.posts, q.i("pos_id")) == null) throw fail("帖子不存在");
            if (q.i("type") < 0 || q.i("type") > 3 || q.s("type").isEmpty()) throw fail("请选择举报类型");
            JsonObject r = new JsonObject();
            r.addProperty("uid", q.user.id);
            r.addProperty("pos_id", q.i("pos_id"));
            r.addProperty("type", q.i("type"));
            st.reports.add(r);
            return "举报成功";
        });
        sv.on("/api/comm/comment_list/*", 'M', false, q -> replies(st, "post", q.arg(0), q.page()));
        sv.on("/api/likes", 'F', true, q -> {
            List<JsonObject> l = q.i("type") == 1 ? st.posts : q.i("type") == 2 ? st.activities : null;
            if (l == null || State.byId(l, q.i("cid")) == null) throw fail("内容不存在");
            if (!st.likes.add(q.i("type") + ":" + q.i("cid") + ":" + q.user.id)) throw fail("您已经赞过了");
            return "点赞成功";
        });

        sv.on("/api/activity/list/*", 'M', false, q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.activities) {
                if ((i(a, "end") > State.now() ? 0 : 1) != q.arg(0)) continue;
                JsonObject o = State.pick(a, "id", "title", "photo", "views", "local", "price");
                o.addProperty("likes", likes(st, 2, i(a, "id")));
                o.addProperty("is_like", q.user != null && st.likes.contains("2:" + i(a, "id") + ":" + q.user.id));
                l.add(o);
            }
            return State.page(l, q.page());
        });
        sv.on("/api/activity/comm", 'F', true, q -> comment(st, q, "act", q.i("aid"), State.byId(st.activities, q.i("aid"))));
        sv.on("/api/activity/comm_list/*", 'M', false, q -> replies(st, "act", q.arg(0), q.page()));
        sv.on("/api/activity/join", 'F', true, q -> {
            JsonObject a = State.byId(st.activities, q.i("aid"));
            if (a == null) throw fail("活动不存在");
            if (i(a, "end") <= State.now()) throw fail("活动已结束");
            if (!st.joins.add(q.i("aid") + ":" + q.user.id)) throw fail("您已报名该活动");
            return "报名成功";
        });

        sv.on("/api/upload_img", 'F', true, q -> {
            if (q.file("picture") == null) throw fail("请选择图片");
            JsonObject d = new JsonObject();
            d.addProperty("img_url", st.save("post", q.file("picture")));
            return out("ok", d);
        });
        sv.on("/api/baing/publish", 'F', true, q -> {
            JsonObject a = State.byId(q.user.addrs, q.i("loc_id"));
            if (a == null) throw fail("请选择地址");
            if (q.file("voice") == null) throw fail("请录制语音");
            List<String> imgs = new ArrayList<>();
            if (q.files.containsKey("img[]")) for (StubServer.Part p : q.files.get("img[]")) imgs.add(st.save("by", p));
            JsonObject b = new JsonObject();
            b.addProperty("contact", s(a, "contact"));
            b.addProperty("mobile", s(a, "mobile"));
            b.addProperty("house", s(a, "house") + s(a, "addr"));
            b.addProperty("send_time", State.now());
            b.add("imgs", State.strings(imgs));
            b.addProperty("voice", st.save("by", q.file("voice")).substring(1));
            q.user.by.add(0, b);
            return "发布成功，我们会尽快联系您";
        });
        sv.on("/api/baing/list", 'M', true, q -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : q.user.by) a.add(b);
            return a;
        });
    }

    private static JsonArray comms(State st, State.User u) {
        JsonArray a = new JsonArray();
        for (JsonObject c : st.communities)
            if (u == null || u.comms.contains(i(c, "id"))) a.add(State.pick(c, "id", "title", "img"));
        return a;
    }

    static int likes(State st, int type, int id) {
        int n = 0;
        for (String k : st.likes) if (k.startsWith(type + ":" + id + ":")) n++;
        return n;
    }

    /** Post content as plain text (the list shows it in a TextView). */
    static String text(String html) {
        return html.replaceAll("(?i)<br\\s*/?>|</p>|</div>", "\n").replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
    }

    static List<String> imgs(JsonObject p) {
        List<String> l = new ArrayList<>();
        if (p.has("imgs")) for (com.google.gson.JsonElement e : p.getAsJsonArray("imgs")) l.add(e.getAsString());
        else {
            Matcher m = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(s(p, "content"));
            while (m.find()) l.add(m.group(1));
        }
        return l;
    }

    private static JsonObject post(State st, JsonObject p, State.User me) {
        State.User a = st.users.get(i(p, "uid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", i(p, "id"));
        o.addProperty("nickname", a.nickname);
        o.addProperty("face", a.face);
        o.addProperty("content", text(s(p, "content")));
        o.add("imgs", State.strings(imgs(p)));
        o.addProperty("likes_sum", likes(st, 1, i(p, "id")));
        o.addProperty("is_like", me != null && st.likes.contains("1:" + i(p, "id") + ":" + me.id));
        boolean vip = false;
        for (JsonObject ord : st.orders) vip |= i(ord, "uid") == a.id;
        o.addProperty("is_order", vip);
        o.addProperty("dateline", i(p, "dateline"));
        JsonArray lc = new JsonArray();
        for (JsonObject c : thread(st, "post", i(p, "id"), 0)) {
            if (lc.size() == 3) break;
            JsonObject x = new JsonObject();
            x.addProperty("nickname", st.users.get(i(c, "uid")).nickname);
            x.addProperty("content", s(c, "content"));
            lc.add(x);
        }
        o.add("list_comm", lc);
        return o;
    }

    /** Comments on a post/activity with that parent (0 = top level), newest first for top level, else oldest first. */
    static List<JsonObject> thread(State st, String kind, int target, int pid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.comments)
            if (s(c, "kind").equals(kind) && (target == 0 || i(c, "target") == target) && i(c, "pid") == pid) l.add(c);
        l.sort((a, b) -> pid == 0 ? i(b, "dateline") - i(a, "dateline") : i(a, "dateline") - i(b, "dateline"));
        return l;
    }

    static JsonObject commentJson(State st, JsonObject c) {
        State.User u = st.users.get(i(c, "uid"));
        JsonObject o = new JsonObject();
        o.addProperty("face", u.face);
        o.addProperty("nickname", u.nickname);
        o.addProperty("dateline", i(c, "dateline"));
        o.addProperty("content", s(c, "content"));
        return o;
    }

    private static JsonArray replies(State st, String kind, int id, int page) {
        JsonObject root = State.byId(st.comments, id);
        if (root == null || !s(root, "kind").equals(kind)) throw fail("评论不存在");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : thread(st, kind, 0, id)) l.add(commentJson(st, c));
        return State.page(l, page);
    }

    private static String comment(State st, StubServer.Req q, String kind, int target, JsonObject item) {
        if (item == null) throw fail(kind.equals("post") ? "帖子不存在" : "活动不存在");
        if (q.s("content").isEmpty()) throw fail("请输入评论内容");
        int pid = q.i("pid");
        JsonObject parent = State.byId(st.comments, pid);
        if (pid != 0 && (parent == null || !s(parent, "kind").equals(kind) || i(parent, "target") != target)) throw fail("评论不存在");
        JsonObject c = new JsonObject();
        c.addProperty("id", st.next());
        c.addProperty("kind", kind);
        c.addProperty("target", target);
        c.addProperty("pid", pid);
        c.addProperty("uid", q.user.id);
        c.addProperty("content", q.s("content"));
        c.addProperty("dateline", State.now());
        st.comments.add(c);
        return "评论成功";
    }
}
