/*
 * Tells the server which push channel and registration id this device uses, through the
 * register-user callback of the push setup. Both callbacks post push_channel and pushid to the
 * PUSH_REGISTER endpoint through HttpClient. Unregistering sends an empty pushid. Responses are
 * only logged, and an exception while building the request is logged and swallowed, so neither
 * callback throws to its caller.
 */
package com.bralefen.push;

import android.text.TextUtils;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.push.core.PushInitManager;
import com.bralefen.utils.LivingLog;

public class ThirdParthRegisterUserCallBack implements PushInitManager.RegisterUserCallBack {

    @Override
    public void onChannelRegistered(String push_channel, String push_channel_id) {
        try {
            LivingLog.debug("OppoInitPushAgent",String.format("onRegisterSystemChannel channel:%s,registerId:%s",push_channel, push_channel_id));
            // The listener only logs; no state is changed on success or failure.
            HttpListener<String> listener = new HttpListener<String>() {
                @Override
                public void onResponse(String s) {
                    try {

                        LivingLog.debug("OppoInitPushAgent",String.format("onRegisterSystemChannel onResponse %s", s));
                        if (TextUtils.isEmpty(s)) {
                            // An empty response is routed to onFailure with null, which returns at
                            // once, so it ends up only as the debug log above.
                            onFailure(null);
                            return;
                        }
                    } catch (Exception e) {
                        LivingLog.log("OppoInitPushAgent",e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(HttpError e) {
                    if (e == null) {
                        return;
                    }
                    try {
                        LivingLog.debug("OppoInitPushAgent",String.format("onRegisterSystemChannel onFailure %s",e.toString()));

                    } catch (Exception e1) {
                        LivingLog.log("OppoInitPushAgent",e1.getLocalizedMessage());
                    }
                }
            };
            // request method 1: POST
            HttpRequest<String> request = new StringRequest(1, HttpConstant.Other.PUSH_REGISTER, listener);
            request.addPostParameter("push_channel", push_channel);
            // The id passed in by the push setup is sent as-is as pushid.
            request.addPostParameter("pushid", push_channel_id);
            LivingLog.log("OppoInitPushAgent",String.format("channel:%s,push_channel:%s", push_channel, push_channel_id));
            // The request is handed to HttpClient, and the server's answer arrives later in the
            // listener.
            HttpClient.addRequest(request);
        } catch (Exception e) {
            LivingLog.error("OppoInitPushAgent",e.getLocalizedMessage(),e);

        }
    }

    @Override
    public void onChannelUnregistered(String push_channel) {
        try {
            LivingLog.debug("OppoInitPushAgent",String.format("onUnRegisterSystemChannel channel:%s",push_channel));
            HttpListener<String> listener = new HttpListener<String>() {
                @Override
                public void onResponse(String s) {
                    LivingLog.debug("OppoInitPushAgent",String.format("onUnRegisterSystemChannel onResponse %s", s));
                    if (TextUtils.isEmpty(s)) {
                        // Here onFailure is empty, so an empty response has no effect beyond the
                        // debug log.
                        onFailure(null);
                        return;
                    }

                }

                @Override
                public void onFailure(HttpError e) {

                }
            };
            // Unregistering uses the same endpoint and method as registering; only the pushid
            // value differs.
            HttpRequest<String> request = new StringRequest(1, HttpConstant.Other.PUSH_REGISTER, listener);
            request.addPostParameter("push_channel", push_channel);
            // An empty string, not a missing parameter, is sent as pushid.
            request.addPostParameter("pushid", "");
            LivingLog.debug("OppoInitPushAgent",String.format("channel:%s", push_channel));
            HttpClient.addRequest(request);
        } catch (Exception e) {
            LivingLog.error("OppoInitPushAgent",e.getLocalizedMessage(),e);

        }
    }
}
