/*
 * The manager attaches itself on register, then for each loaded task binds it, starts its cooldown
 * and offers the bubble, in that order.
 */
package com.bralefen.detail.refactor.livefeature.actionbar;

import com.bralefen.detail.refactor.livefeature.actionbar.bean.ExternalGiftSequenceBean;

/** The free-gift sequence button as its manager drives it. */
public interface IExternalGiftSequenceView {
    void attachManager(ExternalGiftSequenceManager manager);

    void bindData(ExternalGiftSequenceBean data);

    ExternalGiftSequenceBean getSequenceBean();

    void showSingleUsable();

    boolean isCountingDown();

    void startCoolDownIfNeeded(ExternalGiftSequenceBean data);

    void stopCountDown();

    /**
     * The manager calls this when the room changes to another live or a load returns no task.
     */
    void reset();

    void showBubbleIfIdle();
}
