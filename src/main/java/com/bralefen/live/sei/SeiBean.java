package com.bralefen.live.sei;

import org.json.JSONObject;

/** One SEI message of a live's stream: its type (1: the audio live's state) and its data. */
public class SeiBean {
    public int type;
    public JSONObject data = new JSONObject();
    /** The stream it came in. */
    public String streamId;
    /** How often a second the sender repeats it. */
    public int fps;
}
