/*
 * Gets an ad-switch status and an ad config for an ad id (the receiver string) from MaoApi, and
 * caches each result in the `sp_mao` preferences under keys built from that id. Every function
 * first compares the stored timestamp with the current time; if it is less than 1000 ms old, it
 * returns the cached value, otherwise it queries the server on the IO dispatcher. `toAdConfig`
 * delivers its result to a callback on the main thread from a GlobalScope coroutine, while
 * `toAdConfigAsync` is the suspending form that returns the value. Both config functions share the
 * `_config_time` and `_cache_data` keys, so a fresh result stored by one is served from cache by
 * the other.
 */
package com.welsatec.bytefun.ad

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welsatec.bytefun.R
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.base.switch_.MaoApi
import com.welsatec.bytefun.utils.AppUtils
import com.welsatec.bytefun.utils.PhoneUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Created on first access from `FzApp.instance`, so the application instance must already exist
 * when any function here is first called.
 */
val repo_mao:MaoApi by lazy {
    MaoApi.create(FzApp.instance)
}

/**
 * Holds one timestamp per cached value, stored next to the value itself under the same id prefix.
 */
val sp_mao: SharedPreferences by lazy {
    FzApp.instance.getSharedPreferences("sp_mao", Context.MODE_PRIVATE)
}

//请求一次广告配置的时间间隔为1000ms
val CACHE_TIME = 1000L

/**
 * Returns null, not false, when the request throws or `apkList` is empty; those outcomes write
 * nothing, so the next call asks the server again.
 */
suspend fun String.isOpenAsync():Boolean? {
    //请求一次广告开关的时间间隔为1000ms
    val per_request_interval = 1000L

    val cachedStatus = withContext(Dispatchers.IO) {
        val requestTime = sp_mao.getLong("${this@isOpenAsync}_request_time", 0L)
        val currentTime = System.currentTimeMillis()
        // Example: stored at 10_000 and read at 10_600 gives 600 < 1000, so the cached status is
        // used; a missing key reads as 0, which is far older than 1000 ms.
        if ((currentTime - requestTime) < per_request_interval) {
            sp_mao.getInt("${this@isOpenAsync}_status", 0) == 1
        } else {
            null
        }
    }

    // `run` is inline, so this `return` leaves `isOpenAsync` itself whenever a fresh cached status
    // exists.
    cachedStatus?.run { return this }

    // 参数顺序：adId, channelId, softTypeId, softId, versionName, versionCode, imei, firstLinkTime, oaid
    val data = withContext(Dispatchers.IO)  {
        try {
            // The argument order differs from `getAdConfig`: here the channel id comes second,
            // before the two numeric ids.
            repo_mao.getAdSwitch(
                this@isOpenAsync,
                FzApp.instance.getString(R.string.channel_id),
                13,
                7,
                PhoneUtils.getVersionName(AppUtils.getAppContext()),
                PhoneUtils.getVersionCode(AppUtils.getAppContext()),
                PhoneUtils.getImei(),
                PhoneUtils.getFirstLinkTime(),
                PhoneUtils.getOaid()
            )
        } catch (e: Exception) {
            Log.e( "告广config" ,"【开关】请求出错")
            // The null falls through the elvis below and ends the function before the cache is
            // touched.
            null
        }
    }?: return null

    if (!data.apkList.isNullOrEmpty()) {
        // Only the first entry's status is read and cached; a status of 1 means open.
        val status = data.apkList!![0].status
        sp_mao.edit()
            .putLong("${this@isOpenAsync}_request_time", System.currentTimeMillis())
            .putInt("${this@isOpenAsync}_status", status)
            .apply()

        return status == 1
    } else {
        Log.e( "告广config" ,"【开关】数据错误")
        return null
    }
}
/**
 * 创建广告id
 * 有缓存（但没有过期）：走缓存
 * 有缓存（但过期了）：走刷新
 * 无缓存：立即加载广告
 *
 * ad_scene: 请求广告的场景
 *
 * all_data_valid：广告配置接口返回的数据有效性
 *   1. status:200
 *   2. detail!= null
 *   3. commonSwitch is not null
 *   4. empty
 */
