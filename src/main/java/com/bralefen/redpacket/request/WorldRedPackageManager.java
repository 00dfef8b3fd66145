package com.bralefen.redpacket.request;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The world red packets of the live being watched: which live and anchor they are grabbed in.
 */
public class WorldRedPackageManager {
    private static final WorldRedPackageManager INSTANCE = new WorldRedPackageManager();
    private String liveId = "";
    private AuchorBean author;

    public static WorldRedPackageManager getInstance() {
        return INSTANCE;
    }

    /** The live (and its anchor) the red packets are grabbed in; "" and null when none is watched. */
    public synchronized void setLiveInfo(String liveId, AuchorBean author) {
        this.liveId = liveId == null ? "" : liveId;
        this.author = author;
    }

    /** Forgets the live before another one is shown. */
    public synchronized void reset() {
        setLiveInfo("", null);
    }

    /** What the host's live screen hears of world red packets. */
    public interface OnLiveWorldRedPacketListener {
        void onReceive(WorldRedPacketItemBean bean);

        /** Whether the user holds one to send. */
        void onPocketInfo(GetPocketWorldRedPKGBean bean);

        void onShow(WorldRedPacketItemBean item);

        void onUpdate(WorldRedPacketItemBean item);

        /** Seconds until the packet (its id) can be grabbed. */
        void onCountdown(long countdown, String packetId);

        void onStateChanged(boolean state);
    }

    private String listenerUid;
    private OnLiveWorldRedPacketListener listener;

    /** The listener of the user's (uid) live screen; null stops telling. */
    public synchronized void setListener(String uid, OnLiveWorldRedPacketListener listener) {
        this.listenerUid = uid;
        this.listener = listener;
    }

    /** The world red packet of a live: get liveid, uid; data is the packet (null: none). */
    public static final String LIVE_URL = "https://" + HttpConstant.HOST + "/worldredpacket/live";
    /** One world red packet: get ts_id, uid; data is the packet. */
    public static final String INFO_URL = "https://" + HttpConstant.HOST + "/worldredpacket/info";

    /** Hears a packet's info. */
    public interface WorldRedpacketInfoCallBack {
        void onSuccess(WorldRedPacketItemBean bean);

        void onFailure(int code, String msg);
    }

    private final Set<String> codesShown = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> grabbed = Collections.synchronizedSet(new HashSet<>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdown;

    /** The code that grabs the packet (ts_id) shown to the user: the packet's id and its guid. */
    public static String buildCode(String tsId, String guid) {
        return tsId + guid;
    }

    public void markCodeShown(String tsId) {
        codesShown.add(tsId);
    }

    public boolean isCodeShown(String tsId) {
        return codesShown.contains(tsId);
    }

    /** Whether the user has grabbed the packet (as the server last said). */
    public boolean isGrabbed(String tsId) {
        return grabbed.contains(tsId);
    }

    /** Asks the server for a packet (ts_id). */
    public void requestPacketInfo(String tsId, WorldRedpacketInfoCallBack callBack) {
        ModelRequest<WorldRedPacketItemBean> request = new ModelRequest<>(INFO_URL, new ModelRequestListener<WorldRedPacketItemBean>() {
            @Override
            public void onAsyncResponse(WorldRedPacketItemBean bean) {
                noteGrabbed(bean);
            }

            @Override
            public void onResponse(WorldRedPacketItemBean bean) {
                if (callBack != null) callBack.onSuccess(bean);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, WorldRedPacketItemBean bean) {
                if (callBack != null) callBack.onFailure(errno, errmsg);
            }
        });
        request.addGetParameter("ts_id", tsId);
        request.addGetParameter("uid", com.bralefen.user.UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }

    /**
     * The user's (uid) live screen opened in liveId: tells it whether the user holds a packet to
     * send, then asks for the live's packet, shows it and counts down each second to its opening.
     */
    public void checkWorldRedPacket(boolean hasRedpacket, String uid, String liveId) {
        OnLiveWorldRedPacketListener target = listenerOf(uid);
        if (target != null) target.onStateChanged(hasRedpacket);
        ModelRequest<WorldRedPacketItemBean> request = new ModelRequest<>(LIVE_URL, new ModelRequestListener<WorldRedPacketItemBean>() {
            @Override
            public void onAsyncResponse(WorldRedPacketItemBean bean) {
                noteGrabbed(bean);
            }

            @Override
            public void onResponse(WorldRedPacketItemBean item) {
                OnLiveWorldRedPacketListener target = listenerOf(uid);
                if (item == null || target == null) return;
                target.onShow(item);
                startCountdown(item, uid);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, WorldRedPacketItemBean bean) {
            }
        });
        request.addGetParameter("liveid", liveId);
        request.addGetParameter("uid", uid);
        HttpClient.addRequest(request);
    }

    private void noteGrabbed(WorldRedPacketItemBean bean) {
        if (bean != null && bean.grabbed && bean.ts_id != null) grabbed.add(bean.ts_id);
    }

    private synchronized OnLiveWorldRedPacketListener listenerOf(String uid) {
        return listener != null && android.text.TextUtils.equals(uid, listenerUid) ? listener : null;
    }

    /** Tells the seconds left each second until the packet opens (the last tell is 0). */
    private void startCountdown(WorldRedPacketItemBean item, String uid) {
        if (countdown != null) handler.removeCallbacks(countdown);
        if (item.getOpenTimeOffset() <= 0 || item.isExpire()) return;
        countdown = new Runnable() {
            @Override
            public void run() {
                OnLiveWorldRedPacketListener target = listenerOf(uid);
                long left = Math.max(0, item.getOpenTimeOffset());
                if (target == null) return;
                target.onCountdown(left, item.ts_id);
                if (left > 0) handler.postDelayed(this, 1000);
            }
        };
        countdown.run();
    }
}
