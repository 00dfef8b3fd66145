package com.bralefen.virtualimage.manager;

/** Whether virtual (3D avatar) gifts are played in the current room. */
public class VirtualGiftManager {
    private static final VirtualGiftManager INSTANCE = new VirtualGiftManager();

    private volatile boolean enabled;

    public static VirtualGiftManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
