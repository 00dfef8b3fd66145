/*
 * Checks that the explore screen's new-user tip starts the mission app link and leads to one
 * guide-info request, and that CardSettingParser copes with mixed, empty and null payloads. It
 * also provides link(), which other tests use to turn an app link into the Intent that
 * ActivityH5Dispatch would start for a given screen. link() reads the application-wide
 * started-activity queue, so it also consumes any other activities the dispatcher launched on the
 * way.
 */
package com.bralefen.main.exploretag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.dispatch.ActivityH5Dispatch;
import com.bralefen.main.hotfeedslist.CardSettingParser;
import com.bralefen.main.hotfeedslist.CardsWithSettings;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import cn.ruzuo.hj.R;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ExploreActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /** The screen a link of the app (bralefen://bralefen.com/goto/...) starts, of that class. */
    public static Intent link(String link, Class<?> screen) {
        // The dispatcher runs with the policy accepted and READ_PHONE_STATE granted. These are the
        // same preconditions the hot-feeds test sets when it feeds an Intent to the dispatcher
        // directly.
        PrivatePolicyManager.getInstance().acceptPolicy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(ActivityH5Dispatch.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bralefen://bralefen.com/goto/" + link))).setup();
        // Pops started Intents until one names the wanted class and drops any others. If none
        // matches, started becomes null and getComponent throws NullPointerException, which fails
        // the calling test.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!screen.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void theTipOpensTheMission() throws Exception {
        ExploreActivity activity = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        activity.findViewById(R.id.new_user_tips).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("bralefen://bralefen.com/goto/mission?mission_id=0&type=1&special=newbie", started.getDataString());
        // The guideInfo request is sent asynchronously after the click. The test waits for it to
        // appear and then asserts that exactly one request was made.
        standin.Await.await(() -> !backend.get().requests("/hailiao/guideInfo").isEmpty()); // asked on its way
        assertEquals(1, backend.get().requests("/hailiao/guideInfo").size());
    }

    @Test
    public void payloadWithoutSettingOrWithOddCards() throws Exception {
        // The cards array holds an object and a bare number, and only the object becomes a card,
        // so the size is 1. A setting with only a title still parses, with buttonUrl as an empty
        // string. An empty object gives a null setting, and a null JSONObject gives a null result.
        CardsWithSettings parsed = CardSettingParser.INSTANCE.parse(
                new JSONObject("{\"cards\":[{\"title\":\"A\"},3],\"setting\":{\"title\":\"T\"}}"));
        assertEquals(1, parsed.getCards().size());
        assertEquals("", parsed.getSetting().getButtonUrl());
        assertNull(CardSettingParser.INSTANCE.parse(new JSONObject("{}")).getSetting());
        assertNull(CardSettingParser.INSTANCE.parse(null));
    }
}
