/*
 * Tests push handling against a local backend started for each test. The backend's URL reaches the
 * app through a system property. The tests cover vendor registration and its fallback, pulls made
 * by the in-house channel, data messages given to the vendor service, the parser that turns
 * payloads into tap intents, and the notification helper's child-mode and stop rules.
 * Notifications are read by id from the NotificationManager shadow. Each notification's
 * PendingIntent is unwrapped to its saved Intent to see where a tap leads. The after-method resets
 * the static vendor flag and the property so that no test inherits them.
 */
package com.bralefen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.ruzuo.hj.R;

import com.bralefen.dispatch.ActivityH5Dispatch;
import com.bralefen.dispatch.ActivityJumpCenter;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpConstant;
import com.bralefen.push.bean.PushLiveBean;
import com.bralefen.push.notification.PushNotification;
import com.bralefen.push.service.OppoPushMessageService;
import com.bralefen.user.NewSmsLoginActivity;
import com.bralefen.user.RegisterActivity;
import com.bralefen.user.UserUtilsLite;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.mode.DataMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Backend backend;
    private Application app;
    private NotificationManager manager;

    @Before
    public void start() throws Exception {
        backend = Backend.start(0);
        // The server setting is set before any request, so the app's HTTP calls reach this
        // backend.
        System.setProperty(HttpConstant.SERVER_SETTING, backend.url());
        app = RuntimeEnvironment.getApplication();
        AppEnvLite.init(app, "cn.ruzuo.hj", "1.0", 1, "test", "");
        manager = app.getSystemService(NotificationManager.class);
    }

    @After
    public void stop() {
        // supported is static on the vendor manager and would carry into the next test if it were
        // not reset here.
        HeytapPushManager.supported = false;
        System.clearProperty(HttpConstant.SERVER_SETTING);
        backend.stop();
    }

    private List<Backend.Received> await(String path) {
        // Waits for at least one request on path, then 100 ms more so requests arriving close
        // behind the first are counted too. It returns every request recorded for that path.
        standin.Await.await(() -> !backend.requests(path).isEmpty());
        standin.Await.await(Duration.ofMillis(100));
        return backend.requests(path);
    }

    /** OPPO answers an id: it is registered with the server, then the in-house channel pulls and shows Lin's pushes. */
    @Test
    public void startRegistersTheVendorAndShowsTheInHousePush() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31001"); // signed in as Lin, as sign-in stores it
        // The stored config value together with supported = true is the setup under which start
        // registers with the vendor.
        PreferenceManagerLite.putStringPref("oppo_push_config_new", "1");
        HeytapPushManager.supported = true;
        BraleFenPushReceiver.start();
        Backend.Received register = await("/push/register").get(0);
        assertEquals("oppo", register.params.get("push_channel"));
        // The registration carries the channel name and the id the vendor manager returned.
        assertEquals("oppo-regid", register.params.get("pushid"));
        // Exactly one pull follows the registration.
        assertEquals(1, await("/push/pull").size());
        // The PendingIntent is unwrapped through its shadow. The tap goes to the jump center, with
        // the live id under 'playtid'.
        Intent tap = shadowOf(shadowOf(manager).getNotification(2001).contentIntent).getSavedIntent();
        assertEquals(ActivityJumpCenter.class.getName(), tap.getComponent().getClassName());
        assertEquals("L1005", tap.getStringExtra("playtid"));
        // The wake-up push has no link of its own: its tap opens the home's link, which the dispatcher takes.
        Intent wakeUp = shadowOf(shadowOf(manager).getNotification(2002).contentIntent).getSavedIntent();
        // resolveActivity matches the intent against the manifest's filters. That names the
        // activity that would receive the link, since the intent carries no component of its own.
        assertEquals(ActivityH5Dispatch.class.getName(), app.getPackageManager().resolveActivity(wakeUp, 0).activityInfo.name);
    }

    /** Signed in (a new number, registered), the in-house channel pulls the user's pushes under her own uid, not a guest's. */
    @Test
    public void aSignedInUserPullsHerPushesUnderHerUid() throws Exception {
        // The whole sign-in runs through the UI. The code the backend issued for the number is
        // read back from it and typed in, and the login starts the register screen, which is
        // finished by entering a nickname.
        NewSmsLoginActivity signIn = Robolectric.buildActivity(NewSmsLoginActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.sms_phone)).setText("13912345678");
        signIn.findViewById(R.id.sms_send).performClick();
        standin.Await.await(() -> backend.smsCode("13912345678") != null);
        ((EditText) signIn.findViewById(R.id.sms_code)).setText(backend.smsCode("13912345678"));
        signIn.findViewById(R.id.sms_login).performClick();
        // The poll uses peek so the intent stays queued for getNextStartedActivity in the next
        // statement.
        standin.Await.await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.register_nickname)).setText("Tavi");
        register.findViewById(R.id.register_done).performClick();
        standin.Await.await(register::isFinishing);
        BraleFenPushReceiver.start();
        // The pull's uid is compared with what UserUtilsLite returns after registering, so the
        // test does not depend on which uid the backend assigned.
        assertEquals(UserUtilsLite.getUserId(), await("/push/pull").get(0).params.get("uid"));
    }

    /** A vendor that fails hands over to the in-house channel at once. */
    @Test
    public void vendorFailureFallsBackToTheInHouseChannel() throws Exception {
        PreferenceManagerLite.putStringPref("oppo_push_config_new", "1");
        HeytapPushManager.supported = true;
        // A nonzero registerCode makes vendor registration fail. A pull must still follow, with no
        // registration sent.
        HeytapPushManager.registerCode = 14;
        BraleFenPushReceiver.start();
        assertEquals(1, await("/push/pull").size());
        assertTrue(backend.requests("/push/register").isEmpty());
        HeytapPushManager.registerCode = 0;
    }

    /** OPPO's SDK hands its service a data message: the live push shows, opening the live's link. */
    @Test
    public void theOppoServiceShowsADataMessage() {
        DataMessage message = new DataMessage();
        // The content is the JSON that the service parses. Its nid of 31 becomes the notification
        // id read on the next lines, and its text becomes the content text.
        message.setContent("{\"type\":2,\"text\":\"Lin is live\",\"extends\":{\"title\":\"Lin\",\"nid\":31,\"liveid\":\"L1001\",\"userid\":\"31001\"}}");
        Robolectric.setupService(OppoPushMessageService.class).processMessage(app, message);
        android.app.Notification shown = shadowOf(manager).getNotification(31);
        assertEquals("Lin is live", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap opens the app's live link, carrying the live id as a query parameter.
        assertTrue(tap.getDataString().startsWith("bralefen://bralefen.com/goto/live?") && tap.getDataString().contains("liveid=L1001"));
        // The first action carries the live owner's uid and the notification id, 31.
        Intent stop = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        assertEquals("31001", stop.getStringExtra("uid"));
        assertEquals(31, stop.getIntExtra("notify_id", 0));
    }

    @Test
    public void vendorPayloadsBecomeTheirTapIntents() {
        SystemPushParser parser = new SystemPushParser();
        // The chat payload nests its own message as an escaped JSON string. Type 44 gives a
        // private-session link carrying the sender's uid.
        Intent chat = parser.parse("{\"type\":44,\"text\":\"{\\\"type\\\":1,\\\"text\\\":\\\"hi\\\"}\",\"extends\":{\"send_uid\":\"31002\"}}", "oppo");
        assertTrue(chat.getDataString().startsWith("bralefen://bralefen.com/goto/privateSession?") && chat.getDataString().contains("uid=31002"));
        // Type 83 gives an in-app page whose URL gains fromsys set to the channel name passed to
        // parse.
        Intent h5 = parser.parse("{\"type\":83,\"extends\":{\"scheme\":\"https://h.example/a\"}}", "oppo");
        assertTrue(h5.getStringExtra("url").startsWith("https://h.example/a?") && h5.getStringExtra("url").contains("fromsys=oppo"));
        // Type 25 produces no intent.
        assertNull(parser.parse("{\"type\":25,\"extends\":{\"contents\":\"x\"}}", "oppo"));
    }

    /** Child mode keeps pushes off screen; stopping a start-live notice cancels it and tells the server. */
    @Test
    public void childModeAndStoppingANotice() throws Exception {
        PushNotification notification = new PushNotification(app);
        PushLiveBean live = new PushLiveBean(2);
        live.mnID = 7;
        live.mLiveid = "L1";
        live.mUserid = "31001";
        // With the password set and child mode on, handlePushMessage shows nothing under the
        // bean's id 7.
        PreferenceManagerLite.setChildModePassword("1234");
        PreferenceManagerLite.setChildModeEnabled(true);
        notification.handlePushMessage(live);
        assertNull(shadowOf(manager).getNotification(7));
        PreferenceManagerLite.setChildModeEnabled(false);
        notification.handlePushMessage(live);
        // With child mode off, the same bean shows under id 7, and its tap carries the live id L1.
        assertEquals("L1", shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent().getStringExtra("playtid"));
        shadowOf(manager).getNotification(7).actions[0].actionIntent.send(); // the notice's stop action
        // Idling the main looper runs the work the action's send queued, before the request is
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.Received stop = await("/push/liveNotify").get(0);
        // Stopping sends status 'N' to the live-notify path and removes notification 7.
        assertEquals("N", stop.params.get("status"));
        assertNull(shadowOf(manager).getNotification(7));
    }
}
