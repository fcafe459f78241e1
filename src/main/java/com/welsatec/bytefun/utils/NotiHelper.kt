/*
 * Checks and manages the app's notification permission and channels. isNotificationEnabled reports
 * the app-wide switch. isNotificationChannelEnabled also treats a missing channel, or one with no
 * importance, as off from Android 8.0. navigateNotificationSetting opens the system notification
 * screen for this package and falls back to the app details screen when that launch throws.
 * createChannelIfNotExist adds a channel at default importance only when the ID is absent.
 */
package com.welsatec.bytefun.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

object NotiHelper {

    /**
     * Channel IDs must stay stable: a new ID creates a fresh channel, and settings the user chose
     * for the old one no longer apply.
     */
    const val CHANNEL_ID_UPGRADE = "com.welsatec.bytefun_upgrade"
    const val CHANNEL_NAME_UPGRADE = "有新版本可用"
    const val CHANNEL_ID_WITHDRAW = "com.welsatec.bytefun_withdraw"
    const val CHANNEL_NAME_WITHDRAW = "提现机会通知"

    // 判断应用通知权限是否开启
    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    // 判断应用通知通道是否开启
    fun isNotificationChannelEnabled(context: Context, channelID: String): Boolean {
        // Channels exist only from API 26 (O); earlier versions have none to disable, so true is
        // returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val notificationManager = NotificationManagerCompat.from(context)
        val channel = notificationManager.getNotificationChannel(channelID)
        // IMPORTANCE_NONE is 0, so importance 0 or below means the channel is blocked, and null
        // means it was never created.
        if (channel == null || channel.importance <= 0) return false
        return true
    }

    // 跳转到应用通知设置
    fun navigateNotificationSetting(context: Context){
        val intent = Intent()
        try {
            // 直接跳转到当前应用的通知设置
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.welsatec.bytefun")
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
            intent.putExtra("app_package", "com.welsatec.bytefun")
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 直接跳转到当前应用
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", "com.welsatec.bytefun", null)
            // The fallback reuses the same Intent, so the extras set above travel with it; an
            // exception from this launch reaches the caller.
            context.startActivity(intent)
        }
    }

    // 若通道不存在创建通道
    private fun createChannelIfNotExist(context: Context, channelID: String, channelName: String) {
        val notificationManager = NotificationManagerCompat.from(context)
        // Returning early when the channel exists leaves any importance the user changed
        // untouched; below O nothing is created.
        val channel = notificationManager.getNotificationChannel(channelID)
        // 通道已经存在
        if (channel != null) return
        // 适配8.0及其以上版本通知通道设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
}
