/*
 * Presents a settings dialog that back press cannot close, with three toggles (background music,
 * auto play, recommendations), a notification-settings shortcut and a logout button. Each toggle
 * flips its flag in AppConfigSp, then hands the new value to a host callback if that toggle has
 * one and one is set. It then redraws the switches from the stored flags and logs an open or close
 * event. The push rows open a system settings screen chosen by device brand and SDK level, started
 * for result with request code 109 so the host activity gets the return. Logout clears the stored
 * token and ends the process.
 */
package com.welsatec.bytefun.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welsatec.bytefun.base.dialog.AbsDialog
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.databinding.SettingBinding
import com.welsatec.bytefun.utils.AppConfigSp
import com.welsatec.bytefun.utils.PhoneUtils
import kotlin.system.exitProcess

class SettingDialog: AbsDialog() {

    lateinit var binding: SettingBinding

    /**
     * Set by the host to react to the music toggle, and called with the value just stored.
     */
    var onSwitchBGM: ((on: Boolean) -> Unit) ?= null

    var onSwitchAutoPlay: ((on: Boolean) -> Unit) ?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingBinding.inflate(inflater, container, false)
        // Back press and outside taps won't close the dialog, leaving btnClose as the way to
        // dismiss it.
        isCancelable = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Syncs the switches from the stored flags before any click, so the dialog opens showing
        // the saved values.
        invalidateSwitches()

        binding.btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.switchMusic.setOnClickListener {
            AppConfigSp.bgmOn = !AppConfigSp.bgmOn
            // The callback gets the flag after the flip, e.g. a stored false becomes true and true
            // is passed.
            onSwitchBGM ?.invoke(AppConfigSp.bgmOn)
            // Redraws all three switches, not just this one, from AppConfigSp.
            invalidateSwitches()

            if (AppConfigSp.bgmOn) {
                Mob.click(mContext, "click_setting_open_bgm")
            } else {
                Mob.click(mContext, "click_setting_close_bgm")
            }
        }

        binding.switchAutoPlay.setOnClickListener {
            AppConfigSp.autoPlay = !AppConfigSp.autoPlay
            onSwitchAutoPlay ?.invoke(AppConfigSp.autoPlay)
            invalidateSwitches()

            if (AppConfigSp.autoPlay) {
                Mob.click(mContext, "click_setting_open_auto_play")
            } else {
                Mob.click(mContext, "click_setting_close_auto_play")
            }
        }

        binding.switchReco.setOnClickListener {
            // Unlike the music and auto-play toggles, no callback reports this change to the host.
            AppConfigSp.reco = !AppConfigSp.reco
            invalidateSwitches()

            if (AppConfigSp.reco) {
                Mob.click(mContext, "click_setting_open_reco")
            } else {
                Mob.click(mContext, "click_setting_close_reco")
            }
        }

        binding.tvPush.setOnClickListener {
            // activity!! needs the dialog to still be attached to an activity when tapped, or it
            // throws.
            gotoNotificationSetting(activity!!, 109)
        }

        binding.icPush.setOnClickListener {
            gotoNotificationSetting(activity!!, 109)
        }

        binding.btnLogout.setOnClickListener {
            // The token is cleared first because nothing after exitProcess(0) runs.
            FzPref.token = ""
            exitProcess(0)
        }

    }

    /**
     * Mirrors the three stored flags onto the views' selected state; each toggle handler calls it
     * after writing its flag.
     */
    private fun invalidateSwitches() {
        binding.switchMusic.isSelected = AppConfigSp.bgmOn
        binding.switchAutoPlay.isSelected = AppConfigSp.autoPlay
        binding.switchReco.isSelected = AppConfigSp.reco
    }

    /**
     * Opens this app's details page in system settings; gotoNotificationSetting uses it for oppo
     * and vivo instead of the notification screen.
     */
    private fun ovAppDetailIntent(mActivity: Activity, requestCode: Int) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.parse("package:" + mActivity.packageName)
        mActivity.startActivityForResult(intent, requestCode)
    }

    /**
     * Tries a screen chosen by SDK level; any exception falls back to the app details page, and a
     * failure there is only printed.
     */
    private fun notificationSetting(mActivity: Activity, requestCode: Int) {
        val packageName: String = PhoneUtils.getPackageName(mActivity)
        val uid = mActivity.applicationInfo.uid
        try {
            // On Lollipop and later this branch is taken, so the KITKAT and plain Settings
            // branches only run on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid)
                // Also passes the package and uid under the plain keys app_package and app_uid,
                // next to the Settings extras.
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", uid)
                mActivity.startActivityForResult(intent, requestCode)
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + PhoneUtils.getPackageName(mActivity))
                mActivity.startActivityForResult(intent, requestCode)
            } else {
                val intent = Intent(Settings.ACTION_SETTINGS)
                mActivity.startActivityForResult(intent, requestCode)
            }
        } catch (e: Exception) {
            Log.d("SettingDialog", "notificationSetting: ${e.message}")
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // fromParts builds the same package: URI that the parse calls above build from a
            // string.
            intent.data = Uri.fromParts("package", mActivity.packageName, null)
            try {
                mActivity.startActivityForResult(intent, requestCode)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Picks the screen by brand, compared case-insensitively: oppo and vivo get the app details
     * page, any other brand the notification flow.
     */
    private fun gotoNotificationSetting(mActivity: Activity, requestCode: Int) {
        val deviceBrand = PhoneUtils.getDeviceBrand()
        // A null or empty brand opens no screen at all.
        if (!TextUtils.isEmpty(deviceBrand)) {
            if (deviceBrand.equals("oppo", ignoreCase = true)) { // oppo
                ovAppDetailIntent(mActivity, requestCode) //跳转oppo的二级页面
            } else if (deviceBrand.equals("vivo", ignoreCase = true)) { // vivo
                ovAppDetailIntent(mActivity, requestCode) //跳转vivo的二级页面
            } else {
                notificationSetting(mActivity, requestCode)
            }
        }
    }

}
