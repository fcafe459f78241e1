/*
 * Decides whether a named switch is open. It answers from SharedPreferences when the last fetch is
 * recent enough, and otherwise asks the switch API and caches the status of the first entry. It
 * returns null when the request fails or comes back with no entries.
 */
package com.welsatec.bytefun.base.switch_

import android.content.Context
import android.util.Log
import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.FzApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//平台api实例
val repo_mao by lazy {
  MaoApi.create(FzApp.instance)
}
//sp缓存
val sp_mao by lazy { FzApp.instance.getSharedPreferences("sp_mao", Context.MODE_PRIVATE) }

//缓存时长（毫秒）
val CACHE_TIME = if(BuildConfig.DEBUG) 1000L else 30 * 60 * 1000L // DEBUG ? 1000 : 30分钟


suspend fun isSwitchOpen(code: String): Boolean? {
  Log.w("猫头鹰开关", "[code - $code]")
  val isOpenCache = withContext(Dispatchers.IO) {
    //查询开关状态 - 优先缓存
    val reqTime = sp_mao.getLong("${code}_request_time", 0)
    val maxReqTime = System.currentTimeMillis()
    // A missing timestamp reads as 0, so the cache counts as stale; in release, a fetch made
    // 1,800,000 ms or more ago is stale.
    val isCacheUseful = maxReqTime - reqTime < CACHE_TIME
    if (isCacheUseful) {
      Log.v("猫头鹰开关", "[code - $code] - 缓存有效")
      sp_mao.getInt("${code}_status", 0) == 1
    } else {
      Log.v("猫头鹰开关", "[code - $code] - 缓存无效，或无缓存")
      null
    }
  }
  when (isOpenCache) {
    true, false -> {
      Log.i("猫头鹰开关", "[code - $code] - 状态：${if (isOpenCache) "开" else "关"}")
      return isOpenCache
    }
    else -> {}
  }
  val adSwitch = withContext(Dispatchers.IO) {
    try {
      repo_mao.getCommonSwitch(code)
    } catch (e: Exception) {
      Log.e("猫头鹰开关", "[code - $code] - 请求出错")
      null
    }
  } ?: return null
  if (adSwitch.apkList.isNullOrEmpty()) {
    Log.e("猫头鹰开关", "[code - $code] - 数据错误")
    return null // 数据错误
  }
  adSwitch.apkList!!.forEach {
    // Each entry's status is also stored under the entry's own name, separately from the code's
    // cache keys.
    sp_mao.edit().putInt(it.name, it.status).apply()
  }
  val status = adSwitch.apkList!![0].status
  //更新缓存
  sp_mao.edit()
    .putLong("${code}_request_time", System.currentTimeMillis())
    .putInt("${code}_status", status)
    .apply()
  Log.i("猫头鹰开关", "[code - $code] - 状态：${if (status == 1) "开" else "关"}")
  return status == 1
}
