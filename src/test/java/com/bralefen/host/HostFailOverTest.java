package com.bralefen.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceCacheManagerLite;
import com.bralefen.network.HttpClientNative;
import com.bralefen.network.HttpConstant;
import com.engine.utils.JSONUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.Request;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class HostFailOverTest {
    private static final String URL = HttpConstant.Login.USER_INFO;
    private static final String CONFIG = "{\"global\":{\"type\":\"auto\",\"fail_threshold\":2,\"expire\":60,"
            + "\"rule\":{\"from\":\"h.example\",\"to\":\"standby.example\"}},\"gray_uid\":[\"\"]}";
    private final HostErrorCounter counter = HostErrorCounter.INSTANCE;

    @After
    public void reset() {
        System.clearProperty(HttpConstant.SERVER_SETTING);
        counter.setGrayUserMatched(false);
    }

    /** As the cloud config would: updateData applies it on a background thread. */
    private void updateAndAwait(BooleanSupplier done) throws Exception {
        counter.updateData(new JSONObject(CONFIG), JSONUtils.parseObject(StandByDomain.class, CONFIG));
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(10);
    }

    private static void call() throws IOException {
        HttpClientNative.getInstance().getClient().newCall(new Request.Builder().url(URL).build()).execute().close();
    }

    @Test
    public void twoFailuresSwitchTheHostToItsStandByUntilTheSwitchExpires() throws Exception {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        updateAndAwait(() -> !PreferenceCacheManagerLite.getString("httphost_cache").isEmpty());
        Backend backend = Backend.start(0);
        System.setProperty(HttpConstant.SERVER_SETTING, "http://127.0.0.1:1"); // nothing answers there
        assertThrows(IOException.class, HostFailOverTest::call);
        assertThrows(IOException.class, HostFailOverTest::call);

        System.setProperty(HttpConstant.SERVER_SETTING, backend.url());
        call();
        backend.stop();
        assertEquals("standby.example", backend.requests("/user/getUserInfo").get(0).host);

        // A fresh load reads the switch back from the preferences.
        counter.getHostConfigs().clear();
        counter.getReplaceHostConfigs().clear();
        counter.setCacheLoaded(false);
        updateAndAwait(() -> counter.getHostConfigs().containsKey("h.example"));
        assertEquals("https://standby.example/user/getUserInfo", counter.applyReplaceRule(URL));

        // Once the switch is older than its expire (60 s), the next config drops it.
        counter.getHostConfigs().get("h.example").setSaveTime(System.currentTimeMillis() - 61_000);
        updateAndAwait(() -> !counter.getHostConfigs().containsKey("h.example"));
        assertEquals(URL, counter.applyReplaceRule(URL));
    }
}
