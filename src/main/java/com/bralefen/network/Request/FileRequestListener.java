package com.bralefen.network.Request;

import com.bralefen.network.HttpError;

/** Hears how a download ends: the file (on the main thread after onAsyncResponse), or the failure. */
public interface FileRequestListener<T> {
    void onResponse(T response);

    void onFailure(HttpError e);

    void onAsyncResponse(T response);
}
