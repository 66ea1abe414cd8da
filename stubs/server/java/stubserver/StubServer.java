// Stands in for the app's own HTTP server (which cannot be had): every endpoint in ConstantUrl, worked
// out from the app's calls, doing the real work on state kept in memory. Seed data: catalog.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.Model.Activity;
import stubserver.Model.Address;
import stubserver.Model.Goods;
import stubserver.Model.Invite;
import stubserver.Model.Line;
import stubserver.Model.Order;
import stubserver.Model.Region;
import stubserver.Model.Sku;
import stubserver.Model.Sms;
import stubserver.Model.User;
import stubserver.Model.VipOrder;

/**
 * The app's server: "/api/..." endpoints answering HTTP 200 with {"code","message","data"}, plus
 * "/img/..." PNGs and "/web/..." pages. All handlers run on one executor thread and every method
 * touching state is synchronized, so tests may call the public methods from their own thread.
 * <p>
 * Outside services are plain stand-ins: SMS codes are printed (and kept for {@link #smsCode}),
 * a WeChat login code is taken as valid as it is, and payment gateways answer through
 * {@link #gatewayPaid}, which says "unpaid" unless a test overrides it.
 */
public class StubServer {
    static final String OK = "000000";
    static final String NOT_LOGGED_IN = "400001";
    /** A plain business error; the message says why. */
    static final String ERROR = "400000";
    static final String BAD_TOKEN = "400002";
    static final String BAD_CAPTCHA = "400003";
    static final String BAD_SMS = "400004";
    static final String NOT_PAID = "400020";
    static final String NEED_PHONE = "400016";
    static final String NOT_ACTIVATED = "400017";
    static final String SECRET = "lanrarex_brand_sms";
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE;

    private final int wantedPort;
    private HttpServer server;
    private ExecutorService executor;
    private final SecureRandom rnd = new SecureRandom();
    private int seq = 1000;
    /** "http://" + the Host header of the request being served. */
    private String base = "";

    private final JSONObject catalog;
    private final List<Activity> activities = new ArrayList<>();
    private final Map<String, Goods> goods = new HashMap<>();
    private final Map<String, Sku> skus = new HashMap<>();
    private final Map<String, Region> regions = new LinkedHashMap<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> vipLevels = new ArrayList<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(), persistKeys = new HashMap<>();
    private final Map<String, Sms> smsTokens = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>(), captchas = new HashMap<>();
    private final Map<String, List<Long>> codeRequests = new HashMap<>();
    private final Map<String, String> wxUsers = new HashMap<>();
    private final List<Line> cart = new ArrayList<>(), recycle = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, VipOrder> vipOrders = new HashMap<>();
    private final Map<String, Invite> invites = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();

