/*
 * Drives Robolectric WebViews through a small host: a shadow queues each loadUrl and
 * evaluateJavascript call in order, and pump walks the given view trees and replays each queued
 * request against a Page kept per WebView. A load asks the WebView's client for the response,
 * builds a fresh Rhino scope holding the added interfaces, then runs the page's inline scripts. An
 * evaluation runs in that same scope and hands its JSON result to the callback, so it sees
 * whatever state the page's scripts left.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a WebView, which Robolectric's shadow leaves out: a URL the app loads is
 * asked of the app's own WebViewClient (onPageStarted, shouldInterceptRequest, then onPageFinished,
 * or onReceivedError when nothing serves it: this engine has no network of its own); the page's
 * scripts run in Rhino with the JavaScript interfaces the app added (only their
 * {@link JavascriptInterface} methods), and what the app evaluates runs in the same page.
 */
@SuppressWarnings("unchecked")
final class WebEngine {
    /**
     * Non-greedy and DOTALL, so each script element is matched on its own even across lines; only
     * a bare script tag matches, not one with attributes.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL);
    /**
     * Keyed by identity, so two WebViews that compared equal would still get separate pages;
     * nothing here ever removes an entry.
     */
    private final Map<WebView, Page> pages = new IdentityHashMap<>();

    private static final class Page {
        /**
         * Null until a load succeeds, and set back to null when a new load starts, so after a
         * failed load evaluations get "null" instead of running in the old page.
         */
        Scriptable scope;
        /**
         * The last title printed, compared so a title is reported only when it changes.
         */
        String title = "";
    }

    /** Robolectric's WebView, which also keeps, in order, each load and script the app asks for. */
    @Implements(WebView.class)
    public static class EngineWebView extends ShadowWebView {
        /**
         * Drained by pump with poll, so each request plays once, in the order the app asked.
         */
        final ArrayDeque<Object[]> asked = new ArrayDeque<>(); // {url} or {null, script, callback}

