/*
 * Converts between dp and pixels with the system display density, truncating toward zero: at
 * density 2.75, dp2px(10f) gives 27. Screen height and the "width*height" string are read once and
 * then cached.
 */
package com.welsatec.bytefun.utils

import android.content.res.Resources

object DisplayUtil {
    fun dp2px(dipValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dipValue * scale).toInt()
    }

    fun px2dp(value: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (value / scale).toInt()
    }

    val screenHeight: Int by lazy {
        Resources.getSystem().displayMetrics.heightPixels
    }
    val screenResolution: String by lazy {
        "${Resources.getSystem().displayMetrics.widthPixels}*${Resources.getSystem().displayMetrics.heightPixels}"
    }
}
