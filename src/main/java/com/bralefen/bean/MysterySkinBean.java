package com.bralefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The look (avatar, nickname) a noble shows while in mystery mode, carried in NobleBean and kept
 * by UserUtils as the JSON the server sends. Its fields come with the screens that read them.
 */
public class MysterySkinBean implements Parcelable, java.io.Serializable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<MysterySkinBean> CREATOR = new Parcelable.Creator<MysterySkinBean>() {
        @Override
        public MysterySkinBean createFromParcel(Parcel source) {
            return new MysterySkinBean();
        }

        @Override
        public MysterySkinBean[] newArray(int size) {
            return new MysterySkinBean[size];
        }
    };

    /** The mystery look's avatar and nickname. */
    public String avatar_m;
    public String nick_name;
}
