package com.bralefen.detail.refactor;

import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpUtils;
import com.bralefen.network.Request.ModelAdapterRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.bean.chat.ChatJsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads what the live room shows of a live and hands it to the room's listeners: the live's feed
 * (GET /feed/info), the wallet's events, the chat history. Once stopped or released, answers still
 * on the way are dropped.
 */
public class DataSupport {
    /** The live's feed: start() before the request, then onSuccess or onFailure (cache: it was a reload). */
    public interface OnGetFeedInfoListener {
        void start();

        void onSuccess(BaseFocusFeed feed, String feedId, boolean cache);

        void onFailure(int errno, String errstr, boolean cache);
    }

    /** The wallet's events (a charge, a spend) with the account's data, or why it failed. */
    public interface OnGetPocketListener {
        void onFailure(int type, String errno, String errstr);

        void onSuccess(String event, JSONObject jSONObject);
    }

    /** The chat of a live from before the viewer came in. */
    public interface OnGetHistoryMessagesListener {
        void onMessages(String relateId, List<ChatMsg> msgs);
    }

    private OnGetFeedInfoListener feedInfoListener;
    private OnGetPocketListener pocketListener;
    private OnGetHistoryMessagesListener historyMessagesListener;
    /** Bumped by stop and release: an answer to an older request is dropped. */
    private int generation;
    private String lastLiveId;

    public void setOnGetFeedInfoListener(OnGetFeedInfoListener listener) {
        this.feedInfoListener = listener;
    }

    public void setOnGetPocketListener(OnGetPocketListener listener) {
        this.pocketListener = listener;
    }

    public void setOnGetHistoryMessagesListener(OnGetHistoryMessagesListener listener) {
        this.historyMessagesListener = listener;
    }

    /** Loads the live's feed (a private live is answered too); cache says it is a reload of the live shown. */
    public void loadFeed(final String liveId, final boolean cache) {
        lastLiveId = liveId;
        final OnGetFeedInfoListener listener = feedInfoListener;
        if (listener == null) {
            return;
        }
        final int asked = generation;
        listener.start();
        HashMap<String, String> params = new HashMap<>();
        params.put("relateid", liveId);
        params.put("privacy", "Y");
        ModelAdapterRequest<BaseFocusFeed> request = new ModelAdapterRequest<>(HttpUtils.buildUrl(HttpConstant.FEED.FEED_INFO, params),
                new ModelRequestListener<BaseFocusFeed>() {
                    @Override
                    public void onAsyncResponse(BaseFocusFeed response) {
                    }

                    @Override
                    public void onResponse(BaseFocusFeed feed) {
                        if (asked != generation || feedInfoListener != listener) {
                            return;
                        }
                        if (feed == null) {
                            listener.onFailure(0, null, cache);
                        } else {
                            listener.onSuccess(feed, liveId, cache);
                        }
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String msg, BaseFocusFeed response) {
                        if (asked == generation && feedInfoListener == listener) {
                            listener.onFailure(errno, msg, cache);
                        }
                    }
                }, new BaseFocusFeed.FocusFeedParser());
        HttpClient.addRequest(request);
    }

    /**
     * Loads the anchor of a live with his account (the income counted today) and hands it to the
     * pocket listener as event "authorInfo".
     */
    public void loadAuthorInfo(final String liveId, String uid) {
        final OnGetPocketListener listener = pocketListener;
        if (listener == null) {
            return;
        }
        final int asked = generation;
        HttpRequest request = new JsonRequest(HttpRequest.POST, HttpConstant.WatchRoom.AUTHOR_INFO, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (asked == generation && pocketListener == listener && data != null) {
                    listener.onSuccess("authorInfo", data);
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                if (asked == generation && pocketListener == listener) {
                    listener.onFailure(0, String.valueOf(errorNo), errString);
                }
            }
        });
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("uid", uid);
        HttpClient.addRequest(request);
    }

    /** Loads the anchor's fan club and hands it to the pocket listener as event "clubInfo". */
    public void requestClubInfo(String uid) {
        final OnGetPocketListener listener = pocketListener;
        if (listener == null) {
            return;
        }
        final int asked = generation;
        HttpRequest request = new JsonRequest(HttpRequest.POST, HttpConstant.WatchRoom.CLUB_INFO, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (asked == generation && pocketListener == listener && data != null) {
                    listener.onSuccess("clubInfo", data);
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
            }
        });
        request.addPostParameter("uid", uid);
        HttpClient.addRequest(request);
    }

    /** Loads the anchor of the live shown (the last one loaded). */
    public void loadAuthorInfo(String uid) {
        loadAuthorInfo(lastLiveId, uid);
    }

    /** Loads the live's chat so far and hands it to the history listener. */
    public void loadExtraInfo(final String liveId) {
        final OnGetHistoryMessagesListener listener = historyMessagesListener;
        if (listener == null) {
            return;
        }
        final int asked = generation;
        HttpRequest request = new JsonRequest(HttpRequest.POST, HttpConstant.WatchRoom.CHAT, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                JSONArray messages = data == null ? null : data.optJSONArray("messages");
                if (asked != generation || historyMessagesListener != listener || messages == null) {
                    return;
                }
                List<ChatMsg> msgs = new ArrayList<>();
                for (int i = 0; i < messages.length(); i++) {
                    if (messages.optJSONObject(i) != null && !messages.optJSONObject(i).has("maixu")) {
                        msgs.add(ChatJsonUtils.parseComment(messages.optJSONObject(i)));
                    }
                }
                listener.onMessages(liveId, msgs);
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
            }
        });
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("cursor", "0");
        HttpClient.addRequest(request);
    }

    /** Loads the live shown again. */
    public void refresh() {
        if (lastLiveId != null) {
            loadFeed(lastLiveId, true);
        }
    }

    /** The live is left: answers still on the way are dropped. */
    public void stop() {
        generation++;
    }

    /** The room is closed: no listener hears anything more. */
    public void release() {
        generation++;
        feedInfoListener = null;
        pocketListener = null;
        historyMessagesListener = null;
        liveRoomConfigListener = null;
        takeTagListener = null;
        shopOwnerListener = null;
    }

    /** The room's settings were loaded (or not). */
    public interface OnLiveRoomConfigListener {
        void onFailure();

        void onSuccess(com.prinono.zego.bean.LiveRoomConfigBean bean);
    }

    /** A tag taken or dropped, as the server answered (nouse: not read), or the request failed. */
    public interface OnTakeTagListener {
        void onDropTagResult(String nouse, com.prinono.zego.bean.RequestTakeTag tag);

        void onTakeTagResult(String nouse, com.prinono.zego.bean.RequestTakeTag tag);

        void onTakeTagError();

        void onDropTagError();
    }

    /** Told of the room's shop owner (the watch screen hears nothing of it yet). */
    public interface OnShopOwnerListener {
    }

    private OnLiveRoomConfigListener liveRoomConfigListener;
    private OnTakeTagListener takeTagListener;
    private OnShopOwnerListener shopOwnerListener;

    public void setOnLiveRoomConfigListener(OnLiveRoomConfigListener listener) {
        this.liveRoomConfigListener = listener;
    }

    public void setOnTakeTagListener(OnTakeTagListener listener) {
        this.takeTagListener = listener;
    }

    public void setOnShopOwnerListener(OnShopOwnerListener listener) {
        this.shopOwnerListener = listener;
    }
}
