/*
 * Ties a domain pattern to an HttpHostConfig and tests host strings against that pattern.
 */
package com.bralefen.host

import android.os.Parcel
import android.os.Parcelable
import kotlin.text.Regex

data class SpecialHostConfig(
    val domain: String? = null,
    var conf: HttpHostConfig? = null
) : Parcelable{

    /**
     * Compiles domain on each call and needs a whole-string match: .*\.a\.com matches x.a.com but
     * not x.a.com.cn; a null domain gives false, and a malformed pattern makes Regex throw.
     */
    fun hostRegix(input: String) : Boolean{
        domain?.also {
            return Regex(it).matches(input)
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nothing is written to the parcel.
    override fun writeToParcel(dest: Parcel?, flags: Int) {
    }
}
