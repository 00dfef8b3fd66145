/*
 * Starts three lives in turn, one for each privacy type, and checks the privacy parameters the app
 * posted to /live/start for each one.
 */
package com.bralefen.live;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;

import com.bralefen.secretlive.SecretLiveBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

/** A private live's settings (level, password, ticket), as the prepare screen is given them, reach /live/start. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastPrivateLiveTest extends BroadcastTestCase {
    /**
     * Sets preview to 10 only when a ticket price is positive. For example, ticket 30 gives
     * preview 10, which appears in the third expected JSON.
     */
    private static SecretLiveBean secret(int type, int level, String password, int ticket) {
        SecretLiveBean bean = new SecretLiveBean();
        bean.type = type;
        bean.level = level;
        bean.password = password;
        bean.ticket = ticket;
        bean.preview = ticket > 0 ? 10 : 0;
        return bean;
    }

    @Test
    public void eachPrivacyIsSentAsChosen() throws Exception {
        SecretLiveBean[] chosen = {secret(SecretLiveBean.TYPE_LEVEL, 12, null, 0), secret(SecretLiveBean.TYPE_PASSWORD, 0, "8264", 0),
                secret(SecretLiveBean.TYPE_TICKET, 0, null, 30)};
        // Expected privacy_extends values, in the same order as chosen. They are compared as whole
        // strings, so key order and absent keys matter.
        String[] sent = {"{\"type\":3,\"level\":12}", "{\"type\":1,\"password\":\"8264\"}", "{\"type\":2,\"price\":30,\"preview\":10}"};
        for (int i = 0; i < chosen.length; i++) {
            // Requests add up across iterations, so iteration i waits for i + 1 starts; the copy
            // is needed because the lambda captures only effectively final locals.
            int lives = i + 1;
            live = BroadcastTests.goLive(backend.get(), "13800000001", chosen[i]);
            await(() -> backend.get().requests("/live/start").size() == lives);
            Backend.Received start = backend.get().requests("/live/start").get(i);
            assertEquals("Y", start.params.get("privacy"));
            assertEquals(sent[i], start.params.get("privacy_extends"));
            live.pause().stop().destroy();
            // Cleared because this live is already destroyed; the next iteration assigns a new
            // controller.
            live = null;
        }
    }
}
