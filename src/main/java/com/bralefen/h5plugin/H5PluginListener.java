/*
 * Declares the callbacks a host implements for an H5 plugin. Through them web content can open
 * pages and popups, drive views and the player, share, pay and report events. The plugin can also
 * query native state such as view bounds, orientation, visibility and the live-cloud host-in
 * engine.
 */
package com.bralefen.h5plugin;

import android.graphics.Rect;

import com.bralefen.dispatch.bean.AvailableFeaturesBean;
import com.bralefen.h5plugin.bean.WebAppData;
import com.bralefen.h5plugin.bean.WebAppWatchLiveItemBean;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5插件事件监听器
 */
public interface H5PluginListener {

    void onOpenUrl(String url);
    
    void onShowPopup(String viewId, String url, String direction, String sizePercent, JSONObject pageData);
    
    void onHideView(String viewId);
    
    /**
     * Unlike onHideView and setViewVisible, this takes the view id as an int.
     */
    void onStateChanged(int viewId, String state);
    
    /**
     * Returns android Rect values keyed by string ids. getViewRectsFromJson does the same for the
     * ids the caller lists in a JSON object.
     */
    HashMap<String, Rect> getViewRects();

    HashMap<String, Rect> getViewRectsFromJson(JSONObject viewIds);
    
    void onClose();
    
    void onNotify(JSONObject json);

    void onAppLaunch(WebAppData webAppData, String scene, String pagePath, String query);

    void onPlayEvent(JSONObject data);
    void onRoomEvent(JSONObject data);

    void onGiftSent(JSONObject data);

    void onSendMessage(JSONObject data);

    void onShareAction(String shareType, String shareData);

    void onOrientationChanged(int type , boolean isLandscape);

    void setViewVisible(String viewId, boolean visible);

    /**
     * Receives the list of rectangles to exclude; what is done with them rests on the
     * implementation.
     */
    void setExcludeRects(ArrayList<Rect> excluded);

    void setPlayerRect(String url, int left, int top, int right, int bottom);

    void onJsEvent(String url, String type, JSONObject data);

    void onSettingsChanged(JSONObject data);

    void onCallbackEvent(String callbackUrl, String action, JSONObject data);

    void onBackPressed();

    void onEventReport(String type, String eventName, JSONObject infoMap);

    void onPayResult(int result, String paySn, boolean iosRechargeSuccess);
    
    JSONObject getExtraInfo(JSONObject params);
    
    boolean isLandscape();
    
    boolean isFullScreen();
    
    boolean isPageVisible();
    
    QHLiveCloudHostInEngine getHostInEngine();
    
    void onRefresh();
    
    void onDismiss();
    
    /**
     * queryInfo and buildResponse both declare JSONException, so callers must catch or rethrow it
     * when params are malformed.
     */
    JSONObject queryInfo(JSONObject params) throws JSONException;
    
    JSONObject buildResponse(JSONObject params) throws JSONException;

    void onAudioEvent(JSONObject data);

    void onUserEvent(String type, String event, JSONObject data);

    void onFeaturesUpdated(com.bralefen.dispatch.bean.AvailableFeaturesBean features);
    
    /**
     * Passes the parsed watch-live items together with the room id, user id and retention scene as
     * plain strings.
     */
    void onWatchLiveList(List<WebAppWatchLiveItemBean> watchLiveItems, String roomid, String uid, String retentionScene);
}
