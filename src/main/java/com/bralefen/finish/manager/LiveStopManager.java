package com.bralefen.finish.manager;

import com.bralefen.finish.bean.LiveAchievementBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

/** Tells the server the anchor's live stopped. */
public class LiveStopManager {
    private static final LiveStopManager INSTANCE = new LiveStopManager();

    public static LiveStopManager getInstance() {
        return INSTANCE;
    }

    /** Stops live liveId: num (the live's count the anchor's screen gives) and how it closed (closeType). */
    public void stopLive(int num, String liveId, String closeType, ModelRequestListener<LiveAchievementBean> listener) {
        ModelRequest<LiveAchievementBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.FEED.LIVE_STOP, listener);
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("num", String.valueOf(num));
        request.addPostParameter("close_type", closeType);
        HttpClient.addRequest(request);
    }
}
