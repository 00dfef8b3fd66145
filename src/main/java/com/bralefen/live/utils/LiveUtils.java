package com.bralefen.live.utils;

import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.network.Request.StringRequest;
import com.lidroid.xutils.BaseBean;

/** The host's requests about its live: a chat message, the audio live's background. */
public class LiveUtils {
    /** Sets the live's background: liveid, background_id. */
    public static final String SET_BACKGROUND = "https://" + HttpConstant.HOST + "/live/setBackground";
    /** The live's background: liveid; data the background, or none. */
    public static final String GET_BACKGROUND = "https://" + HttpConstant.HOST + "/live/getBackground";

    /** Hears the live's background (null when it has none or the request failed). */
    public interface onBackGroundgetListener {
        void onBackgroundGet(PRoomBackgroundBean info);
    }

    /** Sends the text as the host's comment in the live. */
    public static void sendChatMessage(String msg, String liveId) {
        StringRequest request = new StringRequest(HttpRequest.POST, HttpConstant.FEED.SEND_COMMENT, null);
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("content", msg);
        HttpClient.addRequest(request);
    }

    public static void setRoomBackground(String liveId, String backgroundId, ModelRequestListener<BaseBean> listener) {
        ModelRequest<BaseBean> request = new ModelRequest<>(HttpRequest.POST, SET_BACKGROUND, listener);
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("background_id", backgroundId);
        HttpClient.addRequest(request);
    }

    public static void getBackground(String liveId, onBackGroundgetListener listener) {
        ModelRequest<PRoomBackgroundBean> request = new ModelRequest<>(HttpRequest.GET, GET_BACKGROUND, new ModelRequestListener<PRoomBackgroundBean>() {
            @Override
            public void onAsyncResponse(PRoomBackgroundBean bean) {
            }

            @Override
            public void onResponse(PRoomBackgroundBean bean) {
                listener.onBackgroundGet(bean);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, PRoomBackgroundBean bean) {
                listener.onBackgroundGet(null);
            }
        });
        request.addGetParameter("liveid", liveId);
        HttpClient.addRequest(request);
    }

    /** Sends the text as the host's comment of that type (gift: 250 a fly comment). */
    public static void sendChatMessage(String msg, String liveId, int gift) {
        StringRequest request = new StringRequest(HttpRequest.POST, HttpConstant.FEED.SEND_COMMENT, null);
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("content", msg);
        request.addPostParameter("gift", String.valueOf(gift));
        HttpClient.addRequest(request);
    }
}
