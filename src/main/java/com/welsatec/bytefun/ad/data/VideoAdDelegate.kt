/*
 * Routes video-ad calls by adParam.adType: type 5 gets a FullVideoAdWrapper and type 9 a
 * RewardVideoAdWrapper, created once in init. Every method and callback setter forwards to
 * whichever wrapper exists. For any other type no wrapper is made, the calls do nothing and
 * prepared returns false. Callbacks can be set at any time after construction, because the wrapper
 * already exists by then.
 */
package com.welsatec.bytefun.ad.data

import android.app.Activity
import com.welsatec.bytefun.ad.AdParam

/**
 * 视频广告相关
 * @param adParam 广告的参数
 */
class VideoAdDelegate(
    val adParam: AdParam
) {
    /**
     * At most one of these is non-null, fixed by adType in init; both stay null for other types.
     */
    var reward_wrapper: RewardVideoAdWrapper? = null
    var full_wrapper: FullVideoAdWrapper? = null

    init {
        when (adParam.adType) {
            5 -> {
                full_wrapper = FullVideoAdWrapper(adParam)
            }

            9 -> {
                reward_wrapper = RewardVideoAdWrapper(adParam)
            }

            else -> {}
        }
    }

    /**
     * 预加载广告
     */
    fun preloadAd(activity: Activity) {
        // Uses the same 5/9 routing as init, so the call reaches the wrapper that was created.
        when (adParam.adType) {
            5 -> {
                full_wrapper?.preloadAd(activity)
            }

            9 -> {
                reward_wrapper?.preloadAd(activity)
            }

            else -> {}
        }
    }

    /**
     * 展示已loaded的广告
     */
    fun showAd(activity: Activity) {
        when (adParam.adType) {
            5 -> {
                full_wrapper?.showAd(activity)
            }

            9 -> {
                reward_wrapper?.showAd(activity)
            }

            else -> {}
        }
    }

    /*
    广告状态
     */
    var onAdLoadSucceed: (() -> Unit)? = null
        set(value) {
            // These setters only forward to the wrapper and never store into the backing field, so
            // reading these properties here returns null; for other adTypes the value is dropped.
            when (adParam.adType) {
                5 -> {
                    full_wrapper?.onAdLoadSucceed = value
                }

                9 -> {
                    reward_wrapper?.onAdLoadSucceed = value
                }

                else -> {}
            }
        }
    var onAdLoadFailed: (() -> Unit)? = null
        set(value) {
            when (adParam.adType) {
                5 -> {
                    full_wrapper?.onAdLoadFailed = value
                }

                9 -> {
                    reward_wrapper?.onAdLoadFailed = value
                }

                else -> {}
            }
        }
    var onAdClosed: (() -> Unit)? = null
        set(value) {
            when (adParam.adType) {
                5 -> {
                    full_wrapper?.onAdClosed = value
                }

                9 -> {
                    reward_wrapper?.onAdClosed = value
                }

                else -> {}
            }
        }
    var onAdShowSucceed: (() -> Unit)? = null
        set(value) {
            when (adParam.adType) {
                5 -> {
                    full_wrapper?.onAdShowSucceed = value
                }

                9 -> {
                    reward_wrapper?.onAdShowSucceed = value
                }

                else -> {}
            }
        }

    var onShowLoadedAdFailed: (() -> Unit)? = null
        set(value) {
            when (adParam.adType) {
                5 -> {
                    full_wrapper?.onShowLoadedAdFailed = value
                }

                9 -> {
                    reward_wrapper?.onShowLoadedAdFailed = value
                }

                else -> {}
            }
        }

    fun loadAndShowAd(activity: Activity) {
        // For adTypes other than 5 and 9 this does nothing and no callback runs.
        when (adParam.adType) {
            5 -> {
                full_wrapper?.loadAndShowAd(activity)
            }

            9 -> {
                reward_wrapper?.loadAndShowAd(activity)
            }

            else -> {}
        }
    }

    fun prepared(): Boolean {
        // == true turns a missing wrapper into false, and any type other than 5 or 9 returns
        // false.
        return when (adParam.adType) {
            5 -> {
                full_wrapper?.prepared() == true
            }

            9 -> {
                reward_wrapper?.prepared() == true
            }

            else -> {
                false
            }
        }
    }
}
