package com.bralefen.network;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.bralefen.bean.AuchorMeBean;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserHttpManager;
import com.bralefen.user.UserUtilsLite;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BackendRequestTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private Backend backend;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        backend = standIn.get();
    }

    /** Collects what the listener heard. */
    private static class Heard implements ModelRequestListener<AuchorMeBean> {
        AuchorMeBean bean;
        int errno;
        String errmsg;
        /**
         * Both onResponse and onFailure set this flag, so await returns on either outcome.
         * onAsyncResponse never sets it.
         */
        boolean done;

        @Override
        public void onAsyncResponse(AuchorMeBean bean) {
        }

        @Override
        public void onResponse(AuchorMeBean bean) {
            this.bean = bean;
            done = true;
        }

        @Override
        public void onFailure(HttpError error, int errno, String errmsg, AuchorMeBean bean) {
            this.errno = errno;
            this.errmsg = errmsg;
            done = true;
        }
    }

    @Test
    public void aProfileRequestReachesTheStandInAndItsReplyIsTheBean() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31001");
        Heard heard = new Heard();

        UserHttpManager.getInstance().request(heard, true);
        await(() -> heard.done);

        assertEquals("Lin", heard.bean.nickname);
        // The nickname must also be readable through UserUtilsLite, so a successful reply is
        // expected to be stored, not only handed to the listener.
        assertEquals("Lin", UserUtilsLite.getNickname());
        Backend.Received sent = backend.requests("/user/getUserInfo").get(0);
        assertEquals("31001", sent.params.get("uid"));
        assertEquals("h.example", sent.host);
    }

    @Test
    public void anErrnoReachesTheListenerAsAFailureWithItsMessage() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "9999");
        Heard heard = new Heard();

        UserHttpManager.getInstance().request(heard, true);
        await(() -> heard.done);

        // An error reply arrives through onFailure, so bean keeps its default null and errno and
        // errmsg carry the reply's values.
        assertEquals(1001, heard.errno);
        assertEquals("no such user", heard.errmsg);
        assertNull(heard.bean);
    }
}
