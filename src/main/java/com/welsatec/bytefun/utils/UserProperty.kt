/*
 * Keeps per-install usage counters and dates (download count, guide version, daily splash count
 * and date, entry count, install day) in the "user_property" preferences file, apart from the
 * account data. Each property is a plain read or apply() write of one key, with no checks or
 * derived logic, and values last until the app's data is cleared.
 */
package com.welsatec.bytefun.utils

import android.content.Context

import com.welsatec.bytefun.FzApp

/**
 * Some stored keys differ from the property names: lastSplashTime uses "lastSplashTimecao",
 * userHasPlayedGame uses "isGoodUser" and installDay uses "redPackFirstDayString". Changing those
 * keys would make existing installs read the defaults.
 */
object UserProperty {
    private val sp by lazy {
        FzApp.instance.getSharedPreferences("user_property", Context.MODE_PRIVATE)
    }

    //首页下载表情添加个数
    var downloadEmoCount: Int
        get() = sp.getInt("downloadEmoCount", 0)
        set(value) = sp.edit().putInt("downloadEmoCount", value).apply()

    //新手指导版本号，默认0
    var lastWelcomeVersionCode : Int
        get() = sp.getInt("lastWelcomeVersionCode", 0)
        set(value) = sp.edit().putInt("lastWelcomeVersionCode", value).apply()

    //记录每一天的开屏日期
    var splashDate : String
        get() = sp.getString("splashDate", "")!!
        set(value) = sp.edit().putString("splashDate", value).apply()

    //每天开屏次数
    var splashCount : Int
        get() = sp.getInt("splashCount", 0)
        set(value) = sp.edit().putInt("splashCount", value).apply()

    //用户上次进入开屏的时间
    var lastSplashTime : Long
        get() = sp.getLong("lastSplashTimecao", 100L)
        set(value) = sp.edit().putLong("lastSplashTimecao", value).apply()

    /**
     * With the non-null String setter and the "" default, an unset value reads as an empty string.
     */
    var firstLinkTime : String
        get() = sp.getString("first_link_time", "")!!
        set(value) = sp.edit().putString("first_link_time", value).apply()

    //进入APP次数
    var enterCount : Int
        get() = sp.getInt("enterCount", 0)
        set(value) = sp.edit().putInt("enterCount", value).apply()

    //用户是否进去玩过游戏了
    var userHasPlayedGame: Boolean
        get() = sp.getBoolean("isGoodUser", false)
        set(value) = sp.edit().putBoolean("isGoodUser", value).apply()

    //第一次安装的日期
    var installDay : String
        get() = sp.getString("redPackFirstDayString", "")!!
        set(value) = sp.edit().putString("redPackFirstDayString", value).apply()

    /**
     * The stored key matches the property name exactly, and an unset value reads as "".
     */
    var nifify_withdraw_date : String
        get() = sp.getString("nifify_withdraw_date", "")!!
        set(value) = sp.edit().putString("nifify_withdraw_date", value).apply()
}
