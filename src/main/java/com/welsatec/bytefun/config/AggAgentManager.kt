/*
 * Events are kept as plain strings in one synchronized list: cacheAggEvent appends them, and
 * reportAggEvent drains the list and maps each name to an AggAgent call. initClientAnalytics runs
 * only after privacy consent. It sets the host, device info, activity counter, listeners and debug
 * flag, and turns collection on last, because enableDataCollect reads the context that init
 * stored. The string names form a contract between cacheAggEvent callers and the when block in
 * reportAggEvent.
 */
package com.welsatec.bytefun.config

import android.content.res.Resources
import android.util.Log
import com.eldatix.bigdata.clientanaytics.lib.AggAgent
import com.eldatix.bigdata.clientanaytics.lib.AggAnalyticsConfig
import com.eldatix.bigdata.clientanaytics.lib.OnErrorListener
import com.eldatix.bigdata.clientanaytics.lib.OnHandleListener
import com.ut.device.UTDevice
import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.utils.PhoneUtils
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils
import com.welsatec.bytefun.utils.encrypt.IPhoneSubInfoUtil
import java.util.Collections

/**
 * Joins the activation analytics library to the app: Splash caches its events here and reports
 * them in one go; the library itself is started by FzApp once the privacy notice is accepted.
 */
object AggAgentManager {
    private const val TAG = "ActiveLog"

    /** Events not yet handed to the library, in the order they happened. */
    private val cachedEvents: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Duplicates are kept, so caching the same name twice produces two requests when reported.
     */
    fun cacheAggEvent(name: String) {
        cachedEvents.add(name)
    }

    /**
     * Only logs the policy flag and the cached events; nothing is changed or sent.
     */
    fun printPolicy() {
        Log.d(TAG, "printPolicy: rightNowReport=${AppEnterConfig.rightNowReport}, cached events=$cachedEvents")
    }

    /**
     * Hands every cached event to the library's matching request and empties the cache. Requests
     * made before the library is started are stored by it and sent once it is.
     */
    fun reportAggEvent() {
        val context = FzApp.instance
        // toList iterates the list, and a synchronized list needs a manual lock for iteration, so
        // the copy and the clear share one lock. An event added concurrently is then either in
        // this batch or kept for the next, never lost or sent twice.
        val events = synchronized(cachedEvents) { cachedEvents.toList().also { cachedEvents.clear() } }
        // The loop runs outside the lock, so the AggAgent calls never hold it.
        for (name in events) {
            // Names with no branch are dropped, since the cache is already cleared. For example,
            // ["onDesktopIconStart", "x"] sends one request and loses "x".
            when (name) {
                "onDesktopIconStart" -> AggAgent.onDesktopIconStart(context)
                "onAfferPermission" -> AggAgent.onAfferPermission(context)
                "onAfferPermissionNotGranted" -> AggAgent.onAfferPermissionNotGranted(context)
                "onAfferGetUnionId" -> AggAgent.onAfferGetUnionId(context)
                "onForceDeviceInfo" -> AggAgent.onForceDeviceInfo(context)
            }
        }
    }

