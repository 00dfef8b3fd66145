package com.bralefen.network;

/** A failed file download: its kind (errorType) and the MD5 of what was received, if any. */
public class DownloadError extends HttpError {
    public final String md5;

    public DownloadError(String message, int errorType) {
        this(message, errorType, "");
    }

    public DownloadError(String message, int errorType, String md5) {
        super(message, errorType);
        this.md5 = md5;
    }
}
