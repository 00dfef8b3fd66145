package com.bralefen.live;

import static standin.Await.await;
import static standin.BackendRule.post;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.secretlive.SecretLiveBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import standin.Backend;

/** The broadcast tests' way in: signed in through the stand-in, the home's start-live entry opens the broadcast screen. */
final class BroadcastTests {
    private BroadcastTests() {
    }

    /** Signs in with the phone as the sign-in screen does, grants the camera and microphone, starts the live. */
    static ActivityController<HardLiveActivity> goLive(Backend backend, String mobile) throws Exception {
        return goLive(backend, mobile, null);
    }

    /** The same, the live private as secret says (the prepare screen's extra SECRET; null: open). */
    static ActivityController<HardLiveActivity> goLive(Backend backend, String mobile, SecretLiveBean secret) throws Exception {
        post(backend, "/user/sendSmsCode", "mobile", mobile);
        String uid = new org.json.JSONObject(post(backend, "/user/mobileLogin", "code", backend.smsCode(mobile), "mobile", mobile))
                .getJSONObject("data").getString("uid");
        PreferenceManagerLite.putStringPref("uid", uid);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PrepareLiveActivity prepare = Robolectric.buildActivity(PrepareLiveActivity.class,
                new Intent(app, PrepareLiveActivity.class).putExtra("JUMP_TYPE", "JUMP_LIVE").putExtra("mode_hailiao", true)
                        .putExtra("SECRET", secret)).setup().get();
        Intent started = shadowOf(prepare).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(HardLiveActivity.class, started).setup();
    }

    /** The live is on: the overlay holds the live's id, which it is given once /live/start's answer is read. */
    static boolean started(HardLiveActivity screen) {
        return screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LiveFragment && ((LiveFragment) f).liveId != null);
    }

        /**
     * The host's overlay on air: the live started, the overlay shown, and the host's chat joined (its first pull
     * follows the join's answer), so what viewers do from now on reaches him.
     */
    static LiveFragment onAir(Backend backend, HardLiveActivity screen) throws InterruptedException {
        await(() -> started(screen) && screen.findViewById(cn.ruzuo.hj.R.id.cv9).isShown() && !backend.requests("/live/chat").isEmpty());
        return (LiveFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveFragment).findFirst().get();
    }
}
