/*
 * Sets up app-wide services when the process starts and tracks which activities exist. JLibrary is
 * initialized in attachBaseContext, before onCreate runs. onCreate stores the singleton, registers
 * lifecycle callbacks that keep a live-activity list and a started-activity count, initializes the
 * utility singletons, and then sets up Umeng and WeChat. Umeng setup depends on the privacy
 * consent state, so AppEnterConfig must be initialized first. The token methods send local
 * broadcasts so in-process receivers can react to authentication errors.
 */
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
import com.welsatec.bytefun.util.encrypt.IPhoneSubInfoUtil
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
         * This is assigned in onCreate, and reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApp
    }

    // 登录入口类型
    var loginEntranceType: Int = 0

    // 微信支付的入口类型
    var wechatPayType: Int = 0
    private var api: IWXAPI? = null
    /**
     * The queue is unbounded, so tasks wait behind the single core thread instead of starting a
     * second one.
     */
    val executor = ThreadPoolExecutor(
        1, 2, 1L, TimeUnit.MINUTES, LinkedBlockingQueue<Runnable>()
    )

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Failures are printed and ignored so that startup continues.
        try {
            JLibrary.InitEntry(base)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The instance is set first because initUmeng passes BaseApp.instance.
        instance = this
        registerActivityListener()
        AppUtils.init(this)
        FzPref.init(this)
        // This must run before initUmeng, which reads isAgreePrivacy.
        AppEnterConfig.init(this)
        // 友盟统计配置
        initUmeng()
        // 注册微信
        registerWeixin()
    }

    private fun initUmeng() {
        // Full initialization happens only after privacy consent; otherwise only preInit runs.
        if (AppEnterConfig.isAgreePrivacy) {
            UmengHelper().startInit(instance)
        } else {
            UmengHelper().preInit(instance)
        }
    }

    private fun getActivityCounts(): Int {
        return count
    }

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed.
     */
    private val mActivitys: MutableList<Activity> =
        Collections.synchronizedList(LinkedList())

    /**
     * Counts activities that are started but not stopped. For example, A starts, B starts and A
     * stops, leaving 1; 0 means none is visible.
     */
    private var count: Int = 0

    private fun registerActivityListener() {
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
                    if (mActivitys.isEmpty()) {
                        return
                    }
                    // Removes the activity only if it was recorded at creation.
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

    /**
     * Replaces the instance that registerWeixin created; getApi and getWeiXinApi both return it.
     */
    fun setApi(api: IWXAPI?) {
        this.api = api
    }

    /**
     * The same app id is used to create the API and to register the app with WeChat.
     */
    private fun registerWeixin() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER")

        // 将该app注册到微信
        api?.registerApp("WECHAT_APP_ID_PLACEHOLDER")
    }

    fun getWeiXinApi(): IWXAPI? {
        return this.api
    }

    /**
     * Only receivers registered through LocalBroadcastManager in this process for TOKEN_FORBIDDEN
     * get this broadcast.
     */
    fun tokenForbidden() {
        val intent = Intent(Constants.TOKEN_FORBIDDEN)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Same local broadcast pattern, using the TOKEN_INVALID action.
     */
    fun tokenInvalid() {
        val intent = Intent(Constants.TOKEN_INVALID)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
