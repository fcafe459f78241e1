/*
 * Sends the two DeviceApi requests, one fetching a union id and one reporting device details, each
 * with a signature built from the same values it sends. Each request reads one timestamp and
 * passes it both as the query value and into its signature. Each request kind keeps its own nonce,
 * made on first use and then reused for the life of the process. Arguments are positional, so
 * their order must match the parameter lists in DeviceApi.
 */
package com.welsatec.bytefun.base.repo

import android.text.TextUtils
import com.welsatec.bytefun.http.bean.BaseResult
import com.welsatec.bytefun.http.bean.DeviceParamDto
import com.welsatec.bytefun.base.repo.bean.UnionIdResult
import com.welsatec.bytefun.utils.AppUtils
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils
import com.welsatec.bytefun.utils.encrypt.EncodeUtils

object DeviceRepo {

    //生成一次，不变
    private var randomNonce: String? = null
    /**
     * Kept apart from randomNonce, so the report signature never uses the uid nonce.
     */
    private var systemRandomNonce: String? = null

    /**
     * Created once, on the first request; AppUtils.getAppContext must be ready by then.
     */
    private val api: DeviceApi by lazy {
        DeviceApi.create(AppUtils.getAppContext())
    }

    /**
     * 请求唯一 id
     */
    suspend fun getUid(deviceParamDto: DeviceParamDto): UnionIdResult {
        // Arguments are positional and follow getUnionId's parameter order; the nonce and timestamp
        // sent are the same ones the signature is built from.
        val timeStamp = EncodeUtils.getTimestamp()
        return api.getUnionId(
            timeStamp.toString(),
            getUidRandomNonce(),
            BaseHttpParamUtils.getVersionName(),
            deviceParamDto.imei,
            deviceParamDto.oaid,
            deviceParamDto.androidId,
            BaseHttpParamUtils.getChannelId(),
            obtainUidSignature(deviceParamDto, timeStamp)
        )
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either state makes a new
     * nonce.
     */
    private fun getUidRandomNonce(): String? {
        if (TextUtils.isEmpty(randomNonce)) {
            randomNonce = BaseHttpParamUtils.getRandomNonce()
        }
        return randomNonce
    }

    /**
     * 生成签名
     */
    private fun obtainUidSignature(deviceParamDto: DeviceParamDto, timeStamp: Long): String {
        // Kotlin evaluates arguments left to right, so getUid has already cached the nonce before
        // this runs, and the signed nonce equals the sent one.
        val nonce = getUidRandomNonce()
        // The order here differs from the query order: nonce, timestamp, imei, androidId, oaid,
        // channel, version.
        return BaseHttpParamUtils.getSignature(
            nonce, timeStamp,
            deviceParamDto.imei, deviceParamDto.androidId,
            deviceParamDto.oaid,
            BaseHttpParamUtils.getChannelId(),
            BaseHttpParamUtils.getVersionName()
        )
    }

    /**
     * 上报设备信息
     */
    suspend fun reportDeviceInfo(): BaseResult {
        val timestamp = EncodeUtils.getTimestamp()
        // The last argument joins width and height with an underscore, so a width of 1080 and a
        // height of 2400 give "1080_2400".
        return api.deviceInfo(
            BaseHttpParamUtils.getDeviceUnionId(),
            BaseHttpParamUtils.getCoid(),
            BaseHttpParamUtils.getNcoid(),
            timestamp.toString(),
            getSystemRandomNonce(),
            BaseHttpParamUtils.getVersionName(),
            obtainSystemSignature(timestamp),
            BaseHttpParamUtils.getChannelId(),
            BaseHttpParamUtils.getAndroidDeviceProduct(),
            BaseHttpParamUtils.getPhoneBrand(),
            BaseHttpParamUtils.getPhoneModel(),
            BaseHttpParamUtils.getAndroidSDKVersion().toString(),
            BaseHttpParamUtils.getSystemVersion(),
            BaseHttpParamUtils.getScreenDensity(),
            "${BaseHttpParamUtils.getScreenW()}_${BaseHttpParamUtils.getScreenH()}"
        )
    }

    private fun getSystemRandomNonce(): String? {
        if (TextUtils.isEmpty(systemRandomNonce)) {
            systemRandomNonce = BaseHttpParamUtils.getRandomNonce()
        }
        return systemRandomNonce
    }

    /**
     * Reads the same values reportDeviceInfo sends, with the shared system nonce and the timestamp
     * it sends.
     */
    private fun obtainSystemSignature(timestamp: Long): String {
        val unionId = BaseHttpParamUtils.getDeviceUnionId()
        val coid = BaseHttpParamUtils.getCoid()
        val ncoid = BaseHttpParamUtils.getNcoid()
        val versionName = BaseHttpParamUtils.getVersionName()
        val channelId = BaseHttpParamUtils.getChannelId()

        // Returns the nonce that reportDeviceInfo cached when it evaluated its nonce argument,
        // just before this call.
        val nonce: String? = getSystemRandomNonce()
        return BaseHttpParamUtils.getSystemSignature(
            unionId, coid, ncoid, versionName,
            channelId, nonce, timestamp
        )
    }
}
