/*
 * The constructor only keeps the fields; send turns them into a form, adds the user's token as a
 * cookie and enqueues the call on the shared client, whose callbacks run off the main thread. Each
 * outcome is posted through a main-looper Handler, so the listener is always called on the main
 * thread.
 */
package com.bralefen.network.Request;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpClientNative;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.user.UserUtilsLite;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a report (a crash and the like) to HttpConstant.Other.logReportUrl as a form: tag, uid,
 * type and content. A reply whose errno is 0 reaches onResponse with its body; anything else,
 * or no reply, reaches onFailure.
 */
public class LogReportRequest {
    private final String tag;
    private final String uid;
    private final int type;
    private final String content;
    private final HttpListener<String> listener;

    public LogReportRequest(String tag, String uid, int type, String content, HttpListener<String> listener) {
        this.tag = tag;
        this.uid = uid;
        this.type = type;
        this.content = content;
        this.listener = listener;
    }

    public void send() {
        // String.valueOf turns a null field into the text "null", so all four form fields are
        // always sent.
        FormBody body = new FormBody.Builder()
                .add("tag", String.valueOf(tag))
                .add("uid", String.valueOf(uid))
                .add("type", String.valueOf(type))
                .add("content", String.valueOf(content))
                .build();
        Request request = new Request.Builder().url(HttpConstant.Other.logReportUrl)
                .addHeader("Cookie", "token=" + UserUtilsLite.getToken())
                .post(body).build();
        final Handler main = new Handler(Looper.getMainLooper());
        HttpClientNative.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call that got no reply at all, such as a network or I/O failure, is reported
                // with code -1.
                main.post(() -> listener.onFailure(new HttpError(String.valueOf(e.getMessage()), -1)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    JSONObject json = new JSONObject(text);
                    // A reply with no errno counts as -1, so it fails rather than passing as 0.
                    int errno = json.optInt("errno", -1);
                    if (response.isSuccessful() && errno == 0) {
                        main.post(() -> listener.onResponse(text));
                    } else {
                        main.post(() -> listener.onFailure(new HttpError(json.optString("errmsg"), errno)));
                    }
                } catch (Exception e) {
                    // A body that is not JSON lands here, carrying the HTTP status as its code.
                    main.post(() -> listener.onFailure(new HttpError("bad reply: " + e.getMessage(), response.code())));
                } finally {
                    // Closing in finally releases the response on every path, including a parse
                    // failure.
                    response.close();
                }
            }
        });
    }
}
