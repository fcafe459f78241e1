/*
 * Wraps two native express ad SDKs, GDT and Pangle, behind one wrapper per ad slot, and keeps
 * loaded ads in per-process queues so they can be shown later. preloadIfEmpty only fills a queue.
 * superLoad shows the head of the queue in a container, or loads first and then calls itself again
 * to show. Both methods pick the queue by shareId when one is given, or by adParam.adsId
 * otherwise. The wrapper reports exposures and clicks and passes show, failure and dislike events
 * to its optional callbacks.
 */
package com.welsatec.bytefun.ad.data

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.welsatec.bytefun.ad.AdParam
import com.welsatec.bytefun.ad.AdResource
import com.welsatec.bytefun.ad.logErrorQQ
import com.welsatec.bytefun.ad.logErrorTT
import com.welsatec.bytefun.ad.logLoadDataQQ
import com.welsatec.bytefun.ad.logLoadDataTT
import com.welsatec.bytefun.ad.logPrefix
import com.welsatec.bytefun.ad.logShowDataQQ
import com.welsatec.bytefun.ad.logShowDataTT
import com.welsatec.bytefun.ad.reportAdClick
import com.welsatec.bytefun.ad.reportAdShow
import com.welsatec.bytefun.base.BaseApp
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import java.util.LinkedList

/**
 * One instance serves one AdParam. Set the callback properties before calling either method,
 * because the SDK listeners read them only when they fire.
 */
class ExpressAdWrapper(override val adParam: AdParam): AdWrapper() {

    /**
     * These maps live in the companion object, so every wrapper in the process shares them. Two
     * wrappers with the same shareId, or with no shareId and the same adsId, take ads from one
     * queue.
     */
    companion object {
        // shareId : AdsId
        private val cachedA = HashMap<String, LinkedList<NativeExpressADView>>()
        private val cachedB = HashMap<String, LinkedList<TTNativeExpressAd>>()
    }

    /**
     * Fires on a GDT exposure or a Pangle onAdShow, together with reportAdShow.
     */
    var onAdShow: (() -> Unit)? = null

    /**
     * Fires only when the SDK reports an error. A successful load that returns a null or empty
     * list does not call it.
     */
    var onAdFailed: (() -> Unit)? = null

    /**
     * Only the Pangle dislike callback invokes this.
     */
    var onDislike: (() -> Unit)? = null

