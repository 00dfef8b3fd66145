package com.bralefen.live.faceu;

/**
 * The list of face stickers; one listener hears when it was loaded.
 */
public class FaceuListManager {
    private static final FaceuListManager INSTANCE = new FaceuListManager();

    /** Hears the sticker list loaded. */
    public interface Listener {
        void onListLoaded();
    }

    private Listener listener;

    public static FaceuListManager getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
