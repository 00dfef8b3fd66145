package com.bralefen.network.Request;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;

import okhttp3.Response;

/**
 * A request whose reply's body is handed to its listener as text, on the main thread; a reply
 * other than 2xx, or none, reaches onFailure.
 */
public class StringRequest extends HttpRequest<String> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final HttpListener<String> listener;

    public StringRequest(int method, String url, HttpListener<String> listener) {
        super(method, url);
        this.listener = listener;
    }

    @Override
    protected void onReply(Response response) throws Exception {
        final String body = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) {
            onError(new HttpError("HTTP " + response.code(), response.code()));
            return;
        }
        if (listener != null) {
            MAIN.post(() -> listener.onResponse(body));
        }
    }

    @Override
    protected void onError(HttpError error) {
        if (listener != null) {
            MAIN.post(() -> listener.onFailure(error));
        }
    }
}
