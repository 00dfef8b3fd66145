package com.bralefen.live.info;

import com.bralefen.bean.Relay;

/** The broadcast's own live: its id, stream (sn, signature, relay), link, where it is sent from, privacy and income. */
public class LiveRelayInfo {
    public String liveId;
    public String sn;
    public String usign;
    /** The relay the stream goes out through. */
    public Relay relay = new Relay();
    /** The link-mic in progress, or null. */
    public String linkId;
    public String province;
    public String city;
    /** The place shown (the city, or a default name). */
    public String location;
    public boolean isPrivacy;
    /** The anchor's income, as the wallet gives it. */
    public String income;
}
