/*
 * Wraps full-screen video ads from two SDKs, GDT's UnifiedInterstitialAD and Toutiao's
 * TTFullScreenVideoAd, behind one set of optional callbacks, picking the SDK by adParam.resource.
 * It can be used in two ways: loadAndShowAd requests an ad and plays it as soon as it arrives,
 * while preloadAd, prepared and showAd split loading from showing. In the split path, preloadAd
 * keeps the SDK ad object and sets a bit in preloadFlag from an SDK callback, prepared reports
 * whether any bit is set, and showAd plays the kept ad only if its bit is set and then clears the
 * flag. Both paths report show and click events through reportAdShow and reportAdClick.
 */
package com.welsatec.bytefun.ad.data

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.welsatec.bytefun.ad.AdParam
import com.welsatec.bytefun.ad.AdResource
import com.welsatec.bytefun.ad.logErrorQQ
import com.welsatec.bytefun.ad.logErrorTT
import com.welsatec.bytefun.ad.logPreloadQQ
import com.welsatec.bytefun.ad.logPreloadTT
import com.welsatec.bytefun.ad.reportAdClick
import com.welsatec.bytefun.ad.reportAdShow
import com.welsatec.bytefun.base.BaseApp
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

/**
 * One instance is tied to one adParam, and the kept ad objects and preloadFlag live on the
 * instance, so preloadAd, prepared and showAd must all be called on the same object for the split
 * path to work.
 */
class FullVideoAdWrapper(override val adParam: AdParam, val scene: String? = null) : AdWrapper() {

    /**
     * Bit 0 (value 1) is set once the GDT ad has cached its video, and bit 1 (value 2) once the
     * Toutiao ad has loaded. Zero means nothing is ready to show.
     */
    private var preloadFlag: Int = 0  /* 第0位记录腾讯, 第一位记录头条 */
    /**
     * Filled by preloadAd and read by showAd; neither field is ever set back to null, so after a
     * show the old object stays, and only preloadFlag stops it from being shown again.
     */
    private var cachedQQAd: UnifiedInterstitialAD? = null
    private var cachedTTAd: TTFullScreenVideoAd? = null

    /**
     * Caller-set hooks; each SDK callback invokes them with ?.invoke, so any left null are skipped
     * without error.
     */
    var onAdLoadSucceed: (() -> Unit)? = null
    var onAdLoadFailed: (() -> Unit)? = null
    var onAdShowSucceed: (() -> Unit)? = null
    var onShowLoadedAdFailed: (() -> Unit)? = null
    var onAdClosed: (() -> Unit)? = null
    var onAdVideoSkipped: (() -> Unit)? = null

