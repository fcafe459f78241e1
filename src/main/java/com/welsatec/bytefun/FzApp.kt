/*
 * Sets up the process before any screen opens: a native library is loaded in attachBaseContext,
 * then onCreate stores this object in the static instance that the analytics helpers and the
 * WeChat API read. Lifecycle callbacks keep a list of created activities and a count of started
 * ones, which finishActivity and getActivityCounts read. A background coroutine waits for the
 * privacy flag before full Umeng and client analytics setup. Token events go out as local
 * broadcasts.
 */
package com.welsatec.bytefun

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsatec.bytefun.base.umeng.UmengHelper
import com.welsatec.bytefun.config.AggAgentManager
import com.welsatec.bytefun.config.AppEnterConfig
import com.welsatec.bytefun.config.Constants
import com.welsatec.bytefun.utils.AppUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Collections
import java.util.LinkedList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FzApp : Application() {
  var loginEntranceType = 0
  var wechatPayType = 0
  /**
   * Goes up in onActivityStarted and down in onActivityStopped, so it counts started but not yet
   * stopped activities, and zero means none is visible.
   */
  private var count = 0
  /**
   * Holds each activity from onActivityCreated until onActivityDestroyed or finishActivity removes
   * it, in creation order.
   */
  private val mActivitys: MutableList<Activity> =
    Collections.synchronizedList(LinkedList())

  /**
   * Built on first access through the companion instance, so it must not be read before onCreate
   * assigns instance.
   */
  val api: IWXAPI by lazy {
    WXAPIFactory.createWXAPI(instance, "YOUR_WECHAT_APP_ID", true).apply {
      registerApp("YOUR_WECHAT_APP_ID")
    }
  }

  companion object {
    /**
     * Reading this before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var instance: FzApp
  }

  @SuppressLint("UnsafeDynamicallyLoadedCode")
  override fun attachBaseContext(base: Context?) {
    super.attachBaseContext(base)
    // attachBaseContext runs before onCreate, so the native library is loaded before any setup
    // below.
    System.loadLibrary("msaoaidsec")
  }

  override fun onCreate() {
    super.onCreate()
    // Must come before preInitUmeng, which passes instance to the helper.
    instance = this
    AppUtils.init(this)

    registerActivityListener()

    preInitUmeng()

    // Wait until the user has agreed to the privacy policy before full Umeng initialisation
    GlobalScope.launch {
      // Polls every 256 ms off the main thread; if the flag never becomes true, the loop runs for
      // the life of the process.
      while (!AppEnterConfig.isAgreePrivacy) {
        delay(256)
      }
      initUmeng()
      AggAgentManager.initClientAnalytics(this@FzApp)
    }
  }

  private fun preInitUmeng() {
    Log.d(Constants.ADJUST_LOG, "友盟SDK 预初始化: ")
    UmengHelper().preInit(instance)
  }

  private fun initUmeng() {
    // When called after the loop above, the flag is already true, so startInit runs.
    if (AppEnterConfig.isAgreePrivacy) {
      UmengHelper().startInit(instance)
    } else {
      UmengHelper().preInit(instance)
    }
  }

  /**
   * 获取当前处于前台activity的数量
   */
  fun getActivityCounts(): Int {
    return count
  }

  /**
   * 注册activity生命周期监听
   */
  private fun registerActivityListener() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
          pushActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
          // A destroyed activity that is absent from the list, for example one already removed by
          // finishActivity, is ignored.
          if (mActivitys.isEmpty()) {
            return
          } else if (mActivitys.contains(activity)) {
            popActivity(activity)
          }
        }

        override fun onActivityStarted(activity: Activity) {
          count++
        }

        override fun onActivityStopped(activity: Activity) {
          // Example: A starts (1), B starts on top (2), A stops (1), the user leaves and B stops
          // (0).
          count--
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
      })
    }
  }

  private fun pushActivity(activity: Activity) {
    mActivitys.add(activity)
  }

  private fun popActivity(activity: Activity) {
    mActivitys.remove(activity)
  }

  /**
   * Matches by exact runtime class, so subclasses are not finished; each match is removed through
   * the iterator before finish, so its later onActivityDestroyed finds nothing to remove.
   */
  fun finishActivity(clazz: Class<*>) {
    if (mActivitys.isEmpty())
      return
    val iterator = mActivitys.iterator()
    while (iterator.hasNext()) {
      val activity = iterator.next()
      if (activity.javaClass == clazz) {
        iterator.remove()
        activity.finish()
      }
    }
  }

  fun tokenForbidden() {
    // Only receivers registered in this process for the TOKEN_FORBIDDEN action get it.
    LocalBroadcastManager.getInstance(this)
      .sendBroadcast(Intent(Constants.TOKEN_FORBIDDEN))
  }

  fun tokenInvalid() {
    LocalBroadcastManager.getInstance(this)
      .sendBroadcast(Intent(Constants.TOKEN_INVALID))
  }

  fun getWeiXinApi(): IWXAPI {
    return api
  }

}
