package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * In-memory state of the shop back-end stand-in, seeded from seed.json. Rows are kept as the JSON
 * objects of the seed; new rows get ids from one counter.
 */
class State {
    final JsonObject version;
    final JsonArray cats, products, banners, articles, floors, users, addresses, couponCodes, coupons,
            beanRecords, orders, comments, commissions, follows, cart, videos;
    final long flashEnd;                                   // epoch seconds
    final Map<String, byte[]> files = new HashMap<>();     // uploaded files by path
    final Map<String, String> sms = new HashMap<>();       // mobile -> code
    private final Random random = new Random();
    private int seq = 2000;

    State(String seedFile) throws IOException {
        JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), "UTF-8")).getAsJsonObject();
        version = s.getAsJsonObject("version");
        cats = s.getAsJsonArray("cats");
        products = s.getAsJsonArray("products");
        banners = s.getAsJsonArray("banners");
        articles = s.getAsJsonArray("articles");
        floors = s.getAsJsonArray("floors");
        users = s.getAsJsonArray("users");
        addresses = s.getAsJsonArray("addresses");
        couponCodes = s.getAsJsonArray("coupon_codes");
        coupons = s.getAsJsonArray("coupons");
        beanRecords = s.getAsJsonArray("bean_records");
        orders = s.getAsJsonArray("orders");
        comments = s.getAsJsonArray("comments");
        commissions = s.getAsJsonArray("commissions");
        follows = s.getAsJsonArray("follows");
        cart = s.getAsJsonArray("cart");
        videos = s.getAsJsonArray("videos");
        flashEnd = System.currentTimeMillis() / 1000 + s.get("flash_seconds").getAsLong();
    }

    String nextId() {
        return "" + ++seq;
    }

    /** Sends an SMS code: printed on the console as the phone would receive it. */
    void sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, code);
        System.out.println("[SMS to " + mobile + "] 验证码 " + code);
    }

    /** True when the code is the one sent to the mobile; the code is then used up. */
    boolean checkSms(String mobile, String code) {
        boolean ok = code.equals(sms.get(mobile));
        if (ok) sms.remove(mobile);
        return ok;
    }

    JsonObject user(String id) {
        return id.isEmpty() ? null : find(users, "user_id", id);
    }

    JsonObject byMobile(String mobile) {
        return mobile.isEmpty() ? null : find(users, "mobile", mobile);
    }

    JsonObject product(String id) {
        return find(products, "product_id", id);
    }

    JsonObject newUser(String mobile, String password, JsonObject inviter) {
        String id = nextId();
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("nickname", mobile);
        u.addProperty("sex", "保密");
        u.addProperty("user_img", "");
        u.addProperty("invitecode", "LX" + id);
        u.addProperty("inviter_id", inviter == null ? "" : s(inviter, "user_id"));
        u.addProperty("beans", 0);
        u.addProperty("sequence", 0);
        u.addProperty("last_sign", "");
        u.addProperty("commission", "0.00");
        u.addProperty("commission_freeze", "0.00");
        u.add("social", new JsonArray());
        users.add(u);
        return u;
    }

    /** Stores an uploaded file {name, bytes} under prefix + new id + its extension; returns the path. */
    String save(String prefix, Object[] file) {
        String name = ((String) file[0]).substring(((String) file[0]).lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String path = prefix + nextId() + (dot < 0 ? ".jpg" : name.substring(dot));
        files.put(path, (byte[]) file[1]);
        return path;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String key) {
        return Double.parseDouble(s(o, key));
    }

    /** Rows whose keys equal the given values (key, value, key, value ...). */
    static List<JsonObject> all(JsonArray a, String... kv) {
        List<JsonObject> l = new ArrayList<>();
        next:
        for (JsonElement e : a) {
            for (int i = 0; i < kv.length; i += 2) {
                if (!s(e.getAsJsonObject(), kv[i]).equals(kv[i + 1])) continue next;
            }
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    static JsonObject find(JsonArray a, String... kv) {
        List<JsonObject> l = all(a, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Newest first by an epoch-millisecond string key. */
    static List<JsonObject> newest(List<JsonObject> l, String key) {
        l.sort((a, b) -> Long.compare(Long.parseLong(s(b, key)), Long.parseLong(s(a, key))));
        return l;
    }

    static String now() {
        return "" + System.currentTimeMillis();
    }

    /** yyyy-MM-dd of today plus offset days. */
    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }
}
