package com.bralefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The avatar and nickname a noble shows while in mystery mode.
 */
public class MysterySkinBean implements Parcelable {
    public String avatar_m;
    public String nick_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar_m);
        dest.writeString(this.nick_name);
    }

    public static final Parcelable.Creator<MysterySkinBean> CREATOR = new Parcelable.Creator<MysterySkinBean>() {
        @Override
        public MysterySkinBean createFromParcel(Parcel source) {
            MysterySkinBean bean = new MysterySkinBean();
            bean.avatar_m = source.readString();
            bean.nick_name = source.readString();
            return bean;
        }

        @Override
        public MysterySkinBean[] newArray(int size) {
            return new MysterySkinBean[size];
        }
    };
}
