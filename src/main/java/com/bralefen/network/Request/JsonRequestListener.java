package com.bralefen.network.Request;

import com.bralefen.network.HttpError;

import org.json.JSONObject;

/** Hears how a JsonRequest ends, on the main thread: the whole envelope, or the failure. */
public interface JsonRequestListener {
    void onResponse(JSONObject jsonObject);

    void onFailure(HttpError error, int errno, String errmsg, JSONObject errdata);
}
