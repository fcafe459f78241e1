/*
 * Converts an AdConfig into an AdParam and reports clicks and showings of an ad. Both report
 * functions map resource to an SDK version and report only when that is non-null; a showing also
 * sends an exposure report on a background coroutine. The top-level forms at the end forward to
 * the extensions under distinct JVM names, since on the JVM an extension compiles to the same
 * signature and would clash.
 */
package com.welsatec.bytefun.ad

import com.welsatec.bytefun.ad.config.reportAd
import com.welsatec.bytefun.http.repo
import com.welsatec.bytefun.utils.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun AdConfig.toAdParam() = run {
    // assert checks only when JVM assertions are enabled; otherwise a null detail fails at the
    // first !!.
    assert(detail != null)


    // commonSwitch!![0] throws if the list is null or empty.
    AdParam(detail!!.id,
            detail!!.resource,
            detail!!.commonSwitch!![0].appId,
            detail!!.adsId,
            detail!!.adsCode,
            detail!!.AdCount,
            detail!!.adType,
            detail!!.remark,
            detail!!.track_id)
}

fun AdParam.reportAdClick(title: String? = null, desc: String? = null) {
    // For example, resource AD_GDT_20 (15) looks up the AD_GDT version, while AD_BAIDU (4) yields
    // null and nothing is reported.
    val ver = when (resource) {
        AdResource.AD_GDT, AdResource.AD_GDT_20 -> Utils.getSdkVer(AdResource.AD_GDT)
        AdResource.AD_TOUTIAO -> Utils.getSdkVer(AdResource.AD_TOUTIAO)
        else -> null
    }
    // The fifth argument marks the event, 1 for a click here and 0 in reportAdShow; a null title
    // or desc becomes an empty string.
    ver?.let { reportAd(adsCode, id, adsId, resource, 1, title ?: "", desc ?: "", it) }
}

fun AdParam.reportAdShow(title: String? = null, desc: String? = null) {
    val ver = when (resource) {
        AdResource.AD_GDT, AdResource.AD_GDT_20 -> Utils.getSdkVer(AdResource.AD_GDT)
        AdResource.AD_TOUTIAO -> Utils.getSdkVer(AdResource.AD_TOUTIAO)
        else -> null

    }
    ver?.let {
        reportAd(adsCode, id, adsId, resource, 0, title ?: "", desc ?: "", it)

        // GlobalScope ties this to no lifecycle and the caller never waits for it; any exception
        // is caught and dropped.
        GlobalScope.launch {
            try {
                repo.adExposureReport(adType, resource, adsCode ?: "")
            } catch (e: Exception) {
                // 曝光上报失败时忽略
            }
        }
    }
}

/** The wrappers' call form: reports the click of adParam's ad. */
@JvmName("reportAdClickOf")
fun reportAdClick(adParam: AdParam, title: String? = null, desc: String? = null) = adParam.reportAdClick(title, desc)

/** The wrappers' call form: reports the showing of adParam's ad. */
@JvmName("reportAdShowOf")
fun reportAdShow(adParam: AdParam, title: String? = null, desc: String? = null) = adParam.reportAdShow(title, desc)
