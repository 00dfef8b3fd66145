package com.bralefen.network;

/**
 * Why a request failed: the message and the error code the request gives its listener.
 */
public class HttpError extends Exception {
    /** The code of a request that got no reply that could be read. */
    public static final int NO_REPLY = -1;

    private final int errorCode;

    public HttpError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
        this.errorType = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The kind of failure (a download's: 3 no file, 4 unzip, 5 rename, 6 checksum); the error code. */
    public final int errorType;
}
