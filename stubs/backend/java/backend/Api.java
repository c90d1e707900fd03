/*
 * Serves the app's HTTP calls from an in-memory State. The constructor fills an insertion-ordered
 * table that maps each path to a handler. serve first looks up the exact path. Failing that, it
 * takes the first registered route ending in '/' that prefixes the path, and passes the decoded
 * remainder as r.rest. Handlers read and change the shared State fields. Because serve is
 * synchronized, those changes happen one request at a time. Handlers return either a Gson tree,
 * built with the o/arr/map/msg/ok helpers into a {code,msg,data} envelope, or an Out carrying a
 * raw status and bytes. An unmatched /api/ path gets a 404 Out, and any other path is handed to
 * file.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backend.State.*;

/**
 * The shop's API calls (E1-E43 of API.md, plus log-in and payment) and the static files.
 * Every answer is computed from {@link State}. Outcomes the app reads come as HTTP 200 with
 * {code,msg,data}; HTTP 4xx only where the app has no error path (see {@link #err}).
 */
class Api {
    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String HOST = "http://app.shop.example/";
    static final int PAGE = 10;

    /** A parsed request: path with single slashes, query and form fields, multipart files {name, bytes}. */
    static class Req {
        String path, rest = "", host;
        final Map<String, String> p = new HashMap<>();
        final List<Object[]> files = new ArrayList<>();

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    /** A raw answer. */
    static class Out {
        final int status;
        final String type;
        final byte[] body;

        Out(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    interface H {
        Object go(Req r) throws Exception;
    }

    private final Map<String, H> routes = new LinkedHashMap<>();
    private final State st;

    Api(State st) {
        this.st = st;
        // Start-up and account
        on("/api/getnewversion", r -> ok(arr(st.version)));
        on("/api/personal/getuserinfo", this::userInfo);
        on("/api/user/headimg", r -> {
            JsonObject u = st.user(r.p("uid"));
            if (u == null) return msg(404, "用户不存在", null);
            if (r.files.isEmpty()) return msg(400, "请选择图片", null);
            u.addProperty("user_img", st.save("uploads/u/" + s(u, "user_id") + "_", r.files.get(0)));
            return msg(200, "上传成功", o("user_img", s(u, "user_img")));
        });
        on("/api/user/set", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null) return msg(404, "用户不存在", null);
            for (String k : new String[]{"nickname", "mobile", "sex"}) {
                if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
            }
            return msg(200, "修改成功", null);
        });
        on("/api/user/sms", r -> {
            if (r.p("mobile").isEmpty() || st.byMobile(r.p("mobile")) != null) return msg(400, "参数错误", null);
            st.sendSms(r.p("mobile"));
            return ok(null);
        });
        on("/api/personal/getcode", r -> {
            if (st.byMobile(r.p("mobile")) == null) return err(400, "该手机号未注册");
            st.sendSms(r.p("mobile"));
            return ok(null);
        });
        on("/api/personal/forgetpassword", r -> {
            JsonObject u = st.byMobile(r.p("mobile"));
            if (u == null) return msg(404, "该手机号未注册", null);
            if (!st.checkSms(r.p("mobile"), r.p("code"))) return msg(400, "验证码错误", null);
            u.addProperty("password", r.p("password"));
            return ok(null);
        });
        on("/api/auth/register", r -> {
            if (st.byMobile(r.p("mobile")) != null) return msg(400, "该手机号已注册", null);
            if (!st.checkSms(r.p("mobile"), r.p("captcha"))) return msg(400, "验证码错误", null);
            JsonObject inviter = r.p("invitecode").isEmpty() ? null : find(st.users, "invitecode", r.p("invitecode"));
            return ok(login(st.newUser(r.p("mobile"), r.p("password"), inviter)));
        });
        on("/api/auth/social/register", r -> {
            if (r.p("type").isEmpty() || r.p("social_id").isEmpty()) return msg(400, "参数错误", null);
            if (st.byMobile(r.p("mobile")) != null) return msg(400, "该手机号已注册", null);
            if (!st.checkSms(r.p("mobile"), r.p("captcha"))) return msg(400, "验证码错误", null);
            JsonObject u = st.newUser(r.p("mobile"), r.p("password"), null);
            u.getAsJsonArray("social").add(o("type", r.p("type"), "social_id", r.p("social_id")));
            return msg(200, "注册成功", login(u));
        });
        // Log-in for the LoginFragment (not in the first commit)
        on("/api/auth/login", r -> {
            JsonObject u = st.byMobile(r.p("mobile"));
            if (u == null) return msg(404, "该用户不存在", null);
            if (!s(u, "password").equals(r.p("password"))) return msg(400, "密码错误", null);
            return ok(login(u));
        });
        on("/api/auth/social/login", r -> {
            for (JsonObject u : all(st.users)) {
                if (!all(u.getAsJsonArray("social"), "type", r.p("type"), "social_id", r.p("social_id")).isEmpty()) return ok(login(u));
            }
            return msg(404, "未绑定手机号", null);
        });

