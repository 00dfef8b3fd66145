package com.bralefen.bean.chat;

import org.json.JSONObject;

/** The live's state changed: closed (type 3, how in closeType) or a status warning (type 51). */
public class ChatStatus extends BaseChatText {
    public int closeType;
    public int statusid;
    /** What a forbidden live's push carries beyond its type. */
    public JSONObject liveForbiddenExtBean;
}
