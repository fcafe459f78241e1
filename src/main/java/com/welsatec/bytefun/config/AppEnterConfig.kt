/*
 * Stores app-entry flags, counters and pending report text in one private SharedPreferences file,
 * with each property read and written under a key equal to its own name. A getter returns its
 * fixed default until that key has been written. Setters use apply(), so the disk write happens in
 * the background while an immediate read already sees the new value. No property depends on
 * another; the only ordering is that the lazy sp must be opened first.
 */
package com.welsatec.bytefun.config

import android.content.Context
import android.content.SharedPreferences
import com.welsatec.bytefun.FzApp

object AppEnterConfig {

    private const val SP_NAME = "fz_mito_app_enter"

    /**
     * Opened on first property access, so FzApp.instance must already be set by then.
     */
    private val sp: SharedPreferences by lazy {
        FzApp.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Defaults to false, so privacy consent counts as not given until something sets it.
     */
    var isAgreePrivacy: Boolean
        get() = sp.getBoolean("isAgreePrivacy", false)
        set(value) = sp.edit().putBoolean("isAgreePrivacy", value).apply()

    /**
     * Unlike the other flags this defaults to true, so the banner counts as enabled until it is
     * explicitly set to false.
     */
    var showNewGuideBanner: Boolean
        get() = sp.getBoolean("showNewGuideBanner", true)
        set(value) = sp.edit().putBoolean("showNewGuideBanner", value).apply()

    /**
     * The date and the count are separate keys, and nothing here updates one when the other
     * changes.
     */
    var homePopDate: Long
        get() = sp.getLong("homePopDate", 0L)
        set(value) = sp.edit().putLong("homePopDate", value).apply()

    var homePopTimes: Int
        get() = sp.getInt("homePopTimes", 0)
        set(value) = sp.edit().putInt("homePopTimes", value).apply()

    var isEnterDetail: Boolean
        get() = sp.getBoolean("isEnterDetail", false)
        set(value) = sp.edit().putBoolean("isEnterDetail", value).apply()

    /**
     * Reads -1f until a value is stored, so -1f is the only way to tell that nothing was stored,
     * provided -1f itself is never written.
     */
    var activeRandomNumFloat: Float
        get() = sp.getFloat("activeRandomNumFloat", -1f)
        set(value) = sp.edit().putFloat("activeRandomNumFloat", value).apply()

    /** true: 立即请求 上报分析*/
    var rightNowReport: Boolean
        get() = sp.getBoolean("rightNowReport", true)
        set(value) = sp.edit().putBoolean("rightNowReport", value).apply()

    var alreadyRequestPermission: Boolean
        get() = sp.getBoolean("alreadyRequestPermission", false)
        set(value) = sp.edit().putBoolean("alreadyRequestPermission", value).apply()

    /**
     * The three spec flags all default to false and are independent keys.
     */
    var specEnterDetail: Boolean
        get() = sp.getBoolean("specEnterDetail", false)
        set(value) = sp.edit().putBoolean("specEnterDetail", value).apply()

    var specWechatButton: Boolean
        get() = sp.getBoolean("specWechatButton", false)
        set(value) = sp.edit().putBoolean("specWechatButton", value).apply()

    var specPayButton: Boolean
        get() = sp.getBoolean("specPayButton", false)
        set(value) = sp.edit().putBoolean("specPayButton", value).apply()


    /**存储待上报的 权限管理 数据*/
    var pendingReportPermission: String
        get() = sp.getString("pendingReportPermission", "")!!
        set(value) = sp.edit().putString("pendingReportPermission", value).apply()

    /**存储待上报的 uuid 变更数据*/
    var pendingReportUidChange: String
        get() = sp.getString("pendingReportUidChange", "")!!
        set(value) = sp.edit().putString("pendingReportUidChange", value).apply()

}
