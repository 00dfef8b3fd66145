package com.bralefen.network.Request;

import com.bralefen.network.HttpError;

/**
 * Hears how a file download ends. onAsyncResponse gets the saved file on the request's own thread;
 * onResponse and onFailure come on the main thread.
 */
public interface FileRequestListener<T> {
    void onResponse(T file);

    void onAsyncResponse(T file);

    void onFailure(HttpError error);
}
