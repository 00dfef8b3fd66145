package com.bralefen.live;

import static standin.Await.await;
import static standin.BackendRule.post;

import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.utils.FileUtilsLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;


/** A big gift to the host is captured into the room's screenshots at its big moment; the next live clears them. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastGiftCaptureTest extends BroadcastTestCase {
    private LiveFragment goLive() throws Exception {
        live = BroadcastTests.goLive(backend.get(), "13800000001");
        HardLiveActivity screen = live.get();
        return BroadcastTests.onAir(backend.get(), screen);
    }

    @Test
    public void aBigGiftIsCapturedAndTheNextLiveClearsIt() throws Exception {
        LiveFragment overlay = goLive();
        File dir = new File(FileUtilsLite.getCaptureDir(RuntimeEnvironment.getApplication()));
        // The live id in the prefix ties the capture to this live.
        String prefix = "capture_" + overlay.liveId + "_gi_";
        post(backend.get(), "/gift/send", "liveid", overlay.liveId, "uid", "31002", "giftid", "g3", "receiver", "31001", "num", "1");
        await(() -> dir.list((d, name) -> name.startsWith(prefix) && name.endsWith(".jpg")).length == 1);
        // The first activity is destroyed before the next live starts, so the clearing comes from
        // the new live.
        live.pause().stop().destroy();
        live = BroadcastTests.goLive(backend.get(), "13800000001");
        // The whole directory must be empty, not just the files with this prefix.
        await(() -> dir.list().length == 0);
    }
}
