// Stand-in for the LiveCloud upload SDK's error, which no registry serves.
package com.qihoo.livecloud.upload.utils;

public class UploadError {
    public final int code;
    public final String message;

    public UploadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "UploadError{code=" + code + ", message=" + message + "}";
    }
}
