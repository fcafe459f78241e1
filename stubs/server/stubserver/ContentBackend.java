// Stand-in for the app's content backends: the common config service (entrances, partner apps,
// activity banners, drainage), the learn-words service of http/Api.kt (card lists, mini-program
// traffic, ad exposure reports) and the activation analytics collector (active/deviceinfo).
// The content comes from data/configs.json, data/cards.json and data/drive-traffic.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.map;

final class ContentBackend {

    /** http/Api.kt signs with this app key. */
    static final String APP_KEY = "YOUR_APP_KEY";

    private final StubServer server;
    final List<Map<String, String>> adExposures = new ArrayList<>();
    final List<String> analytics = new ArrayList<>();

    ContentBackend(StubServer server) {
        this.server = server;
        server.route("api/config/getCommonConfigs", r -> config("common", r.str("productId") + "/" + r.str("cateId")));
        server.route("api/config/getActivityConfigs", r -> config("activity", r.str("cateId")));
        server.route("api/config/getDrainageConfigs", r -> config("drainage", r.str("cateId")));
        for (String list : new String[]{"getWordsList", "getFruitsList", "getAnimalsList", "getAppellationList"}) {
            server.route("app/learnwords/" + list, r -> cards(r, list));
        }
        server.route("app/learnwords/getDriveTraffic", r -> signed(r, server.data("drive-traffic.json")));
        server.route("app/statistical/adExposureReport", this::adExposure);
        server.route("active/deviceinfo", r -> {
            analytics.add(ActivationBody.decode(r.body));
            return map("code", 0, "message", "ok");
        });
    }

    void reset() {
        adExposures.clear();
        analytics.clear();
    }

    /** {errorCode, errorMsg, success, result[]}: the entries of configs.json under section/key. */
    private Object config(String section, String key) {
        JsonElement list = server.data("configs.json").getAsJsonObject().getAsJsonObject(section).get(key);
        return map("errorCode", 0, "errorMsg", "", "success", true, "result", list == null ? new JsonArray() : list);
    }

    /** A card list: the cards with status 1, ordered by sort. */
    private Object cards(StubServer.Req req, String list) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : server.data("cards.json").getAsJsonObject().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("status").getAsInt() == 1) cards.add(e.getAsJsonObject());
        }
        cards.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
        return signed(req, cards);
    }

    private Object adExposure(StubServer.Req req) {
        String bad = checkSign(req);
        if (bad != null) return map("code", 1, "message", bad);
        Map<String, String> report = new LinkedHashMap<>();
        for (String k : new String[]{"adType", "adPlatform", "adCode", "token", "channel"}) report.put(k, req.str(k));
        adExposures.add(report);
        return map("code", 0, "message", "ok");
    }

    private Object signed(StubServer.Req req, Object data) {
        String bad = checkSign(req);
        return bad != null ? map("code", 1, "message", bad) : map("code", 0, "message", "ok", "data", data);
    }

    /**
     * http/Api.kt's sign: MD5 of every other parameter sorted by key as k=v joined by "&", then
     * "&key=" + MD5(appKey). Null when it holds, else the refusal message.
     */
    String checkSign(StubServer.Req req) {
        if (!APP_KEY.equals(req.str("appKey"))) return "unknown appKey";
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(req.params).entrySet()) {
            if (!e.getKey().equals("sign")) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        s.append("key=").append(StubServer.md5(APP_KEY));
        return StubServer.md5(s.toString()).equalsIgnoreCase(req.str("sign")) ? null : "sign error";
    }
}
