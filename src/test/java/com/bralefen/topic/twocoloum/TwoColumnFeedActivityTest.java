/*
 * Opens the two-column feed from a deep link that carries feedName and feedTitle. It checks the
 * decoded title and a grid of two spans, then pages the list by laying it out so it reaches its
 * end, and finally taps an item to check the intent for the live room. The backend's recorded
 * /feed/classify requests show which feed name and offset each page asked for.
 */
package com.bralefen.topic.twocoloum;

import static standin.Await.await;
import static com.bralefen.main.exploretag.ExploreActivityTest.link;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.bean.feed.LiveFeed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ruzuo.hj.R;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TwoColumnFeedActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void theNamedFeedShowsInTwoColumnsPagesAndATapOpensTheLive() throws Exception {
        TwoColumnFeedActivity activity = Robolectric.buildActivity(TwoColumnFeedActivity.class,
                link("feeds?feedName=search_trump_anchor&feedTitle=Top%20anchors", TwoColumnFeedActivity.class)).setup().get();
        assertEquals("Top anchors", ((TextView) activity.findViewById(R.id.feed_page_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.two_column_list);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The first page fills the adapter with 6 items.
        await(() -> list.getAdapter().getItemCount() == 6);
        // Measuring and laying out at 720 by 4000 pixels puts the items on screen, which lets the
        // list reach its last item and ask for more.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        await(() -> list.getAdapter().getItemCount() == 11);
        // Index 1 is the second request, the next page. Its offset of "6" equals the size of the
        // first page, and the count going from 6 to 11 means that page added 5 items.
        assertEquals("search_trump_anchor", backend.get().requests("/feed/classify").get(1).params.get("rank_name"));
        assertEquals("6", backend.get().requests("/feed/classify").get(1).params.get("offset"));

        // A second layout binds the newly added items, so position 1 has a view holder;
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out.
        list.layout(0, 0, 720, 4000);
        ((View) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.feed_grid_cover).getParent()).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bralefen.detail.WatchesListActivity", room.getComponent().getClassName());
        // The item at adapter position 1 is the one with relateid "c2", and the tag extra carries
        // the feed name from the link.
        assertEquals("c2", ((LiveFeed) room.getParcelableExtra("focusinfo")).relateid);
        assertEquals("search_trump_anchor", room.getStringExtra("tag"));
    }
}
