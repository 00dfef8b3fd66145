/*
 * Loads pages into ActivityH5Inner's WebView and drives its WebViewClient by hand. Robolectric's
 * WebView fetches nothing, so load() replays the callbacks: onPageStarted, shouldInterceptRequest,
 * then onPageFinished or onReceivedError. A null response from the client counts as a failed load.
 * The tests cover the loading and retry dialogs, JavaScript bridge calls and host failover.
 * HostErrorCounter is a singleton whose counts and rules are cleared after each test.
 */
package com.bralefen.dispatch;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ruzuo.hj.R;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.h5plugin.H5LoadingDialog;
import com.bralefen.h5plugin.H5RetryDialog;
import com.bralefen.host.HostErrorCounter;
import com.bralefen.webview.bridge.JSBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String PAGE = "https://h.streamapp.example/static/html/economic/record.html";
    private static final String DOWN = "https://down.streamapp.example/web/share/banner/2019/guardrank/index.html";
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Clears every part of the singleton's failover state so one test's failures and replacement
     * rules cannot change the next test's host choice.
     */
    @After
    public void forgetFailOvers() {
        HostErrorCounter counter = HostErrorCounter.INSTANCE;
        counter.setGrayUserMatched(false);
        counter.getHostConfigs().clear();
        counter.getReplaceHostConfigs().clear();
        counter.getReplacedRules().clear();
        counter.setCacheLoaded(false);
        counter.setGlobalConfig(new com.bralefen.host.HttpHostConfig());
    }

    /**
     * Assumes the activity puts its WebView as the first child of the content view.
     */
    private WebView page(String url) {
        ActivityH5Inner activity = Robolectric.buildActivity(ActivityH5Inner.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityH5Inner.class).putExtra("URL", url)).setup().get();
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Builds a main-frame GET with no headers, which is enough for the client to decide whether to
     * serve the URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** What the WebView does with a load: asks the app's client for the page, then reports. */
    private static boolean load(WebView view) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        String url = shadowOf(view).getLastLoadedUrl();
        client.onPageStarted(view, url, null);
        // A non-null response means the client served the page. Null leads to a host-lookup error,
        // as a real WebView would report for an unreachable host.
        boolean loaded = client.shouldInterceptRequest(view, request(url)) != null;
        if (loaded) {
            client.onPageFinished(view, url);
        } else {
            client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", url);
        }
        return loaded;
    }

    @Test
    public void aPageLoadsUnderTheLoadingDialogAndAFailedOneOffersARetry() {
        WebView view = page(PAGE);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The loading dialog appears as soon as the page starts, before any request is made.
        client.onPageStarted(view, PAGE, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof H5LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(load(view));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The intercepted request reached the backend with the page's own host.
        assertEquals("h.streamapp.example", backend.get().requests("/static/html/economic/record.html").get(0).host);

        WebView down = page(DOWN);
        // The DOWN host fails, so the error callback brings up the retry dialog.
        assertFalse(load(down));
        H5RetryDialog retry = (H5RetryDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        retry.findViewById(R.id.h5_retry_dialog_ok).performClick();
        assertFalse(retry.isShowing());
        // The request count is taken before the next load, so the assert below proves that the
        // retry made a new request and did not reuse a cached failure.
        int asked = backend.get().requests("/web/share/banner/2019/guardrank/index.html").size();
        assertFalse(load(down));
        assertTrue(backend.get().requests("/web/share/banner/2019/guardrank/index.html").size() > asked);
    }

    @Test
    public void thePagesCallsReachTheBridgeAndTheirResultsGoBack() throws Exception {
        WebView view = page(PAGE);
        JSBridge bridge = (JSBridge) shadowOf(view).getJavascriptInterface(JSBridge.NAME);
        // invoke returns true for a known method. The reply is evaluated on the main looper, which
        // has to be idled before it can be read.
        assertTrue(bridge.invoke("queryInfo", "{}", "onInfo"));
        shadowOf(Looper.getMainLooper()).idle();
        String reply = shadowOf(view).getLastEvaluatedJavascript();
        // The JSON in the reply escapes each slash as \/, so the expected URL is escaped the same
        // way.
        assertTrue(reply, reply.startsWith("onInfo({") && reply.contains("\"url\":\"" + PAGE.replace("/", "\\/") + "\""));

        assertTrue(bridge.invoke("subPaths", "{\"path\":\".\"}", "onPaths"));
        // subPaths answers later than queryInfo, so the test polls until its callback is the last
        // script evaluated.
        await(() -> shadowOf(view).getLastEvaluatedJavascript().startsWith("onPaths"));
        // The regex strips the onPaths( ) wrapper to leave the JSON argument.
        JSONObject paths = new JSONObject(shadowOf(view).getLastEvaluatedJavascript().replaceAll("^onPaths\\((.*)\\)$", "$1"));
        assertEquals(0, paths.getInt("errno"));
        assertTrue(paths.getJSONObject("data").has("paths"));
        assertFalse(bridge.invoke("nosuchmethod", "{}", "cb"));
    }

    @Test
    public void aHostThatFailedOverIsReplacedOnTheNextLoad() throws Exception {
        PrivatePolicyManager.getInstance().acceptPolicy(); // the start-up reads the cloud control's stand-by rules
        // Waits until start-up has loaded the replacement rules, which is shown by the user being
        // matched.
        await(HostErrorCounter.INSTANCE::getGrayUserMatched);
        WebView view = page(DOWN);
        assertFalse(load(view)); // each failure counts twice: the app's client and the page's error
        ((H5RetryDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.h5_retry_dialog_ok).performClick();
        // One failed load is not enough to switch the host, so the first retry reloads the same
        // URL.
        assertEquals(DOWN, shadowOf(view).getLastLoadedUrl());
        assertFalse(load(view));
        ((H5RetryDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.h5_retry_dialog_ok).performClick();
        // After the second failure, the retry loads the replacement host. Only the leading
        // subdomain changes and the path stays the same.
        assertEquals(DOWN.replace("down.", "activity."), shadowOf(view).getLastLoadedUrl());
        assertTrue(load(view));
        java.util.List<standin.Backend.Received> asked = backend.get().requests("/web/share/banner/2019/guardrank/index.html");
        // The last recorded request is the one made by the successful load, and it went to the
        // replacement host.
        assertEquals("activity.streamapp.example", asked.get(asked.size() - 1).host);
    }
}
