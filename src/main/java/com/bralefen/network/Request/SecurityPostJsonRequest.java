package com.bralefen.network.Request;

/** A POST of the wallet's kind: its user fields go as security post parameters; the reply is read as JsonRequest's. */
public class SecurityPostJsonRequest extends JsonRequest {
    public SecurityPostJsonRequest(String url, JsonRequestListener listener) {
        super(POST, url, listener);
    }
}
