package com.bralefen.autoinvite;

/** An invite to a live, pushed to the viewer: the live, the channel it came from and the callback to report with. */
public class AutoInvite {
    private final String liveId;
    private final String channel;
    private final String callback;

    public AutoInvite(String liveId, String channel, String callback) {
        this.liveId = liveId;
        this.channel = channel;
        this.callback = callback;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getChannel() {
        return channel;
    }

    public String getCallback() {
        return callback;
    }

    @Override
    public String toString() {
        return "AutoInvite{liveId=" + liveId + ", channel=" + channel + "}";
    }
}
