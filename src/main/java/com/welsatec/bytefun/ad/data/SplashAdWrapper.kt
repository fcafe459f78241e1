/*
 * Loads and shows one splash ad from one of two ad SDKs, picked by adParam.resource, into a
 * caller-supplied container, then runs its own countdown once the ad is on screen. A Handler on
 * the constructing thread's looper lowers time by one step per message and reports seconds left
 * and progress through callbacks. The ticker lifecycle observer starts, pauses and resumes that
 * message chain with the owner. Callers set the callback properties before calling loadAndShowAd,
 * and onAdEnd fires when time reaches zero.
 */
package com.welsatec.bytefun.ad.data

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.welsatec.bytefun.ad.AdParam
import com.welsatec.bytefun.ad.AdResource
import com.welsatec.bytefun.ad.logErrorQQ
import com.welsatec.bytefun.ad.logErrorTT
import com.welsatec.bytefun.ad.logPrefix
import com.welsatec.bytefun.ad.reportAdClick
import com.welsatec.bytefun.ad.reportAdShow
import com.welsatec.bytefun.FzApp
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * 开屏广告
 */
class SplashAdWrapper(
    override val adParam: AdParam,
    private val lifecycleOwner: LifecycleOwner,
    val scene: String? = null
) : AdWrapper() {
    /**
     * Optional callbacks the caller sets before loadAndShowAd; they are invoked from the SDK
     * listeners or the countdown handler.
     */
    var onAdFailed: (() -> Unit)? = null
    var onAdEnd: (() -> Unit)? = null
    var onAdShow: (() -> Unit)? = null
    var onAdClick: (() -> Unit)? = null
    /**
     * onAdTickTime receives the whole seconds left as text and onAdProgress receives the elapsed
     * percentage as text, both from handleMessage.
     */
    var onAdTickTime: ((String) -> Unit)? = null
    var onAdProgress: ((String) -> Unit)? = null
    /**
     * Marks countdown messages so that removeMessages cancels only pending ticks.
     */
    val MSG_TICK = 217863
    /**
     * Countdown length and step in milliseconds: 4100 / 50 gives 82 decrements, and the message
     * after the last one fires onAdEnd.
     */
    val TIME_MAX = 4100L
    val TIME_TICK = 50L
    /**
     * Milliseconds left; it only goes down here or is forced to 0 by GDT dismissal, and nothing in
     * this class resets it, so each wrapper counts down once.
     */
    var time = TIME_MAX

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * the wrapper must be built on a thread with a Looper, normally the main thread, for ticks to
     * run.
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == MSG_TICK) {
                // Testing <= 0 rather than == 0 also catches GDT dismissal, which sets time to 0
                // at any moment; the observer is removed so that a later resume cannot restart
                // ticking.
                if (time <= 0) {
                    // 时间结束
                    removeMessages(MSG_TICK)
                    lifecycleOwner.lifecycle.removeObserver(ticker)
                    onAdEnd?.invoke()
                } else {
                    // 时间继续
                    time -= TIME_TICK
                    // Seconds are reported only on exact thousands: starting from 4100 the ticks
                    // land on 4000, 3000, 2000, 1000 and 0, giving "4" down to "0", and 4100
                    // itself is never reported.
                    if (time % 1000 == 0L) {
                        onAdTickTime?.invoke((time / 1000).toInt().toString())
                    }
                    // Elapsed share as an integer percent: at time 4050 it is 50*100/4100 ≈ 1.2,
                    // truncated to "1", and at 0 it is "100".
                    onAdProgress?.invoke(((TIME_MAX - time) * 100f / TIME_MAX).toInt().toString())
                    // Each tick schedules the next, so the chain stops only when the end branch
                    // skips this or the ticker removes pending messages.
                    sendEmptyMessageDelayed(MSG_TICK, TIME_TICK)
                }
            }
        }
    }

    /**
     * Ties the countdown to the owner's lifecycle: it stops on ON_PAUSE and ON_DESTROY and
     * continues on ON_RESUME from the remaining time, so time spent in the background is not
     * counted.
     */
    val ticker = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                handler.sendEmptyMessage(MSG_TICK)
            }

            Lifecycle.Event.ON_PAUSE -> {
                handler.removeMessages(MSG_TICK)
            }

            Lifecycle.Event.ON_DESTROY -> {
                handler.removeMessages(MSG_TICK)
            }

            else -> {}
        }
    }

    /**
     * Adding the observer while the owner is already resumed makes the lifecycle replay events up
     * to ON_RESUME, which starts ticking at once; otherwise ticking begins at the next resume.
     */
    private fun timeTick() {
        lifecycleOwner.lifecycle.addObserver(ticker)
    }

    /**
     * 展示时调用这个
     */
    fun loadAndShowAd(activity: Activity, skipView: View, container: ViewGroup) {
        // Both SDK branches call onAdFailed on load errors, leaving what happens next to the
        // caller.
        when (adParam.resource) {
            AdResource.AD_TOUTIAO -> {
                // Requests a 1080x1920 image for the configured code id, with deep links allowed.
                val adSlot =
                    AdSlot.Builder().setCodeId(adParam.adsId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
                        .build()
                val adNativeLoader =
                    TTAdManagerHolder.get(adParam.appId).createAdNative(FzApp.instance)
                // The 3000 argument is the SDK's load wait limit in milliseconds; running out of
                // it arrives as onTimeout.
                adNativeLoader.loadSplashAd(
                    adSlot, object : TTAdNative.SplashAdListener {
                        @MainThread
                        @UiThread
                        override fun onError(code: Int, message: String?) {
                            logErrorTT(this@SplashAdWrapper, code, message)
                            onAdFailed?.invoke()
                        }

                        @MainThread
                        @UiThread
                        override fun onTimeout() {
                            onAdFailed?.invoke()
                        }

                        @MainThread
                        @UiThread
                        override fun onSplashAdLoad(ad: TTSplashAd?) {
                            // The skip view is shown only after an ad has loaded, so it never sits
                            // over an empty container.
                            skipView.visibility = View.VISIBLE
                            ad?.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                                override fun onAdClicked(view: View?, type: Int) {
                                    onAdClick?.invoke()
                                    reportAdClick(adParam)
                                }

                                override fun onAdShow(view: View?, type: Int) {
                                    timeTick()
                                    onAdShow?.invoke()
                                    reportAdShow(adParam)
                                }

                                override fun onAdSkip() {}

                                override fun onAdTimeOver() {}
                            })
                            // setNotAllowSdkCountdown is called and onAdSkip/onAdTimeOver are
                            // empty, so onAdEnd comes only from this wrapper's countdown.
                            ad?.setNotAllowSdkCountdown()
                            val adView = ad?.splashView
                            // Clears the container first so it holds only the splash view.
                            container.removeAllViews()
                            container.addView(adView)
                        }
                    }, 3000
                )
            }

            AdResource.AD_GDT -> {
                // GDT takes the skip view directly and 3000 as its fetch wait limit;
                // fetchAndShowIn loads and renders into the container in one call.
                SplashAD(
                    activity,
                    skipView,
                    adParam.adsId,
                    object : SplashADListener {
                        @UiThread
                        @MainThread
                        override fun onADDismissed() {
                            // Setting time to 0 makes the next tick take the end branch and fire
                            // onAdEnd; if ticking is paused, that happens after the next resume.
                            time = 0
                        }

                        @UiThread
                        @MainThread
                        override fun onNoAD(error: AdError?) {
                            logErrorQQ(this@SplashAdWrapper, error)
                            onAdFailed?.invoke()
                        }

                        @UiThread
                        @MainThread
                        override fun onADPresent() {
                            // Presentation starts the countdown and the caller's onAdShow, while
                            // the show report waits for onADExposure.
                            skipView.visibility = View.VISIBLE
                            onAdShow?.invoke()
                            timeTick()
                        }

                        @MainThread
                        @UiThread
                        override fun onADClicked() {
                            onAdClick?.invoke()
                            reportAdClick(adParam)
                        }

                        @MainThread
                        @UiThread
                        override fun onADTick(millisUntilFinished: Long) {}

                        @MainThread
                        @UiThread
                        override fun onADExposure() {
                            reportAdShow(adParam)
                        }

                        @MainThread
                        @UiThread
                        override fun onADLoaded(expireTimestamp: Long) {}


                    },
                    3000
                ).fetchAndShowIn(container)
            }

            else -> {
                // Any other resource has no ad to show, so it ends as a failed load.
                Log.e("告广config", logPrefix(this) + " AdParam.source配置错误!")
                onAdFailed?.invoke()
            }
        }
    }
}
