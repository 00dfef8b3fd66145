package com.bralefen.detail.refactor.livefeature.gift;

/** A penalty a gift starts or ends: the face effect put on its target (an anchor's uid) for duration seconds. */
public class GiftPenalty {
    public static final int STATUS_START = 1;
    public static final int STATUS_END = 2;
    public int status;
    public String effect;
    public int duration;
    public String target;

    public boolean isStart() {
        return status == STATUS_START;
    }

    public boolean isEnd() {
        return status == STATUS_END;
    }
}
