package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.bralefen.giftnew.manager.GiftView;
import com.bralefen.giftnew.repeatgift.funny.FunnyRepeatGiftView;
import com.bralefen.utils.FileUtilsLite;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** In the room: a gift with a funny repeat effect, sent from the panel, plays its bursts over the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomFunnyRepeatGiftTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void sendingAFunnyGiftPlaysItsBursts() throws Exception {
        WatchesListActivity room = RoomTests.open("31001", "L1005");
        await(() -> room.findViewById(R.id.ny) != null);
        GiftView panel = room.findViewById(R.id.cg1);
        FunnyRepeatGiftView funny = room.findViewById(R.id.funny_repeat_gift);
        room.findViewById(R.id.ny).performClick();
        await(() -> find(panel, "Heart") != null);
        ((View) find(panel, "Heart").getParent()).performClick();
        // Picking it fetches its pack (the zip goes once it is unpacked and handed to the view).
        await(() -> new File(FileUtilsLite.getGiftDir() + "funny_v1", "bg.png").isFile() && !new File(FileUtilsLite.getGiftDir() + "funny_v1.zip").exists());
        // A burst plays in the first free Lottie view after the background's fade in and out; each start is noted with how it shows.
        LottieAnimationView burst = funny.findViewById(R.id.funny_lottie_1);
        List<Integer> starts = new ArrayList<>();
        burst.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                starts.add(burst.getVisibility());
            }
        });
        find(panel, "Send").performClick();
        assertEquals(View.VISIBLE, funny.findViewById(R.id.funny_bg_image).getVisibility());
        await(() -> !starts.isEmpty());
        assertEquals(View.VISIBLE, (int) starts.get(0));
        assertNotNull(burst.getComposition());
        await(() -> backend.get().requests("/gift/send").size() == 1);
        assertEquals("g2", backend.get().requests("/gift/send").get(0).params.get("giftid"));
    }
}
