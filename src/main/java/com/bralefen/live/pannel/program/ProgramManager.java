/*
 * Sends the host's answer to a watcher's program order to the server, through one lazily created
 * shared instance. cancelProgram posts the order id, status, live id and year as form fields, then
 * passes the reply or failure on to the caller's listener.
 */
package com.bralefen.live.pannel.program;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;

import org.json.JSONObject;

/** The host's answers to the programs watchers order. */
public class ProgramManager {
    private static ProgramManager instance;

    /**
     * Synchronized, so two threads asking at the same moment still get the same instance.
     */
    public static synchronized ProgramManager getInstance() {
        if (instance == null) {
            instance = new ProgramManager();
        }
        return instance;
    }

    /** Answers the order orderId of live liveId: status 1 takes it (its pay is booked), 2 refuses it; listener may be null. */
    public void cancelProgram(String orderId, int status, String liveId, String year, final JsonRequestListener listener) {
        // This wrapping listener lets callers pass null, in which case the reply or failure is
        // dropped.
        HttpRequest request = new JsonRequest(HttpRequest.POST, HttpConstant.Program.ORDER_STATUS, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                if (listener != null) {
                    listener.onFailure(error, errorNo, errString, response);
                }
            }
        });
        request.addPostParameter("order_id", orderId);
        // The status is sent as its decimal text, so 1 goes out as "1".
        request.addPostParameter("status", String.valueOf(status));
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("year", year);
        HttpClient.addRequest(request);
    }
}
