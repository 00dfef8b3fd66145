package com.bralefen.bean;

/**
 * A user's recorded voice signature, kept by UserUtils as the JSON the server sends. Its fields
 * come with the screens that read them.
 */
public class VoiceSignatureBean implements android.os.Parcelable, java.io.Serializable {

    /** 0 none recorded yet; above 0 recorded (timbre set once it was analysed). */
    public int status;
    public String timbre;

    /** The recording's address and its length in seconds. */
    public String url;
    public int duration;

    public VoiceSignatureBean() {
    }

    protected VoiceSignatureBean(android.os.Parcel in) {
        url = in.readString();
        duration = in.readInt();
        status = in.readInt();
        timbre = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeInt(status);
        dest.writeString(timbre);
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
