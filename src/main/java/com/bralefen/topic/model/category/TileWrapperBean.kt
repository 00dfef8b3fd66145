/*
 * Parcelable group of tiles that share one integer type and one layout string. The tile list is
 * parcelled through TileBean.CREATOR, so each element's own parcel code runs in turn. In the
 * sample JSON, type 3 sits on the outer object, while layout and tiles sit under data, and Layout
 * lists the A, B and C layout strings.
 */
package com.bralefen.topic.model.category

import android.os.Parcel
import android.os.Parcelable

class TileWrapperBean() : Parcelable {
    var type: Int? = null
    var layout: String? = null
    var tilesList: List<TileBean>? = null

    constructor(parcel: Parcel) : this() {
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        layout =  parcel.readString()
        // If writeTypedList was given a null list, this returns null, so tilesList can be null
        // after unparcelling.
        val tileslist = parcel.createTypedArrayList(TileBean.CREATOR)
        tilesList = tileslist;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(type)
        parcel.writeString(layout)
        // Must stay third, after type and layout, to match the read order in the Parcel
        // constructor.
        parcel.writeTypedList(tilesList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TileWrapperBean> {
        override fun createFromParcel(parcel: Parcel): TileWrapperBean {
            return TileWrapperBean(parcel)
        }

        override fun newArray(size: Int): Array<TileWrapperBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * {"type":3,"data":{"layout":"A","tiles":[{"topic_id":2,"name":"第3个游戏","cover":"...","author_num":87,"visit_num":298749,"corner":{"type":"no","text":null,"color":null,"count_start":null,"count_end":null},"subtitle":{"type":"dynamic","text":null,"color":"#FFFF4040","min":100,"max":9999}}]}}
     */
    enum class Layout(val value: String) {
        A("A"),
        B("B"),
        C("C")

    }
}
