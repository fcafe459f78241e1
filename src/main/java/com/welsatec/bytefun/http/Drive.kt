package com.welsatec.bytefun.http

import android.os.Parcel
import android.os.Parcelable

/**
 * A mini-program entry: the button image, the popup image, and the WeChat mini program (app id
 * and page) that a tap opens.
 */
data class Drive(
    var triggerimg: String? = null,
    var popimg: String? = null,
    var appid: String? = null,
    var jumpurl: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(triggerimg)
        dest.writeString(popimg)
        dest.writeString(appid)
        dest.writeString(jumpurl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Drive> {
            override fun createFromParcel(source: Parcel) =
                Drive(source.readString(), source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<Drive>(size)
        }
    }
}
