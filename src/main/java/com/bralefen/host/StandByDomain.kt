/*
 * Groups a non-null global HttpHostConfig, which defaults to an all-null one, with optional
 * per-domain SpecialHostConfig entries and an optional gray_uid string list.
 */
package com.bralefen.host

import android.os.Parcel
import android.os.Parcelable

data class StandByDomain (
    val global: HttpHostConfig=HttpHostConfig(),
    val special: List<SpecialHostConfig>? = null,
    val gray_uid: List<String>? = null
): Parcelable {

    /**
     * Nested configs print through their own data-class toString.
     */
    override fun toString(): String {
        return "StandByDomain(global=$global, special=$special, gray_uid=$gray_uid)"
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nothing is written to the parcel.
    override fun writeToParcel(dest: Parcel?, flags: Int) {
    }
}