    public StubServer(int port) {
        wantedPort = port;
        try {
            String path = System.getProperty("catalog", "stubs/server/catalog.json");
            catalog = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8),
                    Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the catalogue", e);
        }
        loadCatalog();
        registerRoutes();
    }

    public static void main(String[] args) {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("[stub-server] listening on port " + s.port());
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(wantedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The payment gateway's answer for one payment. A stand-in: always unpaid; tests override it. */
    protected boolean gatewayPaid(String payUniqueId) {
        return false;
    }

    // ---------------------------------------------------------------- back office and test reads

    /** Ships a paid order (120 → 140) with an express name, number and trace lines. */
    public synchronized void ship(String orderUniqueId) {
        Order o = orders.get(orderUniqueId);
        if (o == null || !"120".equals(o.status)) {
            throw new IllegalStateException("not a paid order: " + orderUniqueId);
        }
        o.status = "140";
        o.expressName = "顺丰速运";
        o.expressNo = "SF" + (1000000000L + next());
        long t = now();
        o.trace.add(new Object[]{t, "【仓库】商家已发货，快递单号 " + o.expressNo});
        o.trace.add(new Object[]{t + 1, "【上海转运中心】快件已揽收"});
        for (Line l : o.lines) {
            l.state = "shipped";
        }
    }

    /** Adds money to a user's balance, with a ledger line. */
    public synchronized void credit(String phone, String amount) {
        User u = userByPhone(phone);
        BigDecimal a = money(amount);
        u.balance = u.balance.add(a);
        ledger(u, "余额入账", "+" + m(a));
    }

    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized String captchaText(String token) {
        return captchas.get(token);
    }

    public synchronized String orderStatus(String orderUniqueId) {
        expireOrders();
        Order o = orders.get(orderUniqueId);
        return o == null ? null : o.status;
    }

    public synchronized List<String> orderIds(String phone) {
        expireOrders();
        User u = userByPhone(phone);
        return orders.values().stream().filter(o -> o.userId.equals(u.id)).map(o -> o.id).collect(Collectors.toList());
    }

    public synchronized boolean activated(String phone) {
        return activated(userByPhone(phone));
    }

    public synchronized int vipLevel(String phone) {
        return userByPhone(phone).vipLevel;
    }

    public synchronized String balance(String phone) {
        return m(userByPhone(phone).balance);
    }

    public synchronized int cartCount(String phone) {
        return rowsOf(cart, userByPhone(phone)).size();
    }

    public synchronized boolean follows(String phone, String activityItemUniqueId) {
        return userByPhone(phone).follows.contains(activityItemUniqueId);
    }

    public synchronized int stock(String skuUniqueId) {
        return skus.get(skuUniqueId).stock;
    }

    private User userByPhone(String phone) {
        User u = find(users.values(), x -> phone.equals(x.phone));
        if (u == null) {
            throw new IllegalArgumentException("no user with phone " + phone);
        }
        return u;
    }

    // ---------------------------------------------------------------- catalogue

    private void loadCatalog() {
        long now = now();
        for (Object ao : catalog.getJSONArray("activities")) {
            JSONObject a = (JSONObject) ao;
            Activity act = new Activity();
            act.id = a.getString("uniqueId");
            act.brandId = a.getString("brandId");
            act.title = a.getString("title");
            act.logoUrl = a.getString("logoUrl");
            act.content = a.getString("content");
            act.tag = a.getString("tag");
            act.pics = a.getJSONArray("picUrlList").toJavaList(String.class);
            act.start = now + a.getLongValue("startHours") * HOUR;
            act.end = now + a.getLongValue("endHours") * HOUR;
            for (Object go : a.getJSONArray("goods")) {
                JSONObject g = (JSONObject) go;
                Goods item = new Goods();
                item.id = g.getString("uniqueId");
                item.act = act;
                item.name = g.getString("name");
                item.content = g.getString("content");
                item.code = g.getString("supplierItemCode");
                item.publishDate = time(act.start);
                item.pics = g.getJSONArray("picUrlList").toJavaList(String.class);
                item.sale = money(g.getString("salePrice"));
                item.market = money(g.getString("marketPrice"));
                item.terminal = money(g.getString("terminalPrice"));
                item.terminal2 = money(g.getString("terminalPrice2"));
                item.service = money(g.getString("servicePrice"));
                for (Object so : g.getJSONArray("skus")) {
                    JSONObject s = (JSONObject) so;
                    Sku sku = new Sku();
                    sku.id = s.getString("uniqueId");
                    sku.name = s.getString("name");
                    sku.stock = s.getIntValue("stock");
                    sku.goods = item;
                    item.skus.add(sku);
                    skus.put(sku.id, sku);
                }
                act.goods.add(item);
                goods.put(item.id, item);
            }
            activities.add(act);
        }
        activities.sort((x, y) -> Long.compare(x.start, y.start));
        addRegions(catalog.getJSONArray("regions"), "");
        for (Object po : catalog.getJSONArray("discover")) {
            JSONObject p = (JSONObject) po;
            posts.add(o("uniqueId", p.getString("uniqueId"), "logoUrl", p.getString("logoUrl"),
                    "title", p.getString("title"), "time", now - p.getLongValue("hoursAgo") * HOUR,
                    "content", p.getString("content"), "picUrlList", p.getJSONArray("picUrlList")));
        }
        posts.sort((x, y) -> Long.compare(y.getLongValue("time"), x.getLongValue("time")));
        for (Object v : catalog.getJSONArray("vipLevels")) {
            vipLevels.add((JSONObject) v);
        }
        for (Object c : catalog.getJSONArray("seedInviteCodes")) {
            Invite inv = new Invite();
            inv.code = (String) c;
            inv.month = "";
            invites.put(inv.code, inv);
        }
    }

    private void addRegions(JSONArray list, String parentId) {
        if (list == null) {
            return;
        }
        for (Object ro : list) {
            JSONObject r = (JSONObject) ro;
            regions.put(r.getString("addrId"), new Region(r.getString("addrId"), r.getString("addrName"), parentId));
            addRegions(r.getJSONArray("children"), r.getString("addrId"));
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    interface Handler {
        Object run(Req r);
    }

    record Route(String method, boolean anon, Handler handler) {
    }

    /** One API request: its params, the user (null for guests), the reply message and headers. */
    static class Req {
        Map<String, String> params;
        User me;
        String message = "成功";
        final Map<String, String> headers = new LinkedHashMap<>();

        /** The param, trimmed; "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name, String whenMissing) {
            String v = p(name);
            if (v.isEmpty()) {
                throw new Fail(ERROR, whenMissing);
            }
            return v;
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON reply (PNG or HTML). */
    record Raw(int status, String type, byte[] body) {
    }

    private void get(String path, boolean anon, Handler h) {
        routes.put("/api/" + path, new Route("GET", anon, h));
    }

    private void post(String path, boolean anon, Handler h) {
        routes.put("/api/" + path, new Route("POST", anon, h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Raw out;
            Map<String, String> headers = new LinkedHashMap<>();
            try {
                out = serve(ex, headers);
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, String> h : headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", out.type());
            ex.sendResponseHeaders(out.status(), out.body().length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body());
            }
        } finally {
            ex.close();
        }
    }

    private synchronized Raw serve(HttpExchange ex, Map<String, String> outHeaders) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/img/qr/") && path.endsWith(".png")) {
            String item = path.substring(8, path.length() - 4);
            return new Raw(200, "image/png", Images.qr("item=" + item + "&store=" + query.get("u")));
        }
        if (path.startsWith("/img/")) {
            return new Raw(200, "image/png", images.computeIfAbsent(path.substring(5), Images::placeholder));
        }
        if (path.startsWith("/web/")) {
            return page(path.substring(5));
        }
        Route route = routes.get(path);
        if (route == null) {
            return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        if (!route.method().equals(ex.getRequestMethod())) {
            return json(ERROR, "请使用 " + route.method(), null);
        }
        Req r = new Req();
        r.params = "POST".equals(route.method()) ? parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : query;
        r.me = sessionUser(ex.getRequestHeaders().getFirst("sessionid"), ex.getRequestHeaders().getFirst("persistKey"));
        expireOrders();
        try {
            if (r.me == null && !route.anon()) {
                throw new Fail(NOT_LOGGED_IN, "请先登录");
            }
            Object data = route.handler().run(r);
            if (data instanceof Raw) {
                return (Raw) data;
            }
            outHeaders.putAll(r.headers);
            return json(OK, r.message, data);
        } catch (Fail f) {
            return json(f.code, f.getMessage(), null);
        }
    }

    private static Raw json(String code, String message, Object data) {
        JSONObject env = o("code", code, "message", message, "data", data);
        byte[] body = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        return new Raw(200, "application/json;charset=UTF-8", body);
    }

    private User sessionUser(String sessionId, String persistKey) {
        String id = sessionId == null ? null : sessions.get(sessionId);
        if (id == null && persistKey != null) {
            id = persistKeys.get(persistKey);
        }
        return id == null ? null : users.get(id);
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private Raw page(String name) {
        String title = o("agreement.html", "用户服务协议", "vip-rule.html", "VIP会员规则", "chat.html", "在线客服")
                .getString(name);
        if (title == null) {
            return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + title + "（示例页面）</p></body></html>";
        return new Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        // Start-up, adverts, captcha and login need no session.
        get("startup", true, r -> abs(catalog.getString("startupImage")));
        get("advert", true, this::advert);
        get("captcha/token", true, this::captchaToken);
        get("captcha/image", true, this::captchaImage);
        get("sms/login", true, this::smsLogin);
        post("user/login", true, this::login);
        post("wx/login", true, this::wxLogin);
        get("user/logout", true, this::logout);
        get("wx/bind/code", false, this::wxBindCode);
        post("wx/bind", false, this::wxBind);
        post("user/invite/activate", false, this::inviteActivate);
        post("user/invite/codes", false, this::inviteCodes);
        // Catalogue (anonymous) and follows.
        get("index", true, this::index);
        get("goods", true, r -> o("list", goodsOfActivity(r)));
        get("goods/brand", true, this::goodsOfActivity);
        get("goods/search", true, this::search);
        post("goods/qrcode", false, this::qrcode);
        get("discover", false, this::discover);
        get("follow/list", false, this::followList);
        post("follow/add", false, r -> follow(r, true));
        post("follow/delete", false, r -> follow(r, false));
        // Cart and recycle list.
        post("cart/add", false, this::cartAdd);
        post("cart/readd", false, this::cartReadd);
        get("cart", false, this::cartList);
        get("cart/count", true, r -> o("cart", String.valueOf(r.me == null ? 0 : rowsOf(cart, r.me).size())));
        post("cart/delete", false, this::cartDelete);
        post("cart/remark", false, this::cartRemark);
        get("cart/recycle", false, this::recycleList);
        // Orders.
        get("order/preview", false, this::preview);
        post("order/create", false, this::createOrder);
        post("order/prepay", false, this::prepay);
        post("order/checkpay", false, this::checkPay);
        post("order/cancel", false, this::cancel);
        post("order/confirm", false, this::confirm);
        get("order/list", false, this::orderList);
        get("order/details", false, this::orderDetails);
        get("order/trace", false, this::trace);
        // Addresses and regions.
        get("address/list", false, this::addressList);
        get("address/details", false, r -> addressJson(address(r.me, r.need("addressId", "请选择地址"))));
        post("address/add", false, r -> saveAddress(r, null));
        post("address/edit", false, r -> saveAddress(r, address(r.me, r.need("addressId", "请选择地址"))));
        get("region", false, this::region);
        // Me, balance, sub-accounts, VIP, check stand.
        get("user/me", false, this::me);
        get("account/balance", false, r -> m(r.me.balance));
        get("account/history", false, r -> page(reversed(r.me.ledger), r));
        get("account/withdraw/details", false, r -> o("availableAmount", m(r.me.balance),
                "payeeAccount", r.me.payeeAccount, "payeeRealName", r.me.payeeRealName));
        get("account/withdraw/code", false, this::withdrawCode);
        post("account/withdraw", false, this::withdraw);
        get("subaccount/list", false, this::subAccounts);
        post("subaccount/check", false, r -> subAccount(r, true));
        post("subaccount/unbind", false, r -> subAccount(r, false));
        get("vip", false, this::vip);
        get("vip/order", false, this::vipOrder);
        get("vip/prepay", false, this::vipPrepay);
        post("vip/checkpay", false, this::vipCheckPay);
        get("checkstand", false, this::checkStand);
        post("checkstand/save", false, this::checkStandSave);
    }

    // ---------------------------------------------------------------- start-up, captcha, login

    private Object advert(Req r) {
        JSONObject ad = catalog.getJSONObject("advert");
        if (ad == null) {
            return null;
        }
        int times = r.p("times").matches("\\d+") ? Integer.parseInt(r.p("times")) : 0;
        if (ad.getString("adId").equals(r.p("lastAdvertisementId")) && times >= ad.getIntValue("promptTime")) {
            return null;
        }
        return o("adId", ad.getString("adId"), "adImage", abs(ad.getString("adImage")),
                "promptTime", ad.getString("promptTime"), "action", ad.getJSONObject("action"));
    }

    private Object captchaToken(Req r) {
        String token = hex(12);
        String letters = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(letters.charAt(rnd.nextInt(letters.length())));
        }
        captchas.put(token, text.toString());
        return o("token", token);
    }

    private Object captchaImage(Req r) {
        String text = captchas.get(r.p("token"));
        if (text == null) {
            throw new Fail(ERROR, "图形验证码已失效");
        }
        return new Raw(200, "image/png", Images.captcha(text));
    }

    /**
     * Sends an SMS code for a phone (printed, not sent). From the 3rd request for the same phone
     * within 10 minutes a captcha is required: without imageCode the reply asks for one.
     */
    private JSONObject sendSms(Req r, String phone, String purpose, User owner, String amount, String account) {
        if (!accessTokenOk(r.p("accesstoken"))) {
            throw new Fail(BAD_TOKEN, "非法请求");
        }
        long now = now();
        List<Long> times = codeRequests.computeIfAbsent(phone, k -> new ArrayList<>());
        times.removeIf(t -> now - t > 10 * MINUTE);
        times.add(now);
        if (times.size() >= 3) {
            if (r.p("imageCode").isEmpty()) {
                r.message = "请输入图形验证码";
                return o("image_auth", "1", "token", "");
            }
            String text = captchas.get(r.p("token"));
            if (text == null || !text.equalsIgnoreCase(r.p("imageCode"))) {
                throw new Fail(BAD_CAPTCHA, "图形验证码错误");
            }
            captchas.remove(r.p("token"));
        }
        Sms sms = new Sms(phone, String.format("%06d", rnd.nextInt(1_000_000)), purpose,
                owner == null ? null : owner.id, amount, account, now + 10 * MINUTE);
        String token = hex(16);
        smsTokens.put(token, sms);
        lastSms.put(phone, sms.code());
        System.out.println("[stub-server] SMS to " + phone + " (" + purpose + "): " + sms.code());
        r.message = "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7);
        return o("image_auth", "0", "token", token);
    }

    /** Checks an SMS token and code for a purpose, and uses it up. */
    private Sms useSms(Req r, String purpose) {
        Sms sms = smsTokens.get(r.p("token"));
        if (sms == null || !purpose.equals(sms.purpose()) || sms.expires() < now()) {
            throw new Fail(BAD_SMS, "验证码已失效，请重新获取");
        }
        if (!sms.code().equals(r.p("code"))) {
            throw new Fail(BAD_SMS, "验证码错误");
        }
        smsTokens.remove(r.p("token"));
        return sms;
    }

    /** accesstoken = md5(t + SECRET) for some t (ms) within ±120 s of now, found by trying them all. */
    private static boolean accessTokenOk(String token) {
        if (!token.matches("[0-9a-fA-F]{32}")) {
            return false;
        }
        byte[] want = HexFormat.of().parseHex(token.toLowerCase());
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            long now = System.currentTimeMillis();
            for (long d = 0; d <= 120_000; d++) {
                if (Arrays.equals(want, md.digest((now - d + SECRET).getBytes(StandardCharsets.UTF_8)))
                        || Arrays.equals(want, md.digest((now + d + SECRET).getBytes(StandardCharsets.UTF_8)))) {
                    return true;
                }
            }
            return false;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(ERROR, "请输入正确的手机号");
        }
        return phone;
    }

    private Object smsLogin(Req r) {
        return sendSms(r, checkPhone(r.p("phone")), "login", null, null, null);
    }

    private Object login(Req r) {
        Sms sms = useSms(r, "login");
        User u = find(users.values(), x -> sms.phone().equals(x.phone));
        if (u == null) {
            u = newUser("用户" + sms.phone().substring(7), catalog.getString("defaultAvatar"));
            u.phone = sms.phone();
        }
        r.message = "登录成功";
        return openSession(r, u);
    }

    /**
     * WeChat login. Stand-in for the server's check of the code with WeChat: any non-empty code is
     * taken as valid and maps to one WeChat user per code (new, no phone, nickname and avatar
     * from the catalogue's wxUsers).
     */
    private Object wxLogin(Req r) {
        String code = r.need("code", "微信授权失败");
        User u = users.get(wxUsers.get(code));
        if (u == null) {
            JSONArray wx = catalog.getJSONArray("wxUsers");
            JSONObject pick = wx.getJSONObject(wxUsers.size() % wx.size());
            u = newUser(pick.getString("nickName"), pick.getString("avatarUrl"));
            wxUsers.put(code, u.id);
        }
        r.message = "登录成功";
        openSession(r, u);
        return o("status", u.status, "nickName", u.nickName, "avatarUrl", abs(u.avatarUrl),
                "hasPhone", String.valueOf(!u.phone.isEmpty()));
    }

    private User newUser(String nick, String avatar) {
        User u = new User();
        u.id = "U" + next();
        u.nickName = nick;
        u.avatarUrl = avatar;
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    private Object openSession(Req r, User u) {
        String sid = hex(16), pk = hex(16);
        sessions.put(sid, u.id);
        persistKeys.put(pk, u.id);
        r.headers.put("sessionid", sid);
        r.headers.put("persistKey", pk);
        return o("status", u.status);
    }

    private Object logout(Req r) {
        if (r.me != null) {
            sessions.values().removeIf(id -> id.equals(r.me.id));
            persistKeys.values().removeIf(id -> id.equals(r.me.id));
        }
        r.message = "已退出登录";
        return null;
    }

    private Object wxBindCode(Req r) {
        return sendSms(r, phoneFree(checkPhone(r.p("phone")), r.me), "wxbind", r.me, null, null);
    }

    private String phoneFree(String phone, User me) {
        User other = find(users.values(), x -> phone.equals(x.phone));
        if (other != null && other != me) {
            throw new Fail(ERROR, "该手机号已被绑定");
        }
        return phone;
    }

    private Object wxBind(Req r) {
        Sms sms = useSms(r, "wxbind");
        if (!r.me.id.equals(sms.userId())) {
            throw new Fail(BAD_SMS, "验证码已失效，请重新获取");
        }
        r.me.phone = phoneFree(sms.phone(), r.me);
        r.message = "绑定成功";
        return o("status", r.me.status);
    }

    /** Activation by an invite code: valid, unused and not the user's own. Needs a bound phone. */
    private Object inviteActivate(Req r) {
        if (r.me.phone.isEmpty()) {
            throw new Fail(NEED_PHONE, "请先绑定手机号");
        }
        if (activated(r.me)) {
            throw new Fail(ERROR, "账号已激活");
        }
        Invite inv = invites.get(r.need("inviteCode", "请输入邀请码").toUpperCase());
        if (inv == null || inv.usedBy != null || r.me.id.equals(inv.ownerId)) {
            throw new Fail(ERROR, "邀请码无效");
        }
        inv.usedBy = r.me.id;
        inv.usedAt = now();
        r.me.status = "normal";
        r.me.inviterId = inv.ownerId;
        r.message = "激活成功";
        return null;
    }

    /** This month's invite codes of the user; activated users get invitesPerMonth of them. */
    private Object inviteCodes(Req r) {
        String month = fmt(now(), "yyyy-MM");
        grantInvites(r.me);
        return invites.values().stream().filter(inv -> r.me.id.equals(inv.ownerId) && month.equals(inv.month))
                .map(inv -> {
                    User used = inv.usedBy == null ? null : users.get(inv.usedBy);
                    return o("inviteCode", inv.code, "used", String.valueOf(used != null),
                            "avatarUrl", abs(used != null ? used.avatarUrl : catalog.getString("defaultAvatar")));
                }).collect(Collectors.toList());
    }

    private void grantInvites(User u) {
        if (!activated(u)) {
            return;
        }
        String month = fmt(now(), "yyyy-MM");
        long have = invites.values().stream().filter(inv -> u.id.equals(inv.ownerId) && month.equals(inv.month)).count();
        for (; have < catalog.getIntValue("invitesPerMonth"); have++) {
            Invite inv = new Invite();
            inv.code = "INV" + hex(3).toUpperCase();
            inv.ownerId = u.id;
            inv.month = month;
            invites.put(inv.code, inv);
        }
    }

    private static boolean activated(User u) {
        return "normal".equals(u.status);
    }

    // ---------------------------------------------------------------- catalogue endpoints

    private Object index(Req r) {
        boolean preview = "preview".equals(r.p("channel"));
        long now = now();
        return o("list", page(activities.stream().filter(a -> preview ? a.start > now : a.live(now))
                .map(a -> o("uniqueId", a.id, "brandId", a.brandId, "title", a.title, "logoUrl", abs(a.logoUrl),
                        "content", a.content, "picUrlList", absList(a.pics), "startDateTimeMillis", a.start,
                        "endDateTimeMillis", a.end, "tag", a.tag)).collect(Collectors.toList()), r));
    }

    private Activity activity(String id) {
        Activity a = find(activities, x -> x.id.equals(id));
        if (a == null) {
            throw new Fail(ERROR, "活动不存在");
        }
        return a;
    }

    private Goods goods(String id) {
        Goods g = goods.get(id);
        if (g == null) {
            throw new Fail(ERROR, "商品不存在");
        }
        return g;
    }

    /** One goods item, in both the GoodsDetailsBean and the GoodsListBean shapes. */
    private JSONObject goodsJson(Goods g, User me) {
        List<JSONObject> skuList = new ArrayList<>();
        for (Sku s : g.skus) {
            skuList.add(o("uniqueId", s.id, "name", s.name, "hasStock", String.valueOf(s.stock > 0),
                    "stock", String.valueOf(s.stock)));
        }
        List<String> pics = absList(g.pics);
        return o("uniqueId", g.id, "activityUniqueId", g.act.id, "name", g.name, "content", g.content,
                "publishDate", g.publishDate, "supplierItemCode", g.code, "hasStock", String.valueOf(g.hasStock()),
                "picUrlList", pics, "miniPicUrlList", pics, "sharedPicUrlList", pics, "skuList", skuList,
                "salePrice", m(g.sale), "marketPrice", m(g.market), "terminalPrice", m(g.terminal),
                "terminalPrice2", m(g.terminal2), "servicePrice", g.service.signum() == 0 ? "0" : m(g.service),
                "hasFollow", String.valueOf(me != null && me.follows.contains(g.id)));
    }

    private List<JSONObject> goodsOfActivity(Req r) {
        return page(activity(r.p("activityUniqueId")).goods.stream().map(g -> goodsJson(g, r.me))
                .collect(Collectors.toList()), r);
    }

    /** Goods of one activity (sourceParam) or of all live ones; "有货" means in stock. */
    private Object search(Req r) {
        String kw = r.p("keyWord").toLowerCase();
        List<JSONObject> list = new ArrayList<>();
        long now = now();
        for (Activity a : activities) {
            if (r.p("sourceParam").isEmpty() ? !a.live(now) : !a.id.equals(r.p("sourceParam"))) {
                continue;
            }
            for (Goods g : a.goods) {
                StringBuilder text = new StringBuilder(g.name + " " + g.content + " " + g.code + " " + a.title);
                for (Sku s : g.skus) {
                    text.append(' ').append(s.name);
                }
                boolean hit = kw.equals("有货") ? g.hasStock() : text.toString().toLowerCase().contains(kw);
                if (hit) {
                    list.add(goodsJson(g, r.me));
                }
            }
        }
        return page(list, r);
    }

    private Object qrcode(Req r) {
        Goods g = goods(r.need("activityItemUniqueId", "商品不存在"));
        return o("qrCodeUrl", base + "/img/qr/" + g.id + ".png?u=" + r.me.id);
    }

    private Object discover(Req r) {
        return o("list", page(posts, r).stream().map(p -> o("uniqueId", p.getString("uniqueId"),
                "logoUrl", abs(p.getString("logoUrl")), "title", p.getString("title"),
                "publishDate", time(p.getLongValue("time")), "content", p.getString("content"),
                "picUrlList", absList(p.getJSONArray("picUrlList").toJavaList(String.class)))).collect(Collectors.toList()));
    }

    private Object followList(Req r) {
        if (!activated(r.me)) {
            throw new Fail(NOT_ACTIVATED, "账号未激活");
        }
        return o("list", page(reversed(r.me.follows).stream().map(id -> goodsJson(goods.get(id), r.me))
                .collect(Collectors.toList()), r));
    }

    private Object follow(Req r, boolean add) {
        Goods g = goods(r.need("activityItemUniqueId", "商品不存在"));
        r.me.follows.remove(g.id);
        if (add) {
            r.me.follows.add(g.id);
        }
        r.message = add ? "关注成功" : "已取消关注";
        return null;
    }

    // ---------------------------------------------------------------- cart and recycle list

    private static List<Line> rowsOf(List<Line> rows, User u) {
        return rows.stream().filter(l -> l.userId.equals(u.id)).collect(Collectors.toList());
    }

    private static Line row(List<Line> rows, User u, String id, String missing) {
        Line l = find(rows, x -> x.id.equals(id) && x.userId.equals(u.id));
        if (l == null) {
            throw new Fail(ERROR, missing);
        }
        return l;
    }

    /** Checks that a size can be bought now: live activity, stock left. */
    private static void checkBuyable(Sku s, long now) {
        Activity a = s.goods.act;
        if (now < a.start) {
            throw new Fail(ERROR, "活动未开始");
        }
        if (now > a.end) {
            throw new Fail(ERROR, "活动已结束");
        }
        if (s.stock <= 0) {
            throw new Fail(ERROR, "该尺码已售罄");
        }
    }

    /** A new row or line ("C" cart, "R" recycle, "L" order line), added to the given list. */
    private Line newLine(String prefix, String userId, Sku s, String remark, List<Line> into) {
        Line l = new Line();
        l.id = prefix + next();
        l.userId = userId;
        l.sku = s;
        l.remark = remark;
        l.time = now();
        into.add(l);
        return l;
    }

    private void addToCart(User u, Sku s, String remark) {
        checkBuyable(s, now());
        newLine("C", u.id, s, remark, cart);
    }

    private Object cartAdd(Req r) {
        Goods g = goods(r.need("activityItemUniqueId", "商品不存在"));
        Sku s = skus.get(r.need("skuUniqueId", "请选择尺码"));
        if (s == null || s.goods != g) {
            throw new Fail(ERROR, "请选择尺码");
        }
        addToCart(r.me, s, r.p("remark"));
        r.message = "已加入进货车";
        return null;
    }

    private Object cartReadd(Req r) {
        Line old = row(recycle, r.me, r.p("uniqueId"), "商品不存在");
        addToCart(r.me, old.sku, old.remark);
        recycle.remove(old);
        r.message = "已加入进货车";
        return null;
    }

    /** The whole cart grouped by brand; pageNumber past 1 gives an empty list (the app never pages it). */
    private Object cartList(Req r) {
        Map<String, JSONObject> brands = new LinkedHashMap<>();
        if (!"1".equals(r.p("pageNumber")) && !r.p("pageNumber").isEmpty()) {
            return o("title", catalog.getString("cartTitle"), "brandList", new JSONArray());
        }
        for (Line l : reversed(rowsOf(cart, r.me))) {
            Activity a = l.sku.goods.act;
            brands.computeIfAbsent(a.brandId, k -> o("brandId", a.brandId, "brandName", a.title,
                    "logoUrl", abs(a.logoUrl), "skuList", new JSONArray()))
                    .getJSONArray("skuList").add(lineJson(l, l.sku.goods.sale));
        }
        return o("title", catalog.getString("cartTitle"), "brandList", new ArrayList<>(brands.values()));
    }

    private Object cartDelete(Req r) {
        Line l = row(cart, r.me, r.p("uniqueId"), "商品不存在");
        cart.remove(l);
        toRecycle(l);
        r.message = "删除成功";
        return null;
    }

    private void toRecycle(Line l) {
        newLine("R", l.userId, l.sku, l.remark, recycle);
    }

    private Object cartRemark(Req r) {
        row(cart, r.me, r.p("uniqueId"), "商品不存在").remark = r.p("remark");
        r.message = "备注已修改";
        return null;
    }

    private Object recycleList(Req r) {
        return reversed(rowsOf(recycle, r.me)).stream().map(l -> lineJson(l, l.sku.goods.sale))
                .collect(Collectors.toList());
    }

    /** A cart row, recycle row or order line (RecListBean / ShopCarBean.SkuListBean / OrderDetailsButtomBean keys). */
    private JSONObject lineJson(Line l, BigDecimal price) {
        Goods g = l.sku.goods;
        return o("uniqueId", l.id, "orderSkuUniqueId", l.id, "activityItemUniqueId", g.id, "skuUniqueId", l.sku.id,
                "itemCover", abs(g.pics.get(0)), "skuFullName", g.name, "supplierItemCode", g.code,
                "salePrice", m(price), "saleProp", "尺码：" + l.sku.name, "remark", l.remark,
                "hasStock", String.valueOf(l.sku.stock > 0));
    }

    // ---------------------------------------------------------------- orders

    private List<Line> cartRows(Req r) {
        List<Line> rows = new ArrayList<>();
        for (String id : r.need("cartUniqueIds", "请选择商品").split(",")) {
            if (!id.trim().isEmpty()) {
                rows.add(row(cart, r.me, id.trim(), "进货车中没有该商品"));
            }
        }
        return rows;
    }

    /** {goods, service, freight, total} for rows at today's prices. */
    private BigDecimal[] totals(List<Line> rows) {
        BigDecimal goodsSum = BigDecimal.ZERO, service = BigDecimal.ZERO;
        for (Line l : rows) {
            goodsSum = goodsSum.add(l.sku.goods.sale);
            service = service.add(l.sku.goods.service);
        }
        BigDecimal freight = goodsSum.compareTo(money(catalog.getString("freeFreightFrom"))) >= 0
                ? BigDecimal.ZERO : money(catalog.getString("freight"));
        return new BigDecimal[]{goodsSum, service, freight, goodsSum.add(service).add(freight)};
    }

    private static List<JSONObject> payInfo(BigDecimal goodsSum, BigDecimal service, BigDecimal freight) {
        return Arrays.asList(o("key", "商品金额", "value", "￥" + m(goodsSum)),
                o("key", "服务费", "value", "￥" + m(service)), o("key", "运费", "value", "￥" + m(freight)));
    }

    private Object preview(Req r) {
        BigDecimal[] t = totals(cartRows(r));
        Address a = chosenAddress(r.me);
        JSONObject addr = a == null ? null : o("addressId", a.id, "userName", a.userName, "phone", a.phone,
                "fullAddress", fullAddress(a));
        return o("address", addr, "payInfo", payInfo(t[0], t[1], t[2]), "totalPrice", m(t[3]));
    }

    private Object createOrder(Req r) {
        List<Line> rows = cartRows(r);
        String addrId = r.p("userAddressUniqueId");
        if (addrId.isEmpty()) {
            throw new Fail(ERROR, "请先添加地址");
        }
        Address a = address(r.me, addrId);
        long now = now();
        Map<Sku, Integer> want = new HashMap<>();
        for (Line l : rows) {
            checkBuyable(l.sku, now);
            want.merge(l.sku, 1, Integer::sum);
            if (want.get(l.sku) > l.sku.stock) {
                throw new Fail(ERROR, l.sku.goods.name + " " + l.sku.name + "码库存不足");
            }
        }
        BigDecimal[] t = totals(rows);
        Order o = new Order();
        o.id = "O" + fmt(now, "yyyyMMdd") + next();
        o.userId = r.me.id;
        o.status = "110";
        o.created = now;
        o.deadline = now + catalog.getLongValue("payMinutes") * MINUTE;
        o.addr = o("userName", a.userName, "phone", a.phone, "fullAddress", fullAddress(a));
        o.goodsTotal = t[0];
        o.serviceTotal = t[1];
        o.freight = t[2];
        o.total = t[3];
        for (Line l : rows) {
            Line ol = newLine("L", r.me.id, l.sku, l.remark, o.lines);
            ol.price = l.sku.goods.sale;
            ol.service = l.sku.goods.service;
            l.sku.stock--;
            cart.remove(l);
        }
        o.trace.add(new Object[]{now, "订单已提交，等待付款"});
        orders.put(o.id, o);
        r.message = "下单成功";
        return o("orderUniqueId", o.id);
    }

    private Order order(User u, String id) {
        Order o = orders.get(id);
        if (o == null || !o.userId.equals(u.id)) {
            throw new Fail(ERROR, "订单不存在");
        }
        return o;
    }

    /** An order by its id or by one of its line ids. */
    private Order orderOrLine(User u, String id) {
        Order o = find(orders.values(), x -> x.id.equals(id) || x.lines.stream().anyMatch(l -> l.id.equals(id)));
        return order(u, o == null ? "" : o.id);
    }

    /** Unpaid orders past their deadline are cancelled. */
    private void expireOrders() {
        long now = now();
        for (Order o : orders.values()) {
            if ("110".equals(o.status) && now > o.deadline) {
                cancelOrder(o, "超时未支付，订单已取消");
            }
        }
    }

    /** 310: stock back, lines to the recycle list. */
    private void cancelOrder(Order o, String why) {
        o.status = "310";
        for (Line l : o.lines) {
            l.sku.stock++;
            toRecycle(l);
        }
        o.trace.add(new Object[]{now(), why});
    }

    private Object payData(String channel, String payId, BigDecimal amount) {
        String nonce = hex(16), ts = String.valueOf(now() / 1000);
        if ("2".equals(channel)) {
            // The sign here is an MD5 of the pay id, nonce and timestamp, while WeChat Pay signs
            // the sorted request parameters together with the merchant key. A payment SDK checking
            // this sign against WeChat's servers would therefore reject it. Only the shape of the
            // parameters matches what the app reads.
            return o("weixinPayData", o("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid",
                    "wx" + payId, "noncestr", nonce, "timestamp", ts, "sign", md5(payId + nonce + ts).toUpperCase()));
        }
        if ("1".equals(channel)) {
            // The sign here is an MD5 of the pay id and nonce, while Alipay's app payment string
            // carries an RSA signature over the sorted, URL-encoded parameters. This order string
            // can be parsed but would not be accepted by Alipay itself.
            return o("alipayData", "app_id=2018000000000000&biz_content={\"out_trade_no\":\"" + payId
                    + "\",\"total_amount\":\"" + m(amount) + "\"}&timestamp=" + ts + "&sign=" + md5(payId + nonce));
        }
        throw new Fail(ERROR, "请选择支付方式");
    }

    private Object prepay(Req r) {
        Order o = order(r.me, r.p("orderUniqueId"));
        if (!"110".equals(o.status)) {
            throw new Fail(ERROR, "310".equals(o.status) ? "订单已取消" : "订单已支付");
        }
        String payId = "PAY" + next();
        Object data = payData(r.p("payChannel"), payId, o.total);
        o.payChannel = r.p("payChannel");
        o.payUniqueId = payId;
        return data;
    }

    private Object checkPay(Req r) {
        Order o = order(r.me, r.p("orderUniqueId"));
        if ("310".equals(o.status)) {
            throw new Fail(ERROR, "订单已取消");
        }
        if (!"110".equals(o.status)) {
            r.message = "订单已支付";
            return null;
        }
        if (o.payUniqueId == null || !gatewayPaid(o.payUniqueId)) {
            throw new Fail(NOT_PAID, "订单未支付");
        }
        o.status = "120";
        o.payTime = now();
        o.trace.add(new Object[]{o.payTime, "订单已支付，等待发货"});
        r.message = "支付成功";
        return null;
    }

    private Object cancel(Req r) {
        Order o = order(r.me, r.p("orderUniqueId"));
        if (!"110".equals(o.status)) {
            throw new Fail(ERROR, "该订单不能取消");
        }
        cancelOrder(o, "订单已取消");
        r.message = "订单已取消";
        return null;
    }

    /** Confirms receipt of one shipped line (line id) or of all shipped lines (order id). */
    private Object confirm(Req r) {
        String id = r.p("orderSkuUniqueId");
        Order o = orderOrLine(r.me, id);
        int n = 0;
        for (Line l : o.lines) {
            if ("shipped".equals(l.state) && (o.id.equals(id) || l.id.equals(id))) {
                l.state = "received";
                n++;
            }
        }
        if (n == 0) {
            throw new Fail(ERROR, "没有待收货的商品");
        }
        o.trace.add(new Object[]{now(), "快件已签收"});
        if (o.lines.stream().allMatch(l -> "received".equals(l.state))) {
            o.status = "150";
        }
        r.message = "确认收货成功";
        return null;
    }

    private static String statusText(String status) {
        int i = Arrays.asList("110", "120", "140", "150").indexOf(status);
        return i < 0 ? "已取消" : new String[]{"待付款", "待发货", "待收货", "已完成"}[i];
    }

    private static JSONObject action(String action, String text, long countDown) {
        return o("action", action, "text", text, "countDown", countDown);
    }

    private Object orderList(Req r) {
        String status = r.p("orderStatus").isEmpty() ? "400" : r.p("orderStatus");
        String kw = r.p("keyWord").toLowerCase();
        List<Order> mine = reversed(orders.values().stream().filter(o -> o.userId.equals(r.me.id)
                && ("400".equals(status) || status.equals(o.status)) && matches(o, kw)).collect(Collectors.toList()));
        List<JSONObject> groups = new ArrayList<>();
        JSONObject group = null;
        for (Order o : page(mine, r)) {
            String day = fmt(o.created, "yyyy-MM-dd");
            if (group == null || !day.equals(group.getString("dateView"))) {
                group = o("dateView", day, "orderList", new JSONArray());
                groups.add(group);
            }
            group.getJSONArray("orderList").add(orderListJson(o));
        }
        return groups;
    }

    /** Search: the keyword in the order id or in a line's name or item code. */
    private static boolean matches(Order o, String kw) {
        return o.id.toLowerCase().contains(kw)
                || o.lines.stream().anyMatch(l -> (l.sku.goods.name + " " + l.sku.goods.code).toLowerCase().contains(kw));
    }

    private JSONObject orderListJson(Order o) {
        List<JSONObject> actions = switch (o.status) {
            case "110" -> List.of(action("10", "去付款", o.deadline), action("30", "取消订单", o.deadline));
            case "140" -> List.of(action("50", "确认收货", 0), action("40", "查看物流", 0));
            default -> List.of(action("20", "查看详情", 0));
        };
        return o("uniqueId", o.id, "status", o.status, "topTip", statusText(o.status),
                "createTime", time(o.created), "actionList", actions, "quantity", String.valueOf(o.lines.size()),
                "totalPrice", m(o.total), "brandList", brandList(o));
    }

    /** The order's lines grouped by brand (BrandListBean {title, logoUrl, orderSkuViewList}). */
    private List<JSONObject> brandList(Order o) {
        Map<String, JSONObject> brands = new LinkedHashMap<>();
        for (Line l : o.lines) {
            Activity a = l.sku.goods.act;
            JSONObject b = brands.computeIfAbsent(a.brandId, k -> o("brandId", a.brandId, "title", a.title,
                    "brandName", a.title, "logoUrl", abs(a.logoUrl), "orderSkuViewList", new JSONArray()));
            JSONObject line = lineJson(l, l.price);
            JSONObject skuAction = null;
            if ("shipped".equals(l.state)) {
                skuAction = o("action", "50", "text", "确认收货");
            } else if ("received".equals(l.state)) {
                skuAction = o("action", "40", "text", "查看物流");
            }
            line.put("skuAction", skuAction);
            line.put("topTip", "310".equals(o.status) ? "已取消" : "shipped".equals(l.state) ? "已发货"
                    : "received".equals(l.state) ? "已收货" : statusText(o.status));
            b.getJSONArray("orderSkuViewList").add(line);
        }
        return new ArrayList<>(brands.values());
    }

    private Object orderDetails(Req r) {
        Order o = order(r.me, r.p("orderUniqueId"));
        List<JSONObject> actions = switch (o.status) {
            case "110" -> List.of(o("action", "30", "text", "取消订单"), o("action", "10", "text", "去付款"));
            case "140", "150" -> List.of(o("action", "40", "text", "查看物流"));
            default -> List.of();
        };
        List<JSONObject> base = new ArrayList<>();
        base.add(o("key", "订单编号", "value", o.id));
        base.add(o("key", "下单时间", "value", time(o.created)));
        if (o.payTime > 0) {
            base.add(o("key", "支付方式", "value", "1".equals(o.payChannel) ? "支付宝" : "微信支付"));
            base.add(o("key", "支付时间", "value", time(o.payTime)));
        }
        if (!o.expressNo.isEmpty()) {
            base.add(o("key", "物流信息", "value", o.expressName + " " + o.expressNo));
        }
        return o("uniqueId", o.id, "status", o.status, "topTip", statusText(o.status), "detailActionList", actions,
                "orderAddressView", o.addr, "payDataView", payInfo(o.goodsTotal, o.serviceTotal, o.freight), "orderPrice", m(o.total),
                "baseViewList", base, "brandViewList", brandList(o));
    }

    private Object trace(Req r) {
        String id = r.p("orderSkuUniqueId");
        Order o = orderOrLine(r.me, id);
        boolean shipped = o.lines.stream().anyMatch(l -> "shipped".equals(l.state) && (o.id.equals(id) || l.id.equals(id)));
        return o("action", shipped ? o("action", "50", "text", "确认收货") : null, "orderAddress", o.addr,
                "expressName", o.expressName, "expressNo", o.expressNo, "expressInfo", reversed(o.trace).stream()
                        .map(t -> o("time", time((Long) t[0]), "context", t[1])).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- addresses and regions

    private Address address(User u, String id) {
        Address a = find(addresses, x -> x.id.equals(id) && x.userId.equals(u.id));
        if (a == null) {
            throw new Fail(ERROR, "地址不存在");
        }
        return a;
    }

    /** The address the checkout shows: the one last added or edited. */
    private Address chosenAddress(User u) {
        return addresses.stream().filter(a -> a.userId.equals(u.id)).max((x, y) -> Long.compare(x.touched, y.touched))
                .orElse(null);
    }

    private String regionName(String id) {
        Region reg = regions.get(id);
        return reg == null ? "" : reg.name();
    }

    /** Province, city (left out when it repeats a municipality's name), district and street. */
    private String fullAddress(Address a) {
        String prov = regionName(a.provinceId), city = regionName(a.cityId);
        return prov + (city.equals(prov) ? "" : city) + regionName(a.distId) + a.street;
    }

    private JSONObject addressJson(Address a) {
        return o("addressId", a.id, "userName", a.userName, "phone", a.phone, "fullAddress", fullAddress(a),
                "address", a.street, "provinceId", a.provinceId, "provinceName", regionName(a.provinceId),
                "cityId", a.cityId, "cityName", regionName(a.cityId), "distId", a.distId,
                "districtName", regionName(a.distId));
    }

    private Object addressList(Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userId.equals(r.me.id)) {
                list.add(addressJson(a));
            }
        }
        return list;
    }

    private Object saveAddress(Req r, Address a) {
        String name = r.need("userName", "请输入收货人");
        String phone = r.need("phone", "请输入手机号");
        String street = r.need("address", "请输入详细地址");
        String prov = r.need("provinceId", "请选择所在地区"), city = r.p("cityId"), dist = r.p("distId");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(ERROR, "请输入正确的手机号");
        }
        Region p = regions.get(prov), c = regions.get(city), d = regions.get(dist);
        if (p == null || !p.parentId().isEmpty() || (!city.isEmpty() && (c == null || !c.parentId().equals(prov)))
                || (!dist.isEmpty() && (d == null || !d.parentId().equals(city)))) {
            throw new Fail(ERROR, "请选择所在地区");
        }
        if (a == null) {
            a = new Address();
            a.id = "AD" + next();
            a.userId = r.me.id;
            addresses.add(a);
        }
        a.userName = name;
        a.phone = phone;
        a.street = street;
        a.provinceId = prov;
        a.cityId = city;
        a.distId = dist;
        a.touched = System.nanoTime();
        r.message = "保存成功";
        return o("addressId", a.id);
    }

    private Object region(Req r) {
        String parent = r.p("parentId");
        if (!parent.isEmpty() && !regions.containsKey(parent)) {
            throw new Fail(ERROR, "地区不存在");
        }
        return regions.values().stream().filter(reg -> reg.parentId().equals(parent))
                .map(reg -> o("addrId", reg.id(), "addrName", reg.name())).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- me, balance, sub-accounts

    private JSONObject level(int n) {
        return vipLevels.get(Math.max(0, Math.min(n, vipLevels.size() - 1)));
    }

    private Object me(Req r) {
        User u = r.me;
        int[] counts = new int[3];
        BigDecimal spent = BigDecimal.ZERO;
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id)) {
                counts[0] += "110".equals(o.status) ? 1 : 0;
                counts[1] += "120".equals(o.status) ? 1 : 0;
                counts[2] += "140".equals(o.status) ? 1 : 0;
                spent = o.payTime > 0 ? spent.add(o.total) : spent;
            }
        }
        JSONObject cur = level(u.vipLevel), nxt = level(u.vipLevel + 1);
        BigDecimal toNext = money(nxt.getString("threshold")).subtract(spent).max(BigDecimal.ZERO);
        BigDecimal toKeep = money(cur.getString("threshold")).subtract(spent).max(BigDecimal.ZERO);
        List<List<JSONObject>> menus = new ArrayList<>();
        for (Object g : catalog.getJSONArray("menus")) {
            List<JSONObject> group = new ArrayList<>();
            for (Object mo : (JSONArray) g) {
                JSONObject mi = (JSONObject) mo;
                String tip = "account".equals(mi.getString("page"))
                        ? "<font color='#FF9400'>￥" + m(u.balance) + "</font>" : mi.getString("tip");
                group.add(o("page", mi.getString("page"), "title", mi.getString("title"),
                        "icon", abs(mi.getString("icon")), "tip", tip));
            }
            menus.add(group);
        }
        return o("userUniqueId", u.id, "nickName", u.nickName, "avatarUrl", abs(u.avatarUrl), "phone", u.phone,
                "level", cur.getString("title"), "vipRuleUrl", abs(catalog.getString("vipRuleUrl")),
                "nextLevelStillNeedAmount", m(toNext), "saveCurrentLevelStillNeedAmount", m(toKeep),
                "nextLevelTitle", nxt.getString("title"), "currentLevelTitle", cur.getString("title"),
                "waitPayQuantity", String.valueOf(counts[0]), "waitSendQuantity", String.valueOf(counts[1]),
                "waitReceiveQuantity", String.valueOf(counts[2]), "menus", menus);
    }

    private void ledger(User u, String title, String amount) {
        u.ledger.add(o("uniqueId", "H" + next(), "title", title, "amount", amount, "createTime", time(now()),
                "balance", m(u.balance)));
    }

    private BigDecimal withdrawAmount(Req r, User u) {
        BigDecimal a;
        try {
            a = new BigDecimal(r.need("takeOutAmount", "请输入提现金额"));
        } catch (NumberFormatException e) {
            throw new Fail(ERROR, "请输入正确的金额");
        }
        if (a.signum() <= 0 || a.scale() > 2) {
            throw new Fail(ERROR, "请输入正确的金额");
        }
        if (a.compareTo(u.balance) > 0) {
            throw new Fail(ERROR, "余额不足");
        }
        return a;
    }

    private Object withdrawCode(Req r) {
        BigDecimal a = withdrawAmount(r, r.me);
        String account = r.need("payeeAccount", "请输入支付宝账号");
        if (r.me.phone.isEmpty()) {
            throw new Fail(NEED_PHONE, "请先绑定手机号");
        }
        return sendSms(r, r.me.phone, "withdraw", r.me, m(a), account);
    }

    private Object withdraw(Req r) {
        BigDecimal a = withdrawAmount(r, r.me);
        String account = r.need("payeeAccount", "请输入支付宝账号");
        String name = r.need("payeeRealName", "请输入真实姓名");
        Sms sms = useSms(r, "withdraw");
        if (!r.me.id.equals(sms.userId()) || !m(a).equals(sms.amount()) || !account.equals(sms.account())) {
            throw new Fail(BAD_SMS, "验证码已失效，请重新获取");
        }
        r.me.balance = r.me.balance.subtract(a);
        r.me.payeeAccount = account;
        r.me.payeeRealName = name;
        ledger(r.me, "提现到支付宝 " + account, "-" + m(a));
        r.message = "提现成功";
        return null;
    }

    private Object subAccounts(Req r) {
        return users.values().stream().filter(u -> r.me.id.equals(u.inviterId))
                .map(u -> o("userUniqueId", u.id, "avatarUrl", abs(u.avatarUrl), "nickName", u.nickName,
                        "phone", u.phone, "level", level(u.vipLevel).getString("title"),
                        "checked", String.valueOf(u.checked), "createTime", time(u.created)))
                .collect(Collectors.toList());
    }

    /** check toggles the sub-account's checked flag; unbind drops the link to the inviter. */
    private Object subAccount(Req r, boolean check) {
        User u = users.get(r.p("userUniqueId"));
        if (u == null || !r.me.id.equals(u.inviterId)) {
            throw new Fail(ERROR, "子账号不存在");
        }
        if (check) {
            u.checked = !u.checked;
        } else {
            u.inviterId = null;
            u.checked = false;
        }
        r.message = check ? "设置成功" : "解绑成功";
        return null;
    }

    // ---------------------------------------------------------------- VIP and check stand

    private Object vip(Req r) {
        User u = r.me;
        String desc = u.vipLevel > 0 ? "有效期至" + fmt(u.vipExpire, "yyyy-MM-dd") : "尚未开通VIP";
        return o("avatarUrl", abs(u.avatarUrl), "level", String.valueOf(u.vipLevel), "desc", desc,
                "picUrl", abs(catalog.getString("vipPicUrl")), "ruleUrl", abs(catalog.getString("vipRuleUrl")),
                "text", catalog.getString("vipText"));
    }

    /** A pending purchase of the next level (or a renewal at the top). */
    private Object vipOrder(Req r) {
        VipOrder v = new VipOrder();
        v.id = "V" + next();
        v.userId = r.me.id;
        v.level = Math.min(r.me.vipLevel + 1, vipLevels.size() - 1);
        v.price = money(level(v.level).getString("price"));
        vipOrders.put(v.id, v);
        return o("uniqueId", v.id, "price", m(v.price), "level", String.valueOf(v.level));
    }

    private VipOrder vipOrder(User u, String id) {
        VipOrder v = vipOrders.get(id);
        if (v == null || !v.userId.equals(u.id)) {
            throw new Fail(ERROR, "订单不存在");
        }
        return v;
    }

    private Object vipPrepay(Req r) {
        VipOrder v = vipOrder(r.me, r.p("uniqueId"));
        if ("paid".equals(v.state)) {
            throw new Fail(ERROR, "订单已支付");
        }
        String payId = "PAY" + next();
        Object data = payData(r.p("payChannel"), payId, v.price);
        v.payUniqueId = payId;
        v.state = "prepaid";
        return data;
    }

    private Object vipCheckPay(Req r) {
        VipOrder v = vipOrder(r.me, r.p("uniqueId"));
        if (!"paid".equals(v.state)) {
            if (v.payUniqueId == null || !gatewayPaid(v.payUniqueId)) {
                throw new Fail(NOT_PAID, "订单未支付");
            }
            v.state = "paid";
            User u = r.me;
            u.vipLevel = Math.max(u.vipLevel, v.level);
            u.vipExpire = Math.max(u.vipExpire, now()) + 365L * 24 * HOUR;
            u.status = "normal";
            grantInvites(u);
        }
        r.message = "支付成功";
        return null;
    }

    private Object checkStand(Req r) {
        User u = r.me;
        Address a = find(addresses, x -> x.id.equals(u.standAddressId));
        return o("active", String.valueOf(u.standActive),
                "avatarUrl", abs(u.standAvatar != null ? u.standAvatar : u.avatarUrl),
                "nickName", u.standNick != null ? u.standNick : u.nickName, "receiveType", u.standReceive,
                "address", a == null ? null : o("addressId", a.id, "userName", a.userName, "phone", a.phone,
                        "fullAddress", fullAddress(a)));
    }

    private Object checkStandSave(Req r) {
        User u = r.me;
        String receive = r.p("receiveType").isEmpty() ? "own" : r.p("receiveType");
        if (!receive.equals("own") && !receive.equals("others")) {
            throw new Fail(ERROR, "收货方式不正确");
        }
        String addrId = r.p("addressUniqueId").isEmpty() ? u.standAddressId : address(u, r.p("addressUniqueId")).id;
        boolean active = "true".equals(r.p("active"));
        if (active && receive.equals("own") && addrId == null) {
            throw new Fail(ERROR, "请选择收货地址");
        }
        u.standActive = active;
        u.standReceive = receive;
        u.standAddressId = addrId;
        if (!r.p("nickName").isEmpty()) {
            u.standNick = r.p("nickName");
        }
        if (!r.p("avatarUrl").isEmpty()) {
            u.standAvatar = r.p("avatarUrl");
        }
        r.message = "保存成功";
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** An ordered JSON object from key/value pairs. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    /** pageNumber (1-based) / pageSize; all rows when there is no pageSize. */
    private static <T> List<T> page(List<T> all, Req r) {
        String size = r.p("pageSize");
        if (!size.matches("\\d+") || Integer.parseInt(size) == 0) {
            return all;
        }
        int n = Integer.parseInt(size);
        int pg = r.p("pageNumber").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("pageNumber"))) : 1;
        int from = Math.min(all.size(), (pg - 1) * n);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** Server-relative paths become absolute URLs on the Host the request came to. */
    private String abs(String url) {
        return url != null && url.startsWith("/") ? base + url : url;
    }

    private List<String> absList(List<String> urls) {
        return urls.stream().map(this::abs).collect(Collectors.toList());
    }

    private static <T> T find(Iterable<T> items, Predicate<T> test) {
        for (T t : items) {
            if (test.test(t)) {
                return t;
            }
        }
        return null;
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    private static String m(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    private static String time(long t) {
        return fmt(t, "yyyy-MM-dd HH:mm");
    }

    private int next() {
        return ++seq;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
