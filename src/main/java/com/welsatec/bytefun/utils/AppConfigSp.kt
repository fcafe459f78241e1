/*
 * Exposes app settings as Boolean properties backed by the private SharedPreferences file
 * "app_config". Each getter reads its key with a default, true for every key except
 * isAgreePrivacy, so a fresh install sees those values. Each setter writes through apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.welsatec.bytefun.utils

import android.content.Context
import android.content.SharedPreferences
import com.welsatec.bytefun.FzApp

object AppConfigSp {

    private const val SP_NAME = "app_config"
    /**
     * FzApp.instance is read only on the first property access, so no setting may be touched
     * before it is available.
     */
    private val sp: SharedPreferences by lazy {
        FzApp.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    var bgmOn: Boolean
        get() = sp.getBoolean("bgm", true)
        set(value) {
            sp.edit().putBoolean("bgm", value).apply()
        }

    var autoPlay: Boolean
        get() = sp.getBoolean("auto_play", true)
        set(value) {
            sp.edit().putBoolean("auto_play", value).apply()
        }

    var reco: Boolean
        get() = sp.getBoolean("reco", true)
        set(value) {
            sp.edit().putBoolean("reco", value).apply()
        }
    var showUserPermissionNotice: Boolean
        get() = sp.getBoolean("showUserPermissionNotice", true)
        set(value) {
            sp.edit().putBoolean("showUserPermissionNotice", value).apply()
        }

    var isAgreePrivacy: Boolean
        get() = sp.getBoolean("isAgreePrivacy", false)
        set(value) {
            sp.edit().putBoolean("isAgreePrivacy", value).apply()
        }
}
