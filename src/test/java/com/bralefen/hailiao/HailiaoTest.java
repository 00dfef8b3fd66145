package com.bralefen.hailiao;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralefen.hailiao.manager.HailiaoManager;
import com.qihoo.qchatkit.R;
import com.qihoo.qchatkit.config.Constant;
import com.qihoo.qchatkit.view.GroupLiveListView;
import com.qihoo.qchatkit.view.HailiaoAvatarsView;
import com.qihoo.qchatkit.view.LiveDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class HailiaoTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A match is started, the guide names the matched room, entering opens it; cancelled, entering fails. */
    @Test
    public void aMatchLeadsToTheMatchedRoomUntilCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Kotlin companion's instance is shared, so each call below acts on the same manager.
        HailiaoManager manager = HailiaoManager.Companion.getInstance();
        manager.startMatch("L1001");
        // Exactly one start request must reach the backend before the guide is fetched.
        await(() -> backend.get().requests("/hailiao/startMatch").size() == 1);
        manager.fetchGuideInfo();
        // A fetched guide with a non-empty schema names the matched room.
        await(() -> manager.getGuideInfo() != null && !manager.getGuideInfo().schema.isEmpty());
        manager.enterRoom(activity);
        Intent room = shadowOf(activity).getNextStartedActivity();
        // The room opened is L1005, not L1001, where the match started, so the room comes from the
        // guide and not from the caller.
        assertTrue(room.getStringExtra("URL").contains("liveid=L1005"));

        manager.cancelMatch("L1001");
        await(() -> backend.get().requests("/hailiao/cancelMatch").size() == 1);
        manager.fetchGuideInfo();
        // After the cancel, the refetched guide has an empty schema, so enterRoom starts nothing
        // and shows its failure toast instead.
        await(() -> manager.getGuideInfo().schema.isEmpty());
        manager.enterRoom(activity);
        assertEquals("进入房间失败，请重试~", ShadowToast.getTextOfLatestToast());
    }

    /** A live that is not on, or one matching already, is refused with the server's message. */
    @Test
    public void aMatchOfNoLiveOrTwiceIsRefused() throws Exception {
        HailiaoManager.Companion.getInstance().startMatch("L9999");
        // A live that is not on is refused, and the backend's message is shown unchanged as a
        // toast.
        await(() -> "This live has ended".equals(ShadowToast.getTextOfLatestToast()));
        HailiaoManager.Companion.getInstance().startMatch("L1005");
        // The second start on the same live is the one refused with "Already matching".
        HailiaoManager.Companion.getInstance().startMatch("L1005");
        await(() -> "Already matching".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A group chat shows its live members and its hi-chat count; a group with neither shows nothing. */
    @Test
    public void aGroupShowsItsLiveMembersAndHiChatCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated from its layout, so its child views such as chat_hailiao and chat_live exist.
        GroupLiveListView group = (GroupLiveListView) LayoutInflater.from(activity).inflate(R.layout.qchat_group_live_list, null);
        activity.setContentView(group);
        HailiaoAvatarsView avatars = new HailiaoAvatarsView(activity);
        // The icons arrive as a JSON array of strings and are copied into a list for the avatars
        // view.
        group.setGetPartDataCallback(icons -> {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < icons.length(); i++) {
                list.add(icons.optString(i));
            }
            avatars.setUserIcon(list);
        });
        group.init(5001, Constant.ChatViewType.PORTRAIT);
        // Resuming starts the feed load, and the view turns visible once data arrives.
        group.onResume();
        await(() -> group.getVisibility() == View.VISIBLE);
        assertEquals("4 in hi-chat", ((TextView) group.findViewById(R.id.chat_hailiao)).getText().toString());
        LiveDrawable live = (LiveDrawable) group.findViewById(R.id.chat_live).getBackground();
        assertEquals("2 live now", live.getText());
        assertEquals(2, live.getIconCount());
        // The third avatar slot and the "more" marker both show for the icons passed in.
        assertEquals(View.VISIBLE, avatars.findViewById(R.id.avatar3).getVisibility());
        assertEquals(View.VISIBLE, avatars.findViewById(R.id.avatar_more).getVisibility());
        group.onPause();

        GroupLiveListView empty = (GroupLiveListView) LayoutInflater.from(activity).inflate(R.layout.qchat_group_live_list, null);
        empty.init(5002, Constant.ChatViewType.PORTRAIT);
        empty.onResume();
        // Two feed requests in all: one for group 5001 earlier and one for 5002. The 100 ms pause
        // lets the empty answer apply before visibility is read.
        await(() -> backend.get().requests("/group/liveFeeds").size() == 2);
        await(Duration.ofMillis(100));
        assertEquals(View.GONE, empty.getVisibility());
        empty.onDestroy();
    }
}
