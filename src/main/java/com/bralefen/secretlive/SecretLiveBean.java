package com.bralefen.secretlive;

import android.os.Parcel;
import android.os.Parcelable;

/** A live's privacy as the anchor set it: open (1), by fan level (2), by password (3) or by ticket (4, with a free preview). */
public class SecretLiveBean implements Parcelable {
    public static final int TYPE_OPEN = 1, TYPE_LEVEL = 2, TYPE_PASSWORD = 3, TYPE_TICKET = 4;
    public int type = TYPE_OPEN;
    /** The lowest level that may watch (type 2). */
    public int level;
    /** The password (type 3). */
    public String password;
    /** The ticket's price (type 4) and the free preview's seconds. */
    public int ticket;
    public int preview;

    public SecretLiveBean() {
    }

    protected SecretLiveBean(Parcel in) {
        type = in.readInt();
        level = in.readInt();
        password = in.readString();
        ticket = in.readInt();
        preview = in.readInt();
    }

    public boolean isSecretLive() {
        return type == TYPE_LEVEL || type == TYPE_PASSWORD || type == TYPE_TICKET;
    }

    public boolean isTicketSecretLive() {
        return type == TYPE_TICKET;
    }

    /** The statistics event of this kind of private live. */
    public String getSecretEvent() {
        switch (type) {
            case TYPE_LEVEL:
                return "secret_live_level";
            case TYPE_PASSWORD:
                return "secret_live_password";
            case TYPE_TICKET:
                return "secret_live_ticket";
            default:
                return "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(level);
        dest.writeString(password);
        dest.writeInt(ticket);
        dest.writeInt(preview);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecretLiveBean> CREATOR = new Creator<SecretLiveBean>() {
        @Override
        public SecretLiveBean createFromParcel(Parcel in) {
            return new SecretLiveBean(in);
        }

        @Override
        public SecretLiveBean[] newArray(int size) {
            return new SecretLiveBean[size];
        }
    };
}
