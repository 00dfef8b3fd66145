/*
 * Exercises the hot-feeds list reached through the hotfeeds app link with tag hot_music. One test
 * follows the settings banner, follow, opening a live through ActivityJumpCenter, deleting a post
 * and paging video detail. The other checks that following while signed out asks for sign-in and
 * that a refused delete leaves the list intact. open() sets the activity and hot fields. The
 * lambdas passed to await read those fields, so await re-checks fresh state on each poll, and
 * card() needs the layout open() performs.
 */
package com.bralefen.main.exploretag.hotnewfeeds;

import static standin.Await.await;
import static com.bralefen.main.exploretag.ExploreActivityTest.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.dialog.GuideSettingDialog;
import com.bralefen.dispatch.ActivityH5Dispatch;
import com.bralefen.dispatch.ActivityJumpCenter;
import com.bralefen.main.hotfeedslist.HotFeedsActivity;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.video.VideoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.ruzuo.hj.R;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ExploreHotnewfeedsFragmentTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private HotFeedsActivity activity;
    private ExploreHotnewfeedsFragment hot;

    /**
     * The first page brings the count to 5. Measuring and laying out the list at 720 by 20000 puts
     * every row on screen, which reaches the end and loads a second page, bringing the count to 8.
     * The second layout binds view holders for the new rows so card() can find them.
     */
    private RecyclerView open() throws Exception {
        activity = Robolectric.buildActivity(HotFeedsActivity.class, link("hotfeeds?tag=hot_music", HotFeedsActivity.class)).setup().get();
        hot = (ExploreHotnewfeedsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.explore_container);
        await(() -> hot.getCount() == 5);
        hot.recyclerView.measure(0, 0);
        hot.recyclerView.layout(0, 0, 720, 20000);
        await(() -> hot.getCount() == 8);
        hot.recyclerView.layout(0, 0, 720, 20000);
        return hot.recyclerView;
    }

    private View card(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // this line then throws NullPointerException. Positions must stay within what the last
        // layout bound.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void hotDynamicsPageFollowOpenLiveDeleteAndVideoDetail() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31001");
        RecyclerView list = open();
        // Two hotDynamic requests match the two pages open() loaded, and the first carries the
        // link's tag as rank_name.
        assertEquals(2, backend.get().requests("/feed/hotDynamic").size());
        assertEquals("Thanks for listening last night", ((TextView) card(list, 0, R.id.linear_card_content)).getText().toString());
        assertEquals("hot_music", backend.get().requests("/feed/hotDynamic").get(0).params.get("rank_name"));
        await(() -> activity.findViewById(R.id.hot_setting).getVisibility() == View.VISIBLE);
        assertEquals("Live reminders", ((TextView) activity.findViewById(R.id.hot_setting_title)).getText().toString());
        // Its "Turn on" opens the dispatcher's notification guide.
        activity.findViewById(R.id.hot_setting_button).performClick();
        // The banner button's Intent is handed straight to the dispatcher, with the same
        // preconditions link() sets. The dispatcher shows a GuideSettingDialog instead of starting
        // a screen.
        Intent notice = shadowOf(activity).getNextStartedActivity();
        PrivatePolicyManager.getInstance().acceptPolicy();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(ActivityH5Dispatch.class, notice).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideSettingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        card(list, 2, R.id.linear_card_follow).performClick();
        // The follow button is looked up again after the request returns, so the check sees the
        // row as rebound and not the view that was clicked.
        await(() -> backend.get().requests("/relation/follow").size() == 1);
        assertEquals(View.GONE, card(list, 2, R.id.linear_card_follow).getVisibility());

        card(list, 1, R.id.linear_card_author).performClick();
        // Tapping the author of a live card starts ActivityJumpCenter with that uid. The jump
        // center then starts the room asynchronously, so peek waits without popping, and get reads
        // its LiveFeed extra.
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityJumpCenter.class.getName(), live.getComponent().getClassName());
        assertEquals("31005", live.getStringExtra("uid"));
        ActivityJumpCenter jump = Robolectric.buildActivity(ActivityJumpCenter.class, live).setup().get();
        await(() -> shadowOf(jump).peekNextStartedActivity() != null);
        assertEquals("L1005", ((LiveFeed) shadowOf(jump).getNextStartedActivity().getParcelableExtra("focusinfo")).relateid);

        card(list, 0, R.id.linear_card_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.feed_more_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The post is removed only after the confirmed delete request returns, which takes the
        // count from 8 to 7.
        await(() -> hot.getCount() == 7);

        card(list, 0, R.id.linear_video_cover).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        VideoDetailActivity videos = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get();
        TextView title = videos.findViewById(R.id.detail_page_title);
        await(() -> "Sunrise over the hills".equals(title.getText().toString()));
        androidx.viewpager.widget.ViewPager pager = videos.findViewById(R.id.eew);
        // Pages 1 to 3 are selected in turn, each with 400 ms of looper time so page-change work,
        // including anything delayed, runs. After page 3 the title shows that video, and exactly
        // one videoList request has been made.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        }
        assertEquals("Dance practice", title.getText().toString());
        await(() -> backend.get().requests("/feed/videoList").size() == 1);
    }

    @Test
    public void signedOutFollowOpensSignInAndOthersPostsCannotBeDeleted() throws Exception {
        // No uid is stored here, so the follow button starts the sign-in screen instead of sending
        // a request.
        RecyclerView list = open();
        card(list, 1, R.id.linear_card_follow).performClick();
        assertEquals("com.bralefen.user.LoginAndRegisterActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PreferenceManagerLite.putStringPref("uid", "31002");
        // The delete menu is built directly on the fragment for post "h1" under uid 31002. The
        // request is sent, but the refusal only shows a toast and the count stays at 8.
        new com.bralefen.main.home.view.VideoDeletePopupMenu(hot).show(activity, "h1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "You can only delete your own posts".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.get().requests("/dynamic/delete").size());
        assertEquals(8, hot.getCount());
    }
}
