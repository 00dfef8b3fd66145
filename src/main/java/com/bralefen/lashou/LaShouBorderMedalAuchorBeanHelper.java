package com.bralefen.lashou;

/**
 * Keeps whether users' medal borders are to be fetched again (after a chat or a noble change).
 */
public class LaShouBorderMedalAuchorBeanHelper {
    private static final LaShouBorderMedalAuchorBeanHelper INSTANCE = new LaShouBorderMedalAuchorBeanHelper();

    private volatile boolean needRefresh;

    public static LaShouBorderMedalAuchorBeanHelper getInstance() {
        return INSTANCE;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** A new room starts with nothing pending. */
    public void clear() {
        needRefresh = false;
    }

    /** A room starts: the medal borders are to be fetched again. */
    public void loadBorderInfo() {
        needRefresh = true;
    }
}