fun String.toAdConfig( ad_scene: String = "no scene description", block: (AdConfig?) -> Unit ) {
    // The callback never gets a return value; it is called on the main thread with the cached
    // config, the freshly fetched config, or null.
    GlobalScope.launch {
        val cachedConfig = withContext(Dispatchers.IO) {
            val requestTime = sp_mao.getLong("${this@toAdConfig}_config_time", 0L)
            val currentTime = System.currentTimeMillis()
            if ((currentTime - requestTime) < CACHE_TIME) {
                // The timestamp and the JSON are written together in one edit, so a fresh
                // timestamp means this id's JSON was stored in the same write.
                val detailJson = sp_mao.getString("${this@toAdConfig}_cache_data", "")
                val cacheAdResult: AdConfig = Gson().fromJson(detailJson, object : TypeToken<AdConfig?>() {}.type)
                cacheAdResult
            } else {
                null
            }
        }

        //有缓存（但没有过期）
        if (cachedConfig != null) {
            launch(Dispatchers.Main) {
                Log.v("告广config",  "${logPrefix(this@toAdConfig)}" + " --> [${cachedConfig.detail?.adsId}]（缓存）")
                block(cachedConfig)
            }
            // This ends only the outer coroutine's body; the main-thread child launched above
            // still runs the callback.
            return@launch
        }

        // 参数顺序：adId, softTypeId, softId, channelId, versionName, versionCode, imei, firstLinkTime, "", oaid
        val adConfig = withContext(Dispatchers.IO) {
            try {
                val adConfig = repo_mao.getAdConfig(
                    this@toAdConfig,
                    13,
                    7,
                    FzApp.instance.getString(R.string.channel_id),
                    PhoneUtils.getVersionName(AppUtils.getAppContext()),
                    PhoneUtils.getVersionCode(AppUtils.getAppContext()),
                    PhoneUtils.getImei(),
                    PhoneUtils.getFirstLinkTime(),
                    "",
                    PhoneUtils.getOaid()
                )

                var all_data_valid = true
                // when stops at the first matching branch, so each config is logged with its first
                // failed check.
                when {
                    adConfig.status != 200 -> {
                        Log.e("告广config", "${logPrefix(this@toAdConfig)}" + " --> [status != 200]")
                        all_data_valid = false
                    }

                    adConfig.detail == null -> {
                        Log.e("告广config", "${logPrefix(this@toAdConfig)}" + " --> [adConfig.detail == null]")
                        all_data_valid = false
                    }

                    adConfig.detail?.commonSwitch.isNullOrEmpty() -> {
                        Log.e("告广config", "${logPrefix(this@toAdConfig)}" + " --> [adConfig.detail.commonSwitch.isNullOrEmpty()]")
                        all_data_valid = false
                    }
                }

                if (all_data_valid) {
                    return@withContext adConfig
                } else {
                    return@withContext null
                }
            } catch (e: Exception) {
                // In this callback form a thrown request error yields null without a log line,
                // unlike `toAdConfigAsync`.
                return@withContext null
            }
        }
        // Only configs that passed every check are cached; a failed or invalid response leaves the
        // old timestamp, so the next call retries the network.
        adConfig?.let { adConf ->
            val json = Gson().toJson(adConf)
            adConf.let {
                sp_mao.edit()
                    .putLong("${this@toAdConfig}_config_time", System.currentTimeMillis())
                    .putString("${this@toAdConfig}_cache_data", json)
                    .apply()
                // Launched as a child of the GlobalScope coroutine, so the callback runs after the
                // preferences edit has been applied in memory.
                launch(Dispatchers.Main) {
                    Log.v("告广config","${logPrefix(this@toAdConfig)}" + " --> [${it.detail?.adsId}]（刷新）")
                    block(it)
                }
            }
        } ?: launch(Dispatchers.Main) { block(null) }
    }
}


