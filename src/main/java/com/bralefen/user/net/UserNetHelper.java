package com.bralefen.user.net;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;

import java.util.Map;

/**
 * The user's requests that need no answer on screen.
 */
public class UserNetHelper {
    /** Sends the user's options (name to "Y"/"N" and the like) to USER_OPTIONS; the reply is not used. */
    public static void updateUserOptions(Map<String, String> options) {
        ModelRequest<Object> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.Login.USER_OPTIONS,
                new ModelRequestListener<Object>() {
                    @Override
                    public void onAsyncResponse(Object o) {
                    }

                    @Override
                    public void onResponse(Object o) {
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String errmsg, Object o) {
                    }
                });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        for (Map.Entry<String, String> option : options.entrySet()) {
            request.addPostParameter(option.getKey(), option.getValue());
        }
        HttpClient.addRequest(request);
    }
}
