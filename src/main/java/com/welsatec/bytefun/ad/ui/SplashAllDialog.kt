/*
 * Runs a two-stage splash ad sequence inside a dialog fragment. Stage A tries a splash ad for
 * codeA and falls back to a native ad for codeABackup, then stage B does the same with codeB and
 * codeBBackup; each wrapper's failure, end or click callback hands control to the next step. The
 * codes come from the fragment arguments built by newInstance and are turned into an AdParam
 * through toAdConfig and toAdParam before a wrapper loads them. One shared `time` counter, the
 * handler and the tickerA/tickerB lifecycle observers drive a countdown that pauses with the
 * lifecycle and moves the flow on at zero, while a seven-second coroutine closes the dialog
 * independently.
 */
package com.welsatec.bytefun.ad.ui

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.welsatec.bytefun.R
import com.welsatec.bytefun.ad.AdParam
import com.welsatec.bytefun.ad.AdResource
import com.welsatec.bytefun.ad.toAdConfig
import com.welsatec.bytefun.ad.toAdParam
import com.welsatec.bytefun.ad.data.NativeAdWrapper
import com.welsatec.bytefun.ad.data.SplashAdWrapper
import com.welsatec.bytefun.base.dialog.AbsDialog
import com.welsatec.bytefun.config.gone
import com.welsatec.bytefun.config.onSingleClick
import com.welsatec.bytefun.config.visible
import com.welsatec.bytefun.databinding.DialogSplashAllBinding
import com.welsatec.bytefun.utils.NetworkUtils
import com.qq.e.ads.nativ.widget.NativeAdContainer

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class SplashAllDialog : AbsDialog(), AdUI {

    lateinit var binding: DialogSplashAllBinding
    /**
     * Ad codes for the A splash, its native fallback, the B splash and its fallback, read from
     * arguments in onViewCreated; a null codeA or codeABackup makes that step fall through to the
     * next one.
     */
    private var codeA: String? = null
    private var codeABackup: String? = null
    private var codeB: String? = null
    private var codeBBackup: String? = null


    /**
     * 超时计时
     */
    private var dismissOnTimeOut:Job? = null
    /**
     * Called instead of dismissing when the device is offline, when showCouple is false, or when
     * the B splash ends; when it is null those paths dismiss the dialog.
     */
    var onSplashCompleted: (()->Unit)? = null
    /**
     * Countdown in milliseconds shared by both stages; timeTick sets it to TIME_MAX and each
     * handler tick takes TIME_TICK off it.
     */
    var time = 0L
    /**
     * Message codes for the stage A and stage B ticks; they also select the stage passed to
     * timeTick.
     */
    val MSG_TICK_BACKUP_A = 89757
    val MSG_TICK_BACKUP_B = 89758
    /**
     * Starting from 5100 with 50 ms steps, the label first reads 5s once time reaches 5000, then
     * 4s and so on down to 0s, and the tick after reaching 0 ends the stage, about 5.1 s in all.
     */
    val TIME_MAX = 5100L
    val TIME_TICK = 50L
    /**
     * Whether stage B runs at all; false makes showB complete the flow right away.
     */
    private var showCouple = true
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the dialog. Each message is one 50 ms tick of the active stage and reposts itself
     * until time is used up.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                MSG_TICK_BACKUP_A -> {
                    val skip_view = binding.vNa1.root.findViewById<TextView>(R.id.skip_view)
                    // At zero stage A stops rescheduling and drops its observer so a later resume
                    // cannot restart it, then hands over to stage B.
                    if (time <= 0) {
                        removeMessages(MSG_TICK_BACKUP_A)
                        this@SplashAllDialog.lifecycle.removeObserver(tickerA)
                        showB("替补A完成")
                        return
                    }
                    time -= TIME_TICK
                    // The label changes only on whole seconds, e.g. time 3000 shows "3s | 跳过".
                    if (time % 1000 == 0L) {
                        skip_view?.text = "${(time / 1000).toInt()}s | 跳过"
                    }
                    sendEmptyMessageDelayed(MSG_TICK_BACKUP_A, TIME_TICK)
                }
                MSG_TICK_BACKUP_B -> {
                    val skip_view = binding.vNa2.root.findViewById<TextView>(R.id.skip_view)
                    // When stage B runs out the dialog is dismissed directly, without calling
                    // onSplashCompleted.
                    if (time <= 0) {
                        removeMessages(MSG_TICK_BACKUP_B)
                        this@SplashAllDialog.lifecycle.removeObserver(tickerB)
                        dismissAllowingStateLoss()
                        return
                    }
                    time -= TIME_TICK
                    if (time % 1000 == 0L) {
                        skip_view?.text = "${(time / 1000).toInt()}s | 跳过"
                    }
                    sendEmptyMessageDelayed(MSG_TICK_BACKUP_B, TIME_TICK)
                }
                else -> {}
            }
        }
    }
    /**
     * Ties stage A's ticking to the lifecycle: a pause removes pending ticks and a resume posts
     * one, so `time` continues from where it stopped instead of restarting. LifecycleRegistry
     * replays events up to the current state when an observer is added, so adding this while
     * resumed starts the countdown at once.
     */
    val tickerA = LifecycleEventObserver { source, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                handler.removeMessages(MSG_TICK_BACKUP_A)
            }
            Lifecycle.Event.ON_RESUME -> {
                handler.sendEmptyMessage(MSG_TICK_BACKUP_A)
            }
            Lifecycle.Event.ON_DESTROY -> {
                handler.removeMessages(MSG_TICK_BACKUP_A)
            }
            else -> {}
        }
    }
    /**
     * Same lifecycle binding as tickerA, applied to stage B's tick messages.
     */
    val tickerB = LifecycleEventObserver { source, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                handler.removeMessages(MSG_TICK_BACKUP_B)
            }
            Lifecycle.Event.ON_RESUME -> {
                handler.sendEmptyMessage(MSG_TICK_BACKUP_B)
            }
            Lifecycle.Event.ON_DESTROY -> {
                handler.removeMessages(MSG_TICK_BACKUP_B)
            }
            else -> {}
        }
    }


    /**
     * 生活周期
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Drops the title bar; a window feature has to be requested before the dialog's content is
        // set, so this comes before inflating.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogSplashAllBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        codeA = arguments?.getString("codeA")
        codeABackup = arguments?.getString("codeABackup")
        codeB =  arguments?.getString("codeB")
        codeBBackup = arguments?.getString("codeBBackup")
        // True when arguments are missing or the flag is true; a bundle without the key reads
        // false, because getBoolean defaults to false.
        showCouple = arguments?.getBoolean("showCouple") != false

        // Without a network no ad is attempted and the splash completes immediately.
        val isNetworkConnected = NetworkUtils.isNetworkConnected(mContext)
        Log.d("SplashAllDialog", "isNetworkConnected: $isNetworkConnected")
        if (isNetworkConnected) {
            showA()
            dismissOnTimeOut?.cancel()
            // Any earlier timer is cancelled first so only one runs; launchWhenStarted runs the
            // dismissal only while the fragment is at least STARTED.
            dismissOnTimeOut = lifecycleScope.launchWhenStarted {
                delay(7000)
                Log.w("告广ui", "splash dialog --> 超时关闭")
                dismissAllowingStateLoss()
            }
        } else {
            // invoke() returns Unit, so the elvis branch dismisses only when no callback is set.
            onSplashCompleted?.invoke() ?: this.dismissAllowingStateLoss()
        }
    }

    /**
     * Stops the seven-second auto dismissal; the ad sequence itself keeps running.
     */
    internal fun cancelTimeout(){
        dismissOnTimeOut?.cancel()
    }


    /**
     * 显示 A B
     */
    private fun showA(){ // 先看Fragment codeA是否为空
        // Stage A entry: a null code or a config that gives no AdParam falls back to showABackup.
        // On success only the splash view vSp is shown, and the wrapper sends a failure to the
        // backup and the end of the ad to stage B.
        if (codeA != null) {
            codeA?.toAdConfig { page_config ->
                val ad_param = page_config?.toAdParam()
                if (ad_param != null) {
                    binding.vSp.visible()
                    binding.vNa1.root.gone()
                    binding.vNa2.root.gone()
                    // 尝试展示主广告
                    SplashAdWrapper(ad_param, this, "splash A").also {
                        it.onAdFailed = { showABackup() }
                        it.onAdEnd = { showB("ShowSplashAdA") }
                        it.onAdShow = { cheatIsGoodSp(ad_param) }
                        it.onAdClick = { cancelCheatSp(ad_param) }
                        // Each tick report resets the shared countdown to TIME_MAX and registers
                        // tickerA.
                        it.onAdTickTime = {
                            timeTick(MSG_TICK_BACKUP_A)
                        }
                        // activity!! requires the dialog to be attached to an activity at this
                        // point, otherwise it throws.
                        it.loadAndShowAd(this.activity!!, binding.skipView, binding.adContainer)
                    }
                } else showABackup()
            }
        } else showABackup()
    }

    /**
     * Native fallback for stage A, shown in the vNa1 panel. The views are looked up before the
     * config is resolved so the callbacks can capture them; each stays null if the panel has no
     * view with that id.
     */
    internal fun showABackup(){ // 尝试展示替补广告一
        val gdt_container1: NativeAdContainer? = binding.vNa1.root.findViewById(R.id.gdt_container)
        val tv_ads_title1: TextView? = binding.vNa1.root.findViewById(R.id.tv_ads_title)
        val tv_ads_desc1: TextView? = binding.vNa1.root.findViewById(R.id.tv_ads_desc)
        val image_ads_cover1: ImageView? = binding.vNa1.root.findViewById(R.id.image_ads_cover)
        val ads_parent_layout1: View? = binding.vNa1.root.findViewById(R.id.ads_parent_layout)
        if (codeABackup != null) {
            codeABackup?.toAdConfig { page_config ->
                val ad_param = page_config?.toAdParam()
                if (ad_param != null) {
                    binding.vSp.gone()
                    binding.vNa1.root.visible()
                    binding.vNa2.root.gone()
                    NativeAdWrapper(ad_param).also {
                        it.onAdFailed = { showB("ShowSplashAdA Backup 1") }
                        // All three fields are hidden first, then each non-null one is shown.
                        // `view` ends on the last field present, so with an image the image takes
                        // the click; that view and the parent layout forward clicks to the GDT
                        // container, which is the view passed to bindAdToView.
                        it.onBindToView = { ad ->
                            var view: View? = null

                            tv_ads_title1?.gone()
                            tv_ads_desc1?.gone()
                            image_ads_cover1?.gone()

                            if (ad?.title != null){
                                view = tv_ads_title1
                                tv_ads_title1?.visible()
                                tv_ads_title1?.text = ad.title
                            }
                            if (ad?.desc != null){
                                view = tv_ads_desc1
                                tv_ads_desc1?.visible()
                                tv_ads_desc1?.text = ad.desc
                            }
                            if (ad?.imgUrl != null){
                                view = image_ads_cover1
                                image_ads_cover1?.visible()
                                image_ads_cover1?.let { cover ->
                                    Glide.with(cover).load(ad.imgUrl)
                                        .into(cover)
                                }
                            }
                            view?.setOnClickListener { gdt_container1?.performClick() }
                            ads_parent_layout1?.setOnClickListener { gdt_container1?.performClick() }
                            gdt_container1?.let { c -> ad.bindAdToView(mContext, c, null, null) }
                        }
                        // Showing the native ad starts stage A's countdown, whose end at zero
                        // moves on to stage B.
                        it.onAdShow = { timeTick(MSG_TICK_BACKUP_A) }
                        // Passing a non-null onSkip makes cancelCheatNa use vNa1's skip view, so
                        // tapping it moves to stage B.
                        it.onAdClick = { _ -> cancelCheatNa { showB("替补A完成") } }
                        it.loadAskCacheAndShowAd()
                    }
                } else showB("替补A失败")
            }
        } else showB("替补A失败")
    }

    /**
     * Stage B entry. With showCouple false it completes at once; otherwise it mirrors showA with
     * codeB, falls back to showBBackup, and a finished B splash ends the whole flow.
     */
    internal fun showB(reason: String){
        // Stage A's countdown ends here, so it does not share `time` with B's or call showB again.
        handler.removeMessages(MSG_TICK_BACKUP_A)
        lifecycle.removeObserver(tickerA)
        if (!showCouple){
            if (onSplashCompleted != null) {
                onSplashCompleted?.invoke()
            } else {
                this@SplashAllDialog.dismissAllowingStateLoss()
            }
            return
        }
        // A null codeB skips this block entirely, so no stage B ad is started from here.
        codeB?.toAdConfig { page_config ->
            val ad_param = page_config?.toAdParam()
            if (ad_param != null) {
                binding.vSp.visible()
                binding.vNa1.root.gone()
                binding.vNa2.root.gone()
                // 尝试展示主广告
                SplashAdWrapper(ad_param, this, "splash B").also {
                    it.onAdFailed = { showBBackup() }
                    it.onAdEnd = { onSplashCompleted?.invoke() ?: this@SplashAllDialog.dismissAllowingStateLoss() }
                    it.onAdShow = { cheatIsGoodSp(ad_param) }
                    it.onAdClick = { cancelCheatSp(ad_param) }
                    it.onAdTickTime = {
                        timeTick(MSG_TICK_BACKUP_B)
                    }
                    it.loadAndShowAd(this.activity!!, binding.skipView, binding.adContainer)
                }
            } else showBBackup()
        }
    }

    /**
     * Stage B's native fallback in the vNa2 panel, built like showABackup; it is the last step, so
     * its failure or a config without an AdParam dismisses the dialog.
     */
    internal fun showBBackup(){
        val gdt_container2: NativeAdContainer? = binding.vNa2.root.findViewById(R.id.gdt_container)
        val tv_ads_title2: TextView? = binding.vNa2.root.findViewById(R.id.tv_ads_title)
        val tv_ads_desc2: TextView? = binding.vNa2.root.findViewById(R.id.tv_ads_desc)
        val image_ads_cover2: ImageView? = binding.vNa2.root.findViewById(R.id.image_ads_cover)
        val ads_parent_layout2: View? = binding.vNa2.root.findViewById(R.id.ads_parent_layout)
        if (codeBBackup != null) {
            codeBBackup?.toAdConfig { page_config ->
                val ad_param = page_config?.toAdParam()
                if (ad_param != null) {
                    binding.vSp.gone()
                    binding.vNa1.root.gone()
                    binding.vNa2.root.visible()
                    NativeAdWrapper(ad_param).also {
                        it.onAdFailed = { this@SplashAllDialog.dismissAllowingStateLoss() }
                        it.onBindToView = { ad ->
                            var view: View? = null

                            tv_ads_title2?.gone()
                            tv_ads_desc2?.gone()
                            image_ads_cover2?.gone()

                            if (ad?.title != null){
                                view = tv_ads_title2
                                tv_ads_title2?.visible()
                                tv_ads_title2?.text = ad.title
                            }
                            if (ad?.desc != null){
                                view = tv_ads_desc2
                                tv_ads_desc2?.visible()
                                tv_ads_desc2?.text = ad.desc
                            }
                            if (ad?.imgUrl != null){
                                view = image_ads_cover2
                                image_ads_cover2?.visible()
                                image_ads_cover2?.let { cover ->
                                    Glide.with(cover).load(ad.imgUrl)
                                        .into(cover)
                                }
                            }
                            view?.setOnClickListener { gdt_container2?.performClick() }
                            ads_parent_layout2?.setOnClickListener { gdt_container2?.performClick() }
                            gdt_container2?.let { c -> ad.bindAdToView(mContext, c, null, null) }
                        }
                        // Starts stage B's countdown, which dismisses the dialog at zero.
                        it.onAdShow = { timeTick(MSG_TICK_BACKUP_B) }
                        // No onSkip is passed here, so cancelCheatNa uses vNa2's skip view and its
                        // click invokes no callback.
                        it.onAdClick = { _ -> cancelCheatNa() }
                        it.loadAskCacheAndShowAd()
                    }
                } else  {
                    this.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Restarts the shared countdown at TIME_MAX and attaches that stage's observer, whose replayed
     * ON_RESUME posts the first tick when the fragment is resumed. Any other `what` only resets
     * time.
     */
    internal fun timeTick(what: Int){
        time = TIME_MAX
        if (what == MSG_TICK_BACKUP_A){
            lifecycle.addObserver(tickerA)
        } else if (what == MSG_TICK_BACKUP_B){
            lifecycle.addObserver(tickerB)
        }
    }

    /**
     * Delegates to cancelCheatSp with the same arguments.
     */
    internal fun cheatIsGoodSp(adParam: AdParam, onSkip: (() -> Unit)? = null){
        cancelCheatSp(adParam, onSkip)
    }

    /**
     * Looks up skip_view inside the splash container vSp; the splash callbacks here pass no
     * onSkip, so a Toutiao tap invokes nothing.
     */
    internal fun cancelCheatSp(adParam: AdParam, onSkip: (() -> Unit)? = null){
        val skip_view: View? = binding.vSp.findViewById(R.id.skip_view)
        // Only GDT and Toutiao ads change the skip view; any other value leaves it as is.
        when (adParam.resource) {
            AdResource.AD_GDT -> skip_view?.clearAnimation()
            AdResource.AD_TOUTIAO -> skip_view?.onSingleClick {
                onSkip?.invoke()
            }
        }
    }

    /**
     * Delegates to cancelCheatNa unchanged.
     */
    internal fun cheatIsGoodNa(onSkip: (() -> Unit)? = null){
        cancelCheatNa(onSkip)
    }

    /**
     * The panel is chosen by onSkip: non-null means stage A's vNa1, null means stage B's vNa2,
     * matching the two native-ad click callbacks.
     */
    internal fun cancelCheatNa(onSkip: (() -> Unit)? = null){
        val skip_view: View? = if (onSkip != null) {
            binding.vNa1.root.findViewById(R.id.skip_view)
        } else {
            binding.vNa2.root.findViewById(R.id.skip_view)
        }
        skip_view?.onSingleClick {
            onSkip?.invoke()
        }
    }



    companion object {
        /**
         * Builds the fragment with the four codes, showCouple and scene in its arguments;
         * onViewCreated reads the codes and showCouple back under these same keys.
         */
        fun newInstance(codeA: String, codeABackup: String,
                        codeB: String, codeBBackup: String,
                        showCouple: Boolean = true,
                        scene: String? = null): SplashAllDialog {
            val args = Bundle()
            args.putString("codeA", codeA)
            args.putString("codeABackup", codeABackup)
            args.putString("codeB", codeB)
            args.putString("codeBBackup", codeBBackup)
            args.putBoolean("showCouple", showCouple)
            args.putString("scene", scene)
            val fragment = SplashAllDialog()
            fragment.arguments = args
            return fragment
        }
    }


}
