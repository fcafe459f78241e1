/*
 * Shows rewarded video ads either right away or through a preload that keeps the ad object for a
 * later showAd. Both paths pass the SDK events to the same optional callbacks and report views and
 * clicks through reportAdShow and reportAdClick. preloadFlag is the state shared by preloadAd,
 * showAd and prepared: the preload callbacks set a bit, and showAd reads the flag and then clears
 * it. Assign the callbacks before loading, and call preloadAd before showAd; without a finished
 * preload, showAd only fires onShowLoadedAdFailed.
 */
package com.welsatec.bytefun.ad.data

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.welsatec.bytefun.ad.AdParam
import com.welsatec.bytefun.ad.AdResource
import com.welsatec.bytefun.ad.logErrorQQ
import com.welsatec.bytefun.ad.logErrorTT
import com.welsatec.bytefun.ad.logPreloadQQ
import com.welsatec.bytefun.ad.logPreloadTT
import com.welsatec.bytefun.ad.reportAdClick
import com.welsatec.bytefun.ad.reportAdShow
import com.welsatec.bytefun.base.BaseApp
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * Wraps one rewarded video slot for two ad SDKs, chosen by adParam.resource: GDT uses
 * RewardVideoAD, Toutiao uses TTAdNative; any other value does nothing. It offers either an
 * immediate load-and-show or a preload followed by showAd.
 */
class RewardVideoAdWrapper(override val adParam: AdParam, val scene: String? = null) : AdWrapper() {

    /**
     * Set by preloadAd as soon as the GDT object is built, before loading finishes; showAd uses it
     * only when bit 0b01 is set.
     */
    private var cachedQQAd: RewardVideoAD? = null
    /**
     * Assigned in preloadAd's Toutiao load callback and read by showAd only when bit 0b10 is set;
     * a new preloadAd leaves it in place until a new load arrives.
     */
    private var cachedTTAd: TTRewardVideoAd? = null

    /**
     * Each callback is invoked from an SDK listener, and null means the event is ignored;
     * onAdLoadSucceed and onAdLoadFailed fire only on the loadAndShowAd path, because preloadAd
     * reports load state through preloadFlag instead.
     */
    var onAdLoadSucceed: (() -> Unit)? = null
    var onAdLoadFailed: (() -> Unit)? = null
    var onAdShowSucceed: (() -> Unit)? = null
    var onAdClosed: (() -> Unit)? = null
    /**
     * For GDT this fires on every onReward event; for Toutiao it fires only when rewardVerify is
     * true.
     */
    var onReward: (() -> Unit)? = null
    /**
     * Fired by showAd when the bit for the selected resource is not set.
     */
    var onShowLoadedAdFailed: (() -> Unit)? = null

    // Bit 0b01: QQ ad cached, bit 0b10: TT ad loaded
    private var preloadFlag = 0

