package com.eldatix.bigdata.clientanaytics.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.eldatix.bigdata.clientanaytics.lib.db.FailRequestDao;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivationRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = StubServer.ensureStarted();

    @Before
    public void setUp() {
        server.reset();
        // Every device value is "<name>-value", so the body shows which value went into which field.
        AggAnalyticsConfig.init(app, (AggAnalyticsConfig.IDeviceInfo) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AggAnalyticsConfig.IDeviceInfo.class}, (proxy, method, args) -> method.getName() + "-value"), () -> 1);
    }

    @Test
    public void forcedRequestCarriesTheDeviceFields() throws Exception {
        AggAnalyticsConfig.initHost(server.baseUrl());
        AggAnalyticsConfig.enableDataCollect();
        AggAgent.onForceDeviceInfo(app);

        waitFor(() -> !server.analyticsBodies().isEmpty());
        JsonObject body = JsonParser.parseString(server.analyticsBodies().get(0)).getAsJsonObject();
        assertEquals("6", body.get("activeType").getAsString());
        assertEquals("unionId-value", body.get("union_id").getAsString());
        assertEquals("imei-value", body.get("imei").getAsString());
        assertEquals("oaid-value", body.get("oaid").getAsString());
        assertEquals("brand-value", body.get("brand").getAsString());
    }

    @Test
    public void failedRequestIsStoredAndSentOnceCollectionIsEnabled() throws Exception {
        AggAnalyticsConfig.initHost("http://127.0.0.1:1/"); // nothing listens there
        AggAnalyticsConfig.enableDataCollect();
        AggAgent.onAfferGetUnionId(app);
        FailRequestDao dao = FailRequestDao.getSingleton(app);
        waitFor(() -> dao.queryFailRequests().size() == 1);
        assertEquals("5", dao.queryFailRequests().get(0).activeType);

        AggAnalyticsConfig.initHost(server.baseUrl());
        AggAnalyticsConfig.enableDataCollect();
        waitFor(() -> !server.analyticsBodies().isEmpty());
        JsonObject body = JsonParser.parseString(server.analyticsBodies().get(0)).getAsJsonObject();
        assertEquals("5", body.get("activeType").getAsString());
        assertTrue(body.has("clientTime"));
        waitFor(() -> dao.queryFailRequests().isEmpty());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
