package com.bralefen.network.Request;

import com.bralefen.network.HttpError;

import org.json.JSONObject;

/**
 * Hears how a JSON request ends, on the main thread: the whole reply, or why it failed (with the
 * reply where there was one).
 */
public interface JsonRequestListener {
    void onResponse(JSONObject response);

    void onFailure(HttpError error, int errorNo, String errString, JSONObject response);
}
