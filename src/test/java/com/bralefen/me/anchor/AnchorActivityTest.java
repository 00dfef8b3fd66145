/*
 * Walks AnchorActivity through choosing the streamer identity. The choice is stored under
 * KEY_IDENTITY, a rules page loads in a WebView whose client fetches it over the app's network,
 * and the acknowledge button finishes the activity with RESULT_OK. AppEnvLite is initialized
 * before the activity is built.
 */
package com.bralefen.me.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;
import android.view.ViewGroup;

import cn.ruzuo.hj.R;

import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class AnchorActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void theChoiceLeadsToTheRulesPageWhoseButtonCompletesTheSteps() {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        AnchorActivity activity = Robolectric.buildActivity(AnchorActivity.class).setup().get();
        // The labels of both options are checked before either one is picked.
        assertEquals("I am a streamer", ((TextView) activity.findViewById(R.id.dm3)).getText().toString());
        assertEquals("I am joining a guild", ((TextView) activity.findViewById(R.id.dm2)).getText().toString());

        activity.findViewById(R.id.dm3).performClick();
        // Picking the streamer option stores 1; because the default is 0 when unset, this shows
        // that a value was written.
        assertEquals(1, PreferenceManagerLite.getIntPref(AnchorActivity.KEY_IDENTITY, 0));
        // The container's first child is the WebView that loaded the rules page.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.efx)).getChildAt(0);
        assertEquals("https://activity.app.example/pagenew/hjzblswmzbgy/index.html", shadowOf(page).getLastLoadedUrl());
        // The page comes from the stand-in over the app's network.
        WebResourceResponse served = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, new WebResourceRequest() {
            // The request is built from the last loaded URL, so it matches the page the activity
            // opened.
            public Uri getUrl() { return Uri.parse(shadowOf(page).getLastLoadedUrl()); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        assertEquals(200, served.getStatusCode());
        TextView know = activity.findViewById(R.id.dm0);
        assertEquals("我知道了", know.getText().toString());

        // Clicking the button finishes the activity and sets RESULT_OK for the caller.
        know.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