    /**
     * Loads and shows as soon as the load succeeds. Resources other than GDT and Toutiao do
     * nothing. onAdLoadFailed is only called from this path; preloadAd() just logs failures.
     */
    fun loadAndShowAd(activity: Activity) {
        val resource = adParam.resource
        when (resource) {
            // 腾讯
            AdResource.AD_GDT -> {
                // lateinit lets the listener below refer to ad, which is only assigned once the
                // constructor returns, so onADReceive can call showFullScreenAD on the same object
                // that was loaded.
                lateinit var ad: UnifiedInterstitialAD
                ad = UnifiedInterstitialAD(activity, adParam.adsId,
                    object : UnifiedInterstitialADListener {
                        override fun onADReceive() {
                            onAdLoadSucceed?.invoke()
                            // onAdLoadSucceed runs before the show request, so a caller reacting
                            // to it sees the load as done while the ad is not yet on screen.
                            ad.showFullScreenAD(activity)
                        }

                        override fun onVideoCached() {}
                        override fun onNoAD(error: AdError?) {
                            onAdLoadFailed?.invoke()
                            logErrorQQ(error)
                        }

                        override fun onADExposure() {
                            // GDT reports the show before calling the hook, while the Toutiao
                            // listeners call the hook first; the order only matters if the hook
                            // depends on the report.
                            reportAdShow(adParam)
                            onAdShowSucceed?.invoke()
                        }

                        override fun onADClicked() {
                            reportAdClick(adParam)
                        }

                        override fun onADClosed() {
                            onAdClosed?.invoke()
                        }

                        override fun onADLeftApplication() {}
                        override fun onADOpened() {}
                    })
                ad.loadFullScreenAD()
            }
            // 头条
            AdResource.AD_TOUTIAO -> {
                // Same slot settings as in preloadAd; a change to the size, deep-link or
                // orientation values has to be made in both places to keep the two paths alike.
                val adSlot: AdSlot = AdSlot.Builder()
                    .setCodeId(adParam.adsId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(500f, 500f)
                    .setOrientation(1)
                    .build()

                // The ad native is built from BaseApp.instance, the application, while the
                // activity is only used when the ad is shown.
                val adNative = TTAdManagerHolder.get(adParam.appId).createAdNative(BaseApp.instance)
                adNative.loadFullScreenVideoAd(adSlot,
                    object : TTAdNative.FullScreenVideoAdListener {
                        override fun onError(code: Int, message: String?) {
                            onAdLoadFailed?.invoke()
                            logErrorTT(code, message)
                        }

                        // If ad is null, neither the listener nor the show call runs because of
                        // ?., yet onAdLoadSucceed still fires, so a caller can get a success with
                        // nothing on screen.
                        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                            ad?.setFullScreenVideoAdInteractionListener(
                                object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdShow() {
                                        onAdShowSucceed?.invoke()
                                        reportAdShow(adParam)
                                    }

                                    override fun onAdVideoBarClick() {
                                        reportAdClick(adParam)
                                    }

                                    override fun onAdClose() {
                                        onAdClosed?.invoke()
                                    }

                                    override fun onVideoComplete() {

                                    }

                                    override fun onSkippedVideo() {
                                        onAdVideoSkipped?.invoke()
                                    }
                                })
                            onAdLoadSucceed?.invoke()
                            ad?.showFullScreenVideoAd(activity)
                        }

                        override fun onFullScreenVideoCached() {}
                    })
            }
        }
    }

    fun preloadAd(activity: Activity) {
        // Cleared first so that readiness from an earlier preload does not carry over; until the
        // new load reports back, prepared() returns false and showAd does nothing.
        preloadFlag = 0
        val resource = adParam.resource
        when (resource) {
            // 腾讯
            AdResource.AD_GDT -> {
                // The object is stored before loading starts, so showAd can reach it once
                // onVideoCached has set bit 0.
                cachedQQAd = UnifiedInterstitialAD(activity, adParam.adsId,
                    object : UnifiedInterstitialADListener {
                        override fun onADReceive() {}
                        override fun onVideoCached() {
                            // GDT readiness waits for the video to be cached, not just
                            // received, so showAd() only plays a cached video.
                            preloadFlag = preloadFlag or 1
                            logPreloadQQ()
                        }

                        // Failures here only log; neither onAdLoadFailed nor any other hook fires,
                        // so callers learn about a failed preload only by prepared() staying
                        // false.
                        override fun onNoAD(error: AdError?) {
                            logErrorQQ(error)
                        }

                        override fun onADExposure() {
                            reportAdShow(adParam)
                            onAdShowSucceed?.invoke()
                        }

                        override fun onADClicked() {
                            reportAdClick(adParam)
                        }

                        override fun onADClosed() {
                            onAdClosed?.invoke()
                        }

                        override fun onADLeftApplication() {}
                        override fun onADOpened() {}
                    })
                cachedQQAd?.loadFullScreenAD()
            }
            // 头条
            AdResource.AD_TOUTIAO -> {
                val adSlot: AdSlot = AdSlot.Builder()
                    .setCodeId(adParam.adsId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(500f, 500f)
                    .setOrientation(1)
                    .build()

                val adNative = TTAdManagerHolder.get(adParam.appId).createAdNative(BaseApp.instance)
                adNative.loadFullScreenVideoAd(adSlot,
                    object : TTAdNative.FullScreenVideoAdListener {
                        override fun onError(code: Int, message: String?) {
                            logErrorTT(code, message)
                        }

                        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                            // Toutiao counts as ready as soon as the load callback arrives,
                            // even if ad is null.
                            preloadFlag = preloadFlag or 2
                            logPreloadTT()
                            // Stored even when null; showAd then sees bit 1 set, but its ?. call
                            // does nothing.
                            cachedTTAd = ad

                            cachedTTAd?.setFullScreenVideoAdInteractionListener(
                                object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdShow() {
                                        onAdShowSucceed?.invoke()
                                        reportAdShow(adParam)
                                    }

                                    override fun onAdVideoBarClick() {
                                        reportAdClick(adParam)
                                    }

                                    override fun onAdClose() {
                                        onAdClosed?.invoke()
                                    }

                                    override fun onVideoComplete() {

                                    }

                                    override fun onSkippedVideo() {
                                        onAdVideoSkipped?.invoke()
                                    }
                                })
                        }

                        override fun onFullScreenVideoCached() {}
                    })
            }
        }
    }

    /**
     * Plays only the ad of the current resource and only if its bit is set, for example
     * preloadFlag 2 with AD_GDT gives 2 and 1 = 0, so nothing is shown and no hook fires.
     */
    fun showAd(activity: Activity) {
        when (adParam.resource) {
            AdResource.AD_GDT -> {
                if (preloadFlag.and(1) == 1) {
                    cachedQQAd?.showFullScreenAD(activity)
                }
            }
            AdResource.AD_TOUTIAO -> {
                if (preloadFlag.and(2) == 2) {
                    cachedTTAd?.showFullScreenVideoAd(activity)
                }
            }
        }
        // Cleared whether or not anything was shown, so a second showAd without a new preloadAd
        // never plays the same ad again.
        preloadFlag = 0
    }

    fun prepared(): Boolean {
        // Any set bit counts; since each preloadAd branch sets only its own bit, this is true once
        // the ad for the resource that was preloaded is ready.
        return preloadFlag > 0
    }
}
