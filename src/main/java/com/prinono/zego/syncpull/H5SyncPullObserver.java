package com.prinono.zego.syncpull;

import com.bralefen.utils.LivingLog;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.SyncValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's web plugins' share of the sync pull: a page asks for a sync key (its method) under a
 * tag; the observer adds the key to the pull and keeps, by tag, the last value that came for it.
 */
public class H5SyncPullObserver {
    private static final String TAG = "H5SyncPullObserver";
    /** The sync key each tag asked for. */
    private final Map<String, String> methods = new LinkedHashMap<>();
    /** The last value that came for each tag's key. */
    private final Map<String, String> values = new LinkedHashMap<>();

    /** A page asks for the sync key method under tag. */
    public void subscribe(String method, String tag) {
        if (method == null || method.isEmpty()) {
            return;
        }
        methods.put(tag == null ? method : tag, method);
        LivingLog.debug(TAG, "subscribe " + method + " tag=" + tag);
    }

    /** The sync keys the pages asked for. */
    public List<String> getKeys() {
        return new ArrayList<>(new java.util.LinkedHashSet<>(methods.values()));
    }

    /** Keeps, for each tag, the value the pull brought for its key. */
    public void onSync(MultiSyncData data) {
        for (Map.Entry<String, String> entry : methods.entrySet()) {
            SyncValue value = data.getValue(entry.getValue());
            if (value != null) {
                values.put(entry.getKey(), value.getRawValue());
                LivingLog.debug(TAG, "sync " + entry.getValue() + " -> " + entry.getKey());
            }
        }
    }

    /** The last value that came for tag's key, or null. */
    public String getValue(String tag) {
        return values.get(tag);
    }

    private final List<H5SyncPullListener> listeners = new ArrayList<>();
    /** The rooms whose keys the pages' asks are pulled under: the own live's first, then the linked rooms'. */
    private final List<String> roomIds = new ArrayList<>();
    private String uid;

    public void addListener(H5SyncPullListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The own live (liveId, of host uid) starts: its room comes first. */
    public void start(String liveId, String uid) {
        this.uid = uid;
        roomIds.remove(liveId);
        roomIds.add(0, liveId);
    }

    public void addRoomId(String roomId) {
        if (roomId != null && !roomIds.contains(roomId)) {
            roomIds.add(roomId);
        }
    }

    public void removeRoomId(String roomId) {
        roomIds.remove(roomId);
    }

    /** A page asks for a sync key (method) under a tag: it is pulled from now on; the answer holds the last value that came for it. */
    public JSONObject query(JSONObject params) throws JSONException {
        String method = params.optString("method");
        String tag = params.optString("tag", method);
        subscribe(method, tag);
        return new JSONObject().put("tag", tag).put("value", getValue(tag));
    }

    /** A page's message goes to the listeners. */
    public void dispatch(JSONObject message) {
        for (H5SyncPullListener listener : new ArrayList<>(listeners)) {
            listener.onMessage(message);
        }
    }
}
