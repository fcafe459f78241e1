/*
 * Sends Umeng analytics events and can show each one as a custom toast. Most methods pick one of
 * two event names by comparing DateUtils.getYearMonthDay() with FzPref.installDate. They send the
 * "_new" name when the two are equal and the "_old" name otherwise, routing through click. click
 * calls MobclickAgent.onEvent and then showToast, which looks the name up in the top-level events
 * registry for its labels. The two threeTimes methods instead read and advance a counter in
 * FzPref, reporting only its first three values.
 */
package com.welsatec.bytefun.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.welsatec.bytefun.config.FzPref
import com.umeng.analytics.MobclickAgent

/**
 * Holds a single registered event keyed by its eventDesc "new_guide_show"; any other msg reaching
 * showToast finds no entry.
 */
val events = DefinedEvents().apply {
    // invoke runs the lambda with this DefinedEvents instance as receiver, so add targets the
    // registry being built.
    invoke {
        add("开屏页","新人引导展示", "new_guide_show","")
    }
}

object Mob {

    const val TAG = "MobTag"

    /**
     * When true, every click shows the toast; when false, only calls passing isShowToast = true
     * do.
     */
    var debugToast = false

    /**
     * Sends msg as the event ID and never forces the toast, so it appears only while debugToast is
     * on; a null context drops the event entirely.
     */
    fun click(context: Context?, msg: String) {
        context?.let {
            MobclickAgent.onEvent(it, msg)
            showToast(it, false, msg)
        }
    }

    /**
     * Same as the overload above, but the caller can force the toast regardless of debugToast.
     */
    fun click(context: Context?, isShowToast: Boolean, msg: String) {
        context?.let {
            MobclickAgent.onEvent(it, msg)
            showToast(it, isShowToast, msg)
        }
    }

    /**
     * Reports every tab touch under the one event ID "tab_touch", with the tab as an attribute
     * value, so tabs are told apart by attribute rather than by event name.
     */
    fun clickTab(context: Context?, tabPosition: String) {
        context?.let {
            val map = mapOf("tab_touch" to tabPosition)
            MobclickAgent.onEvent(it, "tab_touch", map)
            // Text such as "tab_touch 2" is not a key in events, so the toast's labels show null
            // and its code line shows this text.
            showToast(it, false, "tab_touch $tabPosition")
        }
    }

