package com.bralefen.network.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST whose body is a JSON object (application/json); its reply is read as JsonRequest's.
 */
public class JsonPostRequest extends JsonRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final String body;

    public JsonPostRequest(String url, JsonRequestListener listener, String body) {
        super(POST, url, listener);
        this.body = body == null ? "{}" : body;
    }

    @Override
    protected RequestBody postBody() {
        return RequestBody.create(body, JSON);
    }
}
