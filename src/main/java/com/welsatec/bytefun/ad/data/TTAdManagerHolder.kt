package com.welsatec.bytefun.ad.data

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.R

/**
 * The Pangle ("TT") SDK, started once with the media's app id that the ad config names.
 */
object TTAdManagerHolder {
    private var initedAppId: String? = null

    @Synchronized
    fun get(appId: String?): TTAdManager {
        if (initedAppId != appId) {
            TTAdSdk.init(FzApp.instance, TTAdConfig.Builder()
                .appId(appId)
                .appName(FzApp.instance.getString(R.string.app_name))
                .build())
            initedAppId = appId
        }
        return TTAdSdk.getAdManager()
    }
}
