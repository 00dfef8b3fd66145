package com.bralefen.network;

import com.bralefen.host.HostErrorCounter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the one OkHttpClient that the app's requests share. Each request goes to the server that
 * the setting HttpConstant.SERVER_SETTING names when there is one, with its path and query kept
 * and the host it was meant for in the header "X-Original-Host". Before that, HostErrorCounter
 * rewrites the URL (a host it has switched goes to its stand-by) and counts a failed host's errors.
 */
public class HttpClientNative {
    private static final HttpClientNative INSTANCE = new HttpClientNative();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                // The URL goes to the stand-by host where HostErrorCounter has switched its host.
                Request request = chain.request();
                request = request.newBuilder().url(HostErrorCounter.INSTANCE.applyReplaceRule(
                        HostErrorCounter.INSTANCE.replaceDnsHost(request.url().toString()))).build();
                try {
                    return chain.proceed(route(request));
                } catch (IOException e) {
                    String host = request.url().host();
                    if (HostErrorCounter.INSTANCE.isAutoReplaceHost(host)) {
                        HostErrorCounter.INSTANCE.recordHostError(host);
                    }
                    throw e;
                }
            })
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
