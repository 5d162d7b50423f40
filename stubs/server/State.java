// Stand-in server: in-memory data, seeded from seed.json on every start, and shared helpers.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class State {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 10;

    static class User {
        int id;
        String mobile, passwd, paypasswd = "", nickname, face, cid;
        double money;
        final Set<Integer> comms = new LinkedHashSet<>();
        final List<JsonObject> addrs = new ArrayList<>(), coupons = new ArrayList<>(), records = new ArrayList<>(),
                msgs = new ArrayList<>(), by = new ArrayList<>();
    }

    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>(), lastSms = new HashMap<>(), passes = new HashMap<>();
    final Map<String, Integer> carUses = new HashMap<>();
    final List<JsonObject> communities, categories, services, products, villas, activities, banners, ads, giftcards,
            couponKinds, posts, comments;
    final List<JsonObject> orders = new ArrayList<>(), trades = new ArrayList<>(), reports = new ArrayList<>(),
            leads = new ArrayList<>(), feedback = new ArrayList<>();
    final Set<String> likes = new HashSet<>(), joins = new HashSet<>(), usedCards = new HashSet<>();
    final JsonObject version, invite;
    final String defaultFace;
    final String aesKey = setting("aes.key");
    final Random rnd = new Random();
    final int t0 = now();
    int seq = 10000;

    State() {
        String text = readSeed();
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        communities = list(seed, "communities");
        categories = list(seed, "categories");
        services = list(seed, "services");
        products = list(seed, "products");
        villas = list(seed, "villas");
        activities = list(seed, "activities");
        banners = list(seed, "banners");
        ads = list(seed, "ads");
        giftcards = list(seed, "giftcards");
        couponKinds = list(seed, "coupons");
        posts = list(seed, "posts");
        comments = list(seed, "comments");
        version = seed.getAsJsonObject("version");
        invite = seed.getAsJsonObject("invite");
        defaultFace = s(seed, "defaultFace");
        for (JsonObject p : posts) p.addProperty("dateline", t0 - i(p, "ago") * 60);
        posts.sort((a, b) -> i(b, "dateline") - i(a, "dateline"));
        for (JsonObject c : comments) c.addProperty("dateline", t0 - i(c, "ago") * 60);
        for (JsonObject a : activities) a.addProperty("end", t0 + i(a, "days") * 86400);
        orders.addAll(list(seed, "orders"));
        for (JsonObject o : list(seed, "users")) {
            User u = new User();
            u.id = i(o, "id");
            u.mobile = s(o, "mobile");
            u.passwd = s(o, "passwd");
            u.paypasswd = s(o, "paypasswd");
            u.nickname = s(o, "nickname");
            u.face = s(o, "face");
            u.money = d(o, "money");
            for (JsonElement c : o.getAsJsonArray("comms")) u.comms.add(c.getAsInt());
            for (JsonObject a : list(o, "addrs")) {
                if (!a.has("house")) a.addProperty("house", s(byId(communities, i(a, "comm_id")), "title"));
                u.addrs.add(a);
            }
            welcome(u);
            users.put(u.id, u);
        }
        Matcher m = Pattern.compile("/img/[\\w-]+\\.png").matcher(text);
        while (m.find()) files.put(m.group(), png(m.group().hashCode()));
        files.put("/app/o2o.apk", ("o2o stand-in package " + s(version, "version")).getBytes(StandardCharsets.UTF_8));
    }

    User newUser(String mobile, String passwd) {
        User u = new User();
        u.id = next();
        u.mobile = mobile;
        u.passwd = passwd;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.face = defaultFace;
        welcome(u);
        users.put(u.id, u);
        return u;
    }

    private void welcome(User u) {
        for (JsonObject k : couponKinds) {
            JsonObject c = pick(k, "title", "discount", "type", "type_name");
            c.addProperty("id", next());
            c.addProperty("ltime", t0 + i(k, "days") * 86400);
            c.addProperty("used", false);
            u.coupons.add(c);
        }
        msg(u, "欢迎加入，新人礼券已放入您的账户。");
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    JsonObject info(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("face", u.face);
        o.addProperty("mobile", u.mobile);
        o.addProperty("money", fmt(u.money));
        o.addProperty("nickname", u.nickname);
        int n = 0;
        for (JsonObject ord : orders) if (i(ord, "uid") == u.id) n++;
        o.addProperty("orders", n);
        o.addProperty("paypasswd", u.paypasswd.isEmpty() ? "0" : "1");
        o.addProperty("is_auth", !u.addrs.isEmpty());
        return o;
    }

    void msg(User u, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("dateline", now());
        m.addProperty("content", text);
        u.msgs.add(0, m);
    }

    void record(User u, String intro, double amount) {
        JsonObject r = new JsonObject();
        r.addProperty("intro", intro);
        r.addProperty("dateline", now());
        r.addProperty("number", (amount >= 0 ? "+" : "-") + fmt(Math.abs(amount)));
        u.records.add(0, r);
    }

    void checkCode(String mobile, String type, String code) {
        if (code.isEmpty() || !code.equals(sms.get(mobile + "|" + type))) throw StubServer.fail("验证码错误");
        sms.remove(mobile + "|" + type);
    }

    JsonObject addr(User u, int id) {
        JsonObject a = byId(u.addrs, id);
        if (a == null) throw StubServer.fail("请选择服务地址");
        return a;
    }

    JsonObject category(int id) {
        for (JsonObject c : categories) {
            if (i(c, "id") == id) return c;
            JsonObject ch = byId(list(c, "childrens"), id);
            if (ch != null) return ch;
        }
        return null;
    }

    String save(String dir, StubServer.Part p) {
        String name = p.filename == null ? "" : p.filename;
        int dot = name.lastIndexOf('.');
        String path = "/up/" + dir + "/" + next() + (dot >= 0 ? name.substring(dot).toLowerCase(Locale.ROOT) : ".jpg");
        files.put(path, p.data);
        return path;
    }

    String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    int next() {
        return ++seq;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static String time(long sec, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(sec * 1000));
    }

    static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v + 1e-9);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100d;
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.getAsBoolean();
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject byId(List<JsonObject> l, int id) {
        for (JsonObject o : l) if (i(o, "id") == id) return o;
        return null;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static JsonArray page(List<? extends JsonElement> all, int page) {
        JsonArray a = new JsonArray();
        for (int n = (Math.max(page, 1) - 1) * PAGE; n < all.size() && a.size() < PAGE; n++) a.add(all.get(n));
        return a;
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        for (String s : l) a.add(new JsonPrimitive(s));
        return a;
    }

    static byte[] png(int seed) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = (seed & 0x7f7f7f) + 0x404040;
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
        return write(img);
    }

    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++)
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            return write(img);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] write(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String setting(String key) {
        Properties p = new Properties();
        try (InputStream in = State.class.getClassLoader().getResourceAsStream("o2o.properties")) {
            if (in != null) p.load(in);
        } catch (IOException ignored) {
        }
        String v = p.getProperty(key);
        if (v == null) throw new IllegalStateException("o2o.properties with " + key + " not on the class path");
        return v.trim();
    }

    private static String readSeed() {
        String path = System.getProperty("o2o.seed", "stubs/server/seed.json");
        try (InputStream in = new File(path).exists() ? new FileInputStream(path)
                : State.class.getClassLoader().getResourceAsStream("stubs/server/seed.json")) {
            if (in == null) throw new IllegalStateException("seed not found: " + path);
            return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
