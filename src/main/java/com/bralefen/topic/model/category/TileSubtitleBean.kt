/*
 * Parcelable holder for a tile's subtitle: a type string, text, a color string and a nullable min
 * and max range. Fields go through the Parcel in the fixed order that the Parcel constructor and
 * writeToParcel share, and CREATOR exposes that constructor. Type lists the raw strings for the
 * type field, one of which is dynamic.
 */
package com.bralefen.topic.model.category

import android.os.Parcel
import android.os.Parcelable

class TileSubtitleBean() : Parcelable{
    //类型
    var type: String? = null
    //文字
    var text: String? = null
    //颜色
    var color: String? = null
    //区间左边界
    var min: Int? = null
    //区间右边界
    var max: Int? = null


    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        text = parcel.readString()
        color = parcel.readString()
        // Using readValue paired with writeValue keeps null bounds null, so an unset min or max
        // survives the round trip.
        min = parcel.readValue(Int::class.java.classLoader) as? Int
        max = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(text)
        parcel.writeString(color)
        parcel.writeValue(min)
        parcel.writeValue(max)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TileSubtitleBean> {
        override fun createFromParcel(parcel: Parcel): TileSubtitleBean {
            return TileSubtitleBean(parcel)
        }

        override fun newArray(size: Int): Array<TileSubtitleBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 类型
     * no, fix, dynamic
     */
    enum class Type(val value: String) {
        NO("no"),//无角标
        FIX("fix"),//固定角标
        DYNAMIC("dynamic")//动态角标

    }
}
