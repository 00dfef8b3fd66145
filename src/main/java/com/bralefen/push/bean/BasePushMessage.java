package com.bralefen.push.bean;

import org.json.JSONObject;

/**
 * A message pushed by the server, of the kind mType, with what its notification shows and
 * where a tap on it leads.
 */
public class BasePushMessage {
    public int mType;
    public String mTraceid;
    public String mTitle;
    public String mText;
    /** When it was sent, in seconds. */
    public long mTime;
    /** The notification's id: a later push with the same id replaces it. */
    public int mnID;
    /** The switches (a bit per vendor) of the system channels that show this push themselves. */
    public int push_channel;
    public String pushCastid;
    public String pushContent;
    public String batchid;
    public String sendUserId;
    /** The picture shown at the notification's right; empty for none. */
    public String mRightPic;

    /**
     * Reads the fields of the push's "extends" object; a null object leaves the message as it is.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        mTitle = json.optString("title", mTitle);
        if (json.has("text")) {
            mText = json.optString("text");
        }
        mnID = json.optInt("nid", mnID);
        pushCastid = json.optString("castid", pushCastid);
        pushContent = json.optString("content", pushContent);
        batchid = json.optString("batchid", batchid);
        sendUserId = json.optString("send_uid", sendUserId);
        mRightPic = json.optString("right_pic", mRightPic);
    }
}
