/*
 * Sixteen yes-or-no queries and one GiftHalfBean getter, all answered by the implementing class;
 * no call order or shared state is set here.
 */
package com.bralefen.detail.refactor;

import com.bralefen.detail.gift.model.list.GiftHalfBean;

/** What a live screen's parts ask about the live's state. */
public interface LiveStateListener {
    boolean isMultiLink();

    boolean isHorizontal();

    boolean isUiHidden();

    boolean isNotPushing();

    boolean isLinkingOrPk();

    boolean isLianmai();

    boolean isInPk();

    boolean isGuest();

    boolean isAudience();

    /**
     * The only query returning an object; nothing here says whether it may be null.
     */
    GiftHalfBean getGiftHalfBean();

    boolean isPlayback();

    boolean isReplay();

    boolean isFloatWindow();

    boolean isAnchor();

    boolean isWatching();

    boolean isSecretRoom();

    boolean isVoicePk();
}