/**
 * 创建广告id
 * 有缓存（但没有过期）：走缓存
 * 有缓存（但过期了）：走刷新
 * 无缓存：立即加载广告
 *
 * ad_scene: 请求广告的场景
 *
 * all_data_valid：广告配置接口返回的数据有效性
 *   1. status:200
 *   2. detail!= null
 *   3. commonSwitch is not null
 *   4. empty
 *
 * return：根据上述判断，如果数据都有效则返回广告配置，否则返回为null
 */
suspend fun String.toAdConfigAsync(ad_scene: String = "no scene description" ): AdConfig? {

    //有缓存（但没有过期）
    val cachedConfig = withContext(Dispatchers.IO) {
        // Shares keys with `toAdConfig`, so a config fetched through either function within the
        // last 1000 ms is returned here without a request.
        val requestTime = sp_mao.getLong("${this@toAdConfigAsync}_config_time", 0L)
        val currentTime = System.currentTimeMillis()
        if ((currentTime - requestTime) < CACHE_TIME) {
            val detailJson = sp_mao.getString("${this@toAdConfigAsync}_cache_data", "")
            val cacheAdConfig: AdConfig = Gson().fromJson(detailJson, object : TypeToken<AdConfig?>() {}.type)
            cacheAdConfig
        } else {
            null
        }
    }

    if (cachedConfig != null) {
        // The cached config is returned on the caller's dispatcher; only the preference read ran
        // on IO.
        Log.v("告广config","${logPrefix(this)}" + " --> [${cachedConfig.detail?.adsId}]（缓存）")
        return cachedConfig
    }



    //无缓存
    // 参数顺序：adId, softTypeId, softId, channelId, versionName, versionCode, imei, firstLinkTime, "", oaid
    val adConfig = withContext(Dispatchers.IO) {
        try {
            val adConfig = repo_mao.getAdConfig(
                this@toAdConfigAsync,
                13,
                7,
                FzApp.instance.getString(R.string.channel_id),
                PhoneUtils.getVersionName(AppUtils.getAppContext()),
                PhoneUtils.getVersionCode(AppUtils.getAppContext()),
                PhoneUtils.getImei(),
                PhoneUtils.getFirstLinkTime(),
                "",
                PhoneUtils.getOaid()
            )

            var all_data_valid = true
            when {
                // Checks run in order: status, then detail, then `commonSwitch`. A config returned
                // with status 200 and a null detail is reported only as `detail == null`.
                adConfig.status != 200 -> {
                    Log.e("告广config", "${logPrefix(this@toAdConfigAsync)}" + " --> [status != 200]")
                    all_data_valid = false
                }

                adConfig.detail == null -> {
                    Log.e("告广config", "${logPrefix(this@toAdConfigAsync)}" + " --> [adConfig.detail == null]")
                    all_data_valid = false
                }

                adConfig.detail?.commonSwitch.isNullOrEmpty() -> {
                    Log.e("告广config", "${logPrefix(this@toAdConfigAsync)}" + " --> [adConfig.detail.commonSwitch.isNullOrEmpty()]")
                    all_data_valid = false
                }
            }

            if (all_data_valid) {
                return@withContext adConfig
            } else {
                return@withContext null
            }
        } catch (e: Exception) {
            // Any exception from the request or the checks is turned into a null result, which the
            // caller sees the same way as invalid data.
            Log.e("告广config", "${logPrefix(this@toAdConfigAsync)}" + " --> 广告code请求出错")
            return@withContext null
        }
    }
    //请求出错或数据无效
    if (adConfig == null) {
        // The cache is left as it was, so a retry within 1000 ms of an earlier success can still
        // be served from it.
        return null
    }

    //请求成功，更新缓存
    val json = Gson().toJson(adConfig)
    // `apply` updates the in-memory preferences at once and writes to disk later, so an immediate
    // second call already sees this entry.
    sp_mao.edit()
        .putLong("${this@toAdConfigAsync}_config_time", System.currentTimeMillis())
        .putString("${this@toAdConfigAsync}_cache_data", json)
        .apply()
    Log.v("告广config","${logPrefix(this@toAdConfigAsync)}" + " --> [${adConfig.detail?.adsId}]（刷新）")

    // Returns the server object itself, not the copy stored as JSON.
    return adConfig

}
