package com.bralefen.detail.refactor.livefeature.h5;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bralefen.detail.view.ScrollController;
import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.h5plugin.H5Listener;
import com.bralefen.h5plugin.bridge.CommonJsCall;
import com.bralefen.webview.bridge.JSBridge;

import org.json.JSONObject;

/**
 * The room's web plugin pages: a layer over the live that holds the pages the plugins open, top
 * page last. Each page has the app's JS bridge (its common calls and the room's own, below); it
 * answers their calls, tells them of the keyboard, pauses them with the
 * room and closes the top one on back.
 */
public class H5WatchGroup {

    public interface H5WatchGroupCallback {
        /** Whether a link-mic or PK group of the room is playing. */
        boolean isLinkOrPkPlaying();

        /** Opens the room's gift panel. */
        void openGiftPanel();
    }

    private FragmentActivity activity;
    private ViewGroup roomView;
    private FrameLayout layer;
    private H5WatchGroupCallback callback;
    private H5Listener h5Listener;
    private PlayGameCallBack playGameCallBack;
    private boolean hostMode;
    private boolean landscape;

    /** Attaches the group to the room's activity and view. */
    public void attach(FragmentActivity activity, ViewGroup roomView) {
        this.activity = activity;
        this.roomView = roomView;
    }

    public void setCallback(H5WatchGroupCallback callback) {
        this.callback = callback;
    }

    public void setH5Listener(H5Listener listener) {
        h5Listener = listener;
    }

    public void setPlayGameCallBack(PlayGameCallBack back) {
        playGameCallBack = back;
    }

