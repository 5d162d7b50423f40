// Stand-in for the app's backend: an HTTP server on 127.0.0.1 that answers every call of data/Api.java from in-memory state.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";

    final State st;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A handler result: a message with data, or raw bytes. */
    static class Out {
        String msg = "ok", type, contentRange;
        JsonElement data;
        byte[] raw;
    }

    static class Part {
        String filename;
        byte[] data;
    }

    static class Req {
        String path, base, range;
        List<String> args = new ArrayList<>();
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<Part>> files = new HashMap<>();
        State.User user;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return num(s(k));
        }

        int arg(int n) {
            return num(args.get(n));
        }

        int page() {
            return Math.max(1, i("page"));
        }

        Part file(String k) {
            List<Part> l = files.get(k);
            return l == null || l.isEmpty() ? null : l.get(0);
        }
    }

    interface H {
        Object run(Req q) throws Exception;
    }

    private static class Route {
        String[] parts;
        char env;
        boolean auth;
        H h;
    }

    private StubServer(int port) throws IOException {
        st = new State();
        UserApi.register(this);
        SocialApi.register(this);
        ShopApi.register(this);
        Pages.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with fresh state on 127.0.0.1:port; returns once it listens. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for that number (any type), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (st) {
            return st.lastSms.get(mobile);
        }
    }

    /** The post reports made so far, as JSON text: {"uid":..,"pos_id":..,"type":..} each. */
    public String reports() {
        synchronized (st) {
            return st.reports.toString();
        }
    }

    /** Changes the version that /api/app/checkupgrade reports (code = versionCode as text). */
    public void setVersion(String code, String version, String intro) {
        synchronized (st) {
            st.version.addProperty("code", code);
            st.version.addProperty("version", version);
            st.version.addProperty("intro", intro);
        }
    }

    /** Lists one more villa (kind "rent" or "sell") as the backend's staff would; removeVilla takes it off again. */
    public JsonObject addVilla(String kind, String title) {
        synchronized (st) {
            JsonObject v = st.villas.get(0).deepCopy();
            v.addProperty("id", st.villas.size() + 1);
            v.addProperty("kind", kind);
            v.addProperty("title", title);
            st.villas.add(v);
            return v;
        }
    }

    public void removeVilla(JsonObject villa) {
        synchronized (st) {
            st.villas.remove(villa);
        }
    }

    /** Plays the payment gateway: completes that Alipay/WeChat trade (null = the latest open one). */
    public String completePayment(String tradeNo) {
        synchronized (st) {
            return UserApi.complete(st, tradeNo);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : new URL(State.setting("server.url")).getPort();
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    void on(String pattern, char env, boolean auth, H h) {
        Route r = new Route();
        r.parts = pattern.split("/", -1);
        r.env = env;
        r.auth = auth;
        r.h = h;
        routes.add(r);
    }

    static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    static Out out(String msg, JsonElement data) {
        Out o = new Out();
        o.msg = msg;
        o.data = data;
        return o;
    }

    static Out raw(String type, byte[] b) {
        Out o = new Out();
        o.type = type;
        o.raw = b;
        return o;
    }

    /** Envelopes: M = meta{status_code,message}+data, F = flat status_code, C = code, P = both flat keys. */
    static JsonObject env(char env, int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        if (env == 'M') {
            JsonObject m = new JsonObject();
            m.addProperty("status_code", code);
            m.addProperty("message", msg);
            o.add("meta", m);
        } else {
            if (env != 'C') o.addProperty("status_code", code);
            if (env != 'F') o.addProperty("code", code);
            o.addProperty("message", msg);
        }
        if (data != null) o.add("data", data);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        Out o;
        int status = 200;
        try {
            Req q = parse(ex);
            synchronized (st) {
                o = answer(q);
            }
            if (o == null) {
                status = 404;
                o = raw(JSON, State.GSON.toJson(env('F', 404, "not found", null)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            o = raw(JSON, State.GSON.toJson(env('P', 500, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", o.type);
        if (o.contentRange != null) {
            status = 206;
            ex.getResponseHeaders().set("Content-Range", o.contentRange);
        }
        ex.sendResponseHeaders(status, o.raw.length == 0 ? -1 : o.raw.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(o.raw);
        }
    }

    private Out answer(Req q) throws Exception {
        Route r = match(q);
        if (r == null) {
            byte[] f = st.files.get(q.path);
            if (f == null) return null;
            Out o = raw(mime(q.path), f);
            // A file asked for in part (the downloader asks "bytes=0-0" for its length) answers 206.
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(q.range));
            if (m.matches()) {
                int from = num(m.group(1)), to = m.group(2).isEmpty() ? f.length - 1 : Math.min(num(m.group(2)), f.length - 1);
                o.raw = Arrays.copyOfRange(f, from, to + 1);
                o.contentRange = "bytes " + from + "-" + to + "/" + f.length;
            }
            return o;
        }
        q.user = st.tokens.get(q.s("token"));
        Object res;
        try {
            if (r.auth && q.user == null) throw new Fail(401, "请先登录");
            res = r.h.run(q);
        } catch (Fail f) {
            if (r.env == 'H') return raw(HTML, Pages.page("提示", "<p>" + Pages.esc(f.getMessage()) + "</p>").getBytes(StandardCharsets.UTF_8));
            return raw(JSON, State.GSON.toJson(env(r.env, f.code, f.getMessage(), null)).getBytes(StandardCharsets.UTF_8));
        }
        if (r.env == 'H') return raw(HTML, ((String) res).getBytes(StandardCharsets.UTF_8));
        Out o = res instanceof Out ? (Out) res : out(res instanceof String ? (String) res : "ok", res instanceof JsonElement ? (JsonElement) res : null);
        if (o.raw == null) o = raw(JSON, State.GSON.toJson(env(r.env, 200, o.msg, o.data)).getBytes(StandardCharsets.UTF_8));
        return o;
    }

    private Route match(Req q) {
        String[] ps = q.path.split("/", -1);
        for (Route r : routes) {
            if (r.parts.length != ps.length) continue;
            List<String> args = new ArrayList<>();
            boolean ok = true;
            for (int n = 0; n < ps.length && ok; n++) {
                if (r.parts[n].equals("*")) args.add(ps[n]);
                else ok = r.parts[n].equals(ps[n]);
            }
            if (ok) {
                q.args = args;
                return r;
            }
        }
        return null;
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.path = ex.getRequestURI().getPath();
        q.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        q.range = ex.getRequestHeaders().getFirst("Range");
        form(ex.getRequestURI().getRawQuery(), q.p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (m.find()) multipart(body, m.group(1), q);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), q.p);
        }
        return q;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req q) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (name == null) continue;
            byte[] data = val.getBytes(StandardCharsets.ISO_8859_1);
            if (fn == null) {
                q.p.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Part p = new Part();
                p.filename = fn;
                p.data = data;
                q.files.computeIfAbsent(name, k -> new ArrayList<>()).add(p);
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String mime(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".m4a") || path.endsWith(".aac")) return "audio/aac";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
