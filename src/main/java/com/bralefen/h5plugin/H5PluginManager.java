package com.bralefen.h5plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralefen.bean.AuchorBean;
import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.h5plugin.bean.PlayVideoData;
import com.bralefen.h5plugin.bean.WebAppLiveItemBean;
import com.bralefen.h5plugin.bean.WebAppWatchLiveItemBean;
import com.bralefen.h5plugin.bridge.CommonJsCall;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.webview.bridge.JSBridge;
import com.prinono.zego.bean.RoomH5Bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's web plugins (pages the room shows over the live): one plugin page at a time, in the
 * room's plugin place, with the app's JS bridge. The page registers for the room's events
 * ("register": {event}, with its callback) and gets them through {@link #sendToH5}; its other
 * calls go to the room's H5PluginListener. The plugins of the live's more menu come from the server.
 */
public class H5PluginManager {
    static final String PREF_ENABLED = "h5_plugin_enabled";
    static final String TAG = "H5PluginManager";
    /** The live's plugins: get liveid, uid; data is {list: [{title, icon, url, is_default}]}. */
    public static final String PLUGINS_URL = "https://" + HttpConstant.HOST + "/webapp/plugins";

    /** Whether the room shows web plugins (on unless the cloud config turned them off). */
    public static boolean isEnabled() {
        return PreferenceManagerLite.getBooleanPref(PREF_ENABLED, true);
    }

    private final Activity activity;
    /** The plugin page (null until one loads). */
    public WebView webView;
    private JSBridge bridge;
    private ViewGroup container;
    private boolean anchorSide;
    private H5PluginListener listener;
    private H5Listener h5Listener;
    private PlayGameCallBack playGameCallBack;
    private String currentUrl;
    private boolean loading;
    private boolean enabled = true;
    private boolean horizontal, pkMode, recording, supportGuest;
    private AuchorBean user, author;
    private String liveId;
    private final Map<String, String> registered = new HashMap<>();
    private final Map<String, Boolean> switches = new HashMap<>();
    private final List<WebAppWatchLiveItemBean> menuPlugins = new ArrayList<>();

    public H5PluginManager(Activity activity) {
        this.activity = activity;
    }

    /** The room (anchorSide: the anchor's own), the plugin page's place (pageLayout, else root) and who hears the page. */
    public void init(boolean anchorSide, ViewGroup root, ViewGroup pageLayout, H5PluginListener listener) {
        this.anchorSide = anchorSide;
        this.container = pageLayout != null ? pageLayout : root;
        this.listener = listener;
    }

    public void setH5Listener(H5Listener h5Listener) {
        this.h5Listener = h5Listener;
    }

    public void setPlayGameCallBack(PlayGameCallBack playGameCallBack) {
        this.playGameCallBack = playGameCallBack;
    }

    /** The user, the live's anchor and the live the pages are opened for. */
    public void setLiveInfo(AuchorBean user, AuchorBean author, String liveId) {
        this.user = user;
        this.author = author;
        this.liveId = liveId;
    }

    /** Asks the server for the live's plugins: they make the more menu's entries (the listener hears them). */
    public void loadPlugins(String liveId) {
        JsonRequest request = new JsonRequest(PLUGINS_URL, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response == null ? null : response.optJSONObject("data");
                JSONArray list = data == null ? null : data.optJSONArray("list");
                menuPlugins.clear();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    WebAppLiveItemBean bean = new WebAppLiveItemBean();
                    bean.title = item.optString("title");
                    bean.icon = item.optString("icon");
                    bean.url = item.optString("url");
                    bean.is_default = item.optInt("is_default");
                    menuPlugins.add(bean);
                }
                if (listener != null) {
                    listener.onWatchLiveList(new ArrayList<>(menuPlugins), liveId, user == null ? null : user.getUid(), null);
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                LivingLog.warn(TAG, "plugins: " + errString);
            }
        });
        request.addGetParameter("liveid", liveId);
        request.addGetParameter("uid", user == null ? null : user.getUid());
        HttpClient.addRequest(request);
    }

    /** The more menu's plugins (empty until loadPlugins is answered). */
    public List<WebAppWatchLiveItemBean> getMenuPlugins() {
        return menuPlugins;
    }

    /** Opens url as the plugin page (with the live and its anchor as parameters), shown. */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url) || activity == null || container == null) {
            return;
        }
        if (webView == null) {
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setBackgroundColor(0);
            bridge = new JSBridge(webView);
            new CommonJsCall(bridge::callBackJS).register(bridge);
            for (String method : new String[]{"register", "setSwitch", "close", "openUrl", "notify", "sendMessage", "queryInfo",
                    "playVideo", "stopVideo", "startGame", "stopGame"}) {
                bridge.registerMethod(method, (name, callback, data) -> webView.post(() -> handle(name, callback, data)));
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String finished) {
                    loading = false;
                    sendState();
                }
            });
            container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        currentUrl = url;
        loading = true;
        registered.clear();
        switches.clear();
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("authorId", author == null ? null : author.getUid());
        webView.loadUrl(JumpUtils.H5Inner.appendParams(url, params));
        setVisible(enabled);
    }

    /** What the page asks of the room through the bridge (on the main thread). */
    void handle(String method, String callback, JSONObject data) {
        switch (method) {
            case "register":
                registered.put(data.optString("event"), callback);
                break;
            case "setSwitch":
                switches.put(data.optString("name"), data.optBoolean("on"));
                break;
            case "close":
                setVisible(false);
                if (listener != null) listener.onClose();
                break;
            case "openUrl":
                if (listener != null) listener.onOpenUrl(data.optString("url"));
                break;
            case "notify":
                if (listener != null) listener.onNotify(data);
                break;
            case "sendMessage":
                if (listener != null) listener.onSendMessage(data);
                break;
            case "queryInfo":
                try {
                    callBackJS(callback, listener == null ? new JSONObject() : listener.queryInfo(data));
                } catch (Exception e) {
                    LivingLog.warn(TAG, "queryInfo: " + e);
                }
                break;
            case "playVideo":
            case "stopVideo":
                if (h5Listener != null) {
                    PlayVideoData video = new PlayVideoData();
                    video.url = data.optString("url");
                    video.side = data.optInt("side");
                    video.loop = data.optBoolean("loop");
                    h5Listener.onPlayVideo(webView, "playVideo".equals(method) ? "play" : "stop", video);
                }
                break;
            case "startGame":
                if (playGameCallBack != null) playGameCallBack.onStartGame(data.optString("gameId"), data.optString("params"));
                break;
            case "stopGame":
                if (playGameCallBack != null) playGameCallBack.onStopGame(data.optString("gameId"));
                break;
            default:
                break;
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /** Whether url is the plugin page loaded now. */
    public boolean isLoadedUrl(String url) {
        return !TextUtils.isEmpty(url) && url.equals(currentUrl);
    }

    /** Whether the plugin page is still loading. */
    public boolean isBusy() {
        return loading;
    }

    /** Shows the page when url is the one loaded (true), else false; reload loads it again then. */
    public boolean showIfLoaded(String url, boolean reload) {
        if (!isLoadedUrl(url)) {
            return false;
        }
        if (reload) {
            loadUrl(url);
        } else {
            setVisible(true);
        }
        return true;
    }

    /** A plugin of the menu: shown (loaded when it is not the page now), or hidden. */
    public void openPlugin(boolean show, String url) {
        if (!show) {
            setVisible(false);
        } else if (!showIfLoaded(url, false)) {
            loadUrl(url);
        }
    }

    /** The room's page the sync names: loaded unless it is the page now (force loads it again). */
    public void handleRoomH5(RoomH5Bean bean, boolean force) {
        String url = bean == null ? null : bean.getDefault_url();
        if (!TextUtils.isEmpty(url) && (force || !isLoadedUrl(url))) {
            loadUrl(url);
        }
    }

    public void setVisible(boolean visible) {
        if (webView != null) {
            webView.setVisibility(visible && enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the page registered for the event. */
    public boolean hasRegistered(String event) {
        return registered.containsKey(event);
    }

    /** Whether the page turned a switch of the room on (e.g. linkNativeBtn: it shows the link button itself). */
    public boolean isSwitchOn(String name) {
        return Boolean.TRUE.equals(switches.get(name));
    }

    /** Hands json to the page's callback for the event (when it registered one). */
    public void sendToH5(String event, JSONObject json) {
        String callback = registered.get(event);
        if (callback != null) {
            callBackJS(callback, json);
        }
    }

    public void callBackJS(String callback, JSONObject json) {
        if (bridge != null) {
            bridge.callBackJS(callback, json);
        }
    }

    /** callBackJS with the result as JSON text. */
    public void callBackJS(String callback, String json) {
        try {
            callBackJS(callback, new JSONObject(json));
        } catch (Exception e) {
            LivingLog.warn(TAG, "callBackJS: " + e);
        }
    }

    /** A message of the live's chat for the plugins (type 104). */
    public void onPluginMessage(JSONObject json) {
        sendToH5("pluginMessage", json);
    }

    /** A web app's message from the room's push. */
    public void dispatchWebAppMessage(JSONObject json) {
        sendToH5("webAppMessage", json);
    }

    /** The room's own message to the page. */
    public void sendJson(JSONObject json) {
        sendToH5("nativeMessage", json);
    }

    /** The camera effect's (face) data for a game page. */
    public void sendFaceUData(JSONObject json) {
        sendToH5("faceUData", json);
    }

    /** The plugins are on (or off: the page hides). */
    public void updateState(boolean enabled) {
        this.enabled = enabled;
        setVisible(enabled);
        sendState();
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        sendState();
    }

    public void setPkMode(boolean pkMode) {
        this.pkMode = pkMode;
        sendState();
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        sendState();
    }

    public void setSupportGuest(boolean supportGuest) {
        this.supportGuest = supportGuest;
        sendState();
    }

    /** Tells the page the room's state ("state": anchor, landscape, pk, recording, supportGuest, enabled). */
    private void sendState() {
        try {
            sendToH5("state", new JSONObject().put("anchor", anchorSide).put("landscape", horizontal).put("pk", pkMode)
                    .put("recording", recording).put("supportGuest", supportGuest).put("enabled", enabled));
        } catch (Exception e) {
            LivingLog.warn(TAG, "state: " + e);
        }
    }

    public void onResume() {
        if (webView != null) webView.onResume();
    }

    public void onPause() {
        if (webView != null) webView.onPause();
    }

    /** The room shows again (the page hears "show"). */
    public void onShow() {
        sendToH5("show", new JSONObject());
    }

    /** The room is hidden (the page hears "hide"). */
    public void onHide() {
        sendToH5("hide", new JSONObject());
    }

    /** The room closes: the page goes. */
    public void onDestroy() {
        if (webView != null) {
            if (container != null) container.removeView(webView);
            webView.destroy();
            webView = null;
        }
        bridge = null;
        registered.clear();
        listener = null;
        h5Listener = null;
        playGameCallBack = null;
    }
}
