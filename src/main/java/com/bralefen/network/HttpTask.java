package com.bralefen.network;

import okhttp3.Call;

/**
 * A request under way, which its screen can cancel when it closes.
 */
public class HttpTask {
    private final Call call;

    public HttpTask(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
