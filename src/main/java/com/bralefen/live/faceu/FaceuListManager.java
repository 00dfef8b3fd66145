package com.bralefen.live.faceu;

/**
 * The list of face stickers and its one listener.
 */
public class FaceuListManager {
    private static final FaceuListManager INSTANCE = new FaceuListManager();

    /** A listener of the sticker list. */
    public interface Listener {
    }

    private Listener listener;

    public static FaceuListManager getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