    /**
     * Loads ads into the shared queue without showing them, and does nothing if the queue for the
     * resolved key already holds an ad.
     */
    fun preloadIfEmpty(shareId: String? = null) {

        when(adParam.resource) {
            // Tencent GDT
            AdResource.AD_GDT -> {
                // let passes shareId through even when it is null, so the elvis expression falls
                // back to adParam.adsId as the key.
                val cache = shareId.let { cachedA[it ?: adParam.adsId] }
                if (cache == null || cache.isEmpty()) {
                    NativeExpressAD(
                        BaseApp.instance,
                        ADSize(300, -2),
                        adParam.adsId,
                        object : NativeExpressAD.NativeExpressADListener {

                            override fun onNoAD(adError: AdError) {
                                onAdFailed?.invoke()
                                logErrorQQ(adError)
                            }

                            override fun onADLoaded(p0: MutableList<NativeExpressADView>?) {
                                // With an empty result the stored queue stays as it was, and no
                                // failure callback fires.
                                if (p0.isNullOrEmpty()) {
                                    return
                                }
                                // This replaces the queue stored under the key rather than adding
                                // to it. It normally runs only after the queue was found empty.
                                cachedA[shareId ?: adParam.adsId] = LinkedList<NativeExpressADView>().apply {
                                    addAll(p0)
                                }
                                logLoadDataQQ(p0.size)
                            }

                            override fun onRenderFail(p0: NativeExpressADView) {
                            }

                            override fun onRenderSuccess(p0: NativeExpressADView) {
                            }

                            // These listener callbacks belong to the wrapper that started the
                            // load. A GDT view later shown by another wrapper through a shared key
                            // still reports through this instance's onAdShow.
                            override fun onADExposure(p0: NativeExpressADView) {
                                onAdShow?.invoke()
                                reportAdShow(adParam)
                            }

                            override fun onADClicked(p0: NativeExpressADView) {
                                reportAdClick(adParam)
                            }

                            override fun onADClosed(p0: NativeExpressADView) {
                            }

                            override fun onADLeftApplication(p0: NativeExpressADView) {
                            }

                            override fun onADOpenOverlay(p0: NativeExpressADView) {
                            }

                            override fun onADCloseOverlay(p0: NativeExpressADView) {
                            }

                        }).loadAD(adParam.adCount)
                }

            }
            // ByteDance Pangle
            AdResource.AD_TOUTIAO -> {
                // The Pangle queue uses the same key rule as the GDT queue.
                val cache = shareId.let { cachedB[it ?: adParam.adsId] }
                if (cache == null || cache.isEmpty()) {
                    val adSlot = AdSlot.Builder()
                        .setCodeId(adParam.adsId)
                        .setSupportDeepLink(true)
                        .setAdCount(adParam.adCount)
                        .setExpressViewAcceptedSize(300f, 0f)
                        .build()
                    TTAdManagerHolder.get(adParam.appId).createAdNative(BaseApp.instance).loadNativeExpressAd(
                        adSlot,
                        object : TTAdNative.NativeExpressAdListener {
                            override fun onError(p0: Int, p1: String?) {
                                onAdFailed?.invoke()
                                logErrorTT(p0, p1)
                            }

                            override fun onNativeExpressAdLoad(p0: MutableList<TTNativeExpressAd>?) {
                                if (p0.isNullOrEmpty()) {
                                    return
                                }
                                cachedB[shareId ?: adParam.adsId] = LinkedList<TTNativeExpressAd>().apply {
                                    addAll(p0)
                                }
                                logLoadDataTT(p0.size)
                            }

                        }
                    )
                }

            }
            else -> {
                // Any other resource only logs. Nothing loads and no callback fires.
                Log.e("告广config", "${adParam.adsCode?.logPrefix()} --> [广告位类型配置错误]")
            }
        }
    }

