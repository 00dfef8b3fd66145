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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpClientNative;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.ruzuo.hj.R;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import standin.BackendRule;

/** Issue 16 job 2: live, the host's comment from the overlay's input reaches the stand-in and shows in the overlay's chat. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastCommentTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private ActivityController<HardLiveActivity> live;

    @After
    public void leaveLive() {
        if (live != null) live.pause().stop().destroy();
    }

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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Live, opens the overlay's comment input, types text and taps send. */
    private HardLiveActivity comment(String mobile, String text) throws Exception {
        HardLiveActivity screen = goLive(mobile);
        await(() -> !backend.get().requests("/live/start").isEmpty() && screen.findViewById(R.id.cv9).isShown());
        LiveFragment overlay = (LiveFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveFragment).findFirst().get();
        overlay.openCommentInput();
        assertTrue(screen.findViewById(R.id.aoc).isShown());
        ((EditText) screen.findViewById(R.id.room_input_edit)).setText(text);
        screen.findViewById(R.id.room_input_send).performClick();
        await(() -> !backend.get().requests("/comment/send").isEmpty());
        return screen;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theHostsCommentReachesTheStandInAndShowsInTheChat() throws Exception {
        HardLiveActivity screen = comment("13800000001", "Hello from the host");
        await(() -> shows(screen.findViewById(R.id.cfy), "Hello from the host"));
        assertEquals(1, backend.get().requests("/comment/send").size());
    }

    @Test
    public void aBannedSenderSeesTheBanMessage() throws Exception {
        comment("13800000002", "Hello");
        await(() -> "You are banned from the chat".equals(ShadowToast.getTextOfLatestToast()));
    }
}
