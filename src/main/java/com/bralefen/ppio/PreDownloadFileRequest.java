package com.bralefen.ppio;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpClientNative;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.FileRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/** Downloads one file (a URL) to a path, over the app's one OkHttp client, and tells its listener. */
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

    /** Starts the download on a worker thread; an HTTP error or a failed write reaches onFailure. */
    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(savePath);
            try (Response response = HttpClientNative.getInstance().getClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpError("HTTP " + response.code(), response.code());
                }
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (listener != null) {
                    listener.onAsyncResponse(file);
                    main.post(() -> listener.onResponse(file));
                }
            } catch (Exception e) {
                HttpError error = e instanceof HttpError ? (HttpError) e : new HttpError(String.valueOf(e.getMessage()), HttpError.NO_REPLY);
                if (listener != null) {
                    main.post(() -> listener.onFailure(error));
                }
            }
        }, "PreDownloadFileRequest").start();
    }
}
