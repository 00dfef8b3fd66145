/*
 * Downloads one file asynchronously and reports it to a FileRequestListener. start builds a GET
 * for url, enqueues it on the shared OkHttp client, streams a successful body into savePath and
 * then calls the listener. Every failure path goes through fail, which removes the file at
 * savePath before reporting. The three setters must be called before start, because start and the
 * callbacks read the fields as they are at that moment.
 */
package com.bralefen.ppio;

import com.bralefen.network.HttpClientNative;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.FileRequestListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file ahead of its use: GETs url over the app's one client and saves it at savePath,
 * then hands the file to the listener (both callbacks on the client's thread), or the failure (type 3).
 */
public class PreDownloadFileRequest {
    private String url;
    private String savePath;
    private FileRequestListener<File> listener;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setListener(FileRequestListener<File> listener) {
        this.listener = listener;
    }

    public void start() {
        Request request;
        try {
            // A malformed url makes the builder throw, and fail then runs at once on the caller's
            // thread rather than the client's.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail("bad url " + url);
            return;
        }
        HttpClientNative.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response on every path, including the early return
                // for an unsuccessful code.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        fail("HTTP " + r.code());
                        return;
                    }
                    File file = new File(savePath);
                    if (file.getParentFile() != null) {
                        // Creates any missing parent directories, so a savePath in a new folder
                        // can be written.
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = r.body().byteStream()) {
                        // REPLACE_EXISTING overwrites a file left at savePath by an earlier
                        // download.
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    if (listener != null) {
                        listener.onAsyncResponse(file);
                        listener.onResponse(file);
                    }
                } catch (IOException e) {
                    fail(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void fail(String message) {
        // Deleting here drops a partly written copy; when no file exists, nothing is removed.
        new File(savePath).delete();
        if (listener != null) {
            listener.onFailure(new HttpError(message, 3));
        }
    }
}
