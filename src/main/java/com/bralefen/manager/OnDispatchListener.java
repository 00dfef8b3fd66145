package com.bralefen.manager;

/**
 * Takes the room's buffered chats from HandleMessageDispatchManager, a share at a time: each
 * method polls up to maxNum entries of its queue and answers how many it took.
 */
public interface OnDispatchListener<T> {
    int dispatchChatTexts(T queue, int maxNum);

    int dispatchGifts(T queue, int maxNum);

    int dispatchJoinQuits(T queue, int maxNum);

    int dispatchHighPriority(T queue, int maxNum);

    /** One round of dispatching ended. */
    void onDispatchEnd();
}
