/*
 * Wraps one private SharedPreferences file as a set of typed Kotlin properties, most of which read
 * a fixed key with a default in the getter and write it with apply() in the setter. Besides these,
 * it keeps per-category page numbers under prefixed keys, offers Int and String accessors for
 * caller-chosen keys, and stores a DeviceParamDto as Gson JSON. All persisted members go through
 * the same lazily opened instance, so a value written by any setter is visible to every getter at
 * once while the disk write finishes in the background. wpCondomFiles is the exception: it lives
 * only in process memory and is gone once the process ends.
 */
package com.welsatec.bytefun.config

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.http.bean.DeviceParamDto
import java.util.Date

/**
 * A Kotlin object, so there is one shared instance per process; each getter and setter is a
 * separate preferences call, so callers that bump a counter by reading and then writing must
 * serialize that themselves.
 */
object FzPref {

    /**
     * Name of the preferences file; changing it leaves every value saved under the old name
     * unreachable.
     */
    private const val SP_NAME = "fz_cloudwp_sp"

    /**
     * Opened on first use rather than at class init, so the first property access is what reaches
     * FzApp.instance, and every later access reuses the same instance.
     */
    private val sp: SharedPreferences by lazy {
        // MODE_PRIVATE limits the file to this app's own uid.
        FzApp.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * An empty string means nothing has been saved yet; the "" default keeps the !! from firing on
     * a missing key.
     */
    var firstLinkTime: String
        get() = sp.getString("first_link_time", "")!!
        set(value) = sp.edit().putString("first_link_time", value).apply()

    var installDate: String
        get() = sp.getString("installDate", "")!!
        set(value) = sp.edit().putString("installDate", value).apply()


    var oaid: String
        get() = sp.getString("key_oaid", "")!!
        set(value) = sp.edit().putString("key_oaid", value).apply()

    /**
     * The stored key string differs from the property name; the property can be renamed freely,
     * but changing the key string loses values already saved.
     */
    var walleChannel: String
        get() = sp.getString("install_channel_from_walle", "")!!
        set(value) = sp.edit().putString("install_channel_from_walle", value).apply()

    //壁纸相关的缓存设置
    var categories: String
        get() = sp.getString("categories", "")!!
        set(value) = sp.edit().putString("categories", value).apply()

    var videoCategories: String
        get() = sp.getString("videoCategories", "")!!
        set(value) = sp.edit().putString("videoCategories", value).apply()

    var jtIsShowGuide: Boolean
        get() = sp.getBoolean("jtIsShowGuide", false)
        set(value) = sp.edit().putBoolean("jtIsShowGuide", value).apply()

    var dtIsShowGuide: Boolean
        get() = sp.getBoolean("dtIsShowGuide", false)
        set(value) = sp.edit().putBoolean("dtIsShowGuide", value).apply()

    var uploadFilePath: String
        get() = sp.getString("uploadFilePath", "")!!
        set(value) = sp.edit().putString("uploadFilePath", value).apply()

    var staticWpUrl: String
        get() = sp.getString("staticWpUrl", "")!!
        set(value) = sp.edit().putString("staticWpUrl", value).apply()

    /**
     * Page number cached per category, defaulting to 1 when nothing is stored; for key "12" this
     * reads "pic_detail_12".
     */
    fun getCacheCategoryDetailPage(key: String): Int {
        // A category with no saved page starts at 1, not 0.
        return sp.getInt("pic_detail_" + key, 1)
    }

    fun setCacheCategoryDetailPage(key: String, value: Int) {
        // apply() updates memory immediately and writes to disk asynchronously, so a process kill
        // right after can drop the write.
        sp.edit().putInt("pic_detail_" + key, value).apply()
    }

    /**
     * The "video_detail_" prefix keeps video and picture pages apart even for the same key: "12"
     * maps to "video_detail_12" here and to "pic_detail_12" above.
     */
    fun getCacheCategoryVideoDetailPage(key: String): Int {
        return sp.getInt("video_detail_" + key, 1)
    }

    fun setCacheCategoryVideoDetailPage(key: String, value: Int) {
        sp.edit().putInt("video_detail_" + key, value).apply()
    }

    //视频壁纸
    var videoWpUrl: String
        get() = sp.getString("videoWpUrl", "")!!
        set(url) = sp.edit().putString("videoWpUrl", url).apply()

    /**
     * This object gives it no setter, and neither generic saver below writes Booleans, so through
     * this object it reads false until the "videoVolume" key is written as a Boolean some other
     * way.
     */
    val videoVolume: Boolean
        get() = sp.getBoolean("videoVolume", false)

    var fakeImei: String
        get() = sp.getString("fakeImei", "")!!
        set(value) = sp.edit().putString("fakeImei", value).apply()


    var reportInfoUnionId: String
        get() = sp.getString("report_info_unionid", "")!!
        set(value) = sp.edit().putString("report_info_unionid", value).apply()

    var reportDeviceInfoSucc: Boolean
        get() = sp.getBoolean("reportDeviceInfoSucc", false)
        set(value) = sp.edit().putBoolean("reportDeviceInfoSucc", value).apply()

    var umengToken: String
        get() = sp.getString("umengToken", "")!!
        set(value) = sp.edit().putString("umengToken", value).apply()


    var setLiveWallpaper: Boolean
        get() = sp.getBoolean("setLiveWallpaper", false)
        set(value) = sp.edit().putBoolean("setLiveWallpaper", value).apply()

    var setStaticWallpaper: Boolean
        get() = sp.getBoolean("setStaticWallpaper", false)
        set(value) = sp.edit().putBoolean("setStaticWallpaper", value).apply()

    var isAutoUpdateWp: Boolean
        get() = sp.getBoolean("isAutoUpdateWp", false)
        set(value) = sp.edit().putBoolean("isAutoUpdateWp", value).apply()

    var isShowNotification: Boolean
        get() = sp.getBoolean("isShowNotification", false)
        set(value) = sp.edit().putBoolean("isShowNotification", value).apply()

    /**
     * Dates are kept as plain strings with no format imposed here, so writers and readers must
     * agree on one format for comparisons to work.
     */
    var noActionShowDate: String
        get() = sp.getString("noActionShowDate", "")!!
        set(value) = sp.edit().putString("noActionShowDate", value).apply()

    var noActionAdShow: Boolean
        get() = sp.getBoolean("noActionAdShow", false)
        set(value) = sp.edit().putBoolean("noActionAdShow", value).apply()

    /**
     * Defaults to 0 when unset.
     */
    var mainCpCount: Int
        get() = sp.getInt("mainCpCount", 0)
        set(value) = sp.edit().putInt("mainCpCount", value).apply()

    var showMainCpDate: String
        get() = sp.getString("showMainCpDate", "")!!
        set(value) = sp.edit().putString("showMainCpDate", value).apply()


    var showSecondSplashDate: String
        get() = sp.getString("showSecondSplashDate", "")!!
        set(value) = sp.edit().putString("showSecondSplashDate", value).apply()

    var isShowSecondSplash: Boolean
        get() = sp.getBoolean("isShowSecondSplash", false)
        set(value) = sp.edit().putBoolean("isShowSecondSplash", value).apply()


    var token: String
        get() = sp.getString("token", "")!!
        set(value) = sp.edit().putString("token", value).apply()

    /**
     * Raw JSON string; empty means nothing has been stored.
     */
    var userInfo: String
        get() = sp.getString("userInfo", "")!!
        set(value) {
            sp.edit().putString("userInfo", value).apply()

            Gson().fromJson(value, UserInfoResult::class.java)
        }

    var unpaidType: String
        get() = sp.getString("unpaidType", "")!!
        set(value) = sp.edit().putString("unpaidType", value).apply()

    var uploadAgreeCheck: Boolean
        get() = sp.getBoolean("uploadAgreeCheck", false)
        set(value) = sp.edit().putBoolean("uploadAgreeCheck", value).apply()


    var guideWpList: String
        get() = sp.getString("guideWpList", "")!!
        set(value) = sp.edit().putString("guideWpList", value).apply()


    /**
     * Int overload, read back with getValueByKey(key, defValue); a key used here must not also be
     * used with the String overloads, because getInt on a stored String throws ClassCastException.
     */
    fun saveValueByKey(interfaceKey: String?, data: Int) {
        sp.edit().putInt(interfaceKey, data).apply()
    }

    fun getValueByKey(interfaceKey: String?, defValue: Int): Int {
        // defValue is returned only when the key is absent.
        return sp.getInt(interfaceKey, defValue)
    }

    /**
     * String overload, read back with the one-argument getValueByKey.
     */
    fun saveValueByKey(interfaceKey: String?, data: String) {
        sp.edit().putString(interfaceKey, data).apply()
    }

    fun getValueByKey(interfaceKey: String?): String {
        // An absent key and a stored empty string both come back as "", so callers cannot tell
        // them apart.
        return sp.getString(interfaceKey, "")!!
    }


    /**
     * Returns null when the key is absent or empty; otherwise Gson rebuilds the DTO, and malformed
     * JSON makes fromJson throw rather than return null.
     */
    fun getDeviceParamDto(): DeviceParamDto? {
        val deviceParamDtoStr = sp.getString("deviceParamDto", "")
        // TextUtils.isEmpty covers both a null and a "" result from getString.
        return if (TextUtils.isEmpty(deviceParamDtoStr)) null else Gson().fromJson(deviceParamDtoStr, DeviceParamDto::class.java)
    }

    fun saveDeviceParamDto(deviceParamDto: DeviceParamDto) {
        // Serializes the whole DTO, replacing any earlier value; getDeviceParamDto reverses this
        // step.
        val deviceParamDtoStr = Gson().toJson(deviceParamDto)
        sp.edit().putString("deviceParamDto", deviceParamDtoStr).apply()
    }

    //微信表情开关
    var wechatFaceSwitch: Boolean
        get() = sp.getBoolean("wefaceSwitch", true)
        set(value) = sp.edit().putBoolean("wefaceSwitch", value).apply()

    //qq表情开关
    var qqFaceSwitch: Boolean
        get() = sp.getBoolean("wefaceSwitchQQ", true)
        set(value) = sp.edit().putBoolean("wefaceSwitchQQ", value).apply()

    //全局表情开关
    var globalFaceSwitch: Boolean
        get() = sp.getBoolean("globalFaceSwitch", true)
        set(value) = sp.edit().putBoolean("globalFaceSwitch", value).apply()

    //推荐表情
    var recommendSwitch: Boolean
        get() = sp.getBoolean("recommendSwitch", true)
        set(value) = sp.edit().putBoolean("recommendSwitch", value).apply()

    //微信聊天背景开关
    var wechatCallingSwitch: Boolean
        get() = sp.getBoolean("wechatCallingSwitch", true)
        set(value) = sp.edit().putBoolean("wechatCallingSwitch", value).apply()

    //qq聊天背景开关
    var qqCallingSwitch: Boolean
        get() = sp.getBoolean("qqCallingSwitch", true)
        set(value) = sp.edit().putBoolean("qqCallingSwitch", value).apply()

    //微信表情透明度
    var wechatFaceAlpha: Float
        get() = sp.getFloat("wechatFaceAlpha", 0.15f)
        set(value) = sp.edit().putFloat("wechatFaceAlpha", value).apply()

    //QQ表情透明度
    var qqFaceAlpha: Float
        get() = sp.getFloat("qqFaceAlpha", 0.15f)
        set(value) = sp.edit().putFloat("qqFaceAlpha", value).apply()

    //全局表情透明度
    var globalFaceAlpha: Float
        get() = sp.getFloat("globalFaceAlpha", 0.15f)
        set(value) = sp.edit().putFloat("globalFaceAlpha", value).apply()

    //充电动画开关
    var chargeAnimSwitch :Boolean
        get() = sp.getBoolean("chargeAnimSwitch", true)
        set(value) = sp.edit().putBoolean("chargeAnimSwitch", value).apply()

    //充电动效数据
    var chargeAnimData : String
        get() = sp.getString("chargeAnimData", "")!!
        set(value) = sp.edit().putString("chargeAnimData", value).apply()


    //缓存的搜索数据
    var cachedSearchList : String
        get() = sp.getString("cachedSearchList", "")!!
        set(value) = sp.edit().putString("cachedSearchList", value).apply()

    //每天的推广中间页显示时间
    var showEnterCpDate : String
        get() = sp.getString("showEnterCpDate", "")!!
        set(value) = sp.edit().putString("showEnterCpDate", value).apply()

    //推广中间页显示次数统计
    var showEnterCpCount : Int
        get() = sp.getInt("showEnterCpCount", 0)
        set(value) = sp.edit().putInt("showEnterCpCount", value).apply()

    //进入详情页统计
    var enterDetailPageCount : Int
        get() = sp.getInt("enterDetailPageCount", 0)
        set(value) = sp.edit().putInt("enterDetailPageCount", value).apply()

    //功能使用总次数
    var useFuncCount : Int
        get() = sp.getInt("useFuncCount", 1)
        set(value) = sp.edit().putInt("useFuncCount", value).apply()

    //详情页返回时展示推广中间页的次数
    var showDetailCpCount : Int
        get() = sp.getInt("showDetailCpCount", 1)
        set(value) = sp.edit().putInt("showDetailCpCount", value).apply()

    /**
     * Held in memory only and never persisted.
     */
    private var wpStartDay : Date? = null

    //避雷壁纸
    var wpCondomFiles :List<String>? = null
        set(value) {
            field = value
            // Every assignment, including null, restamps wpStartDay with the current time.
            wpStartDay = Date(System.currentTimeMillis())
        }

    //下次是否需要更新避雷壁纸
    var isUpdateCondomWp : Boolean
        get() = sp.getBoolean("isAutoUpdateCondomWp", true)
        set(value) = sp.edit().putBoolean("isAutoUpdateCondomWp", value).apply()

    //用户是否开启了自动切换避雷壁纸
    var openAutoSwitchWp : Boolean
        get() = sp.getBoolean("openAutoSwitchWp", false)
        set(value) = sp.edit().putBoolean("openAutoSwitchWp", value).apply()

    //封面壁纸自动更新日期
    var autoUpdateStaticWpDate : String
        get() = sp.getString("autoUpdateStaticWpDate", "")!!
        set(value) = sp.edit().putString("autoUpdateStaticWpDate", value).apply()

    //当前避雷壁纸应用的索引
    var condomCurrUseIndex : Int
        get() = sp.getInt("condomCurrUseIndex", 0)
        set(value) = sp.edit().putInt("condomCurrUseIndex", value).apply()

    //交替下载动态壁纸
    var jlspTotalCount : Int
        get() = sp.getInt("jlspTotalCount", 1)
        set(value) = sp.edit().putInt("jlspTotalCount", value).apply()

    //交替下载使用链接一
    var isUseJlspOne : Boolean
        get() = sp.getBoolean("isUseJlspOne", true)
        set(value) = sp.edit().putBoolean("isUseJlspOne", value).apply()

    //是否已经发起过支付
    var alreadyInitiatePayment : Boolean
        get() = sp.getBoolean("alreadyInitiatePayment", false)
        set(value) = sp.edit().putBoolean("alreadyInitiatePayment", value).apply()

    //进入广告模式
    var enterAdModel : Boolean
        get() = sp.getBoolean("enterAdModel", false)
        set(value) = sp.edit().putBoolean("enterAdModel", value).apply()

    //是否已请求SD卡读取权限
    var isRequestStorage : Boolean
        get() = sp.getBoolean("isRequestStorage", false)
        set(value) = sp.edit().putBoolean("isRequestStorage", value).apply()

}
