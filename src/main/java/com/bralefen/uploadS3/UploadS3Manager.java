/*
 * Sends one file as a multipart form POST with the user's token in a Cookie header. It uses
 * OkHttp's asynchronous call and then reads the JSON reply. Every outcome reaches the listener
 * through a Handler on the main looper: a missing file, a network error, a non-2xx status, a
 * non-zero errno, or success with the item strings. onProgress fires only once, with current equal
 * to total, just before onSuccess; nothing is reported while the transfer runs.
 */
package com.bralefen.uploadS3;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpClientNative;
import com.bralefen.network.HttpConstant;
import com.bralefen.user.UserUtilsLite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads a file to the app's storage: a multipart POST (part "file") to
 * HttpConstant.Other.uploadFileUrl. The reply {errno, errmsg, data: {items: [...]}} names the
 * stored items. The listener hears the end on the main thread.
 */
public class UploadS3Manager {

    public interface UploadS3Listener {
        void onSuccess(UploadS3Task task);

        void onProgress(long current, long total);

        /** errno is the server's, or -1 when no reply came; statusCode the HTTP status or 0. */
        void onFailed(int errno, int statusCode, String errMsg, String s3url);
    }

    /** One finished upload: the items the storage keeps the file under. */
    public static class UploadS3Task {
        /**
         * The list may be empty when the reply has no data or no items array.
         */
        private final List<String> items;

        UploadS3Task(List<String> items) {
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public void upload(final File file, final UploadS3Listener listener) {
        final String url = HttpConstant.Other.uploadFileUrl;
        // A null path or a directory fails at once. The failure is posted rather than called
        // directly, so the listener always hears on the main thread after upload has returned.
        if (file == null || !file.isFile()) {
            main.post(() -> listener.onFailed(-1, 0, "no file to upload", url));
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(url)
                .addHeader("Cookie", "token=" + UserUtilsLite.getToken())
                .post(body).build();
        HttpClientNative.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null; String.valueOf then passes the text "null".
                main.post(() -> listener.onFailed(-1, 0, String.valueOf(e.getMessage()), url));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int status = response.code();
                try {
                    // Throwing here sends a non-2xx reply to the catch below, which reports errno
                    // -1 along with the real status.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + status);
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    // A reply without errno counts as -1 and is reported as a failure.
                    final int errno = json.optInt("errno", -1);
                    if (errno != 0) {
                        final String errmsg = json.optString("errmsg");
                        main.post(() -> listener.onFailed(errno, status, errmsg, url));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    JSONArray array = data == null ? null : data.optJSONArray("items");
                    final List<String> items = new ArrayList<>();
                    // A missing data object or items array ends the loop at once, leaving an empty
                    // list.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        items.add(array.optString(i));
                    }
                    main.post(() -> {
                        listener.onProgress(file.length(), file.length());
                        listener.onSuccess(new UploadS3Task(items));
                    });
                } catch (Exception e) {
                    // This also catches a body that is not valid JSON.
                    main.post(() -> listener.onFailed(-1, status, String.valueOf(e.getMessage()), url));
                } finally {
                    // The finally block closes the response on every path, including the early
                    // return for a server error.
                    response.close();
                }
            }
        });
    }
}
