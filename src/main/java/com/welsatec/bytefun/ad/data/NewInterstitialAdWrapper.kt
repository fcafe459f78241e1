/*
 * Loads a full-screen interstitial ad from one of two ad SDKs, chosen by adParam.resource, and
 * shows it as soon as it arrives. loadAndShowAd starts the request, and the SDK listeners then
 * drive the rest. They forward load failure, display and close to the caller's optional callbacks,
 * and pass show and click events to reportAdShow and reportAdClick.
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
import com.welsatec.bytefun.ad.reportAdClick
import com.welsatec.bytefun.ad.reportAdShow
import com.welsatec.bytefun.base.BaseApp
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

class NewInterstitialAdWrapper(
    override val adParam: AdParam
) : AdWrapper() {
    /**
     * These callbacks are read only when SDK events fire, so assign them before calling
     * loadAndShowAd.
     */
    var onAdFailed: (() -> Unit)? = null
    var onAdClosed: (() -> Unit)? = null
    var onAdShow: (() -> Unit)? = null

    // Toutiao: ByteDance SDK, GDT: Tencent SDK
    fun loadAndShowAd(activity: Activity) {
        when (adParam.resource) {
            AdResource.AD_TOUTIAO -> {
                // The display happens right after loading (see onFullScreenVideoAdLoad), so no ad
                // is kept for later.
                val adSlot = AdSlot.Builder().setCodeId(adParam.adsId)
                    .setExpressViewAcceptedSize(500f, 500f).setSupportDeepLink(true)
                    .setOrientation(1).build()
                // The native loader comes from the holder keyed by appId and uses the application
                // context; the activity is needed only for showFullScreenVideoAd.
                val mTTAdNative = TTAdManagerHolder.get(adParam.appId).createAdNative(BaseApp.instance)
                mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    var ad: TTFullScreenVideoAd? = null
                    override fun onError(p0: Int, p1: String?) {
                        onAdFailed?.invoke()
                        logErrorTT(this@NewInterstitialAdWrapper, p0, p1)
                    }

                    // If p0 is null, the ?. calls skip both listener setup and display, so neither
                    // onAdShow nor onAdFailed fires.
                    override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {
                        ad = p0
                        // The interaction listener is attached before showFullScreenVideoAd so the
                        // first onAdShow is not missed.
                        ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                                onAdShow?.invoke()
                                reportAdShow(adParam)
                            }

                            override fun onAdVideoBarClick() {
                                reportAdClick(adParam)
                            }

                            // Closing is the only event passed to onAdClosed; video completion and
                            // skipping are ignored.
                            override fun onAdClose() {
                                onAdClosed?.invoke()
                            }

                            override fun onVideoComplete() {
                            }

                            override fun onSkippedVideo() {
                            }
                        })
                        ad?.showFullScreenVideoAd(activity)
                    }

                    override fun onFullScreenVideoCached() {
                    }
                })
            }
            AdResource.AD_GDT -> {
                // The variable exists before construction so the listener can reach it.
                // onADReceive runs only after loadAD, by which time ad is assigned.
                var ad: UnifiedInterstitialAD? = null
                ad = UnifiedInterstitialAD(activity, adParam.adsId, object : UnifiedInterstitialADListener {
                    override fun onADReceive() {
                        ad?.show()
                    }

                    override fun onVideoCached() {
                    }

                    override fun onNoAD(adError: AdError) {
                        onAdFailed?.invoke()
                        logErrorQQ(this@NewInterstitialAdWrapper, adError)
                    }

                    override fun onADOpened() {
                    }

                    // For this SDK the exposure event, not onADOpened, counts as the show.
                    override fun onADExposure() {
                        onAdShow?.invoke()
                        reportAdShow(adParam)
                    }

                    override fun onADClicked() {
                        reportAdClick(adParam)
                    }

                    override fun onADLeftApplication() {
                    }

                    override fun onADClosed() {
                        onAdClosed?.invoke()
                    }
                })
                // Loading ends in onADReceive, which shows the ad, or in onNoAD, which reports
                // failure.
                ad.loadAD()
            }
        }
    }

    fun preloadAd(activity: Activity) {
        when (adParam.resource) {
            AdResource.AD_TOUTIAO -> {

            }
            AdResource.AD_GDT -> {

            }
        }
    }

    fun showAd(activity: Activity) {
        when (adParam.resource) {
            AdResource.AD_TOUTIAO -> {

            }
            AdResource.AD_GDT -> {

            }
        }
    }
}
