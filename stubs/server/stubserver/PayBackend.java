// Stand-in for the app's pay service (pay/getProducts, createOrder, getExchangeCode, pay,
// orderPayAgain, getUnpaidOrder, getOrders). Products come from data/products.json. An order is made
// unpaid and stays so: only a test, through StubServer.markOrderPaid, may mark one paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.map;

final class PayBackend {

    static final int UNPAID = 1, PAID = 4;
    static final long ORDER_LIFETIME_MS = 15 * 60 * 1000L;
    long orderLifetimeMs = ORDER_LIFETIME_MS;
    static final long CODE_LIFETIME_MS = 365L * 24 * 60 * 60 * 1000;

    static final class Order {
        String orderId, payType, payTime, redeemCode, redeemEndTime;
        int userId, productId, orderTypeId, status = UNPAID;
        double amount;
        long createdAt, expiresAt;
    }

    /** A free member good claimed by a user, with its exchange code. */
    static final class Claim {
        String code, effectiveTo;
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Claim> claims = new LinkedHashMap<>();
    private int sequence;

    PayBackend(StubServer server) {
        this.server = server;
        server.route("pay/getProducts", this::products);
        server.route("pay/createOrder", this::createOrder);
        server.route("pay/getExchangeCode", this::exchangeCode);
        server.route("pay/pay", this::pay);
        server.route("pay/orderPayAgain", this::payAgain);
        server.route("pay/getUnpaidOrder", this::unpaidOrder);
        server.route("pay/getOrders", this::ordersOf);
    }

    void reset() {
        orders.clear();
        claims.clear();
        orderLifetimeMs = ORDER_LIFETIME_MS;
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    private JsonObject catalogue() {
        return server.data("products.json").getAsJsonObject();
    }

    private JsonObject product(int productId) {
        for (JsonElement e : catalogue().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("productId").getAsInt() == productId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The products of a type, each with haveBuy for the caller. */
    private Object products(StubServer.Req req) {
        UserBackend.User user = server.users.caller(req);
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("products")) {
            JsonObject p = StubServer.copy(e);
            if (!p.get("type").getAsString().equals(req.str("type"))) continue;
            p.addProperty("haveBuy", user != null && haveBuy(user, p.get("productId").getAsInt()));
            list.add(p);
        }
        return reply(0, "ok", list);
    }

    private boolean haveBuy(UserBackend.User user, int productId) {
        if (claims.containsKey(user.id + "/" + productId)) return true;
        for (Order o : orders.values()) {
            if (o.userId == user.id && o.productId == productId && o.status == PAID) return true;
        }
        return false;
    }

    /** A member's claim of a free member good (type "3"): records it once and makes an exchange code. */
    private Object createOrder(StubServer.Req req) {
        UserBackend.User user = server.users.caller(req);
        JsonObject p = product(req.num("productId"));
        if (user == null || user.userType == UserBackend.GUEST) return reply(1, "请先登录", null);
        if (p == null || !p.get("type").getAsString().equals("3")) return reply(2, "商品不存在", null);
        if (!user.member) return reply(3, "开通会员后才能领取", null);
        String key = user.id + "/" + req.num("productId");
        if (!claims.containsKey(key)) {
            Claim c = new Claim();
            c.code = code();
            c.effectiveTo = day(System.currentTimeMillis() + CODE_LIFETIME_MS);
            claims.put(key, c);
        }
        return reply(0, "领取成功", null);
    }

    private Object exchangeCode(StubServer.Req req) {
        UserBackend.User user = server.users.caller(req);
        Claim c = user == null ? null : claims.get(user.id + "/" + req.num("productId"));
        JsonObject p = product(req.num("productId"));
        if (c == null || p == null) return reply(1, "未领取该商品", null);
        return reply(0, "ok", map("code", c.code, "effectiveTo", c.effectiveTo, "courseUrl", p.get("courseUrl").getAsString()));
    }

    /** Makes an unpaid order that expires, and answers the SDK body for WeChat or Alipay. */
    private Object pay(StubServer.Req req) {
        UserBackend.User user = server.users.caller(req);
        JsonObject p = product(req.num("productId"));
        if (user == null) return reply(1, "请先登录", null);
        if (p == null || p.get("type").getAsString().equals("3")) return reply(2, "商品不存在", null);
        String payType = req.str("payType");
        if (!payType.equals("WECHAT") && !payType.equals("ALIPAY")) return reply(4, "不支持的支付方式", null);
        Order o = new Order();
        o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++sequence);
        o.userId = user.id;
        o.productId = p.get("productId").getAsInt();
        o.orderTypeId = p.get("orderTypeId").getAsInt();
        o.amount = (user.member && p.has("memPrice") ? p.get("memPrice") : p.get("price")).getAsDouble();
        o.createdAt = System.currentTimeMillis();
        o.expiresAt = o.createdAt + orderLifetimeMs;
        orders.put(o.orderId, o);
        return reply(0, "ok", map("orderId", o.orderId, "body", body(o, payType, p)));
    }

    private Object payAgain(StubServer.Req req) {
        UserBackend.User user = server.users.caller(req);
        Order o = orders.get(req.str("orderId"));
        if (user == null || o == null || o.userId != user.id) return reply(1, "订单不存在", null);
        if (o.status != UNPAID || System.currentTimeMillis() >= o.expiresAt) return reply(2, "订单已失效", null);
        String payType = req.str("payType");
        if (!payType.equals("WECHAT") && !payType.equals("ALIPAY")) return reply(4, "不支持的支付方式", null);
        return reply(0, "ok", map("orderId", o.orderId, "body", body(o, payType, product(o.productId))));
    }

    /** The newest unpaid, unexpired order of the caller for the product. */
    private Object unpaidOrder(StubServer.Req req) {
        UserBackend.User user = server.users.caller(req);
        Order newest = null;
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (user != null && o.userId == user.id && o.productId == req.num("productId") && o.status == UNPAID
                    && o.expiresAt > now && (newest == null || o.createdAt >= newest.createdAt)) {
                newest = o;
            }
        }
        if (newest == null) return reply(1, "没有待支付订单", null);
        return reply(0, "ok", map("orderId", newest.orderId, "expiresInSeconds", (int) ((newest.expiresAt - now) / 1000)));
    }

