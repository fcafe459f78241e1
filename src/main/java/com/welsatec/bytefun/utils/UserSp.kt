/*
 * Stores a token and four saved list positions (word, animal, fruit, nickname) in the "cai_user"
 * preferences file, each reading 0 or "" until first set.
 */
package com.welsatec.bytefun.utils

import android.content.Context

import com.welsatec.bytefun.FzApp

object UserSp {
    private val sp by lazy {
        FzApp.instance.getSharedPreferences("cai_user", Context.MODE_PRIVATE)
    }


    /**
     * Separate from UserAccount.token, which lives in another preferences file, so writing one
     * leaves the other unchanged.
     */
    var token: String
        get() = sp.getString("token", "")!!
        set(value) = sp.edit().putString("token", value).apply()

    /**
     * Stored as given with no range check, so a position kept from an earlier list comes back
     * unchanged.
     */
    var lastWordPosition : Int
        get() = sp.getInt("lastWordPosition", 0)
        set(value) = sp.edit().putInt("lastWordPosition", value).apply()

    var lastAnimalPosition : Int
        get() = sp.getInt("lastAnimalPosition", 0)
        set(value) = sp.edit().putInt("lastAnimalPosition", value).apply()

    var lastFruitPosition : Int
        get() = sp.getInt("lastFruitPosition", 0)
        set(value) = sp.edit().putInt("lastFruitPosition", value).apply()

    var lastNickPosition : Int
        get() = sp.getInt("lastNickPosition", 0)
        set(value) = sp.edit().putInt("lastNickPosition", value).apply()
}
