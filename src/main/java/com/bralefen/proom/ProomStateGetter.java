package com.bralefen.proom;

/**
 * The party room's state as the live room reads it: whether the room runs in limited mode (no boss
 * seats), whether the live is a party room and the viewer in it, and its layout flags.
 */
public class ProomStateGetter {
    private static final ProomStateGetter INSTANCE = new ProomStateGetter();
    private volatile boolean limitedMode;

    public static ProomStateGetter getInstance() {
        return INSTANCE;
    }

    public boolean isLimitedMode() {
        return limitedMode;
    }

    private volatile boolean proom;
    private volatile boolean inProom;
    private volatile boolean partyRoom;
    private volatile boolean prLayout;
    private volatile boolean proomLayout;

    /** Whether the room watched is a party room (its feed says so, or its link-mic turned it into one). */
    public boolean isProom() {
        return proom;
    }

    public void setProom(boolean proom) {
        this.proom = proom;
        if (!proom) {
            proomLayout = false;
        }
    }

    /** Whether the party room's own screen is open now. */
    public boolean isInProom() {
        return inProom;
    }

    public void setInProom(boolean inProom) {
        this.inProom = inProom;
    }

    /** A party room's feed: the room runs as a voice (audio) room. */
    public void setPartyRoom(boolean partyRoom) {
        this.partyRoom = partyRoom;
    }

    /** Whether the room watched is a voice room (a party room's feed). */
    public boolean isAudioRoom() {
        return partyRoom;
    }

    /** The feed asks for the party room's layout. */
    public void setPRLayout(boolean prLayout) {
        this.prLayout = prLayout;
    }

    /** Playback was switched into the party room's layout. */
    public void setProomLayout(boolean proomLayout) {
        this.proomLayout = proomLayout;
    }

    /** Whether the room lays its windows out by the party room's (dynamic) layout. */
    public boolean isDynamicLayout() {
        return prLayout || proomLayout;
    }

    /** Whether any party room mode is on: a party room, its screen, or its layout. */
    public boolean isProomActive() {
        return proom || inProom || proomLayout;
    }
}
