package com.bralefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.engine.utils.JSONUtils;

/**
 * One receiver of a gift sent to a whole party room: the user and what the gift brought them
 * (income, seven days' income, balance). Parcelled as its JSON form.
 */
public class QuanmaiReceiver implements Parcelable {
    public AuchorBean auchorBean;
    public long receiver_income_p;
    public long receiver_income_p_seven_days;
    public long receiver_balance;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSONUtils.toJsonString(this));
    }

    public static final Creator<QuanmaiReceiver> CREATOR = new Creator<QuanmaiReceiver>() {
        @Override
        public QuanmaiReceiver createFromParcel(Parcel in) {
            return JSONUtils.parseObject(QuanmaiReceiver.class, in.readString());
        }

        @Override
        public QuanmaiReceiver[] newArray(int size) {
            return new QuanmaiReceiver[size];
        }
    };
}
