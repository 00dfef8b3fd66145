/*
 * Holds fourteen optional decoration slots for one holder: seven base slots and seven "_voice"
 * counterparts. It travels between Android components as a Parcelable and can also go through Java
 * serialization. writeToParcel writes the slots in a fixed order, and the Parcel constructor reads
 * them back in that same order. Both lists must stay aligned slot for slot.
 */
package com.bralefen.bean.equipments.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityBean implements Parcelable, java.io.Serializable {

    public ActivityItemBean mounts;//坐骑
    public ActivityItemBean border;//边框
    public ActivityItemBean medal; //勋章
    /**
     * The title slot and its voice counterpart use TitleCardBean rather than ActivityItemBean, so
     * their reads must pass TitleCardBean's class loader.
     */
    public TitleCardBean title;//头衔
    public ActivityItemBean minicard;//微卡
    public ActivityItemBean chatbg;  //聊天背景
    public ActivityItemBean approach; //进场效果
    //语音特效相关的新增内容
    public ActivityItemBean mounts_voice;
    public ActivityItemBean border_voice;
    public ActivityItemBean medal_voice;
    public TitleCardBean title_voice;
    public ActivityItemBean minicard_voice;
    public ActivityItemBean chatbg_voice;
    public ActivityItemBean approach_voice;


    /**
     * Every slot starts null. writeParcelable records a null marker for such slots, and
     * readParcelable returns null for them.
     */
    public ActivityBean() {
    }

    @Override
    public String toString() {
        return "ActivityBean{" +
                "mounts=" + mounts +
                ", border=" + border +
                ", medal=" + medal +
                ", title=" + title +
                ", minicard=" + minicard +
                ", chatbg=" + chatbg +
                ", approach=" + approach +
                ", mounts_voice=" + mounts_voice +
                ", border_voice=" + border_voice +
                ", medal_voice=" + medal_voice +
                ", title_voice=" + title_voice +
                ", minicard_voice=" + minicard_voice +
                ", chatbg_voice=" + chatbg_voice +
                ", approach_voice=" + approach_voice +
                '}';
    }

    /**
     * Parcel uses this to rebuild an instance, delegating to the protected constructor that reads
     * the slots in write order.
     */
    public static final Creator<ActivityBean> CREATOR = new Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel in) {
            return new ActivityBean(in);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and position alone identifies each slot. A new slot must
        // be added at the same position here and in the Parcel constructor, or every later slot is
        // read into the wrong field.
        dest.writeParcelable(mounts, flags);
        dest.writeParcelable(border, flags);
        dest.writeParcelable(medal, flags);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(minicard, flags);
        dest.writeParcelable(chatbg, flags);
        dest.writeParcelable(approach, flags);
        dest.writeParcelable(mounts_voice, flags);
        dest.writeParcelable(border_voice, flags);
        dest.writeParcelable(medal_voice, flags);
        dest.writeParcelable(title_voice, flags);
        dest.writeParcelable(minicard_voice, flags);
        dest.writeParcelable(chatbg_voice, flags);
        dest.writeParcelable(approach_voice, flags);
    }

    /**
     * Mirrors writeToParcel one read per write. Each read passes the loader of the slot's declared
     * class so the nested Parcelable type can be resolved.
     */
    protected ActivityBean(Parcel in) {
        mounts = in.readParcelable(ActivityItemBean.class.getClassLoader());
        border = in.readParcelable(ActivityItemBean.class.getClassLoader());
        medal = in.readParcelable(ActivityItemBean.class.getClassLoader());
        title = in.readParcelable(TitleCardBean.class.getClassLoader());
        minicard = in.readParcelable(ActivityItemBean.class.getClassLoader());
        chatbg = in.readParcelable(ActivityItemBean.class.getClassLoader());
        approach = in.readParcelable(ActivityItemBean.class.getClassLoader());
        mounts_voice = in.readParcelable(ActivityItemBean.class.getClassLoader());
        border_voice = in.readParcelable(ActivityItemBean.class.getClassLoader());
        medal_voice = in.readParcelable(ActivityItemBean.class.getClassLoader());
        title_voice = in.readParcelable(TitleCardBean.class.getClassLoader());
        minicard_voice = in.readParcelable(ActivityItemBean.class.getClassLoader());
        chatbg_voice = in.readParcelable(ActivityItemBean.class.getClassLoader());
        approach_voice = in.readParcelable(ActivityItemBean.class.getClassLoader());
    }
}
