package com.bralefen.network.Request;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.engine.utils.EncryptBean;
import com.engine.utils.HttpEncryptUtils;
import com.engine.utils.JSONUtils;
import com.lidroid.xutils.BaseBean;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * A request whose reply is the server's envelope {errno, errmsg, time, consume, md5, data}, in
 * plain JSON or AES-encrypted. Its data is read as the model its listener names (a BaseBean gets
 * the envelope's fields too). errno 0 reaches onAsyncResponse and then onResponse; any other
 * errno reaches onFailure with the server's message, and so does a request that got no reply.
 * A request sent with no listener (a report) is sent and its reply dropped.
 */
public class ModelRequest<T> extends HttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ModelRequestListener<T> listener;
    private final Class<?> model;

    public ModelRequest(String url, ModelRequestListener<T> listener) {
        this(GET, url, listener);
    }

    public ModelRequest(int method, String url, ModelRequestListener<T> listener) {
        super(method, url);
        this.listener = listener;
        this.model = modelOf(listener);
    }

    @Override
    protected void onReply(Response response) throws Exception {
        deliver(response, listener, this::read, this::onError);
    }

    /**
     * Reads a reply's envelope (plain or AES) and hands its model, read by read, to listener:
     * errno 0 to onAsyncResponse then onResponse on the main thread, any other errno to onFailure;
     * an HTTP error goes to onError. Shared by the requests that read their model differently.
     */
    static <T> void deliver(Response response, ModelRequestListener<T> listener,
                            java.util.function.Function<JSONObject, T> read,
                            java.util.function.Consumer<HttpError> onError) throws Exception {
        String body = response.body() == null ? "" : response.body().string();
        if (listener == null) {
            return;
        }
        if (!response.isSuccessful()) {
            onError.accept(new HttpError("HTTP " + response.code(), response.code()));
            return;
        }
        String text = body.trim();
        JSONObject envelope = new JSONObject(text.startsWith("{") ? text : HttpEncryptUtils.decryptWithDefaultKey(text));
        final int errno = envelope.optInt("errno");
        final String errmsg = envelope.optString("errmsg");
        final T bean = read.apply(envelope);
        if (errno == 0) {
            listener.onAsyncResponse(bean);
            MAIN.post(() -> listener.onResponse(bean));
        } else {
            MAIN.post(() -> listener.onFailure(new HttpError(errmsg, errno), errno, errmsg, bean));
        }
    }

    @Override
    protected void onError(final HttpError error) {
        if (listener == null) {
            return;
        }
        MAIN.post(() -> listener.onFailure(error, error.getErrorCode(), error.getMessage(), null));
    }

    @SuppressWarnings("unchecked")
    private T read(JSONObject envelope) {
        if (BaseBean.class.isAssignableFrom(model)) {
            return (T) new EncryptBean<BaseBean>().parseString(envelope, (Class<? extends BaseBean>) model);
        }
        Object data = envelope.opt("data");
        return data == null || data == JSONObject.NULL ? null : (T) JSONUtils.parseObject(model, data.toString());
    }

    /** The model the listener's class names as its ModelRequestListener's type; Object if none. */
    private static Class<?> modelOf(Object listener) {
        if (listener == null) {
            return Object.class;
        }
        for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
            for (Type face : type.getGenericInterfaces()) {
                if (face instanceof ParameterizedType
                        && ((ParameterizedType) face).getRawType() == ModelRequestListener.class) {
                    Type argument = ((ParameterizedType) face).getActualTypeArguments()[0];
                    if (argument instanceof Class) {
                        return (Class<?>) argument;
                    }
                    if (argument instanceof ParameterizedType) {
                        return (Class<?>) ((ParameterizedType) argument).getRawType();
                    }
                }
            }
        }
        return Object.class;
    }
}
