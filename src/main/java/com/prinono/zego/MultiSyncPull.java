package com.prinono.zego;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.utils.LivingLog;
import com.prinono.zego.syncpull.H5SyncPullObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's sync pull: the room subscribes keys ("stream", "link", "live_info", ...) each under an
 * id (its live id, party room id or anchor uid); once started it posts them with the version it
 * has of each to the sync endpoint every few seconds, keeps the values that changed and hands them
 * to its listeners and observers on the main thread.
 */
public class MultiSyncPull {
    private static final String TAG = "MultiSyncPull";
    /** The pause between two pulls when the server names none. */
    static final long DEFAULT_INTERVAL_MS = 5000L;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private MultiSyncPull instance;

        public synchronized MultiSyncPull getInstance() {
            if (instance == null) {
                instance = new MultiSyncPull();
            }
            return instance;
        }
    }

    private static final class Subscription {
        final String key;
        final String id;
        long version;

        Subscription(String key, String id, long version) {
            this.key = key;
            this.id = id;
            this.version = version;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    private final Map<String, SyncValue> latest = new LinkedHashMap<>();
    private final List<MultiSyncListener> listeners = new ArrayList<>();
    private final List<H5SyncPullObserver> observers = new ArrayList<>();
    private boolean polling;
    private boolean requesting;
    private long intervalMs = DEFAULT_INTERVAL_MS;
    /** Counts the sessions: a reply of an older session is dropped. */
    private int session;

    private final Runnable pullTask = new Runnable() {
        @Override
        public void run() {
            pull();
        }
    };

    private static String name(String key, String id) {
        return key + "\n" + id;
    }

    /** Subscribes key under id, from version on (0: every value it has). */
    public void addSync(String key, String id, long version) {
        if (key == null || id == null) {
            return;
        }
        if (!subscriptions.containsKey(name(key, id))) {
            subscriptions.put(name(key, id), new Subscription(key, id, version));
        }
    }

    /** Drops key under id; refresh() pulls without it. */
    public void removeSync(String key, String id, long version) {
        subscriptions.remove(name(key, id));
        SyncValue value = latest.get(key);
        if (value != null && id != null && id.equals(value.getLiveId())) {
            latest.remove(key);
        }
    }

    public void addListener(MultiSyncListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MultiSyncListener listener) {
        listeners.remove(listener);
    }

    public void addObserver(H5SyncPullObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** The last value that came for key, or null. */
    public SyncValue getSyncValue(String key) {
        return latest.get(key);
    }

    /** Readies a new set of keys: what came for the former set is forgotten, an ask for it no longer waited for. */
    public void prepare() {
        handler.removeCallbacks(pullTask);
        latest.clear();
        session++;
        requesting = false;
    }

    /** Pulls now and then every few seconds, until stopPull() or stop(). */
    public void start() {
        polling = true;
        handler.removeCallbacks(pullTask);
        pull();
    }

    /** Pulls now with the keys as they are (after keys were dropped or added). */
    public void refresh() {
        if (polling) {
            handler.removeCallbacks(pullTask);
            pull();
        }
    }

    /** Stops pulling; the keys stay. */
    public void stopPull() {
        polling = false;
        handler.removeCallbacks(pullTask);
    }

    /** Forgets the keys and the values that came for them. */
    public void reset() {
        subscriptions.clear();
        latest.clear();
        session++;
    }

    /** Asks again for every value from the start (version 0) and pulls now. */
    public void resetSync() {
        for (Subscription subscription : subscriptions.values()) {
            subscription.version = 0L;
        }
        latest.clear();
        refresh();
    }

    /** Ends the room's session: stops pulling and forgets keys, values and observers. */
    public void stop() {
        stopPull();
        reset();
        observers.clear();
    }

    private void pull() {
        if (requesting) {
            return;
        }
        JSONArray keys = new JSONArray();
        try {
            String roomId = null;
            for (Subscription subscription : subscriptions.values()) {
                if (roomId == null) {
                    roomId = subscription.id;
                }
                keys.put(new JSONObject().put("key", subscription.key).put("id", subscription.id)
                        .put("version", subscription.version));
            }
            // The web plugins' keys are pulled under the room's first id.
            if (roomId != null) {
                for (H5SyncPullObserver observer : observers) {
                    for (String key : observer.getKeys()) {
                        if (!subscriptions.containsKey(name(key, roomId))) {
                            subscriptions.put(name(key, roomId), new Subscription(key, roomId, 0L));
                            keys.put(new JSONObject().put("key", key).put("id", roomId).put("version", 0L));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LivingLog.error(TAG, "keys: " + e);
        }
        if (keys.length() == 0) {
            schedule();
            return;
        }
        requesting = true;
        final int asked = session;
        HttpRequest request = new JsonRequest(HttpRequest.POST, HttpConstant.SyncPull.PULL, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                requesting = false;
                if (asked == session) {
                    onPulled(response.optJSONObject("data"));
                }
                schedule();
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                requesting = false;
                LivingLog.error(TAG, "pull failed: " + errorNo + " " + errString);
                schedule();
            }
        });
        request.addPostParameter("keys", keys.toString());
        HttpClient.addRequest(request);
    }

    private void schedule() {
        handler.removeCallbacks(pullTask);
        if (polling) {
            handler.postDelayed(pullTask, intervalMs);
        }
    }

    /** Keeps the values that came (newer than the version held) and hands them on. */
    void onPulled(JSONObject data) {
        if (data == null) {
            return;
        }
        long interval = data.optLong("interval");
        intervalMs = interval > 0 ? interval * 1000L : DEFAULT_INTERVAL_MS;
        JSONArray list = data.optJSONArray("values");
        MultiSyncData record = new MultiSyncData();
        record.setServerTime(data.optLong("time", System.currentTimeMillis() / 1000L));
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String key = item.optString("key");
            String id = item.optString("id");
            long version = item.optLong("version");
            Subscription subscription = subscriptions.get(name(key, id));
            if (subscription == null || version <= subscription.version) {
                continue;
            }
            subscription.version = version;
            Object value = item.opt("value");
            SyncValue syncValue = new SyncValue(key, id, version, value == null || value == JSONObject.NULL ? null : value.toString());
            latest.put(key, syncValue);
            record.put(syncValue);
        }
        if (record.isEmpty()) {
            return;
        }
        for (MultiSyncListener listener : new ArrayList<>(listeners)) {
            listener.onMultiSyncData(record);
        }
        for (H5SyncPullObserver observer : new ArrayList<>(observers)) {
            observer.onSync(record);
        }
    }

    public void removeObserver(H5SyncPullObserver observer) {
        observers.remove(observer);
    }

    /** A value of key under id came another way (a chat) at version: the pull brings only newer ones. */
    public void updateVersion(String key, String id, long version) {
        Subscription subscription = subscriptions.get(name(key, id));
        if (subscription != null && version > subscription.version) {
            subscription.version = version;
        }
    }
}
