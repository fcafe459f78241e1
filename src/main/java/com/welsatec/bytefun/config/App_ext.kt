/*
 * Provides shared Android helpers that other code calls directly. View extensions change
 * visibility or wrap clicks in a 500 ms debounce. The ImageView loaders pass a URL or resource id
 * to Glide, using the same placeholder and error drawable, and differ only in the crop transform.
 * The ViewBinding helpers call each binding class's static inflate method by reflection.
 * getCacheUserInfo turns the JSON string held in FzPref.userInfo back into a UserInfoResult.
 */
package com.welsatec.bytefun.config

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welsatec.bytefun.R
import com.welsatec.bytefun.http.UserInfoResult

/**
 * Both values are read from system resources once, on first access, so a later rotation or
 * configuration change does not update screenWidth.
 */
val density: Float by lazy { Resources.getSystem().displayMetrics.density }
val screenWidth: Int by lazy { Resources.getSystem().displayMetrics.widthPixels }

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Passing null removes any click listener instead of installing a debounced one.
 */
fun View.onSingleClick(block: ((View) -> Unit)?) {
    if(block == null) {
        setOnClickListener(null)
        return
    }
    // Each call gets its own captured timestamp, so the debounce is per listener rather than
    // global.
    var lastClickTime = 0L
    val waitTime = 500
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClickTime) > waitTime) {
            lastClickTime = currentTime
            block(this)
        } else {
            lastClickTime = currentTime
        }
    }
}

fun ImageView?.loadRoundRect(url: String?) {
    if(this == null || context == null) {
        return
    }
    // The corner radius is 10 dp converted to pixels, for example 30 px at density 3; CenterCrop
    // runs first so the corners are cut from the filled view area.
    val radius = 10 * Resources.getSystem().displayMetrics.density
    Glide.with(context)
        .load(url)
        .placeholder(R.drawable.shape_default_bg)
        .error(R.drawable.shape_default_bg)
        .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius.toInt()) ))
        .into(this)
}

fun ImageView?.loadRound(url: String?) {
    if(this == null || context == null) {
        return
    }
    Glide.with(context)
        .load(url)
        .placeholder(R.drawable.shape_default_bg)
        .error(R.drawable.shape_default_bg)
        .transform(MultiTransformation(CenterCrop(), CircleCrop()))
        .into(this)
}

fun ImageView?.loadRound(resId: Int) {
    if(this == null || context == null) {
        return
    }
    Glide.with(context)
        .load(resId)
        .placeholder(R.drawable.shape_default_bg)
        .error(R.drawable.shape_default_bg)
        .transform(MultiTransformation(CenterCrop(), CircleCrop()))
        .into(this)
}

fun ImageView?.loadRoundRect(resId: Int) {
    if(this == null || context == null) {
        return
    }
    val radius = 10 * Resources.getSystem().displayMetrics.density
    Glide.with(context)
        .load(resId)
        .placeholder(R.drawable.shape_default_bg)
        .error(R.drawable.shape_default_bg)
        .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius.toInt()) ))
        .into(this)
}

/**
 * No explicit transform is set, unlike the round and round-rect variants.
 */
fun ImageView?.loadRect(url: String) {
    if(this == null || context == null) {
        return
    }
    Glide.with(context)
        .load(url)
        .placeholder(R.drawable.shape_default_bg)
        .error(R.drawable.shape_default_bg)
        .into(this)
}

fun ImageView?.loadRect(resId: Int?) {
    if(this == null || context == null) {
        return
    }
    Glide.with(context)
        .load(resId)
        .placeholder(R.drawable.shape_default_bg)
        .error(R.drawable.shape_default_bg)
        .into(this)
}

/**
 * The block can add extras or flags before launch; the inner startActivity call resolves to the
 * Context member, so it does not recurse.
 */
inline fun <reified T : Activity> Context.startActivity(noinline block: ((Intent) -> Unit)? = null) {
    val intent = Intent(this, T::class.java)
    block?.invoke(intent)
    startActivity(intent)
}

/**
 * Inflation and setContentView run only on first access of the lazy value, so the binding must be
 * touched for the layout to appear. getMethod throws if VB has no static inflate(LayoutInflater).
 */
inline fun <reified VB : ViewBinding> Activity.inflate(): Lazy<VB> {
    return lazy {
        val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
        val vb = method.invoke(null, layoutInflater) as VB
        setContentView(vb.root)
        return@lazy vb
    }
}

inline fun<reified VB: ViewBinding> Dialog.inflate(): Lazy<VB> {
    return lazy {
        val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
        val vb = method.invoke(null, layoutInflater) as VB
        setContentView(vb.root)
        return@lazy vb
    }
}

/**
 * Unlike the Activity and Dialog versions, this only inflates and leaves attaching the root to the
 * caller.
 */
inline fun <reified VB : ViewBinding> inflateBinding(layoutInflater: LayoutInflater): VB {
    val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
    return method.invoke(null, layoutInflater) as VB
}

inline fun <reified VB : ViewBinding> inflateBindingWithParent(layoutInflater: LayoutInflater,
                                                               parent: ViewGroup): VB {
    // Passing false for attachToParent means the parent only supplies layout params, and the
    // caller must add the root view itself.
    val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
    return method.invoke(null, layoutInflater, parent, false) as VB
}

const val PRIVACY_NOTICE = "http://static.example/statics/app/privacyExplain.html"
const val USER_NOTICE = "http://static.example/statics/app/memberNotice.html"
const val MEMBER_SERVICE_NOTICE = "http://static.example/statics/vip/VipServiceAgreement.html"

/**
 * Builds a new Gson on every call. An empty stored string gives null, while malformed JSON makes
 * Gson throw rather than return null.
 */
fun getCacheUserInfo() : UserInfoResult? {
    return if(FzPref.userInfo.isNotEmpty()) {
        Gson().fromJson(FzPref.userInfo, object :
            TypeToken<UserInfoResult>() {}.type)
    } else {
        null
    }
}
