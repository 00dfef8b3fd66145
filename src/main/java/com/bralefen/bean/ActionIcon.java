/*
 * Carries the fields of one action icon and moves them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same eight fields in the same order, which
 * is how the reader knows where each value sits.
 */
package com.bralefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ActionIcon implements Parcelable {

    public String name;
    public String icon;
    public String tjdot;
    public String url;
    public String id;
    public int amount;
    public String content;
    /**
     * Starts as an empty list for new instances, but one read from a Parcel gets whatever
     * createStringArrayList returns, which is null when a null list was written.
     */
    public List<String> images = new ArrayList<>();


    public ActionIcon() {
    }

    @Override
    public String toString() {
        return "ActionIcon{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", tjdot='" + tjdot + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order name, icon, tjdot, url, id, amount, content, images must match the constructor
     * below; a new field has to go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.tjdot);
        dest.writeString(this.url);
        dest.writeString(this.id);
        dest.writeInt(this.amount);
        dest.writeString(this.content);
        dest.writeStringList(images);
    }

    protected ActionIcon(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.tjdot = in.readString();
        this.url = in.readString();
        this.id = in.readString();
        this.amount = in.readInt();
        this.content = in.readString();
        this.images = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ActionIcon> CREATOR = new Parcelable.Creator<ActionIcon>() {
        @Override
        public ActionIcon createFromParcel(Parcel source) {
            return new ActionIcon(source);
        }

        @Override
        public ActionIcon[] newArray(int size) {
            return new ActionIcon[size];
        }
    };
}
