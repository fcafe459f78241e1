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

    private var randomNonce: String? = null
    private val api by lazy {
        DeviceApi.create(AppUtils.getAppContext())
    }

    fun getUid(deviceParamDto: DeviceParamDto): Observable<UnionIdResult> {
        return api.getUnionId(EncodeUtils.getTime(), getUidRandomNonce(), BaseHttpParamUtils.getVersionName(),
            deviceParamDto.imei, deviceParamDto.oaid, deviceParamDto.androidId,
            BaseHttpParamUtils.getInstallChannel(),
            obtainUidSignature(deviceParamDto)
        ).compose(ThreadTransformer())

    }

    private fun getUidRandomNonce(): String? {
        if (TextUtils.isEmpty(randomNonce)) {
            randomNonce = BaseHttpParamUtils.getRandomNonce()
        }
        return randomNonce

    }

    private fun obtainUidSignature(deviceParamDto: DeviceParamDto): String {
        val random = getUidRandomNonce()
        val timestamp = EncodeUtils.getTimestamp()
        return BaseHttpParamUtils.getSignature(
            random,
            timestamp,
            deviceParamDto.imei,
            deviceParamDto.androidId,
            deviceParamDto.oaid,
            BaseHttpParamUtils.getInstallChannel(),
            BaseHttpParamUtils.getVersionName()
        )
    }


    fun reportDeviceInfo(): Observable<BaseResult> {
        return api.deviceInfo(
            BaseHttpParamUtils.getDeviceUnionId(), BaseHttpParamUtils.getCoid(), BaseHttpParamUtils.getNcoid(),
            EncodeUtils.getTime(), getSystemRandomNonce(), BaseHttpParamUtils.getVersionName(),
            obtainSystemSignature(),
            BaseHttpParamUtils.getInstallChannel(), BaseHttpParamUtils.getAndroidDeviceProduct(),
            BaseHttpParamUtils.getPhoneBrand(), BaseHttpParamUtils.getPhoneModel(),
            BaseHttpParamUtils.getAndroidSDKVersion().toString(),
            BaseHttpParamUtils.getSystemVersion(), BaseHttpParamUtils.getScreenDensity(),
            "${BaseHttpParamUtils.getScreenW()}_${BaseHttpParamUtils.getScreenH()}"
        ).compose(ThreadTransformer())
    }

    private var systemRandomNonce: String? = null
    private fun getSystemRandomNonce(): String? {
        if (TextUtils.isEmpty(systemRandomNonce)) {
            systemRandomNonce = BaseHttpParamUtils.getRandomNonce()
        }
        return systemRandomNonce

    }

    private fun obtainSystemSignature(): String {
        val unionId = BaseHttpParamUtils.getDeviceUnionId()
        val coid = BaseHttpParamUtils.getCoid()
        val ncoid = BaseHttpParamUtils.getNcoid()
        val appVersion = BaseHttpParamUtils.getVersionName()
        val channel = BaseHttpParamUtils.getInstallChannel()
        val nonce = getSystemRandomNonce()
        val timestamp = EncodeUtils.getTimestamp()
        return BaseHttpParamUtils.getSystemSignature(unionId, coid, ncoid, appVersion, channel, nonce, timestamp)
    }
}