        // Home, catalogue and content
        on("/api/index/indexfloors", r -> home());
        on("/api/getCats", r -> ok(o("cats", st.cats)));
        on("/api/getProducts", r -> ok(o("product", map(r.p("cat_id").isEmpty() ? all(st.products)
                : all(st.products, "cat_id", r.p("cat_id")), p -> card(p, "small_pic")))));
        on("/api/product/detail/", r -> {
            JsonObject p = st.product(r.rest);
            if (p == null) return err(404, "商品不存在");
            JsonObject d = o("product_id", s(p, "product_id"));
            for (String k : new String[]{"cat_id", "name", "price", "specialprice", "commission_a", "pointdeduction", "big_pic", "small_pic", "intro_img"}) {
                d.add(k, p.get(k));
            }
            return o("code", 200, "msg", "success", "detail", d);
        });
        on("/api/comment/getallcomments", r -> {
            JsonObject d = new JsonObject();
            int i = 0;
            for (JsonObject c : newest(all(st.comments, "product_id", r.p("product_id")), "comment_time")) {
                JsonObject u = st.user(s(c, "user_id"));
                d.add("" + i++, o("nickname", s(u, "nickname"), "content", s(c, "content"), "star", s(c, "star"),
                        "user_img", s(u, "user_img").isEmpty() || s(u, "user_img").contains("http") ? s(u, "user_img") : HOST + s(u, "user_img"),
                        "name", s(st.product(s(c, "product_id")), "name"), "comment_time", s(c, "comment_time"), "image", s(c, "image")));
            }
            d.add("nextpageurl", JsonNull.INSTANCE);
            d.addProperty("total", i);
            return ok(d);
        });
        on("/api/product/search/", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : all(st.products)) {
                if (s(p, "name").toLowerCase().contains(r.rest.toLowerCase())) hits.add(p);
            }
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            int from = Math.min((page - 1) * PAGE, hits.size()), to = Math.min(from + PAGE, hits.size());
            String next = to < hits.size() ? "http://" + r.host + "/api/product/search/"
                    + URLEncoder.encode(r.rest, "UTF-8").replace("+", "%20") + "?page=" + (page + 1) : null;
            return o("current_page", page, "data", map(hits.subList(from, to), p -> card(p, "small_pic")),
                    "next_page_url", next, "total", hits.size());
        });
        on("/api/product/gethasview", r -> ok(map(all(st.products, "hasview", "true"), p -> card(p, "thumbnail_pic"))));
        on("/api/article/detail/", r -> {
            JsonObject a = find(st.articles, "article_id", r.rest);
            return a == null ? err(404, "文章不存在") : ok(o("article", a));
        });

