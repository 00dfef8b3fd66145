package com.bralefen.bean;

/**
 * A user's recorded voice signature, kept by UserUtils as the JSON the server sends. Its fields
 * come with the screens that read them.
 */
public class VoiceSignatureBean implements android.os.Parcelable {

    /** The recording's address and its length in seconds. */
    public String url;
    public int duration;

    public VoiceSignatureBean() {
    }

    protected VoiceSignatureBean(android.os.Parcel in) {
        url = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoiceSignatureBean> CREATOR = new Creator<VoiceSignatureBean>() {
        @Override
        public VoiceSignatureBean createFromParcel(android.os.Parcel in) {
            return new VoiceSignatureBean(in);
        }

        @Override
        public VoiceSignatureBean[] newArray(int size) {
            return new VoiceSignatureBean[size];
        }
    };
}
