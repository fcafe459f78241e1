/*
 * Keeps app-wide values in one private SharedPreferences file behind a singleton. init must run
 * first, because every property and method reads the lateinit preference handle it sets. String
 * properties return an empty string when unset, and setters write with apply. Generic int and
 * string accessors take any key, and a device parameter object is stored as Gson JSON.
 */
package com.welsatec.bytefun.base

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.welsatec.bytefun.http.bean.DeviceParamDto

object FzPref {
    private const val SP_NAME = "fz_byte_sp"
    private lateinit var context: Context
    private lateinit var sp: SharedPreferences

    /**
     * Keeps the application context rather than the caller's; any accessor used before this call
     * throws UninitializedPropertyAccessException.
     */
    fun init(mContext: Context) {
        context = mContext.applicationContext
        sp = mContext.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * A missing key yields the default "", so the !! cannot fail on an unset value.
     */
    var oaid
        get() =sp.getString("key_oaid", "")!!
        set(value) = sp.edit().putString("key_oaid", value).apply()

    var fakeImei
        get() = sp.getString("fakeImei", "")!!
        set(value) = sp.edit().putString("fakeImei", value).apply()

    var reportInfoUnionId
        get() =sp.getString("report_info_unionid", "")!!
        set(value) = sp.edit().putString("report_info_unionid", value).apply()

    var reportDeviceInfoSucc
        get() =sp.getBoolean("reportDeviceInfoSucc", false)
        set(value) = sp.edit().putBoolean("reportDeviceInfoSucc", value).apply()

    var firstLinkTime
        get() = sp.getString("first_link_time", "")!!
        set(value) = sp.edit().putString("first_link_time", value).apply()

    /*友盟用户在此App产生的唯一token*/
    var umengToken
        get() = sp.getString("umengToken", "")!!
        set(value) = sp.edit().putString("umengToken", value).apply()

    var token
        get() =sp.getString("token", "")!!
        set(value) = sp.edit().putString("token", value).apply()

    var userInfo
        get() =sp.getString("userInfo", "")!!
        set(value) = sp.edit().putString("userInfo", value).apply()

    var commonConfigs
        get() = sp.getString("commonConfigs", "")!!
        set(value) = sp.edit().putString("commonConfigs", value).apply()

    var unpaidType
        get() = sp.getString("unpaidType", "")!!
        set(value) = sp.edit().putString("unpaidType", value).apply()

    /**
     * The Int and String overloads share one key space, so reading an int-valued key through the
     * String getter throws ClassCastException.
     */
    fun saveValueByKey(interfaceKey: String?, data: Int) {
        sp.edit().putInt(interfaceKey, data).apply()
    }

    fun getValueByKey(interfaceKey: String?, defValue: Int): Int {
        return sp.getInt(interfaceKey, defValue)
    }

    fun saveValueByKey(interfaceKey: String?, data: String) {
        sp.edit().putString(interfaceKey, data).apply()
    }

    fun getValueByKey(interfaceKey: String?): String {
        return sp.getString(interfaceKey, "")!!
    }

    /**
     * Each read decodes with a new Gson; a missing or empty entry yields null.
     */
    val deviceParamDto: DeviceParamDto?
        get() = run {
            val deviceParamDtoStr = sp.getString("deviceParamDto", "")
            if (TextUtils.isEmpty(deviceParamDtoStr)) {
                null
            } else
                Gson().fromJson(deviceParamDtoStr, DeviceParamDto::class.java)
        }

    /**
     * Writes JSON under the key the deviceParamDto getter reads, replacing any earlier value.
     */
    fun saveDeviceParamDto(deviceParamDto: DeviceParamDto) {
        val deviceParamDtoStr = Gson().toJson(deviceParamDto)
        sp.edit().putString("deviceParamDto", deviceParamDtoStr).apply()
    }
}