        // Cart and follows
        on("/api/cart/addToCart", r -> {
            JsonObject u = st.user(r.p("user_id")), p = st.product(r.p("goods_id"));
            if (u == null) return err(401, "请先登录");
            if (p == null) return err(404, "商品不存在");
            JsonObject c = find(st.cart, "user_id", r.p("user_id"), "product_id", r.p("goods_id"));
            int n = (c == null ? 0 : c.get("num").getAsInt()) + (r.p("num").isEmpty() ? 1 : Integer.parseInt(r.p("num")));
            if (c == null && n > 0) st.cart.add(c = o("user_id", r.p("user_id"), "product_id", r.p("goods_id"), "num", n));
            else if (c != null && n > 0) c.addProperty("num", n);
            else if (c != null) st.cart.remove(c);
            return ok(o("cart_goods_num", "" + Math.max(n, 0)));
        });
        on("/api/cart/getCartList/", r -> ok(o("cart", map(all(st.cart, "user_id", r.rest), c -> {
            JsonObject p = st.product(s(c, "product_id"));
            return o("product_id", s(p, "product_id"), "name", s(p, "name"), "price", s(p, "price"), "specialprice", s(p, "specialprice"),
                    "cart_goods_num", s(c, "num"), "small_pic_wap", s(p, "small_pic"), "pointdeduction", s(p, "pointdeduction"));
        }))));
        on("/api/cart/delFromCart/", r -> {
            JsonObject c = find(st.cart, "user_id", r.rest, "product_id", r.p("cart"));
            if (c != null) st.cart.remove(c);
            return ok(null);
        });
        on("/api/attention/payattention", r -> {
            if (st.user(r.p("user_id")) == null) return msg(401, "请先登录", null);
            if (st.product(r.p("goods_id")) == null) return msg(404, "商品不存在", null);
            if (find(st.follows, "user_id", r.p("user_id"), "product_id", r.p("goods_id")) != null) return msg(200, "已关注", null);
            st.follows.add(o("user_id", r.p("user_id"), "product_id", r.p("goods_id")));
            return ok(null);
        });
        on("/api/attention/attentionlist", r -> {
            JsonArray l = map(all(st.follows, "user_id", r.p("user_id")), f -> card(st.product(s(f, "product_id")), "thumbnail_pic"));
            return l.size() == 0 ? msg(200, "暂无关注商品", l) : ok(l);
        });

        // Addresses
        on("/api/cart/getUserAddrList/", r -> ok(o("addr", arr(all(st.addresses, "user_id", r.rest)))));
        on("/api/cart/getUserAddrDetail/", r -> {
            String[] ids = (r.rest + "/ ").split("/");
            JsonObject a = find(st.addresses, "addr_id", ids[0], "user_id", ids[1].trim());
            return a == null ? err(404, "地址不存在") : ok(o("addr", a));
        });
        on("/api/cart/createUserAddr", r -> {
            if (st.user(r.p("user_id")) == null) return err(401, "请先登录");
            JsonObject a = o("addr_id", st.nextId(), "user_id", r.p("user_id"), "def_addr", "0");
            boolean first = all(st.addresses, "user_id", r.p("user_id")).isEmpty();
            st.addresses.add(a);
            setAddr(a, r, first);
            return ok(o("addr_id", s(a, "addr_id")));
        });
        on("/api/cart/updateUserAddrDetail", r -> {
            JsonObject a = find(st.addresses, "addr_id", r.p("addr_id"), "user_id", r.p("user_id"));
            if (a == null) return err(404, "地址不存在");
            setAddr(a, r, false);
            return ok(null);
        });

