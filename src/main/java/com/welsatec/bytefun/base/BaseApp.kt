package com.welsatec.bytefun.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bun.miitmdid.core.JLibrary
import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.base.umeng.UmengHelper
import com.welsatec.bytefun.util.AppUtils
import com.welsatec.bytefun.util.PhoneUtils
import com.welsatec.bytefun.util.encrypt.BaseHttpParamUtils
import com.welsatec.bytefun.util.encrypt.IPhoneSubInfoUtil2
import com.eldatix.bigdata.clientanaytics.lib.AggAnalyticsConfig
import com.eldatix.bigdata.clientanaytics.lib.OnErrorListener
import com.eldatix.bigdata.clientanaytics.lib.OnHandleListener
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ut.device.UTDevice

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class BaseApp : Application() {

    companion object {
        /**
         * Set at the start of onCreate, so reading it earlier, for example from attachBaseContext,
         * throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApp
    }

    // 登录入口类型
    var loginEntranceType: Int = 0

    // 微信支付的入口类型
    var wechatPayType: Int = 0
    private var api: IWXAPI? = null
    /**
     * The queue is unbounded, so the pool never grows past its single core thread and tasks run
     * one at a time in submission order.
     */
    val executor = ThreadPoolExecutor(
        1, 2, 1L, TimeUnit.MINUTES, LinkedBlockingQueue<Runnable>()
    )

    /**
     * This runs before onCreate, so JLibrary gets the base context before any other setup, and a
     * failure here is caught so startup goes on.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        try {
            JLibrary.InitEntry(base)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Order matters: instance must be set first because later steps read it, and AppEnterConfig
     * must be initialised before initUmeng reads isAgreePrivacy.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityListener()
        AppUtils.init(this)
        FzPref.init(this)
        AppEnterConfig.init(this)
        // 友盟统计配置
        initUmeng()
        // 注册微信
        registerWeixin()
    }

    /**
     * Full Umeng start only after privacy agreement, otherwise only pre-initialisation.
     */
    private fun initUmeng() {
        if (AppEnterConfig.isAgreePrivacy) {
            UmengHelper().startInit(instance)
        } else {
            UmengHelper().preInit(instance)
        }
    }

    /**
     * Runs initClientAnalytics on the executor instead of the calling thread.
     */
    private fun active() {
        executor.execute {
            initClientAnalytics()
        }
    }

    /**
     * Does nothing until the privacy agreement is accepted.
     */
    fun initClientAnalytics() {
        if (!AppEnterConfig.isAgreePrivacy) {
            return
        }
        AggAnalyticsConfig.initHost("http://act.example/")
        // A string template turns a null result into the text "null" instead of failing.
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

            override fun imei(): String {
                return "${BaseHttpParamUtils.getImei2()}"
            }

            override fun iimei(): String {
                return IPhoneSubInfoUtil2.getAllImei(instance)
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
                // Width and height joined by "*", e.g. 1080 and 2340 give "1080*2340".
                return "${BaseHttpParamUtils.getScreenW()}*${BaseHttpParamUtils.getScreenH()}"
            }

            override fun density(): String {
                // System resources give the device density, e.g. 2.75, not any overridden app
                // configuration.
                val density = Resources.getSystem().displayMetrics.density
                return "$density"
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

            // These four fields are always sent as empty strings.
            override fun currentChannel(): String {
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

        }, { getActivityCounts() })
        AggAnalyticsConfig.setOnErrorListener(object : OnErrorListener {
            override fun onErrorCode(code: Int) {
                Log.d("ActiveLog", "onErrorCode: $code")
            }

            override fun onError(throwable: Throwable?) {
                Log.d("ActiveLog", "onErrorCode: ${throwable?.message}")
            }

        })
        AggAnalyticsConfig.setOnHandleListener(object : OnHandleListener {
            override fun onRequestFail() {
                Log.d("ActiveLog", "onRequestFail: ")
                Mob.click(instance, "active_fail")
            }

            override fun onRequestSuccess() {
                Log.d("ActiveLog", "onRequestSuccess: ")
                Mob.click(instance, "active_success")
            }

            override fun onRequestSend() {
                Log.d("ActiveLog", "onRequestSend: ")
                Mob.click(instance, "active_send")
            }
        })
        AggAnalyticsConfig.debugable(BuildConfig.DEBUG)
    }

    /**
     * Zero means no activity is between onStart and onStop.
     */
    private fun getActivityCounts(): Int {
        return count
    }

    /**
     * Holds each activity from onCreate until onDestroy, and is synchronized for access from other
     * threads.
     */
    private val mActivitys: MutableList<Activity> =
        Collections.synchronizedList(LinkedList())

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped.
     */
    private var count: Int = 0

    private fun registerActivityListener() {
        // Activity lifecycle callbacks exist only from API 14.
        if (Build.VERSION.SDK_INT >= 14) {
            this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    pushActivity(activity)
                }

                override fun onActivityStarted(activity: Activity) {
                    count++
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                    count--
                }

                override fun onActivityDestroyed(activity: Activity) {
                    // Only activities recorded by onActivityCreated are removed.
                    if (mActivitys.isEmpty()) {
                        return
                    }
                    if (mActivitys.contains(activity)) {
                        popActivity(activity)
                    }
                }
            })
        }
    }

    private fun pushActivity(activity: Activity) {
        mActivitys.add(activity)
    }

    private fun popActivity(activity: Activity) {
        mActivitys.remove(activity)
    }

    fun getApi(): IWXAPI? {
        return api
    }

    fun setApi(api: IWXAPI?) {
        this.api = api
    }

    /**
     * The same app id must be used for creation and registration, or WeChat callbacks will not
     * match this app.
     */
    private fun registerWeixin() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER")

        // 将该app注册到微信
        api?.registerApp("WECHAT_APP_ID_PLACEHOLDER")
    }

    /**
     * Returns the same field as getApi, including any value replaced by setApi.
     */
    fun getWeiXinApi(): IWXAPI? {
        return this.api
    }

    /**
     * Local broadcast, so only receivers inside this process registered for this action get it.
     */
    fun tokenForbidden() {
        val intent = Intent(Constants.TOKEN_FORBIDDEN)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    fun tokenInvalid() {
        val intent = Intent(Constants.TOKEN_INVALID)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
