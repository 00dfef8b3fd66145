/*
 * Checks the own-profile fragment inside a Robolectric activity. Setup first initialises the app
 * environment and the image loader, stores a signed-in uid and a saved profile, then attaches the
 * fragment and waits until its name view has text. Each test then reads labels from that page and
 * clicks entries. It checks which activity each click starts through the activity's shadow.
 */
package com.bralefen.profile.me;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.bean.AuchorMeBean;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.me.ChildModeSettingActivity;
import com.bralefen.me.ModifyUserActivity;
import com.bralefen.me.SettingActivity;
import com.bralefen.user.UserUtils;
import com.engine.imageloader.FrescoImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentNewTest {
    private BaseFragmentActivity activity;

    @Before
    public void showMePage() {
        // Both initialisations run before the activity is built, so they are in place when the
        // fragment attaches.
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        FrescoImageLoader.getInstance().initialize(RuntimeEnvironment.getApplication(), false);
        // The uid reappears in the UID label asserted in the first test, after a full-width colon.
        PreferenceManagerLite.putStringPref("uid", "31001"); // as sign-in stores it
        AuchorMeBean me = new AuchorMeBean();
        me.nickname = "Lin";
        me.avatar_l = "https://h.example/a.jpg";
        UserUtils.saveProfile(me);
        activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("selectTabIndex", 2);
        // The fragment gets its arguments through the companion factory. commitNow attaches it
        // synchronously, so its views exist for the lookup below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MeFragmentNew.Companion.newInstance(bundle), "me_fragment").commitNow();
        // No server answers yet: the profile request fails and the page shows the saved user.
        TextView name = activity.findViewById(R.id.c5o);
        // Polling for a non-empty name, not waiting a fixed time, means each test starts only once
        // the page has been filled.
        await(() -> name.getText().length() > 0);
    }

    @Test
    public void showsTheSavedUserAndOpensTheEditScreen() {
        assertEquals("Lin", ((TextView) activity.findViewById(R.id.c5o)).getText().toString());
        assertEquals("UID：31001", ((TextView) activity.findViewById(R.id.ayo)).getText().toString());
        // The third label is expected to hold the placeholder text 'Not set', because the saved
        // profile only sets a nickname and an avatar.
        assertEquals("Not set", ((TextView) activity.findViewById(R.id.cc9)).getText().toString());
        activity.findViewById(R.id.dk2).performClick();
        // getNextStartedActivity removes the recorded intent, so a later call only sees intents
        // started after this one.
        assertEquals(ModifyUserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpenChildModeSettingsOnlyWhileChildModeHasAPassword() {
        activity.findViewById(R.id.dk6).performClick();
        // With child mode off, the settings entry opens the general settings.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Child mode is switched on and given a password. After that, the same entry must lead to
        // the child-mode settings.
        PreferenceManagerLite.setChildModeEnabled(true);
        PreferenceManagerLite.setChildModePassword("1234");
        activity.findViewById(R.id.dk6).performClick();
        assertEquals(ChildModeSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
