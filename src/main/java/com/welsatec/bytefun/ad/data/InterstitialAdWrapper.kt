/*
 * Loads one interstitial ad and shows it as soon as it is ready, through either the TT express SDK
 * or the QQ unified interstitial SDK, as chosen by adParam.resource. The caller sets onAdFailed,
 * onAdShow and onAdClosed before calling loadAndShowAd, because they are read only when the SDK
 * callbacks fire. A load failure invokes onAdFailed and is logged, while exposures and clicks are
 * reported through reportAdShow and reportAdClick.
 */
package com.welsatec.bytefun.ad.data

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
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

/**
 * Wraps one interstitial slot. adParam.resource picks the path: Toutiao uses the TT SDK and GDT
 * uses the QQ SDK. Any other value does nothing and fires no callback.
 */
class InterstitialAdWrapper(override val adParam: AdParam) : AdWrapper() {

    /**
     * Invoked only when the load itself fails, from TT onError or GDT onNoAD.
     */
    var onAdFailed : (()->Unit)? = null
    /**
     * Invoked on the SDK exposure callback, just before the exposure is reported.
     */
    var onAdShow : (()->Unit)? = null
    /**
     * Invoked when the user dismisses or closes the shown ad.
     */
    var onAdClosed : (()->Unit)? = null


    /**
     * Loading and display form one asynchronous chain with no separate show step, and the
     * listeners keep the activity until the SDK displays the ad.
     */
    fun loadAndShowAd(activity:Activity) {
        when(adParam.resource){
            AdResource.AD_TOUTIAO -> {
                // Only the width of the express view is set as a fixed number here, and the code
                // id and ad count come from adParam.
                val adSlot = AdSlot.Builder()
                    .setCodeId(adParam.adsId)
                    .setSupportDeepLink(true)
                    .setAdCount(adParam.adCount)
                    .setExpressViewAcceptedSize(300f, 0f)
                    .build()
                // A new ad native client is created on every call from the holder keyed by appId,
                // using the application instance rather than the activity.
                val mTTAdNative = TTAdManagerHolder.get(adParam.appId).createAdNative(BaseApp.instance)
                // Declared outside the listener so that the render callback can reach the loaded
                // ad and show it.
                var ad: TTNativeExpressAd? = null
                mTTAdNative.loadInteractionExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener{
                    override fun onError(code: Int, message: String?) {
                        onAdFailed?.invoke()
                        logErrorTT(this@InterstitialAdWrapper,code,message)
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        // Only the first ad is used even when adCount asks for more, and a null or
                        // empty list ends the flow with no callback.
                        if (!ads.isNullOrEmpty()) {
                            ad = ads[0]
                            // The interaction listener has to be attached before render(), because
                            // onRenderSuccess is what triggers the show.
                            ad?.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener{
                                override fun onAdClicked(view: View?, type: Int) {
                                    reportAdClick(adParam)//上报点击
                                }

                                override fun onAdShow(view: View?, type: Int) {
                                    onAdShow?.invoke()
                                    reportAdShow(adParam)//上报曝光
                                }

                                override fun onRenderFail(view: View?, msg: String, code: Int) {}

                                // The ad is shown only after rendering succeeds, so if rendering
                                // fails nothing is shown and none of the caller's callbacks run.
                                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                                    ad?.showInteractionExpressAd(activity)
                                }

                                override fun onAdDismiss() {
                                    onAdClosed?.invoke()
                                }

                            })
                            // Rendering runs asynchronously, so the order is: listener attached,
                            // render requested, then the ad is shown from onRenderSuccess.
                            ad?.render()
                        }
                    }

                })
            }
            AdResource.AD_GDT -> {
                // Declared first as null so that the listener object can refer to the ad in
                // onADReceive, and it is assigned before loadAD starts the request.
                var adInterstitial: UnifiedInterstitialAD? = null
                adInterstitial = UnifiedInterstitialAD(activity, adParam.adsId, object : UnifiedInterstitialADListener{
                    override fun onNoAD(adError: AdError) {
                        onAdFailed?.invoke()
                        logErrorQQ(this@InterstitialAdWrapper, adError)
                    }

                    // The ad is shown as soon as it is received, with no wait for the video cache.
                    override fun onADReceive() {
                        adInterstitial?.show()
                    }

                    override fun onADOpened() {
                    }

                    // Exposure, not onADOpened, is what drives onAdShow and the show report.
                    override fun onADExposure() {
                        onAdShow?.invoke()
                        reportAdShow(adParam)//上报曝光
                    }

                    override fun onVideoCached() {

                    }

                    override fun onADClicked() {
                        reportAdClick(adParam)//上报点击
                    }

                    override fun onADLeftApplication() {
                    }

                    override fun onADClosed() {
                        onAdClosed?.invoke()
                    }

                })
                // Starts the request, and every later step arrives through the listener above.
                adInterstitial?.loadAD()
            }
        }
    }

    /**
     * 预加载广告
     */
    fun preloadAd(activity:Activity){
        when(adParam.resource){
            AdResource.AD_TOUTIAO -> {

            }
            AdResource.AD_GDT -> {

            }
        }
    }

    /**
     * 显示广告
     */
    fun showAd(activity:Activity){
        when(adParam.resource){
            AdResource.AD_TOUTIAO -> {

            }
            AdResource.AD_GDT -> {

            }
        }
    }
}
