package com.bralefen.detail.refactor.livefeature.actionbar;

/** What the free-gift sequence button asks of its manager. */
public interface IExternalGiftSequenceManager {
    void register(IExternalGiftSequenceView view);

    boolean isLoading();

    void showBubble(String content);

    void onCountDownOver(long taskId);

    void requestSequenceGift();
}
