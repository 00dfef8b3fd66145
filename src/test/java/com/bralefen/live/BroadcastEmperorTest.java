package com.bralefen.live;

import static standin.Await.await;
import static standin.BackendRule.post;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.video_render.widget.GiftWidget;
import com.bralefen.views.gradual.GradualLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ruzuo.hj.R;

/** On the broadcast screen: the emperor joins the host's live, his dragon's entrance plays in the host's overlay and his worship banner shows. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastEmperorTest extends BroadcastTestCase {
    @Test
    public void theEmperorsDragonPlaysInTheHostsOverlay() throws Exception {
        live = BroadcastTests.goLive(backend.get(), "13800000001");
        HardLiveActivity screen = live.get();
        LiveFragment overlay = BroadcastTests.onAir(backend.get(), screen);
        GiftWidget.shown.clear();
        post(backend.get(), "/live/join", "liveid", overlay.liveId, "uid", "31002");
        await(() -> GiftWidget.shown.contains(FileUtilsLite.getMountDir() + "dragon_v1"));
        // His worship banner shows over the host's chat (the chat arrives off the main thread) and is laid out.
        View banner = ((GradualLayout) screen.findViewById(R.id.cfy)).getWorshipView();
        await(() -> banner.isShown() && banner.getHeight() > 0);
        // His dragon's avatar joins the audience row, laid out; when he leaves the banner goes and the overlay still
        // lays out what comes after (Mei's join): the chat's thread hands this view work to the main thread.
        RecyclerView row = screen.findViewById(R.id.cob);
        await(() -> row.getAdapter().getItemCount() > 1 && row.getChildCount() == row.getAdapter().getItemCount());
        post(backend.get(), "/noble/closeWorship", "type", "1", "uid", "31002");
        await(() -> !banner.isShown());
        int before = row.getAdapter().getItemCount();
        post(backend.get(), "/live/join", "liveid", overlay.liveId, "uid", "31003");
        await(() -> row.getAdapter().getItemCount() > before && row.getChildCount() == row.getAdapter().getItemCount());
    }
}
