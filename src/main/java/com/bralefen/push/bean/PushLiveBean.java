/*
 * Reads a live push's fields after the base ones, and adds a pop-up bean only when a nested pop
 * object is present.
 */
package com.bralefen.push.bean;

import org.json.JSONObject;

/**
 * A followed anchor started a live: which live, whose, and the pop-up it may show.
 */
public class PushLiveBean extends BasePushMessage {
    public String mLiveid;
    public String mUserid;
    public String mAvatar;
    public String mTid;
    public String tjdot;
    public String livetype;
    public String headline;
    public PushPopWindowBean pushPopWindowBean;

    /**
     * The type is set here because PushBean.parse keeps a message's non-zero type over the raw
     * push's type.
     */
    public PushLiveBean(int type) {
        mType = type;
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        // A missing key gives an empty string, which replaces any earlier value.
        mLiveid = json.optString("liveid");
        mUserid = json.optString("userid");
        mAvatar = json.optString("avatar");
        mTid = json.optString("tid");
        tjdot = json.optString("tjdot");
        livetype = json.optString("livetype");
        headline = json.optString("headline");
        JSONObject pop = json.optJSONObject("pop");
        if (pop != null) {
            pushPopWindowBean = new PushPopWindowBean();
            // BasePushMessage.parse reads no type from pop, so the pop-up takes the live push's
            // type.
            pushPopWindowBean.mType = mType;
            pushPopWindowBean.parse(pop);
        }
    }
}
