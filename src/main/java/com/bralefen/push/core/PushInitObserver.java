package com.bralefen.push.core;

/**
 * Hears how a push channel's start ended: its registration (an id, a token, a config), or why it
 * failed.
 */
public interface PushInitObserver<T> {
    void onPushInitSuccess(T result);

    void onPushInitFailed(T error);
}
