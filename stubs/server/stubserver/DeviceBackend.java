// Stand-in for the remote switch service (AppKeeper/GetCommonSwitchList) and the device id service
// (device/uid, device/system) of the app's backends; both come encrypted by EncryInterceptor.
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.map;

final class DeviceBackend {

    /** One device triple's ids. */
    static final class Device {
        final String unionId = UUID.randomUUID().toString().replace("-", "");
        final String appDeviceId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        final long firstLinkTime = System.currentTimeMillis();
        String imei, oaid, androidId;
    }

    private final StubServer server;
    final Map<String, Integer> switches = new HashMap<>();
    final Map<String, Device> byTriple = new HashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();

    DeviceBackend(StubServer server) {
        this.server = server;
        reset();
        server.route("AppKeeper/GetCommonSwitchList", this::switchList);
        server.route("device/uid", this::uid);
        server.route("device/system", this::system);
    }

    void reset() {
        switches.clear();
        for (Map.Entry<String, JsonElement> e : server.data("switches.json").getAsJsonObject().entrySet()) {
            switches.put(e.getKey(), e.getValue().getAsInt());
        }
        byTriple.clear();
        reports.clear();
    }

    /** {apkList:[{name, status}]} for each comma-separated name that is known; empty for none. */
    private Object switchList(StubServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (String name : req.str("name").split(",")) {
            Integer status = switches.get(name.trim());
            if (status != null) list.add(map("name", name.trim(), "status", status));
        }
        return map("code", list.isEmpty() ? 1 : 0, "apkList", list);
    }

    /** A stable union id per (imei, oaid, androidId). */
    private Object uid(StubServer.Req req) {
        String triple = req.str("imei") + "|" + req.str("oaid") + "|" + req.str("androidId");
        Device d = byTriple.computeIfAbsent(triple, k -> new Device());
        d.imei = req.str("imei");
        d.oaid = req.str("oaid");
        d.androidId = req.str("androidId");
        return map("code", 0, "message", "ok", "data",
                map("unionId", d.unionId, "appDeviceId", d.appDeviceId, "firstLinkTime", String.valueOf(d.firstLinkTime)));
    }

    private Object system(StubServer.Req req) {
        if (req.str("unionId").isEmpty()) {
            return map("code", 1, "message", "unionId is empty");
        }
        reports.add(new LinkedHashMap<>(req.params));
        return map("code", 0, "message", "ok");
    }

    Device byUnionId(String unionId) {
        for (Device d : byTriple.values()) {
            if (d.unionId.equals(unionId)) return d;
        }
        return null;
    }
}
