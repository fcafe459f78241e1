/*
 * Stores per-user flags and settings in the private "user_switch" SharedPreferences file, which is
 * opened through FzApp.instance. Each property reads its own key with a fixed default, so a key
 * that was never set yields that default. Each setter writes through apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.welsatec.bytefun.config

import android.content.Context
import android.content.SharedPreferences

import com.welsatec.bytefun.FzApp

// 用户级开关
object UserSwitch {

    private const val SP_NAME = "user_switch"
    /**
     * This is lazy, so FzApp.instance must already exist when any property is first read or
     * written. Later accesses reuse the same SharedPreferences.
     */
    private val sp: SharedPreferences by lazy { FzApp.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) }

    const val COMMON_SWITCH_CODE = "fz_byte_global_switch" // 全局开关

    final var globalSwitch: Boolean
        get() = sp.getBoolean(COMMON_SWITCH_CODE, false)
        set(value) = sp.edit().putBoolean(COMMON_SWITCH_CODE, value).apply()

    var firstRewardVideoPlatform: String
        get() = sp.getString("firstRewardVideoPlatform", "2")!!
        set(value) = sp.edit().putString("firstRewardVideoPlatform", value).apply()

    var isFirstRewardVideo: Boolean
        get() = sp.getBoolean("isFirstVideoAd", true)
        set(value) = sp.edit().putBoolean("isFirstVideoAd", value).apply()

    var firstEnterSplash: Boolean
        get() = sp.getBoolean("firstEnterSplash", true)
        set(value) = sp.edit().putBoolean("firstEnterSplash", value).apply()

    var firstEnterMain: Boolean
        get() = sp.getBoolean("firstEnterMain", true)
        set(value) = sp.edit().putBoolean("firstEnterMain", value).apply()

    var showTan: Boolean
        get() = sp.getBoolean("showTan", true)
        set(value) = sp.edit().putBoolean("showTan", value).apply()

    var everydayCount: String
        get() = sp.getString("everydayCount", "100")!!
        set(value) = sp.edit().putString("everydayCount", value).apply()

    var configKey1: String
        get() = sp.getString("configKey1", "100")!!
        set(value) = sp.edit().putString("configKey1", value).apply()

    var configKey2: String
        get() = sp.getString("configKey2", "100")!!
        set(value) = sp.edit().putString("configKey2", value).apply()

    var configKey3: String
        get() = sp.getString("configKey3", "100")!!
        set(value) = sp.edit().putString("configKey3", value).apply()

    var dabcoPicPrimary: Int
        get() = sp.getInt("dabcoPicPrimary", 0)
        set(value) = sp.edit().putInt("dabcoPicPrimary", value).apply()
}
