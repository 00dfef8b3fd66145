package com.bralefen.live.sei;

import android.text.TextUtils;

import com.bralefen.utils.LivingLog;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads the SEI messages that the anchor's stream carries: each is a JSON object {"type": n, "data": {...}}
 * (type 1: the audio live's state: "st" 1 when on, its wallpaper "bg" and moving wallpaper "videoBg").
 * A message is handed to the dispatcher once: a repeat of the last one of a type (streams repeat their SEI
 * on every key frame) is dropped. The last bytes are kept for those that pass them on.
 */
public class SeiManager {
    private static final SeiManager INSTANCE = new SeiManager();

    /** Told of each new SEI message. */
    public interface DispatchSei {
        void onSei(int type, SeiBean bean);
    }

    private DispatchSei dispatchSei;
    private byte[] seiBytes;
    private final java.util.Map<Integer, String> lastByType = new java.util.HashMap<>();

    public static SeiManager getInstance() {
        return INSTANCE;
    }

    public void setDispatchSei(DispatchSei dispatchSei) {
        this.dispatchSei = dispatchSei;
    }

    public void onSeiMeta(String streamId, byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        seiBytes = data;
        String text = new String(data, StandardCharsets.UTF_8).trim();
        SeiBean bean = new SeiBean();
        try {
            JSONObject json = new JSONObject(text);
            bean.type = json.optInt("type");
            JSONObject payload = json.optJSONObject("data");
            if (payload != null) {
                bean.data = payload;
            }
        } catch (Exception e) {
            LivingLog.error("sei", "not a SEI message: " + text, e);
            return;
        }
        bean.streamId = streamId;
        synchronized (lastByType) {
            if (TextUtils.equals(lastByType.get(bean.type), text)) {
                return;
            }
            lastByType.put(bean.type, text);
        }
        DispatchSei dispatch = dispatchSei;
        if (dispatch != null) {
            dispatch.onSei(bean.type, bean);
        }
    }

    /** The last SEI message's bytes, or null. */
    public byte[] getSeiBytes() {
        return seiBytes;
    }

    /** Forgets the messages seen (a new live starts). */
    public void reset() {
        seiBytes = null;
        synchronized (lastByType) {
            lastByType.clear();
        }
    }

    // The anchor's side: the message its stream carries with each frame.
    private volatile byte[] outgoing;

    /** A new message of that type to send. */
    public SeiBean obtainBean(int type) {
        SeiBean bean = new SeiBean();
        bean.type = type;
        return bean;
    }

    /** Sends the message with the anchor's stream from now on ({"type": n, "data": {...}}). */
    public void sendSei(SeiBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", bean.type);
            json.put("data", bean.data);
        } catch (org.json.JSONException e) {
            return;
        }
        outgoing = json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The message the anchor's stream carries now, or null. */
    public byte[] getSeiData() {
        return outgoing;
    }

    /** Stops sending the message. */
    public void stop() {
        outgoing = null;
    }
}
