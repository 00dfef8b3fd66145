/*
 * Sends a single POST to the party room collect endpoint, with the room id as "prid", and queues
 * it on HttpClient with the caller's listener.
 */
package com.bralefen.detail.refactor.livefeature.proom.collection.coolectrequest;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.lidroid.xutils.BaseBean;

/** Adds a party room to the user's collection. */
public class ProomCollectRequest {

    public static void collect(String proomId, ModelRequestListener<BaseBean> listener) {
        ModelRequest<BaseBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.PRoom.COLLECT, listener);
        // proomId is passed through with no check.
        request.addPostParameter("prid", proomId);
        HttpClient.addRequest(request);
    }
}
