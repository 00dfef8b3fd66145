/*
 * Wraps a PK level update sent as a JSON string. The constructor extracts ladderPK.userBadge and
 * maps it into a PKCompetitionLevel, and the parcel pair carries that object after the parent's
 * fields.
 */
package com.bralefen.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.engine.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatH5PKUpdate extends BaseChat {
    public static final Parcelable.Creator<ChatH5PKUpdate> CREATOR = new Parcelable.Creator<ChatH5PKUpdate>() {
        @Override
        public ChatH5PKUpdate createFromParcel(Parcel in) {
            return new ChatH5PKUpdate(in);
        }

        @Override
        public ChatH5PKUpdate[] newArray(int size) {
            return new ChatH5PKUpdate[size];
        }
    };
    public PKCompetitionLevel mPkCompetitionLevel;

    public ChatH5PKUpdate(String h5Msg) {
        // A null, empty or malformed message, or one lacking ladderPK or userBadge, leaves
        // mPkCompetitionLevel null. getJSONObject throws JSONException for a missing key, and the
        // catch absorbs it.
        if (h5Msg != null && !TextUtils.isEmpty(h5Msg)) {
            try {
                JSONObject object = new JSONObject(h5Msg);
                this.mPkCompetitionLevel = (PKCompetitionLevel) JSONUtils.parseObject(PKCompetitionLevel.class, object.getJSONObject("ladderPK").getJSONObject("userBadge").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean parseExtends(int code, JSONObject json) {
        // Ignores code and json, and returns true exactly when no level was parsed.
        return this.mPkCompetitionLevel == null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int f) {
        // Parent fields go first, then the level; the Parcel constructor reads them in the same
        // order.
        super.writeToParcel(p, f);
        p.writeParcelable(this.mPkCompetitionLevel, f);
    }

    protected ChatH5PKUpdate(Parcel in) {
        super(in);
        this.mPkCompetitionLevel = (PKCompetitionLevel) in.readParcelable(PKCompetitionLevel.class.getClassLoader());
    }
}