    /**
     * Does nothing until the privacy agreement is accepted. Then it starts the library with this
     * app's device information and turns collection on, which also sends the stored requests.
     */
    fun initClientAnalytics(instance: FzApp) {
        // Returning here also skips enableDataCollect, so requests stored by the library stay
        // stored until a later call after consent.
        if (!AppEnterConfig.isAgreePrivacy) {
            return
        }
        // AggAnalyticsConfig appends "active/deviceinfo" to this, so the value needs its trailing
        // "/".
        AggAnalyticsConfig.initHost(BuildConfig.ANALYTICS_API)
        // The trailing lambda becomes AggAnalyticsConfig.ActivityCounter by SAM conversion. gaid
        // and osType are not overridden, so they keep the interface defaults "" and "android".
        AggAnalyticsConfig.init(instance, object : AggAnalyticsConfig.IDeviceInfo {
            override fun vercode(): String {
                return "${BaseHttpParamUtils.getVersionCode()}"
            }

            override fun channel(): String {
                return BaseHttpParamUtils.getChannelId()
            }

            override fun coid(): String {
                return BaseHttpParamUtils.getCoid()
            }

            override fun ncoid(): String {
                return BaseHttpParamUtils.getNcoid()
            }

            override fun firstLinkTime(): String {
                return PhoneUtils.getFirstLinkTime()
            }

            override fun verName(): String {
                return "${BaseHttpParamUtils.getVersionName()}"
            }

            // Wrapping a value in a string template turns a null into the text "null" instead of a
            // null String.
            override fun imei(): String {
                return "${BaseHttpParamUtils.getImei2()}"
            }

            override fun iimei(): String {
                return IPhoneSubInfoUtil.getAllImei(instance)
            }


            override fun oaid(): String {
                return "${BaseHttpParamUtils.getOaid2()}"
            }

            override fun androidId(): String {
                return "${BaseHttpParamUtils.getAndroidId2()}"
            }

            override fun macAddress(): String {
                return "${PhoneUtils.newGetMacAddress()}"
            }

            override fun manufacture(): String {
                return "${PhoneUtils.getDeviceManufacture()}"
            }

            override fun deviceModel(): String {
                return "${PhoneUtils.getDeviceModel()}"
            }

            override fun versionRelease(): String {
                return "${BaseHttpParamUtils.getSystemVersion()}"
            }

            override fun sdk_ver(): String {
                return "${BaseHttpParamUtils.getAndroidSDKVersion()}"
            }

            override fun wifi(): String {
                return PhoneUtils.getWifi()
            }

            override fun resolution(): String {
                // Width and height joined by "*", for example "1080*2340".
                return "${BaseHttpParamUtils.getScreenW()}*${BaseHttpParamUtils.getScreenH()}"
            }

            override fun density(): String {
                // The system display density as text, for example 3.0f gives "3.0".
                return "${Resources.getSystem().displayMetrics.density}"
            }

            override fun ua(): String {
                return "${PhoneUtils.getUA()}"
            }

            override fun utdid(): String {
                return UTDevice.getUtdid(instance)
            }

            override fun installChannel(): String {
                return BaseHttpParamUtils.getInstallChannel()
            }

            override fun currentChannel(): String {
                // currentChannel, zToken, regID and wxUnionId always send an empty string.
                return ""
            }

            override fun zToken(): String {
                return ""
            }

            override fun regID(): String {
                return ""
            }


            override fun wxUnionId(): String {
                return ""
            }

            override fun unionId(): String {
                return FzPref.reportInfoUnionId
            }

            override fun systemVer(): String {
                return "${BaseHttpParamUtils.getSystemVersion()}"
            }

            override fun brand(): String {
                return "${BaseHttpParamUtils.getPhoneBrand()}"
            }

        }, { instance.getActivityCounts() })
        // Errors are only written to the log under TAG; nothing is retried here.
        AggAnalyticsConfig.setOnErrorListener(object : OnErrorListener {
            override fun onErrorCode(code: Int) {
                Log.d(TAG, "onErrorCode: $code")
            }

            override fun onError(throwable: Throwable?) {
                Log.d(TAG, "onErrorCode: ${throwable?.message}")
            }

        })
        // Each stage is logged and also counted as a Mob click event: active_send, active_success
        // or active_fail.
        AggAnalyticsConfig.setOnHandleListener(object : OnHandleListener {
            override fun onRequestFail() {
                Log.d(TAG, "onRequestFail: ")
                Mob.click(instance, "active_fail")
            }

            override fun onRequestSuccess() {
                Log.d(TAG, "onRequestSuccess: ")
                Mob.click(instance, "active_success")
            }

            override fun onRequestSend() {
                Log.d(TAG, "onRequestSend: ")
                Mob.click(instance, "active_send")
            }
        })
        // The library writes its debug lines only in debug builds.
        AggAnalyticsConfig.debugable(BuildConfig.DEBUG)
        // This call must stay last. It starts replaying stored requests on the library's single
        // thread, using the context and device info set above.
        AggAnalyticsConfig.enableDataCollect()
    }
}
