package com.bralefen.live.pannel.program;

import android.os.Parcel;
import android.os.Parcelable;

/** EventBus event and panel argument ("edit_program"): one program of the host, to edit in the sticker panel. */
public class ProgramItem implements Parcelable {
    public ProgramItem() {
    }

    protected ProgramItem(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProgramItem> CREATOR = new Creator<ProgramItem>() {
        @Override
        public ProgramItem createFromParcel(Parcel in) {
            return new ProgramItem(in);
        }

        @Override
        public ProgramItem[] newArray(int size) {
            return new ProgramItem[size];
        }
    };
}
