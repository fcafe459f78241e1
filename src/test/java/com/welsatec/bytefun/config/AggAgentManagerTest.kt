/*
 * Checks that splash activation events travel from AggAgentManager's cache to the analytics
 * server. It also checks that a request failing because the server is stopped, or because the
 * server answers with an error, is stored in the analytics library's FailRequestDao. Stored
 * requests are replayed when initClientAnalytics runs again. Events are cached first and sent only
 * by reportAggEvent once privacy is agreed. Each test then waits on the stub server's recorded
 * bodies or on the DAO's rows.
 */
package com.welsatec.bytefun.config

import android.os.Build
import com.eldatix.bigdata.clientanaytics.lib.db.FailRequestDao
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.TestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Splash's cached events go through the activation analytics library, which FzApp starts once the
 * privacy notice is accepted, to the analytics server.
 */
@RunWith(RobolectricTestRunner::class)
class AggAgentManagerTest {

    @Test
    fun splashEventsReachTheServerWithTheDeviceFields() {
        val server = TestKit.server()
        // The union id is set before reporting, so the forced device-info body carries it as
        // union_id.
        FzPref.reportInfoUnionId = "union-1"
        AggAgentManager.cacheAggEvent("onDesktopIconStart")
        AggAgentManager.cacheAggEvent("onForceDeviceInfo")
        // Both events were cached while privacy was not yet agreed; the flag is set before
        // reportAggEvent sends the cache.
        AppEnterConfig.isAgreePrivacy = true
        AggAgentManager.reportAggEvent()

        TestKit.idleUntil(what = "two activation bodies") { server.analyticsBodies().size == 2 }
        val bodies = server.analyticsBodies().map { JsonParser.parseString(it).asJsonObject }
        // Each cached event maps to its own activeType: onDesktopIconStart arrives as type 2 with
        // activeFrom desktopIcon, and onForceDeviceInfo arrives as type 6 with the device fields.
        assertEquals("desktopIcon", bodies.first { it.str("activeType") == "2" }.str("activeFrom"))
        val forced = bodies.first { it.str("activeType") == "6" }
        assertEquals("union-1", forced.str("union_id"))
        assertEquals(Build.BRAND, forced.str("brand"))
        assertEquals("${Build.VERSION.SDK_INT}", forced.str("sdk_ver"))
    }

    @Test
    fun eventFailedWhileTheServerIsDownIsStoredAndSentOnTheNextStart() {
        AppEnterConfig.isAgreePrivacy = true
        // ensureStarted followed by stop leaves no server listening, so the send fails.
        StubServer.ensureStarted().stop()
        AggAgentManager.cacheAggEvent("onAfferGetUnionId")
        AggAgentManager.reportAggEvent()
        val dao = FailRequestDao.getSingleton(FzApp.instance)!!
        // The failed request is kept with its activeType, which is 5 for onAfferGetUnionId.
        TestKit.idleUntil(what = "the stored request") { dao.queryFailRequests().any { it.activeType == "5" } }

        val server = TestKit.server()
        // Starting the library again replays stored requests; the wait needs both a received body
        // and an empty DAO, so a replay that is still stored doesn't count.
        AggAgentManager.initClientAnalytics(FzApp.instance)
        TestKit.idleUntil(what = "the replayed request") { server.analyticsBodies().isNotEmpty() && dao.queryFailRequests().isEmpty() }
        val replayed = JsonParser.parseString(server.analyticsBodies()[0]).asJsonObject
        assertEquals("5", replayed.str("activeType"))
        assertTrue(replayed.has("clientTime"))
    }

    @Test
    fun eventAnsweredWithAServerErrorIsStoredAndSentOnTheNextStart() {
        AppEnterConfig.isAgreePrivacy = true
        val server = TestKit.server()
        // An error answer on active/deviceinfo leads to the same stored request as a stopped
        // server.
        server.failPath("active/deviceinfo")
        AggAgentManager.cacheAggEvent("onAfferGetUnionId")
        AggAgentManager.reportAggEvent()
        val dao = FailRequestDao.getSingleton(FzApp.instance)!!
        TestKit.idleUntil(what = "the stored request") { dao.queryFailRequests().any { it.activeType == "5" } }

        // reset lifts the failing path, so the replay is answered normally and leaves the DAO.
        server.reset()
        AggAgentManager.initClientAnalytics(FzApp.instance)
        TestKit.idleUntil(what = "the replayed request") { server.analyticsBodies().isNotEmpty() && dao.queryFailRequests().isEmpty() }
    }

    /**
     * Gson's get returns null for an absent key, so a missing field fails the equality check
     * instead of throwing.
     */
    private fun JsonObject.str(key: String) = get(key)?.asString
}
