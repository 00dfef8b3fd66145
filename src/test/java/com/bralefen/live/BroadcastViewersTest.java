/*
 * Puts the host on air, then posts requests to the backend as other users would, and checks that
 * the host's overlay reflects them. goLive returns only after onAir has seen the host's first chat
 * pull, so events posted afterwards can reach the overlay. asViewer sends form posts through the
 * app's own OkHttp client and requires errno 0 in the answer. The tests then wait for chat lines,
 * the audience list, the gift bar and the host's income text.
 */
package com.bralefen.live;

import static standin.Await.await;
import static com.bralefen.live.BroadcastCommentTest.shows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.network.HttpClientNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ruzuo.hj.R;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** What viewers do in the host's live on the stand-in (comment, join, gift) shows in the host's overlay. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastViewersTest extends BroadcastTestCase {
    /** The host (31001) live, his overlay once the live has started. */
    private LiveFragment goLive() throws Exception {
        live = BroadcastTests.goLive(backend.get(), "13800000001");
        HardLiveActivity screen = live.get();
        return BroadcastTests.onAir(backend.get(), screen);
    }

    /** What another user does on the stand-in, as his app would post it. */
    private void asViewer(String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Pairs alternate key and value: ("liveid", id, "uid", "31003") adds two fields. An odd
        // count throws ArrayIndexOutOfBoundsException on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        Request request = new Request.Builder().url(backend.get().url() + path).post(form.build()).build();
        // try-with-resources closes the response body after it is read.
        try (Response response = HttpClientNative.getInstance().getClient().newCall(request).execute()) {
            assertEquals(0, new org.json.JSONObject(response.body().string()).getInt("errno"));
        }
    }

    /**
     * Depth-first search for a TextView whose whole text equals the target, so " x3" must match
     * exactly, including its leading space.
     */
    private static boolean showsExactly(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsExactly(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aViewersJoinAndCommentShowInTheChatAndTheAudienceList() throws Exception {
        LiveFragment overlay = goLive();
        asViewer("/live/join", "liveid", overlay.liveId, "uid", "31003");
        asViewer("/comment/send", "liveid", overlay.liveId, "uid", "31005", "content", "Hi from Kai");
        View chat = overlay.getView().findViewById(R.id.cfy);
        // Both lines are awaited in one condition because they arrive through chat pulls, with no
        // fixed order between them.
        await(() -> shows(chat, "Hi from Kai") && shows(chat, "Mei joined"));
        // Only the viewer who joined counts; the one who only commented must not enter the
        // audience list.
        await(() -> overlay.userListAdapter.getItemCount() == 1);
        assertEquals("31003", overlay.audienceList.get(0).getUid());
    }

    @Test
    public void aViewersGiftRaisesTheIncomeAndShowsItsBar() throws Exception {
        LiveFragment overlay = goLive();
        // User 31002 sends three of gift g2 to the host 31001.
        asViewer("/gift/send", "liveid", overlay.liveId, "uid", "31002", "giftid", "g2", "receiver", "31001", "num", "3");
        await(() -> overlay.giftGroup.getLeftGiftAnimView().getBarCount() == 1 && shows(overlay.giftGroup.getLeftGiftAnimView(), "Heart")
                && showsExactly(overlay.giftGroup.getLeftGiftAnimView(), " x3"));
        // The host's focus view must show exactly "30" once the three gifts are counted.
        await(() -> showsExactly(overlay.hostFocusView, "30"));
    }
}
