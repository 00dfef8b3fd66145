package com.bralefen.network.Request;

import com.bralefen.network.HttpError;

/**
 * Hears how a request that replies with a model ends. onAsyncResponse gets the parsed model on
 * the request's own thread; onResponse and onFailure come on the main thread.
 */
public interface ModelRequestListener<T> {
    void onAsyncResponse(T bean);

    void onResponse(T bean);

    void onFailure(HttpError error, int errno, String errmsg, T bean);
}
