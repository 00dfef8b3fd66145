/*
 * Keeps the signed-in user's blocked users in memory and sends block or unblock requests for them.
 * The set changes only once the server answers with errno 0, while answers and failures alike post
 * an event, so listeners hear every outcome.
 */
package com.bralefen.blacklist;

import com.bralefen.manager.EventBusManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.bean.UserBean;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user's blacklist: blocking or unblocking a user is sent to the server, the users
 * blocked are kept, and the outcome goes on the app's bus as a UserBean of type 28 (errno,
 * errmsg, the user).
 */
public class BlackManager {
    private static final BlackManager INSTANCE = new BlackManager();
    /**
     * Filled only from server answers and starts empty each run, so isBlack is false for everyone
     * until a block succeeds in this run.
     */
    private final Set<String> blacks = Collections.synchronizedSet(new HashSet<>());

    public static BlackManager getInstance() {
        return INSTANCE;
    }

    public boolean isBlack(String uid) {
        return blacks.contains(uid);
    }

    public void addBlack(String uid) {
        send(HttpConstant.Profile.BLOCK, uid, true);
    }

    public void removeBlack(String uid) {
        send(HttpConstant.Profile.UNBLOCK, uid, false);
    }

    private void send(String url, final String uid, final boolean block) {
        StringRequest request = new StringRequest(HttpRequest.POST, url, new HttpListener<String>() {
            @Override
            public void onResponse(String response) {
                UserBean event = new UserBean(28, uid);
                try {
                    JSONObject json = new JSONObject(response);
                    event.errno = json.optInt("errno");
                    event.errmsg = json.optString("errmsg");
                } catch (Exception e) {
                    // An unreadable body counts as failure (-1), leaving the set as it was.
                    event.errno = -1;
                }
                // optInt gives 0 when errno is absent, so a reply without it counts as success.
                if (event.errno == 0) {
                    if (block) {
                        blacks.add(uid);
                    } else {
                        blacks.remove(uid);
                    }
                }
                EventBusManager.getInstance().getEventBus().post(event);
            }

            @Override
            public void onFailure(HttpError error) {
                UserBean event = new UserBean(28, uid);
                // An error code of 0 becomes -1, so listeners never read a failure as success.
                event.errno = error.getErrorCode() == 0 ? -1 : error.getErrorCode();
                EventBusManager.getInstance().getEventBus().post(event);
            }
        });
        // The request names both the user who blocks and the one blocked.
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("black_uid", uid);
        HttpClient.addRequest(request);
    }
}
