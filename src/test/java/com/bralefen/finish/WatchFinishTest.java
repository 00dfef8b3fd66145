package com.bralefen.finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** The live room's end screen (job 6), hosted as PlayView.showFinishView hosts it. */
@RunWith(RobolectricTestRunner.class)
public class WatchFinishTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private WatchFinishActivity activity;

    private void open(String liveId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchFinishActivity.class)
                .putExtra("liveid", liveId).putExtra("uid", "1005").putExtra("watch_time", "754");
        activity = Robolectric.buildActivity(WatchFinishActivity.class, intent).setup().get();
        await(() -> text(R.id.tv_name).equals("Kai") && grid().getAdapter().getItemCount() > 0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.recycler_view);
    }

    private String cell(int i) {
        RecyclerView grid = grid();
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        return ((TextView) grid.getChildAt(i).findViewById(R.id.watch_finish_item_title)).getText().toString();
    }

    @Test
    public void endedLiveShowsTheCardAndRecommendedLivesAndATapOpensOne() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "1001");
        open("L1005");
        assertEquals("12:34", text(R.id.tv_time));
        assertEquals("Lives you may like", text(R.id.tv_moment_title));
        assertEquals("Stories from the hills", cell(0));
        activity.findViewById(R.id.tv_follow).performClick();
        await(() -> text(R.id.tv_follow).equals("Following"));
        assertEquals("1005", backend.get().requests("/relation/follow").get(0).params.get("follow_uid"));
        grid().getChildAt(1).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.bralefen.dispatch.ActivityJumpCenter.class.getName(), live.getComponent().getClassName());
    }

    @Test
    public void momentsComeFirstAndNextBatchPagesTheLivesRoundAgain() throws Exception {
        open("L1001");
        assertEquals("The high note", cell(0));
        assertEquals("4个", text(R.id.tv_more));
        activity.findViewById(R.id.tv_more).performClick();
        assertEquals("L1001", shadowOf(activity).getNextStartedActivity().getStringExtra("relateid"));
        activity.findViewById(R.id.tv_follow).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        open("L1009");
        activity.findViewById(R.id.tv_more).performClick();
        assertEquals("Morning yoga", cell(1));
        activity.findViewById(R.id.tv_more).performClick();
        assertEquals("Stories from the hills", cell(0));
    }
}
