package com.bralefen.network;

/**
 * Why a request failed: the message and the error code the request gives its listener.
 */
public class HttpError extends Exception {
    private final int errorCode;

    public HttpError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
