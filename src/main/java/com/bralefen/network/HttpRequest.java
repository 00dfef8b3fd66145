package com.bralefen.network;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request to one of the app's servers: a GET, or a POST of a form; the GET parameters go in the
 * query either way. HttpClient sends it; each kind of request reads the reply its own way.
 */
public abstract class HttpRequest<T> {
    public static final int GET = 0;
    public static final int POST = 1;

    private final int method;
    private String url;
    private final Map<String, String> getParameters = new LinkedHashMap<>();
    private final Map<String, String> postParameters = new LinkedHashMap<>();
    boolean retry = true;

    protected HttpRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** A null value leaves the parameter out. */
    public void addGetParameter(String key, String value) {
        if (value != null) {
            getParameters.put(key, value);
        }
    }

    /** A null value leaves the parameter out. */
    public void addPostParameter(String key, String value) {
        if (value != null) {
            postParameters.put(key, value);
        }
    }

    /** A post parameter the server checks (user level, uid); sent with the other post parameters. */
    public void addSecurityPostParameter(String key, String value) {
        addPostParameter(key, value);
    }

    /** The OkHttp request; a URL that can't be parsed throws IllegalArgumentException. */
    Request build() {
        HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> parameter : getParameters.entrySet()) {
            target.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        Request.Builder request = new Request.Builder().url(target.build());
        if (method == POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> parameter : postParameters.entrySet()) {
                form.add(parameter.getKey(), parameter.getValue());
            }
            request.post(postBody() != null ? postBody() : form.build());
        }
        return request.build();
    }

    /** Reads the reply, on the request's own thread. */
    protected abstract void onReply(Response response) throws Exception;

    /** The request got no reply that could be read, on the request's own thread. */
    protected abstract void onError(HttpError error);

    /** Replaces the POST parameters with these (null values left out). */
    public void setPostParameters(Map<String, String> parameters) {
        postParameters.clear();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            addPostParameter(parameter.getKey(), parameter.getValue());
        }
    }

    /** False sends the request once: a failed connection is not tried again. */
    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    /** Adds each of params as a GET parameter. */
    public void setGetParameter(java.util.Map<String, String> params) {
        for (java.util.Map.Entry<String, String> param : params.entrySet()) {
            addGetParameter(param.getKey(), param.getValue());
        }
    }

    /** The POST body when it is not the form of the POST parameters (null: the form). */
    protected okhttp3.RequestBody postBody() {
        return null;
    }
}
