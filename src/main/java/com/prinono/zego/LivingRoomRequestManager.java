/*
 * Each start() builds one GET to the room-settings URL, with liveid and authorid as query
 * parameters, and queues it on HttpClient. The reply goes to whichever callback the field holds
 * when the reply arrives.
 */
package com.prinono.zego;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.prinono.zego.bean.LiveRoomConfigBean;

/** Loads the host's live room settings (/live/roomConfig) for the live and hands them to the callback. */
public class LivingRoomRequestManager {
    /**
     * Fixed when the class is initialised, from HttpConstant.apiHost at that time.
     */
    static final String ROOM_CONFIG = "https://" + HttpConstant.apiHost + "/live/roomConfig";

    public interface RequestManagerCallBack {
        void onSuccess(LiveRoomConfigBean bean);

        void onFailure();
    }

    private String authorId;
    private String liveId;
    private RequestManagerCallBack callback;

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /** The callback that hears the answer (set it before or after start: the answer comes later). */
    public void setCallback(RequestManagerCallBack callback) {
        this.callback = callback;
    }

    public void start() {
        // Each call makes a new request, so several starts give several replies, all of them to
        // the same callback.
        ModelRequest<LiveRoomConfigBean> request = new ModelRequest<>(HttpRequest.GET, ROOM_CONFIG, new ModelRequestListener<LiveRoomConfigBean>() {
            // Nothing is done in this method; only onResponse and onFailure reach the caller.
            @Override
            public void onAsyncResponse(LiveRoomConfigBean bean) {
            }

            @Override
            public void onResponse(LiveRoomConfigBean bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            // The error, errno and message are dropped, so callback.onFailure() gets no reason.
            @Override
            public void onFailure(HttpError error, int errno, String errmsg, LiveRoomConfigBean bean) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        request.addGetParameter("liveid", liveId);
        request.addGetParameter("authorid", authorId);
        HttpClient.addRequest(request);
    }
}
