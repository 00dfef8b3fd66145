/*
 * Holds one tile from the server and lets it travel between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order: topic_id, name, cover,
 * author_num, visit_num, corner, subtitle. Moving any field in one but not the other shifts every
 * later read. The nullable numbers go through writeValue/readValue, so a null survives the round
 * trip.
 */
package com.bralefen.topic.model.category

import android.os.Parcel
import android.os.Parcelable

/**
 * One tile of a [TileWrapperBean], as the server sends it:
 * {"topic_id":2,"name":"...","cover":"...","author_num":87,"visit_num":298749,"corner":{...},"subtitle":{...}}
 */
class TileBean() : Parcelable {
    var topic_id: Int? = null
    var name: String? = null
    var cover: String? = null
    var author_num: Int? = null
    var visit_num: Long? = null
    var corner: TileCornerBean? = null
    var subtitle: TileSubtitleBean? = null

    constructor(parcel: Parcel) : this() {
        topic_id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        cover = parcel.readString()
        author_num = parcel.readValue(Int::class.java.classLoader) as? Int
        // The safe cast turns any value of another type into null instead of throwing.
        visit_num = parcel.readValue(Long::class.java.classLoader) as? Long
        corner = parcel.readParcelable(TileCornerBean::class.java.classLoader)
        subtitle = parcel.readParcelable(TileSubtitleBean::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(topic_id)
        parcel.writeString(name)
        parcel.writeString(cover)
        parcel.writeValue(author_num)
        parcel.writeValue(visit_num)
        parcel.writeParcelable(corner, flags)
        parcel.writeParcelable(subtitle, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Java the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<TileBean> {
        override fun createFromParcel(parcel: Parcel): TileBean {
            return TileBean(parcel)
        }

        override fun newArray(size: Int): Array<TileBean?> {
            return arrayOfNulls(size)
        }
    }
}