    /**
     * Shows one cached ad, or loads a batch and re-enters to show it. For example, with adCount 3
     * the first call loads three ads and its recursive call shows one, leaving two. The next two
     * calls show from the cache, and the fourth call loads again.
     */
    fun superLoad(container: FrameLayout, activity: Activity?, shareId: String? = null) {
        when(adParam.resource) {
            // Tencent GDT
            AdResource.AD_GDT -> {
                val cache = shareId.let { cachedA[it ?: adParam.adsId] }
                if (cache == null || cache.isEmpty()) {
                    NativeExpressAD(
                        BaseApp.instance,
                        ADSize(300, -2),
                        adParam.adsId,
                        object : NativeExpressAD.NativeExpressADListener {

                            override fun onNoAD(adError: AdError) {
                                onAdFailed?.invoke()
                                logErrorQQ(adError)
                            }

                            override fun onADLoaded(p0: MutableList<NativeExpressADView>?) {
                                if (p0.isNullOrEmpty()) {
                                    return
                                }
                                cachedA[shareId ?: adParam.adsId] = LinkedList<NativeExpressADView>().apply {
                                    addAll(p0)
                                }
                                logLoadDataQQ(p0.size)
                                // The queue for this key is now filled, so the recursive call
                                // takes the display branch. An empty result returned earlier, so
                                // no call loops here.
                                superLoad(container, activity, shareId)
                            }

                            override fun onRenderFail(p0: NativeExpressADView) {
                            }

                            override fun onRenderSuccess(p0: NativeExpressADView) {
                            }

                            override fun onADExposure(p0: NativeExpressADView) {
                                onAdShow?.invoke()
                                reportAdShow(adParam)
                            }

                            override fun onADClicked(p0: NativeExpressADView) {
                                reportAdClick(adParam)
                            }

                            override fun onADClosed(p0: NativeExpressADView) {
                            }

                            override fun onADLeftApplication(p0: NativeExpressADView) {
                            }

                            override fun onADOpenOverlay(p0: NativeExpressADView) {
                            }

                            override fun onADCloseOverlay(p0: NativeExpressADView) {
                            }

                        }).loadAD(adParam.adCount)
                    // Nothing is shown on this call. Display happens only from the load callback
                    // above.
                    return
                }
                // The ad is only read here. It leaves the queue after it has been placed and
                // rendered.
                val ad = cache.first()

                // Clears any earlier ad so the container holds a single view.
                container.removeAllViews()
                // The GDT view is attached before render(), unlike Pangle, whose view is attached
                // only after rendering succeeds.
                container.addView(ad)
                ad.render()
                logShowDataQQ(ad.boundData.title)
                // Removing the ad means each loaded view is handed out to a container at most
                // once.
                cache.removeFirst()
            }
            // ByteDance Pangle
            AdResource.AD_TOUTIAO -> {
                val cache = shareId.let { cachedB[it ?: adParam.adsId] }
                if (cache == null || cache.isEmpty()) {
                    val adSlot = AdSlot.Builder()
                        .setCodeId(adParam.adsId)
                        .setSupportDeepLink(true)
                        .setAdCount(adParam.adCount)
                        .setExpressViewAcceptedSize(300f, 0f)
                        .build()
                    TTAdManagerHolder.get(adParam.appId).createAdNative(BaseApp.instance).loadNativeExpressAd(
                        adSlot,
                        object : TTAdNative.NativeExpressAdListener {
                            override fun onError(p0: Int, p1: String?) {
                                onAdFailed?.invoke()
                                logErrorTT(p0, p1)
                            }

                            override fun onNativeExpressAdLoad(p0: MutableList<TTNativeExpressAd>?) {
                                if (p0.isNullOrEmpty()) {
                                    return
                                }
                                cachedB[shareId ?: adParam.adsId] = LinkedList<TTNativeExpressAd>().apply {
                                    addAll(p0)
                                }
                                logLoadDataTT(p0.size)
                                // The recursive call finds the refilled queue and goes on to
                                // attach listeners and render.
                                superLoad(container, activity, shareId)
                            }

                        }
                    )
                    return
                }
                val ad = cache.first()
                // The Pangle listeners are set at display time, so show and click events reach the
                // wrapper doing the display, not the one that loaded the ad.
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(p0: View?, p1: Int) {
                        reportAdClick(adParam)
                    }

                    override fun onAdShow(p0: View?, p1: Int) {
                        onAdShow?.invoke()
                        reportAdShow(adParam)
                    }

                    override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
                    }

                    // The container keeps its previous content until rendering succeeds. After a
                    // render failure it is left unchanged.
                    override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
                        container.removeAllViews()
                        container.addView(p0)
                    }

                })
                // Dismissing through a selection or by cancelling has the same effect: the
                // container empties and onDislike fires.
                ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {

                    val dis = {
                        container.removeAllViews()
                        onDislike?.invoke()
                    }

                    override fun onSelected(p0: Int, p1: String?, p2: Boolean) {
                        dis()
                    }

                    override fun onCancel() {
                        dis()
                    }

                    override fun onShow() {
                    }

                })
                // Rendering reports back through onRenderSuccess or onRenderFail in the listener
                // set above.
                ad.render()
                logShowDataTT("穿山甲sdk不提供标题信息")
                // The ad leaves the queue at once, even though rendering finishes later, so a
                // failed render does not put it back.
                cache.removeFirst()
            }
            else -> {
                // As in preloadIfEmpty, an unknown resource leaves the container untouched and
                // invokes no callback.
                Log.e("告广config", "${adParam.adsCode?.logPrefix()} --> [广告位类型配置错误]")
            }
        }
    }
}
