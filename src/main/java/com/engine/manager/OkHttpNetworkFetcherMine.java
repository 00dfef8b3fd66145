/*
 * Wraps Fresco's OkHttp fetcher so that each image fetch reports to OkHttpImageNetStatusManager. A
 * failure records the image's URI. A completed fetch records its submit time, completion time and
 * URI. The wrapping callback passes responses, failures and cancellations on to the pipeline's
 * callback unchanged, so the pipeline sees the same results either way.
 */
package com.engine.manager;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Fresco's OkHttp fetcher over the app's client, which tells OkHttpImageNetStatusManager of each
 * image host's failures and of how long each fetch took.
 */
public class OkHttpNetworkFetcherMine extends OkHttpNetworkFetcher {
    public OkHttpNetworkFetcherMine(OkHttpClient client) {
        super(client);
    }

    @Override
    public void fetch(final OkHttpNetworkFetchState fetchState, final Callback callback) {
        super.fetch(fetchState, new Callback() {
            @Override
            public void onResponse(InputStream response, int responseLength) throws IOException {
                callback.onResponse(response, responseLength);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The failure is counted before it is passed on, and cancellations are not
                // counted.
                OkHttpImageNetStatusManager.getInstance().recordFailure(fetchState.getUri());
                callback.onFailure(throwable);
            }

            @Override
            public void onCancellation() {
                callback.onCancellation();
            }
        });
    }

    @Override
    public void onFetchCompletion(OkHttpNetworkFetchState fetchState, int byteSize) {
        super.onFetchCompletion(fetchState, byteSize);
        // Only completed fetches reach this, and the delay comes from the two times on the fetch
        // state.
        OkHttpImageNetStatusManager.getInstance().recordDelay(fetchState.submitTime, fetchState.fetchCompleteTime, fetchState.getUri());
    }
}
