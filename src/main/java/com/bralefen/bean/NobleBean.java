/*
 * Holds a user's noble status: id, mystery-mode flag and id, icon, privilege names, an option map
 * and a mystery skin. hasMysterySkin, hasEmperorEntrance and isEmperorWorship answer by exact
 * string matches on privileges and options. The bean is Serializable and Parcelable, and
 * writeToParcel and the Parcel constructor must list fields in the same order.
 */
package com.bralefen.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NobleBean implements Parcelable, java.io.Serializable {
    public String id;
    public String mystery_id;
    public String icon;
    public boolean mystery_online;
    public ArrayList<String> privileges;
    public MysterySkinBean high_mystery_man_skin_info;

    public HashMap<String, String> options;//{ " worship " : " Y " }

    public NobleBean() {

    }
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasMysterySkin() {
        boolean mysterySkin = false;
        // A null or empty list means false; otherwise a linear scan stops at the first exact,
        // case-sensitive match of mystery_skin.
        if (privileges != null && privileges.size() > 0) {
            for (String privilege : privileges) {
                if (TextUtils.equals(privilege, "mystery_skin")) {
                    mysterySkin = true;
                    break;
                }
            }
        }
        return mysterySkin;
    }

    public boolean isEmperorWorship(){
        // Only the exact value Y counts; a missing key gives null, which TextUtils.equals treats
        // as unequal.
        if(options != null && TextUtils.equals(options.get("worship"), "Y")){
            return true;
        }
        return false;
    }
    public boolean hasEmperorEntrance() {
        boolean emperorEntrance = false;
        if (privileges != null && privileges.size() > 0) {
            for (String privilege : privileges) {
                if (TextUtils.equals(privilege, "emperor_entrance")) {
                    emperorEntrance = true;
                    break;
                }
            }
        }
        return emperorEntrance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.mystery_id);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.mystery_online ? (byte) 1 : (byte) 0);
        dest.writeString(this.icon);
        dest.writeStringList(this.privileges);
        // writeParcelable records the skin's class so the constructor can rebuild it with
        // MysterySkinBean's class loader; a null skin reads back as null.
        dest.writeParcelable(this.high_mystery_man_skin_info, flags);
    }

    protected NobleBean(Parcel in) {
        this.id = in.readString();
        this.mystery_id = in.readString();
        this.mystery_online = in.readByte() != 0;
        this.icon = in.readString();
        this.privileges = in.createStringArrayList();
        this.high_mystery_man_skin_info = in.readParcelable(MysterySkinBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<NobleBean> CREATOR = new Parcelable.Creator<NobleBean>() {
        @Override
        public NobleBean createFromParcel(Parcel source) {
            return new NobleBean(source);
        }

        @Override
        public NobleBean[] newArray(int size) {
            return new NobleBean[size];
        }
    };
}
