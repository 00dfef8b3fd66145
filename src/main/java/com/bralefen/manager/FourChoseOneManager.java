package com.bralefen.manager;

/**
 * Chooses the one pop-up of four that the home may show: it needs the home's current tab and
 * whether the home is in front.
 */
public class FourChoseOneManager {
    private static int currentTab;
    private static boolean foreground;

    public static void setCurrentTab(int tab) {
        currentTab = tab;
    }

    public static void setForeground(boolean inFront) {
        foreground = inFront;
    }
}
