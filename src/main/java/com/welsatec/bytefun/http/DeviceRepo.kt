/*
 * Builds and sends the two signed device requests through a lazily created DeviceApi. Each public
 * method reads one timestamp and takes a nonce that is generated once and then reused for the life
 * of the process. It computes a signature over the same values it sends and wraps the Observable
 * with ThreadTransformer. The union-ID request and the device-info request keep separate nonces,
 * so each signature matches its own query.
 */
package com.welsatec.bytefun.http

import android.text.TextUtils

import com.welsatec.bytefun.http.bean.BaseResult
import com.welsatec.bytefun.http.bean.DeviceParamDto
import com.welsatec.bytefun.http.bean.UnionIdResult
import com.welsatec.bytefun.utils.AppUtils
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils
import com.welsatec.bytefun.utils.encrypt.EncodeUtils

import io.reactivex.Observable

object DeviceRepo {

    /**
     * Set on first use by getUidRandomNonce and kept for every later getUid call.
     */
    private var randomNonce: String? = null
    /**
     * lazy in its default synchronized mode builds the Retrofit client once, on the first request,
     * from the application context.
     */
    private val api by lazy {
        DeviceApi.create(AppUtils.getAppContext())
    }

    /**
     * Arguments are evaluated left to right, so the nonce is cached before obtainUidSignature
     * reads it, and the one timestamp read above goes into both the query and the signature.
     */
    fun getUid(deviceParamDto: DeviceParamDto): Observable<UnionIdResult> {
        val timestamp = EncodeUtils.getTimestamp()
        return api.getUnionId(timestamp.toString(), getUidRandomNonce(), BaseHttpParamUtils.getVersionName(),
            deviceParamDto.imei, deviceParamDto.oaid, deviceParamDto.androidId,
            BaseHttpParamUtils.getInstallChannel(),
            obtainUidSignature(deviceParamDto, timestamp)
        ).compose(ThreadTransformer())

    }

    /**
     * Generates a nonce only while the field is null or empty, since TextUtils.isEmpty treats both
     * alike, and otherwise returns the cached one.
     */
    private fun getUidRandomNonce(): String? {
        if (TextUtils.isEmpty(randomNonce)) {
            randomNonce = BaseHttpParamUtils.getRandomNonce()
        }
        return randomNonce

    }

    private fun obtainUidSignature(deviceParamDto: DeviceParamDto, timestamp: Long): String {
        val nonce = getUidRandomNonce()
        return BaseHttpParamUtils.getSignature(
            nonce,
            timestamp,
            deviceParamDto.imei,
            deviceParamDto.androidId,
            deviceParamDto.oaid,
            BaseHttpParamUtils.getInstallChannel(),
            BaseHttpParamUtils.getVersionName()
        )
    }


    /**
     * The resolution is joined with an underscore, so a 1080 by 2340 screen is sent as 1080_2340;
     * sdkVersion goes as its decimal string.
     */
    fun reportDeviceInfo(): Observable<BaseResult> {
        val timestamp = EncodeUtils.getTimestamp()
        return api.deviceInfo(
            BaseHttpParamUtils.getDeviceUnionId(), BaseHttpParamUtils.getCoid(), BaseHttpParamUtils.getNcoid(),
            timestamp.toString(), getSystemRandomNonce(), BaseHttpParamUtils.getVersionName(),
            obtainSystemSignature(timestamp),
            BaseHttpParamUtils.getInstallChannel(), BaseHttpParamUtils.getAndroidDeviceProduct(),
            BaseHttpParamUtils.getPhoneBrand(), BaseHttpParamUtils.getPhoneModel(),
            BaseHttpParamUtils.getAndroidSDKVersion().toString(),
            BaseHttpParamUtils.getSystemVersion(), BaseHttpParamUtils.getScreenDensity(),
            "${BaseHttpParamUtils.getScreenW()}_${BaseHttpParamUtils.getScreenH()}"
        ).compose(ThreadTransformer())
    }

    /**
     * Kept apart from randomNonce so the device-info nonce never depends on whether getUid ran
     * first.
     */
    private var systemRandomNonce: String? = null
    private fun getSystemRandomNonce(): String? {
        if (TextUtils.isEmpty(systemRandomNonce)) {
            systemRandomNonce = BaseHttpParamUtils.getRandomNonce()
        }
        return systemRandomNonce

    }

    /**
     * Reads the same helper values that reportDeviceInfo places in the query, plus the cached
     * system nonce, so the signature and the query agree.
     */
    private fun obtainSystemSignature(timestamp: Long): String {
        val unionId = BaseHttpParamUtils.getDeviceUnionId()
        val coid = BaseHttpParamUtils.getCoid()
        val ncoid = BaseHttpParamUtils.getNcoid()
        val appVersion = BaseHttpParamUtils.getVersionName()
        val channel = BaseHttpParamUtils.getInstallChannel()
        val nonce = getSystemRandomNonce()
        return BaseHttpParamUtils.getSystemSignature(unionId, coid, ncoid, appVersion, channel, nonce, timestamp)
    }
}