    /** The caller's orders of an order type and status (the app asks for paid goods: 2, 4). */
    private Object ordersOf(StubServer.Req req) {
        UserBackend.User user = server.users.caller(req);
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (user == null || o.userId != user.id || o.orderTypeId != req.num("orderTypeId")
                    || o.status != req.num("status")) continue;
            JsonObject p = product(o.productId);
            list.add(0, map("orderId", o.orderId, "payTime", o.payTime, "orderName", p.get("productName").getAsString(),
                    "realPayAmount", o.amount, "redeemCode", o.redeemCode,
                    "redeemTutorial", p.has("redeemTutorial") ? p.get("redeemTutorial").getAsString() : null,
                    "redeemEndTime", o.redeemEndTime));
        }
        return reply(0, "ok", list);
    }

    String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) last = id;
        return last;
    }

    boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.status != UNPAID) return false;
        o.status = PAID;
        o.payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject p = product(o.productId);
        if (p.get("type").getAsString().equals("1")) {
            server.users.all.get(o.userId).member = true;
        } else {
            o.redeemCode = code();
            o.redeemEndTime = day(System.currentTimeMillis() + CODE_LIFETIME_MS);
        }
        return true;
    }

    /** WeChat: the PayReq fields as JSON, signed MD5 with the merchant key; Alipay: a signed order string. */
    private String body(Order o, String payType, JsonObject p) {
        JsonObject merchant = catalogue().getAsJsonObject("merchant");
        if (payType.equals("WECHAT")) {
            Map<String, String> fields = new TreeMap<>();
            fields.put("appid", merchant.get("wechatAppId").getAsString());
            fields.put("partnerid", merchant.get("wechatPartnerId").getAsString());
            // The prepay id here is made up from the order id and a random code, not issued by
            // WeChat Pay, whose prepay ids come from its unified-order call made by the merchant's
            // server.
            fields.put("prepayid", "wx" + o.orderId + code());
            fields.put("noncestr", code() + code());
            fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            fields.put("package", "Sign=WXPay");
            StringBuilder s = new StringBuilder();
            fields.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
            fields.put("sign", StubServer.md5(s + "key=" + merchant.get("wechatKey").getAsString()).toUpperCase());
            return StubServer.GSON.toJson(fields);
        }
        // The order string carries only app_id, out_trade_no, total_amount and subject, signed in
        // this fixed order, whereas Alipay's app-pay order string puts the trade fields in
        // biz_content beside method, charset, sign_type, timestamp and version, and signs the
        // parameters sorted by name.
        String order = "app_id=" + merchant.get("alipayAppId").getAsString() + "&out_trade_no=" + o.orderId
                + "&total_amount=" + String.format("%.2f", o.amount)
                + "&subject=" + URLEncoder.encode(p.get("productName").getAsString(), StandardCharsets.UTF_8);
        try {
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initSign(server.rsaKey());
            rsa.update(order.getBytes(StandardCharsets.UTF_8));
            return order + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(rsa.sign()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String code() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 10; i++) s.append(chars.charAt(random.nextInt(chars.length())));
        return s.toString();
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
