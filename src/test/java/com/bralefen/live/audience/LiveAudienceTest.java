package com.bralefen.live.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.profile.ta.PersonalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** The live room's audience panel (job 4), hosted as the room shows it. */
@RunWith(RobolectricTestRunner.class)
public class LiveAudienceTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private LiveAudienceActivity activity;

    private void open(String liveId, String anchor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAudienceActivity.class)
                .putExtra("liveid", liveId).putExtra("uid", anchor);
        activity = Robolectric.buildActivity(LiveAudienceActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private String row(int list, int i) {
        RecyclerView view = activity.findViewById(list);
        view.measure(0, 0);
        view.layout(0, 0, 720, 720);
        return ((TextView) view.getChildAt(i).findViewById(R.id.live_audience_name)).getText().toString();
    }

    private int count(int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void tabsListTheAudienceFromTheServerAndATapOpensTheProfile() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "1001");
        open("L1005", "1005");
        await(() -> count(R.id.cx0) == 6);
        assertEquals("Fan club Kai's hikers · 128 members", row(R.id.cx0, 0));
        assertEquals("Lin", row(R.id.cx0, 1));
        activity.findViewById(R.id.c69).performClick();
        await(() -> count(R.id.cxe) == 2);
        assertEquals("Mei", row(R.id.cxe, 0));
        activity.findViewById(R.id.cba).performClick();
        assertEquals(1, backend.get().requests("/live/audience").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cx0).getVisibility());
        ((RecyclerView) activity.findViewById(R.id.cx0)).getChildAt(3).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void anEmptyRoomSaysSoAndTheAnchorIsNotListed() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "1009");
        open("L1009", "1009");
        await(() -> activity.findViewById(R.id.aff).getVisibility() == View.VISIBLE);
        assertEquals("No one is watching yet", ((TextView) activity.findViewById(R.id.afg)).getText().toString());
        assertEquals("1009", backend.get().requests("/live/audience").get(0).params.get("userid"));
    }
}
