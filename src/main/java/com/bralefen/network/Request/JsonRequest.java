package com.bralefen.network.Request;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * A GET request whose reply, the server's envelope {errno, errmsg, ..., data}, is handed to its
 * listener as JSON: errno 0 to onResponse, any other errno (or no reply) to onFailure.
 */
public class JsonRequest extends HttpRequest<JSONObject> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final JsonRequestListener listener;

    public JsonRequest(String url, JsonRequestListener listener) {
        super(GET, url);
        this.listener = listener;
    }

    @Override
    protected void onReply(Response response) throws Exception {
        String body = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) {
            onError(new HttpError("HTTP " + response.code(), response.code()));
            return;
        }
        final JSONObject json = new JSONObject(body);
        final int errno = json.optInt("errno");
        if (errno == 0) {
            MAIN.post(() -> listener.onResponse(json));
        } else {
            MAIN.post(() -> listener.onFailure(new HttpError(json.optString("errmsg"), errno), errno, json.optString("errmsg"), json));
        }
    }

    @Override
    protected void onError(HttpError error) {
        MAIN.post(() -> listener.onFailure(error, error.getErrorCode(), error.getMessage(), null));
    }

    /** A request of this method (HttpRequest.GET or POST). */
    public JsonRequest(int method, String url, JsonRequestListener listener) {
        super(method, url);
        this.listener = listener;
    }
}
