/*
 * Stores app-wide flags and small config values in one private SharedPreferences file, exposed as
 * properties of a singleton. Each getter reads the file with a fixed default, and each setter
 * writes through apply(), so the value is visible to later reads at once while the disk write
 * finishes in the background.
 */
package com.welsatec.bytefun.util

import android.content.Context
import android.content.SharedPreferences
import com.welsatec.bytefun.FzApp

object UserSwitch {

    private const val SP_NAME = "user_switch"

    /**
     * Opened on first property access, so FzApp.instance must already be set by then; touching
     * any property earlier fails.
     */
    private val sp: SharedPreferences by lazy {
        FzApp.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Public so callers can refer to the stored key by name.
     */
    const val COMMON_SWITCH_CODE = "fz_byte_global_switch"

    var globalSwitch: Boolean
        get() = sp.getBoolean(COMMON_SWITCH_CODE, false)
        set(globalSwitch) = sp.edit().putBoolean(COMMON_SWITCH_CODE, globalSwitch).apply()

    /**
     * The !! holds because a non-null default is passed and the setter accepts only non-null
     * strings.
     */
    var firstRewardVideoPlatform: String
        get() = sp.getString("firstRewardVideoPlatform", "2")!!
        set(firstRewardVideoPlatform) = sp.edit().putString("firstRewardVideoPlatform", firstRewardVideoPlatform).apply()

    /**
     * The stored key differs from the property name; changing either key string would drop values
     * saved under the old one.
     */
    var isFirstRewardVideo: Boolean
        get() = sp.getBoolean("isFirstVideoAd", true)
        set(isFirstRewardVideo) = sp.edit().putBoolean("isFirstVideoAd", isFirstRewardVideo).apply()

    var firstEnterSplash: Boolean
        get() = sp.getBoolean("firstEnterSplash", true)
        set(firstEnterSplash) = sp.edit().putBoolean("firstEnterSplash", firstEnterSplash).apply()

    var firstEnterMain: Boolean
        get() = sp.getBoolean("firstEnterMain", true)
        set(firstEnterMain) = sp.edit().putBoolean("firstEnterMain", firstEnterMain).apply()

    var showTan: Boolean
        get() = sp.getBoolean("showTan", true)
        set(showTan) = sp.edit().putBoolean("showTan", showTan).apply()


    /**
     * Numbers are kept as strings, so readers must parse them; when unset, each of these returns
     * "100".
     */
    var everydayCount: String
        get() = sp.getString("everydayCount", "100")!!
        set(everydayCount) = sp.edit().putString("everydayCount", everydayCount).apply()

    var configKey1: String
        get() = sp.getString("configKey1", "100")!!
        set(configKey1) = sp.edit().putString("configKey1", configKey1).apply()

    var configKey2: String
        get() = sp.getString("configKey2", "100")!!
        set(configKey2) = sp.edit().putString("configKey2", configKey2).apply()

    var configKey3: String
        get() = sp.getString("configKey3", "100")!!
        set(configKey3) = sp.edit().putString("configKey3", configKey3).apply()

    /**
     * Returns 0 until first set.
     */
    var dabcoPicPrimary: Int
        get() = sp.getInt("dabcoPicPrimary", 0)
        set(dabcoPicPrimary) = sp.edit().putInt("dabcoPicPrimary", dabcoPicPrimary).apply()



}
