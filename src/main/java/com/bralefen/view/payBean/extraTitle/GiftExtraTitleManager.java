/*
 * Keeps one process-wide manager that fetches a room's gift-panel title extras by GET and passes
 * each accepted answer to a single listener, marked with whether the request was made as the room
 * opened. The room id, the last accepted answer and the listener are state shared by
 * requestExtraTitle, the response and clear.
 */
package com.bralefen.view.payBean.extraTitle;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;

/**
 * Fetches a room's gift-panel title extras and hands them to the room. An answer for a room that
 * is no longer the current one (after clear or another request) is dropped.
 */
public class GiftExtraTitleManager {
    public interface GiftExtraTitleListener {
        void onGiftExtraTitle(GiftExtraTitleBean bean);
    }

    private static final GiftExtraTitleManager INSTANCE = new GiftExtraTitleManager();
    private GiftExtraTitleListener listener;
    private String liveId;
    private GiftExtraTitleBean current;

    public static GiftExtraTitleManager getInstance() {
        return INSTANCE;
    }

    public void setListener(GiftExtraTitleListener listener) {
        this.listener = listener;
    }

    public void requestExtraTitle(final String liveId, int platform, String proomId, final boolean initWatchRoom) {
        // Set before the request goes out, so this becomes the room that every answer is compared
        // with.
        this.liveId = liveId;
        ModelRequest<GiftExtraTitleBean> request = new ModelRequest<>(HttpRequest.GET, HttpConstant.GIFT.EXTRA_TITLE,
                new ModelRequestListener<GiftExtraTitleBean>() {
                    @Override
                    public void onAsyncResponse(GiftExtraTitleBean bean) {
                    }

                    @Override
                    public void onResponse(GiftExtraTitleBean bean) {
                        // The captured id is checked against the field: after requesting room A
                        // and then room B, the answer for A meets field B and is dropped; after
                        // clear the field is null, so any pending answer is dropped.
                        if (bean == null || liveId == null || !liveId.equals(GiftExtraTitleManager.this.liveId)) {
                            return;
                        }
                        bean.initWatchRoom = initWatchRoom;
                        current = bean;
                        if (listener != null) {
                            listener.onGiftExtraTitle(bean);
                        }
                    }

                    // A failed request changes nothing and the listener is not told.
                    @Override
                    public void onFailure(HttpError error, int errno, String errmsg, GiftExtraTitleBean bean) {
                    }
                });
        // A logged-out user is sent as uid 0.
        request.addGetParameter("uid", UserUtilsLite.isLogin() ? UserUtilsLite.getUserId() : "0");
        request.addGetParameter("liveid", liveId);
        request.addGetParameter("platform", String.valueOf(platform));
        request.addGetParameter("proomid", proomId);
        HttpClient.addRequest(request);
    }

    /** Forgets the room: its extras and any answer still on its way. */
    public void clear() {
        liveId = null;
        current = null;
        listener = null;
    }
}
