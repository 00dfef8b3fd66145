/*
 * Clicks through the settings switches of ActivityLibrary and checks that each one writes its
 * preference: low phone mode, the small gift switch and its icon, the foreground service, the
 * messenger option that turns the service off, the resolution picker, and the log upload request.
 * A single activity carries all of the steps, so their order matters; the messenger step relies on
 * the foreground service having just been turned on.
 */
package com.bralefen.me;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import cn.ruzuo.hj.R;

import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.profile.ta.PersonalActivityTest;
import com.bralefen.push.core.PushInitManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ActivityLibraryTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void switchesStoreTheirPreferenceAndUploadLogsStartsTheUpload() throws Exception {
        ActivityLibrary activity = Robolectric.buildActivity(ActivityLibrary.class).setup().get();
        activity.findViewById(R.id.bw0).performClick();
        assertTrue(PreferenceManager.isLowPhoneMode());
        activity.findViewById(R.id.ck5).performClick();
        // The gift preference defaults to 1 when unset, so reading 0 shows that the click stored a
        // value.
        assertEquals(0, PreferenceManagerLite.getIntPref("proom_smallgift_new", 1));
        // The switch's icon is checked through the drawable resource it was created from.
        assertEquals(R.drawable.b6v, shadowOf(((ImageView) activity.findViewById(R.id.ck5)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.d3r).performClick();
        assertTrue(ActivityLibrary.isForegroundServiceEnabled());
        assertTrue(PushInitManager.getInstance().isStartForeground());
        // Messenger and the foreground service exclude each other.
        activity.findViewById(R.id.di5).performClick();
        assertTrue(PreferenceManagerLite.isSettingImMessengerEnabled());
        assertFalse(ActivityLibrary.isForegroundServiceEnabled());

        activity.findViewById(R.id.ctv).performClick();
        // Taps the item labelled HD in the dialog that opened, using the tap helper from
        // PersonalActivityTest; choosing HD stores 504.
        PersonalActivityTest.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "HD");
        assertEquals(504, PreferenceManager.getResolutionSelect());

        activity.findViewById(R.id.btg).performClick();
        // The upload finishes asynchronously, so the wait is on the completion toast before the
        // requests are counted.
        await(() -> "日志上传完毕".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.get().requests("/log/upload").size());
    }
}
