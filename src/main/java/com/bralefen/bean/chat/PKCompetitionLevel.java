/*
 * Passes a user's PK ladder badge between Android components as a Parcelable. writeToParcel writes
 * the four fields, the Parcel constructor reads them back, and CREATOR uses that constructor to
 * rebuild one badge or make an empty array.
 */
package com.bralefen.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's PK ladder badge: which badge (1..8), and the stars it holds of its total.
 */
public class PKCompetitionLevel implements Parcelable {
    public int badge_id;
    public String badge;
    public int total_count;
    public float have_count;

    public PKCompetitionLevel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (int, string, int, float). Changing one side
     * without the other shifts every later field.
     */
    protected PKCompetitionLevel(Parcel in) {
        badge_id = in.readInt();
        badge = in.readString();
        total_count = in.readInt();
        have_count = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(badge_id);
        dest.writeString(badge);
        dest.writeInt(total_count);
        dest.writeFloat(have_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PKCompetitionLevel> CREATOR = new Creator<PKCompetitionLevel>() {
        @Override
        public PKCompetitionLevel createFromParcel(Parcel in) {
            return new PKCompetitionLevel(in);
        }

        @Override
        public PKCompetitionLevel[] newArray(int size) {
            return new PKCompetitionLevel[size];
        }
    };
}
