package com.bralefen.mytask.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.engine.utils.JSONUtils;

import java.util.List;

/**
 * A tab of the task panel: its name, type (1: the newbie tab), theme ("dark" or not), missions, and
 * the tip shown when it has none (a text and an image that opens a link). It travels in a
 * fragment's arguments as its JSON.
 */
public class TaskSession implements Parcelable {
    public String name;
    public int type;
    public String theme;
    public Tips tips;
    public List<NewMissionBean> missions;

    public static class Tips {
        public String content;
        public String btn_img;
        public String btn_uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSONUtils.toJsonString(this));
    }

    public static final Creator<TaskSession> CREATOR = new Creator<TaskSession>() {
        @Override
        public TaskSession createFromParcel(Parcel source) {
            return JSONUtils.fromJson(TaskSession.class, source.readString());
        }

        @Override
        public TaskSession[] newArray(int size) {
            return new TaskSession[size];
        }
    };
}
