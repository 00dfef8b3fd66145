package com.bralefen.finish.manager;

import com.bralefen.finish.bean.LiveAchievementBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpError;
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

    /** Hears the reply to a live's stop. */
    public interface AchievementListener {
        void onAchievement(LiveAchievementBean bean);
    }

    private final java.util.Map<String, LiveAchievementBean> achievements = new java.util.HashMap<>();
    private final java.util.Map<String, AchievementListener> waiting = new java.util.HashMap<>();

    /** Stops live liveId: num (the live's count the anchor's screen gives) and how it closed (closeType). */
    public void stopLive(int num, String liveId, String closeType, ModelRequestListener<LiveAchievementBean> listener) {
        ModelRequest<LiveAchievementBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.FEED.LIVE_STOP, new ModelRequestListener<LiveAchievementBean>() {
            @Override
            public void onAsyncResponse(LiveAchievementBean bean) {
                listener.onAsyncResponse(bean);
            }

            @Override
            public void onResponse(LiveAchievementBean bean) {
                achievements.put(liveId, bean);
                AchievementListener waiter = waiting.remove(liveId);
                if (waiter != null) {
                    waiter.onAchievement(bean);
                }
                listener.onResponse(bean);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, LiveAchievementBean bean) {
                waiting.remove(liveId);
                listener.onFailure(error, errno, errmsg, bean);
            }
        });
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("num", String.valueOf(num));
        request.addPostParameter("close_type", closeType);
        HttpClient.addRequest(request);
    }

    /** Hands the reply to live liveId's stop to listener (on the main thread): now if it came, else when it comes. */
    public void getAchievement(String liveId, AchievementListener listener) {
        LiveAchievementBean bean = achievements.get(liveId);
        if (bean != null) {
            listener.onAchievement(bean);
        } else {
            waiting.put(liveId, listener);
        }
    }
}
