package com.bralefen.push.bean;

import org.json.JSONObject;

/**
 * A raw push: its top-level fields and the typed message made of it.
 */
public class PushBean {
    public int mType;
    public String mTraceid;
    public String mText;
    public long mTime;
    public String mUserid;
    public int push_channel;
    public BasePushMessage mBasePushMessage;

    /**
     * Hands the top-level fields to the typed message, then lets it read json (the "extends"
     * object, or the whole push); without a message nothing is read.
     */
    public void parse(JSONObject json) {
        BasePushMessage message = mBasePushMessage;
        if (message == null) {
            return;
        }
        message.mType = message.mType == 0 ? mType : message.mType;
        message.mTraceid = mTraceid;
        if (message.mText == null) {
            message.mText = mText;
        }
        message.mTime = mTime;
        message.push_channel = push_channel;
        message.parse(json);
    }
}
