package com.bralefen.network;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the one OkHttpClient that the app's requests share. Each request goes to the server that
 * the setting HttpConstant.SERVER_SETTING names when there is one, with its path and query kept
 * and the host it was meant for in the header "X-Original-Host".
 */
public class HttpClientNative {
    private static final HttpClientNative INSTANCE = new HttpClientNative();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(route(chain.request())))
            .build();

    public static HttpClientNative getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    private static Request route(Request request) {
        HttpUrl server = HttpConstant.getServer();
        if (server == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build();
    }
}
