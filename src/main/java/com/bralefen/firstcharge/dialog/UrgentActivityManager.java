package com.bralefen.firstcharge.dialog;

/**
 * The pop-ups of urgent activities (first-charge offers and the like); setShowEnabled(false) holds
 * them back while a page that must not be covered is showing.
 */
public class UrgentActivityManager {
    private static final UrgentActivityManager INSTANCE = new UrgentActivityManager();

    private boolean showEnabled = true;

    public static UrgentActivityManager getInstance() {
        return INSTANCE;
    }

    public void setShowEnabled(boolean enabled) {
        showEnabled = enabled;
    }
}
