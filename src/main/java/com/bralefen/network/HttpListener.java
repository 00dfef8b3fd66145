package com.bralefen.network;

/**
 * Hears how a request ends, on the main thread: the reply's body, or why it failed.
 */
public interface HttpListener<T> {
    void onResponse(T response);

    void onFailure(HttpError error);
}
