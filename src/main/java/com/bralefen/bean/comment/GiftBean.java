package com.bralefen.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.engine.utils.JSONUtils;

/**
 * A gift as a chat message carries it: id, name, icon, price, its settings and, for a sent gift,
 * how it relates to the send (repeat, effects). Parcelled as its JSON form, so a copy is deep.
 */
public class GiftBean implements Parcelable {
    public String giftid;
    public String giftname;
    public String icon;
    /** 2 marks a local (invade) gift. */
    public int subtype;
    /** Its price in beans. */
    public int amount;
    /** Which skin of the gift's effect to play. */
    public int skin_index;
    public GiftPropertyBean property;
    public GiftRelativeInfo relativeInfo;

    public GiftBean() {
    }

    /** The settings of this send when it has them, else the gift's own. */
    private GiftPropertyBean settings() {
        if (relativeInfo != null && relativeInfo.property != null) {
            return relativeInfo.property;
        }
        return property;
    }

    private String effectType() {
        GiftPropertyBean p = settings();
        return p == null || p.property_android == null ? null : p.property_android.effect_type;
    }

    public boolean isSupportRepeatSendGift() {
        GiftPropertyBean p = settings();
        return p != null && p.repeatGift == 1;
    }

    public boolean isH264() {
        return GiftPropertyAndroid.TYPE_H264.equals(effectType());
    }

    public boolean isWebm() {
        return GiftPropertyAndroid.TYPE_WEBM.equals(effectType());
    }

    public boolean isAndroidFaceU() {
        return GiftPropertyAndroid.TYPE_FACEU.equals(effectType());
    }

    public boolean isAndroidInteractive() {
        return GiftPropertyAndroid.TYPE_INTERACTIVE.equals(effectType());
    }

    public boolean isAndroidTuya() {
        return GiftPropertyAndroid.TYPE_TUYA.equals(effectType());
    }

    public boolean is3DGift() {
        return GiftPropertyAndroid.TYPE_3D.equals(effectType());
    }

    public boolean isVirtualGift() {
        return GiftPropertyAndroid.TYPE_VIRTUAL.equals(effectType());
    }

    /** A sun gift is paid in suns rather than beans. */
    public boolean isSunGift() {
        GiftPropertyBean p = settings();
        return p != null && p.sun_gift == 1;
    }

    public int getSkinIndex() {
        return skin_index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSONUtils.toJsonString(this));
    }

    public static final Creator<GiftBean> CREATOR = new Creator<GiftBean>() {
        @Override
        public GiftBean createFromParcel(Parcel in) {
            return JSONUtils.parseObject(GiftBean.class, in.readString());
        }

        @Override
        public GiftBean[] newArray(int size) {
            return new GiftBean[size];
        }
    };
}
