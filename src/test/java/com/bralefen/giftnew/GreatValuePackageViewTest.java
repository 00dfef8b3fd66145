package com.bralefen.giftnew;

import static standin.Await.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bralefen.giftnew.manager.top.newuser.GreatValuePackageView;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.user.NewSmsLoginActivity;
import com.bralefen.user.UserHttpManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** The great-value package of a new user shows in the gift panel and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class GreatValuePackageViewTest {
    @Rule public BackendRule backend = new BackendRule();

    /** Signs a new account in by SMS, and its profile is fetched, as the app does. */
    private void signInNew() throws Exception {
        NewSmsLoginActivity screen = Robolectric.buildActivity(NewSmsLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.sms_phone)).setText("13800000078");
        screen.findViewById(R.id.sms_send).performClick();
        // The code is sent asynchronously, so the backend is polled until it holds one for this
        // number.
        await(() -> backend.get().smsCode("13800000078") != null);
        ((EditText) screen.findViewById(R.id.sms_code)).setText(backend.get().smsCode("13800000078"));
        screen.findViewById(R.id.sms_login).performClick();
        await(() -> !PreferenceManagerLite.getStringPref("uid").isEmpty());
        UserHttpManager.getInstance().request(new com.bralefen.network.Request.ModelRequestListener<com.bralefen.bean.AuchorMeBean>() {
            public void onAsyncResponse(com.bralefen.bean.AuchorMeBean b) { }
            public void onResponse(com.bralefen.bean.AuchorMeBean b) { }
            public void onFailure(com.bralefen.network.HttpError e, int errno, String msg, com.bralefen.bean.AuchorMeBean b) { }
        }, true);
        await(() -> !backend.get().requests("/user/getUserInfo").isEmpty());
    }

    private GreatValuePackageView show(String uid) throws Exception {
        // A null uid means a freshly registered account. Otherwise the uid is written directly and
        // no login happens.
        if (uid == null) signInNew(); else PreferenceManagerLite.putStringPref("uid", uid);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GreatValuePackageView view = new GreatValuePackageView(host);
        host.setContentView(view);
        view.initView(); // as inflating it from a layout would
        // Waits for the info request, then a fixed 500 ms. The old-user test reads visibility with
        // no further wait, so this pause gives the response time to be applied first.
        await(() -> !backend.get().requests("/newuser/info").isEmpty());
        await(Duration.ofMillis(500));
        return view;
    }

    @Test
    public void aNewUsersPackageShowsAndOpensItsPage() throws Exception {
        GreatValuePackageView view = show(null);
        await(() -> view.getVisibility() == View.VISIBLE);
        // A click on b09 starts the package page. Its URL carries the signed-in uid and it opens
        // in dialog mode.
        view.findViewById(R.id.b09).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://activity.example/firstcharge?uid=" + PreferenceManagerLite.getStringPref("uid"), page.getDataString());
        assertTrue(page.getBooleanExtra("dialog_mode", false));
    }

    @Test
    public void anOldUserSeesNoPackage() throws Exception {
        assertEquals(View.GONE, show("31001").getVisibility());
    }
}
