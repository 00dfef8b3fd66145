package com.bralefen.redpacket.request;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;

/**
 * The world red packets of the live being watched: which live and anchor they are grabbed in.
 */
public class WorldRedPackageManager {
    private static final WorldRedPackageManager INSTANCE = new WorldRedPackageManager();
    private String liveId = "";
    private AuchorBean author;

    public static WorldRedPackageManager getInstance() {
        return INSTANCE;
    }

    /** The live (and its anchor) the red packets are grabbed in; "" and null when none is watched. */
    public synchronized void setLiveInfo(String liveId, AuchorBean author) {
        this.liveId = liveId == null ? "" : liveId;
        this.author = author;
    }

    /** Forgets the live before another one is shown. */
    public synchronized void reset() {
        setLiveInfo("", null);
    }

    /** What the host's live screen hears of world red packets. */
    public interface OnLiveWorldRedPacketListener {
        void onReceive(WorldRedPacketItemBean bean);

        /** Whether the user holds one to send. */
        void onPocketInfo(GetPocketWorldRedPKGBean bean);

        void onShow(WorldRedPacketItemBean item);

        void onUpdate(WorldRedPacketItemBean item);

        /** Seconds until the packet (its id) can be grabbed. */
        void onCountdown(long countdown, String packetId);

        void onStateChanged(boolean state);
    }

    private String listenerUid;
    private OnLiveWorldRedPacketListener listener;

    /** The listener of the user's (uid) live screen; null stops telling. */
    public synchronized void setListener(String uid, OnLiveWorldRedPacketListener listener) {
        this.listenerUid = uid;
        this.listener = listener;
    }
}
