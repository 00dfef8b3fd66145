/*
 * Carries the live mode preview's offer across a Parcel: the current mode, the modes to choose
 * from and whether a link-mic is running. The fields are written and read back one at a time in a
 * fixed order.
 */
package com.bralefen.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** What the live mode preview offers: the current mode and the modes to choose from. */
public class PreviewLiveH5Bean implements Parcelable {
    private String mode;
    private List<String> modeList;
    private boolean link;

    public PreviewLiveH5Bean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (mode, list, flag byte), so changing either
     * order alone garbles the fields that follow.
     */
    protected PreviewLiveH5Bean(Parcel in) {
        mode = in.readString();
        modeList = in.createStringArrayList();
        // The flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        link = in.readByte() != 0;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModeList(List<String> modeList) {
        this.modeList = modeList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mode);
        // A null list is written as empty, so a copy read from a parcel always has a non-null,
        // possibly empty, mode list.
        dest.writeStringList(modeList == null ? new ArrayList<>() : modeList);
        dest.writeByte((byte) (link ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PreviewLiveH5Bean> CREATOR = new Creator<PreviewLiveH5Bean>() {
        @Override
        public PreviewLiveH5Bean createFromParcel(Parcel in) {
            return new PreviewLiveH5Bean(in);
        }

        @Override
        public PreviewLiveH5Bean[] newArray(int size) {
            return new PreviewLiveH5Bean[size];
        }
    };

    public List<String> getModeList() {
        return modeList;
    }

    /** Whether the preview is offered during a link-mic. */
    public void setLink(boolean link) {
        this.link = link;
    }
}
