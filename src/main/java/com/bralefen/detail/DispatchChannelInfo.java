package com.bralefen.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.bean.feed.LiveFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel a live was opened from by a dispatch (a deep link or a push): its name, the title the
 * room shows for it and the lives of its list (their relateids, in order), kept up to date with the
 * room's list.
 */
public class DispatchChannelInfo implements Parcelable {
    public String channel;
    public String title;
    public ArrayList<String> liveIds = new ArrayList<>();

    public DispatchChannelInfo(String channel, String title) {
        this.channel = channel;
        this.title = title;
    }

    protected DispatchChannelInfo(Parcel in) {
        channel = in.readString();
        title = in.readString();
        in.readStringList(liveIds);
    }

    public String getTitle() {
        return title;
    }

    /** The channel's lives are now these. */
    public void updateLiveList(List<? extends LiveFeed> lives) {
        liveIds.clear();
        if (lives == null) {
            return;
        }
        for (LiveFeed live : lives) {
            if (live != null && live.relateid != null) {
                liveIds.add(live.relateid);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(title);
        dest.writeStringList(liveIds);
    }

    public static final Creator<DispatchChannelInfo> CREATOR = new Creator<DispatchChannelInfo>() {
        @Override
        public DispatchChannelInfo createFromParcel(Parcel in) {
            return new DispatchChannelInfo(in);
        }

        @Override
        public DispatchChannelInfo[] newArray(int size) {
            return new DispatchChannelInfo[size];
        }
    };
}
