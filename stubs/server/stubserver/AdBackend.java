// Stand-in for the app's ad platform: the ad switch (AdsSwitch/GetSwitch) and ad config
// (AdsSwitch/GetAdConfig) of the switch service, and the ad event log (Stat/AdverLog); all come
// encrypted by EncryInterceptor. The switches and configs come from data/ads.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;

final class AdBackend {

    private final StubServer server;
    /** The ad codes whose config was asked for, in order. */
    final List<String> configRequests = new ArrayList<>();
    /** The ad events logged (type 0 show, 1 click), with their parameters. */
    final List<Map<String, String>> events = new ArrayList<>();

    AdBackend(StubServer server) {
        this.server = server;
        server.route("AdsSwitch/GetSwitch", this::adSwitch);
        server.route("AdsSwitch/GetAdConfig", this::adConfig);
        server.route("Stat/AdverLog", this::adverLog);
    }

    void reset() {
        configRequests.clear();
        events.clear();
    }

    /** {apkList:[{name, status}]} for a listed code; an empty list for any other. */
    private Object adSwitch(StubServer.Req req) {
        JsonElement status = server.data("ads.json").getAsJsonObject().getAsJsonObject("switches").get(req.str("adId"));
        List<Object> list = new ArrayList<>();
        if (status != null) list.add(map("name", req.str("adId"), "status", status.getAsInt()));
        return map("apkList", list);
    }

    /** The listed config of the code, or status 404 with no detail. */
    private Object adConfig(StubServer.Req req) {
        configRequests.add(req.str("adId"));
        JsonObject config = server.data("ads.json").getAsJsonObject().getAsJsonObject("configs").getAsJsonObject(req.str("adId"));
        return config != null ? config : map("status", 404, "statusText", "no ad for this code");
    }

    private Object adverLog(StubServer.Req req) {
        if (req.str("positionID").isEmpty()) return map("status", 400, "statusText", "positionID is empty");
        events.add(new LinkedHashMap<>(req.params));
        return map("status", 200, "statusText", "ok");
    }
}
