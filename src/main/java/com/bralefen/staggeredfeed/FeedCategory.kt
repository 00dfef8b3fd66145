package com.bralefen.staggeredfeed

import android.os.Parcel
import android.os.Parcelable

/**
 * One category a staggered feed shows: its title, the rank name its feed is asked by, the second
 * home it belongs to, its card style and its type.
 */
class FeedCategory(
    val name: String,
    val rank_name: String,
    val secondHome: String,
    val card_name: String,
    val type: String?,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(rank_name)
        dest.writeString(secondHome)
        dest.writeString(card_name)
        dest.writeString(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FeedCategory> {
        override fun createFromParcel(source: Parcel) = FeedCategory(
            source.readString() ?: "", source.readString() ?: "", source.readString() ?: "",
            source.readString() ?: "", source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<FeedCategory>(size)
    }
}
