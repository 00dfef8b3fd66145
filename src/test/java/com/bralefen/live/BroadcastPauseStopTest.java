package com.bralefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bralefen.finish.LiveFinishActivity;
import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.me.realname.UnApplyRealNameActivity;
import com.bralefen.network.HttpClientNative;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import cn.ruzuo.hj.R;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import standin.BackendRule;

/** Issue 15 job 2: the live goes to the background and back (pause, resume), then the quit sheet ends it and the end screen opens. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastPauseStopTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private ActivityController<HardLiveActivity> live;

    @After
    public void leaveLive() {
        if (live != null) live.pause().stop().destroy();
    }

    /** Signs in with the phone as the sign-in screen does, grants the camera and microphone, starts the live. */
    private HardLiveActivity goLive(String mobile) throws Exception {
        post("/user/sendSmsCode", "mobile", mobile);
        String uid = new org.json.JSONObject(post("/user/mobileLogin", "code", backend.get().smsCode(mobile), "mobile", mobile))
                .getJSONObject("data").getString("uid");
        PreferenceManagerLite.putStringPref("uid", uid);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PrepareLiveActivity prepare = Robolectric.buildActivity(PrepareLiveActivity.class,
                new Intent(app, PrepareLiveActivity.class).putExtra("JUMP_TYPE", "JUMP_LIVE").putExtra("mode_hailiao", true)).setup().get();
        Intent started = shadowOf(prepare).getNextStartedActivity();
        assertNotNull(started);
        live = Robolectric.buildActivity(HardLiveActivity.class, started).setup();
        return live.get();
    }

    private String post(String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        Request request = new Request.Builder().url(backend.get().url() + path).post(form.build()).build();
        try (Response response = HttpClientNative.getInstance().getClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Runs the main thread (up to 20 s of its clock) until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Live, then the screen stops (home key) and starts again: /live/pause then /live/resume reach the stand-in. */
    @Test
    public void backgroundPausesAndForegroundResumesTheLive() throws Exception {
        HardLiveActivity screen = goLive("13800000001");
        await(() -> !backend.get().requests("/live/start").isEmpty() && screen.findViewById(R.id.cv9).isShown());
        live.pause().stop();
        await(() -> backend.get().requests("/live/pause").size() == 1);
        live.start().resume();
        await(() -> backend.get().requests("/live/resume").size() == 1);
        assertTrue(!screen.isFinishing());
    }

    /** Live, then back: the quit sheet's leave button ends the live (/live/stop) and opens the end screen. */
    @Test
    public void theQuitSheetEndsTheLiveAndTheEndScreenOpens() throws Exception {
        HardLiveActivity screen = goLive("13800000001");
        await(() -> !backend.get().requests("/live/start").isEmpty() && screen.findViewById(R.id.cv9).isShown());
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("QuitLiveConfirmDialogFragment");
        assertNotNull(sheet);
        View leave = sheet.getDialog().findViewById(R.id.qv);
        assertTrue(leave.isShown());
        leave.performClick();
        await(() -> backend.get().requests("/live/stop").size() == 1 && screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveFinishActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LiveFinishActivity> end = Robolectric.buildActivity(LiveFinishActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(end.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof NewEndFragment);
        end.pause().stop().destroy();
    }
}
