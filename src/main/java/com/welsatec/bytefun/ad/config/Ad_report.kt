/*
 * Sends one ad event report per call through the lazily built repo_report client, adding device,
 * app, channel, network and package details to the caller's ad fields. Each call starts its own
 * GlobalScope coroutine, so reportAd returns at once and the caller never sees a result.
 */
package com.welsatec.bytefun.ad.config

import com.welsatec.bytefun.R
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.utils.AppUtils
import com.welsatec.bytefun.utils.NetworkUtils
import com.welsatec.bytefun.utils.PhoneUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Built on first report, so FzApp.instance must already be set by then.
 */
val repo_report by lazy { AdsApi.create(FzApp.instance) }

fun reportAd(positionID: String?, placeID: Int, adverID: String, sourceID: Int,
             type : Int , title : String , desc : String , adSdkVer : String) {
    GlobalScope.launch {
        try {
            // These device and app lookups run inside the coroutine, not on the caller's thread,
            // and failures in them are caught too.
            repo_report.reportAds(PhoneUtils.getImei(), 13, 7,
                PhoneUtils.getVersionName(AppUtils.getAppContext()),
                FzApp.instance.getString(R.string.channel_id),
                positionID,placeID,adverID,sourceID,type,
                PhoneUtils.getDeviceBrand(),NetworkUtils.getNetworkState(AppUtils.getAppContext()),
                title,desc,PhoneUtils.getPackageName(AppUtils.getAppContext()),"",
                adSdkVer,"",
                PhoneUtils.getOaid(),PhoneUtils.getFirstLinkTime())
        } catch (e: Exception) {
            // Reporting failures are ignored
        }
    }
}
