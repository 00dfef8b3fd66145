/*
 * Holds one domain's settings: a type string, two nullable failure thresholds, an expire value,
 * the domain and an optional Rule, with every field defaulting to null.
 */
package com.bralefen.host

import android.os.Parcel
import android.os.Parcelable

data class HttpHostConfig(
    var type: String? = null,
    var fail_threshold : Int? = null,
    var still_fail_threshold : Int? = null,
    var expire : Long? = null,
    val domain: String? = null,
    var rule: Rule? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Nothing is written to the parcel.
    override fun writeToParcel(dest: Parcel?, flags: Int) {
    }

    /**
     * The companion keeps three lower-case strings: on, auto and off.
     */
    @Suppress("unused")
    companion object{
        const val OPEN = "on"
        const val AUTO = "auto"
        const val CLOSE = "off"
    }
}
