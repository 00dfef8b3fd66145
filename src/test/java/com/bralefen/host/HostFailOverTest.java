/*
 * Checks that after four failed requests to the same page, the fifth goes to a stand-by host and
 * the switch is saved for the next start. The counter is a singleton that outlives each test. So
 * reset clears its gray-user flag, both config maps and its loaded flag; otherwise a later test
 * would inherit this test's switch. call uses the app's own shared HTTP client, so the attempts
 * take the path the app's requests take.
 */
package com.bralefen.host;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.manager.PreferenceCacheManagerLite;
import com.bralefen.network.HttpClientNative;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class HostFailOverTest {
    private static final String PAGE = "https://down.streamapp.example/web/share/banner/2019/guardrank/index.html";
    @Rule
    public BackendRule backend = new BackendRule();
    private final HostErrorCounter counter = HostErrorCounter.INSTANCE;

    @After
    public void reset() {
        counter.setGrayUserMatched(false);
        counter.getHostConfigs().clear();
        counter.getReplaceHostConfigs().clear();
        // Clearing the loaded flag makes the next test's counter load its rules again instead of
        // counting against an empty in-memory set.
        counter.setCacheLoaded(false);
    }

    private static void call() throws IOException {
        HttpClientNative.getInstance().getClient().newCall(new Request.Builder().url(PAGE).build()).execute().close();
    }

    @Test
    public void aHostThatFailsFourTimesSwitchesToItsStandBy() throws Exception {
        // Agreed to, the app starts up and reads the stand-by rules of the cloud control (the stand-in's: four failures).
        PrivatePolicyManager.getInstance().acceptPolicy();
        // Failures only count once the cloud rules are cached as a JSON object; failures before
        // that could not trigger the switch.
        await(() -> PreferenceCacheManagerLite.getString("httphost_cache").startsWith("{"));
        for (int i = 0; i < 4; i++) {
            assertThrows(IOException.class, HostFailOverTest::call); // the stand-in answers nothing for this host
        }
        call();
        List<Backend.Received> asked = backend.get().requests("/web/share/banner/2019/guardrank/index.html");
        // Only the last recorded request is checked, because the four failed attempts were
        // recorded for the original host.
        assertEquals("activity.streamapp.example", asked.get(asked.size() - 1).host);
        // The switch is kept for the next start.
        assertTrue(PreferenceCacheManagerLite.getString("httphost_cache").contains("\"use\":true"));
    }
}
