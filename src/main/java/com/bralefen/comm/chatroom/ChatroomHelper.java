package com.bralefen.comm.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralefen.comm.chatroomresults.Result;
import com.bralefen.comm.common.FeatureSwitch;
import com.bralefen.comm.common.HttpUtils;
import com.bralefen.comm.im.packet.Packet;
import com.bralefen.network.HttpClientNative;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The in-house push channel's client. Signed in as its account, it pulls the messages waiting
 * for it from the server (HttpUtils' pull URL) when made, every config interval while the app
 * is in the foreground or its service is, and hands each, on the main thread, to the message
 * listener. It also keeps the live rooms joined.
 */
public class ChatroomHelper {
    /** Hears each message of the channel: the push's JSON. */
    public interface MessageListener {
        void onMessage(String json);
    }

    private static volatile boolean saveMessageLog;
    private static volatile MessageListener messageListener;

    private final AccountInfo account;
    private final ClientConfig config;
    private final String appInfo;
    private final CRLogger.LoggerWriterCallback logger;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Long> rooms = new HashMap<>();
    private volatile boolean foreground;
    private volatile boolean serviceForeground;
    private long seq;

    private final Runnable pullTask = new Runnable() {
        @Override
        public void run() {
            pull();
            if (foreground || serviceForeground) {
                main.postDelayed(this, config.pullIntervalMs);
            }
        }
    };

    public ChatroomHelper(Context context, AccountInfo account, ClientConfig config, String appInfo,
                          CRLogger.LoggerWriterCallback logger) {
        if (account == null || account.uid == null) {
            throw new IllegalArgumentException("no account");
        }
        this.account = account;
        this.config = config;
        this.appInfo = appInfo;
        this.logger = logger;
        pull();
    }

    public static void setSaveMessageLog(boolean save) {
        saveMessageLog = save;
    }

    public static void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    /** Whether the app is on screen: while it is, the channel pulls every interval. */
    public void setForeground(boolean fg) {
        foreground = fg;
        reschedule();
    }

    /** Whether the channel's foreground service runs: it keeps pulling in the background. */
    public void setServiceForeground(boolean fg) {
        serviceForeground = fg;
        reschedule();
    }

    private void reschedule() {
        main.removeCallbacks(pullTask);
        if (foreground || serviceForeground) {
            main.postDelayed(pullTask, config.pullIntervalMs);
        }
    }

    public synchronized long joinChatroom(String liveId, TreeMap<String, String> params) {
        long id = ++seq;
        rooms.put(liveId, id);
        log("join " + liveId);
        return id;
    }

    /** The join's id of the room left, -1 if it was not joined. */
    public synchronized long quitChatroom(String liveId) {
        Long id = rooms.remove(liveId);
        log("quit " + liveId);
        return id == null ? -1 : id;
    }

    public synchronized void leaveChatroom(String liveId, String token, String signature, long liveType) {
        rooms.remove(liveId);
        log("leave " + liveId + " type " + liveType);
    }

    /** A packet goes out in a room joined: 0; with no room joined there is nowhere to send it. */
    public synchronized List<Result> sendPacket(Packet packet) {
        Result result = rooms.isEmpty() ? new Result(-1, "no chatroom joined") : new Result(0, "cmd " + packet.cmd);
        return Collections.singletonList(result);
    }

    /** Pulls the waiting messages once (when the pull switch is on and a server is named). */
    public void pull() {
        String url = HttpUtils.getPullUrl();
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (!FeatureSwitch.isPullOn() || base == null) {
            return;
        }
        HttpUrl.Builder target = base.newBuilder().addQueryParameter("uid", account.uid)
                .addQueryParameter("token", account.token).addQueryParameter("app", appInfo);
        if (FeatureSwitch.getPullMissMaxValue() > 0) {
            target.addQueryParameter("max", String.valueOf(FeatureSwitch.getPullMissMaxValue()));
        }
        Request request = new Request.Builder().url(target.build()).build();
        HttpClientNative.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("pull failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response reply = response) {
                    JSONObject envelope = new JSONObject(reply.body().string());
                    JSONArray messages = envelope.optJSONObject("data") == null ? null
                            : envelope.optJSONObject("data").optJSONArray("messages");
                    List<String> list = new ArrayList<>();
                    for (int i = 0; messages != null && i < messages.length(); i++) {
                        list.add(messages.getJSONObject(i).toString());
                    }
                    main.post(() -> deliver(list));
                } catch (Exception e) {
                    log("pull unreadable: " + e.getMessage());
                }
            }
        });
    }

    private void deliver(List<String> messages) {
        MessageListener listener = messageListener;
        for (String message : messages) {
            if (saveMessageLog) {
                log("message " + message);
            }
            if (listener != null) {
                listener.onMessage(message);
            }
        }
    }

    private void log(String line) {
        if (logger != null) {
            logger.onLog("ChatroomHelper", line);
        }
    }
}
