/*
 * Carries one worn equipment's id as both a Parcelable and a Serializable. The Parcel constructor
 * reads back the single string that writeToParcel writes, and CREATOR uses it to rebuild items.
 */
package com.bralefen.bean.equipments.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One equipment a user wears in a slot (mount, border, medal...): its equipment id.
 */
public class ActivityItemBean implements Parcelable, java.io.Serializable {
    public String id;

    public ActivityItemBean() {
    }

    /**
     * Must read in the same order writeToParcel writes, so any new field is added to both methods.
     */
    protected ActivityItemBean(Parcel in) {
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

    public static final Creator<ActivityItemBean> CREATOR = new Creator<ActivityItemBean>() {
        @Override
        public ActivityItemBean createFromParcel(Parcel in) {
            return new ActivityItemBean(in);
        }

        @Override
        public ActivityItemBean[] newArray(int size) {
            return new ActivityItemBean[size];
        }
    };
}
