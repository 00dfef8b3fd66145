package com.bralefen.network.Request;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.bean.feed.IParser;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * A request whose reply is the server's envelope {errno, errmsg, ..., data} (plain or AES) and whose
 * data object its parser reads into the model the listener gets. errno 0 reaches onAsyncResponse and
 * then onResponse on the main thread; any other errno (with what the parser read), an HTTP error or
 * no reply reaches onFailure, and so does a reply that is no envelope or that the parser cannot read
 * (HttpClient hands what onReply throws to onError).
 */
public class ModelAdapterRequest<T> extends HttpRequest<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IParser<T> parser;
    private ModelRequestListener<T> listener;

    public ModelAdapterRequest(int method, String url) {
        super(method, url);
    }

    /** A request whose outcome goes to listener. */
    public ModelAdapterRequest(int method, String url, ModelRequestListener<T> listener) {
        super(method, url);
        this.listener = listener;
    }

    public void setParser(IParser<T> parser) {
        this.parser = parser;
    }

    public void setListener(ModelRequestListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onReply(Response response) throws Exception {
        ModelRequest.deliver(response, listener, envelope -> {
            JSONObject data = envelope.optJSONObject("data");
            return data == null || parser == null ? null : parser.parse(data);
        }, this::onError);
    }

    @Override
    protected void onError(final HttpError error) {
        if (listener != null) {
            MAIN.post(() -> listener.onFailure(error, error.getErrorCode(), error.getMessage(), null));
        }
    }

    /** A GET of url (its query built in), read by parser, its outcome to listener. */
    public ModelAdapterRequest(String url, ModelRequestListener<T> listener, IParser<T> parser) {
        this(0, url, listener);
        this.parser = parser;
    }
}
