package com.bralefen.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One message of a live room's chat stream; its type code tells what it is.
 */
public class BaseChat implements Parcelable {
    public int type;
    /**
     * The uid of the room's anchor that the message relates to.
     */
    public String mRelateId;

    /** The room (live id) the message was sent in. */
    public String roomId;
    /** When the message was sent, in seconds. */
    public long time;
    /** How many were in the room when it was sent. */
    public int memberCount;
    /** The version of the state it carries (audience list, rank, income): a newer one replaces an older. */
    public long version;
    /** The message's text (a comment's words, a plugin message's JSON). */
    public String text;
    /** 1: the room's push parameters are to be refreshed before it is handled. */
    public int action;
    /** When it was parsed and when it was handled, in ms (their gap is logged). */
    public long prasetime;
    public long eventtime;
    /** The type a message directed to one user stands for (0: not directed). */
    public int directed_type;

    /** A directed message takes the type it stands for (once). */
    public void replaceDirectedMessageType() {
        if (directed_type != 0) {
            type = directed_type;
            directed_type = 0;
        }
    }

    public BaseChat() {
    }

    /** Reads what writeToParcel wrote, in the same order. */
    protected BaseChat(Parcel in) {
        type = in.readInt();
        mRelateId = in.readString();
        roomId = in.readString();
        time = in.readLong();
        memberCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(mRelateId);
        dest.writeString(roomId);
        dest.writeLong(time);
        dest.writeInt(memberCount);
    }

    /** Reads what a message of this type code carries beyond the common fields; true when read. */
    public boolean parseExtends(int code, JSONObject json) {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The message's id on the chat server, for the log. */
    public String _id;
}
