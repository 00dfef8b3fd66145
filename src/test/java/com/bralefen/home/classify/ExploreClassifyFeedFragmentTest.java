/*
 * Tests the channel page's category feed, opened the way a channel link opens it. The feed loads
 * in pages of six from /feed/classify, with the offset set to the count already held. Scrolling or
 * a tall layout pulls the next pages, to 14 items in all. Tapping an item opens the watch list
 * with its LiveFeed. "Not interested" reports the item and fills its slot with a later item of the
 * same type. NotLikeHandler is also tested directly on a small list.
 */
package com.bralefen.home.classify;

import static standin.Await.await;
import static com.bralefen.main.exploretag.ExploreActivityTest.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.home.notlike.NotLikeHandler;
import com.bralefen.main.exploretag.ChannelPageActivity;
import com.bralefen.staggeredfeed.StaggeredFeedPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.ruzuo.hj.R;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ExploreClassifyFeedFragmentTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Set by open() so that later lookups, such as the title and started activities, use the same
     * page.
     */
    private ChannelPageActivity activity;

    /** The channel page the link of a channel opens, and its feed. */
    private ExploreClassifyFeedFragment open(String rank) {
        // The link carries rank_name and name. The feed fragment is the one placed in
        // explore_container.
        activity = Robolectric.buildActivity(ChannelPageActivity.class,
                link("channelPage?rank_name=" + rank + "&name=Hot", ChannelPageActivity.class)).setup().get();
        return (ExploreClassifyFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.explore_container);
    }

    /**
     * The list is not laid out by a window here, so it is measured and laid out by hand before
     * scrolling. Scrolling far down reaches the last row and triggers the next page.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        list.scrollBy(0, 10000);
    }

    @Test
    public void categoryFeedLoadsAndPages() throws Exception {
        ExploreClassifyFeedFragment feed = open("hot");
        await(() -> feed.getCount() >= StaggeredFeedPresenter.PAGE_SIZE);
        RecyclerView list = feed.getFeedView().getRecyclerView();
        scrollToEnd(list);
        await(() -> feed.getCount() == 12);
        // The second request asks from offset 6, the count after the first page, so pages give 6,
        // then 12.
        assertEquals("6", backend.get().requests("/feed/classify").get(1).params.get("offset"));
        assertEquals("hot", feed.getRankName());
        assertEquals("Hot", ((TextView) activity.findViewById(R.id.feed_page_title)).getText().toString());

        list.scrollToPosition(0);
        list.layout(0, 0, 720, 1000);
        // After scrolling back to the top and laying out again, position 1 has a view holder.
        // Items are c1, c2 and so on in order, so it is c2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bralefen.detail.WatchesListActivity", room.getComponent().getClassName());
        assertEquals("c2", ((LiveFeed) room.getParcelableExtra("focusinfo")).relateid);
    }

    @Test
    public void notInterestedReportsAndPutsALaterItemOfItsTypeInItsPlace() throws Exception {
        ExploreClassifyFeedFragment feed = open("hot");
        await(() -> feed.getCount() >= 6);
        RecyclerView list = feed.getFeedView().getRecyclerView();
        list.measure(0, 0);
        // A 4000-pixel-tall layout shows many rows at once, so more pages load without scrolling.
        list.layout(0, 0, 720, 4000);
        await(() -> feed.getCount() == 12);
        list.layout(0, 0, 720, 4000); // the whole list shows: its last page (14 in all) loads too
        await(() -> feed.getCount() == 14);
        // The not-like control on row 0, which holds c1.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feed_not_like).performClick();
        // The count drops from 14 to 13: c1 is removed and c14 moves into its slot.
        await(() -> feed.getCount() == 13);
        assertEquals("c1", backend.get().requests("/feed/dislike").get(0).params.get("relateid"));
        // the last live, c14, takes the place of the live c1
        assertEquals("c14", feed.getPresenter().getItems().get(0).getRelateid());
        assertFalse(feed.getPresenter().getItems().stream().anyMatch(i -> "c1".equals(i.getRelateid())));
    }

    @Test
    public void notLikeHandlerLooksOnlyPastTheWindow() {
        List<String> items = Arrays.asList("v1", "l1", "l2", "v2", "l3");
        NotLikeHandler.NotLikeHelper<String> byType = i -> items.get(i).startsWith("v") ? 4 : 1;
        // byType gives type 4 to "v" items and 1 to the rest. In the first call v1 at index 0 is
        // replaced by v2, the only later item of type 4, and v2's old slot is dropped. The result
        // is [v2, l1, l2, l3].
        assertEquals(Arrays.asList("v2", "l1", "l2", "l3"), new NotLikeHandler<>(items, 0, 0, byType, 0).removeDuplicate());
        assertNull(new NotLikeHandler<>(items, 0, 2, byType, 1).removeDuplicate());
        // Over v1 and l1 alone there is no later item of type 4, and null is returned.
        assertNull(new NotLikeHandler<>(items.subList(0, 2), 0, 0, byType, 1).removeDuplicate());
    }
}
