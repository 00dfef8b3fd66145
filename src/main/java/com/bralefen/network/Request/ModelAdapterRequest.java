package com.bralefen.network.Request;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.Response;

/** A request whose envelope's data is read by its parser into the model its listener gets. */
public class ModelAdapterRequest<T> extends HttpRequest<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Parser<T> {
        T parse(JSONObject data) throws Exception;
    }

    private Parser<T> parser;
    private ModelRequestListener<T> listener;

    public ModelAdapterRequest(int method, String url) {
        super(method, url);
    }

    /** A request whose outcome goes to listener. */
    public ModelAdapterRequest(int method, String url, ModelRequestListener<T> listener) {
        super(method, url);
        this.listener = listener;
    }

    public void setParser(Parser<T> parser) {
        this.parser = parser;
    }

    public void setListener(ModelRequestListener<T> listener) {
        this.listener = listener;
    }

    public void setPostParameters(Map<String, String> parameters) {
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            addPostParameter(parameter.getKey(), parameter.getValue());
        }
    }

    @Override
    protected void onReply(Response response) throws Exception {
        String body = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) {
            onError(new HttpError("HTTP " + response.code(), response.code()));
            return;
        }
        JSONObject envelope = new JSONObject(body);
        int errno = envelope.optInt("errno");
        String errmsg = envelope.optString("errmsg");
        JSONObject data = envelope.optJSONObject("data");
        T bean = data == null || parser == null ? null : parser.parse(data);
        if (listener == null) {
            return;
        }
        if (errno == 0) {
            listener.onAsyncResponse(bean);
            MAIN.post(() -> listener.onResponse(bean));
        } else {
            MAIN.post(() -> listener.onFailure(new HttpError(errmsg, errno), errno, errmsg, bean));
        }
    }

    @Override
    protected void onError(HttpError error) {
        if (listener != null) {
            MAIN.post(() -> listener.onFailure(error, error.getErrorCode(), error.getMessage(), null));
        }
    }
}
