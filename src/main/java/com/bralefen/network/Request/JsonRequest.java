package com.bralefen.network.Request;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;

import org.json.JSONObject;

import okhttp3.Response;

/** A GET whose reply's envelope is handed over as JSON: errno 0 to onResponse, else onFailure. */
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
        JSONObject json = new JSONObject(body);
        int errno = json.optInt("errno");
        if (errno == 0) {
            MAIN.post(() -> listener.onResponse(json));
        } else {
            String errmsg = json.optString("errmsg");
            MAIN.post(() -> listener.onFailure(new HttpError(errmsg, errno), errno, errmsg, json.optJSONObject("data")));
        }
    }

    @Override
    protected void onError(HttpError error) {
        MAIN.post(() -> listener.onFailure(error, error.getErrorCode(), error.getMessage(), null));
    }
}
