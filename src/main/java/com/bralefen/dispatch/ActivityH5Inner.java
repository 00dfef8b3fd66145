/*
 * Hosts one WebView. Its page comes from the intent in onCreate, can later be replaced by the
 * page's openUrl call, and is reloaded by retry and refresh; pageUrl tracks the current address.
 * Every load goes through load, which rewrites the host with H5HostReplace using the same
 * DefaultJavaInterface that the page sees and that later reports whether the host was replaced.
 * PageClient drives the loading and retry dialogs and tells H5HostReplace about finished and
 * failed loads, while PagePlugin answers the bridge's plugin methods and the back key. In onCreate
 * the interface, bridge and dialogs are set up before the first load.
 */
package com.bralefen.dispatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.dispatch.bean.AvailableFeaturesBean;
import com.bralefen.h5plugin.H5LoadingDialog;
import com.bralefen.h5plugin.H5PluginListener;
import com.bralefen.h5plugin.H5RetryDialog;
import com.bralefen.h5plugin.bean.WebAppData;
import com.bralefen.h5plugin.bean.WebAppWatchLiveItemBean;
import com.bralefen.h5plugin.bridge.CommonJsCall;
import com.bralefen.h5plugin.utils.H5HostReplace;
import com.bralefen.h5plugin.webviewinterface.DefaultJavaInterface;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.webview.SonicWebView;
import com.bralefen.webview.bridge.JSBridge;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's web page: shows the page at the intent's URL in a WebView. Its requests go over the
 * app's one OkHttpClient (so the setting hj.server routes them); the loading dialog shows while a
 * page loads and the retry dialog when it fails, whose retry loads it again; its host goes through
 * H5HostReplace. Pages call the app through the JS bridge (window.JSBridge): CommonJsCall's
 * methods and the page's plugin calls (close, openUrl, queryInfo, notify), answered to the page's
 * callback.
 */
public class ActivityH5Inner extends BaseFragmentActivity {
    /**
     * Key under which createIntent puts the page address; onCreate reads the "URL" key first and
     * only falls back to this one, since extra keys are case-sensitive.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FULLSCREEN = "fullscreen";
    private static final String TAG = "ActivityH5Inner";

    /**
     * Bridge calls are posted onto the main looper, where WebView and activity calls must run.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final H5HostReplace hostReplace = new H5HostReplace();
    /**
     * Shared by the page as its JavaScript interface, by the host rewrite in load and by the
     * hostReplaced flag in buildResponse.
     */
    private final DefaultJavaInterface javaInterface = new DefaultJavaInterface();
    private WebView webView;
    private JSBridge jsBridge;
    private H5LoadingDialog loadingDialog;
    private H5RetryDialog retryDialog;
    /**
     * The current page address: set from the intent, replaced by openUrl, and the address that
     * retry and refresh load again.
     */
    private String pageUrl;
    final H5PluginListener plugin = new PagePlugin();

    public static Intent createIntent(Context context, String url, boolean fullscreen) {
        Intent intent = new Intent(context, ActivityH5Inner.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FULLSCREEN, fullscreen);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.addJavascriptInterface(javaInterface, DefaultJavaInterface.Companion.getInterfaceName());
        jsBridge = new JSBridge(webView);
        // CommonJsCall answers through the bridge, so the bridge must exist first; the plugin
        // methods are then registered on the same bridge.
        new CommonJsCall((callback, data) -> jsBridge.callBackJS(callback, data)).register(jsBridge);
        registerPluginMethods();
        setContentView(webView);
        // PageClient's callbacks and onDestroy use both dialogs without null checks, so they are
        // built here before any page loads.
        loadingDialog = new H5LoadingDialog(this);
        retryDialog = new H5RetryDialog(this);
        // A retry reloads the current pageUrl through load, so the host rewrite applies again.
        retryDialog.setListener(url -> load(pageUrl));
        hostReplace.setEnabled(true);
        pageUrl = getIntent().getStringExtra("URL"); // the dispatcher's and JumpUtils' key
        // When neither key is set, nothing is loaded and the WebView stays blank.
        if (pageUrl == null) {
            pageUrl = getIntent().getStringExtra(EXTRA_URL);
        }
        if (pageUrl != null) {
            load(pageUrl);
        }
    }

    /** Loads the page at url, on the host H5HostReplace gives it (its stand-by after a fail-over). */
    void load(String url) {
        // javaInterface is passed along so the page can later learn whether its host was swapped
        // (see buildResponse).
        webView.loadUrl(hostReplace.replaceHost(url, javaInterface));
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed so none stays attached to the closing activity, and the
        // interface is removed before destroy so the page can no longer reach it.
        loadingDialog.dismiss();
        retryDialog.dismiss();
        webView.removeJavascriptInterface(DefaultJavaInterface.Companion.getInterfaceName());
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never goes straight to the system: PagePlugin first steps back through the page's
        // history and finishes only when there is no history left.
        plugin.onBackPressed();
    }

    /** The page's plugin calls, each handed to the plugin listener on the main thread. */
    private void registerPluginMethods() {
        jsBridge.registerMethod("close", (method, callback, data) -> main.post(plugin::onClose));
        // optString gives an empty string when the page sends no url, and onOpenUrl ignores an
        // empty url.
        jsBridge.registerMethod("openUrl", (method, callback, data) -> main.post(() -> plugin.onOpenUrl(data.optString("url"))));
        jsBridge.registerMethod("notify", (method, callback, data) -> main.post(() -> plugin.onNotify(data)));
        jsBridge.registerMethod("queryInfo", (method, callback, data) -> main.post(() -> {
            try {
                // The answer goes to the callback the page named; if building it throws
                // JSONException, the error is only logged and the page gets no answer.
                jsBridge.callBackJS(callback, plugin.queryInfo(data));
            } catch (JSONException e) {
                LivingLog.error(TAG, "queryInfo " + e);
            }
        }));
    }