    /** Puts the pages' layer over the room. */
    public void addLayer(FragmentActivity activity) {
        this.activity = activity;
        if (layer == null && roomView != null) {
            layer = new FrameLayout(activity);
            roomView.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The pages' layer (a snapshot of the room draws it too); null before addLayer. */
    public View getLayer() {
        return layer;
    }

    /** A plugin opens a page over the room. */
    public WebView showPopup(String url) {
        if (layer == null || activity == null) {
            return null;
        }
        final WebView page = new WebView(activity);
        page.getSettings().setJavaScriptEnabled(true);
        final JSBridge bridge = new JSBridge(page);
        new CommonJsCall(bridge::callBackJS).register(bridge);
        for (String method : new String[]{"playVideo", "stopVideo", "openGift", "startGame", "stopGame"}) {
            bridge.registerMethod(method, (name, callbackName, data) -> page.post(() -> handle(page, name, data)));
        }
        page.setTag(bridge);
        page.setOnTouchListener((v, ev) -> {
            ScrollController.hold(scrollController, ev);
            return false;
        });
        page.loadUrl(url);
        layer.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.setVisibility(landscape ? View.GONE : View.VISIBLE);
        return page;
    }

    /**
     * What a page may ask of the room through the JS bridge (besides the common calls): play or
     * stop a video behind it ("playVideo"/"stopVideo": url, side, loop), open the gift panel
     * ("openGift"), start or end a game ("startGame"/"stopGame": gameId, params). Answered on the
     * main thread.
     */
    void handle(WebView page, String method, JSONObject p) {
        switch (method == null ? "" : method) {
            case "playVideo":
            case "stopVideo":
                if (h5Listener != null) {
                    com.bralefen.h5plugin.bean.PlayVideoData data = new com.bralefen.h5plugin.bean.PlayVideoData();
                    data.url = p.optString("url");
                    data.side = p.optInt("side");
                    data.loop = p.optBoolean("loop");
                    h5Listener.onPlayVideo(page, "playVideo".equals(method) ? "play" : "stop", data);
                }
                break;
            case "openGift":
                // Not while a link-mic or PK group plays over the room.
                if (callback != null && !callback.isLinkOrPkPlaying()) {
                    callback.openGiftPanel();
                }
                break;
            case "startGame":
                if (playGameCallBack != null) {
                    playGameCallBack.onStartGame(p.optString("gameId"), p.optString("params"));
                }
                break;
            case "stopGame":
                if (playGameCallBack != null) {
                    playGameCallBack.onStopGame(p.optString("gameId"));
                }
                break;
            default:
                break;
        }
    }

    /** Hands a JS bridge result to the pages' callback of that name. */
    public void callBackJS(String callbackName, JSONObject result) {
        if (layer == null) {
            return;
        }
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i).getTag() instanceof JSBridge) {
                ((JSBridge) layer.getChildAt(i).getTag()).callBackJS(callbackName, result);
            }
        }
    }

    /** Tells the pages the keyboard's state ("show"/"hide"), its left and its height. */
    public void notifyKeyboardChange(String state, int left, int height) {
        js("window.onKeyboardChange && window.onKeyboardChange('" + state + "'," + left + "," + height + ")");
    }

    private void js(String script) {
        if (layer == null) {
            return;
        }
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof WebView) {
                ((WebView) layer.getChildAt(i)).evaluateJavascript(script, null);
            }
        }
    }

    /** Whether the raw touch point falls on a page (the room then does not page on the fling). */
    public boolean isOnPage(float x, float y) {
        if (layer == null || layer.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        for (int i = 0; i < layer.getChildCount(); i++) {
            View page = layer.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE && page.getGlobalVisibleRect(rect) && rect.contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }

    /** Back: closes the top page and answers false, or true when there is none. */
    public boolean handleBack() {
        if (layer == null || layer.getChildCount() == 0) {
            return true;
        }
        close(layer.getChildAt(layer.getChildCount() - 1));
        return false;
    }

    private void close(View page) {
        layer.removeView(page);
        if (page instanceof WebView) {
            ((WebView) page).destroy();
        }
    }

    /** Pauses the pages with the room. */
    public void pause() {
        forPages(true);
    }

    public void resume() {
        forPages(false);
    }

    private void forPages(boolean pause) {
        if (layer == null) {
            return;
        }
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof WebView) {
                if (pause) {
                    ((WebView) layer.getChildAt(i)).onPause();
                } else {
                    ((WebView) layer.getChildAt(i)).onResume();
                }
            }
        }
    }

    /** The room is the anchor's (true) or a viewer's. */
    public void setHostMode(boolean hostMode, boolean forced) {
        this.hostMode = hostMode;
    }


    /** The room turned: the pages hide in landscape. */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (layer != null) {
            layer.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
    }

    /** Stops the pages: all are closed. */
    public void closeAll() {
        while (layer != null && layer.getChildCount() > 0) {
            close(layer.getChildAt(0));
        }
    }

    /** Hides the pages' layer. */
    public void hide() {
        if (layer != null) {
            layer.setVisibility(View.GONE);
        }
    }

    /** The room changed (paged to another live): its pages go. */
    public void onLiveEnd() {
        closeAll();
    }

    public void reset() {
        closeAll();
        if (layer != null && !landscape) {
            layer.setVisibility(View.VISIBLE);
        }
    }

    /** The room shrank to a floating window: the pages hide. */
    public void onMinimize() {
        hide();
    }

    /** The room closes. */
    public void release() {
        closeAll();
        if (layer != null && roomView != null) {
            roomView.removeView(layer);
        }
        layer = null;
        roomView = null;
        activity = null;
        callback = null;
        h5Listener = null;
        playGameCallBack = null;
    }

    private ScrollController scrollController;

    /** The room pager under the pages: it does not page while a finger is on a page. */
    public void setScrollController(ScrollController controller) {
        scrollController = controller;
    }

    /** The room turned (portrait or not; landSplit: a landscape video split evenly): the pages hide out of portrait. */
    public void changeOrientation(boolean portrait, boolean landSplit) {
        setLandscape(!portrait);
    }

    /** Tells the pages whether the live plays. */
    public void onPlayStateChanged(boolean playing) {
        js("window.onPlayStateChange && window.onPlayStateChange(" + playing + ")");
    }
}
