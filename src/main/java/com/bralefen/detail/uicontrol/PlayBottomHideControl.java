/*
 * Eight independent flags with read-only getters. Each is a plain field that defaults to false, so
 * a new instance reports every part of the bar as shown.
 */
package com.bralefen.detail.uicontrol;

/** Which parts of the room's bottom bar are hidden; the bar reads these flags when it lays itself out. */
public class PlayBottomHideControl {
    /**
     * Each flag is read on its own: the gift container being hidden says nothing about the fast
     * gift or gift sequence flags.
     */
    private boolean shoppingEntryHidden;
    private boolean leftIconHidden;
    private boolean giftContainerHidden;
    private boolean moreButtonHidden;
    private boolean shakeViewHidden;
    private boolean treasureBoxHidden;
    private boolean fastGiftHidden;
    private boolean giftSequenceHidden;

    public boolean isShoppingEntryHidden() {
        return shoppingEntryHidden;
    }

    public boolean isLeftIconHidden() {
        return leftIconHidden;
    }

    public boolean isGiftContainerHidden() {
        return giftContainerHidden;
    }

    public boolean isMoreButtonHidden() {
        return moreButtonHidden;
    }

    public boolean isShakeViewHidden() {
        return shakeViewHidden;
    }

    public boolean isTreasureBoxHidden() {
        return treasureBoxHidden;
    }

    public boolean isFastGiftHidden() {
        return fastGiftHidden;
    }

    public boolean isGiftSequenceHidden() {
        return giftSequenceHidden;
    }
}
