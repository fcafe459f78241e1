/*
 * Loads GDT native unified ads and hands one ad at a time to the caller through onBindToView,
 * either freshly loaded or taken from a cache. The cache lives in the companion and is keyed by
 * shareId or adsId, so all wrappers with the same key draw from one queue. preloadCache fills a
 * queue, loadAskCacheAndShowAd takes from it and reloads when it is empty, and loadAndShowAd
 * bypasses it. Each ad handed out gets an event listener that forwards exposure, click and status
 * changes to the callbacks and reports them.
 */
package com.welsatec.bytefun.ad.data

import com.welsatec.bytefun.ad.AdParam
import com.welsatec.bytefun.ad.logErrorQQ
import com.welsatec.bytefun.ad.reportAdClick
import com.welsatec.bytefun.ad.reportAdShow
import com.welsatec.bytefun.FzApp
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import java.util.LinkedList

/**
 * 信息流原生广告
 */
class NativeAdWrapper(override val adParam: AdParam) : AdWrapper() {


    companion object{
        /**
         * One queue per key for the life of the process, and each queue is consumed from its head.
         */
        private val cachedMap = HashMap<String,LinkedList<NativeUnifiedADData>>()
    }

    /**
     * Invoked on load failure and, for freshly loaded ads, on an ad error, while for cached ads an
     * ad error is only logged.
     */
    var onAdFailed: (() -> Unit)? = null
    var onAdShow: (() -> Unit)? = null
    /**
     * Receives the clicked ad data before the click is reported.
     */
    var onAdClick: ((NativeUnifiedADData) -> Unit)? = null
    var onAdStatusChange: ((NativeUnifiedADData) -> Unit)? = null
    /**
     * The caller binds the data to its own view here, since the wrapper does no view work itself.
     */
    var onBindToView: ((NativeUnifiedADData) -> Unit)? = null

    /**
     * 加载并显示广告
     */
    fun loadAndShowAd(){
        // Requests adCount ads, but only ads[0] is used and the rest are not kept.
        NativeUnifiedAD(FzApp.instance, adParam.adsId, object : NativeADUnifiedListener {
            override fun onNoAD(adError: AdError?) {
                onAdFailed?.invoke()
                logErrorQQ(this@NativeAdWrapper, adError)
            }

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
                if (!ads.isNullOrEmpty()) {
                    val data = ads[0]
                    // The listener is attached before the data is handed to onBindToView, so that
                    // events from the bound view reach these callbacks.
                    data.setNativeAdEventListener(object : NativeADEventListener{
                        override fun onADExposed() {
                            onAdShow?.invoke()
                            reportAdShow(adParam, data.title, data.desc) //上报曝光
                        }

                        override fun onADClicked() {
                            onAdClick?.invoke(data)
                            reportAdClick(adParam, data.title, data.desc) //上报点击
                        }

                        override fun onADError(adError: AdError?) {
                            onAdFailed?.invoke()
                            logErrorQQ(this@NativeAdWrapper, adError)
                        }

                        override fun onADStatusChanged() {
                            onAdStatusChange?.invoke(data)
                        }

                    })
                    onBindToView?.invoke(data)
                }
            }

        }).loadData(adParam.adCount)
    }

    /**
     * 优先使用缓存广告，缓存为空时先加载再展示
     */
    fun loadAskCacheAndShowAd(shareId: String? = null){
        // The loader always uses this wrapper's adsId, but the cache key can be a shared id. For
        // example, two wrappers with different adsId and the same shareId fill and drain one
        // queue.
        val id = shareId ?: adParam.adsId
        val cache = cachedMap[id]
        // A missing or empty queue triggers a load that stores the ads and calls this method
        // again, so the second pass takes the else branch.
        if(cache == null || cache.isEmpty()){
            NativeUnifiedAD(FzApp.instance, adParam.adsId, object : NativeADUnifiedListener{
                override fun onNoAD(adError: AdError?) {
                    onAdFailed?.invoke()
                    logErrorQQ(this@NativeAdWrapper, adError)
                }

                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
                    if (!ads.isNullOrEmpty()) {
                        // Replaces any list already stored under the key instead of appending to
                        // it.
                        cachedMap[id] = LinkedList(ads)
                        // A null or empty result skips this call, so nothing is bound and no
                        // callback runs.
                        loadAskCacheAndShowAd(shareId)
                    }
                }

            }).loadData(adParam.adCount)
        }else{
            // Example: with 3 cached ads, three calls each bind and remove one, and the fourth
            // call finds the queue empty and loads again.
            val adData = cache.first() //先拿缓存
            adData.setNativeAdEventListener(object : NativeADEventListener{
                override fun onADExposed() {
                    onAdShow?.invoke()
                    reportAdShow(adParam, adData.title, adData.desc) //上报曝光
                }

                override fun onADClicked() {
                    onAdClick?.invoke(adData)
                    reportAdClick(adParam, adData.title, adData.desc) //上报点击
                }

                override fun onADError(adError: AdError?) {
                    logErrorQQ(this@NativeAdWrapper, adError)
                }

                override fun onADStatusChanged() {
                    onAdStatusChange?.invoke(adData)
                }

            })
            onBindToView?.invoke(adData)
            // Removed after binding, so each cached ad is handed out once.
            cache.removeAt(0)
        }
    }

    /**
     * 预加载缓存
     */
    fun preloadCache(shareId: String? = null){
        // New ads are appended to any existing queue. For example, two preloads with adCount 3
        // leave 6 ads cached under the id.
        val id = shareId ?: adParam.adsId
        NativeUnifiedAD(FzApp.instance, adParam.adsId, object : NativeADUnifiedListener{
            override fun onNoAD(adError: AdError?) {
                onAdFailed?.invoke()
                logErrorQQ(this@NativeAdWrapper, adError)
            }

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
                if (!ads.isNullOrEmpty()) {
                    val cache = cachedMap[id]
                    if(cache == null){
                        cachedMap[id] = LinkedList(ads)
                    }else{
                        cache.addAll(ads)
                    }
                }

            }

        }).loadData(adParam.adCount)
    }
}
