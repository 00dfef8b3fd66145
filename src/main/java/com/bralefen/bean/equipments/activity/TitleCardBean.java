/*
 * Carries a worn title card's id as both a Parcelable and a Serializable. The Parcel constructor
 * reads back the one string that writeToParcel writes, and CREATOR uses it to rebuild cards.
 */
package com.bralefen.bean.equipments.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The title card a user wears: its equipment id.
 */
public class TitleCardBean implements Parcelable, java.io.Serializable {
    public String id;

    public TitleCardBean() {
    }

    /**
     * Must match writeToParcel's order when fields are added.
     */
    protected TitleCardBean(Parcel in) {
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TitleCardBean> CREATOR = new Creator<TitleCardBean>() {
        @Override
        public TitleCardBean createFromParcel(Parcel in) {
            return new TitleCardBean(in);
        }

        @Override
        public TitleCardBean[] newArray(int size) {
            return new TitleCardBean[size];
        }
    };
}
