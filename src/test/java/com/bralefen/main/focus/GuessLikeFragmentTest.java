/*
 * Checks the guess-you-like grid on the explore screen: it loads two pages until no more remain,
 * refreshes on resume to the first page of distinct lives, and opens the tapped card in the live
 * room. In the room the pager is positioned on that card, and its own live joins and plays. Paging
 * state is read through WatchesListLoadMoreManager, keyed by the grid's hobby tag, which is also
 * the tag the room receives.
 */
package com.bralefen.main.focus;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.WatchesListLoadMoreManager;
import com.bralefen.main.exploretag.ExploreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;

import cn.ruzuo.hj.R;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GuessLikeFragmentTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void gridRefreshesPagesAndOpensTheLiveRoom() throws Exception {
        ActivityController<ExploreActivity> page = Robolectric.buildActivity(ExploreActivity.class).setup();
        ExploreActivity activity = page.get();
        GuessLikeFragment guess = (GuessLikeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.explore_container);
        // The first page gives at least 6 items. The test waits with >= because layout or binding
        // may already have pulled the second page.
        await(() -> guess.getCount() >= 6); // the second page may follow at once
        RecyclerView list = guess.getRecyclerView();
        list.measure(0, 0);
        // A 720 by 6000 layout shows every row and triggers the next page, bringing the count to
        // 11. The load-more parameters for the hobby tag then report no more pages.
        list.layout(0, 0, 720, 6000);
        await(() -> guess.getCount() == 11);
        assertFalse(WatchesListLoadMoreManager.Companion.getFollowParams(GuessLikeFragment.Companion.getHobbyTag()).getHasMore());

        // Pausing and resuming sends a third guessLike request, and the grid drops back to the
        // first page's 6 items. The six distinct relate ids show that the refresh replaced the
        // items rather than appending them.
        page.pause().resume(); // coming back to the page refreshes the grid
        await(() -> backend.get().requests("/feed/guessLike").size() == 3 && guess.getCount() == 6);
        HashSet<String> ids = new HashSet<>();
        guess.getViewModel().getItems().forEach(i -> ids.add(i.getRelateId()));
        assertEquals(6, ids.size());

        // The smaller layout rebinds the first rows. The click is sent to the cover's parent view,
        // not to the cover itself.
        list.layout(0, 0, 720, 1200);
        ((android.view.View) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.feed_grid_cover).getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bralefen.detail.WatchesListActivity", started.getComponent().getClassName());
        assertEquals("c2", ((LiveFeed) started.getParcelableExtra("focusinfo")).relateid);
        assertEquals("guess_hobby", started.getStringExtra("tag"));
        assertEquals(1, started.getIntExtra("position", -1));
        // The room swipes through the grid's lives, at the one tapped.
        com.bralefen.detail.WatchesListActivity room = Robolectric.buildActivity(com.bralefen.detail.WatchesListActivity.class, started).setup().get();
        android.view.ViewGroup root = room.findViewById(R.id.bfl);
        com.bralefen.views.VerticalViewPager pager = (com.bralefen.views.VerticalViewPager) root.getChildAt(1);
        // The pager holds the grid's six lives plus two more pages, and the tapped position is
        // shifted by one. Grid position 1 therefore becomes pager item 2.
        assertEquals(6 + 2, pager.getAdapter().getCount());
        assertEquals(1 + 1, pager.getCurrentItem());
        // The card's own live plays, its feed and chat answered (not an ended room).
        await(() -> backend.get().requests("/feed/info").stream().anyMatch(r -> "c2".equals(r.params.get("relateid")))
                && backend.get().requests("/live/join").stream().anyMatch(r -> "c2".equals(r.params.get("liveid")))
                && room.getLinkWatchWrapper().getLiveWidget() != null && room.getLinkWatchWrapper().getLiveWidget().isPlaying());
        // The playing widget's render info must carry the tapped card's sn. This shows the room
        // played that live and not a neighbouring one.
        assertEquals("sn_c2", room.getLinkWatchWrapper().getLiveWidget().getRenderInfo().sn);
        android.view.View ended = room.findViewById(R.id.watch_finish_card);
        assertTrue(ended == null || !ended.isShown());
        // Finishing the room stops it from running beyond the test.
        room.finish();
    }
}
