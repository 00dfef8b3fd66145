/*
 * Parcelable holder for a tile's corner badge: a type string, label text, a color string and a
 * nullable count range given by count_start and count_end. The Parcel constructor reads the fields
 * in the same order that writeToParcel writes them, and CREATOR hands that constructor to Android
 * when a parcel is unpacked. Type lists the raw strings that the type field may hold.
 */
package com.bralefen.topic.model.category

import android.os.Parcel
import android.os.Parcelable

class TileCornerBean() : Parcelable {
    //类型
    var type: String? = null
    //角标文字
    var text: String? = null
    //颜色
    var color: String? = null
    //区间左边界
    var count_start: Int? = null
    //区间右边界
    var count_end: Int? = null


    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        text = parcel.readString()
        color = parcel.readString()
        // Because the bounds are written with writeValue and read back with readValue, a null
        // bound comes back as null rather than 0.
        count_start = parcel.readValue(Int::class.java.classLoader) as? Int
        count_end = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * The write order must stay type, text, color, count_start, count_end, or the Parcel
     * constructor will read fields into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(text)
        parcel.writeString(color)
        parcel.writeValue(count_start)
        parcel.writeValue(count_end)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TileCornerBean> {
        override fun createFromParcel(parcel: Parcel): TileCornerBean {
            return TileCornerBean(parcel)
        }

        override fun newArray(size: Int): Array<TileCornerBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 类型
     * no, fix, down
     */
    enum class Type(val value: String) {
        NO("no"),//无角标
        FIX("fix"),//固定角标
        DOWN("down")//下跌角标

    }

}