        @Override
        @Implementation
        protected void loadUrl(String url) {
            // Keeps the base shadow's handling, then queues the URL for pump to play.
            super.loadUrl(url);
            asked.add(new Object[]{url});
        }

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            // The callback may be null; pump then still runs the script but hands the result to no
            // one.
            asked.add(new Object[]{null, script, callback});
        }
    }

    /** Plays what the WebViews on the screen asked for since the last call; true if anything. */
    boolean pump(java.util.List<View> windows) {
        // Uses |= rather than ||, so every window is pumped even after one has already done work.
        boolean did = false;
        for (View window : windows) {
            did |= pump(window);
        }
        return did;
    }

    private boolean pump(View view) {
        boolean did = false;
        // Only WebViews whose shadow is this engine's type are played; every view, WebView
        // included, is still descended into below.
        if (view instanceof WebView web && Shadow.extract(web) instanceof EngineWebView shadow) {
            // A Page is created on first sight, before any load, so an early evaluation finds a
            // null scope.
            Page page = pages.computeIfAbsent(web, w -> new Page());
            // The update did = true runs only after an entry is polled, so an empty queue leaves
            // did false.
            for (Object[] ask; (ask = shadow.asked.poll()) != null; did = true) {
                if (ask[0] != null) {
                    load(web, page, (String) ask[0]);
                } else {
                    // With no scope yet, the script is not run and the callback gets the string
                    // "null".
                    String result = page.scope != null ? run(page, (String) ask[1]) : "null";
                    if (ask[2] != null) {
                        ((ValueCallback<String>) ask[2]).onReceiveValue(result);
                    }
                }
            }
        }
        // Recursing into children finds WebViews nested anywhere in the window; |= again keeps
        // visiting after a hit.
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                did |= pump(group.getChildAt(i));
            }
        }
        return did;
    }

    private void load(WebView web, Page page, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        System.out.println("(web page loading: " + url + ")");
        page.scope = null;
        client.onPageStarted(web, url, null);
        WebResourceResponse[] served = new WebResourceResponse[1];
        // The client's shouldInterceptRequest is called from another thread; the one-element array
        // carries its result out of the lambda, and join makes that write visible here.
        Thread io = new Thread(() -> served[0] = client.shouldInterceptRequest(web, request(url)), "web-engine-io");
        io.start();
        try {
            io.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and served[0] is read as it stands, so a request that
            // had not finished counts as unserved.
            Thread.currentThread().interrupt();
        }
        // A null response means the client served nothing, so a host-lookup error is reported and
        // the scope stays null.
        if (served[0] == null) {
            System.out.println("(web page failed: nothing serves " + Uri.parse(url).getHost() + ")");
            client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
            return;
        }
        // The body is decoded as UTF-8 whatever the response declares; an unreadable stream gives
        // an empty page.
        String html = read(served[0].getData());
        System.out.println("(web page " + served[0].getStatusCode() + ": " + url + ")");
        // onPageFinished fires before the scope exists, but evaluations the client queues here are
        // polled only after load returns, so they run after the page's own scripts.
        client.onPageFinished(web, url);
        // A new scope per load, so nothing the previous page's scripts set survives.
        page.scope = newPage(web, page);
        // Read from the raw HTML before any script runs, so a script that sets document.title
        // overrides it; without DOTALL a title broken across lines is not found and the title
        // becomes empty.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        setTitle(page, title.find() ? title.group(1) : "");
        Matcher scripts = SCRIPT.matcher(html);
        // Scripts run in document order in one scope; run logs a failing one and the next still
        // runs.
        while (scripts.find()) {
            run(page, scripts.group(1));
        }
    }

    private Scriptable newPage(WebView web, Page page) {
        Context cx = Context.enter();
        try {
            ScriptableObject scope = cx.initStandardObjects();
            // window is the global object itself, so window.x and a global x are the same
            // property.
            ScriptableObject.putProperty(scope, "window", scope);
            NativeObject document = new NativeObject();
            ScriptableObject.putProperty(scope, "document", document);
            // Reads the shadow's private map of added interfaces by field name; each becomes a
            // global under its own name.
            Map<String, Object> interfaces = ReflectionHelpers.getField(shadowOf(web), "javascriptInterfaces");
            for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
                ScriptableObject.putProperty(scope, entry.getKey(), bind(entry.getValue()));
            }
            return scope;
        } finally {
            Context.exit();
        }
    }

    /** The object's @JavascriptInterface methods, as the page sees them. */
    private static NativeObject bind(Object target) {
        NativeObject object = new NativeObject();
        // getMethods lists public methods, inherited ones too; unannotated ones are left out, so
        // the page cannot call them.
        for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            // Overloads share a name, so a later one in getMethods' order replaces an earlier one.
            ScriptableObject.putProperty(object, method.getName(), new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        // Missing arguments become null and extra ones are ignored.
                        Object arg = i < args.length ? args[i] : null;
                        // Only String, boolean and int parameters are converted, e.g. a script's
                        // 3.7 passed to an int becomes 3; other parameter types get the Rhino
                        // value unchanged.
                        values[i] = types[i] == String.class ? (arg == null ? null : Context.toString(arg))
                                : types[i] == boolean.class ? Context.toBoolean(arg)
                                : types[i] == int.class ? (int) Context.toNumber(arg) : arg;
                    }
                    try {
                        // Reflection failures, an exception thrown by the method included, surface
                        // as a runtime error that run catches and logs.
                        return Context.javaToJS(method.invoke(target, values), scope);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        return object;
    }

    private String run(Page page, String script) {
        Context cx = Context.enter();
        try {
            // Level -1 makes Rhino interpret the script instead of compiling it to classes.
            cx.setOptimizationLevel(-1);
            Object result = cx.evaluateString(page.scope, script, "page", 1, null);
            // After every script document.title is read back, so a page or evaluation that assigns
            // it updates the reported title.
            Object title = ScriptableObject.getProperty((Scriptable) page.scope.get("document", page.scope), "title");
            if (title != Scriptable.NOT_FOUND) {
                setTitle(page, Context.toString(title));
            }
            // The result comes back as JSON text: 2 gives "2", a string s gives s in quotes, and
            // undefined, for which stringify returns no string, gives "null".
            Object json = NativeJSON.stringify(cx, page.scope, result, null, null);
            return json instanceof CharSequence ? json.toString() : "null";
        } catch (RuntimeException e) {
            System.out.println("(web page script error: " + e.getMessage() + ")");
            return "null";
        } finally {
            Context.exit();
        }
    }

    private static void setTitle(Page page, String title) {
        // Needs the scope to exist already, which is why load builds it before reading the title
        // tag.
        ScriptableObject.putProperty((Scriptable) page.scope.get("document", page.scope), "title", title);
        if (!title.equals(page.title)) {
            page.title = title;
            System.out.println("(web page title: " + title + ")");
        }
    }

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

    /**
     * Takes the stream and closes it; any read failure yields an empty page rather than an error.
     */
    private static String read(InputStream in) {
        try (InputStream data = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            data.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
