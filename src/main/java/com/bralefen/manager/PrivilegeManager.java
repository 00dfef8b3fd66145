/*
 * Keeps the user-level privilege thresholds parsed from a JSON string in a lazily created
 * singleton. syncPrivilegeInfo saves a non-empty string to preferences and parses it; given an
 * empty string, it reloads and parses the last saved one. The level getters return the parsed
 * values, or the field defaults of a fresh PrivilegeInfo when nothing has been parsed.
 * PrivilegeInfo is Parcelable and is written and read in a fixed field order.
 */
package com.bralefen.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.engine.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeManager {

    private static PrivilegeManager instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static PrivilegeManager getInstance() {
        if (instance == null) {
            instance = new PrivilegeManager();
        }
        return instance;
    }

    private PrivilegeInfo privilegeInfo;

    public int getHiddenNearbyMinLevel2() {
        // Before any successful sync, a default PrivilegeInfo is created and its initial 15 is
        // returned; the linkmic and secret-ticket getters below work the same way and give 1 and
        // 11.
        if (privilegeInfo == null) {
            privilegeInfo = new PrivilegeInfo();
        }
        return privilegeInfo.getHiddenNearbyMinLevel();
    }

    public int getLinkmicLevel2() {
        if (privilegeInfo == null) {
            privilegeInfo = new PrivilegeInfo();
        }
        return privilegeInfo.getLinkmicLevel();
    }

    public int getSecretTicketMinLevel2() {
        if (privilegeInfo == null) {
            privilegeInfo = new PrivilegeInfo();
        }
        return privilegeInfo.getSecretTicketMinLevel();
    }

    public void syncPrivilegeInfo(String privileges) {
        try {
            // A non-empty argument overwrites the saved copy; an empty one falls back to the copy
            // saved by an earlier sync.
            if (!TextUtils.isEmpty(privileges)) {
                PreferenceManagerLite.putStringPref("user_level_privilege", privileges);
            } else {
                privileges = PreferenceManagerLite.getStringPref("user_level_privilege");
            }

            if (!TextUtils.isEmpty(privileges)) {
                // A parse failure is caught and printed, leaving the previous privilegeInfo in
                // place, and an empty argument with nothing saved leaves it unchanged too.
                privilegeInfo = JSONUtils.fromJson(PrivilegeInfo.class, privileges);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field initializers are the thresholds the manager's getters return before any sync.
     */
    static class PrivilegeInfo implements Parcelable {

        public int secret_ticket_level = 11;// 秘密票
        public int hidden_nearby_level = 15;// 隐身逛
        public int linkmic_level = 1;// 连麦

        public int gift_competition_level = 3;//礼物pk
        public List<Integer> praise_level;//点赞特效

        public int getHiddenNearbyMinLevel() {
            return hidden_nearby_level;
        }

        private static final int MIN_LINKMIC_LEVEL = 1;

        public int getLinkmicLevel() {
            // Clamps values below 1, such as 0 or -3, up to 1.
            if (linkmic_level < MIN_LINKMIC_LEVEL) {
                return MIN_LINKMIC_LEVEL;
            }
            return linkmic_level;
        }

        public List<Integer> getPraiseLevel() {
            // A list of five or more entries is returned as is; a null or shorter list is refilled
            // in place with 5, 13, 18, 33 and 43, so a parsed list of three levels is discarded.
            if (praise_level != null && praise_level.size() >= 5) {
                return praise_level;
            }
            if (praise_level == null) {
                praise_level = new ArrayList<>();
            }
            praise_level.clear();
            praise_level.add(Integer.valueOf(5));
            praise_level.add(Integer.valueOf(13));
            praise_level.add(Integer.valueOf(18));
            praise_level.add(Integer.valueOf(33));
            praise_level.add(Integer.valueOf(43));

            return praise_level;
        }

        public int getSecretTicketMinLevel() {
            return secret_ticket_level;
        }

        @Override
        public String toString() {
            return "PrivilegeInfo{" +
                    ", praise_level=" + praise_level +
                    ", secret_ticket_level=" + secret_ticket_level +
                    ", hidden_nearby_level=" + hidden_nearby_level +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (list, secret ticket, hidden nearby, linkmic, gift competition) must
            // match the reads in the Parcel constructor.
            dest.writeList(this.praise_level);
            dest.writeInt(this.secret_ticket_level);
            dest.writeInt(this.hidden_nearby_level);
            dest.writeInt(this.linkmic_level);
            dest.writeInt(this.gift_competition_level);

        }

        public static final Creator<PrivilegeInfo> CREATOR = new Creator<PrivilegeInfo>() {
            @Override
            public PrivilegeInfo createFromParcel(Parcel source) {
                return new PrivilegeInfo(source);
            }

            @Override
            public PrivilegeInfo[] newArray(int size) {
                return new PrivilegeInfo[size];
            }
        };

        public PrivilegeInfo() {
        }

        protected PrivilegeInfo(Parcel in) {

            // readList appends into an existing list, so the list is created first, and the reads
            // follow writeToParcel's order.
            this.praise_level = new ArrayList<>();
            in.readList(this.praise_level, Integer.class.getClassLoader());
            this.secret_ticket_level = in.readInt();
            this.hidden_nearby_level = in.readInt();
            this.linkmic_level = in.readInt();
            this.gift_competition_level = in.readInt();
        }
    }
}
