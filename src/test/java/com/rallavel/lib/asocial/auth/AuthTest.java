/*
 * Checks that sign-in failures come back to the caller. A one-tap sign-in posts a failed
 * JgLoginInfo on the app's EventBus. A WeChat sign-in tells the AuthListener that WeChat is not
 * installed. Both tests assert right after the call without waiting, so each result must arrive on
 * the calling thread.
 */
package com.rallavel.lib.asocial.auth;

import static org.junit.Assert.assertEquals;

import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    final List<JgLoginInfo> posted = new ArrayList<>();

    @Subscribe
    public void onLoginInfo(JgLoginInfo info) {
        posted.add(info);
    }

    @Test
    public void oneTapSignInWithoutCarrierSupportPostsAFailure() {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        // Registering makes onLoginInfo receive posted JgLoginInfo events. The test unregisters
        // before the asserts run.
        EventBusManager.getInstance().getEventBus().register(this);
        new JIguangAuthor().login(AuthManager.AuthChannel.JG_MOBILE_CERT);
        EventBusManager.getInstance().getEventBus().unregister(this);
        assertEquals(1, posted.size());
        // -1 is the code that JVerificationInterface.init passes to its callback in this build.
        assertEquals(-1, posted.get(0).code);
        assertEquals(AuthManager.AuthChannel.JG_MOBILE_CERT, posted.get(0).channel);
    }

    @Test
    public void weixinSignInWithoutWeixinReportsNotInstalled() {
        // Holds the code and the message that the anonymous listener writes.
        final String[] failure = new String[2];
        new AuthManager(RuntimeEnvironment.getApplication()).login(AuthManager.AuthChannel.WEIXIN, new AuthListener() {
            public void onFailure(String code, String msg, AuthManager.AuthChannel channel) {
                failure[0] = code;
                failure[1] = msg;
            }

            public void onSuccess(String code, String msg, AuthManager.AuthChannel channel) {
            }

            public void onCancel() {
            }
        });
        assertEquals("503", failure[0]);
        assertEquals("WeChat is not installed", failure[1]);
    }
}
