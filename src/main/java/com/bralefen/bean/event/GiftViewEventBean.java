/*
 * Carries one int that marks which view an event concerns, by convention TYPE_GIFT or
 * TYPE_BACKPACK, and parcels it as a single int.
 */
package com.bralefen.bean.event;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftViewEventBean implements Parcelable {
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_BACKPACK = 2;
    /**
     * Stored as given by the constructor; nothing here checks it against the two constants.
     */
    public int type;

    public GiftViewEventBean(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }

    /**
     * Reads back the single int written by writeToParcel.
     */
    protected GiftViewEventBean(Parcel in) {
        this.type = in.readInt();
    }

    public static final Creator<GiftViewEventBean> CREATOR = new Creator<GiftViewEventBean>() {
        @Override
        public GiftViewEventBean createFromParcel(Parcel source) {
            return new GiftViewEventBean(source);
        }

        @Override
        public GiftViewEventBean[] newArray(int size) {
            return new GiftViewEventBean[size];
        }
    };
}
