/*
 * Carries three nullable strings and copies them through a Parcel in a fixed order.
 */
package com.welsatec.bytefun.http

import android.os.Parcel
import android.os.Parcelable

/**
 * The exchange code of a claimed member good; Parcelable because ExchangeCodeDialog keeps it in
 * its arguments.
 */
data class ExchangeCodeResult(
    var code: String? = null,
    var effectiveTo: String? = null,
    var courseUrl: String? = null
) : Parcelable {

    /**
     * Written in the order code, effectiveTo, courseUrl. createFromParcel reads them back by
     * position, so both must keep the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(effectiveTo)
        dest.writeString(courseUrl)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExchangeCodeResult> {
            override fun createFromParcel(source: Parcel) =
                ExchangeCodeResult(source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<ExchangeCodeResult>(size)
        }
    }
}
