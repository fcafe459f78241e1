/*
 * Persists the signed-in user's identifiers, tokens, login flag and WeChat profile fields in the
 * private "user_account" preferences file, one key per property. Getters read on each access, and
 * setters write with apply(), so a new value is visible to the next read at once while the save to
 * disk happens in the background.
 */
package com.welsatec.bytefun.utils

import android.content.Context

import com.welsatec.bytefun.FzApp

object UserAccount {
    /**
     * Opened on first access, so FzApp.instance must already exist by then.
     */
    private val sp by lazy {
        FzApp.instance.getSharedPreferences("user_account", Context.MODE_PRIVATE)
    }

    var oaid : String
        get() = sp.getString("oaid", "")!!
        set(value) = sp.edit().putString("oaid", value).apply()

    var openId : String?
        get() = sp.getString("open_id", "")
        set(value) = sp.edit().putString("open_id", value).apply()

    var unionId : String?
        get() = sp.getString("union_id", "")
        set(value) = sp.edit().putString("union_id", value).apply()

    var accessToken : String?
        get() = sp.getString("access_token", "")
        set(value) = sp.edit().putString("access_token", value).apply()

    var token: String?
        get() = sp.getString("token", "") ?: ""
        set(value) = sp.edit().putString("token", value ?: "").apply()

    /**
     * Stored under "isLogin", so renaming the key would make existing installs read false.
     */
    var wechatAuthorized : Boolean
        get() = sp.getBoolean("isLogin", false)
        set(value) = sp.edit().putBoolean("isLogin", value).apply()

    /**
     * 微信昵称
     */
    var nickname : String
        get() = sp.getString("nickname", "") ?: ""
        set(value) = sp.edit().putString("nickname", value).apply()

    /**
     * 微信头像
     */
    var headUrl : String
        get() = sp.getString("headUrl", "") ?: ""
        set(value) = sp.edit().putString("headUrl", value).apply()

}
