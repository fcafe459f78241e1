// Stand-in for the app's backends (switch, ad platform, device uid/report, user, common config, learn words, pay,
// analytics, and the images and files they hand out by URL), which can't be reached here. One small
// HTTP server on 127.0.0.1 and the port of the `server.url` system property answers every path of
// every base URL. It undoes the request decoration of AddParamsInterceptor and the encryption of
// EncryInterceptor and replies in plain JSON. Each backend area registers its paths from its own class.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {

    /** A path's handler: returns the object that goes back as JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One decoded request: query and body parameters merged (the body wins), headers, raw body. */
    public static final class Req {
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        Req(String path, String method) {
            this.path = path;
            this.method = method;
        }

        /** The parameter as text; numbers the interceptor turned into doubles ("1.0") come back as "1". */
        public String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int num(String key) {
            String v = str(key);
            try {
                return v.isEmpty() ? 0 : new BigDecimal(v).intValue();
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer instance;

    private final String baseUrl;
    private final Path dataDir;
    private final PrivateKey rsaKey;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> dataOverrides = new HashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private HttpServer http;

    final DeviceBackend devices;
    final UserBackend users;
    final ContentBackend content;
    final PayBackend pay;
    final AdBackend ads;

    public StubServer(String serverUrl, Path dataDir) throws Exception {
        this.baseUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        this.dataDir = dataDir;
        String pem = readText("rsa-private-key.txt").replaceAll("-----[A-Z ]+-----|\\s", "");
        this.rsaKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        devices = new DeviceBackend(this);
        users = new UserBackend(this);
        content = new ContentBackend(this);
        pay = new PayBackend(this);
        ads = new AdBackend(this);
    }

    /** Starts one server per JVM on the port of `server.url` (default http://127.0.0.1:18089/). */
    public static synchronized StubServer ensureStarted() {
        if (instance == null) {
            try {
                StubServer server = new StubServer(System.getProperty("server.url", "http://127.0.0.1:18089/"),
                        Paths.get(System.getProperty("stub.data", "stubs/server/data")));
                server.start();
                instance = server;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = ensureStarted();
        System.out.println("stand-in server on " + server.baseUrl() + " (data " + server.dataDir.toAbsolutePath() + ")");
        new CountDownLatch(1).await();
    }

    public void start() throws IOException {
        URI uri = URI.create(baseUrl);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort() < 0 ? 80 : uri.getPort()), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (instance == this) {
            instance = null;
        }
    }

    /** The base URL every backend of the app points at, ending in "/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** Adds a path (without a leading "/"); a backend class calls this for each of its paths. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---- test hooks ----

    /** Forgets users, tokens, codes, devices, orders and reports, and reloads the switches. */
    public synchronized void reset() {
        devices.reset();
        users.reset();
        content.reset();
        pay.reset();
        ads.reset();
        dataOverrides.clear();
        failing.clear();
    }

    /** Answers the path with 503 (a server error) until reset. */
    public void failPath(String path) {
        failing.add(path);
    }

    /** Serves json in place of the data file name until reset, e.g. a section with no entries. */
    public synchronized void setData(String name, String json) {
        dataOverrides.put(name, json);
    }

    /** Marks an unpaid order paid: the VIP product makes its user a member, sale goods get a redeem code. */
    public synchronized boolean markOrderPaid(String orderId) {
        return pay.markPaid(orderId);
    }

    /** The id of the newest order that pay/pay made, or null. */
    public synchronized String lastOrderId() {
        return pay.lastOrderId();
    }

    /** The last SMS code made for the phone, or null. */
    public synchronized String smsCode(String phone) {
        return users.smsCode(phone);
    }

    public synchronized void setSwitch(String name, int status) {
        devices.switches.put(name, status);
    }

    /** The parameters of every device/system report received. */
    public synchronized List<Map<String, String>> deviceReports() {
        return new ArrayList<>(devices.reports);
    }

    public synchronized List<UserBackend.User> users() {
        return new ArrayList<>(users.all.values());
    }

    public synchronized UserBackend.User userByToken(String token) {
        return users.byToken(token);
    }

    /** How long a new unpaid order stays payable (15 minutes until reset). */
    public synchronized void setOrderLifetimeSeconds(int seconds) {
        pay.orderLifetimeMs = seconds * 1000L;
    }

    /** The ad exposure reports received (adType, adPlatform, adCode, token, channel). */
    public synchronized List<Map<String, String>> adExposures() {
        return new ArrayList<>(content.adExposures);
    }

    /** The ad events logged to Stat/AdverLog (type 0 show, 1 click; positionID is the ad code). */
    public synchronized List<Map<String, String>> adEvents() {
        return new ArrayList<>(ads.events);
    }

    /** The ad codes whose config was asked for, in order. */
    public synchronized List<String> adConfigRequests() {
        return new ArrayList<>(ads.configRequests);
    }

    /** The bodies posted to active/deviceinfo, decoded to their JSON text. */
    public synchronized List<String> analyticsBodies() {
        return new ArrayList<>(content.analytics);
    }

    // ---- request handling ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Handler handler = routes.get(path);
            if (failing.contains(path)) {
                send(ex, 503, "text/plain; charset=utf-8", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (handler == null) {
                serveFile(ex, path);
                return;
            }
            Req req = decode(ex, path);
            Object reply;
            synchronized (this) {
                reply = handler.handle(req);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req decode(HttpExchange ex, String path) throws Exception {
        Req req = new Req(path, ex.getRequestMethod());
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        // EncryInterceptor: x-r-a is the AES key under RSA; the query (URL-encoded) or the body is AES in Base64.
        String aesKey = null;
        if (!req.header("x-r-a").isEmpty()) {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, rsaKey);
            aesKey = new String(rsa.doFinal(Base64.getDecoder().decode(req.header("x-r-a"))), StandardCharsets.UTF_8);
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && aesKey != null) {
            query = aes(URLDecoder.decode(query, "UTF-8"), aesKey);
        }
        if (query != null) {
            parseForm(query, req.params);
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!body.isEmpty() && aesKey != null) {
            body = aes(body, aesKey);
        }
        req.body = body;
        String type = req.header("content-type");
        if (type.contains("json") && body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                req.params.put(e.getKey(), text(e.getValue()));
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(body, req.params);
        }
        return req;
    }

    private static String aes(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isNumber() ? new BigDecimal(p.getAsString()).stripTrailingZeros().toPlainString() : p.getAsString();
        }
        return e.toString();
    }

    /** Files under data/files/ by path: GET files/img/card-1.png. Text files get {server} replaced. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path root = dataDir.resolve("files").normalize();
        Path file = path.startsWith("files/") ? root.resolve(path.substring(6)).normalize() : null;
        if (file == null || !file.startsWith(root) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file);
        if (name.endsWith(".html")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("{server}", baseUrl).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- helpers for the backends ----

    String readText(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    /** A data file as JSON, with {server} replaced by this server's base URL. */
    JsonElement data(String name) {
        try {
            String text = dataOverrides.containsKey(name) ? dataOverrides.get(name) : readText(name);
            return JsonParser.parseString(text.replace("{server}", baseUrl));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An ordered map from key, value, key, value... for replies. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static JsonObject copy(JsonElement e) {
        return e.getAsJsonObject().deepCopy();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    PrivateKey rsaKey() {
        return rsaKey;
    }
}
