/*
 * A Parcelable flag for whether feed cards show the author's nickname. It is written as one int, 1
 * or 0, and read back as true only when that int is 1.
 */
package com.bralefen.staggeredfeed.sub.feed

import android.os.Parcel
import android.os.Parcelable

/** How a feed grid's card is drawn: whether it shows its author's nickname. */
class ShowConfig(val showNickname: Boolean) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (showNickname) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val DEFAULE_SHOWCONFIG = ShowConfig(true)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShowConfig> {
            override fun createFromParcel(source: Parcel) = ShowConfig(source.readInt() == 1)
            override fun newArray(size: Int) = arrayOfNulls<ShowConfig>(size)
        }
    }
}