    /** Loads through the app's client, shows the loading and retry dialogs, reports the host's fate. */
    private class PageClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return SonicWebView.fetch(request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onPageStarted fires on each navigation; the check keeps a single loading dialog and
            // shows none on a finishing activity.
            if (!isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingDialog.dismiss();
            hostReplace.reportHostError(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadingDialog.dismiss();
            hostReplace.onLoadError(view, errorCode);
            // The retry dialog shows once per failing URL: another error for the URL it already
            // holds does not show it again.
            if (!isFinishing() && !retryDialog.matchesUrl(failingUrl)) {
                retryDialog.setRetryUrl(failingUrl);
                retryDialog.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with the bralefen scheme leave the WebView as an ACTION_VIEW intent limited to
            // this app's package. Returning true stops the WebView from loading them; false lets
            // it load every other URL itself.
            if (url.startsWith("bralefen://")) {
                startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).setPackage(getPackageName()));
                return true;
            }
            return false;
        }
    }

    /** What a full-screen page may ask of the app; the live room's calls have no room here. */
    private class PagePlugin implements H5PluginListener {
        @Override
        public void onOpenUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                // pageUrl follows the new page, so retry, refresh and queryInfo then refer to it.
                pageUrl = url;
                load(url);
            }
        }

        @Override
        public void onClose() {
            finish();
        }

        @Override
        public void onBackPressed() {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }

        @Override
        public void onNotify(JSONObject json) {
            LivingLog.debug(TAG, "page notice " + json);
        }

        /** The signed-in user and the page, as the page asked. */
        @Override
        public JSONObject queryInfo(JSONObject params) throws JSONException {
            return buildResponse(params);
        }

        @Override
        public JSONObject buildResponse(JSONObject params) throws JSONException {
            // The answer holds uid, login, url (the current pageUrl) and hostReplaced; the params
            // sent by the page are not read.
            JSONObject data = new JSONObject();
            data.put("uid", UserUtilsLite.getUserId());
            data.put("login", UserUtilsLite.isLogin());
            data.put("url", pageUrl);
            data.put("hostReplaced", javaInterface.isHostReplaced());
            return data;
        }

        @Override
        public void onRefresh() {
            load(pageUrl);
        }

        @Override
        public void onDismiss() {
            finish();
        }

        @Override
        public boolean isFullScreen() {
            // A missing extra counts as full screen; createIntent always sets it.
            return getIntent().getBooleanExtra(EXTRA_FULLSCREEN, true);
        }

        @Override
        public boolean isPageVisible() {
            return !isFinishing();
        }

        @Override
        public boolean isLandscape() {
            return false;
        }

        @Override
        public JSONObject getExtraInfo(JSONObject params) {
            // A page outside a live room has no extra info, view rects or host-in engine, so empty
            // objects and null are returned.
            return new JSONObject();
        }

        @Override
        public HashMap<String, Rect> getViewRects() {
            return new HashMap<>();
        }

        @Override
        public HashMap<String, Rect> getViewRectsFromJson(JSONObject viewIds) {
            return new HashMap<>();
        }

        @Override
        public QHLiveCloudHostInEngine getHostInEngine() {
            return null;
        }

        // A page outside a live room has no popups, player, room, gifts or messages to act on.
        @Override public void onShowPopup(String viewId, String url, String direction, String sizePercent, JSONObject pageData) { }
        @Override public void onHideView(String viewId) { }
        @Override public void onStateChanged(int viewId, String state) { }
        @Override public void onAppLaunch(WebAppData webAppData, String scene, String pagePath, String query) { }
        @Override public void onPlayEvent(JSONObject data) { }
        @Override public void onRoomEvent(JSONObject data) { }
        @Override public void onGiftSent(JSONObject data) { }
        @Override public void onSendMessage(JSONObject data) { }
        @Override public void onShareAction(String shareType, String shareData) { }
        @Override public void onOrientationChanged(int type, boolean isLandscape) { }
        @Override public void setViewVisible(String viewId, boolean visible) { }
        @Override public void setExcludeRects(ArrayList<Rect> excluded) { }
        @Override public void setPlayerRect(String url, int left, int top, int right, int bottom) { }
        @Override public void onJsEvent(String url, String type, JSONObject data) { }
        @Override public void onSettingsChanged(JSONObject data) { }
        @Override public void onCallbackEvent(String callbackUrl, String action, JSONObject data) { }
        @Override public void onEventReport(String type, String eventName, JSONObject infoMap) { }
        @Override public void onPayResult(int result, String paySn, boolean iosRechargeSuccess) { }
        @Override public void onAudioEvent(JSONObject data) { }
        @Override public void onUserEvent(String type, String event, JSONObject data) { }
        @Override public void onFeaturesUpdated(AvailableFeaturesBean features) { }
        @Override public void onWatchLiveList(List<WebAppWatchLiveItemBean> watchLiveItems, String roomid, String uid, String retentionScene) { }
    }

    /** Posted when a screen opened over a web page closes: the page may refresh. */
    public static class BackRefreshEvent {
    }
}
