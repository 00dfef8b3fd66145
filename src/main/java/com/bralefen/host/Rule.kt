/*
 * Pairs a nullable from string with a nullable to string.
 */
package com.bralefen.host

import android.os.Parcel
import android.os.Parcelable

data class Rule(
    val from: String? = null,
    val to: String? = null
) : Parcelable {

    /**
     * Both values are quoted, so a null field prints as quoted null, e.g. Rule(from='null',
     * to='b').
     */
    override fun toString(): String {
        return "Rule(from='$from', to='$to')"
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nothing is written to the parcel.
    override fun writeToParcel(dest: Parcel?, flags: Int) {
    }
}
