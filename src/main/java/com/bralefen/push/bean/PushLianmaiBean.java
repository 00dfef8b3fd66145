package com.bralefen.push.bean;

import com.bralefen.bean.AuchorBean;
import com.engine.utils.JSONUtils;

import org.json.JSONObject;

/** A link-mic event of a live: who invites (author) or joins (guest), the link's ids and stream, and a PK's terms. */
public class PushLianmaiBean extends BasePushMessage {
    public String liveid;
    public AuchorBean author;
    public AuchorBean guest;
    public String guest_liveid;
    public String inviteid;
    public String applyid;
    public String sn;
    /** Whether the link is a PK, and a random one; the PK's terms. */
    public boolean pk;
    public boolean rand_pk;
    public int time_limit;
    public String topic;
    public String punish;
    public int pk_type;
    public int award_percent;
    public String pk_method;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        liveid = json.optString("liveid");
        author = user(json.optJSONObject("author"));
        guest = user(json.optJSONObject("guest"));
        guest_liveid = json.optString("guest_liveid");
        inviteid = json.optString("inviteid");
        applyid = json.optString("applyid");
        sn = json.optString("sn");
        pk = json.optBoolean("pk");
        rand_pk = json.optBoolean("rand_pk");
        time_limit = json.optInt("time_limit");
        topic = json.optString("topic");
        punish = json.optString("punish");
        pk_type = json.optInt("pk_type");
        award_percent = json.optInt("award_percent");
        pk_method = json.optString("pk_method");
    }

    private static AuchorBean user(JSONObject json) {
        return json == null ? null : JSONUtils.parseObject(AuchorBean.class, json.toString());
    }
}