    /**
     * Builds a new ad and shows it as soon as it loads; nothing is cached and preloadFlag is
     * untouched, so this path does not affect showAd or prepared.
     */
    fun loadAndShowAd(activity: Activity) {
        when (adParam.resource) {
            AdResource.AD_GDT -> {
                // Declared before assignment so the listener's onADLoad can reach the object being
                // built; if the listener ran during the constructor, ad would still be null and
                // the safe call would skip the show.
                var ad: RewardVideoAD? = null
                ad = RewardVideoAD(activity, adParam.adsId, object : RewardVideoADListener {
                    override fun onADLoad() {
                        // Shows on onADLoad without waiting for onVideoCached, unlike the preload
                        // path, which treats only the cached video as ready.
                        onAdLoadSucceed?.invoke()
                        ad?.showAD(activity)
                    }

                    override fun onVideoCached() {}

                    override fun onADShow() {}

                    // Exposure, not onADShow, is the event reported as a show and passed to
                    // onAdShowSucceed.
                    override fun onADExpose() {
                        reportAdShow(adParam)
                        onAdShowSucceed?.invoke()
                    }

                    override fun onReward(p0: MutableMap<String, Any>?) {
                        onReward?.invoke()
                    }

                    override fun onADClick() {
                        reportAdClick(adParam)
                    }

                    override fun onVideoComplete() {}

                    override fun onADClose() {
                        onAdClosed?.invoke()
                    }

                    // Any error this listener receives invokes onAdLoadFailed before it is logged.
                    override fun onError(p0: AdError?) {
                        onAdLoadFailed?.invoke()
                        logErrorQQ(this@RewardVideoAdWrapper, p0)
                    }

                })
                ad.loadAD()
            }

            AdResource.AD_TOUTIAO -> {
                // These slot settings are the same as the ones built in preloadAd, so both paths
                // request the same ad shape.
                val adSlot = AdSlot.Builder()
                    .setCodeId(adParam.adsId) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(500f, 500f)
                    .setUserID("") //用户id,必传参数
                    .setMediaExtra("media_extra") //附加参数，可选
                    .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build()
                // A new TTAdNative is created on every call from BaseApp's application instance;
                // the activity is only used later to show the ad.
                val ttAdNative: TTAdNative =
                    TTAdManagerHolder.get(adParam.appId).createAdNative(BaseApp.instance)
                ttAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                    override fun onError(p0: Int, p1: String?) {
                        onAdLoadFailed?.invoke()
                        logErrorTT(this@RewardVideoAdWrapper, p0, p1)
                    }

                    override fun onRewardVideoCached() {}

                    // The interaction listener is attached before showRewardVideoAd so that show,
                    // click, close and reward events are caught; a null p0 still counts as a load
                    // success but shows nothing.
                    override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {
                        onAdLoadSucceed?.invoke()
                        p0?.setRewardAdInteractionListener(object :
                            TTRewardVideoAd.RewardAdInteractionListener {
                            override fun onAdShow() {
                                reportAdShow(adParam)
                                onAdShowSucceed?.invoke()
                            }

                            override fun onAdVideoBarClick() {
                                reportAdClick(adParam)
                            }

                            override fun onAdClose() {
                                onAdClosed?.invoke()
                            }

                            override fun onVideoComplete() {}

                            override fun onRewardVerify(
                                rewardVerify: Boolean,
                                rewardAmount: Int,
                                rewardName: String?,
                                errorCode: Int,
                                errorMsg: String?
                            ) {
                                // Reward amount, name and error details are ignored; only the
                                // verification result decides.
                                if(rewardVerify) {
                                    onReward?.invoke()
                                }
                            }

                            override fun onSkippedVideo() {}

                            override fun onVideoError() {}

                        })
                        p0?.showRewardVideoAd(activity)
                    }
                })
            }
        }
    }

    /**
     * Clearing the flag first means no earlier preload can be shown until the new load sets its
     * bit again.
     */
    fun preloadAd(activity: Activity) {
        preloadFlag = 0
        when (adParam.resource) {
            AdResource.AD_GDT -> {
                val ad = RewardVideoAD(activity, adParam.adsId, object : RewardVideoADListener {
                    override fun onADLoad() {}

                    // GDT counts as ready only once the video is cached, not at onADLoad, so
                    // showAd waits for the cached video.
                    override fun onVideoCached() {
                        preloadFlag = preloadFlag or 0b01
                        logPreloadQQ(this@RewardVideoAdWrapper)
                    }

                    override fun onADShow() {}

                    override fun onADExpose() {
                        reportAdShow(adParam)
                        onAdShowSucceed?.invoke()
                    }

                    override fun onReward(p0: MutableMap<String, Any>?) {
                        onReward?.invoke()
                    }

                    override fun onADClick() {
                        reportAdClick(adParam)
                    }

                    override fun onVideoComplete() {}

                    override fun onADClose() {
                        onAdClosed?.invoke()
                    }

                    // Preload errors are only logged and no callback fires; the bit stays clear,
                    // so a later showAd goes to onShowLoadedAdFailed.
                    override fun onError(p0: AdError?) {
                        logErrorQQ(this@RewardVideoAdWrapper, p0)
                    }

                })
                // Stored before loadAD so that showAd can reach the object once onVideoCached sets
                // its bit.
                cachedQQAd = ad
                ad.loadAD()
            }

            AdResource.AD_TOUTIAO -> {
                val adSlot = AdSlot.Builder()
                    .setCodeId(adParam.adsId) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(500f, 500f)
                    .setUserID("") //用户id,必传参数
                    .setMediaExtra("media_extra") //附加参数，可选
                    .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build()
                // Same slot settings and TTAdNative creation as in loadAndShowAd.
                val ttAdNative: TTAdNative =
                    TTAdManagerHolder.get(adParam.appId).createAdNative(BaseApp.instance)
                ttAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                    override fun onError(p0: Int, p1: String?) {
                        logErrorTT(this@RewardVideoAdWrapper, p0, p1)
                    }

                    override fun onRewardVideoCached() {}

                    // Bit 0b10 is set whenever this callback runs, whether p0 is null or not;
                    // showAd then calls showRewardVideoAd through a safe call on whatever was
                    // stored.
                    override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {
                        preloadFlag = preloadFlag or 0b10
                        logPreloadTT(this@RewardVideoAdWrapper)
                        cachedTTAd = p0
                        cachedTTAd?.setRewardAdInteractionListener(object :
                            TTRewardVideoAd.RewardAdInteractionListener {
                            override fun onAdShow() {
                                reportAdShow(adParam)
                                onAdShowSucceed?.invoke()
                            }

                            override fun onAdVideoBarClick() {
                                reportAdClick(adParam)
                            }

                            override fun onAdClose() {
                                onAdClosed?.invoke()
                            }

                            override fun onVideoComplete() {}

                            override fun onRewardVerify(
                                rewardVerify: Boolean,
                                rewardAmount: Int,
                                rewardName: String?,
                                errorCode: Int,
                                errorMsg: String?
                            ) {
                                if(rewardVerify) {
                                    onReward?.invoke()
                                }
                            }

                            override fun onSkippedVideo() {}

                            override fun onVideoError() {}

                        })
                    }
                })
            }
        }
    }

    /**
     * After a Toutiao preload succeeds, preloadFlag is 0b10, and 0b10 and 0b10 equals 0b10, so the
     * cached ad is shown; for GDT only bit 0b01 is tested, so a set Toutiao bit does not count.
     */
    fun showAd(activity: Activity) {
        when (adParam.resource) {
            AdResource.AD_GDT -> {
                if ((preloadFlag and 0b01) == 0b01) {
                    cachedQQAd?.showAD(activity)
                } else {
                    onShowLoadedAdFailed?.invoke()
                }
            }

            AdResource.AD_TOUTIAO -> {
                if ((preloadFlag and 0b10) == 0b10) {
                    cachedTTAd?.showRewardVideoAd(activity)
                } else {
                    onShowLoadedAdFailed?.invoke()
                }
            }
        }
        // The reset runs on every branch, so each preload serves at most one showAd, and a second
        // call without a new preload fires onShowLoadedAdFailed.
        preloadFlag = 0
    }

    /**
     * True when either bit is set, whichever SDK adParam selects; for example, 0b01 > 0 is true.
     * It becomes false again after showAd or when preloadAd starts.
     */
    fun prepared(): Boolean {
        return preloadFlag > 0
    }
}
