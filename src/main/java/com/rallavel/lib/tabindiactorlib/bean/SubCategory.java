/*
 * A plain data holder that can cross between components as a Parcelable or be built from a JSON
 * object.
 */
package com.rallavel.lib.tabindiactorlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A sub-tab of a category tab: its title, rank name, card style and type. */
public class SubCategory implements Parcelable {
    public String name;
    public String rank_name;
    public String card_name;
    public String type;

    public SubCategory() {
    }

    /**
     * The read order must match writeToParcel (name, rank_name, card_name, type); changing one
     * without the other puts each value into the wrong field.
     */
    protected SubCategory(Parcel in) {
        name = in.readString();
        rank_name = in.readString();
        card_name = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(rank_name);
        dest.writeString(card_name);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this so the platform can rebuild single instances and arrays from a parcel.
     */
    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    /**
     * optString returns an empty string, not null, for a missing key, so a parsed sub-tab has no
     * null fields; a null object returns null.
     */
    public static SubCategory fromJSON(org.json.JSONObject json) {
        if (json == null) {
            return null;
        }
        SubCategory sub = new SubCategory();
        sub.rank_name = json.optString("rank_name");
        sub.name = json.optString("name");
        sub.card_name = json.optString("card_name");
        sub.type = json.optString("type");
        return sub;
    }
}