    /**
     * On the install day this sends "splash_activity_new"; whenever installDate differs from
     * today's value it sends "splash_activity_old". The test is an equals comparison, so both
     * values must share one format for the _new branch ever to be taken.
     */
    fun splashStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            // Logs under the literal tag "Mob" rather than TAG, so filtering logcat by "MobTag"
            // will not show these lines.
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "splash_activity_new")
            } else {
                click(context, "splash_activity_old")
            }
        }
    }

    /**
     * Splash fragment counterpart of splashStatistics, sending the splash_fragment pair so
     * activity and fragment shows are counted apart.
     */
    fun splashFragmentStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "splash_fragment_new")
            } else {
                click(context, "splash_fragment_old")
            }
        }
    }

    /**
     * Sends first_splash_succ_new or first_splash_succ_old; secSplashSuccStatistics below sends
     * the sec_splash_succ names.
     */
    fun firstSplashSuccStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "first_splash_succ_new")
            } else {
                click(context, "first_splash_succ_old")
            }
        }
    }

    /**
     * Second-splash counterpart of the method above; neither keeps state of its own, so every call
     * sends one event.
     */
    fun secSplashSuccStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "sec_splash_succ_new")
            } else {
                click(context, "sec_splash_succ_old")
            }
        }
    }

    /**
     * Sends home_activity_new or home_activity_old; nothing here limits it to once per launch.
     */
    fun homeStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "home_activity_new")
            } else {
                click(context, "home_activity_old")
            }
        }
    }

    /**
     * Sends the enter_dynamic pair; it does not also send enter_all_detail, which only
     * enterDetailStatistics sends.
     */
    fun dynamicDetailStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "enter_dynamic_new")
            } else {
                click(context, "enter_dynamic_old")
            }
        }
    }

    /**
     * Static counterpart of dynamicDetailStatistics, sending enter_static_new or enter_static_old.
     */
    fun staticDetailStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "enter_static_new")
            } else {
                click(context, "enter_static_old")
            }
        }
    }

    /**
     * Sends enter_weface_new or enter_weface_old; the suffix depends only on the date comparison,
     * not on the context passed.
     */
    fun wefaceDetailStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "enter_weface_new")
            } else {
                click(context, "enter_weface_old")
            }
        }
    }

    /**
     * Sends the enter_qqface pair, counted apart from the enter_weface names.
     */
    fun qqfaceDetailStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "enter_qqface_new")
            } else {
                click(context, "enter_qqface_old")
            }
        }
    }

    /**
     * Sends the enter_avatar pair, kept separate from the diy avatar names below.
     */
    fun avatarDetailStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "enter_avatar_new")
            } else {
                click(context, "enter_avatar_old")
            }
        }
    }

    /**
     * Sends enter_diy_avatar_new or enter_diy_avatar_old.
     */
    fun diyAvatarDetailStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "enter_diy_avatar_new")
            } else {
                click(context, "enter_diy_avatar_old")
            }
        }
    }

    /**
     * Sends the enter_charge pair.
     */
    fun chargeDetailStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "enter_charge_new")
            } else {
                click(context, "enter_charge_old")
            }
        }
    }

    /**
     * Sends the enter_all_detail pair; it counts only when called directly, since none of the
     * specific detail methods call it.
     */
    fun enterDetailStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "enter_all_detail_new")
            } else {
                click(context, "enter_all_detail_old")
            }
        }
    }

    /**
     * Sends use_wallpaper_new or use_wallpaper_old.
     */
    fun useWallpaperStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "use_wallpaper_new")
            } else {
                click(context, "use_wallpaper_old")
            }
        }
    }

    /**
     * Sends the use_dynamic_download pair; the download, lock, XF and desktop methods here have
     * static counterparts after them.
     */
    fun useDynamicDownloadStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "use_dynamic_download_new")
            } else {
                click(context, "use_dynamic_download_old")
            }
        }
    }

    /**
     * Sends use_dynamic_lock_new or use_dynamic_lock_old.
     */
    fun useDynamicLockStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "use_dynamic_lock_new")
            } else {
                click(context, "use_dynamic_lock_old")
            }
        }
    }

    /**
     * Despite XF in its name, the events it sends are use_dynamic_cailing_new and
     * use_dynamic_cailing_old; searches in analytics data should use those names.
     */
    fun useDynamicXFStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "use_dynamic_cailing_new")
            } else {
                click(context, "use_dynamic_cailing_old")
            }
        }
    }

    /**
     * Sends the use_dynamic_desktop pair.
     */
    fun useDynamicDesktopStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "use_dynamic_desktop_new")
            } else {
                click(context, "use_dynamic_desktop_old")
            }
        }
    }

    /**
     * Static counterpart of useDynamicDownloadStatistics, sending the use_static_download pair.
     */
    fun useStaticDownloadStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "use_static_download_new")
            } else {
                click(context, "use_static_download_old")
            }
        }
    }

    /**
     * Sends use_static_lock_new or use_static_lock_old.
     */
    fun useStaticLockStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "use_static_lock_new")
            } else {
                click(context, "use_static_lock_old")
            }
        }
    }

    /**
     * Sends the use_static_desktop pair.
     */
    fun useStaticDesktopStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "use_static_desktop_new")
            } else {
                click(context, "use_static_desktop_old")
            }
        }

    }

    /**
     * Sends close_switch_wp_new or close_switch_wp_old.
     */
    fun closeSwitchWpStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "close_switch_wp_new")
            } else {
                click(context, "close_switch_wp_old")
            }
        }

    }

    /**
     * Sends the use_func pair; it does not touch useFuncCount, which only threeTimesFuncStatistics
     * advances.
     */
    fun useFuncStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "use_func_new")
            } else {
                click(context, "use_func_old")
            }
        }
    }

    /**
     * Sends pay_succ_new or pay_succ_old; payFailStatistics counts failures under separate names.
     */
    fun paySuccStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "pay_succ_new")
            } else {
                click(context, "pay_succ_old")
            }
        }
    }

    /**
     * Sends the pay_fail pair.
     */
    fun payFailStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "pay_fail_new")
            } else {
                click(context, "pay_fail_old")
            }
        }
    }

    /**
     * Sends index_click_func_new or index_click_func_old.
     */
    fun indexClickFuncStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "index_click_func_new")
            } else {
                click(context, "index_click_func_old")
            }
        }
    }

    /**
     * Sends the jt_pic_video pair; this and the next method differ only in event prefix.
     */
    fun jtPicVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "jt_pic_video_new")
            } else {
                click(context, "jt_pic_video_old")
            }
        }
    }

    /**
     * Sends dt_pic_video_new or dt_pic_video_old.
     */
    fun dtPicVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "dt_pic_video_new")
            } else {
                click(context, "dt_pic_video_old")
            }
        }
    }

    /**
     * Sends the charge_video pair; each video method from here on sends its own _video pair.
     */
    fun chargeVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "charge_video_new")
            } else {
                click(context, "charge_video_old")
            }
        }
    }

    /**
     * Sends wechat_face_video_new or wechat_face_video_old, names that do not follow the method
     * name's weface.
     */
    fun wefaceVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "wechat_face_video_new")
            } else {
                click(context, "wechat_face_video_old")
            }
        }
    }

    /**
     * Sends the qq_face_video pair.
     */
    fun qqfaceVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "qq_face_video_new")
            } else {
                click(context, "qq_face_video_old")
            }
        }
    }

    /**
     * Sends avatar_video_new or avatar_video_old.
     */
    fun avatarVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "avatar_video_new")
            } else {
                click(context, "avatar_video_old")
            }
        }
    }

    /**
     * Sends the wechat_call_video pair, again named differently from the method.
     */
    fun wecallVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "wechat_call_video_new")
            } else {
                click(context, "wechat_call_video_old")
            }
        }
    }

    /**
     * Sends nine_pic_video_new or nine_pic_video_old.
     */
    fun ninePicVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "nine_pic_video_new")
            } else {
                click(context, "nine_pic_video_old")
            }
        }
    }


    /**
     * Sends the qq_call_video pair.
     */
    fun qqcallVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "qq_call_video_new")
            } else {
                click(context, "qq_call_video_old")
            }
        }
    }

    /**
     * Sends template_video_new or template_video_old.
     */
    fun templateVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "template_video_new")
            } else {
                click(context, "template_video_old")
            }
        }
    }

    /**
     * Sends the diy_avatar_video pair.
     */
    fun diyAvatarVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "diy_avatar_video_new")
            } else {
                click(context, "diy_avatar_video_old")
            }
        }
    }

    /**
     * Sends global_face_video_new or global_face_video_old.
     */
    fun globalFaceVideoStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "global_face_video_new")
            } else {
                click(context, "global_face_video_old")
            }
        }
    }

    /**
     * Sends the wechat_face_total pair, counted apart from the wechat_face_jt and wechat_face
     * pairs below.
     */
    fun wechatFaceTotalStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "wechat_face_total_new")
            } else {
                click(context, "wechat_face_total_old")
            }
        }
    }

    /**
     * Sends wechat_face_jt_new or wechat_face_jt_old.
     */
    fun wechatFaceJTStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "wechat_face_jt_new")
            } else {
                click(context, "wechat_face_jt_old")
            }
        }
    }

    /**
     * Sends the wechat_face pair.
     */
    fun wechatFaceStatistics(context: Context?) {
        context?.apply {
            val currDate = DateUtils.getYearMonthDay()
            Log.d("Mob", "currDate: ${currDate} installDate: ${FzPref.installDate}")
            if (currDate == FzPref.installDate) {
                click(context, "wechat_face_new")
            } else {
                click(context, "wechat_face_old")
            }
        }
    }

    /**
     * Sends a distinct event for each of the first three uses. useFuncCount 1 sends
     * "first_use_fuc" and sets the count to 2; 2 sends "second_use_fuc" and 3 sends
     * "third_use_fuc", leaving 4. From then on, and for zero or negative values, nothing is sent
     * and the count stays unchanged.
     */
    fun threeTimesFuncStatistics(context: Context?) {
        context?.apply {
            // print writes to standard output, not through Log, and runs on every call even when
            // no event follows.
            print("useFuncCount: ${FzPref.useFuncCount}")
            when (FzPref.useFuncCount) {
                1 -> {
                    click(context, "first_use_fuc")
                    // The count advances only inside these branches, so it stops changing once it
                    // passes 3.
                    FzPref.useFuncCount++
                }
                2 -> {
                    click(context, "second_use_fuc")
                    FzPref.useFuncCount++
                }
                3 -> {
                    click(context, "third_use_fuc")
                    FzPref.useFuncCount++
                }
            }
        }
    }

    /**
     * Same three-step scheme as threeTimesFuncStatistics, driven by showDetailCpCount and sending
     * first_show_cp, second_show_cp and third_show_cp.
     */
    fun threeTimesCpStatistics(context: Context?) {
        context?.apply {
            print("showDetailCpCount: ${FzPref.showDetailCpCount}")
            when (FzPref.showDetailCpCount) {
                1 -> {
                    click(context, "first_show_cp")
                    FzPref.showDetailCpCount++
                }
                2 -> {
                    click(context, "second_show_cp")
                    FzPref.showDetailCpCount++
                }
                3 -> {
                    click(context, "third_show_cp")
                    FzPref.showDetailCpCount++
                }
            }
        }
    }


    /**
     * Builds the toast by hand: a vertical LinearLayout with a red title line and one line each
     * for the registered event's category, region, description and code, shown for
     * Toast.LENGTH_LONG. Nothing is built unless debugToast or isShowToast is true.
     */
    private fun showToast(context: Context, isShowToast: Boolean, msg: String) {
        if (debugToast || isShowToast) {
            val root = LinearLayout(context)
            val rootParams = WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            root.layoutParams = rootParams
            // 16dp horizontal and 8dp vertical padding converted with the system density: at
            // density 2.0 that is 32px and 16px.
            root.setPadding(
                (16 * Resources.getSystem().displayMetrics.density).toInt(),
                (8 * Resources.getSystem().displayMetrics.density).toInt(),
                (16 * Resources.getSystem().displayMetrics.density).toInt(),
                (8 * Resources.getSystem().displayMetrics.density).toInt()
            )
            root.orientation = LinearLayout.VERTICAL
            // ARGB colour with alpha 0x4C, 76 of 255, a mostly transparent black behind the text.
            root.setBackgroundColor(0x4C000000)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val tvTitle = TextView(context)
            tvTitle.layoutParams = lp
            tvTitle.text = "【友盟点击事件统计】"
            tvTitle.setTextColor(Color.RED)
            root.addView(tvTitle)
            val tvCategory = TextView(context)
            tvCategory.layoutParams = lp
            // events.map is keyed by eventDesc, so msg must equal a registered eventDesc;
            // otherwise the template prints null on this line and the next two.
            tvCategory.text = "区域：${events.map[msg]?.category}"
            tvCategory.setTextColor(Color.WHITE)
            root.addView(tvCategory)
            val tvRegion = TextView(context)
            tvRegion.layoutParams = lp
            tvRegion.text = "位置：${events.map[msg]?.region}"
            tvRegion.setTextColor(Color.WHITE)
            root.addView(tvRegion)
            val tvDesc = TextView(context)
            tvDesc.layoutParams = lp
            tvDesc.setTextColor(Color.WHITE)

            val ssb = SpannableStringBuilder("事件：${events.map[msg]?.eventDesc}")
            val colorSpan = ForegroundColorSpan(Color.GREEN)
            // Start index 3 skips the three-character label, so only the event text turns green:
            // for "new_guide_show" the span covers indices 3 to 17.
            ssb.setSpan(colorSpan, 3, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tvDesc.text = ssb
            root.addView(tvDesc)
            val tvCode = TextView(context)
            tvCode.layoutParams = lp
            // code is a non-null String, so the elvis falls back to msg only when msg has no
            // registered event.
            tvCode.text = "扣的：${events.map[msg]?.code ?: msg}"
            tvCode.setTextColor(Color.WHITE)
            root.addView(tvCode)

            // Setting view supplies the custom layout built above in place of a standard toast
            // text.
            Toast(context).apply {
                duration = Toast.LENGTH_LONG
                view = root
                show()
            }
        }
    }

}