        // Orders
        on("/api/user/getbeans", r -> {
            JsonObject u = st.user(r.p("user_id"));
            return u == null ? msg(404, "用户不存在", null) : ok(o("beannums", s(u, "beans")));
        });
        on("/api/testgenerateorder", this::newOrder);
        on("/api/user/orderPayment", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject ord : newest(all(st.orders, "user_id", r.p("user_id")), "ordertime")) {
                boolean unpaid = s(ord, "status").equals("active");
                if (r.p("paystatus").equals("0") && !unpaid || r.p("paystatus").equals("1") && unpaid) continue;
                int n = 0;
                for (JsonObject line : all(ord.getAsJsonArray("lines"))) n += line.get("nums").getAsInt();
                l.add(o("order_id", s(ord, "order_id"), "status", s(ord, "status"), "product_num", n,
                        "total_amount", s(ord, "total_amount"), "ordertime", s(ord, "ordertime"),
                        "product", map(all(ord.getAsJsonArray("lines")), line -> o("product_id", s(line, "product_id"),
                                "name", s(st.product(s(line, "product_id")), "name"), "nums", s(line, "nums"),
                                "commented", s(line, "commented"), "thumbnail_pic", s(st.product(s(line, "product_id")), "small_pic")))));
            }
            return ok(o("current_page", 1, "data", l, "next_page_url", null));
        });
        on("/api/order/getOrder", r -> {
            JsonObject ord = find(st.orders, "order_id", r.p("order_id"), "user_id", r.p("user_id"));
            if (ord == null) return err(404, "订单不存在");
            return ok(map(all(ord.getAsJsonArray("lines")), line -> {
                JsonObject p = st.product(s(line, "product_id"));
                JsonObject d = o("product_id", s(p, "product_id"), "name", s(p, "name"), "price", s(p, "specialprice"),
                        "nums", s(line, "nums"), "big_pic", s(p, "small_pic"), "thumbnail_pic", s(p, "small_pic"), "commented", line.get("commented"));
                for (String k : new String[]{"order_id", "status", "ship_addr", "cost_item", "cost_freight", "total_amount", "ordertime"}) {
                    d.add(k, ord.get(k));
                }
                return d;
            }));
        });
        on("/api/order/pay", r -> {
            // Payment confirmed by the payment screen: active -> wait.
            JsonObject ord = find(st.orders, "order_id", r.p("order_id"), "user_id", r.p("user_id"));
            if (ord == null) return msg(404, "订单不存在", null);
            if (!s(ord, "status").equals("active")) return msg(400, "订单已支付", null);
            ord.addProperty("status", "wait");
            return ok(null);
        });
        on("/api/agreeReceives", this::receive);
        on("/api/androidOrderDel", r -> {
            JsonObject ord = find(st.orders, "order_id", r.p("order_id"), "user_id", r.p("user_id"));
            if (ord == null) return msg(404, "订单不存在", null);
            st.orders.remove(ord);
            return ok(null);
        });
        on("/api/expressStatus", r -> {
            JsonObject ord = find(st.orders, "order_id", r.p("order_id"));
            if (ord == null) return err(404, "订单不存在");
            JsonElement lg = ord.get("logistics");
            return ok(o("result", lg != null ? lg : o("LogisticCode", null, "ShipperCode", null, "Traces", new JsonArray())));
        });
        on("/api/comment/writein", r -> {
            JsonObject u = st.user(r.p("user_id")), line = null;
            if (u == null) return o("code", 401, "msg", "fail", "data", o("error", "请先登录"));
            for (JsonObject ord : all(st.orders, "user_id", r.p("user_id"), "status", "finish")) {
                for (JsonObject l : all(ord.getAsJsonArray("lines"), "product_id", r.p("product_id"), "commented", "0")) line = l;
            }
            if (line == null) return o("code", 400, "msg", "fail", "data", o("error", "没有待评价的商品"));
            List<String> images = new ArrayList<>();
            for (Object[] f : r.files) images.add(st.save("uploads/m/", f));
            st.comments.add(o("product_id", r.p("product_id"), "user_id", r.p("user_id"), "star", r.p("start").isEmpty() ? "0" : r.p("start"),
                    "content", r.p("content"), "image", String.join(",", images), "comment_time", now()));
            line.addProperty("commented", 1);
            return ok(null);
        });

        // Coupons, beans and sign-in
        on("/api/favourable/getallfavourable", r -> {
            JsonArray l = map(all(st.coupons, "user_id", r.p("user_id"), "used", "false"), c -> {
                JsonObject code = find(st.couponCodes, "words", s(c, "words"));
                return o("tid", s(c, "tid"), "words", s(c, "words"), "ftypename", s(code, "ftypename"), "face_price", s(code, "face_price"));
            });
            return l.size() == 0 ? ok(o("error", "暂无优惠券")) : ok(l);
        });
        on("/api/favourable/getfav", r -> {
            if (st.user(r.p("user_id")) == null) return o("code", 401, "msg", "fail", "data", o("error", "请先登录"));
            if (find(st.couponCodes, "words", r.p("words")) == null) return o("code", 404, "msg", "fail", "data", o("error", "优惠码不存在"));
            if (find(st.coupons, "user_id", r.p("user_id"), "words", r.p("words")) != null) {
                return o("code", 400, "msg", "fail", "data", o("error", "已领取过该优惠券"));
            }
            st.coupons.add(o("tid", st.nextId(), "user_id", r.p("user_id"), "words", r.p("words"), "used", false));
            return ok(o("error", "兑换成功"));
        });
        on("/api/AndroidSign", r -> st.user(r.p("user_id")) == null ? msg(404, "用户不存在", null) : ok(beans(st.user(r.p("user_id")))));
        on("/api/user/getbeansrecord", r -> st.user(r.p("user_id")) == null ? msg(404, "用户不存在", null) : ok(beans(st.user(r.p("user_id")))));
        on("/api/AndroidSigning", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null) return msg(404, "用户不存在", null);
            if (s(u, "last_sign").equals(day(0))) return msg(400, "签到失败", null);
            u.addProperty("sequence", s(u, "last_sign").equals(day(-1)) ? u.get("sequence").getAsInt() + 1 : 1);
            u.addProperty("last_sign", day(0));
            u.addProperty("beans", u.get("beans").getAsInt() + 5);
            st.beanRecords.add(o("user_id", s(u, "user_id"), "beans", "5", "create_time", now()));
            return msg(200, "ok", beans(u));
        });

        // Commission, team, promotion and videos
        on("/api/commissionlist", r -> {
            if (st.user(r.p("user_id")) == null) return msg(404, "用户不存在", null);
            JsonArray l = arr(newest(all(st.commissions, "user_id", r.p("user_id")), "created_at"));
            return l.size() == 0 ? msg(200, "暂无佣金记录", o("com", l)) : ok(o("com", l));
        });
        on("/api/myteam", r -> ok(map(r.p("user_id").isEmpty() ? new ArrayList<JsonObject>() : all(st.users, "inviter_id", r.p("user_id")),
                u -> o("user_id", s(u, "user_id"), "mobile", s(u, "mobile"), "username", s(u, "nickname"), "userimg", s(u, "user_img")))));
        on("/api/getTuiCode", r -> {
            JsonObject u = st.user(r.p("user_id"));
            return u == null ? msg(404, "用户不存在", null)
                    : ok(o("codeurl", "uploads/qr/" + s(u, "invitecode") + ".png", "invitecode", s(u, "invitecode")));
        });
        on("/api/videolist", r -> ok(st.videos));
    }

    private void on(String path, H h) {
        routes.put(path, h);
    }

    /** Routes on the path; a route ending in '/' takes the rest of the path as r.rest. */
    synchronized Object serve(Req r) throws Exception {
        H h = routes.get(r.path);
        for (Map.Entry<String, H> e : routes.entrySet()) {
            if (h == null && e.getKey().endsWith("/") && r.path.startsWith(e.getKey())) {
                h = e.getValue();
                r.rest = java.net.URLDecoder.decode(r.path.substring(e.getKey().length()).replace("+", "%2B"), "UTF-8");
            }
        }
        if (h != null) return h.go(r);
        if (r.path.startsWith("/api/")) return err(404, "没有这个接口");
        return file(r.path.substring(1));
    }

    private Object userInfo(Req r) {
        JsonObject u = st.user(r.p("uid"));
        if (u == null) return msg(404, "用户不存在", null);
        List<JsonObject> mine = all(st.orders, "user_id", s(u, "user_id"));
        return ok(o("user_info", o("user_id", s(u, "user_id"), "nickname", s(u, "nickname"), "mobile", s(u, "mobile"),
                        "sex", s(u, "sex"), "user_img", s(u, "user_img"), "invitecode", s(u, "invitecode"),
                        "commission", s(u, "commission"), "commission_freeze", s(u, "commission_freeze"),
                        "favnums", all(st.coupons, "user_id", s(u, "user_id"), "used", "false").size(),
                        "bean_nums", s(u, "beans"), "sequence", s(u, "sequence")),
                "order", o("ordernotpaye", all(st.orders, "user_id", s(u, "user_id"), "status", "active").size(), "orederall", mine.size())));
    }

    private Object home() {
        JsonArray cates = map(all(st.cats), c -> o("cat_id", s(c, "cat_id"), "cat_name", s(c, "cat_name"), "small_pic", s(c, "small_pic")));
        JsonArray arts = map(all(st.articles), a -> o("article_id", s(a, "article_id"), "title", s(a, "title")));
        JsonArray flash = map(all(st.products, "flash", "true"), p -> o("product_id", s(p, "product_id"), "name", s(p, "name"),
                "small_pic", s(p, "small_pic"), "price", s(p, "price"), "specprice", s(p, "specialprice"), "endtime", st.flashEnd));
        JsonArray adv = map(all(st.floors), f -> {
            List<JsonObject> subs = new ArrayList<>();
            for (JsonElement id : f.getAsJsonArray("products")) subs.add(st.product(id.getAsString()));
            return o("advpic", arr(o("cat_name", s(f, "cat_name"), "pic", s(f, "pic"))), "subs", map(subs, p -> card(p, "small_pic")));
        });
        return o("code", 200, "msg", "success", "timestamp", System.currentTimeMillis() / 1000, "data", o(
                "ban", o("banners", st.banners), "cat", o("cates", cates),
                "art", o("articles", o("current_page", 1, "data", arts, "next_page_url", null)),
                "pro", o("products", flash), "adv", o("adv", adv),
                "has", o("hasview", map(all(st.products, "hasview", "true"), p -> card(p, "thumbnail_pic")))));
    }

    private Object newOrder(Req r) {
        JsonObject u = st.user(r.p("user_id"));
        if (u == null) return msg(401, "请先登录", null);
        String uid = s(u, "user_id"), type = r.p("lesstype"), less = r.p("lessnum");
        List<JsonObject> own = all(st.addresses, "user_id", uid), def = all(st.addresses, "user_id", uid, "def_addr", "1");
        JsonObject a = !r.p("addr_id").isEmpty() ? find(st.addresses, "addr_id", r.p("addr_id"), "user_id", uid)
                : !def.isEmpty() ? def.get(0) : own.isEmpty() ? null : own.get(0);
        if (a == null) return msg(400, "请先添加收货地址", null);
        if (r.p("products").isEmpty()) return msg(400, "请选择商品", null);
        JsonArray lines = new JsonArray();
        double item = 0, off = 0;
        for (String part : r.p("products").split(",")) {
            String[] pn = part.split("-");
            JsonObject p = st.product(pn[0]);
            if (p == null || pn.length != 2) return msg(400, "商品不存在", null);
            lines.add(o("product_id", pn[0], "nums", Integer.parseInt(pn[1]), "commented", 0));
            item += Integer.parseInt(pn[1]) * d(p, "specialprice");
        }
        JsonObject coupon = find(st.coupons, "tid", less, "user_id", uid, "used", "false");
        int beans = type.equals("1") ? (int) Double.parseDouble(less) : 0;
        if (beans > u.get("beans").getAsInt()) return msg(400, "绿豆不足", null);
        if (type.equals("2") && coupon == null) return msg(400, "优惠券不可用", null);
        if (type.equals("3") && Double.parseDouble(less) > d(u, "commission")) return msg(400, "佣金不足", null);
        if (type.equals("1") && beans > 0) {
            off = beans / 100.0;
            u.addProperty("beans", u.get("beans").getAsInt() - beans);
            st.beanRecords.add(o("user_id", uid, "beans", "-" + beans, "create_time", now()));
        } else if (type.equals("2")) {
            off = d(find(st.couponCodes, "words", s(coupon, "words")), "face_price");
            coupon.addProperty("used", true);
        } else if (type.equals("3")) {
            off = Double.parseDouble(less);
            u.addProperty("commission", money(d(u, "commission") - off));
        }
        double freight = item - off < 69 ? 10 : 0;
        String id = st.nextId();
        st.orders.add(o("order_id", id, "user_id", uid, "status", "active", "ordertime", now(),
                "ship_addr", s(a, "name") + " " + s(a, "mobile") + " " + s(a, "province") + " " + s(a, "city") + " " + s(a, "district") + " " + s(a, "addr"),
                "cost_item", money(item), "cost_freight", money(freight), "total_amount", money(item - off + freight),
                "lesstype", type, "lessnum", less, "lines", lines));
        for (JsonObject line : all(lines)) {
            JsonObject c = find(st.cart, "user_id", uid, "product_id", s(line, "product_id"));
            if (c != null) st.cart.remove(c);
        }
        return ok(o("order_id", id));
    }

    /** Confirm receipt: send -> finish. */
    private Object receive(Req r) {
        JsonObject ord = find(st.orders, "order_id", r.p("order_id"), "user_id", r.p("user_id"));
        if (ord == null) return msg(404, "订单不存在", null);
        if (!s(ord, "status").equals("send")) return msg(400, "该订单不能确认收货", null);
        ord.addProperty("status", "finish");
        return ok(null);
    }

    private void setAddr(JsonObject a, Req r, boolean def) {
        for (String k : new String[]{"name", "mobile", "province", "city", "district", "addr"}) {
            if (r.p.containsKey(k)) a.addProperty(k, r.p(k));
        }
        if (def || r.p("def_addr").equals("1")) {
            for (JsonObject o : all(st.addresses, "user_id", s(a, "user_id"))) o.addProperty("def_addr", "0");
            a.addProperty("def_addr", "1");
        }
    }

    /** The bean ledger as the sign-in screen reads it. */
    private JsonObject beans(JsonObject u) {
        return o("records", map(newest(all(st.beanRecords, "user_id", s(u, "user_id")), "create_time"),
                b -> o("beans", s(b, "beans"), "create_time", s(b, "create_time"))),
                "totalbeans", s(u, "beans"), "sequence", u.get("sequence").getAsInt());
    }

    private static JsonObject login(JsonObject u) {
        return o("user_id", s(u, "user_id"), "username", s(u, "mobile"), "nickname", s(u, "nickname"),
                "invitecode", s(u, "invitecode"), "user_img", s(u, "user_img"), "mobile", s(u, "mobile"));
    }

    private static JsonObject card(JsonObject p, String pic) {
        return o("product_id", s(p, "product_id"), "name", s(p, "name"), "price", s(p, "price"), pic, s(p, "small_pic"));
    }

    /** Files under any other path: uploads as stored, else a solid PNG per path, small bytes for video and APK, else a page. */
    private Object file(String path) throws IOException {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        byte[] up = st.files.get(path);
        if (ext.matches("png|jpe?g|gif|webp|bmp")) {
            if (up != null) return new Out(200, "image/" + ext.replace("jpg", "jpeg"), up);
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, rgb);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            return new Out(200, "image/png", b.toByteArray());
        }
        if (ext.matches("mp4|3gp")) {
            // an MP4 file-type box
            return new Out(200, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        }
        if (ext.equals("apk")) return new Out(200, "application/vnd.android.package-archive", new byte[]{'P', 'K', 3, 4, 0, 0, 0, 0});
        return new Out(200, "text/html; charset=utf-8", ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], tree(kv[i + 1]));
        return j;
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v);
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object v : items) a.add(tree(v));
        return a;
    }

    static JsonArray arr(List<JsonObject> items) {
        return map(items, x -> x);
    }

    static JsonArray map(List<JsonObject> l, Function<JsonObject, Object> f) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(tree(f.apply(x)));
        return a;
    }

    static JsonObject msg(int code, String msg, Object data) {
        return o("code", code, "msg", msg, "data", data);
    }

    static JsonObject ok(Object data) {
        return msg(200, "success", data);
    }

    /** A refusal sent as HTTP status: for calls whose success handler has no error path. */
    static Out err(int status, String msg) {
        return new Out(status, "application/json; charset=utf-8", G.toJson(msg(status, msg, null)).getBytes(StandardCharsets.UTF_8));
    }
}
