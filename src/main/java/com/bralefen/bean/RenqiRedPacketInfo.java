/*
 * Holds the server state of one timed item: timestamps, counts, a feed id, a sender bean, status,
 * amount, rule, tsId, version and type, plus a derived remaining time. fromJSON parses it through
 * JSONUtils and computes leftTime once from the two timestamps, and getLeftTimeStr formats that
 * stored value. The Parcelable side writes and reads thirteen fields in one fixed order and
 * carries the sender as a JSON string.
 */
package com.bralefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.engine.utils.JSONUtils;
import com.bralefen.utils.TimeUtils;

import org.json.JSONObject;

public class RenqiRedPacketInfo implements Parcelable {

    public long nowTimestamp;
    public long endTimestamp;
    public int num;
    public String feedId;

    public int queueNum;
    public AuchorBean senderUserInfo;

    public int status;
    public long amount;

    public String rule;
    public String tsId;
    public long version;

    /**
     * fromJSON sets this to endTimestamp minus nowTimestamp, both from the server, so it does not
     * depend on the device clock. For example, end 1,000,090 and now 1,000,000 give 90 in the
     * timestamps' unit. It is not recomputed later.
     */
    public long leftTime;//计算后的剩余时间

    /**
     * Default for beans built through the no-arg constructor.
     */
    public int type = 1;
    public static RenqiRedPacketInfo fromJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // If fromJson throws, the catch returns null instead of this default instance.
        RenqiRedPacketInfo info = new RenqiRedPacketInfo();
        try {
            // The object is turned back into a string so JSONUtils can map it onto the class
            // fields.
            info = JSONUtils.fromJson(RenqiRedPacketInfo.class, jsonObject.toString());

            info.leftTime = info.endTimestamp - info.nowTimestamp;
        } catch (Exception e) {
            return null;
        }

        return info;
    }
    public String getLeftTimeStr(){
        // Formats the stored leftTime behind a fixed countdown label; the value does not count
        // down by itself.
        return "倒计时："+ TimeUtils.formatLeftTime(leftTime);
    }
    @Override
    public String toString() {
        // The sender appears by uid only, as an empty string when there is no sender.
        return "RenqiRedPacketInfo{" +
                "nowTimestamp=" + nowTimestamp +
                ", endTimestamp=" + endTimestamp +
                ", num=" + num +
                ", feedId='" + feedId + '\'' +
                ", queueNum=" + queueNum +
                ", senderUserUid=" + (senderUserInfo!=null?senderUserInfo.getUid():"") +
                ", status=" + status +
                ", amount=" + amount +
                ", rule='" + rule + '\'' +
                ", tsId='" + tsId + '\'' +
                ", version=" + version +
                ", leftTime=" + leftTime +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.nowTimestamp);
        dest.writeLong(this.endTimestamp);
        dest.writeInt(this.num);
        dest.writeString(this.feedId);
        dest.writeInt(this.queueNum);
        dest.writeString(JSONUtils.toJsonString(this.senderUserInfo));
        dest.writeInt(this.status);
        dest.writeLong(this.amount);
        dest.writeString(this.rule);
        dest.writeString(this.tsId);
        dest.writeLong(this.version);
        // leftTime is written as stored, so the receiver gets the value computed at parse time,
        // not one refreshed at send time.
        dest.writeLong(this.leftTime);
        dest.writeInt(this.type);
    }

    public RenqiRedPacketInfo() {
    }

    protected RenqiRedPacketInfo(Parcel in) {
        this.nowTimestamp = in.readLong();
        this.endTimestamp = in.readLong();
        this.num = in.readInt();
        this.feedId = in.readString();
        this.queueNum = in.readInt();
        // AuchorBean is not Parcelable: the sender bean goes as its JSON (null for none).
        this.senderUserInfo = JSONUtils.fromJson(AuchorBean.class, in.readString());
        this.status = in.readInt();
        this.amount = in.readLong();
        this.rule = in.readString();
        this.tsId = in.readString();
        this.version = in.readLong();
        this.leftTime = in.readLong();
        this.type = in.readInt();
    }

    public static final Creator<RenqiRedPacketInfo> CREATOR = new Creator<RenqiRedPacketInfo>() {
        @Override
        public RenqiRedPacketInfo createFromParcel(Parcel source) {
            return new RenqiRedPacketInfo(source);
        }

        @Override
        public RenqiRedPacketInfo[] newArray(int size) {
            return new RenqiRedPacketInfo[size];
        }
    };
}
