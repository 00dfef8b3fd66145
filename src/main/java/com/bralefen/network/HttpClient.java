/*
 * Sends an HttpRequest asynchronously on the shared OkHttpClient and passes the outcome to the
 * request's onReply or onError. It returns an HttpTask for the call, or null when the call could
 * not be built.
 */
package com.bralefen.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends the app's requests, each on OkHttp's own threads.
 */
public class HttpClient {
    public static HttpTask addRequest(final HttpRequest request) {
        final Call call;
        try {
            OkHttpClient client = HttpClientNative.getInstance().getClient();
            if (!request.retry) {
                // newBuilder keeps the shared client's pool, dispatcher and interceptors; only
                // connection-failure retries are turned off for this request.
                client = client.newBuilder().retryOnConnectionFailure(false).build();
            }
            call = client.newCall(request.build());
        } catch (IllegalArgumentException e) {
            request.onError(new HttpError("bad url: " + request.getUrl(), HttpError.NO_REPLY));
            return null;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                request.onError(new HttpError(String.valueOf(e.getMessage()), HttpError.NO_REPLY));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed after onReply, and an exception that onReply throws
                // becomes an onError, as a network failure does.
                try (Response reply = response) {
                    request.onReply(reply);
                } catch (Exception e) {
                    request.onError(new HttpError(String.valueOf(e.getMessage()), HttpError.NO_REPLY));
                }
            }
        });
        return new HttpTask(call);
    }
}
