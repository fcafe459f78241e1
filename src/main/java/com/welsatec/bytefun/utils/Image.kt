/*
 * Loads a drawable resource or URL into an ImageView with Glide, cropped to a circle. Both
 * overloads return quietly when the view is null or its context fails isValidContextForGlide. That
 * check rejects a null context and an Activity that is finishing or, from API 17, destroyed, since
 * Glide.with refuses a destroyed activity.
 */
package com.welsatec.bytefun.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

fun ImageView?.loadCircleImage(resId: Int) {
    this@loadCircleImage ?: return
    val mContext = context ?: return

    if (!isValidContextForGlide(mContext)) return

    Glide.with(mContext)
            .load(resId)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(this@loadCircleImage)
}


fun ImageView?.loadCircleImage(url: String) {
    this@loadCircleImage ?: return
    val mContext = context ?: return

    if (!isValidContextForGlide(mContext)) return

    Glide.with(mContext)
            .load(url)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(this@loadCircleImage)
}

fun isValidContextForGlide(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    // Non-Activity contexts, such as the application context, always pass.
    if (context is Activity) {
        // isDestroyed exists only from JELLY_BEAN_MR1 (API 17), so older versions can check only
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.isDestroyed || context.isFinishing) {
                return false
            }
        } else {
            if (context.isFinishing) {
                return false
            }
        }
    }
    return true
}
