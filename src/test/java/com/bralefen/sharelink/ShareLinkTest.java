/*
 * Checks that a share code left on the clipboard is resolved once the app's process comes to the
 * foreground. The code is sent to the backend's /share/cipher endpoint, and a page is started with
 * the profile URL that comes back. A real SearchActivity is driven through Robolectric, and the
 * result is read from the intents its shadow records.
 */
package com.bralefen.sharelink;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.search.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aCopiedShareCodeOpensItsPageWhenTheAppComesToTheFront() throws Exception {
        // The manifest's provider that starts ProcessLifecycleOwner, as a device creates it (Robolectric doesn't).
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "cn.ruzuo.hj.lifecycle-process");
        // The policy and the clipboard text are both in place before the activity is built,
        // because setup() starts the first activity, which is when ProcessLifecycleOwner reports
        // the process as started.
        PrivatePolicyManager.getInstance().acceptPolicy();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("share", "HJ5208"));
        Activity front = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The wait covers a lookup that may finish after setup() returns. Peeking leaves the
        // intent queued, so getNextStartedActivity on the next line still returns it.
        await(() -> shadowOf(front).peekNextStartedActivity() != null);
        Intent page = shadowOf(front).getNextStartedActivity();
        assertEquals("https://h.example/l/profile?uid=31003", page.getStringExtra("URL"));
        // get(0) expects at least one recorded /share/cipher request, and its "from" parameter
        // must be "1".
        assertEquals("1", backend.get().requests("/share/cipher").get(0).params.get("from"));
    }
}
